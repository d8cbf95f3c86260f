/*
 * Fetches the opened projects of one area from the server, sorts them and shows them in a list
 * that can be filtered by pinyin keyword and scrolled with a side letter index. The intent extra
 * "type" picks the mode: 4 shows the search bar and makes a tapped row post a SelectProjectEvent
 * on EventBus and close the screen, and 3 hides the search bar so taps do nothing. mData keeps the
 * full server list and searchData the filtered subset, and whichever is showing is handed to the
 * same adapter. initData builds the adapter before getData starts the request, so the response
 * callback always finds one to fill.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.OpenedProjectListEntity;
import com.dortavel.entity.housesource.SelectProjectEvent;
import com.dortavel.module.OpenedProjectListAdapter;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.SideBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择房源界面
 */
public class SelectHouseNameActivity extends BaseActivity {
    private static final String TAG = "SelectHouseNameActivity";

    ListView lv_select_house;
    EditText edt_keyword;
    private LinearLayout llyt_search;                             // 搜索父容器
    private FontTextView tv_title;                                // 页面标题
    private FontTextView tv_select_house;                         // 选择的区域
    private SideBar sb_list;                                   // 列表右部首字母索引
    private ImageButton imgbtn_back;                              // 返回按钮
    private ImageView iv_line;
    /**
     * Screen mode from the intent; only 3 and 4 change the search bar and title, and any other
     * value keeps the layout's own settings and makes rows ignore taps.
     */
    int type;
    OpenedProjectListAdapter mAdapter;
    /**
     * Full list from the last successful response, sorted in place; searchData is rebuilt from it
     * on each keyword change and never replaces it.
     */
    private ArrayList<OpenedProjectListEntity> mData = new ArrayList<>();
    private ArrayList<OpenedProjectListEntity> searchData = new ArrayList<>();
    /**
     * Area filter read from the intent in initData; when the intent has no extras the name stays
     * empty and id 0 is sent in the request.
     */
    private String AreaName = "";
    private int AreaId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_house_name);
        initUI();
    }
    private void initUI() {
        llyt_search = (LinearLayout) findViewById(R.id.llyt_search);
        edt_keyword = (EditText) findViewById(R.id.edt_keyword);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_select_house = (FontTextView) findViewById(R.id.tv_sel_house);
        lv_select_house = (ListView) findViewById(R.id.lv_select_house);
        sb_list = (SideBar) findViewById(R.id.sb_list);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        imgbtn_back.setOnClickListener(clickListener);

        // Read before initData, which needs it to choose the title text.
        type = getIntent().getIntExtra("type", 0);
        if (type == 4) {
            llyt_search.setVisibility(View.VISIBLE);
            iv_line.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            llyt_search.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }
        initData();

        lv_select_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of view type 0 ignore taps, so only other rows are cast to
                // OpenedProjectListEntity.
                if (mAdapter.getItemViewType(position) == 0) {
                    return;
                } else {
                    if (type == 4) {
                        OpenedProjectListEntity data = (OpenedProjectListEntity) mAdapter.getItem(position);
                        // The screen closes right after posting, so the chosen project's id, name,
                        // area, pq name and price text reach the caller only through this event.
                        EventBus.getDefault().post(new SelectProjectEvent(data.getProjectId(),
                                data.getProjectName(),
                                data.getAreaName(),
                                data.getPqName(),
                                data.getReferPriceText()));
                        finish();
                    }
                }
            }
        });

        sb_list.setOnSelectListener(new SideBar.OnSelectListener() {
            @Override
            public void selectItem(String letter) {
                // indexOfKeyword gives -1 when no row matches the letter, and the list then stays
                // where it is.
                int indextemp = mAdapter.indexOfKeyword(letter);
                if (indextemp != -1) {
                    lv_select_house.setSelection(indextemp);
                }
            }
        });

        edt_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box restores the full list and any other text refilters from mData on
                // every keystroke, so the search key below repeats the same result and mainly
                // hides the keyboard.
                if (edt_keyword.getText().toString().equals("")) {
                    initAllData();
                } else {
                    searchData(edt_keyword.getText().toString());
                }
            }
        });

        edt_keyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the search action is consumed; returning false for others lets the EditText
                // handle them normally.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(edt_keyword.getText())) {
                        initAllData();
                    } else {
                        searchData(edt_keyword.getText().toString());
                    }
                    hideSoftInput(edt_keyword);
                    return true;
                }
                return false;
            }
        });

    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            AreaName=getIntent().getStringExtra("AreaName");
            AreaId=getIntent().getIntExtra("AreaId",0);
        }

        if (type == 4) {
            tv_title.setText(getString(R.string.select_house_name));
        } else if (type == 3) {
            tv_title.setText(getString(R.string.open_community));
        }
        tv_select_house.setText(AreaName);
        // The adapter is created once, with the area name, and reused for both the full and the
        // filtered list.
        mAdapter = new OpenedProjectListAdapter(SelectHouseNameActivity.this, AreaName);
        lv_select_house.setAdapter(mAdapter);

        getData();
    }
    /**
     * Filters mData into searchData by matching the keyword against each project's pinyin. The
     * keyword is matched as literal text and may match anywhere, ignoring case, so "zs" matches pinyin
     * containing "ZS". An exception thrown inside the try
     * leaves searchData empty and the list blank. When mData is empty nothing is touched and the
     * list keeps its current rows.
     */
    final void searchData(String keyword)
    {
        searchData.clear();
        if (mData != null && mData.size() > 0) {
            try {
                String pattern = Pattern.quote(keyword);
                Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                for(int i=0;i<mData.size();i++)
                {
                    String phoneNumber = mData.get(i).getPinYin();
                    Matcher m = p.matcher(phoneNumber);
                    if(m.find())
                    {
                        searchData.add(mData.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sorted with the same natural ordering as the full list, so matching rows keep their
            // relative order from the full view.
            Collections.sort(searchData);
            mAdapter.setProjects(searchData);

            lv_select_house.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows all of mData again after a search; if no response has arrived yet mData is empty and
     * the list is cleared.
     */
    final void initAllData()
    {
        Collections.sort(mData);
        mAdapter.setProjects(mData);
        lv_select_house.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // The dialog stays up until initAdapterData or onError closes it.
        createLoadingDialog(SelectHouseNameActivity.this, "加载中…");
        HashMap<String, Object> paramsMap = new HashMap<>();
        // AreaId is the only request parameter.
        paramsMap.put("AreaId", AreaId);
        HouseSourceApi.getOpenedProjectList(paramsMap, listener);
    }

    private StringObserver listener = new StringObserver() {
        @Override
        public void onNext(String result) {
            // Results arriving after the activity became invalid are dropped before any view is
            // touched.
            if (LifecycleUtils.isActivityInvalid(SelectHouseNameActivity.this)) {
                return;
            }
            initAdapterData(result);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(SelectHouseNameActivity.this)) {
                return;
            }
            NetworkUtil.showNetworkError(SelectHouseNameActivity.this);
            cancleLoadingDialog();
        }
    };

    /**
     * Closes the loading dialog before the status check, so it closes on any parsed reply; only
     * StatsCode 200 with non-null Data replaces mData, and other replies keep the previous list
     * without a message.
     */
    final void initAdapterData(String result) {
        JsonResponse<ArrayList<OpenedProjectListEntity>, String> response = new Gson()
                .fromJson(result,
                        new TypeToken<JsonResponse<ArrayList<OpenedProjectListEntity>, String>>() {
                        }.getType());
        cancleLoadingDialog();
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                mData.clear();
                mData.addAll(response.Data);
                Collections.sort(mData);
                // The full list is shown even if a keyword is typed, until the next edit refilters
                // it.
                mAdapter.setProjects(mData);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The back button is the only view wired to this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The observer used by getData is cancelled here, alongside the isActivityInvalid checks
        // in its callbacks.
        listener.cancel();
    }
}
