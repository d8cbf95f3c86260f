/*
 * Carries a chosen project's id, name, area name, PqName and reference price text, set once by the
 * constructor and exposed only through getters, so the values cannot change afterward.
 */
package com.dortavel.entity.housesource;

public class SelectProjectEvent {

    private int ProjectId;
    /**
     * These empty defaults are always overwritten by the constructor, so passing null for an
     * argument leaves that field null.
     */
    private String ProjectName = "";
    private String AreaName = "";
    private String PqName = "";
    private String ReferPriceText = "";// 计均价

    public SelectProjectEvent(int projectId, String projectName, String areaName, String pqName, String referPriceText) {
        ProjectId = projectId;
        ProjectName = projectName;
        AreaName = areaName;
        PqName = pqName;
        ReferPriceText = referPriceText;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getPqName() {
        return PqName;
    }

    public String getReferPriceText() {
        return ReferPriceText;
    }

}
