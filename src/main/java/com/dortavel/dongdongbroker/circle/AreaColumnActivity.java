/*
 * Lists the community projects of one area, grouped so that a side bar can jump by letter, and
 * filters them live from a search box. getData asks CommunityApi.getCommunityNav for the area's
 * projects. OperateData parses the reply, stores the raw JSON in a ForumRecord cache entry, and
 * fills `mData`, sorted by the entity's own ordering. Typing replaces the adapter's contents with
 * matches copied into `searchData`. Clearing the box hands `mData` back to the adapter, and a tap
 * on a project opens its community home.
 */
package com.dortavel.dongdongbroker.circle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.AreaCommunityEntity;
import com.dortavel.module.circle.AreaCommunityAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.FileAndDateUtils;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 板块
 *
 */
public class AreaColumnActivity extends BaseActivity
{
    private ImageButton imgbtn_back;
    private FontTextView tv_title, tv_empty;
    EditText et_text;
    ImageButton imgbtn_clean;
    ListView lv_project;
    private SideBar sb_list;
    LoadingView pro_view;
    AreaCommunityAdapter mAdapter;
    private RelativeLayout rlyt_project;

    private String projectName = "";
    private int areaCode = 0;
    /**
     * Full, sorted project list from the last successful response. Search results are drawn from
     * it.
     */
    private ArrayList<AreaCommunityEntity> mData = new ArrayList<AreaCommunityEntity>();
    /**
     * Reused for every search: it is cleared and refilled, then handed to the adapter.
     */
    private ArrayList<AreaCommunityEntity> searchData = new ArrayList<AreaCommunityEntity>();


