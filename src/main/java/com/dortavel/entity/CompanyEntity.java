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
        if (!TextUtils.isEmpty(b.Keyword)) {
            return this.Keyword.compareTo(b.Keyword);
        }else {
            return 0;
        }
    }
}
