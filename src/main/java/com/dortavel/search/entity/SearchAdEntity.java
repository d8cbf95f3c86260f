/*
 * An ad entry with text, a search target, an image path and a numeric type.
 */
package com.dortavel.search.entity;

import com.dortavel.common.util.StringUtils;

public class SearchAdEntity {

    public static final int TYPE_PERSON = 1;//个人
    public static final int TYPE_TOPIC = 2;//话题
    public static final int TYPE_GROUP = 3;//圈子
    public static final int TYPE_ARTICAL = 4;//文章

    public String AdText;
    public String SearchTarget;
    public int AdType;
    public String ImgPath;

    /**
     * Empty only when both the search target and the image path are empty; ad text alone does not
     * make the ad non-empty.
     */
    public boolean isEmpty(){
        return StringUtils.isEmpty(SearchTarget) && StringUtils.isEmpty(ImgPath);
    }

}
