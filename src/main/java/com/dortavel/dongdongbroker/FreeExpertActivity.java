/*
 * Loads one expert list from the server, flattens its groups into a single list and shows it, with
 * a name filter applied in memory. onCreate reads the type, builds the adapter and UI, then
 * requests the data; onNewIntent repeats the request for a new type. The response handler refills
 * allExperts. Both it and the search box hand a fresh list to setListData, which subclasses may
 * override along with initUI and onItemClick.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortavel.api.FriendApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.entity.FreeExpertEntity;
import com.dortavel.entity.FreeExpertTFGEntity;
import com.dortavel.entity.FreeExpertTFGListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.FreeExpertAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.LoadingView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 免费专家: the experts of the type given in the extra "ExpertType" (FriendApi.getDongdongExpertList),
 * grouped under their tag, with a search by name. ChooseFreeExpertActivity adds picking experts to
 * share with (the strip rlytSelChat and btnShare).
 */
public class FreeExpertActivity extends BaseActivity {
    protected HeightBasedGridView gvImgs;
    protected HorizontalScrollView hsvImage;
    protected Button btnShare;
    protected RelativeLayout rlytSelChat;
    protected LoadingView loadView;
    protected ImageButton imgbtnBack;
    protected FontTextView tvTitle;
    protected LinearLayout llytSearchClick;
    protected EditText edtKeyword;
    protected LinearLayout llytSearch;
    protected XRecyclerView xrlvFreeexpert;

    protected int expertType;
    private FreeExpertAdapter adapter;
    private Unbinder unbinder;
    /** Every expert loaded, in list order; the search filters this. */
    private final ArrayList<FreeExpertTFGListEntity> allExperts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_expert);
        unbinder = ButterKnife.bind(this);
        // expertType has to be read before initAdapter, which passes it to the adapter.
        expertType = getIntent().getIntExtra("ExpertType", 0);
        xrlvFreeexpert.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        initUI();
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getIntent returns this newer intent.
        setIntent(intent);
        expertType = intent.getIntExtra("ExpertType", 0);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending list request through its observer, then releases the ButterKnife
        // bindings.
        expertObserver.cancel();
        unbinder.unbind();
    }

    protected void initAdapter() {
        adapter = new FreeExpertAdapter(this, expertType);
        xrlvFreeexpert.setAdapter(adapter);
    }

    protected void initUI() {
        tvTitle.setText("免费专家");
        // The share strip and the keyword field start hidden; onViewClicked swaps the search bar
        // for the field.
        rlytSelChat.setVisibility(View.GONE);
        llytSearch.setVisibility(View.GONE);
        xrlvFreeexpert.setPullRefreshEnabled(false);
        edtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on UserName, done after trimming the
                // keyword. An empty keyword keeps every expert, and an expert with no name matches
                // only the empty keyword.
                String keyword = s.toString().trim();
                ArrayList<FreeExpertTFGListEntity> found = new ArrayList<>();
                for (FreeExpertTFGListEntity expert : allExperts) {
                    if (keyword.length() == 0 || (expert.UserName != null && expert.UserName.contains(keyword))) {
                        found.add(expert);
                    }
                }
                // Each filtered expert keeps the TagName set at load time, so a group's title
                // appears only if that group's first expert is among the matches.
                setListData(found);
            }
        });
    }

    protected void setListData(ArrayList<FreeExpertTFGListEntity> freeExpertTFGList) {
        adapter.setData(freeExpertTFGList);
    }

    /** An expert was picked in the list. */
    protected void onItemClick(FreeExpertTFGListEntity entity) {
    }

    void onBackClicked() {
        finish();
    }

    /** The search bar was tapped: the keyword field takes its place. */
    void onViewClicked() {
        llytSearchClick.setVisibility(View.GONE);
        llytSearch.setVisibility(View.VISIBLE);
        edtKeyword.requestFocus();
    }

    private void loadData() {
        loadView.setVisibility(View.VISIBLE);
        loadView.setState(LoadingView.STATE_LOADING);
        FriendApi.getDongdongExpertList(expertType, true, expertObserver);
    }

    /**
     * Created during construction, so it already exists when onCreate calls loadData. The same
     * instance serves every reload and is cancelled in onDestroy.
     */
    private final StringObserver expertObserver = new StringObserver() {
        @Override
        public void onNext(String str) {
            // Answers that arrive after the activity is gone are dropped before any view is
            // touched.
            if (LifecycleUtils.isActivityInvalid(FreeExpertActivity.this)) {
                return;
            }
            JsonResponse<FreeExpertEntity, String> json = new Gson().fromJson(str,
                    new TypeToken<JsonResponse<FreeExpertEntity, String>>() {
                    }.getType());
            // A non-200 status or a missing Data object shows the error state and leaves the
            // previous list untouched.
            if (json.StatsCode != 200 || json.Data == null) {
                loadView.setState(LoadingView.STATE_ERROR);
                return;
            }
            allExperts.clear();
            if (json.Data.TFGList != null) {
                for (FreeExpertTFGEntity group : json.Data.TFGList) {
                    if (group.ExpertList == null) {
                        continue;
                    }
                    // the first expert of a group carries the group's title
                    for (int i = 0; i < group.ExpertList.size(); i++) {
                        FreeExpertTFGListEntity expert = group.ExpertList.get(i);
                        expert.TagName = i == 0 ? group.TagName : "";
                        allExperts.add(expert);
                    }
                }
            }
            // An empty result, including a null TFGList or groups with no experts, shows 暂无专家
            // instead of hiding the loading view.
            if (allExperts.isEmpty()) {
                loadView.showEmptyState("暂无专家");
            } else {
                loadView.setVisibility(View.GONE);
            }
            // A copy is passed so the list given to the adapter does not change when allExperts is
            // cleared on the next load.
            setListData(new ArrayList<>(allExperts));
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(FreeExpertActivity.this)) {
                return;
            }
            loadView.setState(LoadingView.STATE_ERROR);
        }
    };
}
