/*
 * Holds one user tab: integer id, display name and user count.
 */
package com.dortavel.entity;

public class UserTabListEntity {
    public int TabId;
    public String TabName;
    public int UserCount;
}
