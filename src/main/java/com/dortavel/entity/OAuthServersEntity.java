/*
 * Holds the name and integer type code of one OAuth server.
 */
package com.dortavel.entity;

public class OAuthServersEntity {
    public static final String TAG="OAuthServersEntity";
    //"OAuthName":"","OAuthType":0
    public String OAuthName;
    public int OAuthType;
}
