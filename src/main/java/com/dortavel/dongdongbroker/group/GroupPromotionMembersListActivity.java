/*
 * Lists the users enrolled in a promotion, loading one page at a time into a ListView. onCreate
 * asks for the first page, and the scroll listener asks for the next one whenever the last row
 * comes into view. loadPage and membersListener share the loading, hasMore and pageIndex flags,
 * which prevent overlapping requests and any request after the end. MemberAdapter draws each row
 * from members: it marks the group admin and, for the publisher, shows the phone number and dials
 * it on a tap.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.api.GroupActivityApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.EncrollUser;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与者列表: everyone enrolled in the group promotion "activityId", page by page
 * (GroupActivityApi.getEnrollUserList). The group's admin ("GroupAdminUserId") is marked; when
 * "isSelf" (the publisher, and the promotion asks for phone numbers) each row shows the phone,
 * and a tap dials it.
 */
public class GroupPromotionMembersListActivity extends BaseActivity {
    private int activityId;
    private boolean isSelf;
    private int groupAdminUserId;
    /**
     * The next page to request. It moves forward only after a non-empty page arrives, so a failed
     * or empty page is never skipped.
     */
    private int pageIndex = 1;
    /**
     * True while a request is in flight. onScroll fires many times near the bottom, and this flag
     * keeps those calls from sending duplicate requests.
     */
    private boolean loading;
    /**
     * Once false it never becomes true again. An error, a non-200 code or an empty page all end
     * paging for the life of this screen.
     */
    private boolean hasMore = true;
    private final List<EncrollUser> members = new ArrayList<>();
    private MemberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_promotion_members);
        activityId = getIntent().getIntExtra("activityId", 0);
        isSelf = getIntent().getBooleanExtra("isSelf", false);
        groupAdminUserId = getIntent().getIntExtra("GroupAdminUserId", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("参与者列表");
        findViewById(R.id.tv_action).setVisibility(View.GONE);
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView lv_members = (ListView) findViewById(R.id.lv_members);
        adapter = new MemberAdapter();
        lv_members.setAdapter(adapter);
        lv_members.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first page is loaded from onCreate, so an empty list does not trigger a load
                // here. For example, with 20 rows, the first visible at 12 and 8 visible, 12 + 8 =
                // 20 ≥ 20, which triggers a load.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        // An earlier request still pending, or a reached end, makes this call do nothing.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        GroupActivityApi.getEnrollUserList(activityId, pageIndex, membersListener);
    }

    private final StringObserver membersListener = new StringObserver() {
        @Override
        public void onNext(String str) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionMembersListActivity.this)) {
                return;
            }
            // Cleared before parsing, so every later branch leaves the next scroll free to request
            // again.
            loading = false;
            JsonResponse<List<EncrollUser>, Object> json = new Gson().fromJson(str,
                    new TypeToken<JsonResponse<List<EncrollUser>, Object>>() {
                    }.getType());
            // On a non-200 answer, paging stops and the rows already loaded stay on screen.
            if (json.StatsCode != 200) {
                hasMore = false;
                ActivityNavigator.showToast(GroupPromotionMembersListActivity.this, json.Message);
                return;
            }
            // An empty page marks the end. If page 3 comes back empty, pageIndex stays 3 and no
            // further request is sent.
            if (json.Data == null || json.Data.isEmpty()) {
                hasMore = false;
            } else {
                members.addAll(json.Data);
                pageIndex++;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionMembersListActivity.this)) {
                return;
            }
            // Both flags are reset on error, so this screen does not retry after a network
            // failure.
            loading = false;
            hasMore = false;
            NetworkUtil.handleNetworkError(GroupPromotionMembersListActivity.this);
        }
    };

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public EncrollUser getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since rows are only ever appended.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so every field below must be set for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(GroupPromotionMembersListActivity.this)
                        .inflate(R.layout.listitem_promotion_member, parent, false);
            }
            final EncrollUser user = getItem(position);
            ImageView iv_face = (ImageView) convertView.findViewById(R.id.iv_member_face);
            Glide.with(GroupPromotionMembersListActivity.this).load(user.UserFace)
                    .placeholder(R.drawable.ic_user_man_head).into(iv_face);
            ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(user.UserName);
            ((TextView) convertView.findViewById(R.id.tv_member_desc)).setText(user.UserDesc);
            // Marks the row whose user id equals the admin id passed in. With the default of 0, a
            // row is marked only for a user whose id is 0.
            convertView.findViewById(R.id.iv_owner).setVisibility(user.UserId == groupAdminUserId ? View.VISIBLE : View.GONE);
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_member_phone);
            // The else branch hides the phone and clears the click listener. Without it, a
            // recycled row could show and dial another member's number.
            if (isSelf && !TextUtils.isEmpty(user.PhoneNumber)) {
                tv_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(user.PhoneNumber);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the final row user captured for this binding, not whatever the view
                        // is bound to later.
                        ActivityNavigator.dialPhone(GroupPromotionMembersListActivity.this, user.PhoneNumber);
                    }
                });
            } else {
                tv_phone.setVisibility(View.GONE);
                convertView.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
