package com.dortavel.widget.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortavel.common.util.LogUtils;

/**
 * Places children left to right, wrapping to a new line once the running width passes its own width
 * minus the right margin, then sets its own height to the total height of all lines.
 */
public class CustomListView extends RelativeLayout
{
    /**
     * 字段 : 类标签
     */
    String tag = CustomListView.class.getSimpleName();

    /**
     * 字段 : 分隔线资源ID
     */
    private int separatorViewId;

    /**
     * 字段 : Item间的垂直间距
     */
    private int verticalSpacing = 0;

    /**
     * 字段 : Item间的水平间距
     */
    private int horizontalSpacing = 0;

    /**
     * 字段 : 自定义的ListAdapter
     */
    CustomListAdapter adapter;

    /**
     * 字段 : 布局刷新Handler
     */
    private final Handler refreshHandler = new RefreshHandler(this, Looper.getMainLooper());

    /**
     * 字段 : 是否正在刷新标识
     */
    private static boolean refreshing;

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        LogUtils.logWarning(tag, "L:" + left + " T:" + top + " R:" + right + " B:" + bottom);

        int count = getChildCount();
        // The layout params must be MarginLayoutParams, or this cast throws ClassCastException.
        int rightMargin = ((MarginLayoutParams) getLayoutParams()).rightMargin;
        LogUtils.logVerbose(tag, "rightMargin:" + rightMargin);

        // line is the bottom y of the current line and grows by heights; row is the right edge x
        // used so far and grows by widths.
        int line = 0;//行，初始
        int row = 0;//列，初始
        for (int i = 0; i < count; i++)
        {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            //第1个Item隐藏左侧分隔线；其余Item在设置了分隔线ID时显示左侧分隔线
            if (i == 0)
            {
                if (separatorViewId != 0)
                {
                    View separator = view.findViewById(separatorViewId);
                    separator.setVisibility(View.GONE);
                }
            } else
            {
                if (separatorViewId != 0)
                {
                    View separator = view.findViewById(separatorViewId);
                    separator.setVisibility(View.VISIBLE);
                }
            }

            //每个Item的所占像素长度 = Item的实际长度 + Item间的间距(行开始时无间距)
            if (row == 0)
            {
                row += width;
            } else
            {
                row += width + getHorizontalSpacing();
            }

            //第1个Item决定行的高度
            if (i == 0 && row <= right - left - rightMargin)
            {
                line += height;
            }

            //可用宽度已经使用完所留外边距
            if (row > right - left - rightMargin)
            {//第2、3...N行的第1个
                //换行后作为行首，隐藏左侧分隔线
                if (i > 0 && separatorViewId != 0)
                {
                    View separator = view.findViewById(separatorViewId);
                    separator.setVisibility(View.GONE);
                }

                line += getVerticalSpacing() + height;
                // width - width is 0, so a wrapped item always starts at the left edge.
                view.layout(width - width, line - height, width, line);
                row = width;//行初始为item长度
            } else
            {//第1、2、3...N行的第2、3...N列
                //非行首的Item，显示左侧分隔线
                if (i > 0 && separatorViewId != 0)
                {
                    View separator = view.findViewById(separatorViewId);
                    separator.setVisibility(View.VISIBLE);
                }

                view.layout(row - width, line - height, row, line);
            }
        }

        //设置CustomListView高度
        ViewGroup.LayoutParams lp = getLayoutParams();
        // setLayoutParams requests another layout pass.
        lp.height = line;
        setLayoutParams(lp);

        //若正在刷新，则启动线程进行刷新处理
        if (isRefreshing())
        {
            // The refresh is posted from a background thread to the main-looper handler, which
            // rebuilds the children. refreshing is static and shared by every instance.
            new Thread(new RefreshRunnable()).start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        //以父容器给出的宽高尺寸设置测量值
        int wmSize = MeasureSpec.getSize(widthMeasureSpec);
        int hmSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(wmSize, hmSize);

        //Item采用UNSPECIFIED模式测量宽高
        for (int i = 0; i < getChildCount(); i++)
        {
            View view = getChildAt(i);
            // measure(0, 0) passes an UNSPECIFIED spec, so each item reports its natural size.
            view.measure(0, 0);
        }

        //高度采用AT_MOST模式且几乎不设上限，宽度沿用父窗口给出的规格
        int widthMeasure = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, widthMeasure);
    }

    /**
     * 实例化 : RefreshRunnable
     */
    private final class RefreshRunnable implements Runnable
    {

        /**
         * (重写)
         *
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            Bundle data = new Bundle();
            try
            {
                // An interrupted sleep still reaches finally, so the refresh message is always
                // sent.
                Thread.sleep(50);
            } catch (Exception e)
            {
                //忽略休眠异常，仍发送刷新消息
            } finally
            {
                data.putBoolean("getRefreshThreadHandler", true);
                postBundle(refreshHandler, data);
            }
        }
    }

    /**
     * 方法 : isRefreshing,返回是否刷新状态
     *
     * @return boolean
     */
    static final boolean isRefreshing()
    {
        return CustomListView.refreshing;
    }

    /**
     * 方法 : setRefreshing,设置是否刷新状态
     *
     * @param refreshing
     * @return void
     */
    public static void setRefreshing(boolean refreshing)
    {
        CustomListView.refreshing = refreshing;
    }

    /**
     * Attaches the adapter and fills the items from it.
     */
    public void setAdapter(CustomListAdapter adapter)
    {
        this.adapter = adapter;
        adapter.attachListView(this);
    }

    public void setOnItemClickListener(CustomListAdapter.OnItemClickListener listener)
    {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Vertical spacing between lines, in pixels.
     */
    public void setDividerHeight(int dividerHeight)
    {
        this.verticalSpacing = dividerHeight;
    }

    /**
     * Id of the separator view inside each item; it is hidden on the first item of a line.
     */
    public void setDividerId(int separatorViewId)
    {
        this.separatorViewId = separatorViewId;
    }

    /**
     * 方法 : getVerticalSpacing,返回Item之间的垂直间距
     *
     * @return int
     */
    final int getVerticalSpacing()
    {
        return verticalSpacing;
    }

    /**
     * 方法 : getHorizontalSpacing,返回Item之间的水平间距
     *
     * @return int
     */
    final int getHorizontalSpacing()
    {
        return horizontalSpacing;
    }

    /**
     * 方法 : 通过Handler传递包含Bundle的Message
     *
     * @param handler
     * @param data
     * @return void
     */
    private final void postBundle(Handler handler, Bundle data)
    {
        // The obtained Message already targets this handler.
        Message msg = handler.obtainMessage();
        msg.setData(data);
        handler.sendMessage(msg);
    }

}
