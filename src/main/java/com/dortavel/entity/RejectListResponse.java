/*
 * Response envelope: status code, message, an untyped extra field, and a RejectListEntity list.
 */
package com.dortavel.entity;

import java.util.List;

public class RejectListResponse {


    /**
     * StatsCode : 200
     * Message : 操作成功
     */

    public int StatsCode;
    public String Message;
    public Object other;
    public List<RejectListEntity> Data;
}
