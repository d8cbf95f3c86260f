/*
 * A dialog with two mutually exclusive checkboxes and two buttons that reports the chosen type
 * through CancelSeeHouseListener: 1 for the temporary box, 0 for the not-see box. The view is
 * inflated and wired in the constructor and attached in onCreate. The two checkbox listeners keep
 * exactly one box checked and keep selectedType in step with it. The button listeners read
 * selectedType at the moment of the click.
 */
package com.dortavel.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.dortavel.dongdongbroker.R;

public class CancelSeeHouseDialog extends Dialog{

    private View contentView;
    private Context context;
    private String content;
    private String sureText;
    private String cancelText;
    private FontTextView contentText;
    private Button cancelButton;
    private Button sureButton;
    /**
     * Package-visible so each checkbox listener can flip the opposite box.
     */
    CheckBox temporaryCheck;
    CheckBox notSeeCheck;
    /**
     * Holds 1 while the temporary box is checked and 0 while the not-see box is; both button
     * listeners read it.
     */
    int selectedType;

    /**
     * Must be set before a button is clicked, because the click listeners call it without a null
     * check.
     */
    public CancelSeeHouseListener listener;

    public CancelSeeHouseDialog(Context context, int theme, String content, String sureText, String cancelText){
        super(context, theme);
        this.context = context;
        this.content = content;
        this.sureText = sureText;
        this.cancelText = cancelText;
        initView();
    }

    private void initView(){
        contentView = LayoutInflater.from(context).inflate(R.layout.view_cancel_see_house_dialog, null);
        contentText = (FontTextView)contentView.findViewById(R.id.tv_content);
        cancelButton = (Button)contentView.findViewById(R.id.bt_cancel);
        sureButton = (Button)contentView.findViewById(R.id.bt_sure);
        temporaryCheck = (CheckBox)contentView.findViewById(R.id.cb_temporary);
        notSeeCheck = (CheckBox)contentView.findViewById(R.id.cb_not_see);

        contentText.setText(content);
        // A null or empty button text hides that button, so a one-button dialog passes an empty
        // string for the other.
        if (TextUtils.isEmpty(sureText)) {
            sureButton.setVisibility(View.GONE);
        } else {
            sureButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        sureButton.setText(sureText);
        cancelButton.setText(cancelText);
        // The initial state is set before the listeners are attached, so it fires no callbacks;
        // type 1 matches the checked temporary box.
        temporaryCheck.setChecked(true);
        notSeeCheck.setChecked(false);
        selectedType = 1;
        temporaryCheck.setOnCheckedChangeListener(new TemporaryCheckListener(this));
        notSeeCheck.setOnCheckedChangeListener(new NotSeeCheckListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        sureButton.setOnClickListener(new SureClickListener(this));
    }

    public void setListener(CancelSeeHouseListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view built in the constructor, so initView must already have run.
        setContentView(contentView);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public interface CancelSeeHouseListener{
        void onCancel(int type);
        void onSure(int type);
    }
}
