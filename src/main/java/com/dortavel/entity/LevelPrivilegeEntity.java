package com.dortavel.entity;

/**
 * Stored as received; IsActive and NeedGrade are independent, and neither is derived from the
 * other.
 */
public class LevelPrivilegeEntity
{
    public String Url;//详情链接地址
    public int Count;//已使用按次特权权限剩余可操作次数，特权类型为：1，2，9，10
    public boolean IsActive;//是否激活(角色没有过期)
    public int NeedGrade;//需要的最小等级
    public int PrivilegeType;//特权类型
}
