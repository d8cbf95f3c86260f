/*
 * Shows the user's favourites as a paged post list with a header row that opens favourite
 * specials. FavoritesPresenter loads a page of posts, and the activity receives the results
 * through the FavoritesView callbacks. The page field is the only paging state: refresh sets it to
 * 0, load-more increments it before the request, and a failed or stopped load steps it back.
 * showList replaces the adapter's items on page 0 and appends them otherwise, then switches
 * load-more on or off and shows or hides the empty view kept in the header.
 */
package com.dortavel.personalcenter.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.adapter.CommunityPostAdapter;
import com.dortavel.circle.entity.SubjectListEntity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.personalcenter.contract.FavoritesContract;
import com.dortavel.personalcenter.presenter.FavoritesPresenter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

/**
 * @Desc 收藏夹
 */
public class FavoritesActivity extends BaseMvpActivity implements FavoritesContract.FavoritesView {
    private ImageButton backButton;
    private FontTextView titleText;
    private FontTextView actionText;
    private XRecyclerView recyclerView;
    private LoadingView emptyView;

    private CommunityPostAdapter adapter;
    /**
     * Zero-based page index, starting at 0; showList, showError and stopLoading all read it to
     * decide between replacing and appending items and whether to roll the page back.
     */
    private int page;

    /**
     * Returns a new FavoritesPresenter on each call through createPresenter; the instance used
     * later is fetched with getPresenter.
     */
    @Override
    public Presenter providePresenter() {
        return this.createPresenter();
    }

    @Override
    public MvpView provideView() {
        return this.getView();
    }

    public FavoritesContract.Presenter createPresenter() {
        return new FavoritesPresenter();
    }

    public FavoritesContract.FavoritesView getView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        actionText = (FontTextView) findViewById(R.id.tv_action);
        recyclerView = (XRecyclerView) findViewById(R.id.rclv_favorites);
        backButton.setOnClickListener(clickListener);
        // Temporary listener that only closes the refresh and load-more indicators; initData
        // installs the listener that actually loads data through the same setter.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
    }

    /**
     * Must run after initViews, since it configures recyclerView and titleText.
     */
    private void initData() {
        titleText.setText("收藏夹");
        actionText.setVisibility(View.INVISIBLE);

        adapter = new CommunityPostAdapter(this, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent and added as the list header, so the specials row and the
        // empty-state view scroll with the posts.
        View view = inflater.inflate(R.layout.view_favorites_category, null);
        LinearLayout llyt_special = (LinearLayout) view.findViewById(R.id.llyt_special);
        FontTextView tv_special_count = (FontTextView) view.findViewById(R.id.tv_special_count);
        emptyView = (LoadingView) view.findViewById(R.id.lv_empty);
        tv_special_count.setText("25");
        llyt_special.setOnClickListener(clickListener);
        recyclerView.addHeaderView(view);
        ((FavoritesContract.Presenter) getPresenter()).loadFavorites(page);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page, so the next showList replaces the
                // list instead of appending.
                page = 0;
                ((FavoritesContract.Presenter) getPresenter()).loadFavorites(page);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request; for example, after two load-mores it reads 2,
                // and showError or stopLoading steps it back if the load fails.
                page++;
                ((FavoritesContract.Presenter) getPresenter()).loadFavorites(page);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showList(ArrayList<SubjectListEntity> data, boolean hasNextPage) {
        // For example, with page 0 the adapter's items are replaced with data, and with page 3 the
        // items are appended after the existing ones.
        if (page == 0) {
            adapter.setItems(data);
        } else {
            adapter.addItems(data);
        }
        // finishLoading turns load-more back on, so the check that turns it off when no next page
        // exists must come after it.
        finishLoading();
        if (!hasNextPage) {
            disableLoadMore();
        }
        // Counts all items in the adapter, not just this page, so an empty later page doesn't
        // bring up the empty view.
        if (adapter.getDataCount() == 0) {
            emptyView.setState(34);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        // Undoes the increment made by onLoadMore, so the next load-more asks for the same page
        // again; for example, a failed request for page 2 sets page back to 1, and the retry asks
        // for page 2 again. On page 0 nothing changes.
        if (page > 0) {
            page--;
        }
        ToastUtil.showToast((Context) this, (Object) msg);
        finishLoading();
    }

    @Override
    public void stopLoading() {
        // Rolls back the page in the same way as showError, but shows no message.
        if (page > 0) {
            page--;
        }
        finishLoading();
    }

    //结束刷新和加载更多事件
    private void finishLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Turns load-more back on after each load; showList may turn it off again when there is no
        // next page.
        recyclerView.setLoadingMoreEnabled(true);
    }

    //禁用加载更多事件
    private void disableLoadMore() {
        recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Handles the back button and the header's specials row; other ids are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    FavoritesActivity.this.finish();
                    break;
                case R.id.llyt_special:
                    ToastUtil.startFavoriteSpecial(FavoritesActivity.this);
                    break;
            }
        }
    };
}
