/*
 * Holds only a numeric Status and a Message string.
 */
package com.dortavel.entity.group;

public class JsonAlipayEntity {

    public int Status;
    public String Message;
}
