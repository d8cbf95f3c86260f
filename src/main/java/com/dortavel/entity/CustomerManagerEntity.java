/*
 * Customer record with contact fields. Its natural order is the pinyin of the lowercased UserName,
 * so sorted lists run alphabetically by name.
 */
package com.dortavel.entity;

import com.dortavel.util.PinyinUtil;

/**
 * 客户管理实体类
 *
 */
public class CustomerManagerEntity implements Comparable {
    /**
     * 客户userId（可以发起聊天也可以进入明细）
     */
    public int UserId;

    /**
     * 客户头像（为空默认 忽略即可）
     */
    public String UserFace;

    /**
     * 客户姓名
     */
    public String UserName;

    /**
     * 客户昵称、联系人名（客户列表搜索时匹配）
     */
    public String NickName;
    public String ContactName;

    /**
     * 客户手机
     */
    public String Phone;

    /**
     * 客户性别
     */
    public String Sex;

    /**
     * Converts each lowercased UserName to pinyin through PinyinUtil and compares the strings. A
     * null UserName throws NullPointerException, and an argument of another type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        final String pinyinLeft = PinyinUtil.getPinyin(this.UserName.toLowerCase());
        final String pinyinRight = PinyinUtil.getPinyin(((CustomerManagerEntity) another).UserName.toLowerCase());

        return pinyinLeft.compareTo(pinyinRight);
    }
}
