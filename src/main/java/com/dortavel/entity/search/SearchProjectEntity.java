/*
 * Project card with title, area, money amount, image and detail link.
 */
package com.dortavel.entity.search;

import com.dortavel.common.util.StringUtils;

public class SearchProjectEntity {
    public final static String TAG = "SearchProjectEntity";

    public String Title;
    public String Area;
    public float Money;
    public String ImgUrl;
    public String DetailUrl;

    /**
     * True only if DetailUrl, ImgUrl, Title and Area are all blank; Money is ignored.
     */
    public boolean isEmpty(){
        return StringUtils.isBlank(this.DetailUrl) && StringUtils.isBlank(this.ImgUrl)
                && StringUtils.isBlank(this.Title) && StringUtils.isBlank(this.Area);
    }
}
