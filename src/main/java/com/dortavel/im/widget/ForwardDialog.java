/*
 * Shows a non-cancellable confirmation dialog with Cancel and Send buttons around a content area
 * filled by a ForwardContentProvider, and reports the user's choice through a ForwardCallback.
 * initViews inflates and wires the layout in the constructor, so rootView already exists when
 * onCreate sets it as content. Each show clears the content frame, refreshes the provider and
 * re-adds its view. Sending requires a stored login token; without one the login screen opens and
 * the callback is told of a cancel instead.
 */
package com.dortavel.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.FontTextView;

public class ForwardDialog extends Dialog implements View.OnClickListener {

    public interface ForwardContentProvider {
        View getContentView();

        void refresh();
    }
    public interface ForwardCallback {
        void onCancel();

        void onShare();
    }

    private Context context;
    private ForwardCallback shareDialog;
    private ForwardContentProvider content;
    private RelativeLayout cancelButton, shareButton;
    private View rootView;
    private FrameLayout contentFrame;


    public ForwardDialog(Context context, ForwardCallback shareDialog, ForwardContentProvider contentProvider) {
        super(context, com.dortavel.common.R.style.notitle_dialog);
        this.context = context;
        this.shareDialog = shareDialog;
        this.content = contentProvider;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    /**
     * 初始化布局控件
     */
    private void initViews() {
        // 初始化分享对话框界面
        rootView = LayoutInflater.from(context).inflate(R.layout.view_share_dialog, null);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.flyt_share_content);
        cancelButton = (RelativeLayout) rootView.findViewById(R.id.rlyt_cancel);
        shareButton = (RelativeLayout) rootView.findViewById(R.id.rlyt_share);

        ((TextView) rootView.findViewById(R.id.tv_share_btn)).setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
        ((FontTextView) rootView.findViewById(R.id.tv_share)).setText("名片");
        ((FontTextView) rootView.findViewById(R.id.tv_share_btn)).setText("发送");
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
        // The margin is 30dp converted to pixels and rounded: at density 2.0 this is 60.5,
        // truncated to 60 px top and bottom, and 30 px on each side.
        params.topMargin = params.bottomMargin = (int) (context.getResources().getDisplayMetrics().density * 30 + 0.5f);
        params.leftMargin = params.topMargin / 2;
        params.rightMargin = params.topMargin / 2;
        contentFrame.setLayoutParams(params);
        cancelButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (content != null) {
            // Clearing first matters on repeated shows, because adding a view that still has a
            // parent throws.
            contentFrame.removeAllViews();
            content.refresh();
            contentFrame.addView(content.getContentView());
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Cancel leaves closing to the callback; this dialog does not dismiss itself here.
            shareDialog.onCancel();
        } else if (v == shareButton) {
            if (!StringUtils.isBlank(new UserSettingsStore(context).getUser().getToken())) {
                shareDialog.onShare();
                dismiss();
            } else {
                // Without a token the login screen opens and a cancel is reported, but the dialog
                // stays shown for the callback to handle.
                ActivityNavigator.startLogin(context);
                shareDialog.onCancel();
            }
        }
    }

    /**
     * Only toggles clickability; the click listener set in initViews stays attached.
     */
    public void setCancelClickable(boolean flag) {
        cancelButton.setClickable(flag);
    }

    public void setShareClickable(boolean flag) {
        shareButton.setClickable(flag);
    }
}
