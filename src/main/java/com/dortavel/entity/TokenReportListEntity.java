/*
 * Holds one report option as a pair of Text and Url strings.
 */
package com.dortavel.entity;

/**
 * 功能描述：举报选项开关实体
 */
public class TokenReportListEntity {
    public String Text;
    public String Url;
}
