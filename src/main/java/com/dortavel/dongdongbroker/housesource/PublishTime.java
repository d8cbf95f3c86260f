package com.dortavel.dongdongbroker.housesource;

/**
 * The publish check's answer: AddTips 1 asks the broker to confirm AddDesc before publishing.
 */
public class PublishTime {
    public int AddTips;
    public String AddDesc;

    public int getAddTips() {
        return AddTips;
    }

    public String getAddDesc() {
        return AddDesc;
    }
}
