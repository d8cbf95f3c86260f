/*
 * Shows the customer contact list and lets the user open a chat with an entry. onCreate builds the
 * views and calls LoadOption, which requests action 9002 with the current page index and a page
 * size of 20. The shared listener hands both live and cached responses to CacheOption. CacheOption
 * parses the JSON, replaces or extends listCutomerManager according to loadType, sorts it, pushes
 * it to the adapter, signals mHandler to set load-more, and stores the raw response as a type 6
 * cache entry for the user. A search mode filters the loaded list by the pinyin of names into a
 * second list and adapter.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.bean.CacheEntry;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.dao.CacheManager;
import com.dortavel.entity.CustomServiceEntity;
import com.dortavel.entity.CustomerManagerEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.CustomerManagerAdapter;
import com.dortavel.module.CustomerSearchAdapter;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.service.AppContext;
import com.dortavel.util.LogUtil;
import com.dortavel.util.PinyinUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.CustomEditText;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.SideBar;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 客户通讯录界面
 */
public class CustomerManagerActivity extends BaseActivity {
    /**
     * 页面标题
     */
    private FontTextView tv_title;
    /**
     * 返回按钮
     */
    private ImageView imgbtn_back;
    /**
     * 返回与取消按钮监听事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Back finishes the activity; cancel undoes exactly what onClickSearch shows and hides,
        // then empties the query and results and hides the keyboard.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    CustomerManagerActivity.this.finish();
                    break;
                case R.id.tv_cancel:
                    rlyt_normal.setVisibility(View.VISIBLE);
                    rlly_head.setVisibility(View.VISIBLE);
                    flyt_search.setVisibility(View.GONE);

                    // setText("") also fires afterTextChanged, whose empty branch clears the
                    // results as well; the explicit clear below keeps the adapter empty either
                    // way.
                    edtv_customer_search_input.setText("");
                    listCutomerManagerSearch.clear();
                    customerSearchAdapter.setData(listCutomerManagerSearch);
                    InputMethodManager imm = (InputMethodManager) edtv_customer_search_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 客户通讯录列表
     */
    PullToRefreshListView lv_customermanager;
    /**
     * Built around the initial listCutomerManager, but a refresh in CacheOption swaps in a new
     * list object, so updateList must be called to keep the adapter current.
     */
    CustomerManagerAdapter customermanagerAdapter;
    /**
     * 请求网络元素
     */
    List<CustomerManagerEntity> listCutomerManager;

    private Handler mHandler;
    /**
     * PageIndex is zero-based, so a full set of loaded pages holds (PageIndex + 1) * PAGESIZE
     * items; at PageIndex 1 that is 40.
     */
    private static final int PAGESIZE = 20;
    int PageIndex = 0;
    private final static String TAG = "CustomerManagerActivity";

