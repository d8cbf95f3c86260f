/*
 * Error result of a booking operation: status code, message, booking id, and rejection, source and
 * user type codes.
 */
package com.dortavel.entity;

public class MyLookHouseErrorEntity
{
    public int ErrorStatus;//匹配房源异常标识；0异常；1经纪人未审核通过；2标识新增自定义客户失败；3标识匹配的房源不存在；4标识该匹配的房源的楼盘不存在；5标识新增业务经纪人失败;6用户ID与经纪人ID不匹配;7不可操作匹配房源;8没有该用户
    public String ErrorMsg;//异常信息
    public int BookingHouseId;//自定义客户ID
    public int RejectionEnum;
    public int AppSource;
    public int UserType;
}
