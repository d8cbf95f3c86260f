/*
 * Shows a paged, pull-to-refresh list of either the people a user follows or that user's fans,
 * chosen by the intent extras "FOLLOW", "userId" and "userType". onCreate wires the views first,
 * then initData sets the title and decides whether the list belongs to the logged-in user. It
 * builds the adapter over fansList and calls loadFans, which sends request 915 for followed users
 * or 914 for fans, with the keyword, page and circle-type filters. Row actions arrive through
 * refresh(): code 998 stores the row index and opens the unfollow confirmation, and 999 stores the
 * index and follows at once. followUser and unfollowUser read those stored indexes from fansList,
 * so an index must be set before its request is built.
 */
package com.dortavel.dongcircle.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongcircle.module.FansListAdapter;
import com.dortavel.dongcircle.module.PopupListAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FansEntity;
import com.dortavel.util.LogUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.TwoButtonDialog;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关注与粉丝列表
 */
@SuppressLint("InflateParams")
public class DongCircleContactsActivity extends BaseActivity {
    /**
     * The popup view and its labels are rebuilt on every showPopup call, so these hold only the
     * most recently opened popup.
     */
    View popupView;
    List<String> popupItems;
    // View

    PopupWindow menuPopup;
    private ListView popupListView;
    Context context;
    private ImageView backButton;
    ImageView arrowImage;
    FontTextView titleView;
    PullToRefreshListView listView;
    EditText keywordEdit;
    LinearLayout searchLayout;
    LinearLayout emptyLayout;
    LinearLayout emptyAttentionLayout;
    private LinearLayout attentionLayout;
    // Tips Dialog
    TwoButtonDialog confirmDialog;
    // Data
    boolean isFollowMode = false;
    /**
     * fansList is the list handed to FansListAdapter, and the follow and unfollow requests look up
     * rows in it by the stored index.
     */
    ArrayList<FansEntity> fansList = new ArrayList<FansEntity>();
    ArrayList<FansEntity> filteredFans = new ArrayList<FansEntity>();
    private int userId = 0;
    private int userType = 0;
    // Adapter
    FansListAdapter adapter;
    /**
     * True when the intent's userId and userType both match the logged-in user; loadFans then
     * sends 0/0 instead of the other user's id and type.
     */
    boolean isSelf = true;
    // Paging
    int pageIndex = 0;
    int pageSize = 20;
    /**
     * Re-read and trimmed from keywordEdit on each loadFans, so a search of only spaces is sent as
     * "".
     */
    String keyword = "";
    /**
     * Sent as UserCircleType; it starts at 0.
     */
    int circleType = 0;
    // Handler
    Handler handler;
    // Follow
    int unfollowIndex = 0, followIndex = 0;
    // Const
    boolean firstLoad = true;
    // Listeners
    private View.OnClickListener clickListener = new ContactsClickListener(this);
    /**
     * Shared by both the follow (901) and unfollow (910) requests.
     */
    private RequestListener requestListener = new ContactsRequestListener(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window closes the filter popup and clears the arrow's selected state
        // so the arrow matches the closed popup; the null check covers the time before showPopup
        // has run once.
        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                arrowImage.setSelected(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_contacts);
        context = this;
        // initViews must run before initData, which writes to titleView and arrowImage and sets
        // the adapter on listView.
        initViews();
        initData();
    }

