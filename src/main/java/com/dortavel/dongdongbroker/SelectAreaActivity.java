/*
 * Shows a two-level district picker: top-level areas load on start, and choosing one loads its
 * child areas into a second list that is attached beside the first on the first non-empty result.
 * The intent extra "AreaType" (default 3) sets both whether the search row shows and what a child
 * tap does, while "Title" fills the header. Both loads use the same district request, parse the
 * same response shape and toggle the shared loading dialog. A child tap, or the search row, hands
 * a name, the type and an area id to ActivityNavigator.startSelectHouseName.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.BrokerApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.DistrictEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.DistrictAdapter;
import com.dortavel.module.DistrictListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class SelectAreaActivity extends BaseActivity {
    View llyt_empty;
    DistrictAdapter bigAdapter;
    DistrictListAdapter smallAdapter;
    /**
     * Each list field is replaced by the list parsed from a response, and that list is what the
     * matching adapter is given.
     */
    ArrayList<DistrictEntity> bigAreaList;
    ArrayList<DistrictEntity> smallAreaList;

    private LinearLayout llyt_search;
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    LinearLayout llyt_area;
    ListView lv_big_area, lv_small_area;

    /**
     * Stays true until the child list view is added to llyt_area, so the view is attached only
     * once; Android throws if a view that already has a parent is added again.
     */
    boolean isShowSmallArea = true;
    int areaId = 0;
    /**
     * Only 3 and 4 are acted on when a child area is tapped; any other value makes that tap do
     * nothing.
     */
    int type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        initUI();
    }

    void initUI() {
        llyt_empty = findViewById(R.id.llyt_empty);
        llyt_search = (LinearLayout) findViewById(R.id.llyt_search);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        llyt_area = (LinearLayout) findViewById(R.id.llyt_area);
        lv_big_area = (ListView) findViewById(R.id.lv_big_area);
        // Built in code instead of inflated, and stays outside the layout until the first
        // non-empty child result arrives.
        lv_small_area = new ListView(this);

        type = getIntent().getIntExtra("AreaType", 3);
        title = getIntent().getStringExtra("Title");
        // initData sets the title and the search row and creates the lists and adapters, so it
        // runs before the first request whose callback fills them.
        initData();
        getBigArea(0);

        imgbtn_back.setOnClickListener(clickListener);
        llyt_area.setOnClickListener(clickListener);
        lv_big_area.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is set before the child request; the child success path redraws
                // the parent list so it shows.
                bigAdapter.setSelectedPosition(position);
                getSmallArea(bigAreaList.get(position).getAreaID());
            }
        });
        lv_small_area.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaId = smallAreaList.get(position).getAreaID();
                // Type 3 leaves this screen on the back stack, while type 4 closes it after
                // starting the next screen.
                if (type == 3) {
                    ActivityNavigator.startSelectHouseName(SelectAreaActivity.this, smallAreaList.get(position).getAreaName(), type, areaId);
                } else if (type == 4) {
                    ActivityNavigator.startSelectHouseName(SelectAreaActivity.this, smallAreaList.get(position).getAreaName(), type, areaId);
                    finish();
                }
            }
        });

        llyt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a fixed label and area id 0 instead of a tapped area, then closes this
                // screen.
                ActivityNavigator.startSelectHouseName(SelectAreaActivity.this, "申请添加楼盘", type, 0);
                finish();
            }
        });
    }

    void initData() {
        tv_title.setText(title);
        if (type == 4) {
            llyt_search.setVisibility(View.VISIBLE);
        } else {
            llyt_search.setVisibility(View.GONE);
        }
        bigAreaList = new ArrayList<>();
        smallAreaList = new ArrayList<>();

        bigAdapter = new DistrictAdapter(this);
        lv_big_area.setAdapter(bigAdapter);

        smallAdapter = new DistrictListAdapter(this);
        lv_small_area.setAdapter(smallAdapter);
    }

    // 大区域
    private void getBigArea(int parentID) {
        // The dialog is cancelled on success and error, but not when the activity is already
        // invalid and the callback returns early.
        createLoadingDialog(this, "加载中…");
        BrokerApi.getDistrictList(parentID, user.getUserId(), new StringObserver() {
            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isActivityInvalid(SelectAreaActivity.this)) {
                    return;
                }

                JsonResponse<ArrayList<DistrictEntity>, String> response = new Gson().fromJson(s, new TypeToken<JsonResponse<ArrayList<DistrictEntity>, String>>() {}.getType());

                // Any status other than 200 shows the server message and leaves the lists and
                // visibility as they were.
                if (response.StatsCode == 200) {
                    if (response.Data != null && response.Data.size() > 0) {
                        bigAreaList.clear();
                        llyt_empty.setVisibility(View.GONE);
                        llyt_area.setVisibility(View.VISIBLE);
                        // The field now points to the response list, so the earlier clear only
                        // affected the old list.
                        bigAreaList = response.Data;
                        bigAdapter.setDistricts(bigAreaList);
                        bigAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or null result hides the whole two-list area and shows the
                        // empty view instead.
                        llyt_empty.setVisibility(View.VISIBLE);
                        llyt_area.setVisibility(View.GONE);
                    }

                } else {
                    ActivityNavigator.showToast(SelectAreaActivity.this, response.Message);
                }
                cancleLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(SelectAreaActivity.this)) {
                    return;
                }

                NetworkUtil.showErrorToast(SelectAreaActivity.this);
                cancleLoadingDialog();
            }
        });
    }

    // 小区域
    final void getSmallArea(int parentID) {
        createLoadingDialog(this, "加载中…");
        BrokerApi.getDistrictList(parentID, user.getUserId(), new StringObserver() {
            @Override
            public void onNext(String s) {
                if (LifecycleUtils.isActivityInvalid(SelectAreaActivity.this)) {
                    return;
                }

                JsonResponse<ArrayList<DistrictEntity>, String> response = new Gson().fromJson(s, new TypeToken<JsonResponse<ArrayList<DistrictEntity>, String>>() {}.getType());

                if (response.StatsCode == 200) {
                    // Null or empty data empties the small list; the loading dialog is still
                    // cancelled.
                    if (response.Data != null && response.Data.size() > 0) {
                        smallAreaList.clear();
                        // As with the parent list, the field is swapped for the parsed list rather
                        // than filled in place.
                        smallAreaList = response.Data;
                        smallAdapter.setDistricts(smallAreaList);
                        smallAdapter.notifyDataSetChanged();
                        // Scrolls back to the first child so a new parent's children are not shown
                        // from an old scroll position.
                        lv_small_area.setSelection(0);
                        if (isShowSmallArea) {
                            isShowSmallArea = false;
                            // Width 0 with weight 1 lets the child list take its weighted share of
                            // the row; the height copies the parent list minus one pixel, so a 800
                            // px parent list gives a 799 px child list.
                            LayoutParams params = new LayoutParams(0, lv_big_area.getHeight() - 1);
                            params.weight = 1.0f;
                            llyt_area.addView(lv_small_area, params);
                        }
                    } else {
                        // Tapping a parent with no children clears the visible child list but
                        // keeps the view attached.
                        smallAreaList = new ArrayList<>();
                        smallAdapter.setDistricts(smallAreaList);
                        smallAdapter.notifyDataSetChanged();
                    }
                    // Redraws the parent list so the selection set in the item click is shown.
                    bigAdapter.notifyDataSetChanged();

                } else {
                    ActivityNavigator.showToast(SelectAreaActivity.this, response.Message);
                }
                cancleLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(SelectAreaActivity.this)) {
                    return;
                }

                NetworkUtil.showErrorToast(SelectAreaActivity.this);
                cancleLoadingDialog();
            }
        });
    }

    /**
     * Shared by the back button and llyt_area, but only the back button's id is handled, so clicks
     * on the area container do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.imgbtn_back) {// 返回
                finish();
            }
        }
    };
}
