/*
 * Holds the status code and message shared by every entity here that extends it.
 */
package com.dortavel.circle.entity;

public class BaseEntity {
    public int Status;
    public String Message;
}
