/*
 * Lets the user pick a price range for filtering matched customers and returns it to the caller.
 * The caller passes a "type" extra (buy or rent) and may pass the previous selection under
 * "screen_entity_par". initData reads these extras, fills screenList with the preset ranges for
 * that type, then builds the list and the visibility of the custom-range panel. Tapping a preset,
 * or confirming a valid custom range, sets RESULT_OK with a DemandScreenEntity under
 * "screen_entity_par" and finishes.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.DemandScreenEntity;
import com.dortavel.module.DemandScreenAdapter;

import java.util.ArrayList;

/**
 * @category 匹配客户筛选
 */
public class DemandScreenActivity extends BaseFragmentActivity {
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.et_left_price)
    EditText etLeftPrice;
    @BindView(R.id.et_right_price)
    EditText etRightPrice;
    @BindView(R.id.llyt_custom_price)
    LinearLayout llytCustomPrice;
    @BindView(R.id.bt_sure)
    TextView btSure;
    @BindView(R.id.llyt_custom)
    LinearLayout llytCustom;
    @BindView(R.id.view_head)
    View viewHead;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.flyt_bg)
    FrameLayout flytBg;

    /**
     * Each row position in the list maps to the same index here. The list stays empty if type is
     * neither TYPE_BUY nor TYPE_RENT.
     */
    ArrayList<DemandScreenEntity> screenList = new ArrayList<>();
    /**
     * Stays 0 when there are no extras, and then no preset rows are added.
     */
    private int type;
    public static final int TYPE_BUY = 1;
    public static final int TYPE_RENT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_screen);
        // Stretches the window to full screen so the background and header areas can catch taps
        // that close the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.view_head, R.id.bt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_head:
                finish();
                break;
            case R.id.bt_sure:
                // An empty field counts as 0. Integer.parseInt throws NumberFormatException for
                // text that is not a valid int.
                int leftPriece = Integer.parseInt(TextUtils.isEmpty(etLeftPrice.getText().toString()) ? "0" : etLeftPrice.getText().toString());
                int rightPriece = Integer.parseInt(TextUtils.isEmpty(etRightPrice.getText().toString()) ? "0" : etRightPrice.getText().toString());
                // Both bounds 0 means no range was given, so a toast is shown and the screen stays
                // open.
                if (leftPriece == 0 && rightPriece == 0) {
                    ActivityNavigator.showToast(this, "请输入自定义价格区间");
                } else {
                    // 交换最低价与最高价
                    if (leftPriece != 0 && rightPriece != 0 && leftPriece > rightPriece) {
                        // Swaps without a temporary copy of either value. With left 300 and right
                        // 100: temp is 400, right becomes 400-100=300, and left becomes
                        // 400-300=100. Int wrap-around still restores both values if the sum
                        // overflows.
                        int temp = leftPriece + rightPriece;
                        rightPriece = temp - rightPriece;
                        leftPriece = temp - rightPriece;
                    }
                    Intent entityPar = new Intent();
                    // The "自定义" description marks a custom range, which initData uses to prefill
                    // the inputs the next time the screen opens.
                    entityPar.putExtra("screen_entity_par", new DemandScreenEntity("自定义", leftPriece, rightPriece));
                    setResult(RESULT_OK, entityPar);
                    finish();
                }
                break;
        }
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            DemandScreenEntity entity = getIntent().getParcelableExtra("screen_entity_par");
            // Only a previous custom selection refills the inputs, and a zero bound leaves its
            // field empty.
            if (entity != null && entity.Description.equals("自定义")) {
                if (entity.PriceFrom != 0)
                    etLeftPrice.setText(String.valueOf(entity.PriceFrom));
                if (entity.PriceTo != 0)
                    etRightPrice.setText(String.valueOf(entity.PriceTo));
            }
        }
        // screenList must be filled before initMenu hands it to the adapter.
        initScreenData();
        initMenu();
    }

    private void initScreenData() {
        switch (type) {
            case TYPE_BUY:
                initBuyData();
                break;
            case TYPE_RENT:
                initRentData();
                break;
        }
    }

    private void initRentData() {
        // The first row with bounds 0,0 means no limit. In the last row, PriceTo 0 means no upper
        // bound.
        screenList.add(new DemandScreenEntity("不限", 0, 0));
        screenList.add(new DemandScreenEntity("1000元以下", 0, 1000));
        screenList.add(new DemandScreenEntity("1000-2000元", 1000, 2000));
        screenList.add(new DemandScreenEntity("2000-3000元", 2000, 3000));
        screenList.add(new DemandScreenEntity("3000-4000元", 3000, 4000));
        screenList.add(new DemandScreenEntity("4000-5000元", 4000, 5000));
        screenList.add(new DemandScreenEntity("5000-7000元", 5000, 7000));
        screenList.add(new DemandScreenEntity("7000-10000元", 7000, 10000));
        screenList.add(new DemandScreenEntity("10000元以上", 10000, 0));
    }

    private void initBuyData() {
        screenList.add(new DemandScreenEntity("不限", 0, 0));
        screenList.add(new DemandScreenEntity("100万以下", 0, 100));
        screenList.add(new DemandScreenEntity("100-200万", 100, 200));
        screenList.add(new DemandScreenEntity("200-300万", 200, 300));
        screenList.add(new DemandScreenEntity("300-400万", 300, 400));
        screenList.add(new DemandScreenEntity("400-500万", 400, 500));
        screenList.add(new DemandScreenEntity("500-700万", 500, 700));
        screenList.add(new DemandScreenEntity("700-1000万", 700, 1000));
        screenList.add(new DemandScreenEntity("1000万以上", 1000, 0));
    }

    private void initMenu() {
        // The custom min/max panel appears only for buy filters.
        llytCustom.setVisibility(type == TYPE_BUY ? View.VISIBLE : View.GONE);
        if (type==TYPE_BUY){
            flytBg.setBackgroundResource(R.color.color_7);
        }else {
            // For rent filters, tapping the background closes the screen without a result.
            flytBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        DemandScreenAdapter adapter = new DemandScreenAdapter(this, screenList);
        lvList.setAdapter(adapter);
        lvList.addFooterView(new ViewStub(this));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent entityPar = new Intent();
                // No header views are added, so the position i indexes screenList directly.
                entityPar.putExtra("screen_entity_par", screenList.get(i));
                setResult(RESULT_OK, entityPar);
                finish();
            }
        });
    }
}
