package com.dortavel.module;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 数据源对象接口
 * 
 */
public interface ListItemSource {
	/** 获取数据对应的Adapter条目数 */
	public int getItemsCount();
	/** 获取数据对应的Adapter条目 */
	public View getItem(int index,View convertView, ViewGroup parent);
    /** 获取数据友好处理的Adapter条目，比如加载 空消息，中的内容等 */
    public View getEmptyItem(View convertView, ViewGroup parent);
    /** 注册数据通知 */
    public void registerDataSetObserver(DataSetObserver observer);
    /** 取消注册数据通知 */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
