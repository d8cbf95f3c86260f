package com.dortavel.entity;

import java.util.List;

/**
 * A list answer of the older list API: the page of items under BriefList.
 */
public class BaseListEntityEx<T> {
    public int StatsCode;
    public String Message;
    public List<T> BriefList;
}
