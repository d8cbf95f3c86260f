/*
 * Holds a project id with its name, as used in the related-community lists.
 */
package com.dortavel.circle.entity;

public class RelationProjectListEntity {
    public int ProjectId;

    public String ProjectName;
}
