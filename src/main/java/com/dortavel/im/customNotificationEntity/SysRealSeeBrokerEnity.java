/*
 * Plain data holder for a broker notification: the related demand, the broker's details, a map
 * position and text.
 */
package com.dortavel.im.customNotificationEntity;

public class SysRealSeeBrokerEnity {
    public int UID;
    public int demandId;
    public int demandType;
    public String brokerPhoto;
    public String brokerName;
    public int brokerId;
    public String branchName;
    public int borkerType;
    public String agentName;
    public double lng;
    public double lat;
    public String text;
}
