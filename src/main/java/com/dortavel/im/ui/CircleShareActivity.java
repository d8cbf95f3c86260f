/*
 * Base share screen that lets the user pick friends or groups and passes the choice to a
 * ShareDialog, together with the JSON payload and share type read from the launching Intent.
 * initView must run before initData, because initData binds adapters to list and grid views that
 * initView looks up. Friend search filters the in-memory list with a case-insensitive pattern and
 * posts a result code to the Handler. Checkbox changes come back through refresh with code 999.
 * Each live instance joins a static list and registers on EventBus, so exitShareActivity can
 * finish the whole share flow at once.
 */
package com.dortavel.im.ui;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FreeExpertTFGListEntity;
import com.dortavel.entity.FriendEntity;
import com.dortavel.entity.ShareOver;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.im.widget.ShareDialog;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CircleShareActivity extends BaseActivity {
    public CircleShareActivity mContext = this;
    protected EditText edt_keyword;
    protected TextView tv_cancel;
    protected FontTextView tv_action;
    protected Button btn_share;
    protected ListView lv_share_contacts;
    protected HorizontalScrollView hsv_image;
    protected HeightBasedGridView gv_imgs;
    protected LoadingView view_no_msg_data;
    /**
     * Full friend list that searches filter. setDataToRefresh() without a key reads list.size()
     * directly, so this must be set before that call.
     */
    public List<FriendEntity> list;
    public com.dortavel.im.module.ShareFriendAdapter mShareFriendAdapter;
    public com.dortavel.im.module.SelectMemberAdapter mGroupShareFriendAdapter;
    /**
     * Intent extra keys that initData reads. SHARE_JSON_DATA holds the content to share and
     * SHARE_TYPE holds its int type, which defaults to 0.
     */
    public static final String SHARE_JSON_DATA = "JSON_DATA";
    public static final String SHARE_TYPE = "SHARE_TYPE";
    /**
     * Message codes for the Handler. refresh sends REFRESH_SELECT_DATA after re-reading the
     * checked friends.
     */
    public static final int REFRESH_SELECT_DATA = 0X05;
    public static final int REFRESH_SELECT_GROUP_DATA = 0X06;
    public static final int REFRESH_SELECT_TFG_DATA = 0X07;


    protected RelativeLayout rlyt_sel_chat;
    protected LinearLayout llyt_search_click;
    protected Button btn_share_group;
    protected Button btn_share_freeexpert;

    protected String shareJsonData = "";
    protected int shareType = 0;
    /**
     * Results of the last keyword search. The list is cleared at the start of every search and
     * every reset.
     */
    protected LinkedList<FriendEntity> searchData = new LinkedList<FriendEntity>();
    /**
     * Checked friends. multShare and refresh replace this field with whatever getCheckedFriends
     * returns.
     */
    LinkedList<FriendEntity> selects = new LinkedList<FriendEntity>();
    public FriendEntity mShareFriendEntity;
    public GroupEntity mShareGroupEntity;
    public FreeExpertTFGListEntity mShareTFGEntity;
    /**
     * Groups chosen for the group share button. multShare clears this list once the dialog is
     * open.
     */
    protected LinkedList<GroupEntity> selectGroupList = new LinkedList<>();
    protected LinkedList<FreeExpertTFGListEntity> selectTFGList = new LinkedList<>();
    public int count = 0;
    AlertDialog mAlreadyDialog;
    /**
     * Static registry of open share screens. onCreate adds each instance and onDestroy removes it,
     * so the list keeps strong references to the activities until then.
     */
    public static ArrayList<Activity> ShareStageActivity = new ArrayList<Activity>();

    public View.OnClickListener mClickListener = new CircleShareClickListener(this);

    protected TextWatcher mTextWatcher = new CircleShareTextWatcher(this);

    @SuppressLint("HandlerLeak")
    protected Handler handler = new CircleShareHandler(this);

    /**
     * Matches any single character that is not an ASCII letter, an ASCII digit or a CJK ideograph
     * in U+4E00–U+9FA5. One match is enough to reject a search keyword, so "Li_3" is refused
     * because of "_".
     */
    private String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";// 只能输入汉字字母数字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joining both the stage list and EventBus lets exitShareActivity close this screen either
        // directly or through the ShareOver event.
        ShareStageActivity.add(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareStageActivity.remove(this);
        if (mContext != null) {
            // Clears Glide's in-memory image cache for the whole process whenever a share screen
            // is destroyed.
            Glide.get(mContext).clearMemory();
        }
        // Matches the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    protected void initHeader() {

    }

    /**
     * Looks up only the views shared by every share screen. Fields such as edt_keyword and
     * btn_share stay null here. It also builds the already-shared dialog that
     * showAlreadyShareDialog reuses.
     */
    protected void initView() {
        com.dortavel.common.util.LogUtils.logError("ShareLog", "父类 initView");
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        lv_share_contacts = (ListView) findViewById(R.id.lv_share_contacts);
        rlyt_sel_chat = (RelativeLayout) findViewById(R.id.rlyt_sel_chat);

        hsv_image = (HorizontalScrollView) findViewById(R.id.hsv_image);
        gv_imgs = (HeightBasedGridView) findViewById(R.id.gv_imgs);
        tv_cancel.setOnClickListener(mClickListener);
        createAlreadyShareDialog();
    }


    /**
     * A missing SHARE_JSON_DATA leaves shareJsonData null, and a missing SHARE_TYPE gives 0. The
     * selection grid starts with the current selects list.
     */
    protected void initData() {
        com.dortavel.common.util.LogUtils.logError("ShareLog", "父类 initData");
        Intent intent = getIntent();
        shareJsonData = intent.getStringExtra(SHARE_JSON_DATA);
        shareType = intent.getIntExtra(SHARE_TYPE, 0);
        mShareFriendAdapter = new com.dortavel.im.module.ShareFriendAdapter(mContext);
        lv_share_contacts.setAdapter(mShareFriendAdapter);
        mGroupShareFriendAdapter = new com.dortavel.im.module.SelectMemberAdapter<FriendEntity>(mContext, selects);
        gv_imgs.setAdapter(mGroupShareFriendAdapter);
    }


    /**
     * 分享到多个页面
     *
     * @param id
     */
    final void multShare(int id) {
        // openClickSwitch is checked first and cleared before dispatch, so repeat taps return
        // early until something sets it true again. When the device is offline, the method returns
        // before clearing it.
        if (!openClickSwitch) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            return;
        }
        openClickSwitch = false;
        switch (id) {
            case R.id.btn_share:
                selects = mShareFriendAdapter.getCheckedFriends();
                if (selects.size() <= 0) {
                    ActivityNavigator.showToast(mContext, "请选择至少一个分享对象！");
                    return;
                }
                ArrayList<String> members = new ArrayList<>();
                ArrayList<UserNimInfoEntity> nimUserInfoList = new ArrayList<>();
                // Each selected friend's NeteaseId becomes a P2P target. A friend whose UID
                // contains "T" still becomes a target but adds no UserNimInfoEntity, so with three
                // picks, one of them "T12", members has 3 entries and nimUserInfoList has 2.
                for (FriendEntity fe : selects) {
                    members.add(fe.NeteaseId);
                    if (fe.UID.contains("T")) {
                        continue;
                    }
                    UserNimInfoEntity nimInfoEntity = new UserNimInfoEntity();
                    nimInfoEntity.UserId = fe.FriendId;
                    nimInfoEntity.UserType = fe.FriendUserType;
                    nimInfoEntity.AppSource = fe.AppSource;
                    nimUserInfoList.add(nimInfoEntity);
                }
                showShareContentDialog(members, SessionTypeEnum.P2P.getValue(), nimUserInfoList);
                // With exactly one recipient, that friend is kept in mShareFriendEntity. With
                // several, the field keeps its earlier value.
                if (selects.size() == 1) {
                    mShareFriendEntity = selects.getLast();
                }
                // The dialog received the separate members list, so clearing selects does not
                // change its recipients.
                selects.clear();
                mShareFriendAdapter.notifyDataSetChanged();

                break;
            case R.id.btn_share_group:
                if (selectGroupList.size() <= 0) {
                    ActivityNavigator.showToast(mContext, "请选择至少一个群组！");
                    return;
                }
                ArrayList<String> groupAccIds = new ArrayList<>();
                ArrayList<UserNimInfoEntity> groupNimUserInfoList = new ArrayList<>();
                for (GroupEntity fe : selectGroupList) {
                    // Team account IDs are "T" plus the tribe id, so TribeId 508 becomes "T508".
                    // The info list passed for groups stays empty.
                    groupAccIds.add("T" + fe.TribeId);
                }
                showShareContentDialog(groupAccIds, SessionTypeEnum.Team.getValue(), groupNimUserInfoList);
                if (selectGroupList.size() == 1) {
                    mShareGroupEntity = selectGroupList.getLast();
                }
                selectGroupList.clear();
                break;
        }
    }

    /***
     * nimInfoList中的UserType、AppSource字段已由调用方填充
     *
     * @param members
     * @param type
     * @param nimInfoList
     */
    private void showShareContentDialog(ArrayList<String> members, int type, ArrayList<UserNimInfoEntity> nimInfoList) {
        // The dialog is sized after show(): screen width minus 82dp, with wrapped height. For
        // example, at 1080px width and density 3, 82dp is 246px, giving a width of 834px.
        ShareDialog dialog = new ShareDialog(mContext, shareJsonData, shareType, members, type, mOnSelectListener, nimInfoList);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (screenWidth - DensityUtil.dpToPx(mContext, 82));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 数据更新
     *
     * @param key
     */
    public void setDataToRefresh(String key) {
        // Does nothing until initData has created the adapter.
        if (mShareFriendAdapter != null) {
            Pattern patten = Pattern.compile(regEx);
            Matcher matcher = patten.matcher(key);
            if (matcher.find()) {
                ActivityNavigator.showToast(mContext, "关键字不能有特殊字符");
                return;
            }
            searchData.clear();
            mShareFriendAdapter.clearFriends();
            // With a null or empty list, the adapter stays cleared and no Handler message is sent.
            if (list != null && list.size() > 0) {
                // The key is compiled only after the character check, so it contains no regex
                // metacharacters. It matches as a case-insensitive substring, so "li" finds "Li
                // Ming". An empty key passes the check and matches every name.
                Pattern pattern = Pattern.compile(key, Pattern.CASE_INSENSITIVE);
                for (int i = 0; i < list.size(); i++) {
                    try {
                        Matcher m = pattern.matcher(list.get(i).FriendName);
                        if (m.find()) {
                            searchData.add(list.get(i));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                mShareFriendAdapter.setSearchKey(key);
                mShareFriendAdapter.addFriends(searchData);
                // Sends what=0 when at least one friend matched and what=1 when none did.
                if (searchData.size() > 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Resets the list to every friend with no highlight key. It sends the same 0 or 1 codes as the
     * keyword search.
     */
    public void setDataToRefresh() {
        if (mShareFriendAdapter != null) {
            searchData.clear();
            mShareFriendAdapter.clearFriends();
            mShareFriendAdapter.setSearchKey("");
            mShareFriendAdapter.addFriends(list);
            if (list.size() > 0) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 显示输入法
     *
     * @param context
     */
    public void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard, so it hides the keyboard if it is already showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        // 隐藏输入法
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Callback handed to every ShareDialog this screen opens.
     */
    public com.dortavel.im.widget.ShareDialog.ShareDialogCallback mOnSelectListener = new CircleShareSwitchListener(this);

    private LayoutInflater mLayoutInflater;
    private View vPopunwind = null;

    /**
     * Built once from initView and reused for every later showAlreadyShareDialog call.
     */
    private void createAlreadyShareDialog() {
        mLayoutInflater = getLayoutInflater();
        vPopunwind = mLayoutInflater.inflate(R.layout.view_already_share_dialog, null, false);
        mAlreadyDialog = new AlertDialog.Builder(this).setTitle(null).setView(vPopunwind).create();
    }

    /**
     * 打开已分享弹窗
     */
    final void showAlreadyShareDialog() {
        // If initView never ran, the dialog is null and only the delayed message goes out.
        if (mAlreadyDialog != null) {
            mAlreadyDialog.show();
            WindowManager.LayoutParams params = mAlreadyDialog.getWindow().getAttributes();
            params.width = (screenWidth - DensityUtil.dpToPx(mContext, 82));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mAlreadyDialog.getWindow().setAttributes(params);
        }
        // Posts what=3 two seconds later, whether or not the dialog was shown.
        handler.sendEmptyMessageDelayed(3, 2 * 1000);
    }

    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        // params[0] must be non-null and parse as an int, or parseInt throws
        // NumberFormatException. Code 999 re-reads the checked count and the checked friends.
        if (Integer.parseInt(params[0].toString()) == 999) {
            count = mShareFriendAdapter.getCheckedCount();
            selects = mShareFriendAdapter.getCheckedFriends();
            handler.sendEmptyMessage(REFRESH_SELECT_DATA);
        }
    }

    /**
     * Posts ShareOver first so subscribed instances finish, then finishes each registered activity
     * directly. finish() does not run onDestroy synchronously, so the loop is not disturbed by
     * removals. clear() leaves those later removals with nothing to do.
     */
    public static void exitShareActivity() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ShareOver());
        if (ShareStageActivity.size() > 0) {
            for (Activity mActivity : ShareStageActivity) {
                mActivity.finish();
            }
            ShareStageActivity.clear();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void finishShare(ShareOver over) {
        finish();
    }

}
