/*
 * Shows one group activity's details, fetched by the id passed in the launching intent, and lets a
 * member enroll or withdraw while the group owner can edit or cancel the activity. onCreate builds
 * the views, registers a refresh receiver and starts the detail request. detailsRequestListener
 * parses the reply, keeps both the entity and the raw JSON, and calls updateUIInfo, which paints
 * the text, pictures, member grid and the status-dependent buttons. Clicks route through onClick
 * to three request observers, whose replies patch the entity in place, mirror changes into
 * AppContext and send broadcasts. The isSigning and isCancling flags stop a second request from
 * starting while one is pending.
 */
package com.dortavel.dongdongbroker.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.dortavel.api.GroupActivityApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.StringObserver;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.DateUtils;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.EncrollUser;
import com.dortavel.entity.group.GroupPromotionDetailsEntity;
import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.entity.group.PromotionPic;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FilletImageView;

import java.util.HashMap;
import java.util.List;

public class GroupPromotionDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, used as the Context for toasts, navigation, dialogs and view inflation.
     */
    GroupPromotionDetailsActivity mContext = this;
    CommonDialog commonDialog;
    public static final String TAG = "PromotionDetailsActivity";

    private ImageView iv_pic;
    private ImageView iv_state;
    ImageView iv_hassign;
    private TextView tv_from;
    TextView tv_promotion_info;
    TextView tv_open;
    private GridView bgv_members;
    private ScrollView sv_info;
    private LinearLayout llyt_edit;
    private LinearLayout llyt_sign;
    LinearLayout llyt_telnum;
    private LinearLayout llyt_memberlist;
    private LinearLayout llyt_pics;
    /**
     * Full-size image URLs in list order, filled by dealPics; the array index matches the page
     * number each picture's click handler passes to the image viewer.
     */
    String[] pics;
    /**
     * Comma-joined URLs built by getImageSrc; in this class it is only logged.
     */
    private String listImgSrc;

    private TextView tv_promotionname, tv_promotiontime, tv_promotiontime_end, tv_promotionlocation, tv_promotionmem;
    TextView tv_enrollcount;

    private TextView tv_edit_promotion;

    TextView tv_cancle_promotion;

    Button btn_sign;
    private EditText et_telnum;
    private boolean IsShare = true;
    /**
     * Stays null until the first successful detail response, which is why onClick and
     * isLoadSuccess check it before using any field.
     */
    GroupPromotionDetailsEntity groupPromotionDetailEntity;
    MemberAdapter adapter;
    /**
     * True when the current user's id equals GroupUserId; onClick ANDs it with IsNeedPhone to
     * build the flag passed to the member list screen.
     */
    private boolean isSelf;
    /**
     * Read from the "activityId" extra and 0 when the extra is missing; every request in this
     * class uses it.
     */
    int ActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_promotion_details);
        initUI();
        regist();
        initData();
    }

    private void regist() {
        // Either action triggers the same full reload through getData.
        IntentFilter filter = new IntentFilter("action_refresh_group_activity");
        filter.addAction("action_login");
        registerReceiver(registerReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IsShare = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver call made in regist during onCreate.
        unregisterReceiver(registerReceiver);
        // Cancels the three action observers; the detail observer is not cancelled here, and its
        // callbacks rely on their lifecycle check instead.
        deleteRequestListener.cancel();
        EnrollRequestListener.cancel();
        cancleRequestListener.cancel();
    }

    private BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving once the activity reports itself invalid are ignored, so no
            // request starts for a dead screen.
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }
            // A reload rebuilds the whole screen from the server, replacing local edits such as an
            // incremented enroll count.
            getData();
        }
    };

    private void initUI() {
        sv_info = (ScrollView) findViewById(R.id.sv_info);
        findViewById(R.id.imgbtn_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("活动详情");

        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to the icon's intrinsic size first.
        tv_action.setText(null);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_promotion_share);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_action.setCompoundDrawables(drawable, null, null, null);
        tv_action.setVisibility(View.GONE);
        tv_promotionname = (TextView) findViewById(R.id.tv_promotionname);
        tv_promotiontime = (TextView) findViewById(R.id.tv_promotiontime);
        tv_promotiontime_end = (TextView) findViewById(R.id.tv_promotiontime_end);
        tv_promotionlocation = (TextView) findViewById(R.id.tv_promotionlocation);
        tv_promotionmem = (TextView) findViewById(R.id.tv_promotionmem);
        tv_promotion_info = (TextView) findViewById(R.id.tv_promotion_info);
        tv_from = (TextView) findViewById(R.id.tv_from);
        llyt_pics = (LinearLayout) findViewById(R.id.llyt_pics);
        tv_open = (TextView) findViewById(R.id.tv_open);

        tv_cancle_promotion = (TextView) findViewById(R.id.tv_cancle_promotion);
        tv_edit_promotion = (TextView) findViewById(R.id.tv_edit_promotion);

        tv_enrollcount = (TextView) findViewById(R.id.tv_enrollcount);
        et_telnum = (EditText) findViewById(R.id.et_telnum);
        btn_sign = (Button) findViewById(R.id.btn_sign);
        bgv_members = (GridView) findViewById(R.id.bgv_members);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_state = (ImageView) findViewById(R.id.iv_state);
        iv_hassign = (ImageView) findViewById(R.id.iv_hassign);
        llyt_telnum = (LinearLayout) findViewById(R.id.llyt_telnum);
        llyt_memberlist = (LinearLayout) findViewById(R.id.llyt_memberlist);

        // Starts empty; updateUIInfo fills it through setList.
        adapter = new MemberAdapter();
        bgv_members.setAdapter(adapter);

        tv_open.setOnClickListener(this);
        tv_cancle_promotion.setOnClickListener(this);
        tv_edit_promotion.setOnClickListener(this);

        btn_sign.setOnClickListener(this);
        llyt_memberlist.setOnClickListener(this);
        tv_action.setOnClickListener(this);

        // Exactly one of these two panels is shown, chosen in updateUIInfo by whether the viewer
        // owns the group.
        llyt_edit = (LinearLayout) findViewById(R.id.llyt_edit);
        llyt_sign = (LinearLayout) findViewById(R.id.llyt_sign);
    }

    /**
     * The current user as an enrollee, built once in initData; the enroll handler adds this same
     * instance and the cancel handler removes it through List.remove(Object), which matches by
     * equals.
     */
    EncrollUser encrollUser;

    private void initData() {
        encrollUser = new EncrollUser();
        // Id and avatar are read from the broker info once, when the screen is created.
        encrollUser.UserId = BrokerHelper.getBrokerInfo(mContext).getUserId();
        encrollUser.UserFace = BrokerHelper.getBrokerInfo(mContext).getUserFace();
        ActivityId = getIntent().getIntExtra("activityId", 0);
        // Replaces the shared AppContext.toCheckPromotion with an entity that holds only this
        // ActivityId; the enroll and cancel handlers later write EnrollCount and IsEnrolled into
        // it.
        AppContext.toCheckPromotion = new GroupPromotionEntity();
        AppContext.toCheckPromotion.ActivityId = ActivityId;
        LogUtils.logVerbose(TAG, "ActivityId:" + ActivityId);
        getData();
    }

    /**
     * True while a detail request is in flight; the edit click refuses to open the editor while it
     * is set.
     */
    boolean isLoadDetailInfo;

    /**
     * Called from initData and from the refresh receiver; each call marks loading and starts a new
     * detail request.
     */
    final void getData() {
        isLoadDetailInfo = true;
        GroupActivityApi.getActivityDetail(ActivityId, detailsRequestListener);
    }

    private StringObserver detailsRequestListener = new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }
            Gson gson = new Gson();

            // Cleared only after the lifecycle check passes, whereas onError clears it before its
            // check.
            isLoadDetailInfo = false;
            JsonResponse<GroupPromotionDetailsEntity, String> response = gson.fromJson(json, new TypeToken<JsonResponse<GroupPromotionDetailsEntity, String>>() {
            }.getType());
            // Success requires a parsed reply with StatsCode 200. Any other code shows the server
            // message and closes the screen, and a null parse closes it without a toast.
            if (response != null && response.StatsCode == 200) {
                // The raw reply is stored unchanged and later handed to the edit screen.
                mContext.jsonData = json;
                groupPromotionDetailEntity = response.Data;
                updateUIInfo();
            } else {
                if (response != null) {
                    ActivityNavigator.showToast(GroupPromotionDetailsActivity.this, response.Message);
                }
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            isLoadDetailInfo = false;
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }
            // A network failure leaves the screen open, showing whatever was loaded before.
            ActivityNavigator.showToast(mContext,
                    getResources().getString(R.string.check_your_network_connection));
        }
    };
    String jsonData;

    int lineCount;
    // Shows the expand toggle when the description is longer than four lines or has pictures
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posted from updateUIInfo so it runs after the new text is set; the pre-draw listener
            // reads the line count once layout is done, then removes itself so each post measures
            // exactly once.
            final ViewTreeObserver viewTreeObserver = tv_promotion_info.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    lineCount = tv_promotion_info.getLineCount();
                    LogUtils.logVerbose(TAG, "lineCount:" + lineCount);
                    // Example: 6 lines shows the toggle; 3 lines with 2 pictures also shows it,
                    // because the pictures sit in the collapsible llyt_pics; 3 lines and no
                    // pictures hides it.
                    if (lineCount > 4)
                        tv_open.setVisibility(View.VISIBLE);
                    else {
                        if (groupPromotionDetailEntity.DetailImageList == null || groupPromotionDetailEntity.DetailImageList.isEmpty()) {
                            tv_open.setVisibility(View.GONE);
                        } else
                            tv_open.setVisibility(View.VISIBLE);
                    }
                    viewTreeObserver.removeOnPreDrawListener(this);
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
    };

    private void dealPics() {
        // Old picture views are removed first so a reload does not stack duplicates.
        llyt_pics.removeAllViews();
        if (groupPromotionDetailEntity.DetailImageList != null) {
            // When the list is null, pics keeps its previous value and the container stays empty.
            pics = new String[groupPromotionDetailEntity.DetailImageList.size()];
            listImgSrc = getImageSrc();
            LogUtils.logVerbose(TAG, "listImgSrc:" + listImgSrc);
            // A fixed 320dp converted to pixels is used as the picture width, not the measured
            // screen width.
            final int screemWidth = DensityUtil.dpToPx(mContext, 320.0F);
            for (int i = 0; i < groupPromotionDetailEntity.DetailImageList.size(); i++) {
                PromotionPic promotionPic = groupPromotionDetailEntity.DetailImageList.get(i);
                pics[i] = promotionPic.ImageUrl;
                ImageView img = new ImageView(mContext);
                // Height keeps the thumbnail's aspect ratio at that width: with a width of 960 px
                // and a 640x480 thumbnail, the height is 960 / 640 * 480 = 720 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screemWidth, (int) (((float) screemWidth / (float) promotionPic.ThumbWidth) * (float) promotionPic.ThumbHeight));
                params.setMargins(0, DensityUtil.dpToPx(mContext, 10.0F), 0, 0);
                img.setLayoutParams(params);
                // A final copy of i, so each picture's click opens the viewer at its own index.
                final int page = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startImageShow(mContext, page, pics, pics, 1);
                    }
                });
                // The list shows the thumbnail URL, while the viewer receives the full ImageUrl
                // values stored in pics.
                Glide.with(this).load(promotionPic.ThumbImageUrl)
                        .placeholder(R.drawable.bg_default_img).into(img);
                llyt_pics.addView(img);
            }
        }
    }

    /**
     * Joins every ImageUrl with commas and then drops the trailing comma: ["a", "b"] builds "a,b,"
     * and returns "a,b", while an empty list returns "". The caller has already checked that the
     * list is not null.
     */
    private String getImageSrc() {
        String src = "";
        for (PromotionPic promotionPic : groupPromotionDetailEntity.DetailImageList)
            src += (promotionPic.ImageUrl + ",");
        if (!TextUtils.isEmpty(src))
            src = src.substring(0, src.length() - 1);
        return src;
    }

    /**
     * Does nothing while the entity is null; otherwise repaints every field from the entity, so it
     * is safe to call after each reload.
     */
    final void updateUIInfo() {
        if (groupPromotionDetailEntity == null) {
            return;
        }
        tv_promotionname.setText(groupPromotionDetailEntity.Title);
        // The start time gets a " -" suffix and the end time goes in a separate view, so the two
        // read as a range.
        tv_promotiontime.setText(DateUtils.formatChineseMinute(DateUtils.normalizeDateTime(groupPromotionDetailEntity.BeginTime)) + " -");
        tv_promotiontime_end.setText(DateUtils.formatChineseMinute(DateUtils.normalizeDateTime(groupPromotionDetailEntity.EndTime)));
        tv_promotionlocation.setText(groupPromotionDetailEntity.Address);
        tv_promotionmem.setText(groupPromotionDetailEntity.UserName);
        tv_promotion_info.setText(groupPromotionDetailEntity.Detail);
        // Line measurement is deferred through the posted runnable, because getLineCount needs a
        // finished layout.
        tv_promotion_info.post(runnable);
        tv_from.setText("来自  " + groupPromotionDetailEntity.GroupName);
        tv_from.setOnClickListener(this);
        tv_enrollcount.setText(groupPromotionDetailEntity.EnrollCount + "人");

        dealPics();
        // Only status 1 gets a working sign button. Status 2 shows the signup-ended label, and
        // every other value, including 0 and 3, falls to the activity-ended branch.
        if (groupPromotionDetailEntity.ActivityStatus == 1) {
            ImageViewUtil.setImageRes(iv_state, R.drawable.ic_sign_ing);
            iv_state.setVisibility(View.VISIBLE);
            // Once enrolled, the button turns into a withdraw button and the phone row is hidden,
            // since the number is no longer needed.
            if (groupPromotionDetailEntity.IsEnrolled) {
                btn_sign.setText("取消报名");
                ImageViewUtil.setBackgroundRes(btn_sign, R.drawable.bg_cancel_sign);
                iv_hassign.setVisibility(View.VISIBLE);
                llyt_telnum.setVisibility(View.GONE);
            } else {
                btn_sign.setText("我要报名");
                ImageViewUtil.setBackgroundRes(btn_sign, R.drawable.btn_sendmsg_selector);
                iv_hassign.setVisibility(View.GONE);
                // The phone row is shown only when the activity asks for a phone number.
                llyt_telnum.setVisibility(groupPromotionDetailEntity.IsNeedPhone ? View.VISIBLE : View.GONE);
            }
        } else if (groupPromotionDetailEntity.ActivityStatus == 2) {
            iv_state.setVisibility(View.GONE);
            btn_sign.setText("报名结束");
            ImageViewUtil.setBackgroundRes(btn_sign, R.drawable.bg_cancel_sign);
            llyt_telnum.setVisibility(View.GONE);
        } else {
            ImageViewUtil.setImageRes(iv_state, R.drawable.is_sign_end);
            iv_state.setVisibility(View.VISIBLE);
            btn_sign.setText("活动结束");
            ImageViewUtil.setBackgroundRes(btn_sign, R.drawable.bg_cancel_sign);
            llyt_telnum.setVisibility(View.GONE);
        }

        Glide.with(this).load(groupPromotionDetailEntity.ImageUrl)
                .placeholder(R.drawable.bg_default_img).into(iv_pic);
        // The adapter receives the full enrollee list plus the admin id that decides which avatar
        // gets the iv_owner badge.
        adapter.setList(groupPromotionDetailEntity.EncrollUserList, groupPromotionDetailEntity.GroupAdminUserId);
        // The owner sees the edit panel instead of the sign panel, and iv_hassign is forced
        // visible whatever the enrollment state. For other users, iv_hassign keeps the value set
        // by the status branch above.
        if (BrokerHelper.getBrokerInfo(mContext).getUserId() == groupPromotionDetailEntity.GroupUserId) {
            llyt_sign.setVisibility(View.GONE);
            llyt_edit.setVisibility(View.VISIBLE);
            isSelf = true;
            iv_hassign.setVisibility(View.VISIBLE);
        } else {
            llyt_sign.setVisibility(View.VISIBLE);
            llyt_edit.setVisibility(View.GONE);
            isSelf = false;
        }
    }

    /**
     * Shows at most six enrollee avatars; the full list opens from llyt_memberlist.
     */
    class MemberAdapter extends BaseAdapter {

        private MemberAdapter() {
        }

        private List<EncrollUser> list;
        private int ownerId;

        /**
         * Stores the caller's list reference itself, so the entity's list and the adapter share
         * one object; callers still call setList after changing it so the grid is notified.
         */
        public void setList(List<EncrollUser> list, int ownerId) {
            this.list = list;
            this.ownerId = ownerId;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the count: 10 enrollees give 6 cells, 4 give 4, and a null list gives 0.
            if (list == null)
                return 0;
            else
                return list.size() <= 6 ? list.size() : 6;
        }

        @Override
        public EncrollUser getItem(int position) {
            // Positions come from the grid and stay below getCount, so they stay within the list.
            return list == null || list.isEmpty() ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A single holder field that each getView call overwrites with the holder of the row it is
         * binding.
         */
        private ViewHolder viewHolder;

        @Override
        public View getView(int position, View contentView, ViewGroup arg2) {
            // Recycled rows reuse their tagged holder; only a null contentView inflates a new row.
            if (contentView == null || !(contentView instanceof View)) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the grid applies its own layout params.
                contentView = LayoutInflater.from(mContext).inflate(R.layout.listitem_group_member, null);
                viewHolder.imageView = (FilletImageView) contentView.findViewById(R.id.imgv_item_thumb);
                viewHolder.iv_owner = (ImageView) contentView.findViewById(R.id.iv_owner);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            EncrollUser data = getItem(position);
            if (data != null && viewHolder != null) {
                Glide.with(GroupPromotionDetailsActivity.this).load(data.UserFace)
                        .placeholder(R.drawable.ic_user_man_head).into(viewHolder.imageView);
                // The badge shows when this enrollee's id equals the id given to setList, which
                // updateUIInfo and the handlers pass as GroupAdminUserId.
                viewHolder.iv_owner.setVisibility(ownerId == data.UserId ? View.VISIBLE : View.GONE);
            }
            return contentView;

        }

        private class ViewHolder {
            public FilletImageView imageView;
            public ImageView iv_owner;
        }

    }

    /**
     * Returns false and shows a loading toast while no detail entity has arrived yet.
     */
    private boolean isLoadSuccess() {
        if (groupPromotionDetailEntity == null) {
            ActivityNavigator.showToast(mContext, "正在加载活动详情...");
            return false;
        }
        return true;
    }

    /**
     * Handles the owner's cancel-activity reply.
     */
    StringObserver deleteRequestListener = new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }

            JsonResponse response = new Gson().fromJson(json, new TypeToken<JsonResponse<Object, Object>>() {
            }.getType());
            // On 200 it publishes the cancelled id through AppContext.toCanclePromotion,
            // broadcasts "cancle_promotion" and closes the screen; on failure it restores the
            // button label.
            if (response.StatsCode == 200) {
                ActivityNavigator.showToast(mContext, "取消成功");
                AppContext.toCanclePromotion = new GroupPromotionEntity();
                AppContext.toCanclePromotion.ActivityId = ActivityId;
                sendBroadcast(new Intent("cancle_promotion"));
                finish();
            } else {
                ActivityNavigator.showToast(mContext, response.Message);
                tv_cancle_promotion.setText("取消活动");
            }

            // Cleared after either outcome, so the cancel button can be used again after a
            // failure.
            isCancling = false;
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }

            tv_cancle_promotion.setText("取消活动");
            isCancling = false;
            ActivityNavigator.showToast(mContext,
                    getResources().getString(R.string.check_your_network_connection));
        }
    };

    /**
     * Set once the owner confirms in the dialog, and cleared by the dialog's cancel or by the
     * reply; while set, onClick ignores the cancel button.
     */
    boolean isCancling;

    /**
     * Each call builds a new dialog and overwrites commonDialog.
     */
    private void showCanclePromotionTip() {
        commonDialog = new CommonDialog(mContext).setContent("确定要取消活动吗?");
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null)
                    commonDialog.dismiss();
                // The flag is set before the request starts, so a tap made while it is pending is
                // ignored.
                isCancling = true;

                GroupActivityApi.deleteActivity(ActivityId, deleteRequestListener);
                tv_cancle_promotion.setText("正在取消...");
            }

            @Override
            public void clickCancel() {
                if (commonDialog != null)
                    commonDialog.dismiss();
                isCancling = false;
            }
        });
        commonDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the entity check, so it works while details are still loading.
        if (v.getId() == R.id.imgbtn_back) {
            mContext.finish();
            return;
        }
        // No other control reacts until the details have loaded.
        if (groupPromotionDetailEntity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgbtn_back:
                mContext.finish();
                break;
            case R.id.tv_from:
                ActivityNavigator.startGroupDetail(mContext, groupPromotionDetailEntity.GroupId);
                break;
            case R.id.tv_open:
                if (isLoadSuccess()) {
                    // isOpen starts false, so the first tap expands the text to unlimited lines
                    // and shows the pictures; the next tap returns to 4 lines and hides them.
                    isOpen = !isOpen;
                    if (isOpen) {
                        tv_promotion_info.setMaxLines(Integer.MAX_VALUE);
                        tv_open.setText("收起");
                        llyt_pics.setVisibility(View.VISIBLE);
                    } else {
                        tv_promotion_info.setMaxLines(4);
                        tv_open.setText("展开");
                        llyt_pics.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.llyt_memberlist:
                // The member screen gets a true flag only when the viewer owns the group and the
                // activity requires a phone number.
                if (isLoadSuccess())
                    ActivityNavigator.startPromotionMembers(mContext, ActivityId, isSelf
                                    && groupPromotionDetailEntity.IsNeedPhone, groupPromotionDetailEntity.GroupId,
                            groupPromotionDetailEntity.GroupUserId, groupPromotionDetailEntity.GroupAdminUserId);
                break;
            case R.id.btn_sign:
                // When requireToken returns false, the click stops here before isSigning is
                // touched.
                if (!BrokerHelper.requireToken(this))
                    return;
                if (isLoadSuccess())
                    if (groupPromotionDetailEntity.ActivityStatus == 1) {
                        // Rejects taps while an enroll or withdraw request is pending; the reply
                        // handlers, or a failed phone check, clear the flag.
                        if (isSigning)
                            return;
                        isSigning = true;
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("ActivityId", ActivityId);

                        if (!groupPromotionDetailEntity.IsEnrolled) {
                            String tel = "";
                            if (groupPromotionDetailEntity.IsNeedPhone) {
                                tel = et_telnum.getText().toString().trim();
                                // The trimmed number must be non-empty and at least 11 characters
                                // long: "138" is rejected and an 11-digit number passes, with no
                                // check on digits. When no phone is required, an empty string is
                                // sent.
                                if (TextUtils.isEmpty(tel) || tel.length() < 11) {
                                    ActivityNavigator.showToast(mContext, "请输入正确的手机号");
                                    isSigning = false;
                                    return;
                                }
                            }
                            GroupActivityApi.enrollActivity(ActivityId, tel, EnrollRequestListener);
                            btn_sign.setText("报名中...");
                        } else {
                            // An already enrolled user withdraws instead.
                            GroupActivityApi.cancelEnrollActivity(ActivityId, cancleRequestListener);
                            btn_sign.setText("取消中...");
                        }

                    } else if (groupPromotionDetailEntity.ActivityStatus == 2) {
                        ActivityNavigator.showToast(mContext, "报名已经结束");
                    } else if (groupPromotionDetailEntity.ActivityStatus == 3) {
                        ActivityNavigator.showToast(mContext, "活动已经结束");
                    } else if (groupPromotionDetailEntity.ActivityStatus == 0) {
                        ActivityNavigator.showToast(mContext, "活动已经取消");
                    }
                break;
            case R.id.tv_edit_promotion:
                // Blocks editing while a reload is in flight, so the editor does not receive JSON
                // from the previous load.
                if (isLoadDetailInfo) {
                    ActivityNavigator.showToast(mContext, "正在加载活动内容...");
                    return;
                }
                if (isLoadSuccess())
                    if (groupPromotionDetailEntity.ActivityStatus == 3) {
                        ActivityNavigator.showToast(mContext, "活动已经结束");
                    } else if (groupPromotionDetailEntity.ActivityStatus == 2) {
                        ActivityNavigator.showToast(mContext, "活动已经开始，不能编辑");
                    } else
                        ActivityNavigator.startAddPromotion(mContext, groupPromotionDetailEntity.GroupId, jsonData);
                break;
            case R.id.tv_cancle_promotion:
                if (isLoadSuccess()) {
                    // Taps are ignored while a cancel request is pending.
                    if (isCancling)
                        return;
                    showCanclePromotionTip();
                }
                break;
        }
    }

    /**
     * Handles the enroll reply by patching the entity and views in place instead of reloading.
     */
    private StringObserver EnrollRequestListener = new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }

            JsonResponse response = new Gson().fromJson(json, new TypeToken<JsonResponse<Object, Object>>() {
            }.getType());
            if (response.StatsCode == 200) {
                ActivityNavigator.showToast(mContext, "报名成功");
                groupPromotionDetailEntity.IsEnrolled = true;
                btn_sign.setText("取消报名");
                ImageViewUtil.setBackgroundRes(btn_sign, R.drawable.bg_cancel_sign);
                llyt_telnum.setVisibility(View.GONE);
                iv_hassign.setVisibility(View.VISIBLE);
                // The count is incremented locally: 5 becomes 6 and the label reads "6人".
                groupPromotionDetailEntity.EnrollCount++;
                tv_enrollcount.setText(groupPromotionDetailEntity.EnrollCount + "人");
                // Appends the current user; because the adapter caps at six cells, a seventh
                // enrollee appears only in the full member list.
                groupPromotionDetailEntity.EncrollUserList.add(encrollUser);
                adapter.setList(groupPromotionDetailEntity.EncrollUserList, groupPromotionDetailEntity.GroupAdminUserId);
                // Mirrors the new state into the shared toCheckPromotion before broadcasting
                // "action_sign".
                AppContext.toCheckPromotion.EnrollCount = groupPromotionDetailEntity.EnrollCount;
                AppContext.toCheckPromotion.IsEnrolled = true;
                sendBroadcast(new Intent("action_sign"));
            } else {
                ActivityNavigator.showToast(mContext, response.Message);
                // Only the label is restored, because the background was not changed before the
                // request.
                btn_sign.setText("我要报名");
            }

            isSigning = false;
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }

            btn_sign.setText("我要报名");
            isSigning = false;
            ActivityNavigator.showToast(mContext,
                    getResources().getString(R.string.check_your_network_connection));
        }

    };

    boolean isSigning;
    /**
     * Handles the withdraw reply, mirroring the enroll handler with the opposite changes.
     */
    private StringObserver cancleRequestListener = new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }

            JsonResponse response = new Gson().fromJson(json, new TypeToken<JsonResponse<Object, Object>>() {
            }.getType());
            if (response.StatsCode == 200) {
                ActivityNavigator.showToast(mContext, "取消成功");
                groupPromotionDetailEntity.IsEnrolled = false;
                btn_sign.setText("我要报名");
                ImageViewUtil.setBackgroundRes(btn_sign, R.drawable.btn_sendmsg_selector);
                // The phone row comes back only when the activity requires a number.
                if (groupPromotionDetailEntity.IsNeedPhone)
                    llyt_telnum.setVisibility(View.VISIBLE);
                iv_hassign.setVisibility(View.GONE);
                groupPromotionDetailEntity.EnrollCount--;

                tv_enrollcount.setText(groupPromotionDetailEntity.EnrollCount + "人");
                // Removes the instance added at enroll time, matched through equals.
                groupPromotionDetailEntity.EncrollUserList.remove(encrollUser);

                adapter.setList(groupPromotionDetailEntity.EncrollUserList, groupPromotionDetailEntity.GroupAdminUserId);
                AppContext.toCheckPromotion.EnrollCount = groupPromotionDetailEntity.EnrollCount;
                AppContext.toCheckPromotion.IsEnrolled = false;
                sendBroadcast(new Intent("action_sign"));
            } else {
                ActivityNavigator.showToast(mContext, response.Message);
                // On failure the label goes back to the withdraw text, since the user is still
                // enrolled.
                btn_sign.setText("取消报名");
            }
            isSigning = false;
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(GroupPromotionDetailsActivity.this)) {
                return;
            }

            btn_sign.setText("取消报名");
            isSigning = false;
            ActivityNavigator.showToast(mContext,
                    getResources().getString(R.string.check_your_network_connection));
        }

    };
    /**
     * Expansion state of the description, starting collapsed.
     */
    private boolean isOpen;
}
