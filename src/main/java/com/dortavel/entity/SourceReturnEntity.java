/*
 * Wraps one private integer SourceId behind a getter and setter.
 */
package com.dortavel.entity;

/**
 * 功能描述：房源反馈 异步返回 实体类
 */
public class SourceReturnEntity {
    private int SourceId;

    public int getSourceId() {
        return SourceId;
    }

    public void setSourceId(int sourceId) {
        SourceId = sourceId;
    }
}
