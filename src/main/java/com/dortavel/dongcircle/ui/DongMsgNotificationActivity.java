/*
 * Shows three fixed circle reminder rows (comments, likes, fans), fills in their unread state from
 * server task 848, and opens the matching screen when a row is tapped. onCreate wires the
 * pull-to-refresh list, seeds the rows locally, then sends the request. The response listener
 * merges server rows into the shared notiList by Statictype and hands the list back to the
 * adapter. Pull-down sends the same request again, and tapping a row clears its unread count
 * locally before navigating.
 */
package com.dortavel.dongcircle.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import android.content.Intent;

import com.dortavel.api.ApiClient;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongcircle.entity.DongMsgNotiEntity;
import com.dortavel.dongcircle.module.DongMsgNotiAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 咚圈提醒
 */
public class DongMsgNotificationActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageButton backButton;

    PullToRefreshListView listView;//咚圈提醒
    DongMsgNotiAdapter adapter;
    /**
     * Holds exactly the three seeded rows in the order 1, 2, 3. The response handler only replaces
     * elements in place and the click handler reads them by index, so list position keeps its
     * meaning.
     */
    List<DongMsgNotiEntity> notiList;

    /**
     * These listeners are created by field initializers, which run before onCreate, so they exist
     * when initViews registers them. Each keeps a reference to this activity, and requestListener
     * serves both the first load and every refresh.
     */
    RequestListener requestListener = new NotiRequestListener(this);
    PullToRefreshListView.RefreshListener refreshListener = new NotiRefreshListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new NotiItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongmsg_notification);
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_message_notification);
        // The list never grows past the three rows, so only pull-down refresh is enabled.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setmListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("咚圈提醒");
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        backButton.setOnClickListener(this);
    }


    private void loadData() {
        adapter = new DongMsgNotiAdapter(this);
        listView.setAdapter(adapter);
        // The rows are seeded before the request goes out because the response handler looks them
        // up in notiList. Until a response arrives, every row shows zero unread.
        initData();
        // Sends task 848 with no parameters. The answer reaches onComplete, onException or
        // onCancel, and all three stop the refresh header.
        ApiClient.request(this, 848, null, requestListener, false);
    }

    private void initData() {
        notiList = new ArrayList<>();


        // Statictype is the key that server entries are matched on and that the click handler
        // switches on. The name here is only a fallback label.
        DongMsgNotiEntity dongMsgNotiEntity = new DongMsgNotiEntity();
        dongMsgNotiEntity.Statictype = 1;
        dongMsgNotiEntity.Name = "评论";
        dongMsgNotiEntity.UnReadCount = 0;
        notiList.add(dongMsgNotiEntity);

        DongMsgNotiEntity dongMsgNotiEntity1 = new DongMsgNotiEntity();
        dongMsgNotiEntity1.Statictype = 2;
        dongMsgNotiEntity1.Name = "赞";
        dongMsgNotiEntity1.UnReadCount = 0;
        notiList.add(dongMsgNotiEntity1);

        DongMsgNotiEntity dongMsgNotiEntity3 = new DongMsgNotiEntity();
        dongMsgNotiEntity3.Statictype = 3;
        dongMsgNotiEntity3.Name = "粉丝";
        dongMsgNotiEntity3.UnReadCount = 0;
        notiList.add(dongMsgNotiEntity3);


        adapter.setData(notiList);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * Task 848 answers the unread state of each row type; a row is replaced by the server's entry of
     * the same Statictype.
     */
    static class NotiRequestListener implements RequestListener {
        private final DongMsgNotificationActivity activity;

        NotiRequestListener(DongMsgNotificationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(String result, int taskId) {
            // The header is stopped first so it stops on every outcome, including the early
            // returns below.
            activity.listView.stopRefresh();
            JsonResponse<ArrayList<DongMsgNotiEntity>, String> rst = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<ArrayList<DongMsgNotiEntity>, String>>() {}.getType());
            // A body that parses to null, or a StatsCode other than 200, leaves the rows
            // unchanged. A toast appears only when there is a parsed response to carry a message.
            if (rst == null || rst.StatsCode != 200) {
                if (rst != null) {
                    ToastUtil.show(activity, rst.Message);
                }
                return;
            }
            if (rst.Data != null) {
                // Each server entry replaces the local row with the same Statictype. Entries whose
                // type matches no row are dropped. Example: {Statictype 2, empty Name, UnReadCount
                // 4} takes the name 赞 and replaces row index 1.
                for (DongMsgNotiEntity entity : rst.Data) {
                    for (int i = 0; i < activity.notiList.size(); i++) {
                        if (activity.notiList.get(i).Statictype == entity.Statictype) {
                            // A blank server name is filled from the seeded row, so the label
                            // survives the swap.
                            if (entity.Name == null || entity.Name.length() == 0) {
                                entity.Name = activity.notiList.get(i).Name;
                            }
                            activity.notiList.set(i, entity);
                        }
                    }
                }
            }
            activity.adapter.setData(activity.notiList);
        }

        @Override
        public void onException(BaseException e, int taskId) {
            activity.listView.stopRefresh();
        }

        @Override
        public void onCancel() {
            activity.listView.stopRefresh();
        }
    }

    /** Pulling down asks for the counts again; there are no further pages. */
    static class NotiRefreshListener implements PullToRefreshListView.RefreshListener {
        private final DongMsgNotificationActivity activity;

        NotiRefreshListener(DongMsgNotificationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            ApiClient.request(activity, 848, null, activity.requestListener, false);
        }

        @Override
        public void onLoadMore() {
            activity.listView.stopLoadMore();
        }
    }

    /** Comments (1) open the reviews list, likes (2) the praise list, fans (3) the new fans. */
    static class NotiItemClickListener implements AdapterView.OnItemClickListener {
        private final DongMsgNotificationActivity activity;

        NotiItemClickListener(DongMsgNotificationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions count the list's header views, so subtracting them gives the row index.
            // Example: with one header, position 1 becomes index 0, the comments row. Taps on
            // headers or past the rows are ignored.
            int index = position - activity.listView.getHeaderViewsCount();
            if (index < 0 || index >= activity.notiList.size()) {
                return;
            }
            DongMsgNotiEntity entity = activity.notiList.get(index);
            // The count is cleared only in memory; the next task 848 response overwrites it.
            entity.UnReadCount = 0;
            activity.adapter.notifyDataSetChanged();
            switch (entity.Statictype) {
                case 1:
                    activity.startActivity(new Intent(activity, CircleReviewsActivity.class));
                    break;
                case 2:
                    activity.startActivity(new Intent(activity, CirclePraiseActivity.class));
                    break;
                case 3:
                    // The fans screen receives the row's MiniId and MaxId as taken from the server
                    // entry.
                    ActivityNavigator.startCircleFans(activity, entity.MiniId, entity.MaxId);
                    break;
            }
        }
    }
}
