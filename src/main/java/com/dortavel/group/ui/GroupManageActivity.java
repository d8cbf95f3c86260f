/*
 * Shows a group's settings screen: it reads the group id, nearby-visibility flag and owner flag
 * from the launching intent, hides the dissolve button for non-owners, and sends nearby-visibility
 * and dissolve requests through GroupApi. Both request callbacks check
 * LifecycleUtils.isActivityInvalid before touching views, so a reply that arrives after the screen
 * is gone is dropped. The toggle callback writes isChanged and isShowNearby. setResultIfChanged
 * reads them before each finish triggered by the back button, the hardware back key or a RESULT_OK
 * for request code 33, so the caller learns the new nearby setting. A successful dissolve instead
 * sets AppContext.isRefreshMyGroupList and returns RESULT_OK with an empty intent.
 */
package com.dortavel.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.a.a.c.a_2;
import com.a.a.e;
import com.dortavel.api.GroupApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LogUtil;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.SessionHelper;
import com.dortavel.util.UIHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;

import java.util.HashMap;

/**
 * 群设置管理
 */
public class GroupManageActivity extends BaseActivity {
    //region SUBVIEW & VARIABLE
    private ImageButton backButton;
    private FontTextView titleView;
    /**群成员管理*/
    private RelativeLayout memberManagerLayout;
    /**在附近显示*/
    private RelativeLayout showNearbyLayout;
    /**解散群*/
    private Button dissolveButton;
    /**
     * Its selected state shows the confirmed isShowNearby value, and it is the only view whose
     * click leads to toggleNearby.
     */
    private ImageView showNearbyImage;
    /**
     * Replaced by a new dialog on each showDissolveDialog call; the dialog listeners dismiss
     * whichever one this field holds at that moment.
     */
    private CommonDialog confirmDialog;

    /**群Id*/
    private int groupId;
    /**是否在附近显示*/
    private boolean isShowNearby;
    /**
     * Set only by a 200 reply to the nearby toggle, and it gates whether setResultIfChanged
     * returns anything.
     */
    private boolean isChanged = false;
    /**
     * Read only inside initData when extras exist; with no extras the dissolve button keeps its
     * layout visibility.
     */
    private boolean isOwner = false;
    private String url;
    private String title;
    //endregion SUBVIEW & VARIABLE

