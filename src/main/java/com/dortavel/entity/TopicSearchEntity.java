/*
 * Holds one topic search hit: id, name, icon, view and circle counts, IsConcert, and description.
 */
package com.dortavel.entity;

public class TopicSearchEntity {
    public int TopicId;
    public String TopicName;
    public String Icon;
    public int ViewCount;
    public int CircleCount;
    public boolean IsConcert;
    public String TopicDesc;
}
