package com.dortavel.entity;

import android.text.TextUtils;

public class CompanyBranchEntity implements Comparable {
    public String Keyword;
    public String PinyinSZM;
    public int BranchID;
    public String  BranchName;
    @Override
    public int compareTo(Object another) {
        CompanyBranchEntity b = (CompanyBranchEntity)another;
        if (!TextUtils.isEmpty(b.Keyword)) {
            return this.Keyword.compareTo(b.Keyword);
        }else {
            return 0;
        }
    }
}
