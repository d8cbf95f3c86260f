/*
 * Lets the user pick floor-plan images for one project from a grid and appends the picks to the
 * shared static list BaseHouseSourceActivity.houseTypeImg. onCreate inflates the layout and initUI
 * wires the listeners. initData then attaches the adapter and, only when a positive ProjectId
 * extra is present, requests the image list, and the StringObserver fills mData when the reply
 * arrives. Grid taps toggle each entity's check flag and keep selData and selStrData in step with
 * it, with the combined image count capped at 18. The action button converts selData into
 * SourceImageListEntity objects, adds them to the shared list and finishes.
 */
package com.dortavel.dongdongbroker.housesource;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseTypeLibraryEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.housesource.SourceImageListEntity;
import com.dortavel.module.HouseTypeLibraryAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 户型图库
 */
public class HouseTypeLibraryActivity extends BaseActivity {

    private final String TAG = "HouseTypeLibraryActivity";
    private FontTextView tv_title, tv_action;
    GridView gv_houseTypeImage;
    /**
     * 全部户型图数据
     */
    LinkedList<HouseTypeLibraryEntity> mData = new LinkedList<>();
    /**
     * 选中数据
     */
    LinkedList<HouseTypeLibraryEntity> selData = new LinkedList<>();
    /**
     * 已选择户型图
     */
    ArrayList<String> selStrData=new ArrayList<>();
    HouseTypeLibraryAdapter adapter;
    HouseTypeLibraryEntity houseTypeLibrary;
    LoadingView lv_load_view;
    /**
     * Stays 0 when the extra is missing, and then no request is made and the grid stays empty.
     */
    private int ProjectId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_type_library);
        initUI();
    }

    private void initUI() {
        ImageButton ib_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        lv_load_view = (LoadingView) findViewById(R.id.lv_load_view);

        gv_houseTypeImage = (GridView) findViewById(R.id.gv_house_type_image);


        tv_action.setOnClickListener(clickListener);
        ib_back.setOnClickListener(clickListener);
        gv_houseTypeImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses this field as a holder for the tapped item; it has no meaning outside
                // this handler.
                houseTypeLibrary = mData.get(position);
                if (houseTypeLibrary.isCheck()) {//去除选中
                    // Matches by big URL rather than by object identity, and the break removes
                    // only the first match.
                    for (int i = 0; i < selData.size(); i++) {
                        if (selData.get(i).getBigUrl().equals(houseTypeLibrary.getBigUrl())) {
                            selData.remove(i);
                            break;
                        }
                    }
                    houseTypeLibrary.setCheck(false);
                    // remove(Object) drops one occurrence of the URL string, which keeps
                    // selStrData the same size as selData.
                    selStrData.remove(houseTypeLibrary.getBigUrl());
                } else {
                    // The cap counts images already in the shared list plus those picked here. For
                    // example, with 15 already added and 3 picked, 15+3=18, so a fourth tap shows
                    // the toast and the item stays unchecked. Deselecting never reaches this
                    // check.
                    if (BaseHouseSourceActivity.houseTypeImg.size()+selStrData.size()>=18){
                        ActivityNavigator.showToast(HouseTypeLibraryActivity.this, "最多18张！");
                        return;
                    }
                    houseTypeLibrary.setCheck(true);
                    selData.add(houseTypeLibrary);
                    selStrData.add(houseTypeLibrary.getBigUrl());
                }
                // Writes the same object back. notifyDataSetChanged is what makes the grid redraw
                // the changed check state.
                mData.set(position, houseTypeLibrary);
                adapter.notifyDataSetChanged();
            }
        });
        initData();
    }

    private void initData() {
        tv_title.setText("选择户型图");
        tv_action.setVisibility(View.VISIBLE);
        // The adapter is given mData itself, so changes made to mData elsewhere in this class are
        // the adapter's data.
        adapter = new HouseTypeLibraryAdapter(this, mData);
        gv_houseTypeImage.setAdapter(adapter);
        ProjectId = getIntent().getIntExtra("ProjectId", 0);
        if (ProjectId > 0) {
            getHouseTypeLibrary();
        }

    }

    private void getHouseTypeLibrary() {
        // The dialog is closed in onNext after parsing, or in onError.
        createLoadingDialog(HouseTypeLibraryActivity.this, "获取中…");
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProjectId", ProjectId);
        HouseSourceApi.getProjectImageList(params, listener);
    }

    private StringObserver listener = new StringObserver() {

        @Override
        public void onNext(String json) {
            // Returns early when LifecycleUtils reports the activity as invalid, so no views or
            // dialogs are touched after that point.
            if (LifecycleUtils.isActivityInvalid(HouseTypeLibraryActivity.this)) {
                return;
            }
            LogUtils.logError(TAG, json);
            JsonResponse<List<HouseTypeLibraryEntity>, String> response =
                    new Gson().fromJson(
                            json,
                            new TypeToken<JsonResponse<List<HouseTypeLibraryEntity>, String>>() {

                            }.getType());
            cancleLoadingDialog();
            // A non-200 code shows the server's Message. A 200 reply with null Data leaves the
            // screen unchanged.
            if (response.StatsCode == 200) {
                if (response.Data != null) {
                    if (response.Data.size() == 0) {
                        // An empty list hides the grid and shows the loading view in its
                        // empty-result state.
                        lv_load_view.setVisibility(View.VISIBLE);
                        // show the empty-result state
                        lv_load_view.setState(6);
                        gv_houseTypeImage.setVisibility(View.GONE);
                    } else {
                        gv_houseTypeImage.setVisibility(View.VISIBLE);
                        lv_load_view.setVisibility(View.GONE);
                        // Appends rather than replaces. getHouseTypeLibrary runs only from
                        // initData during creation, so mData starts empty here.
                        mData.addAll(response.Data);
                        adapter.setItems(mData);
                    }
                }
            } else {
                ActivityNavigator.showToast(HouseTypeLibraryActivity.this, response.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(HouseTypeLibraryActivity.this)) {
                return;
            }
            // Shows the error text first, then dismisses the dialog.
            ActivityNavigator.showToast(HouseTypeLibraryActivity.this, e.getMessage());
            cancleLoadingDialog();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgbtn_back) {
                finish();
            } else if (id == R.id.tv_action) {
                // Each selected entity becomes a SourceImageListEntity whose image URL and big URL
                // are both the library's big URL. It is marked as coming from the library and
                // given image type 0.
                for (int i = 0; i < selData.size(); i++) {
                    SourceImageListEntity image = new SourceImageListEntity();
                    image.setImageUrl(selData.get(i).getBigUrl());
                    image.setBigUrl(selData.get(i).getBigUrl());
                    image.setThumbUrl(selData.get(i).getThumbUrl());
                    image.setHouseTypeLibrary(true);
                    image.setImageType(0);
                    // Checked per item: selections past 18 are dropped silently, so this path
                    // never grows the shared list beyond 18.
                    if (BaseHouseSourceActivity.houseTypeImg.size()<18){
                        BaseHouseSourceActivity.houseTypeImg.add(image);
                    }
                }
                // Finishes without setting a result, so the caller has to read the static list
                // itself.
                finish();
            }
        }
    };
}
