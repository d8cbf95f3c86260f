package com.dortavel.widget.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 自定义ListAdapter
 *
 * @ClassName: CustomListAdapter
 * @Description: 自定义ListAdapter
 */
public class CustomListAdapter
{
    /**
     * 字段 : 自定义的ListView
     */
    private CustomListView listView;

    /**
     * 字段 : Item的View布局
     */
    private View itemView;

    /**
     * 字段 : Item的父容器
     */
    private ViewGroup parent;

    /**
     * 字段 : 类标签
     */
    String tag;

    /**
     * 字段 : 列表Item的单击事件监听器
     */
    private OnItemClickListener itemClickListener;

    /**
     * 字段 : 列表Item的长按事件监听器
     */
    private OnItemLongClickListener itemLongClickListener;

    /**
     * 方法 : getCount,用于获取当前加载的Item数目
     *
     * @return int
     */
    public int getCount()
    {
        // With this value, populateViews adds no children.
        return 0;
    }

    /**
     * 方法 : getView,用于获取当前位置的Item视图控件
     *
     * @param position    指定Item位置
     * @param convertView
     * @param parent
     * @return View
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    /**
     * 方法 : populateViews,通过Adapter填充ListView的Items
     *
     * @return void
     */
    private final void populateViews()
    {
        //Adapter加载前先将整个ListView清空
        listView.removeAllViews();
        // The loop index doubles as the child index, so child i is position i, as the click
        // wrappers expect.
        for (int position = 0; position < getCount(); position++)
        {
            View view = getView(position, itemView, parent);
            listView.addView(view, position);
        }
    }

    /**
     * 方法 : attachListView,关联ListView并填充Items
     *
     * @param listView
     * @return void
     */
    /**
     * Fills the attached list view again from the adapter; nothing happens before attachListView.
     */
    public void notifyDataSetChanged()
    {
        if (listView != null)
        {
            attachListView(listView);
        }
    }

    public void attachListView(CustomListView listView)
    {
        this.listView = listView;
        // listView must be non-null. populateViews clears it again before adding.
        this.listView.removeAllViews();

        populateViews();
        // The stored listeners are bound again because the children were just replaced.
        setOnItemClickListener(itemClickListener);
        setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * @ClassName: OnItemClickListener
     * @Description: Item单击事件监听
     */
    public interface OnItemClickListener
    {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 方法 : setOnItemClickListener,设置每个Item的单击事件监听
     *
     * @param listener
     * @return void
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
        //监听每个Item的点击事件
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            // listView is dereferenced here, so call this only after attachListView. A null
            // listener still installs a wrapper that ignores clicks.
            listView.getChildAt(i).setOnClickListener(new ItemClickListener(this, i, listener));
        }
    }

    /**
     * @ClassName: OnItemLongClickListener
     * @Description: Item长按事件监听
     */
    public interface OnItemLongClickListener
    {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 方法 : setOnItemLongClickListener,设置每个Item的长按事件监听
     *
     * @param listener
     * @return void
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener)
    {
        this.itemLongClickListener = listener;
        //监听每个Item的长按事件
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            listView.getChildAt(i).setOnLongClickListener(new ItemLongClickListener(this, listener, i));
        }
    }

}
