/*
 * Field-only holder of one demand head count.
 */
package com.dortavel.entity;

public class DemandCountEntity {
    public int UserCount;//需求人数
}
