/*
 * Wraps a list of UserInfoGroupEntity group records.
 */
package com.dortavel.personalcenter.entity;

import java.util.ArrayList;

public class UserInfoGroupList {
    public ArrayList<UserInfoGroupEntity> List;
}
