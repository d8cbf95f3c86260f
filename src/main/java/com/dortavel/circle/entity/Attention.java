/*
 * Holds a page of AttentionEntityt users plus PageSize and two counts.
 */
package com.dortavel.circle.entity;

import java.util.List;

public class Attention {
    public List<AttentionEntityt> List;
    public int PageSize;
    public int Amount;
    // 秀新房未读消息回复条数
    public int NewHouseAmount;
}
