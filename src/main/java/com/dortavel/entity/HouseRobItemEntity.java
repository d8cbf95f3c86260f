/*
 * Payload of a grab result holding the remaining service count.
 */
package com.dortavel.entity;

public class HouseRobItemEntity
{
    public int SurplusServerCount;
}
