package com.dortavel.circle.ui;

import com.dortavel.base.BaseActivity;

/**
 * 功能：问问板块通知页面
 */
public class WenwenNotificationActivity extends BaseActivity {

}
