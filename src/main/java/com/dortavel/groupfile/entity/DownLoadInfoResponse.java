package com.dortavel.groupfile.entity;

import java.util.ArrayList;

/**
 * Group header fields plus the file entries listed for that group.
 */
public class DownLoadInfoResponse {

    /**
     * GroupId : int
     * GroupName : string
     * PageSize : int
     * GroupImage :string  群聊图像
     */


    public int GroupId;
    public String GroupName;
    public int PageSize;
    public String GroupImage;
    public ArrayList<DownLoadInfoEntity> List;

}
