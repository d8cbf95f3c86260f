/*
 * Holds a count paired with an IsForbid flag from one response.
 */
package com.dortavel.entity;

public class HandSourceCountEntity
{
    public int Count;
    public boolean IsForbid;
}
