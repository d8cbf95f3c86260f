/*
 * Holds an update package's version, BugId, download URL and two flags.
 */
package com.dortavel.entity;

public class PackInfoEntity {
    public int PackVersion;
    public String BugId;
    public String DownloadUrl;
    public boolean IsWifi;
    public boolean IsRollback;
}
