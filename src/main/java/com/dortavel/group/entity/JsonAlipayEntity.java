/*
 * Holds a server reply made up of a status code and a message.
 */
package com.dortavel.group.entity;

public class JsonAlipayEntity {
    public String Message;
    public int Status;
}
