/*
 * Generic response envelope with a status code, a message, typed Data and typed Other.
 */
package com.dortavel.entity;

/**
 * 接口请求的返回数据参数
 */
public class JsonResponse<T,V>
{
    public int StatsCode;
    public String Message;
    public V Other;
    public T Data;

}
