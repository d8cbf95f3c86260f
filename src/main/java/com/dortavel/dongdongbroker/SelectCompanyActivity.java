/*
 * Shows a two-step picker on Android: the user picks a company, then one of its branches, and the
 * choice goes back to the calling activity as a result. onCreate builds the views through initUI
 * and initData, and initData starts the company download. LoadAgent parses that reply with Gson
 * and fills the sorted company list. Tapping a company downloads its branches, and LoadBranch
 * shows them and switches the screen to the branch step. The isInSelBranch flag decides which list
 * the search box, the side index bar and the back key act on. Picking a branch puts its name and
 * ids in a result intent and finishes.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.BrokerApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.CompanyBranchEntity;
import com.dortavel.entity.CompanyEntity;
import com.dortavel.entity.DistrictEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.CompanyBranchAdapter;
import com.dortavel.module.CompanyListAdapter;
import com.dortavel.module.DistrictListAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.PhoneHelper;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class SelectCompanyActivity extends BaseActivity {
    private ImageButton imgbtn_back;
    FontTextView tv_title;
    private FontTextView tv_sel_company_tip;
    Context mContext;
    private ArrayList<CompanyEntity> mCompanyList;
    ArrayList<DistrictEntity> mSelDistrictList;
    private ArrayList<CompanyBranchEntity> mSelCompanyBranch;
    private ArrayList<CompanyEntity> mSearchCompanyList;
    private ArrayList<CompanyBranchEntity> mSearchSelCompanyBranch;
    CompanyBranchAdapter branchAdapter;
    CompanyListAdapter companyAdapter;
    private DistrictListAdapter areaAdapter;
    /**
     * Static, so the chosen company name and the ids below belong to the class, not to one screen
     * instance; each new choice overwrites them.
     */
    static String mCurrSelCompany;
    /**
     * False on the company step and true on the branch step. initAllData, searchData, the side bar
     * and onClickBack all branch on it.
     */
    boolean isInSelBranch = false;

    LinearLayout llyt_company, llyt_branch;
    ListView lv_company, lv_branch;
    private ListView lv_area;
    FontTextView tv_sel_area;
    EditText edt_keyword;
    ArrayList<DistrictEntity> area;
    static int mCurrSelAreaId;
    static int mCurrSelAgentId;
    static int mCurrSelBranchId;
    private InputMethodManager imm;
    private SideBar sb_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_company);
        mContext = this;
        initUI();
    }

    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_sel_company_tip = (FontTextView) findViewById(R.id.tv_sel_company_tip);

        llyt_company = (LinearLayout) findViewById(R.id.llyt_company);
        llyt_branch = (LinearLayout) findViewById(R.id.llyt_branch);

        lv_company = (ListView) findViewById(R.id.lv_company);
        lv_area = new ListView(this);
        lv_branch = (ListView) findViewById(R.id.lv_branch);

        tv_sel_area = (FontTextView) findViewById(R.id.tv_sel_area);
        edt_keyword = (EditText) findViewById(R.id.edt_keyword);
        sb_list = (SideBar) findViewById(R.id.sb_list);
        // initData runs before the listeners are attached. It creates the adapters and the
        // InputMethodManager that those listeners and hideSoftInput use.
        initData();
        imgbtn_back.setOnClickListener(clickListener);
        llyt_company.setOnClickListener(clickListener);
        tv_sel_company_tip.setOnClickListener(clickListener);

        lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // view type 0 is an index header row
                if (companyAdapter.getItemViewType(i) == 0)
                    return;
                // The tapped position is passed straight to getCompany, so the adapter maps list
                // positions, header rows included, to companies.
                mCurrSelAgentId = companyAdapter.getCompany(i).AgentID;
                mCurrSelCompany = companyAdapter.getCompany(i).ShortName;
                // Area id 0 is sent with the agent id. LoadBranch or onError closes the loading
                // dialog opened a few lines below.
                loadCompanyBranch(mCurrSelAgentId, 0);
                // Clearing the box fires afterTextChanged while isInSelBranch is still false, so
                // the full company list is restored before the branch reply arrives.
                edt_keyword.setText("");
                hideSoftInput();
                createLoadingDialog(mContext, "");
            }
        });

        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_title.setText("选择分行");
                edt_keyword.setHint(String.format(getString(R.string.search_keyword_tip), getString(R.string.branch)));
                isInSelBranch = true;
                mCurrSelAreaId = mSelDistrictList.get(i).getAreaID();
                loadCompanyBranch(mCurrSelAgentId, mCurrSelAreaId);
                tv_sel_area.setText(mCurrSelCompany + "-" + area.get(i).getAreaName());
                llyt_company.setVisibility(View.GONE);
                llyt_branch.setVisibility(View.VISIBLE);
            }
        });

        lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // view type 0 is an index header row
                if (branchAdapter.getItemViewType(i) == 0)
                    return;
                mCurrSelBranchId = branchAdapter.getBranch(i).BranchID;
                // The result label joins company and branch with a slash; ShortName "X" and
                // BranchName "Y" give "X/Y".
                String branchName = mCurrSelCompany + "/" + branchAdapter.getBranch(i).BranchName;
                backPersonalInfo(branchName, mCurrSelAgentId, mCurrSelBranchId);
                hideSoftInput();
            }
        });

        sb_list.setOnSelectListener(new SideBar.OnSelectListener() {
            @Override
            public void selectItem(String string) {
                if (isInSelBranch) {
                    // indexOfKeyword returns -1 when the tapped letter has no row; the list is
                    // then left where it is.
                    int ix = branchAdapter.indexOfKeyword(string);
                    if (ix != -1)
                        lv_branch.setSelection(ix);
                } else {
                    int ix = companyAdapter.indexOfKeyword(string);
                    if (ix != -1)
                        lv_company.setSelection(ix);
                }
            }
        });

        edt_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; any other action returns
                // false so the system handles it. An empty box restores the full list instead of
                // filtering.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(edt_keyword.getText())) {
                        initAllData();
                    } else
                        searchData(edt_keyword.getText().toString());
                    hideSoftInput();
                    return true;
                }
                return false;
            }

        });
        edt_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, so typing filters live. Programmatic setText("") calls
                // also reach this path.
                if (TextUtils.isEmpty(edt_keyword.getText())) {
                    initAllData();
                } else
                    searchData(edt_keyword.getText().toString());
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The company layout is also registered with this listener, but it has no case here
            // and falls through to default.
            switch (view.getId()) {
                case R.id.imgbtn_back:
                    onClickBack();
                    break;
                case R.id.tv_sel_company_tip:
                    String callNumber = getResources().getString(R.string.sel_company_phone_num);
                    // Hands the number from the sel_company_phone_num string resource to
                    // PhoneHelper.callPhone.
                    PhoneHelper.callPhone(mContext, callNumber);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sorts the full list of the current step in place, so the element type's compareTo sets the
     * row order, and hands it back to the adapter.
     */
    final void initAllData() {
        if (isInSelBranch) {
            Collections.sort(mSelCompanyBranch);
            branchAdapter.setBranches(mSelCompanyBranch);
            branchAdapter.notifyDataSetChanged();
        } else {
            Collections.sort(mCompanyList);
            companyAdapter.setCompanies(mCompanyList);
            companyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the reused result list from scratch. Each entry matches when the keyword occurs
     * anywhere, ignoring case, in its PinyinSZM followed directly by its name. With PinyinSZM "ab"
     * and name "cd" the searched text is "abcd", so the key "bc" matches across the join.
     */
    final void searchData(String key) {
        if (isInSelBranch) {
            // When the source list is empty, only this clear runs; the adapter is not given new
            // data.
            mSearchSelCompanyBranch.clear();
            if (mSelCompanyBranch != null && mSelCompanyBranch.size() > 0) {
                try {
                    // The keyword is quoted, so characters such as "(" or "." match literally.
                    Pattern pattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
                    for (int i = 0; i < mSelCompanyBranch.size(); i++) {
                        if (pattern.matcher(mSelCompanyBranch.get(i).PinyinSZM + mSelCompanyBranch.get(i).BranchName).find()) {
                            mSearchSelCompanyBranch.add(mSelCompanyBranch.get(i));
                        }
                    }
                } catch (Exception e) {
                    // If matching throws, the matches collected so far are still sorted and shown
                    // below.
                    e.printStackTrace();
                }
                Collections.sort(mSearchSelCompanyBranch);
                branchAdapter.setBranches(mSearchSelCompanyBranch);
                branchAdapter.notifyDataSetChanged();
            }
        } else {
            mSearchCompanyList.clear();
            if (mCompanyList != null && mCompanyList.size() > 0) {
                try {
                    Pattern pattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
                    for (int i = 0; i < mCompanyList.size(); i++) {
                        if (pattern.matcher(mCompanyList.get(i).PinyinSZM + mCompanyList.get(i).ShortName).find()) {
                            mSearchCompanyList.add(mCompanyList.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Collections.sort(mSearchCompanyList);
                companyAdapter.setCompanies(mSearchCompanyList);
                companyAdapter.notifyDataSetChanged();
            }
        }
    }

    final void hideSoftInput() {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown by an explicit request.
        imm.hideSoftInputFromWindow(edt_keyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The ids go in as strings, so agentId 12 becomes "12", and the caller must read them with
     * getStringExtra. finish() follows setResult so the caller receives RESULT_OK with this
     * intent.
     */
    final void backPersonalInfo(String agentBranchName, int agentId, int branchId) {
        Intent intent = new Intent();
        intent.putExtra("AgentBranchName", agentBranchName);
        intent.putExtra("AgentId", agentId + "");
        intent.putExtra("BranchId", branchId + "");
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tv_title.setText("选择公司");
        edt_keyword.setHint(String.format(getString(R.string.search_keyword_tip), getString(R.string.agent)));
        mCompanyList = new ArrayList<CompanyEntity>();
        mSelDistrictList = new ArrayList<DistrictEntity>();
        mSelCompanyBranch = new ArrayList<CompanyBranchEntity>();
        mSearchCompanyList = new ArrayList<CompanyEntity>();
        mSearchSelCompanyBranch = new ArrayList<CompanyBranchEntity>();
        area = new ArrayList<DistrictEntity>();
        companyAdapter = new CompanyListAdapter(this);
        areaAdapter = new DistrictListAdapter(this);
        branchAdapter = new CompanyBranchAdapter(this);
        lv_company.setAdapter(companyAdapter);
        lv_area.setAdapter(areaAdapter);
        lv_branch.setAdapter(branchAdapter);
        loadCompanyList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the default finish runs only when
                // onClickBack itself calls finish().
                onClickBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * On the branch step, back returns to the company step instead of closing the screen.
     */
    final void onClickBack() {
        if (isInSelBranch) {
            // The flag is reset before the box is cleared. The resulting afterTextChanged then
            // restores the company list, not the branch list.
            isInSelBranch = false;
            tv_title.setText("选择公司");
            edt_keyword.setHint(String.format(getString(R.string.search_keyword_tip), getString(R.string.agent)));
            llyt_company.setVisibility(View.VISIBLE);
            llyt_branch.setVisibility(View.GONE);
            edt_keyword.setText("");
            hideSoftInput();
        } else
            finish();
    }

    /* Load */
    private void loadCompanyList() {
        BrokerApi.getCompanyList(new StringObserver() {
            @Override
            public void onNext(String bodyString) {
                // When LifecycleUtils reports the activity invalid, the reply arrives too late and
                // is dropped before any view is touched.
                if (LifecycleUtils.isActivityInvalid(SelectCompanyActivity.this)) return;
                LoadAgent(bodyString);
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(SelectCompanyActivity.this)) return;
                // Only the network error is shown; the company list keeps whatever it held before.
                NetworkUtil.showNetworkError(SelectCompanyActivity.this);
            }
        });
    }

    final void loadCompanyBranch(int id, int areaId) {
        BrokerApi.getCompanyBranchList(id, areaId, new StringObserver() {
            @Override
            public void onNext(String bodyString) {
                if (LifecycleUtils.isActivityInvalid(SelectCompanyActivity.this)) return;
                LoadBranch(bodyString);
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(SelectCompanyActivity.this)) return;
                NetworkUtil.showNetworkError(SelectCompanyActivity.this);
                // Closes the dialog opened when a company was tapped, since LoadBranch is not
                // reached on this path.
                cancleLoadingDialog();
            }
        });
    }

    /**
     * 公司回调处理
     */
    final void LoadAgent(String bodyString) {
        // Parses the company reply. The TypeToken keeps the generic element type, so Gson builds
        // CompanyEntity objects and not plain maps.
        JsonResponse<ArrayList<CompanyEntity>, String> mJSonResponse = null;
        Gson mGson = new Gson();
        Type jsonType = new TypeToken<JsonResponse<ArrayList<CompanyEntity>, String>>() {
        }.getType();
        mJSonResponse = mGson.fromJson(bodyString, jsonType);
        // Only StatsCode 200 changes the list; any other code leaves the current companies shown.
        if (mJSonResponse.StatsCode == 200) {
            if (mCompanyList == null) {
                mCompanyList = new ArrayList<CompanyEntity>();
            }
            mCompanyList.clear();
            // The field is replaced by the parsed Data list, so the clear above only empties the
            // previous list object.
            mCompanyList = mJSonResponse.Data;
            // The list is sorted before it reaches the adapter, which the side bar's
            // indexOfKeyword lookups search.
            Collections.sort(mCompanyList);
            companyAdapter.setCompanies(mCompanyList);
            companyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分公司回调处理
     */
    protected void LoadBranch(String bodyString) {
        // Parses the branch reply the same way LoadAgent parses companies, with
        // CompanyBranchEntity as the element type.
        JsonResponse<ArrayList<CompanyBranchEntity>, String> mJSonResponse = null;
        Gson mGson = new Gson();
        Type jsonType = new TypeToken<JsonResponse<ArrayList<CompanyBranchEntity>, String>>() {
        }.getType();
        mJSonResponse = mGson.fromJson(bodyString, jsonType);
        if (mJSonResponse.StatsCode == 200) {
            if (mSelCompanyBranch == null)
                mSelCompanyBranch = new ArrayList<CompanyBranchEntity>();
            mSelCompanyBranch.clear();
            // As in LoadAgent, the field now points at the parsed Data list rather than the
            // cleared one.
            mSelCompanyBranch = mJSonResponse.Data;
            Collections.sort(mSelCompanyBranch);
            branchAdapter.setBranches(mSelCompanyBranch);
            branchAdapter.notifyDataSetChanged();
        } else {
            // A non-200 reply empties the current branch list and pushes the empty list to the
            // adapter.
            mSelCompanyBranch.clear();
            branchAdapter.setBranches(mSelCompanyBranch);
            branchAdapter.notifyDataSetChanged();
        }
        // The switch to the branch step and the dialog close happen whatever the status code, so
        // on a non-200 reply an empty branch list is shown.
        companiesSwitching2Branch();
        cancleLoadingDialog();
    }

    /**
     * Switches the screen to the branch step: the branch panel replaces the company panel, the
     * title and search hint change, and isInSelBranch becomes true. The area label shows only the
     * company name, unlike the area click handler, which adds "-" and the area name.
     */
    private void companiesSwitching2Branch() {
        llyt_company.setVisibility(View.GONE);
        llyt_branch.setVisibility(View.VISIBLE);
        tv_title.setText("选择分行");
        // The hint is the search_keyword_tip format string filled with the branch string resource,
        // mirroring the agent hint used on the company step.
        edt_keyword.setHint(String.format(getString(R.string.search_keyword_tip), getString(R.string.branch)));
        isInSelBranch = true;
        tv_sel_area.setText(mCurrSelCompany);
    }
}