    @SuppressLint("HandlerLeak")
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.imgbtn_back);
        arrowImage = (ImageView) findViewById(R.id.imgView_arrows);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        keywordEdit = (EditText) findViewById(R.id.edt_keyword);
        searchLayout = (LinearLayout) findViewById(R.id.llyt_search_click);
        emptyAttentionLayout = (LinearLayout) findViewById(R.id.llyt_empty_attention);
        emptyLayout = (LinearLayout) findViewById(R.id.llyt_empty);
        attentionLayout = (LinearLayout) findViewById(R.id.llyt_attention);
        // Items Click
        backButton.setOnClickListener(clickListener);
        attentionLayout.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        arrowImage.setOnClickListener(clickListener);
        searchLayout.setOnClickListener(clickListener);
        // List
        listView = (PullToRefreshListView) findViewById(R.id.lv_dong_circle_contacts);// 联系人列表
        // The list starts with pull-to-refresh only; loading more by pulling up is off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // Clicks
        listView.setOnItemClickListener(new ContactsItemClickListener(this));
        listView.setmListViewListener(new ContactsListViewListener(this));

        // TextWatcher
        keywordEdit.addTextChangedListener(new KeywordWatcher(this));
        // Handler
        handler = new ContactsHandler(this);
        // Dialog
        initDialog();
    }

    /**
     * 初始化对话框
     */
    private void initDialog() {
        // One confirmation dialog is created here and reused for every unfollow prompt.
        confirmDialog = new TwoButtonDialog(this, com.dortavel.common.R.style.notitle_dialog, "是否取消关注", "确定", "取消");
        confirmDialog.setListener(new ConfirmCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 returning RESULT_OK reloads the list.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // 刷新列表
            loadFans(1);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to true, so a missing extra shows the followed list; fans mode also hides the
        // filter arrow.
        isFollowMode = intent.getBooleanExtra("FOLLOW", true);
        userId = intent.getIntExtra("userId", 0);
        userType = intent.getIntExtra("userType", 0);
        if (isFollowMode) {
            titleView.setText("全部关注");
        } else {
            titleView.setText("粉丝");
            arrowImage.setVisibility(View.GONE);
        }
        // user comes from BaseActivity, and both id and type must match for the list to count as
        // the user's own.
        if (userId == user.getUserId() && userType == user.getUserType()) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        // Init Adapter
        adapter = new FansListAdapter(this, fansList, isFollowMode, isSelf);
        listView.setAdapter(adapter);
        // Load Data
        loadFans(1);
    }

    /**
     * isDialog is passed unchanged to FansRequestCallback, together with this activity.
     */
    private void loadFans(int isDialog) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        keyword = keywordEdit.getText().toString().trim();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("NickNameKeyWord", keyword);
        params.put("UserCircleType", circleType);
        LogUtil.e("dongdong", "isSelf:" + isSelf);
        // For the user's own list, OtherUserId and OtherUserType are sent as 0; for anyone else,
        // the intent's id and type are sent.
        if (isSelf == true) {
            params.put("OtherUserId", 0);
            params.put("OtherUserType", 0);
        } else {
            params.put("OtherUserId", userId);
            params.put("OtherUserType", userType);
        }
        LogUtil.e("dongdong", "OtherUserId:" + params.get("OtherUserId"));
        LogUtil.e("dongdong", "OtherUserType:" + params.get("OtherUserType"));
        // 915：获取关注列表，914：获取粉丝列表
        int CallTossType = 0;
        if (isFollowMode) {
            CallTossType = 915;
        } else {
            CallTossType = 914;
        }
        ApiClient.request(getApplicationContext(), CallTossType, params, new FansRequestCallback(this, isDialog), false);
    }

    // Follow
    private void followUser() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // ConcertUserString is "type|id", e.g. UserType 2 and UserId 57 give "2|57".
        params.put("ConcertUserString", fansList.get(followIndex).UserType + "|" + fansList.get(followIndex).UserId);
        // 关注
        ApiClient.request(getApplicationContext(), 901, params, requestListener, false);
    }

    /**
     * 取消关注
     */
    final void unfollowUser() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Same "type|id" format as followUser, but taken from the row at unfollowIndex and sent as
        // request 910.
        params.put("ConcertUserString", fansList.get(unfollowIndex).UserType + "|"
                + fansList.get(unfollowIndex).UserId);
        // 取消关注
        ApiClient.request(getApplicationContext(), 910, params, requestListener, false);
    }

    @Override
    public void refresh(Object... params) {
        // params[0] is the action code and params[1] the row index, both parsed from their string
        // form. For example refresh(998, 3) stores 3 and asks for confirmation, while any code
        // other than 998 or 999 does nothing.
        int action = Integer.parseInt(params[0].toString());
        int index = Integer.parseInt(params[1].toString());
        switch (action) {
            case 998:
                unfollowIndex = index;
                confirmDialog.show();// 确定是否需要取消关注
                break;
            case 999:
                followIndex = index;
                followUser();
                break;
        }
    }

    public void toggleKeyboard(Context context) {
        // toggleSoftInput flips the keyboard between shown and hidden rather than forcing one
        // state.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    private void showPopup(View arg0) {

        // Each call inflates a fresh view and builds a new adapter and PopupWindow.
        popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.activity_dongcircle_contacts_pop, null);
        popupListView = (ListView) popupView.findViewById(R.id.lvGroup);
        // 初始化popupList数据
        popupItems = new ArrayList<String>();
        // The four circle-type filter labels, in display order.
        popupItems.add("网  友");
        popupItems.add("经纪人");
        popupItems.add("新  房");
        popupItems.add("全  部");
        PopupListAdapter popupAdapter = new PopupListAdapter(this, popupItems);
        popupListView.setAdapter(popupAdapter);
        menuPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(false);

        // Giving the PopupWindow a background drawable lets the platform dismiss it on outside
        // touches and the back key.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with UNSPECIFIED gives the popup's natural width before it is shown, which the
        // offset below needs.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupView.getMeasuredWidth();
        // 弹窗相对标题水平居中
        int xOffset = -popupView.getMeasuredWidth() / 2 + titleView.getWidth() / 2;
        menuPopup.showAsDropDown(titleView, xOffset, 8);
        // The item listener is attached after the popup is already showing.
        popupListView.setOnItemClickListener(new PopupItemClickListener(this));
    }

}
