/*
 * Event carrying one AttentionCommunityEntity, set by the constructor.
 */
package com.dortavel.circle.entity;

public class MineCircleClickEvent {
    public AttentionCommunityEntity entity;

    public MineCircleClickEvent(AttentionCommunityEntity entity) {
        this.entity = entity;
    }
}
