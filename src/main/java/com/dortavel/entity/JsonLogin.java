/*
 * Holds login reply fields: nickname and photo, Openfire URL, Sid, user ID, three counts, user
 * type and a block list.
 */
package com.dortavel.entity;

import java.util.ArrayList;

public class JsonLogin {
    public String NickName;
    public String UserPhoto;
    public String OpenfireUrl;
    public String Sid;
    public int UserId;
    public int DemandsCount;
    public int FavoriteHouseSourcesCount;
    public int MatchingHouseSourcesCount;// int	匹配房源数
    public int UserType;
    public ArrayList<String> BlockList;
}
