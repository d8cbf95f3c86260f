/*
 * Home-feed forum-topic item that wraps a status, message and FormList, and reports the FORM row
 * type.
 */
package com.dortavel.entity;

/**
 * Des: 论坛话题
 */
public class HomeDataForm extends HomeData {
    public int StatsCode;
    public String Message;
    public FormList Data;

    @Override
    public int getType() {
        return ITEMTYPE.FORM.ordinal();
    }
}
