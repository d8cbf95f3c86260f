package com.dortavel.entity;

/**
 * length is a String here, unlike the int length in Chat_Demand.
 */
public class Chat_Voice {
    public String voice;// string true 语音路径
    public String length;// string true 语音长度
    public int voiceId;// int false 语音ID
}
