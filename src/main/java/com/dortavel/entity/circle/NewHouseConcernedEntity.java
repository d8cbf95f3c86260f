package com.dortavel.entity.circle;

public class NewHouseConcernedEntity {
    public String Img;
    public String ProjectName;
    public int ConcertStatus;// 关联状态 0 未关注 1 已关注
    /**
     * An int, while AreaCommunityEntity stores its project id as a String.
     */
    public int BolId;// 楼盘id
}
