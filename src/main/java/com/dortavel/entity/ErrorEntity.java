package com.dortavel.entity;

/**
 * Description: 返回错误数据体时返回的实体
 */

public class ErrorEntity {
    /**
     * Only 0, 1 and -1 carry a meaning; other values are not handled here.
     */
    public int ErrorStatus; //0 Token失效，返回400 1 成功 -1 失败
    public String ErrorMsg;
}