    private Pattern pattern;
    private Matcher matcher;
    /**
     * Any character outside this class makes searchData reject the keyword. That guarantee lets
     * the keyword later be compiled as a regex with no special characters in it.
     */
    private String regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]";//匹配数字、字母、汉字以外的字符

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_column);
        InitUI();
        InitData();
    }

    private void InitUI()
    {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_empty = (FontTextView) findViewById(R.id.tv_empty);
        et_text = (EditText) findViewById(R.id.et_text);
        imgbtn_clean = (ImageButton) findViewById(R.id.imgbtn_clean);
        lv_project = (ListView) findViewById(R.id.lv_project);
        sb_list = (SideBar) findViewById(R.id.sb_list);
        pro_view = (LoadingView) findViewById(R.id.pro_view);
        rlyt_project = (RelativeLayout) findViewById(R.id.rlyt_project);

        imgbtn_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        imgbtn_clean.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_text.setText("");
            }
        });

        lv_project.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l)
            {
                // The adapter position is used directly, with no header offset.
                if (position < 0)
                    return;

                AreaCommunityEntity model = (AreaCommunityEntity) mAdapter.getItem(position);

                // Entries whose ProjectId is "-1" are not clickable. Every other ProjectId must
                // parse as an int, or parseInt throws.
                if (model.ProjectId.equals("-1")) {
                    return;
                }
                // Types 0 and 1 both open the community home. Any other type does nothing.
                if (model.ProjectType == 0) {
                    ActivityNavigator.startCommunityHome(AreaColumnActivity.this, Integer.parseInt(model.ProjectId));
                } else if (model.ProjectType == 1) {
                    ActivityNavigator.startCommunityHome(AreaColumnActivity.this, Integer.parseInt(model.ProjectId));
                }
            }
        });

        sb_list.setOnSelectListener(new SideBar.OnSelectListener()
        {
            @Override
            public void selectItem(String letter)
            {
                // findPositionByPrefix returns -1 when no entry matches the letter, and in that
                // case the list is not moved.
                int position = mAdapter.findPositionByPrefix(letter);
                if (position != -1) {
                    lv_project.setSelection(position);
                }
            }
        });

        et_text.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // An empty box restores the full list. Any other text filters it on every
                // keystroke.
                if (s.toString().length() == 0) {
                    imgbtn_clean.setVisibility(View.GONE);
                    initAllData();
                } else {
                    imgbtn_clean.setVisibility(View.VISIBLE);
                    searchData(s.toString());
                }
            }
        });


        pro_view.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int type) {
                // The loading view's button retries the request, whichever state the view is in.
                getData(true);
            }
        });
    }

    private void InitData()
    {
        // Without extras, areaCode stays 0 and the title stays the empty string.
        if (getIntent().getExtras() != null)
        {
            areaCode = getIntent().getExtras().getInt("ProjectId");
            projectName = getIntent().getExtras().getString("ProjectName");
        }
        tv_title.setText(projectName);

        mAdapter = new AreaCommunityAdapter(this);
        lv_project.setAdapter(mAdapter);
        getData(true);
    }

    final void searchData(String Key) {
        pattern = Pattern.compile(regEx);
        matcher = pattern.matcher(Key);
        // A rejected keyword only shows a toast. The list keeps whatever it was last showing.
        if (matcher.find()) {
            ActivityNavigator.showToast(this, "关键字不能有特殊字符");
            return;
        }

        searchData.clear();

        if (mData != null && mData.size() > 0)
        {
            // Matching is case-insensitive and looks for the keyword anywhere in ProjectName. For
            // example, "ab" matches both "Abc" and "Xab".
            pattern = Pattern.compile(Key, Pattern.CASE_INSENSITIVE);
            for (int i = 0; i < mData.size(); i++) {
                String content = mData.get(i).ProjectName;
                matcher = pattern.matcher(content);
                if (matcher.find()) {
                    searchData.add(mData.get(i));
                }
            }

            // If `mData` is empty, the whole block is skipped, so the visibility and adapter
            // contents stay as they were.
            if (searchData == null || searchData.size() <= 0) {
                tv_empty.setVisibility(View.VISIBLE);
                lv_project.setVisibility(View.GONE);
            } else {
                tv_empty.setVisibility(View.GONE);
                lv_project.setVisibility(View.VISIBLE);
            }

            // Results are sorted with the same ordering as `mData`, so the side bar's prefix
            // lookup still works on a filtered list.
            Collections.sort(searchData);

            mAdapter.setAreas(searchData);
            lv_project.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    final void initAllData() {
        // The empty view is shown when no projects have loaded.
        if ((mData != null && mData.size() > 0))
        {
            tv_empty.setVisibility(View.GONE);
            lv_project.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_empty.setVisibility(View.VISIBLE);
            lv_project.setVisibility(View.GONE);
        }

        mAdapter.setAreas(mData);
        lv_project.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * `needCache` is passed straight through to the API call. A non-200 code, an empty list and a
     * failed request each leave the loading view showing, with the retry button.
     */
    final void getData(boolean needCache)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("Area", areaCode);
        CommunityApi.getCommunityNav(
                new StringObserver() {
                    @Override
                    public void onNext(String result) {
                        if (LifecycleUtils.isActivityInvalid(AreaColumnActivity.this)) return;
                        // Every response is handled as a first page, so each success writes the
                        // cache entry.
                        OperateData(result, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isActivityInvalid(AreaColumnActivity.this)) return;
                        pro_view.setVisibility(View.VISIBLE);
                        pro_view.setState(6);
                    }
                },map,needCache);
    }

    /**
     * Handles the raw JSON in `useless`. A 200 code with at least one project refreshes the list.
     * A 200 code with no projects sets the loading view to state 0, and any other code sets state
     * 6 and shows the server's Message.
     */
    final void OperateData(String useless, boolean isFirstPage)
    {
        Gson gson = new Gson();
        JsonResponse<ArrayList<AreaCommunityEntity>, String> respone = gson.fromJson(useless, new TypeToken<JsonResponse<ArrayList<AreaCommunityEntity>, String>>(){}.getType());

        if (respone.StatsCode == 200)
        {
            if (respone.Data != null && respone.Data.size() != 0)
            {
                pro_view.setVisibility(View.GONE);
                if (isFirstPage)
                {
                    CacheService mCacheService = new CacheService();
                    // The cache entry for an area is keyed by type 0 and sort order areaCode ×
                    // 1000. For example, area 12 uses 12000.
                    ForumRecord forumRecord = mCacheService.findByPageAndType(areaCode * 1000, 0);
                    boolean isHasCache = true;
                    if (forumRecord == null)
                    {
                        forumRecord = new ForumRecord();
                        isHasCache = false;
                    }
                    forumRecord.setType(0);
                    forumRecord.setSortOrder(areaCode * 1000);
                    forumRecord.setName("AreaActivity");
                    // The entry's icon field holds today's date in yyyy-MM-dd form, not an icon.
                    forumRecord.setIcon(FileAndDateUtils.formatDate("yyyy-MM-dd"));
                    forumRecord.setFlags(5);
                    // The entire raw response string is stored in the description field.
                    forumRecord.setDescription(useless);
                    if (isHasCache)
                        mCacheService.remove(forumRecord);
                    else
                        mCacheService.save(forumRecord);
                }

                // The list is refilled in place, so the adapter keeps the same `mData` instance it
                // was given.
                mData.clear();
                mData.addAll(respone.Data);
                Collections.sort(mData);
                mAdapter.setAreas(mData);
                mAdapter.notifyDataSetChanged();
            }
            else
            {
                pro_view.setVisibility(View.VISIBLE);
                pro_view.setState(0);
            }
        }
        else
        {
            pro_view.setVisibility(View.VISIBLE);
            pro_view.setState(6);
            ActivityNavigator.showToast(this, respone.Message);
        }
    }
}
