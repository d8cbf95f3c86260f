/*
 * Configurable tip dialog with an optional title, message, upper button and bottom row, each
 * hidden when its text is empty. The constructor stores the texts and builds the views at once, so
 * setters work before the dialog is shown. onCreate only attaches the prebuilt view. Taps reach
 * MessageTipDialogListener through two small listener classes, and setRemainCounts reveals the
 * count badges.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortavel.dongdongbroker.R;

public class MessageTipDialog extends Dialog {
    private Context context;
    private FontTextView titleView, messageView;
    private ImageView topLine, bottomLine;
    private Button upButton;
    private RelativeLayout bottomLayout;
    private FontTextView bottomTextView;
    private ImageView iconView, bottomImage;

    private View contentView;

    private String title, upText, message, bottomText;
    /**
     * When true, shows the divider lines around the message, unless the message is empty.
     */
    private boolean showLines = false;

    private RelativeLayout upTipLayout, bottomTipLayout;
    private FontTextView upNumberView, bottomNumberView;

    /**
     * Unlike initViews, this toggles the message view both ways but leaves the lower divider as it
     * was.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
        }
        // The text is set even when empty, so a hidden message view also holds an empty text.
        this.message = message;
        messageView.setText(message);
    }

    public MessageTipDialog(Context context, int themeResId, String title, String message, String upText, String bottomText, boolean showLines) {
        super(context, themeResId);
        this.context = context;

        this.title = title;
        this.upText = upText;
        this.message = message;
        this.bottomText = bottomText;
        this.showLines = showLines;
        initViews();
    }

    /**
     * Builds the content once, before onCreate, so every view field is ready as soon as the
     * constructor returns.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_message_tip_dialog, null);

        titleView = (FontTextView) contentView.findViewById(R.id.tv_title);
        messageView = (FontTextView) contentView.findViewById(R.id.tv_message_tip);
        topLine = (ImageView) contentView.findViewById(R.id.imgv_line);
        bottomLine = (ImageView) contentView.findViewById(R.id.imgv_line2);
        upButton = (Button) contentView.findViewById(R.id.btn_up);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.rlyt_bottom);
        bottomTextView = (FontTextView) contentView.findViewById(R.id.tv_bottom);
        iconView = (ImageView) contentView.findViewById(R.id.imgv_dialog_icon);
        bottomImage = (ImageView) contentView.findViewById(R.id.imgv_bottom);

        upTipLayout = (RelativeLayout) contentView.findViewById(R.id.rlyt_up_tip);
        upNumberView = (FontTextView) contentView.findViewById(R.id.tv_up_release_number);
        bottomTipLayout = (RelativeLayout) contentView.findViewById(R.id.rlyt_bottom_tip);
        bottomNumberView = (FontTextView) contentView.findViewById(R.id.tv_bottom_release_number);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        titleView.setText(title);
        // Runs before the message check on purpose: an empty message then hides the lower line
        // even with showLines set. Example: showLines true and message "" leaves the top line
        // visible and the bottom line gone.
        if (showLines) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either value hides the message.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }


        // The upper button appears only with non-empty text, and the same rule governs the bottom
        // row below.
        if (TextUtils.isEmpty(upText)) {
            upButton.setVisibility(View.GONE);
        } else {
            upButton.setVisibility(View.VISIBLE);
            upButton.setText(upText);
        }


        if (TextUtils.isEmpty(bottomText)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomTextView.setText(bottomText);
        }

        // Comparing from the resource string keeps a null bottomText safe; the icon appears only
        // for that exact text.
        if (context.getString(R.string.call_area_manager).equals(bottomText)) {
            bottomImage.setVisibility(View.VISIBLE);
        } else {
            bottomImage.setVisibility(View.GONE);
        }


        // These click listeners reach the listener without a null check, so setListener must come
        // before any tap.
        upButton.setOnClickListener(new MessageTipUpClickListener(this));

        bottomLayout.setOnClickListener(new MessageTipBottomClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view already built in the constructor rather than inflating again.
        setContentView(contentView);
    }


    public interface MessageTipDialogListener {
        void ClickUpBtn();

        void ClickBottomBtn();
    }

    /**
     * Read by both click listener classes at click time, so it can be replaced at any point.
     */
    MessageTipDialogListener listener;

    public void setListener(MessageTipDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the number still allowed beside the upper button and the bottom row.
     */
    public void setRemainCounts(int upCount, int bottomCount) {
        // Both badges become visible together; there is no call that hides them again.
        upTipLayout.setVisibility(View.VISIBLE);
        upNumberView.setText(String.valueOf(upCount));
        bottomTipLayout.setVisibility(View.VISIBLE);
        bottomNumberView.setText(String.valueOf(bottomCount));
    }

    public void setIconResource(int resourceInt) {
        iconView.setBackgroundResource(resourceInt);
    }
}
