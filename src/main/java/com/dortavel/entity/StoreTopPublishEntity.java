package com.dortavel.entity;

public class StoreTopPublishEntity {

    /**
     * Id : 4731604
     * Subject : 想来点阳光，这么难吗？？ 看起来转角遇到爱！帅气的门卫大叔！！
     * ClickCount : 3
     * ReplyCount : 9
     * AddTime : 1432784369000
     * TagName : 地王申园 五月游记 五月游记第一篇
     * SubjectType : 1
     */

    public int Id;
    public String Subject;
    public int ClickCount;
    public int ReplyCount;
    /**
     * Epoch milliseconds. The sample 1432784369000 exceeds the int maximum 2147483647, hence long.
     */
    public long AddTime;
    public String LinkUrl;
    public String TagName;
    public int SubjectType;
}
