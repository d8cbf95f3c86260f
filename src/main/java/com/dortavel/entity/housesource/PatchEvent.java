/*
 * Carries an in-patch flag, set by the constructor, public and mutable.
 */
package com.dortavel.entity.housesource;

public class PatchEvent {

    public boolean isInPatch;

    public PatchEvent(boolean isInPatch) {
        this.isInPatch = isInPatch;
    }
}
