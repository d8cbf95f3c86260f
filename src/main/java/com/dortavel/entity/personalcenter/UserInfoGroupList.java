/*
 * Wrapper holding a list of UserInfoGroupEntity groups, with no paging fields.
 */
package com.dortavel.entity.personalcenter;

import java.util.ArrayList;

public class UserInfoGroupList {
    public ArrayList<UserInfoGroupEntity> List;
}
