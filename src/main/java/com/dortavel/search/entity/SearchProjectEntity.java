/*
 * A property project summary with a title, area, money amount, detail link and image link.
 */
package com.dortavel.search.entity;

import com.dortavel.common.util.StringUtils;

public class SearchProjectEntity {
    public static final String TAG = "SearchProjectEntity";

    public String Title;
    public String Area;
    public float Money;
    public String DetailUrl;
    public String ImgUrl;

    /**
     * Empty only when the detail link, image, title and area are all empty; Money plays no part.
     */
    public boolean isEmpty(){
        return StringUtils.isEmpty(DetailUrl) && StringUtils.isEmpty(ImgUrl) && StringUtils.isEmpty(Title) && StringUtils.isEmpty(Area);
    }
}
