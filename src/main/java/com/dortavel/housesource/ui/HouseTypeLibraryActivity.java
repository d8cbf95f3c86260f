/*
 * Picker screen that loads house type images for the ProjectId in the launching intent and lets
 * the user mark some of them in a grid. Marked entries are kept in checkedEntities, with their big
 * image URLs mirrored in checkedUrls, and the grid is redrawn after each toggle. The action button
 * converts each marked entry into a SourceImageListEntity and appends it to the static list in
 * BaseHouseSourceActivity, adding only while that list holds fewer than 18, then closes the
 * screen. Loading shows a dialog that is dismissed on response or error.
 */
package com.dortavel.housesource.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.SourceApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseTypeLibraryEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.housesource.entity.SourceImageListEntity;
import com.dortavel.module.HouseTypeAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HouseTypeLibraryActivity extends BaseActivity {
    private final String TAG = "HouseTypeLibraryActivity";
    private FontTextView titleText, actionText;
    private LoadingView loadingView;
    private GridView gridView;
    /**
     * Every entry loaded for the project, in grid order; item clicks index it by grid position.
     */
    private LinkedList<HouseTypeLibraryEntity> allEntities = new LinkedList<>();
    private LinkedList<HouseTypeLibraryEntity> checkedEntities = new LinkedList<>();
    /**
     * Big URLs of the marked entries, kept in step with checkedEntities; its size counts against
     * the 18-image limit.
     */
    private ArrayList<String> checkedUrls = new ArrayList<>();
    private HouseTypeLibraryEntity selectedEntity;
    private HouseTypeAdapter typeAdapter;
    /**
     * 0 means no project was passed, in which case nothing is requested.
     */
    private int projectId = 0;
    private ApiSubscriber loadCallback = new ApiSubscriber() {
        @Override
        public void onNext(String o) {
            handleResponse((String) o);
        }

        public void handleResponse(String data) {
            if (!NetworkUtils.isNetworkConnected(HouseTypeLibraryActivity.this)) {
                Logger.log(TAG, data);
                // Parses the raw JSON into a response whose Data is a list of entries; the loading
                // dialog is dismissed whichever status follows.
                JsonResponse<List<HouseTypeLibraryEntity>, String> response = new Gson().fromJson(data, new TypeToken<JsonResponse<List<HouseTypeLibraryEntity>, String>>() {
                }.getType());
                cancleLoadingDialog();
                if (response.StatsCode == 200) {
                    if (response.Data != null) {
                        // An empty list switches the loading view to state 6 and hides the grid; a
                        // non-empty one is appended to allEntities, not swapped in, and handed to
                        // the adapter. A 200 with null Data changes nothing.
                        if (response.Data.size() == 0) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.setState(6);
                            gridView.setVisibility(View.GONE);
                        } else {
                            gridView.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                            allEntities.addAll(response.Data);
                            typeAdapter.setData(allEntities);
                        }
                    }
                } else {
                    ToastUtil.showToast(HouseTypeLibraryActivity.this, response.Message);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            ToastUtil.showToast(HouseTypeLibraryActivity.this, e.getMessage());
            cancleLoadingDialog();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.tv_action:
                    // Each marked entry becomes a SourceImageListEntity that uses the big URL as
                    // both image and big URL, flagged as from the house type library with image
                    // type 0.
                    for (int i = 0; i < checkedEntities.size(); i++) {
                        SourceImageListEntity entity = new SourceImageListEntity();
                        entity.setImageUrl(checkedEntities.get(i).getBigUrl());
                        entity.setBigUrl(checkedEntities.get(i).getBigUrl());
                        entity.setThumbUrl(checkedEntities.get(i).getThumbUrl());
                        entity.setHouseTypeLibrary(true);
                        entity.setImageType(0);
                        // Entries beyond the 18th are dropped silently: with 16 images already
                        // present and 3 marked, only the first two marked are added.
                        if (BaseHouseSourceActivity.sourceImages.size() < 18) {
                            BaseHouseSourceActivity.sourceImages.add(entity);
                        }
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_type_library);
        initViews();
    }

    private void initViews() {
        ImageButton backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        actionText = (FontTextView) findViewById(R.id.tv_action);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        loadingView = (LoadingView) findViewById(R.id.lv_load_view);
        gridView = (GridView) findViewById(R.id.gv_house_type_image);

        actionText.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Unmarking removes the first checked entry with the same big URL, and that URL
                // from checkedUrls, before clearing the flag.
                selectedEntity = allEntities.get(i);
                if (selectedEntity.isCheck()) {
                    for (int j = 0; j < checkedEntities.size(); j++) {
                        if (checkedEntities.get(j).getBigUrl().equals(selectedEntity.getBigUrl())) {
                            checkedEntities.remove(j);
                            break;
                        }
                    }
                    selectedEntity.setCheck(false);
                    checkedUrls.remove(selectedEntity.getBigUrl());
                } else {
                    // Marking is refused once existing images plus pending marks reach 18: with 15
                    // images and 3 marked, a fourth mark gets a toast and nothing changes.
                    if (BaseHouseSourceActivity.sourceImages.size() + checkedUrls.size() >= 18) {
                        ToastUtil.showToast(HouseTypeLibraryActivity.this, "最多18张！");
                        return;
                    }
                    selectedEntity.setCheck(true);
                    checkedEntities.add(selectedEntity);
                    checkedUrls.add(selectedEntity.getBigUrl());
                }
                // The entry is put back at the same position and the adapter notified so the grid
                // redraws its check state.
                allEntities.set(i, selectedEntity);
                typeAdapter.notifyDataSetChanged();
            }
        });
        initData();
    }

    private void initData() {
        titleText.setText("选择户型图");
        actionText.setVisibility(View.VISIBLE);
        // The adapter is created before the request so the grid exists while loading; responses
        // append to this same allEntities list.
        typeAdapter = new HouseTypeAdapter(this, allEntities);
        gridView.setAdapter(typeAdapter);
        projectId = getIntent().getIntExtra("ProjectId", 0);
        if (projectId > 0) requestHouseTypes();
    }

    private void requestHouseTypes() {
        // Opens the loading dialog that loadCallback dismisses on response or error, then requests
        // house types for projectId.
        createLoadingDialog(this, "获取中…");
        HashMap<String, Object> params = new HashMap<>();
        params.put("ProjectId", projectId);
        SourceApi.loadHouseTypes(params, loadCallback);
    }
}
