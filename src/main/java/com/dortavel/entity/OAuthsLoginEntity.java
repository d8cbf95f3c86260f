/*
 * Wraps a login reply: an integer ErrorStatus and a LoginEntity payload.
 */
package com.dortavel.entity;

public class OAuthsLoginEntity {
    public int ErrorStatus;
    public LoginEntity Data;
}