    /**
     * 搜索相关
     */
    RelativeLayout flyt_search, rlyt_normal, rlly_head;
    CustomEditText edtv_customer_search_input;
    List<CustomerManagerEntity> listCutomerManagerSearch;
    private ListView lv_customer_manager_search;
    CustomerSearchAdapter customerSearchAdapter;
    private SideBar sb_list;//index导航列表
    private TextView tv_text_dialog;
    private FontTextView tv_cancel;//关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customermanager);
        InitUI();
        // The loadType field is initialised to 1 before onCreate runs, so the first request is a
        // refresh of page 0.
        LoadOption(loadType);
    }

    private void InitUI() {
        imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        lv_customermanager = (PullToRefreshListView) findViewById(R.id.lv_customer_manager);

        tv_text_dialog = (TextView) findViewById(R.id.tv_text_dialog);
        sb_list = (SideBar) findViewById(R.id.sb_list);
        flyt_search = (RelativeLayout) findViewById(R.id.flyt_search);
        rlyt_normal = (RelativeLayout) findViewById(R.id.rlyt_normal);
        rlly_head = (RelativeLayout) findViewById(R.id.rlly_head);
        edtv_customer_search_input = (CustomEditText) findViewById(R.id.edtv_customer_search_input);
        lv_customer_manager_search = (ListView) findViewById(R.id.lv_customer_manager_search);

        tv_cancel = (FontTextView) findViewById(R.id.tv_cancel);


        listCutomerManager = new ArrayList<CustomerManagerEntity>();
        customermanagerAdapter = new CustomerManagerAdapter(this, listCutomerManager);


        // The adapter raises this callback to switch into search mode: the normal list and header
        // are hidden, the search panel is shown, and the keyboard is forced open on the input.
        customermanagerAdapter.setOnClickSearchListener(new CustomerManagerAdapter.OnClickSearchListener() {
            public void onClickSearch() {

                rlyt_normal.setVisibility(View.GONE);
                rlly_head.setVisibility(View.GONE);
                flyt_search.setVisibility(View.VISIBLE);
                edtv_customer_search_input.requestFocus();
                InputMethodManager imm = (InputMethodManager) edtv_customer_search_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        });

        lv_customermanager.setAdapter(customermanagerAdapter);

        //返回触发
        imgbtn_back.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);


        /**
         * 侧边滑动事件
         */
        sb_list.setOnSelectListener(new SideBar.OnSelectListener() {

            @Override
            public void selectItem(String s) {
                // getPositionByLetter returns -1 when no entry starts with the letter, and then
                // the list stays where it is; otherwise the position is shifted by two before
                // selecting.
                int section = customermanagerAdapter.getPositionByLetter(s);
                if (section != -1) {
                    lv_customermanager.setSelection(section + 1 + 1);
                }
            }
        });

        lv_customermanager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is shifted down by one and index 0 is ignored. Indexes 1 to
                // AppContext.listCustomer.size() are read as CustomServiceEntity and chat to
                // GZHPhone; later ones are read as CustomerManagerEntity. For example, with 2
                // service entries, indexes 1 and 2 open service chats and index 3 onward opens
                // customer chats.
                if (i >= 1) {
                    int index = i - 1;
                    if (index != 0) {
                        if (index > 0 && index <= AppContext.listCustomer.size()) {
                            CustomServiceEntity entity = (CustomServiceEntity) customermanagerAdapter.getItem(index);
                            ActivityNavigator.startP2PChat(CustomerManagerActivity.this, ImSession.getInstance().prefixAccount(entity.GZHPhone), entity.GZHName);
                        } else {
                            CustomerManagerEntity entity = (CustomerManagerEntity) customermanagerAdapter.getItem(index);
                            ActivityNavigator.startP2PChat(CustomerManagerActivity.this, ImSession.getInstance().prefixAccount(entity.Phone), entity.UserName);
                        }
                    }
                }
            }
        });

        sb_list.setTextView(tv_text_dialog);

        listCutomerManagerSearch = new ArrayList<CustomerManagerEntity>();
        customerSearchAdapter = new CustomerSearchAdapter(this, listCutomerManagerSearch);
        lv_customer_manager_search.setAdapter(customerSearchAdapter);
        lv_customer_manager_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes straight into listCutomerManagerSearch, the same
                // list the search adapter was last given.
                if (listCutomerManagerSearch.size() != 0) {
                    ActivityNavigator.startP2PChat(CustomerManagerActivity.this, ImSession.getInstance().prefixAccount(listCutomerManagerSearch.get(position).Phone), listCutomerManagerSearch.get(position).UserName);
                }
            }
        });

        edtv_customer_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable input) {
                // Non-empty text rebuilds the results from scratch. Each name and the trimmed
                // query are lower-cased and converted to pinyin, then matched by literal
                // substring. A query of only spaces trims to "", which containsAny never matches,
                // so it yields no results.
                if (input.toString() != null && !input.toString().equals("")) {

                    String query = input.toString().trim();
                    listCutomerManagerSearch.clear();
                    if (listCutomerManager != null && listCutomerManager.size() != 0) {
                        for (CustomerManagerEntity customermanagerEntity : listCutomerManager) {

                            String namePinyin = PinyinUtil.toPinyin(customermanagerEntity.UserName.toLowerCase());
                            String queryPinyin = PinyinUtil.toPinyin(query.toLowerCase());

                            if (CustomerManagerActivity.containsAny(namePinyin, queryPinyin)) {

                                listCutomerManagerSearch.add(customermanagerEntity);
                            }
                        }
                        // Uses the natural ordering of CustomerManagerEntity, the same ordering
                        // CacheOption applies to the main list.
                        Collections.sort(listCutomerManagerSearch);
                        customerSearchAdapter.setData(listCutomerManagerSearch);
                    }
                } else {
                    listCutomerManagerSearch.clear();
                    customerSearchAdapter.setData(listCutomerManagerSearch);
                }
            }
        });

        InitData();

        lv_customermanager.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh always restarts from page 0, and loadType 1 makes
                // CacheOption replace the list.
                PageIndex = 0;
                LoadOption(1);
            }

            @Override
            public void onLoadMore() {
                // A short last page means nothing more to fetch. For example, 35 items at
                // PageIndex 1 is under 40, so no request is made and PageIndex is not advanced.
                if (listCutomerManager.size() < ((PageIndex + 1) * PAGESIZE)) {
                    return;
                }
                PageIndex++;
                LoadOption(2);
            }
        });
        // Message 1 comes from CacheOption after the list changes.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // Load-more is enabled only when every page so far came back full: 20
                        // items at PageIndex 0 enables it, 19 disables it.
                        if (listCutomerManager.size() < ((PageIndex + 1) * PAGESIZE)) {
                            lv_customermanager.setPullLoadEnable(false);
                        } else {
                            lv_customermanager.setPullLoadEnable(true);
                        }
                        lv_customermanager.stopRefresh();
                        break;
                }
            }
        };
    }

    private void InitData() {
        tv_title.setText(R.string.customer_manager);
    }

    // 判断 value 中是否包含 keyword（按字面匹配）
    public static boolean containsAny(String value, String keyword) {
        if (value == null) {
            return false;
        }

        int lengthBefore = value.length();
        int lengthAfter = value.replaceAll(Pattern.quote(keyword), "").length();

        return lengthBefore != lengthAfter;
    }

    // 1：刷新，2：加载更多
    private int loadType = 1;

    /**
     * Stores loadType in the field before sending, because the callbacks read it to decide whether
     * to replace or append and whether to step PageIndex back on failure.
     */
    final void LoadOption(int loadType) {
        this.loadType = loadType;
        HashMap<String, Object> paras = new HashMap<String, Object>();
        paras.put("PageIndex", PageIndex);
        paras.put("PageSize", PAGESIZE);
        // Any type other than 1 is passed to ApiClient.request as true for its last argument.
        boolean loadMore = loadType != 1;
        ApiClient.request(this.getApplicationContext(), 9002, paras, listener, loadMore);
    }


    private RequestListener listener = new RequestListener() {

        @Override
        public void onException(BaseException e, int action) {
            LogUtil.e(TAG + "_onException", e.getMessage());
            switch (action) {

                case 9002:
                    // A failed load-more steps back, so the same page is asked for again.
                    if (loadType == 2) {
                        PageIndex--;
                    }
                    lv_customermanager.stopRefresh();
                    break;

                default:
                    break;
            }

            // Runs for every failed action, after the action-specific handling above.
            NetworkErrorHandler.handle(CustomerManagerActivity.this);
        }

        @Override
        public void onCancel() {
            LogUtil.e(TAG + "_onCancel", "onCancel");
            lv_customermanager.stopRefresh();
        }

        @Override
        public void onComplete(String responses, int action) {
            LogUtil.e(TAG + "_onComplete", responses);
            // The refresh indicator is stopped before parsing, so it also stops when the response
            // carries no data.
            lv_customermanager.stopRefresh();

            switch (action) {
                case 9002:
                    CacheOption(responses);
                    break;
            }
        }

        @Override
        public void onCache(String cached, int action) {
            LogUtil.e(TAG + "onCache", cached);

            switch (action) {
                case 9002:
                    CacheOption(cached);
                    break;
            }
        }
    };

    final void CacheOption(String responses) {

        // The response is parsed into a JsonResponse whose Data is a list of customer entries and
        // whose Message is a string.
        JsonResponse<List<CustomerManagerEntity>, String> apiResult = new Gson().fromJson(responses, new TypeToken<JsonResponse<List<CustomerManagerEntity>, String>>() {
        }.getType());

        // There are three outcomes. StatsCode 200 with data updates the list and cache. 200 with
        // null Data stops the refresh and turns off load-more. Any other code shows Message and
        // finishes the activity.
        if (apiResult.StatsCode == 200) {
            if (apiResult.Data != null) {
                if (loadType == 1) {
                    // On a refresh the field is pointed at the parsed list, so the search filter,
                    // which reads this field, sees the new data too.
                    listCutomerManager = apiResult.Data;
                } else if (loadType == 2) {

                    // On load-more the new page is appended, and the whole list is then re-sorted,
                    // so earlier pages can change order.
                    listCutomerManager.addAll(apiResult.Data);

                }

                Collections.sort(listCutomerManager);
                customermanagerAdapter.updateList(listCutomerManager);
                mHandler.sendEmptyMessage(1);
                // 此处处理缓存
                CacheEntry cacheEntry = new CacheEntry();
                CacheManager cacheManager = new CacheManager(getApplicationContext());
                // The lookup is by type 6 and user id. When no entry is found the instanceof test
                // fails and a new entry is inserted; otherwise the existing one is overwritten
                // with the latest response and time.
                cacheEntry = cacheManager.query(6, user.getUserId());
                if (cacheEntry instanceof CacheEntry) {
                    cacheEntry.setType(6);
                    cacheEntry.setUserId(user.getUserId());
                    cacheEntry.setContent(responses);
                    cacheEntry.setTitle("客户通讯录");
                    cacheEntry.setUpdateTime(DateUtil.now());
                    cacheManager.update(cacheEntry);
                } else {
                    cacheEntry = new CacheEntry();
                    cacheEntry.setType(6);
                    cacheEntry.setUserId(user.getUserId());
                    cacheEntry.setContent(responses);
                    cacheEntry.setTitle("客户通讯录");
                    cacheEntry.setUpdateTime(DateUtil.now());
                    cacheManager.insert(cacheEntry);
                }
                // The manager is opened for each response and closed here once the single update
                // or insert is done.
                cacheManager.close();

            } else {
                lv_customermanager.stopRefresh();
                lv_customermanager.setPullLoadEnable(false);
            }
        } else {
            // The activity is finished before stopRefresh is called on the list.
            ToastUtil.show(CustomerManagerActivity.this, (Object) apiResult.Message);
            CustomerManagerActivity.this.finish();
            lv_customermanager.stopRefresh();
        }
    }
}
