/*
 * Shows a favorites screen with a back button, a header holding an entry to a special-favorites
 * screen, and a paged list of subject posts loaded by a SubjectListPresenter. onCreate sets the
 * layout, then initView finds the views and initData installs the adapter, the header and the
 * paging listener, and asks for page 0. Refresh resets PageIndex to 0 and load-more increments it.
 * The presenter answers through getDataSuccess, which replaces the list on page 0 and appends to
 * it otherwise, or through the two failure callbacks, which step PageIndex back.
 */
package com.dortavel.dongdongbroker.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dortavel.base.mvp.view.BaseMvpActivity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.module.circle.CommunityPostAdapter;
import com.dortavel.contract.SubjectListContract;
import com.dortavel.community.content.SubjectListPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;

public class FavoritesActivity extends BaseMvpActivity<SubjectListContract.SubjectListPresenter, SubjectListContract.SubjectListView> implements SubjectListContract.SubjectListView{
    private ImageButton imgbtn_back;
    private FontTextView tv_title, tv_action;

    XRecyclerView rclv_favorites;
    private CommunityPostAdapter mAdapter;
    /**
     * Zero-based page number; Java's field default of 0 makes the first loadSubjects call in
     * initData ask for the first page.
     */
    int PageIndex;
    private LoadingView lv_empty;

    @Override
    public SubjectListContract.SubjectListPresenter createPresenter() {
        return new SubjectListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        initView();
        initData();
    }

    private void initView() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        rclv_favorites = (XRecyclerView) findViewById(R.id.rclv_favorites);

        imgbtn_back.setOnClickListener(listener);
        rclv_favorites.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                rclv_favorites.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                rclv_favorites.loadMoreComplete();
            }
        });
    }

    private void initData() {
        tv_title.setText("收藏夹");
        tv_action.setVisibility(View.INVISIBLE);

        mAdapter = new CommunityPostAdapter(this, 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rclv_favorites.setLayoutManager(layoutManager);
        rclv_favorites.setAdapter(mAdapter);
        //头部分类
        View headerView = getLayoutInflater().inflate(R.layout.view_favorites_category, null);
        LinearLayout llyt_special = (LinearLayout) headerView.findViewById(R.id.llyt_special);
        FontTextView tv_special_count = (FontTextView) headerView.findViewById(R.id.tv_special_count);
        // The empty-state view sits inside the list header, so it scrolls with the header instead
        // of covering the list.
        lv_empty = (LoadingView) headerView.findViewById(R.id.lv_empty);

        tv_special_count.setText("25");
        llyt_special.setOnClickListener(listener);
        rclv_favorites.addHeaderView(headerView);

        getPresenter().loadSubjects(PageIndex);
        rclv_favorites.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 0 makes getDataSuccess replace the adapter's items instead of
                // appending to them.
                PageIndex = 0;
                getPresenter().loadSubjects(PageIndex);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so the reply, seen with PageIndex > 0, is
                // appended. A failure steps it back: on page 2, a failed load-more goes 2 to 3 and
                // back to 2.
                PageIndex++;
                getPresenter().loadSubjects(PageIndex);
            }
        });
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves both the back button and the header's special entry, dispatching
            // on the clicked view's id.
            int vId = v.getId();
            switch (vId) {
                case R.id.imgbtn_back:
                    finish();
                    break;

                case R.id.llyt_special:
                    ActivityNavigator.startSpecialFavorites(FavoritesActivity.this);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public void getDataSuccess(ArrayList<SubjectListEntity> result, boolean haveMoreData) {
        // PageIndex still holds the page of this request, since only the paging listeners and the
        // failure callbacks change it.
        if (PageIndex == 0) {
            mAdapter.refreshSubjects(result);
        } else {
            mAdapter.appendSubjects(result);
        }

        // Re-enables load-more first so that noMoreData can switch it off again; the last page
        // therefore leaves load-more disabled.
        refreshComplate();
        if (!haveMoreData) {
            noMoreData();
        }

        // Checked after the update, so an empty first page shows the empty state and any page with
        // items hides it.
        if (mAdapter.getItemCount() == 0) {
            lv_empty.setState(34);
            lv_empty.setVisibility(View.VISIBLE);
        } else {
            lv_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDataFailOther(String error) {
        // On failure the list is left as it was; the message is shown, the spinners are stopped
        // and a failed page is asked for again on the next load.
        if (PageIndex > 0) {
            PageIndex--;
        }
        ActivityNavigator.showToast(this, error);
        refreshComplate();
    }

    @Override
    public void getDataException() {
        // Same page rollback as getDataFailOther, but no message is shown.
        if (PageIndex > 0) {
            PageIndex--;
        }
        refreshComplate();
    }


    /**
     * Runs after every response, successful or not, so load-more is re-enabled each time; only
     * getDataSuccess turns it off again, through noMoreData.
     */
    private void refreshComplate() {
        rclv_favorites.refreshComplete();
        rclv_favorites.loadMoreComplete();
        rclv_favorites.setLoadingMoreEnabled(true);
    }

    private void noMoreData() {
        rclv_favorites.setLoadingMoreEnabled(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The activity hands itself to the presenter both as the context and as the view that receives
     * the callbacks above.
     */
    @Override
    public SubjectListContract.SubjectListView getUiRealization() {
        return this;
    }
}
