/*
 * Wraps one community entry given at construction, for a long click.
 */
package com.dortavel.entity.circle;

public class MineCircleLongClickEvent {
    public AttentionCommunityEntity entity;

    public MineCircleLongClickEvent(AttentionCommunityEntity entity) {
        this.entity = entity;
    }
}
