/*
 * Android screen for picking friends to invite into a group. The group id comes from the intent.
 * getData fetches the friend list through GroupUserApi, and OperateData parses it with Gson into
 * mData, which the list adapter shows. The search box filters mData by name into tempData. Tapping
 * a row toggles the entity's isSelected flag and its presence in selData, then posts
 * REFRESH_SELECT_DATA so the Handler redraws the bottom bar and avatar grid. The invite button
 * joins the selection into a "GroupUserId|GroupUserType" list and sends it with InviteUser. InitUI
 * must run before InitData, because InitData sets adapters on views found there and every callback
 * posts to the handler created there.
 */
package com.dortavel.dongdongbroker.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupUserApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.AllAtentionEntity;
import com.dortavel.entity.group.AttentionList;
import com.dortavel.module.group.InviteMembersAdapter;
import com.dortavel.module.group.GroupAvatarAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;

public class GroupInviteMembersActivity extends BaseActivity {
    private static final String TAG = "GroupInviteMembersActivity";
    private final int SEARCH_USER = 3;
    //更新选择人
    public static final int REFRESH_SELECT_DATA = 5;
    //搜索入口
    LinearLayout llyt_search;
    //文字搜索框
    LinearLayout llyt_input;
    //取消搜索按钮
    FontTextView tv_cancel;
    //用户列表
    PullToRefreshListView lv_user_list;
    /**
     * Created in InitData. The text watcher, item clicks and OperateData all dereference it.
     */
    InviteMembersAdapter mAdapter;
    //好友列表
    ArrayList<AllAtentionEntity> mData = new ArrayList<>();
    //已选择的人
    ArrayList<AllAtentionEntity> selData = new ArrayList<>();
    //底部选择的人部分
    RelativeLayout rlyt_sel_members;
    //选择人重icon的grid
    HeightBasedGridView gv_imgs;
    //确认选择按钮
    Button btn_invite;
    //搜索框文字部分
    EditText et_text;
    //群组的id
    private int GroupId;
    //图片适配器
    GroupAvatarAdapter picAdapter;
    HorizontalScrollView hsv_image;
    /**
     * Message codes: REFRESH_SELECT_DATA redraws the selection bar; 1 ends the refresh spinner
     * after a successful load; 2 re-enables the header and ends the spinner after a failure.
     */
    Handler handler;
    protected InputMethodManager imm;
    /**
     * Reused buffer for search results. It is cleared when search opens or is cancelled and before
     * each refilter, and the adapter is handed this same list object each time.
     */
    ArrayList<AllAtentionEntity> tempData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite_members);
        InitUI();
        InitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard using the search field's window token.
        imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0); //强制隐藏键盘
    }

    private View llyt_empty;
    private ImageButton imgbtn_back;
    private FontTextView tv_title;

    private void InitUI() {
        llyt_empty = findViewById(R.id.llyt_empty);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        llyt_search = (LinearLayout) findViewById(R.id.llyt_search);
        llyt_input = (LinearLayout) findViewById(R.id.llyt_input);
        tv_cancel = (FontTextView) findViewById(R.id.tv_cancel);
        et_text = (EditText) findViewById(R.id.et_text);
        lv_user_list = (PullToRefreshListView) findViewById(R.id.lv_user_list);
        rlyt_sel_members = (RelativeLayout) findViewById(R.id.rlyt_sel_members);
        btn_invite = (Button) findViewById(R.id.btn_invite);
        gv_imgs = (HeightBasedGridView) findViewById(R.id.gv_imgs);
        hsv_image = (HorizontalScrollView) findViewById(R.id.hsv_image);

        imgbtn_back.setOnClickListener(clickListener);
        llyt_search.setOnClickListener(clickListener);
        llyt_input.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
        btn_invite.setOnClickListener(clickListener);

        // Pull-down is off and load-more is on only until the first response. getData's callbacks
        // swap both, so pull-to-refresh becomes usable only after the initial load finishes.
        lv_user_list.setHeaderEnabled(false);
        lv_user_list.setLoadMoreEnabled(true);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        lv_user_list.setRefreshListener(new PullToRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down reload passes false for both flags, whereas the first load from
                // InitData passes true.
                getData(false, false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        //输入框输入变化监听，同时进行搜索
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field and trims it, so a query of only spaces counts as empty and
                // restores the full mData list.
                String text = et_text.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    mAdapter.setMembers(mData);
                    return;
                }
                tempData.clear();
                // Matching is a case-sensitive substring test: "Li" matches "Lily" and "Ali" but
                // not "lily".
                for (AllAtentionEntity entity : mData
                        ) {
                    if (entity.FriendName.contains(text)) {
                        tempData.add(entity);
                    }
                }
                mAdapter.setMembers(tempData);
            }
        });
        //对列表中的人的选择进行处理
        //已在群中的人点击无响应，已经选择了则取消选择，否则选择
        lv_user_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is the list position minus one, so the first data row, at
                // position 1, reads item 0.
                AllAtentionEntity entity = (AllAtentionEntity) mAdapter.getItem(position - 1);
                // Rows with a non-positive FriendId, and friends already in the group, ignore
                // taps.
                if (null != entity && entity.FriendId > 0) {
                    if (entity.IsJoinedGroup) {
                        return;
                    }
                    // The entity's isSelected flag is kept in step with its membership in selData.
                    // contains and remove compare through AllAtentionEntity's equals.
                    if (entity.isSelected) {
                        entity.isSelected = false;
                        if (selData != null) {
                            selData.remove(entity);
                        }
                    } else {
                        entity.isSelected = true;
                        if (!selData.contains(entity)) {
                            selData.add(entity);
                        } else {
                            ActivityNavigator.showToast(GroupInviteMembersActivity.this, "已选中该用户");
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // The bar redraw goes through the handler instead of being done inline, so
                    // taps and search cancel share one code path.
                    handler.sendEmptyMessage(REFRESH_SELECT_DATA);
                }
            }

        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case REFRESH_SELECT_DATA:
                        if (selData.size() > 0) {
                            rlyt_sel_members.setVisibility(View.VISIBLE);
                            // The button shows the count, e.g. the sure string followed by "(3)"
                            // for three picks. The whole bar is hidden when nothing is selected.
                            btn_invite.setText(getText(R.string.sure) + "(" + selData.size() + ")");
                        } else {
                            rlyt_sel_members.setVisibility(View.GONE);
                        }
                        // Width is 50dp per avatar, so three picks give 150dp converted to pixels.
                        // Height is a raw 50 pixels, since LayoutParams takes pixels. Scrolling to
                        // the right end keeps the newest avatar visible.
                        int grid_width = DensityUtil.dpToPx(GroupInviteMembersActivity.this, 50.0F) * selData.size();
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(grid_width, 50);
                        gv_imgs.setLayoutParams(params);
                        hsv_image.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        picAdapter.setEntities(selData);
                        break;
                    case 1:

                        lv_user_list.finishRefresh();

                        break;

                    case 2:
                        lv_user_list.setHeaderEnabled(true);
                        lv_user_list.finishRefresh();
                        break;
                }
            }

        };
    }

    //判断是否在已选人群中
    private boolean isExistSelData(int FriendId) {
        if (selData != null) {
            for (int i = 0; i < selData.size(); i++) {
                if (selData.get(i).FriendId == FriendId) {
                    return true;
                }
            }
        }
        return false;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //点击返回按钮，关闭当前页面，同时关闭键盘
                case R.id.imgbtn_back:
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0); //强制隐藏键盘
                    finish();
                    break;
                // Opening search clears the filter buffer and swaps the search entry for the input
                // row. Setting the text to "" fires the watcher, which shows the full list; then
                // the keyboard is forced open.
                case R.id.llyt_search:
                    tempData.clear();
                    llyt_search.setVisibility(View.GONE);
                    llyt_input.setVisibility(View.VISIBLE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    et_text.requestFocus();
                    et_text.setText("");
                    imm.showSoftInput(et_text, InputMethodManager.SHOW_FORCED);
                    break;
                // Cancelling restores the full list and redraws the selection bar from selData,
                // which search does not change.
                case R.id.tv_cancel:
                    tempData.clear();
                    llyt_search.setVisibility(View.VISIBLE);
                    llyt_input.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.GONE);
                    et_text.setText("");
                    imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0); //强制隐藏键盘
                    mAdapter.setMembers(mData);
                    handler.sendEmptyMessage(REFRESH_SELECT_DATA);
                    break;
                case R.id.btn_invite:
                    String ids = "";
                    // With no selection, nothing is sent.
                    if (selData == null || selData.size() == 0) {
                        return;
                    }
                    // Example: picks with GroupUserId 7 type 1 and 9 type 2 produce "7|1,9|2". The
                    // first element has no leading comma.
                    for (int i = 0; i < selData.size(); i++) {
                        if (i == 0) {
                            ids = selData.get(i).GroupUserId + "|" + selData.get(i).GroupUserType;
                        } else {
                            ids += "," + selData.get(i).GroupUserId + "|" + selData.get(i).GroupUserType;
                        }
                    }
                    InviteUser(ids);
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog and sends the invite with a message built from the broker's user
     * name. On StatsCode 200 it toasts and closes the screen; otherwise it toasts the server
     * message. On error it only dismisses the dialog. Each callback first checks that the activity
     * is still valid before touching the UI.
     */
    final void InviteUser(String ids) {
        createLoadingDialog(this, "正在加载...");
        String brokerName = BrokerHelper.getBrokerInfo(this).getUserName();
        String desc = "我是" + brokerName + ",邀请您加入群";
        GroupUserApi.inviteUser(GroupId, desc, ids, new StringObserver() {
            @Override
            public void onNext(String json) {
                if (LifecycleUtils.isActivityInvalid(GroupInviteMembersActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
                Gson gson = new Gson();
                JsonResponse<Object, Object> response = gson.fromJson(json, new TypeToken<JsonResponse<Object, Object>>() {
                }.getType());
                if (response.StatsCode == 200) {
                        ActivityNavigator.showToast(GroupInviteMembersActivity.this, "邀请成功");
                        finish();
                } else {
                    ActivityNavigator.showToast(GroupInviteMembersActivity.this, response.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupInviteMembersActivity.this)) {
                    return;
                }
                cancleLoadingDialog();
            }
        });
    }

    private void InitData() {
        // Falls back to 0 when the intent carries no "GroupId" extra.
        GroupId = getIntent().getIntExtra("GroupId", 0);
        tv_title.setText("邀请新成员");
        mAdapter = new InviteMembersAdapter(this);
        lv_user_list.setAdapter(mAdapter);
        // The avatar adapter is given the selData list itself, and setEntities later passes the
        // same list.
        picAdapter = new GroupAvatarAdapter(this, selData);
        gv_imgs.setAdapter(picAdapter);
        getData(true, true);
    }

    /**
     * On success it turns pull-down on and load-more off, then hands the JSON to OperateData. On
     * failure it does the same toggling, posts message 2 and shows a network error.
     */
    final void getData(boolean isInit, boolean isRefresh) {
        GroupUserApi.getFriendList(GroupId, isRefresh, new StringObserver() {
            @Override
            public void onNext(String json) {
                if (LifecycleUtils.isActivityInvalid(GroupInviteMembersActivity.this)) {
                    return;
                }
                lv_user_list.setHeaderEnabled(true);
                lv_user_list.setLoadMoreEnabled(false);
                OperateData(json);
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupInviteMembersActivity.this)) {
                    return;
                }
                lv_user_list.setHeaderEnabled(true);
                lv_user_list.setLoadMoreEnabled(false);
                handler.sendEmptyMessage(2);
                NetworkUtil.showNetworkError(GroupInviteMembersActivity.this);
            }
        });

    }

    /**
     * Returns 1 when a non-empty friend list replaced mData, otherwise 0. A null or empty list on
     * a 200 response keeps the previous mData on screen.
     */
    final int OperateData(String json) {
        Gson gson = new Gson();
        JsonResponse<AttentionList, String> response = gson.fromJson(json, new TypeToken<JsonResponse<AttentionList, String>>() {
        }.getType());
        int hasData = 0;
        if (response.StatsCode == 200) {
            if (response.Data.FriendList != null && response.Data.FriendList.size() != 0) {
                mData.clear();
                mData.addAll(response.Data.FriendList);
                // The current selection is passed along with the new list so the adapter can mark
                // the chosen rows.
                mAdapter.setMembersWithSelection(mData, selData);
                hasData = 1;
            }
            // The empty view is attached only after a 200 response, and message 1 then ends the
            // refresh. A non-200 response instead toasts the server message and posts 2.
            lv_user_list.setEmptyView(llyt_empty);
            handler.sendEmptyMessage(1);
        } else {
            ActivityNavigator.showToast(this, response.Message);
            handler.sendEmptyMessage(2);
        }
        return hasData;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also hides the keyboard when the screen leaves the foreground, not only on back or
        // destroy.
        imm.hideSoftInputFromWindow(et_text.getWindowToken(), 0); //强制隐藏键盘

    }
}
