/*
 * Shows release notes for a new app version and, once the user confirms, downloads the installer
 * package on a worker thread and hands it to the system installer. The worker reports through
 * sendMsg to downHandler, which runs on the main thread. The handler updates the percentage label,
 * re-enables the buttons on error, or starts installation when the download is done. From Android
 * O, installation first checks the install-packages grant, and onActivityResult resumes it for
 * request code 100. When the mustupdate extra is true, the cancel button and the back and home key
 * handlers exit the whole app. The stop flag set in onDestroy ends the download.
 */
package com.dortavel.dongdongbroker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.app.ActivityStack;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.file.IoUtils;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.InputUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class UpdateActivity extends BaseActivity {
    Button btn_update_action;
    Button btn_cancle_action;

    /**
     * Download address from the trackViewUrl extra. The update button does nothing while it is
     * null or blank.
     */
    String trackViewUrl;

    /**
     * Target file, set by the worker before downloading and later read on the main thread to
     * install it.
     */
    File downFile;
    /**
     * Bytes written so far. The worker updates it, and the handler reads it together with fileSize
     * to compute the percentage.
     */
    long downLoadFileSize;
    long fileSize;

    TextView tv_prograssbar;
    /**
     * Taken from the mustupdate extra, default false. When true, cancelling or leaving exits the
     * app.
     */
    boolean mustUpdate;

    private TextView tv_update_content;
    private String releaseNotes;
    private Thread thread;

    /**
     * Message codes shared by sendMsg callers and downHandler.
     */
    private static final int DOWNLOAD_PREPARE = 0;
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_ERROR = -1;

    @SuppressLint("HandlerLeak")
    private Handler downHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            // If the thread running the handler is interrupted, the message is dropped without
            // touching any view.
            if (Thread.currentThread().isInterrupted()) {
                super.handleMessage(msg);
                return;
            }

            long progress;

            switch (msg.what) {
                case DOWNLOAD_PREPARE:
                    tv_prograssbar.setVisibility(View.VISIBLE);
                    // 继续显示进度
                case DOWNLOADING:
                    // Percent is bytes so far times 100 over the Content-Length, done in long. For
                    // example, 1,536,000 of 3,072,000 gives 50. The shown value is capped at 100
                    // in case more bytes arrive than announced.
                    progress = (downLoadFileSize * 100) / fileSize;
                    tv_prograssbar.setText("正在下载安装包..." + (progress > 100 ? 100 : progress) + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // From Android O, installing from an app needs the install-packages grant, so
                    // applyInstall checks it first. Older versions open the file directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        applyInstall();
                    } else {
                        openFile(downFile);
                    }
                    break;
                case DOWNLOAD_ERROR:
                    // obj is either a String or the CharSequence returned by getText, and toString
                    // covers both. Unlocking both buttons lets the user retry or leave.
                    String error = msg.obj.toString();
                    btn_update_action.setClickable(true);
                    btn_cancle_action.setClickable(true);
                    ActivityNavigator.showToast(UpdateActivity.this, error);
                    super.handleMessage(msg);
                    return;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 申请安装权限
     */
    final void applyInstall() {
        // Only reached on Android O and later, where canRequestPackageInstalls exists. Request
        // code 100 ties this request to onActivityResult.
        if (!getPackageManager().canRequestPackageInstalls()) {
            HashMap<String, Object> permissionMap = new HashMap<>();
            permissionMap.put(Manifest.permission.REQUEST_INSTALL_PACKAGES, 0);
            PermissionHelper.requestPermission(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, permissionMap, 100);
        } else {
            openFile(downFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The grant is checked again because the user may come back without allowing it, and in
        // that case nothing is opened.
        if (requestCode == 100 && getPackageManager().canRequestPackageInstalls()) {
            openFile(downFile);
        }
    }

    /**
     * Polled by the worker before it starts and after each chunk is read, so closing the screen
     * ends the download within one buffer.
     */
    boolean stop = false;

    // 下载文件
    final void downLoadFile(final String httpUrl) {
        thread = new Thread() {
            @Override
            public void run() {
                if (stop) {
                    return;
                }

                // The package always goes to download/dongdongbroker.apk under external storage,
                // overwriting any earlier copy. Without external storage, the no-SD-card text is
                // shown as the error.
                String sdPath = FileUtils.getExternalStoragePath();
                if (sdPath != null) {
                    String fileDir = sdPath + "/download";
                    FileUtils.createDir(fileDir);
                    downFile = new File(fileDir + "/dongdongbroker.apk");
                } else {
                    sendMsg(DOWNLOAD_ERROR, getText(R.string.nosdcard_error));
                    return;
                }
                URL url = null;
                InputStream is = null;
                FileOutputStream outStream = null;
                try {
                    url = new URL(httpUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    is = conn.getInputStream();
                    outStream = new FileOutputStream(downFile);
                    int length = 0;
                    byte[] temp = new byte[4096];
                    conn.connect();

                    fileSize = conn.getContentLength();
                    // A length under 1 means the server gave no usable size, so the invalid-link
                    // error is posted. Otherwise the progress label is made visible.
                    if (fileSize < 1 || is == null) {
                        sendMsg(DOWNLOAD_ERROR, "下载链接无效");
                    } else {
                        sendMsg(DOWNLOAD_PREPARE, "");
                    }

                    downLoadFileSize = 0;
                    // A status of 400 or above is reported as a download failure, and the body is
                    // not read.
                    if (conn.getResponseCode() >= 400) {
                        sendMsg(DOWNLOAD_ERROR, getText(R.string.download_failure).toString());
                    } else {
                        // Each read of up to 4096 bytes is written, then posted as progress, so
                        // the handler gets one message per chunk.
                        while ((length = is.read(temp)) != -1) {
                            if (stop) {
                                return;
                            }
                            outStream.write(temp, 0, length);
                            downLoadFileSize += length;
                            sendMsg(DOWNLOADING, downLoadFileSize);
                        }
                        // Posted only when the stream reaches its end. An early return on stop
                        // posts nothing, so no install starts.
                        sendMsg(DOWNLOAD_FINISH, null);
                    }
                    outStream.flush();
                    conn.disconnect();
                    outStream.close();
                    is.close();
                } catch (Exception e) {
                    // Any exception, such as a malformed URL or a network failure, becomes an
                    // error whose text is the exception message or the generic download-failure
                    // string.
                    sendMsg(DOWNLOAD_ERROR, e.getMessage() != null ? e.getMessage() : getText(R.string.download_failure).toString());
                } finally {
                    // Runs on every path, including the early return on stop, so both streams are
                    // closed even when the explicit closes above are skipped.
                    IoUtils.closeQuietly(outStream, is);
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop = true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside a dialog-styled window does not close it, so the user must pick one of
        // the buttons.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_update);
        initUI();
    }

    private void initUI() {
        tv_update_content = (TextView) findViewById(R.id.tv_update_content);
        tv_prograssbar = (TextView) findViewById(R.id.tv_prograssbar);

        if (getIntent() != null) {
            Intent outData = getIntent();
            releaseNotes = outData.getStringExtra("releaseNotes");
            trackViewUrl = outData.getStringExtra("trackViewUrl");
            // A missing extra counts as an optional update.
            mustUpdate = outData.getBooleanExtra("mustupdate", false);
            tv_update_content.setText("更新提示：" + '\n' + releaseNotes);
        }

        btn_update_action = (Button) findViewById(R.id.btn_update_action);
        btn_update_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test also rejects null. Both buttons stay locked during the
                // download and are unlocked again only by DOWNLOAD_ERROR.
                if (trackViewUrl instanceof String && !InputUtil.isBlank(trackViewUrl)) {
                    btn_update_action.setClickable(false);
                    btn_cancle_action.setClickable(false);
                    downLoadFile(trackViewUrl);
                }
            }
        });

        btn_cancle_action = (Button) findViewById(R.id.btn_cancle_action);
        if (mustUpdate) {
            // For a forced update, the cancel button is relabelled 退出 (exit).
            btn_cancle_action.setText("退出");
        }
        btn_cancle_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen finishes first. For a forced update, a toast follows, the analytics
                // agent is told the process is ending, and ActivityStack exits the app.
                finish();

                //强制升级取消需要退出app
                if (mustUpdate) {
                    ActivityNavigator.showToast(UpdateActivity.this, "强制退出");
                    MobclickAgent.onKillProcess(UpdateActivity.this);
                    ActivityStack.getInstance().exitApp(getApplicationContext());
                }
            }
        });
    }

    final void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start as its own task from this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, file URIs may not be passed to other apps. So a content URI is built
            // through the FileProvider registered under the package name plus .provider, and read
            // permission on it is granted to the installer.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);//通过FileProvider创建一个content类型的Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");

        startActivity(intent);
    }

    final void sendMsg(int what, Object obj) {
        // downHandler was created on the main thread, so posting to it moves every view update
        // from the worker onto that thread.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        downHandler.sendMessage(msg);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Without a forced update, back goes to the default handling, which closes the
                // screen; with one, the app is exited.
                if (!mustUpdate) {
                    break;
                } else {
                    ActivityNavigator.showToast(UpdateActivity.this, "强制退出");
                    MobclickAgent.onKillProcess(UpdateActivity.this);
                    ActivityStack.getInstance().exitApp(getApplicationContext());
                }
                break;
            case KeyEvent.KEYCODE_HOME:
                if (mustUpdate) {
                    ActivityNavigator.showToast(UpdateActivity.this, "强制退出");
                    MobclickAgent.onKillProcess(UpdateActivity.this);
                    ActivityStack.getInstance().exitApp(getApplicationContext());
                }
                break;
        }

        // The default key handling still runs after the forced-exit path.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isSwipeBackEnable() {
        // Turns off the base class swipe-back gesture, so a forced update cannot be dismissed by
        // swiping.
        return false;
    }
}
