/*
 * Shows the fans of the user named by the OtherUserId and OtherUserType intent extras in a list
 * that grows a page at a time. onCreate reads the extras, then builds the views, then requests the
 * current page. Each page is fetched by loadFans as request 851, with CategoryType 2 and 20 rows
 * per page. Pull-down refresh is off and only loading more at the bottom is on. The listener
 * fields are initialised when the activity is constructed, so they are already set when initViews
 * hands them to the views.
 */
package com.dortavel.dongcircle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.dongcircle.entity.ConcernedEntity;
import com.dortavel.dongcircle.module.FansListAdapter2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllFansActivity extends BaseActivity {

    AllFansActivity self = this;
    LoadingView emptyView;

    PullToRefreshListView listView;
    FansListAdapter2 adapter;
    UserPhotoLoader dataLoader;
    List<ConcernedEntity> fansList = new ArrayList<>();

    /**
     * Sent as PageIndex by every loadFans call; it starts at 0.
     */
    int pageIndex;
    boolean hasMore = true;

    private int otherUserId;
    private int otherUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concerned);

        // Both extras default to 0 when absent, and isOwnProfile then compares the logged-in user
        // id with 0.
        otherUserId = getIntent().getIntExtra("OtherUserId", 0);
        otherUserType = getIntent().getIntExtra("OtherUserType", 0);

        initViews();
        loadFans();
    }

    /**
     * Compares the logged-in user from BaseActivity with the profile being viewed; the result
     * chooses between the two titles.
     */
    private boolean isOwnProfile() {
        return user.getUserId() == otherUserId;
    }

    private void initViews() {
        View backButton = findViewById(R.id.imgbtn_back);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        emptyView = (LoadingView) findViewById(R.id.view_no_msg_data);
        emptyView.setState(10);

        backButton.setOnClickListener(clickListener);
        titleView.setText(isOwnProfile() ? "全部粉丝" : "TA的粉丝");

        listView = (PullToRefreshListView) findViewById(R.id.plv_attention);
        // Only the bottom load-more gesture can trigger refreshListener; pulling down does
        // nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setmListViewListener(refreshListener);

        // The photo loader must exist before the adapter, because the adapter is built with it.
        dataLoader = new UserPhotoLoader(self, dataCallback);
        adapter = new FansListAdapter2(self, dataLoader);
        adapter.setFansMode(true);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Requests one page of fans for otherUserId. The answer of request 851 goes to
     * requestListener.
     */
    final void loadFans() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 20);
        params.put("OtherUserId", otherUserId);
        params.put("OtherUserType", otherUserType);
        params.put("CategoryType", 2);

        ApiClient.request(self, 851, params, requestListener, false);
    }

    /**
     * Stops both indicators, because either a refresh or a load-more may be in progress when an
     * answer arrives.
     */
    final void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * These initialisers run at construction, before onCreate, so initViews and loadFans see them
     * non-null even though they are declared last.
     */
    private UserPhotoLoader.UserPhotoListener dataCallback = new FansCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new FansItemClickListener(this);
    private PullToRefreshListView.RefreshListener refreshListener = new FansRefreshListener(this);
    private RequestListener requestListener = new FansRequestListener(this);
    private View.OnClickListener clickListener = new FansClickListener(this);
}
