/*
 * Turns the free-expert list into a multi-select picker of share targets. initUI reads the share
 * payload and type from the intent, puts the adapter into select mode and wires the share button.
 * Each item click rebuilds a horizontal strip of the selected experts. Sharing collects each
 * selected expert's NeteaseId and UserId and opens a ShareDialog sized to the screen. The
 * already-shared dialog is created once, shown, and followed by a delayed message 3 to the
 * handler.
 */
package com.dortavel.im.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dongdongbroker.FreeExpertActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FreeExpertTFGListEntity;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.im.module.SelectMemberAdapter;
import com.dortavel.im.widget.ShareDialog;
import com.dortavel.module.FreeExpertAdapter;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Depends on FreeExpertActivity's initUI, initAdapter, setListData and onItemClick hooks and on
 * its views xrlvFreeexpert, btnShare, gvImgs, rlytSelChat and hsvImage.
 */
public class ChooseFreeExpertActivity extends FreeExpertActivity {

    ChooseFreeExpertActivity activity = this;
    /**
     * 已选择的对象
     */
    LinkedList<FreeExpertTFGListEntity> selectedExperts = new LinkedList<>();
    /**
     * 列表适配器
     */
    com.dortavel.module.FreeExpertAdapter expertAdapter;
    /**
     * 分享json串
     */
    protected String shareJson = "";
    /**
     * 分享类型
     */
    protected int shareType = 0;
    /**
     * 已经分享
     */
    AlertDialog shareDialog;

    @Override
    protected void initUI() {
        // super.initUI runs first; expertAdapter is created only in initAdapter, so that must have
        // run by the time setSelectMode is called here.
        super.initUI();
        Intent intent = getIntent();
        // shareJson is null when the extra is absent; SHARE_TYPE defaults to 0.
        shareJson = intent.getStringExtra("JSON_DATA");
        shareType = intent.getIntExtra("SHARE_TYPE", 0);
        expertAdapter.setSelectMode(true);
        xrlvFreeexpert.setLoadingMoreEnabled(false);
        btnShare.setOnClickListener(shareClickListener);
        // The strip adapter starts with the current selectedExperts list; refreshSelectedView
        // later hands it whichever list expertAdapter reports.
        selectedAdapter = new SelectMemberAdapter<FreeExpertTFGListEntity>(activity, selectedExperts);
        gvImgs.setAdapter(selectedAdapter);
    }

    @Override
    protected void initAdapter() {
        // Replaces the parent's adapter with one whose item-select events go to
        // ChooseFreeExpertItemListener.
        expertAdapter = new com.dortavel.module.FreeExpertAdapter(activity, expertType);
        expertAdapter.setOnItemSelectListener(new ChooseFreeExpertItemListener(this));
        xrlvFreeexpert.setAdapter(expertAdapter);
    }

    @Override
    protected void setListData(ArrayList<FreeExpertTFGListEntity> freeExpertTFGList) {
        // Each load replaces the adapter's content; load-more is switched off in initUI.
        expertAdapter.setData(freeExpertTFGList);
    }

    @Override
    protected void onItemClick(FreeExpertTFGListEntity entity) {
        // The strip is rebuilt after the parent's click handling, so it reflects that click.
        super.onItemClick(entity);
        refreshSelectedView();
    }

    /**
     * 点击分享按钮处理
     */
    private View.OnClickListener shareClickListener = new ChooseFreeExpertShareClickListener(this);

    /**
     * 发送分享
     */
    final void shareSelected() {
        // Returns without a message when offline; an empty selection shows a toast instead.
        if (!NetworkUtil.isNetworkAvailable(activity)) return;
        if (selectedExperts.size() <= 0) {
            ActivityNavigator.showToast(activity, "请选择至少一个分享对象！");
            return;
        }
        ArrayList<String> valueIds = new ArrayList<>();
        ArrayList<UserNimInfoEntity> experts = new ArrayList<>();
        // Builds two parallel lists in selection order: the NeteaseId of each target, and a
        // UserNimInfoEntity carrying only its UserId.
        for (FreeExpertTFGListEntity selectExpert : selectedExperts) {
            valueIds.add(selectExpert.NeteaseId);
            UserNimInfoEntity user = new UserNimInfoEntity();
            user.UserId = selectExpert.UserId;
            experts.add(user);
        }
        // Every target is sent with the P2P session type.
        showShareDialog(valueIds, SessionTypeEnum.P2P.getValue(), experts);
    }

    /**
     * 显示转发弹出框
     *
     * @param valueIds     网易云id
     * @param chatType     聊天类型
     * @param expertIdList 分享对象的用户信息
     */
    private void showShareDialog(ArrayList<String> valueIds, int chatType, ArrayList<UserNimInfoEntity> expertIdList) {
        ShareDialog dialog = new ShareDialog(activity, shareJson, shareType, valueIds, chatType, dialogCallback, expertIdList);

        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is the screen width less 82 dp; on a 1080 px screen at density 3 that is 1080 -
        // 246 = 834 px. The size is applied after show().
        params.width = screenWidth - DensityUtil.dip2px(activity, 82);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 分享对话框回调
     */
    public ShareDialog.ShareDialogCallback dialogCallback = new ChooseFreeExpertSwitchListener(this);

    /**
     * 显示已经分享对话框
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    final void showAlreadyShareDialog() {
        // isDestroyed needs API 17, hence the TargetApi annotation; a destroyed activity gets no
        // dialog.
        if (activity.isDestroyed()) {
            return;
        }
        // The dialog is built on first use and reused on later shares.
        if (shareDialog == null) {
            createShareDialog();
        }

        shareDialog.show();
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.width = screenWidth - DensityUtil.dip2px(activity, 82);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        shareDialog.getWindow().setAttributes(params);

        // Posts message 3 to ChooseFreeExpertHandler two seconds after the dialog is shown.
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    /**
     * 创建已经分享成功的对话框
     */
    private void createShareDialog() {
        // Inflated without a parent; the dialog has no title and only this layout.
        View layout = LayoutInflater.from(activity).inflate(R.layout.view_already_share_dialog, null, false);
        shareDialog = new AlertDialog.Builder(this)
                .setTitle(null)
                .setView(layout)
                .create();
    }

    /**
     * 退出界面
     */
    final void copyShareJson() {
        //删除缓存图片
        if (shareType == 15 && !TextUtils.isEmpty(shareJson))
            FileUtils.deleteFile(shareJson);
    }

    /**
     * 消息处理器
     */
    private Handler handler = new ChooseFreeExpertHandler(this);

    /**
     * 图片展示适配器
     */
    private com.dortavel.im.module.SelectMemberAdapter selectedAdapter;

    final void refreshSelectedView() {
        // selectedExperts is replaced by the adapter's list, so shareSelected reads what the
        // adapter holds.
        selectedExperts = expertAdapter.getSelected();
        if (selectedExperts == null || selectedExperts.isEmpty()) {
            rlytSelChat.setVisibility(View.GONE);
        } else {
            rlytSelChat.setVisibility(View.VISIBLE);
            gvImgs.setNumColumns(selectedExperts.size());
            // Each selected expert gets a 50 dp cell; with 3 selected at density 2 the grid is 3 ×
            // 100 = 300 px wide. The height 50 is raw pixels, not dp.
            int cellWidth = DensityUtil.dip2px(activity, 50);
            int totalWidth = cellWidth * selectedExperts.size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, 50);
            gvImgs.setLayoutParams(params);
            // Scrolls to the right end so the end of the strip is in view.
            hsvImage.fullScroll(View.FOCUS_RIGHT);
            selectedAdapter.setItems(selectedExperts);
        }
    }

}
