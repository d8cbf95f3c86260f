/*
 * Event carrying a demand id and a choice type. The constructor maps type to DemandId and
 * houseTypeChoice to DemandType.
 */
package com.dortavel.entity;

public class HomeDataDeamndEvent {
    public HomeDataDeamndEvent(int type, int houseTypeChoice) {
        this.DemandId = type;
        this.DemandType = houseTypeChoice;
    }

    public int DemandId;   //需求对象
    public int DemandType; //对该需求的选择类型
}
