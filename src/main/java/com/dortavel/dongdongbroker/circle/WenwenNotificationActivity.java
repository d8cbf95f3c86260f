/*
 * Empty activity that only inherits BaseActivity's behaviour.
 */
package com.dortavel.dongdongbroker.circle;

import com.dortavel.base.BaseActivity;

public class WenwenNotificationActivity extends BaseActivity {
}
