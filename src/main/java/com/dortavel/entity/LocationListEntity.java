/*
 * Holds one candidate place. Name, branch, address and coordinates are public and can be read or
 * written directly or through their accessors. The check flag is private and reachable only
 * through isCheck and setCheck.
 */
package com.dortavel.entity;

/**
 * A place nearby offered as the location of a post: name, branch, address, coordinates, and
 * whether it is the one chosen.
 */
public class LocationListEntity {
    public String name;
    public String branch_name;
    public String address;
    /**
     * Both coordinates stay 0.0 until set, so a place never given coordinates reads as latitude 0,
     * longitude 0.
     */
    public double latitude;
    public double longitude;
    /**
     * Defaults to false. Nothing here keeps at most one place checked, so any single-choice rule
     * lies with the code calling setCheck.
     */
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
