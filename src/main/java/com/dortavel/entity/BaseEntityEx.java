package com.dortavel.entity;

/**
 * A single-object answer of the older list API: the object under Obj.
 */
public class BaseEntityEx<T> {
    public int StatsCode;
    public String Message;
    public T Obj;
}
