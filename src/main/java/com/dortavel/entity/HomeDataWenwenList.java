/*
 * One page of question items with a PageSize field from the response.
 */
package com.dortavel.entity;

import java.util.ArrayList;

public class HomeDataWenwenList
{
    public ArrayList<HomeDataWenwen> List;
    public int PageSize;
}
