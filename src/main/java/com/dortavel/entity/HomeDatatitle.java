/*
 * Home-feed section title row, reported as the TITTLE type, whose getTitle turns titleType into
 * display text.
 */
package com.dortavel.entity;

import android.content.Context;

import com.dortavel.util.BrokerHelper;

/**
 * Des:首页tittle布局
 */
public class HomeDatatitle extends HomeData {
    public int iconRes;//标题title对应的icon
    public String time;//最新功能更新的时间
    public Type titleType;

    @Override
    public int getType() {
        return ITEMTYPE.TITTLE.ordinal();
    }

    public String getTitle(Context context) {
        // Switching on a null titleType throws NullPointerException. The DEMNAD text depends on
        // whether BrokerHelper finds a token for the context.
        switch (titleType) {
            case DEMNAD:
                return BrokerHelper.hasToken(context) ? "已开通区域客需" : "最新客需";
            case WENWEN:
                return "答客户问";
            case HOUSE:
                return "热门楼盘";
        }
        return "";
    }

    public enum Type {
        DEMNAD, WENWEN, HOUSE
    }
}
