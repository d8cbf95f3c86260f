package com.dortavel.dongdongbroker;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Sends a validation code by SMS (SystemApi.sendValidCode) and keeps the "get code" button
 * disabled for 60 seconds, counting down on it.
 */
class ValidCodeTimer extends CountDownTimer {
    /** OperateType of SystemApi.sendValidCode */
    static final int OPERATE_REGIST = 1;
    static final int OPERATE_FIND_PASSWORD = 2;
    static final int OPERATE_BIND_PHONE = 3;

    private final TextView button;
    private final CharSequence text;

    ValidCodeTimer(TextView button) {
        super(60 * 1000, 1000);
        this.button = button;
        this.text = button.getText();
    }

    void begin() {
        button.setEnabled(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
