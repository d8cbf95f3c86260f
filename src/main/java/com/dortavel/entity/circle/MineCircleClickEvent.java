/*
 * Wraps one community entry, passed in the constructor, for a click.
 */
package com.dortavel.entity.circle;

public class MineCircleClickEvent {
    public AttentionCommunityEntity entity;

    public MineCircleClickEvent(AttentionCommunityEntity entity) {
        this.entity = entity;
    }
}
