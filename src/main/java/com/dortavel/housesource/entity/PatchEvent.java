/*
 * Event with one public boolean, isInPatch, set by its constructor.
 */
package com.dortavel.housesource.entity;

/**
 * Description: 批量模式状态
 */

public class PatchEvent {
    public boolean isInPatch;

    public PatchEvent(boolean isInPatch) {
        this.isInPatch = isInPatch;
    }
}
