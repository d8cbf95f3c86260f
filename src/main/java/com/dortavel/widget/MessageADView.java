/*
 * A frame view that shows a pull-to-refresh list of ads loaded ten per page through ApiClient
 * request 701. loadAdList records the requested page in the static currentPageIndex and starts the
 * request; AdListCallback captures that page, parses the JSON reply and posts a message to
 * AdHandler, which replaces or extends adList, updates hasMore and refreshes the adapter. Pull
 * gestures and item taps reach the view through AdRefreshListener and AdItemClickListener. Because
 * currentPageIndex is static, every instance of this view shares one page counter.
 */
package com.dortavel.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AdListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.AdListAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LogUtil;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
     * Moved back by AdHandler when a page fails to load, so the next load-more retries that page.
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
        // The first page is requested during construction; handler is already set because field
        // initializers run before the rest of the constructor body.
        loadAdList(0);
    }

    Handler handler=new AdHandler(this);

    /**
     * 加载广告列表
     */
    public void loadAdList(int pageIndex) {
        LogUtil.i("MessageADView", "--------> get AD List pageIndex : "+pageIndex);
        // Set before the callback is created, since AdListCallback reads it in its constructor to
        // tag the reply.
        currentPageIndex = pageIndex;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("PageIndex", pageIndex);
        param.put("PageSize", 10);
        ApiClient.request(context, 701, param, new AdListCallback(this), false);
    }

    /**
     * Message 1 carries a loaded page (obj, the ads); page 0 replaces the list, later pages append.
     * A page shorter than 10 ends loading more.
     */
    static class AdHandler extends Handler {
        private final MessageADView view;

        AdHandler(MessageADView view) {
            this.view = view;
        }

        @Override
        public void handleMessage(Message msg) {
            view.adListView.stopLoading();
            if (msg.what != 1) {
                // A failed page moves the counter back one only if no newer request has replaced
                // it. Example: page 3 fails while the counter is 3, so it becomes 2 and the next
                // pull-up asks for 3 again; a failed page 0 is never rolled back.
                if (msg.arg1 > 0 && currentPageIndex == msg.arg1) {
                    currentPageIndex = msg.arg1 - 1;
                }
                return;
            }
            List<AdListEntity> page = (List<AdListEntity>) msg.obj;
            if (msg.arg1 == 0) {
                view.adList.clear();
            }
            if (page != null) {
                view.adList.addAll(page);
            }
            // Example: a page of 7 ads sets hasMore false and disables pull-up loading; exactly 10
            // keeps it on, even if the next page turns out empty.
            view.hasMore = page != null && page.size() >= 10;
            view.adListView.setPullLoadEnable(view.hasMore);
            view.adListAdapter.setData(view.adList);
        }
    }

    /** Opens the tapped ad's Url in the browser screen. */
    static class AdItemClickListener implements AdapterView.OnItemClickListener {
        private final MessageADView view;

        AdItemClickListener(MessageADView view) {
            this.view = view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // List positions count header views first, so they are subtracted before indexing
            // adList; taps outside the resulting range are ignored.
            int index = position - view.adListView.getHeaderViewsCount();
            if (index >= 0 && index < view.adList.size()) {
                ActivityNavigator.startBrowser(view.context, view.adList.get(index).Url);
            }
        }
    }

    /** Pull down reloads page 0; pull up asks for the page after the current one. */
    static class AdRefreshListener implements PullToRefreshListView.RefreshListener {
        private final MessageADView view;

        AdRefreshListener(MessageADView view) {
            this.view = view;
        }

        @Override
        public void onRefresh() {
            view.loadAdList(0);
        }

        @Override
        public void onLoadMore() {
            if (view.hasMore) {
                view.loadAdList(currentPageIndex + 1);
            } else {
                // With no more pages, the loading indicator is stopped without sending a request.
                view.adListView.stopLoading();
            }
        }
    }

    /** Parses the ad list (task 701) and hands the page to the handler. */
    static class AdListCallback implements RequestListener {
        private final MessageADView view;
        private final int pageIndex;

        AdListCallback(MessageADView view) {
            this.view = view;
            // Captured at construction so the reply is tagged with the page it was requested for,
            // even if the counter changes before it arrives.
            this.pageIndex = currentPageIndex;
        }

        @Override
        public void onComplete(String requestResult, int ViaoCode) {
            try {
                JsonResponse<List<AdListEntity>, Object> response = new Gson().fromJson(requestResult,
                        new TypeToken<JsonResponse<List<AdListEntity>, Object>>() {
                        }.getType());
                // Only a parsed response with StatsCode 200 delivers data; anything else, a parse
                // exception included, falls through to the failure message below.
                if (response != null && response.StatsCode == 200) {
                    view.handler.sendMessage(view.handler.obtainMessage(1, pageIndex, 0, response.Data));
                    return;
                }
            } catch (Exception e) {
                LogUtil.i("MessageADView", "--------> AD List parse error : " + e.getMessage());
            }
            view.handler.sendMessage(view.handler.obtainMessage(0, pageIndex, 0));
        }

        @Override
        public void onException(BaseException e, int ViaoCode) {
            view.handler.sendMessage(view.handler.obtainMessage(0, pageIndex, 0));
        }

        @Override
        public void onCancel() {
            view.handler.sendMessage(view.handler.obtainMessage(0, pageIndex, 0));
        }
    }
}
