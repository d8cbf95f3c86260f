/*
 * Key material and parameters, all strings except the integer CombineType.
 */
package com.dortavel.entity;

public class LoginTokenKeyEntity
{
    public String PublicKey;
    public String EncryptKey;
    public String Time;
    public String LongNumber;
    public int  CombineType;
}
