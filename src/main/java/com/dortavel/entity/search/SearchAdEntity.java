/*
 * Search ad with image, target, AdType code and text; isEmpty reports whether it has nothing to
 * show.
 */
package com.dortavel.entity.search;

import com.dortavel.common.util.StringUtils;

public class SearchAdEntity {

    public static final int TYPE_PERSON = 1;   //人
    public static final int TYPE_TOPIC = 2;    //话题
    public static final int TYPE_GROUP = 3;    //圈子
    public static final int TYPE_ARTICAL = 4;   //文章

    public String ImgPath;
    public String SearchTarget;
    public int AdType; // one of TYPE_PERSON, TYPE_TOPIC, TYPE_GROUP, TYPE_ARTICAL
    public String AdText;

    /**
     * True only when StringUtils.isBlank holds for both SearchTarget and ImgPath; AdText and
     * AdType are not checked, so an ad with only text counts as empty.
     */
    public boolean isEmpty() {
        return StringUtils.isBlank(this.SearchTarget) && StringUtils.isBlank(this.ImgPath);
    }
}
