package com.dortavel.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AdListEntity;
import com.dortavel.module.AdListAdapter;
import com.dortavel.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告列表View
 */
public class MessageADView extends FrameLayout {
    Context context;
    private View contentView;
    ImageView timeLineView;
    PullToRefreshListView adListView;
    AdListAdapter adListAdapter;
    ArrayList<AdListEntity> adList;
    /**
     * Static, so every MessageADView shares it, and the most recent loadAdList call from any
     * instance sets it.
     */
    static int currentPageIndex = 0;
    boolean hasMore = true;

    public MessageADView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MessageADView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MessageADView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_message_ad, null);
        this.addView(contentView);
        timeLineView = (ImageView) contentView.findViewById(R.id.time_line);
        adListView = (PullToRefreshListView) contentView.findViewById(R.id.lv_ad);
        adListAdapter = new AdListAdapter(context);
        adListView.setAdapter(adListAdapter);
        adList = new ArrayList<AdListEntity>();
        adListView.setOnItemClickListener(new AdItemClickListener(this));
        adListView.setmListViewListener(new AdRefreshListener(this));
        // The first page is requested while the view is still being constructed.
        loadAdList(0);
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before initView
     * starts the first request.
     */
    Handler handler=new AdHandler(this);

    /**
     * 加载广告列表
     */
    public void loadAdList(int pageIndex) {
        LogUtil.i("MessageADView", "--------> get AD List pageIndex : "+pageIndex);
        // Set before the response arrives, so it holds the page requested, not the last page
        // received.
        currentPageIndex = pageIndex;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("PageIndex", pageIndex);
        // Pages hold 10 items each, and indexing starts at 0.
        param.put("PageSize", 10);
        ApiClient.request(context, 701, param, new AdListCallback(this), false);
    }
}