    //region BASE METHOD--onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        // initViews must run first because initData writes into the views it looks up.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so an expired session closes this screen even when returning
        // from another one.
        if(!SessionHelper.isSessionValid(this)){
            finish();
        }
    }
    //endregion

    //region CREATE METHOD--initViews
    private void initViews(){
        backButton = (ImageButton)findViewById(R.id.imgbtn_back);
        titleView = (FontTextView)findViewById(R.id.tv_title);
        memberManagerLayout = (RelativeLayout)findViewById(R.id.rlyt_group_member_manager);
        showNearbyLayout = (RelativeLayout)findViewById(R.id.rlyt_show_nearby_group);
        showNearbyImage = (ImageView)findViewById(R.id.iv_show_nearby_group);
        dissolveButton = (Button)findViewById(R.id.btn_dissolve_group);

        // All four views share one listener that dispatches on the view id; showNearbyImage joins
        // it only in initData.
        backButton.setOnClickListener(clickListener);
        memberManagerLayout.setOnClickListener(clickListener);
        showNearbyLayout.setOnClickListener(clickListener);
        dissolveButton.setOnClickListener(clickListener);

    }
    //endregion

    //region CREATE METHOD--initData
    private void initData(){
        titleView.setText("群设置管理");
        // With no extras, groupId stays 0, isShowNearby stays false and the nearby image gets no
        // click listener, so the toggle cannot be used.
        if(getIntent().getExtras()!=null){
            groupId = getIntent().getExtras().getInt("GroupId");
            isShowNearby = getIntent().getExtras().getBoolean("IsShowNearby");
            url = getIntent().getExtras().getString("Url");
            title =getIntent().getExtras().getString("Title");
            isOwner =getIntent().getExtras().getBoolean("isOwner");
            if(!isOwner){
                dissolveButton.setVisibility(View.GONE);
            }
            // Seeds the image from the caller's value; after this only server replies change
            // isShowNearby.
            showNearbyImage.setSelected(isShowNearby);
            showNearbyImage.setOnClickListener(clickListener);
        }

    }

    /**弹出确认解散对话框*/
    private void showDissolveDialog(){
        confirmDialog = new CommonDialog(this).setMessage("确定要解散此群吗？");
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if(confirmDialog!=null){
                    confirmDialog.dismiss();
                }
                // dissolveGroup returns before the reply, so the button is disabled and relabelled
                // to block a second request until a callback restores it.
                dissolveGroup();
                dissolveButton.setText("解散中");
                dissolveButton.setEnabled(false);
            }
            @Override
            public void clickCancel() {
                if(confirmDialog!=null)
                    confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    private void setResultIfChanged(){
        // When nothing changed, no result is set and the caller gets the platform default
        // RESULT_CANCELED.
        if(isChanged){
            Intent iGroupManage = new Intent();
            iGroupManage.putExtra("IsChange",isChanged);
            iGroupManage.putExtra("IsShowNearby",isShowNearby);
            setResult(RESULT_OK, iGroupManage);
        }
    }
    //endregion

    //region METHOD--toggleNearby
    /**改变 是否 在附近显示 群状态*/
    private void toggleNearby(){
        // The request asks for the opposite of the confirmed state, and isShowNearby takes the
        // requested value only on a 200 reply, so until a reply arrives every tap sends the same
        // requested value.
        final boolean requestedShow = !isShowNearby;
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("GroupId",groupId);
        param.put("IsShow",requestedShow);
        // Logs the group id with the requested value, which equals requestedShow.
        LogUtil.e("GroupManageActivity", groupId + "," + !isShowNearby);
        GroupApi.updateShowNearby(new StringObserver(){
            @Override
            public void onNext(String response) {
                String str = (String)response;
                parseResponse(str);
            }

            public void parseResponse(String result) {
                if (!LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
                    JsonResponse<Object,Object> jresp = new e().a(result, new a_2<JsonResponse<Object,Object>>() {}.getType());
                    // Only StatsCode 200 commits the requested value; for example, showing false
                    // and requesting true, a 200 makes isShowNearby true and marks isChanged.
                    if(jresp.StatsCode == 200){
                        isChanged = true;
                        isShowNearby = requestedShow;
                        showNearbyImage.setSelected(isShowNearby);
                    }else{
                        // Any other code puts the image back to the confirmed state and shows the
                        // server's Message.
                        showNearbyImage.setSelected(isShowNearby);
                        UIHelper.showToast(GroupManageActivity.this,jresp.Message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
                    // A transport error also reverts the image and shows the exception message,
                    // leaving isChanged untouched.
                    UIHelper.showToast(GroupManageActivity.this,e.getMessage());
                    showNearbyImage.setSelected(isShowNearby);
                }
            }
        }, param);
    }
    //endregion

    //region METHOD--dissolveGroup
    private void dissolveGroup(){
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("GroupId",groupId);
        LogUtil.e("GroupManageActivity", "GroupId:" + groupId);
        GroupApi.dissolveGroup(new StringObserver(){
            @Override
            public void onNext(String response) {
                String str = (String)response;
                parseResponse(str);
            }

            public void parseResponse(String result) {
                if (!LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
                    JsonResponse<Object,Object> jresp = new e().a(result, new a_2<JsonResponse<Object,Object>>() {}.getType());
                    // On success the shared list-refresh flag is raised, RESULT_OK is set with no
                    // extras, and the screen finishes.
                    if(jresp.StatsCode == 200){
                        UIHelper.showToast(GroupManageActivity.this, jresp.Message);

                        AppContext.isRefreshMyGroupList = true;
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }else{
                        UIHelper.showToast(GroupManageActivity.this,jresp.Message);
                    }

                    // Runs for both outcomes, restoring the button label and enabled state that
                    // clickSure changed.
                    dissolveButton.setEnabled(true);
                    dissolveButton.setText("解散此群");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!LifecycleUtils.isActivityInvalid(GroupManageActivity.this)) {
                    // Same restore on a transport error, with the exception's toString shown as
                    // the toast.
                    dissolveButton.setEnabled(true);
                    dissolveButton.setText("解散此群");
                    UIHelper.showToast(GroupManageActivity.this, e.toString());
                }
            }
        }, param);
    }
    //endregion

    //region METHOD--onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes other than 33 are ignored here.
        switch (requestCode){
            case 33:
                // A RESULT_OK for request code 33 closes this screen as well, passing on a changed
                // nearby setting first.
                if(resultCode==RESULT_OK) {
                    setResultIfChanged();
                    finish();
                }
                break;
        }
    }
    //endregion

    //region METHOD--onKeyDown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the back button and returns true so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultIfChanged();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //endregion onKeyDown

    //region LISTENER--clickListener
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imgbtn_back:
                    setResultIfChanged();
                    finish();
                    break;
                case R.id.rlyt_group_member_manager:
                    // Member management reads the group snapshot in AppContext.toManagerGroupInfo
                    // and does nothing when it is null.
                    if(AppContext.toManagerGroupInfo!=null){
                        // GroupStatus 2 blocks editing with a toast instead of opening the editor.
                        if(AppContext.toManagerGroupInfo.GroupStatus==2){
                            UIHelper.showToast(GroupManageActivity.this, "您的资料正在审核中，请勿重复编辑");
                        }else{
                            // Passes every field of the snapshot to the editor screen, not values
                            // from this activity's own extras.
                            UIHelper.startGroupInfoEdit(GroupManageActivity.this,
                                    AppContext.toManagerGroupInfo.GroupId,
                                    AppContext.toManagerGroupInfo.GroupName,
                                    AppContext.toManagerGroupInfo.GroupImage,
                                    AppContext.toManagerGroupInfo.GroupIntro,
                                    AppContext.toManagerGroupInfo.LocationName,
                                    AppContext.toManagerGroupInfo.LocationType,
                                    AppContext.toManagerGroupInfo.Lng,
                                    AppContext.toManagerGroupInfo.Lat,
                                    AppContext.toManagerGroupInfo.GroupType,
                                    AppContext.toManagerGroupInfo.GroupTypeName,
                                    AppContext.toManagerGroupInfo.Grade,
                                    AppContext.toManagerGroupInfo.MemberLimit
                            );
                        }
                    }
                    break;
                case R.id.iv_show_nearby_group:
                    toggleNearby();
                    break;
                case R.id.btn_dissolve_group:
                    showDissolveDialog();
                    break;
            }
        }
    };
    //endregion LISTENER--clickListener
}
