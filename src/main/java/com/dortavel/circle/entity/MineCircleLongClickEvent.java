/*
 * Long-click counterpart of MineCircleClickEvent, with the same single community field.
 */
package com.dortavel.circle.entity;

public class MineCircleLongClickEvent {
    public AttentionCommunityEntity entity;

    public MineCircleLongClickEvent(AttentionCommunityEntity entity) {
        this.entity = entity;
    }
}
