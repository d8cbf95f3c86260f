/*
 * Holds one switch as a name, value and update time. It also carries report options, an ad image
 * list, and the same app update fields that UpdataEntity holds.
 */
package com.dortavel.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：系统开关 实体类
 */
public class TokenEntity {
    public String TokenName;//标记名
    public String TokenValue;//标记值
    public String Time;//更新时间
    public ArrayList<TokenReportListEntity> ReportList;//举报选项
    public List<AdEntity> ImageList;//广告列表

    public String AppVersionCode;//Android版本号
    /**
     * Unlike AppVersionCode, which is a String, this is a float, so the two need converting before
     * any comparison.
     */
    public float LowerestVersionCode;//最低兼容版本
    public String GroupFileUploadUrl;
    public String AppVersionName;
    public String UpdateTime;
    public String UpdateLog;
    public String AppBuild;
    public String DownloadUrl;
    public boolean IsBanVersion;//true 时 升级有效

}
