/*
 * Shows a chat screen on top of BaseChatFragment, adding a connection-status banner and image
 * sending. On each resume it sends image records cached in PostImageService and asks ImStatusUtil
 * to recompute the status code. It also listens for the "action_im_status_change" broadcast until
 * pause. updateLoginStatus turns the code stored in the "dk_status" preferences into the
 * visibility and text of a banner added above the chat. Camera capture goes first through
 * PermissionHelper and then CameraUtil, and both answers return to onActivityResult under request
 * codes 100 and 2. Captured and cached images all go through the single RxJava pipeline in
 * sendPendingMessages.
 */
package com.dortavel.im.fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.im.manager.ImStatusUtil;
import com.dortavel.im.widget.ImLoginFailLayout;
import com.dortavel.nimim.chat.fragment.BaseChatFragment;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.util.PreferenceStore;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatFragment extends BaseChatFragment {
    protected ImLoginFailLayout loginFailLayout;
    protected PreferenceStore statusStore; //im服务状态缓存
    private StatusReceiver statusReceiver; //im服务状态广播接收

    /**
     * Built once per instance; startCameraCapture creates the directory when needed and names each
     * photo inside it.
     */
    private String imageDir = FileUtils.getExternalStoragePath() + "/dongdongBroker/.Message/Image";
    /**
     * Set by startCameraCapture and read back in onActivityResult under code 2, so only the
     * instance that opened the camera sends the captured file.
     */
    private String imagePath;
    File imageFile;
    private LinkedList<CacheRecord> cachedMessages = new LinkedList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends any image records cached in PostImageService.
        loadRecentContact();
        ImStatusUtil.syncImStatus();
        // The banner is refreshed by the updateLoginStatus call inside this log message; removing
        // the log line would also drop the refresh.
        com.dortavel.nimim.common.util.XmppLogUtil.log("进入聊天界面时聊天自定状态码：" + updateLoginStatus() + "         当前聊天登录状态" + NIMClient.getStatus().toString());

        // A fresh receiver is registered on each resume and removed in onPause, so the two
        // callbacks must stay paired.
        statusReceiver = new StatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_im_status_change");
        getActivity().registerReceiver(statusReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (statusReceiver != null) {
                getActivity().unregisterReceiver(statusReceiver);
            }

            // Without a recent contact there is nothing to reset; otherwise "isAt" is set to
            // false, the extension map is created if absent, and the contact is saved back through
            // MsgService.
            if (recentContact == null) {
                return;
            }
            Map<String, Object> ext = recentContact.getExtension();
            if (ext == null) {
                ext = new HashMap<>();
            }

            ext.put("isAt", false);
            recentContact.setExtension(ext);
            NIMClient.getService(MsgService.class).updateRecent(recentContact);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Uses the same preference file and key that ImStatusUtil writes; this store and the
        // banner must exist before updateLoginStatus runs from onResume.
        statusStore = new PreferenceStore(com.dortavel.nimim.login.ImSession.getInstance().getContext(), "dk_status");

        initLoginFailLayout();
    }

    @Override
    protected void onPanelShown() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ActivityNavigator.showToast(getActivity(), "手机SD卡未检测到，请查看SD卡是否正常！");
        } else {
            ActivityNavigator.startRecentlyPhoto(getActivity(), 1, 5, 0);
        }
    }

    @Override
    protected void onVoiceRecordStart() {
        // Despite the callback name, this path requests camera permission and then captures a
        // photo.
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(Manifest.permission.CAMERA, 0);

        // A false return opens the camera at once; otherwise the answer arrives in
        // onActivityResult under request code 100.
        if (!PermissionHelper.requestPermission(this, permissions, result, 100)) {
            startCameraCapture();
        }
    }

    private void startCameraCapture() {
        FileUtils.createDir(imageDir);
        imagePath = imageDir + FileUtils.buildTimestampedName("p_", ".j");
        imageFile = new File(imagePath);
        CameraUtil.openCamera(getActivity(), imageFile, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Non-OK results return here, so the base class does not see them either.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100:
                // The answer is a Bundle under "data" holding the requested names and a
                // PermissionResult that maps each name to its grant code; only CAMERA as the first
                // entry is handled.
                if (intent == null || !intent.hasExtra("data")) return;
                Bundle bundle = intent.getBundleExtra("data");
                String[] perms = bundle.getStringArray("permission");
                PermissionResult permResult = (PermissionResult) bundle.getSerializable("result");
                if (perms != null && permResult != null && perms.length > 0
                        && perms[0].equals(Manifest.permission.CAMERA)) {
                    if ((int) permResult.getResults().get(perms[0]) == PackageManager.PERMISSION_GRANTED) {
                        startCameraCapture();
                    } else {
                        if (!isAdded()) return;
                        ActivityNavigator.showToast(getActivity().getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    }
                }
                break;
            case 2:
                // Wraps the captured path in one CacheRecord, the same type loadRecentContact
                // reads, so both share one send pipeline.
                CacheRecord record = new CacheRecord();
                record.setContent(imagePath);
                record.setKey("true");
                record.setDeadline(imagePath);
                sendPendingMessages(Collections.singletonList(record));
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    void loadRecentContact() {
        PostImageService service = new PostImageService();
        // findImages(1, 0) is read first and removeByPost(1) is called before any sending; an
        // empty result stops here.
        cachedMessages = service.findImages(1, 0);
        service.removeByPost(1);
        if (cachedMessages.size() == 0) {
            return;
        }

        sendPendingMessages(cachedMessages);
    }

    private void sendPendingMessages(List<CacheRecord> messages) {
        // Each record is mapped by EntityTextFunction, then expanded by ImageCompressFunction on
        // the io scheduler; ImageSendSubscriber receives the results on the main thread.
        Observable.fromIterable(messages)
                .map(new EntityTextFunction(this))
                .flatMap(new ImageCompressFunction(this))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageSendSubscriber(this));
    }

    private void initLoginFailLayout() {
        loginFailLayout = new ImLoginFailLayout(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 43.0F));
        customLayout.addView(loginFailLayout, params);
    }

    public void flushMessages() {
        if (extraPanel != null) {
            extraPanel.onPause();
        }
    }

    /**
     * 根据聊天模块自己维护的状态码刷新提示栏
     * 0：没有已登录的用户
     * 1、2：正在连接
     * 200：已登录，可聊天
     * -1：聊天服务登录失败，可点击重连
     * -2：网络不可用
     * -3：隐藏提示栏
     *
     * @return 当前状态码
     */
    private int updateLoginStatus() {
        // A missing value reads as 0 and hides the banner. Example: when syncImStatus sees UNLOGIN
        // it stores -1, so the banner shows a clickable reconnect text that mentions group chat
        // when sessionType is Team.
        int statusCode = statusStore.getInt("key_status", 0);
        LogUtils.logVerbose("RecentFragment", "status:" + statusCode);
        switch (statusCode) {
            case 0:
                loginFailLayout.setVisibility(View.GONE);
                break;
            case 1:
                // 与2相同处理
            case 2:
                // Codes 1 and 2 show the connecting text but leave clickability as it was last
                // set.
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("正在连接服务器...");
                break;
            case 200:
                loginFailLayout.setVisibility(View.GONE);
                break;
            case -1:
                loginFailLayout.setVisibility(View.VISIBLE);
                if (sessionType == SessionTypeEnum.Team) {
                    loginFailLayout.setTipText("群聊服务登录失败，点击重新连接");
                } else {
                    loginFailLayout.setTipText("聊天服务登录失败，点击重新连接");
                }
                loginFailLayout.setTipClickable(true);
                break;
            case -2:
                loginFailLayout.setVisibility(View.VISIBLE);
                loginFailLayout.setTipText("当前网络不可用，请检查你的网络设置");
                loginFailLayout.setTipClickable(false);
                break;
            case -3:
                loginFailLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        return statusCode;
    }


    /**
     * Receives the broadcast ImStatusUtil sends after each write; as in onResume, the refresh
     * happens through the updateLoginStatus call inside the log message.
     */
    class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_im_status_change")) {
                com.dortavel.nimim.common.util.XmppLogUtil.log("聊天界面接收到聊天自定状态码改变 当前状态码：" + updateLoginStatus() + "         当前聊天登录状态" + NIMClient.getStatus().toString());
            }
        }
    }
}
