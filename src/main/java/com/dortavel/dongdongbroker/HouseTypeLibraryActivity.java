/*
 * Shows a grid of house-type images fetched for one project and lets the user tick some of them,
 * then appends the ticked ones to the shared static list BaseFragmentActivity.houseTypeImg before
 * closing. onCreate runs initUI, which wires the listeners and calls initData; initData reads the
 * ProjectId extra and, when it is positive, requests the images. The response fills mData, the
 * same list the adapter draws from. Each tap flips an entity's check flag and mirrors the choice
 * in selData and selStrData. The action button converts selData into SourceImageListEntity objects
 * and finishes.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.HouseTypeLibraryEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.HouseTypeLibraryAdapter;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 户型库
 */
public class HouseTypeLibraryActivity extends BaseActivity {

    private ImageButton imgbtn_back;
    private FontTextView tv_action, tv_title;
    private GridView gv_houseTypeImage;

    HouseTypeLibraryAdapter adapter;
    FontTextView tv_empty;
    HouseTypeLibraryEntity houseTypeLibrary;
    /**
     * type starts at 3, and the action button copies the picks only while it is 3.
     */
    int type = 3;
    /**
     * Cap on the combined count of images already in houseTypeImg plus picks made here.
     */
    int maxSize = 9;
    /**
     * mData is handed to the adapter, so a grid position indexes straight into it.
     */
    LinkedList<HouseTypeLibraryEntity> mData = new LinkedList<>();
    LinkedList<HouseTypeLibraryEntity> selData = new LinkedList<>();
    /**
     * selStrData holds the big URLs of the picks in selData, and its size is what the tap limit
     * counts.
     */
    ArrayList<String> selStrData = new ArrayList<>();//已选图片
    private int ProjectId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_type_library);
        initUI();
    }

    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_empty = (FontTextView) findViewById(R.id.tv_empty);
        gv_houseTypeImage = (GridView) findViewById(R.id.gv_house_type_image);

        tv_action.setOnClickListener(clickListener);
        imgbtn_back.setOnClickListener(clickListener);

        gv_houseTypeImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseTypeLibrary = mData.get(position);
                if (houseTypeLibrary.isCheck()) {//去选中
                    // Finds the pick by big URL rather than by object identity, and removes only
                    // the first match.
                    for (int i = 0; i < selData.size(); i++) {
                        if (selData.get(i).getBigUrl().equals(houseTypeLibrary.getBigUrl())) {
                            selData.remove(i);
                            break;
                        }
                    }

                    houseTypeLibrary.setCheck(false);
                    // ArrayList.remove(Object) drops only the first equal URL string.
                    selStrData.remove(houseTypeLibrary.getBigUrl());

                } else {
                    // For example, 7 stored images plus 2 picks gives 9 >= 9, so a third tap only
                    // shows the toast and leaves everything unchanged.
                    if (BaseFragmentActivity.houseTypeImg.size() + selStrData.size() >= maxSize) {
                        ToastUtil.show(HouseTypeLibraryActivity.this, "最多" + maxSize + "张！");
                        return;
                    }

                    houseTypeLibrary.setCheck(true);
                    selData.add(houseTypeLibrary);
                    selStrData.add(houseTypeLibrary.getBigUrl());
                }

                // Writes the same object back, then redraws the grid so the check marks follow the
                // flag.
                mData.set(position, houseTypeLibrary);
                adapter.notifyDataSetChanged();
            }
        });

        initData();
    }

    private void initData() {
        tv_title.setText("选择户型图");
        tv_action.setVisibility(View.VISIBLE);

        adapter = new HouseTypeLibraryAdapter(this, mData);
        gv_houseTypeImage.setAdapter(adapter);

        // Without the extra, ProjectId stays 0, no request is made, and the grid stays empty with
        // tv_empty still hidden.
        ProjectId = getIntent().getIntExtra("ProjectId", 0);

        if (ProjectId > 0) {
            getHouseTypeLibrary();
        }
    }

    private void getHouseTypeLibrary() {
        // The dialog is dismissed in onComplete after parsing, or in onException.
        createLoadingDialog(this, "获取中…");
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ProjectId", ProjectId);
        ApiClient.request(this, 414, map, new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onComplete(String data, int mothed) {
                LogUtil.e("dongdong", data);
                JsonResponse<List<HouseTypeLibraryEntity>, String> response = new Gson().fromJson(data,
                        new TypeToken<JsonResponse<List<HouseTypeLibraryEntity>, String>>() {
                        }.getType());
                cancleLoadingDialog();
                if (response.StatsCode == 200) {
                    // A null Data changes nothing on screen, while an empty list shows tv_empty
                    // instead of the grid.
                    if (response.Data != null) {
                        if (response.Data.size() == 0)
                            tv_empty.setVisibility(View.VISIBLE);
                        else {
                            // Results are appended to mData rather than replacing it.
                            mData.addAll(response.Data);
                            adapter.setItems(mData);
                        }
                    }
                } else
                    ToastUtil.show(HouseTypeLibraryActivity.this, response.Message);

            }

            @Override
            public void onException(BaseException e, int mothed) {
                ToastUtil.show(HouseTypeLibraryActivity.this, e.toString());

                cancleLoadingDialog();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCache(String data, int method) {

            }
        }, false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.tv_action:
                    if (type == 3) {
                        // Each pick becomes a new entity whose image and big URL are both the
                        // library's big URL, flagged with setHouseTypeLibrary(true).
                        for (int i = 0; i < selData.size(); i++) {
                            SourceImageListEntity entity = new SourceImageListEntity();
                            entity.setImageUrl(selData.get(i).getBigUrl());
                            entity.setBigUrl(selData.get(i).getBigUrl());
                            entity.setThumbUrl(selData.get(i).getThumbUrl());
                            entity.setHouseTypeLibrary(true);
                            entity.setImageType(0);

                            // Adding stops once houseTypeImg reaches maxSize, and any picks past
                            // that point are dropped.
                            if (BaseFragmentActivity.houseTypeImg.size() < maxSize) {
                                BaseFragmentActivity.houseTypeImg.add(entity);
                            }
                        }
                    }

                    // The back button finishes without copying, so picks only survive through this
                    // button.
                    finish();
                    break;
            }
        }
    };
}
