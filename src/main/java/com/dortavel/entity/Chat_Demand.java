package com.dortavel.entity;

/**
 * length is an int here, while Chat_Voice keeps its length as a String.
 */
public class Chat_Demand {
    public String text;//  string true xx房，xx区 xx室
    public String demandInfo;//  string true xx房，xx区 xx室
    public String voice;// string true 语音
    public int length;// int true 语音长度
}
