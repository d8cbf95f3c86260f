/*
 * Shows one big group as three swipeable tabs (a group list, dynamics and promotions), each a
 * fragment built for the group id read from the launching intent. A single click listener drives
 * the back button, the tab headers and a header action. That action checks login, fetches the
 * user's create-group info and then opens the create-group screen. onCreate must read the intent
 * before building views and requesting new-content tips, because both use the id. The red dots on
 * tabs 2 and 3 are shown by comparing server maximum ids with values stored per user and group.
 * They are hidden again by NewTipEvent messages, which are received only between onStart and
 * onStop.
 */
package com.dortavel.dongdongbroker.group;

import com.dortavel.util.ActivityNavigator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.api.TeamApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.entity.JsonUserCreateGroupInfoEntity;
import com.dortavel.group.entity.NewTipEvent;
import com.dortavel.group.entity.TeamContentMaxId;
import com.dortavel.fragment.group.BigGroupDynamicFragment;
import com.dortavel.fragment.group.BigGroupListFragment;
import com.dortavel.fragment.group.BigGroupPromotionFragment;
import com.dortavel.module.FragmentAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BigGroupActivity extends BaseFragmentActivity {
    /**
     * Defaults to 0 when the intent has no "bigGroupId". It is passed to all three fragments, the
     * new-tips request and the preference name.
     */
    private int bigGroupId = 0;
    /**
     * getStringExtra returns null when the extra is absent, so this can end up null despite the
     * empty default.
     */
    private String bigGroupName = "";

    private TextView tabTitle1, tabTitle2, tabTitle3;
    private View indicator1, indicator2, indicator3;
    private View newTips1, newTips2, newTips3;
    public ViewPager viewPager;
    /**
     * Created only in createGroup, so it stays null until the action is first clicked; onDestroy
     * checks for null for that reason.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_group);
        loadIntentData();
        initViews();
        loadNewTips();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still on screen so it is not left attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void loadIntentData() {
        bigGroupId = getIntent().getIntExtra("bigGroupId", 0);
        bigGroupName = getIntent().getStringExtra("bigGroupName");
    }

    private void initViews() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.imgbtn_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView btnAction = (TextView) findViewById(R.id.tv_action);
        title.setText(bigGroupName);
        btnAction.setVisibility(View.VISIBLE);
        // The action shows only an icon. setCompoundDrawables uses the drawable's bounds as given,
        // so without setBounds the icon would have zero size.
        btnAction.setText("");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_search_ad_create_group);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        btnAction.setCompoundDrawables(drawable, null, null, null);
        // One listener serves all five clickable views and dispatches on the view id.
        btnBack.setOnClickListener(tabClickListener);
        btnAction.setOnClickListener(tabClickListener);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        View tab1 = findViewById(R.id.llyt_tab1);
        View tab2 = findViewById(R.id.llyt_tab2);
        View tab3 = findViewById(R.id.llyt_tab3);
        tabTitle1 = (TextView) findViewById(R.id.tv_title1);
        tabTitle2 = (TextView) findViewById(R.id.tv_title2);
        tabTitle3 = (TextView) findViewById(R.id.tv_title3);
        // Marks the first tab title as selected to match the pager's starting position 0.
        tabTitle1.setSelected(true);
        tab1.setOnClickListener(tabClickListener);
        tab2.setOnClickListener(tabClickListener);
        tab3.setOnClickListener(tabClickListener);
        indicator1 = findViewById(R.id.view_indictor1);
        indicator2 = findViewById(R.id.view_indictor2);
        indicator3 = findViewById(R.id.view_indictor3);
        newTips1 = findViewById(R.id.iv_newtips1);
        newTips2 = findViewById(R.id.iv_newtips2);
        newTips3 = findViewById(R.id.iv_newtips3);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // List order fixes the pager positions: 0 is the list, 1 the dynamics and 2 the
        // promotions. These match llyt_tab1..3 and the tip dots newTips2 and newTips3.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(BigGroupListFragment.newInstance(bigGroupId));
        fragmentList.add(BigGroupDynamicFragment.newInstance(bigGroupId, 0));
        fragmentList.add(BigGroupPromotionFragment.newInstance(bigGroupId, 0));
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int i) {
            // Tab clicks only call setCurrentItem, so header state is updated here for both swipes
            // and clicks.
            selectTab(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Shows one indicator and selects one title for positions 0 to 2; any other value leaves the
     * headers unchanged.
     */
    private void selectTab(int i) {
        switch (i) {
            case 0:
                indicator1.setVisibility(View.VISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                tabTitle1.setSelected(true);
                tabTitle2.setSelected(false);
                tabTitle3.setSelected(false);
                break;
            case 1:
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                indicator3.setVisibility(View.INVISIBLE);
                tabTitle1.setSelected(false);
                tabTitle2.setSelected(true);
                tabTitle3.setSelected(false);
                break;
            case 2:
                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.INVISIBLE);
                indicator3.setVisibility(View.VISIBLE);
                tabTitle1.setSelected(false);
                tabTitle2.setSelected(false);
                tabTitle3.setSelected(true);
                break;
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.llyt_tab1:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.llyt_tab2:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.llyt_tab3:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.tv_action:
                    createGroup();
                    break;
            }
        }
    };

    /**
     * This function is to create groups
     */
    private void createGroup() {
        // Nothing happens unless checkLogin returns true.
        if (UserManager.checkLogin(this)) {
            // The dialog is cancelable, so the user can dismiss it while the request runs. Both
            // handlers therefore check isShowing before dismissing.
            progressDialog = ProgressDialog.show(this, "", "请稍候", true);
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            GroupApi.getUserCreateGroupInfo(new ApiSubscriber() {
                @Override
                public void onNext(String result) {
                    handleCreateGroupResponse(result);
                }

                @Override
                public void onError(Throwable e) {
                    // Skips all UI work when the activity is no longer valid; the error message is
                    // shown as a toast.
                    if (!NetworkUtils.isActivityInvalid(BigGroupActivity.this)) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        ToastUtil.show(BigGroupActivity.this, e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Returns early for an invalid activity, then closes the progress dialog. On status 200 with
     * data it opens the create-group screen with the grade and member limit. Otherwise it toasts
     * the server's Message.
     */
    private void handleCreateGroupResponse(String s) {
        if (NetworkUtils.isActivityInvalid(BigGroupActivity.this))
            return;
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        Logger.e("onComplete", s);
        // The anonymous TypeToken subclass keeps the generic arguments so Gson can build the
        // nested JsonResponse type.
        JsonResponse<JsonUserCreateGroupInfoEntity, String> CreateGroupResult = new Gson().fromJson(s, new TypeToken<JsonResponse<JsonUserCreateGroupInfoEntity, String>>() {
        }.getType());
        if (CreateGroupResult.StatsCode == 200 && CreateGroupResult.Data != null) {
            ActivityNavigator.startCreateGroup(BigGroupActivity.this, CreateGroupResult.Data.CreateGroupGrade, CreateGroupResult.Data.GroupMemberLimit);
        } else
            ToastUtil.show(BigGroupActivity.this, CreateGroupResult.Message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps NewTipEvent delivery limited to
        // the visible period, and keeps the register and unregister calls paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregister from EventBus
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 更新红点
     *
     * @param event 事件
     */
    @Subscribe
    public void onMessageEvent(NewTipEvent event) {
        // Events can only hide dots; showing them happens only in handleNewTipsResponse.
        if (event.hideNewDynamic) {
            newTips2.setVisibility(View.GONE);
        }

        if (event.hideNewActivity) {
            newTips3.setVisibility(View.GONE);
        }
    }

    private void loadNewTips() {
        // Errors are ignored, so on failure the dots keep whatever visibility the layout gives
        // them.
        TeamApi.getTeamContentMaxId(null, bigGroupId, new ApiSubscriber() {
            @Override
            public void onNext(String result) {
                handleNewTipsResponse(result);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void handleNewTipsResponse(String s) {
        if (NetworkUtils.isActivityInvalid(BigGroupActivity.this))
            return;
        JsonResponse<TeamContentMaxId, Object> result = new Gson().fromJson(s, new TypeToken<JsonResponse<TeamContentMaxId, Object>>() {
        }.getType());
        if (result.StatsCode == 200 && result.Data != null) {
            // One preference store per user and group. For example, user 42 in group 7 uses
            // "Big42|7".
            PreferenceStore preferenceStore = new PreferenceStore(BigGroupActivity.this, "Big" + UserManager.getUser(BigGroupActivity.this).getUserId() + "|" + bigGroupId);

            // Stored ids default to 0, so on a first visit any positive server id shows the dot.
            // Example: server MaxDynamicId 15 against stored 12 shows dot 2, while equal values
            // hide it.
            int maxDynamicId = preferenceStore.getInt("MaxDynamicId", 0);
            int maxActivityId = preferenceStore.getInt("MaxActivityId", 0);
            newTips2.setVisibility(result.Data.MaxDynamicId > maxDynamicId ? View.VISIBLE : View.GONE);
            newTips3.setVisibility(result.Data.MaxActivityId > maxActivityId ? View.VISIBLE : View.GONE);
        }
    }
}
