/*
 * Holds app update details: download URL, build and version strings, update log, a float minimum
 * version, update time and a ban flag.
 */
package com.dortavel.entity;

public class UpdataEntity {
    public String DownloadUrl;
    public String AppBuild;
    public String AppVersionCode;
    public String AppVersionName;
    public String UpdateLog;
    public float LowerestVersionCode;
    public String UpdateTime;
    public boolean IsBanVersion;//true 时 升级有效
}
