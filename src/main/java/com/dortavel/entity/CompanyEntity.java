/*
 * Company entry ordered by keyword, with empty or null keywords sorting ahead of filled ones.
 */
package com.dortavel.entity;

import android.text.TextUtils;

public class CompanyEntity implements Comparable {
    public String Keyword;
    public String PinyinSZM;
    public int AgentID;
    public String ShortName;
    @Override
    public int compareTo(Object another) {
        CompanyEntity b = (CompanyEntity)another;
        if (!TextUtils.isEmpty(b.Keyword) && !TextUtils.isEmpty(this.Keyword)) {
            return this.Keyword.compareTo(b.Keyword);
        }else {
            // Example: this keyword "" against another "abc" gives -1, "abc" against "" gives 1,
            // and "" against null gives 0.
            return TextUtils.isEmpty(this.Keyword) == TextUtils.isEmpty(b.Keyword) ? 0 : (TextUtils.isEmpty(this.Keyword) ? -1 : 1);
        }
    }
}
