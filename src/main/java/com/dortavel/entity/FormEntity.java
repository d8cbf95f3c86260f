/*
 * One area row of the table, compared by its name and its project list.
 */
package com.dortavel.entity;

import java.util.List;

public class FormEntity {
    public String AreaName;
    public List<FormData> ProjectList;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FormEntity that = (FormEntity) o;

        if (AreaName != null ? !AreaName.equals(that.AreaName) : that.AreaName != null) return false;
        // List equality checks the size and each FormData in order through its equals, so the same
        // projects in a different order do not match.
        return !(ProjectList != null ? !ProjectList.equals(that.ProjectList) : that.ProjectList != null);

    }

    @Override
    public int hashCode() {
        int result = AreaName != null ? AreaName.hashCode() : 0;
        // A null name and a null list both hash as 0, giving 0*31+0=0.
        result = 31 * result + (ProjectList != null ? ProjectList.hashCode() : 0);
        return result;
    }
}
