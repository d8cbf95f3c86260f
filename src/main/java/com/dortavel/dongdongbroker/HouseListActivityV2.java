/*
 * Shows the broker's listings in a HouseListFragment and returns RESULT_OK only once a listing has
 * been chosen. The choice itself travels through AppContext rather than the result intent.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.fragment.HouseListFragment;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;

/**
 * 选择房源: the broker's listings (HouseListFragment); the one ticked is kept in
 * AppContext.toSendBrokerSourceListEntity and "发送" returns RESULT_OK to the caller, which sends it.
 */
public class HouseListActivityV2 extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list_v2);
        ((TextView) findViewById(R.id.tv_title)).setText("选择房源");
        TextView tv_action = (TextView) findViewById(R.id.tv_action);
        tv_action.setText("发送");
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a toast asks for a listing and the screen stays open.
                if (AppContext.toSendBrokerSourceListEntity == null) {
                    ActivityNavigator.showToast(HouseListActivityV2.this, "请选择房源");
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.imgbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // a first start. Adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            HouseListFragment fragment = new HouseListFragment();
            Bundle args = new Bundle();
            // FindHouseType 0 is the only argument the fragment receives.
            args.putInt("FindHouseType", 0);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_house_list, fragment).commit();
        }
    }
}
