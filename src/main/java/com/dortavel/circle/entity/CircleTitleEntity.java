/*
 * Holds a section header with a name and an int titleType, which starts at 0, the value of
 * TITLETYPE_NOR.
 */
package com.dortavel.circle.entity;

public class CircleTitleEntity {
    public String titleName; //分区名称
    public int titleType; //分区样式类型
    public static final int TITLETYPE_NOR=0; //普通
    public static final int TITLETYPE_MIME=1; //我的圈子
    public static final int TITLETYPE_MIME_RECOMMED=2; //我的推荐
    public static final int TITLETYPE_MORE_RECOMMEND=3; //更多推荐
    public static final int TITLETYPE_MORE_MINE=4; //更多我的圈子
}
