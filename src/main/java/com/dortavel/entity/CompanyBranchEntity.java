/*
 * Branch entry whose natural order puts empty keywords first: empty against non-empty gives -1,
 * two empties give 0, and two non-empty keywords compare lexically.
 */
package com.dortavel.entity;

import android.text.TextUtils;

public class CompanyBranchEntity implements Comparable {
    public String Keyword;
    public String PinyinSZM;
    public int BranchID;
    public String  BranchName;
    @Override
    public int compareTo(Object another) {
        // Raw Comparable, so an argument of any other type throws ClassCastException at this cast.
        CompanyBranchEntity b = (CompanyBranchEntity)another;
        if (!TextUtils.isEmpty(b.Keyword)) {
            if (TextUtils.isEmpty(this.Keyword)) {
                return -1;
            }
            return this.Keyword.compareTo(b.Keyword);
        }else {
            return TextUtils.isEmpty(this.Keyword) ? 0 : 1;
        }
    }
}
