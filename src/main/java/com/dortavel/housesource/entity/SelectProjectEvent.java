/*
 * Immutable event carrying a chosen project's id and three names, read through getters only.
 */
package com.dortavel.housesource.entity;

public class SelectProjectEvent {

    private int ProjectId;
    private String ProjectName = "";
    private String AreaName = "";
    private String PqName = "";

    /**
     * The constructor overwrites the empty-string defaults, so any null passed in is stored and
     * later returned as null by its getter.
     */
    public SelectProjectEvent(int ProjectId, String ProjectName, String AreaName, String PqName) {
        this.ProjectId = ProjectId;
        this.ProjectName = ProjectName;
        this.AreaName = AreaName;
        this.PqName = PqName;
    }

    /**
     * @return the ProjectId
     */
    public int getProjectId() {
        return ProjectId;
    }


    /**
     * @return the ProjectName
     */
    public String getProjectName() {
        return ProjectName;
    }


    /**
     * @return the AreaName
     */
    public String getAreaName() {
        return AreaName;
    }


    /**
     * @return the PqName
     */
    public String getPqName() {
        return PqName;
    }


}
