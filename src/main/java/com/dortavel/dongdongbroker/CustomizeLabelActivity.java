/*
 * Lets the user type a custom label and hands it back to the activity that started this one.
 * Tapping the action button puts the text under the extra "label" with RESULT_OK and finishes.
 * Empty text finishes without setting a result, so the caller gets the default cancelled result.
 * The clear button is shown only while there is text, and the keyboard is requested 500 ms after
 * setup.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dortavel.base.BaseActivity;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.FontTextView;

public class CustomizeLabelActivity extends BaseActivity {

    EditText et_content;
    ImageButton imgbtn_clear;
    private ImageButton imgbtn_back;
    private FontTextView tv_title, tv_action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_label);

        initUI();
        initData();
    }

    void initUI() {

        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        et_content = (EditText) findViewById(R.id.et_content);
        imgbtn_clear = (ImageButton) findViewById(R.id.imgbtn_clear);

        imgbtn_back.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        imgbtn_clear.setOnClickListener(clickListener);

        et_content.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Visibility follows the text length after every edit, including the setText("") done
            // by the clear button, so clearing also hides the button.
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    imgbtn_clear.setVisibility(View.VISIBLE);
                } else {
                    imgbtn_clear.setVisibility(View.GONE);
                }
            }
        });

        // The keyboard request is posted with a 500 ms delay rather than made directly while
        // initUI is still setting up the window.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_content, 0);
            }
        }, 500);


    }

    void initData() {
        tv_title.setText(getResources().getString(R.string.customize_label));
        tv_action.setText(getResources().getString(R.string.sure));
        tv_action.setVisibility(View.VISIBLE);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    CustomizeLabelActivity.this.finish();
                    break;
                case R.id.tv_action:
                    String labelName = et_content.getText().toString();
                    // An empty label returns nothing to the caller instead of an empty string.
                    if (StringUtil.isEmpty(labelName)) {
                        CustomizeLabelActivity.this.finish();
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("label", labelName);
                    // The result must be set before finish so the caller receives the label.
                    CustomizeLabelActivity.this.setResult(RESULT_OK, intent);
                    CustomizeLabelActivity.this.finish();
                    break;
                case R.id.imgbtn_clear:
                    et_content.setText("");
                    break;
                default:
                    break;
            }
        }
    };
}
