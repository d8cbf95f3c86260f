/*
 * Holds one related project's id and name.
 */
package com.dortavel.entity.circle;

public class RelationProjectListEntity {
    public int ProjectId;
    public String ProjectName;
}
