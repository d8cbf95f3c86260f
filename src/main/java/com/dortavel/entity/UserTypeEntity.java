/*
 * Pairs a user id with that user's integer type code.
 */
package com.dortavel.entity;

public class UserTypeEntity {
    public int UserId;
    public int UserType;
}
