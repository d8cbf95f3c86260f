/*
 * Response envelope whose Data is a TokenEntity and whose Other is a plain string.
 */
package com.dortavel.entity;

public class JsonToken
{
    public int StatsCode;
    public String Message;
    public String Other;
    public TokenEntity Data;
}
