/*
 * One table cell for a project, compared by value on all three fields.
 */
package com.dortavel.entity;

/**
 * Description:区域对应table每一列的数据实体
 */

public class FormData {
    public String ProjectName;
    public int TotalCount;
    public int UserCount;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FormData formData = (FormData) o;

        if (TotalCount != formData.TotalCount) return false;
        if (UserCount != formData.UserCount) return false;
        // Null-safe: two null ProjectName values count as equal, while null against a non-null
        // name does not.
        return !(ProjectName != null ? !ProjectName.equals(formData.ProjectName) : formData.ProjectName != null);

    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31; a null name with TotalCount 2 and UserCount 3
        // gives 0*31+2=2, then 2*31+3=65.
        int result = ProjectName != null ? ProjectName.hashCode() : 0;
        result = 31 * result + TotalCount;
        result = 31 * result + UserCount;
        return result;
    }
}
