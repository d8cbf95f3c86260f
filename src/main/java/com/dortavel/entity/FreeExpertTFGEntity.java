/*
 * Field-only group of free experts: tag id, tag name, count and list.
 */
package com.dortavel.entity;

import java.util.List;

public class FreeExpertTFGEntity {

    public int TagId;//填房档分组id
    public String TagName;  //填房档分组名称
    public int ExpertCount; //该分组下的专家数量
    public List<FreeExpertTFGListEntity> ExpertList; //填房档专家信息列表

}
