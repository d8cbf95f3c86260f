/*
 * Lets the user pick tags from a list fetched over the network and returns the pick to the caller.
 * Callers start it with createTagSelectIntent (titleType 0, needs projectId, CommunityApi) or
 * createQuestionIntent (titleType 1, CircleApi), passing the tags already chosen and a maximum.
 * onCreate binds views, then setupPage validates the extras, builds the two tag flows over the
 * selectedTags and repositoryTags lists, and starts the request. The response fills repositoryTags
 * and re-marks the chosen tags; selecting in the repository flow rebuilds selectedTags. The action
 * button returns selectedTags as "result", while back returns the original list.
 */
package com.dortavel.circle.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.CircleApi;
import com.dortavel.api.CommunityApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.entity.TagEntity;
import com.dortavel.widget.circle.tagflow.FlowLayout;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;
import com.dortavel.widget.circle.tagflow.TagAdapter;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.ViewProperty;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentPostSelTagActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.tfly_tag_select)
    TagFlowLayout tflyTagSelect;
    @BindView(R.id.tfly_tag_repository)
    TagFlowLayout tflyTagRepository;
    @BindView(R.id.tv_tag_hint)
    TextView tvTagHint;
    @BindView(R.id.llyt_loadview)
    LoadingView llytLoadView;
    @BindView(R.id.fl_sel_tag)
    FrameLayout flSelTag;

    /**
     * 0 means community tags and needs projectId, 1 means question tags; setupPage finishes the
     * activity for any other value.
     */
    private int titleType;
    /**
     * -1 means the extra was absent; only titleType 0 requires a real id.
     */
    private int projectId;
    /**
     * The current pick, shown in the upper flow and returned by the action button; it is rebuilt
     * whenever the repository selection changes.
     */
    private ArrayList<TagEntity> selectedTags;
    /**
     * Tags from the last successful response; positions in the repository flow refer to indices of
     * this list.
     */
    private ArrayList<TagEntity> repositoryTags;

    /**
     * One subscriber serves the tag request for either titleType, and onDestroy calls cancel on
     * it.
     */
    private ApiSubscriber requestSubscriber = new ApiSubscriber() {
        @Override
        public void onNext(String o) {
            handleResponse((String) o);
        }

        @Override
        public void onError(Throwable e) {
            // The network error is shown only while the activity is still alive.
            if (!NetworkUtils.isActivityDestroyed(CommentPostSelTagActivity.this)) {
                NetworkUtil.showNetworkError(getApplicationContext());
            }
        }

        public void handleResponse(String json) {
            if (!NetworkUtils.isActivityDestroyed(CommentPostSelTagActivity.this)) {
                // Gson parses the body into a JsonResponse whose Data is a list of TagEntity; the
                // anonymous TypeToken subclass keeps that generic type available at runtime.
                JsonResponse<List<TagEntity>, Object> data = new Gson().fromJson(json, new TypeToken<JsonResponse<List<TagEntity>, Object>>() {
                }.getType());
                // On StatsCode 200 the repository list is replaced, not appended to, and the
                // selection is re-marked only after the new data is in place, because positions
                // are looked up in repositoryTags. Any other code shows the server's Message and
                // keeps the old list.
                if (data.StatsCode == 200) {
                    repositoryTags.clear();
                    repositoryTags.addAll(data.Data);
                    tflyTagRepository.getAdapter().notifyDataChanged();

                    syncSelectionFromRepository();
                } else {
                    ToastUtil.show(getApplicationContext(), (Object) data.Message);
                }

                // Runs for success and failure alike, so an empty or failed load leaves the
                // loading view visible and both flows hidden.
                updateEmptyState();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);//透明
        setContentView(R.layout.activity_comment_sel_tag);

        ButterKnife.bind(this);
        //填数据到界面
        setupPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The response handlers also check isActivityDestroyed, so a reply arriving after this
        // point does not touch the views.
        if (requestSubscriber != null)
            requestSubscriber.cancel();
    }

    /**
     * Reads the extras with defaults (titleType 0, projectId -1, maxSel 1) and finishes without
     * loading on bad input, for example titleType 2, or titleType 0 with no projectId. Otherwise
     * the title, flows, hint and request are set up in that order; setupTagFlows must come before
     * loadTags because the response handler uses repositoryTags and both adapters.
     */
    private void setupPage() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        titleType = intent.getIntExtra("titleType", 0);
        projectId = intent.getIntExtra("projectId", -1);
        int maxSelectCount = intent.getIntExtra("maxSel", 1);
        if (titleType != 0 && titleType != 1) {//参数错误
            finish();
        } else if (titleType == 0 && projectId == -1) {
            finish();
        } else {
            if (titleType == 1) {
            }
            setupTitle();
            setupTagFlows(intent, maxSelectCount);

            llytLoadView.setState(6);
            updateHintVisibility();
            loadTags();
        }
    }

    /**
     * maxSel caps how many repository tags can be selected at once. selectedTags is filled from
     * the "selectedTag" extra before the upper flow's adapter is created, so that flow starts with
     * the caller's previous pick.
     */
    private void setupTagFlows(Intent intent, int maxSelectCount) {
        tflyTagRepository.setMaxSelectCount(maxSelectCount);
        selectedTags = new ArrayList<>();
        repositoryTags = new ArrayList<>();
        ArrayList<TagEntity> selectedTagList = intent.getParcelableArrayListExtra("selectedTag");
        selectedTags.addAll(selectedTagList);
        tflyTagSelect.setAdapter(new TagAdapter<TagEntity>(selectedTags) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity tag) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false);
                ButterKnife.apply(tv,
                        ViewProperty.SET_TEXT,
                        tag.TagName);
                return tv;
            }
        });
        // Marks positions 0 to maxSel-1 in the upper flow, as built by buildSelectIndexList.
        tflyTagSelect.getAdapter().setSelectedList(buildSelectIndexList());

        tflyTagRepository.setAdapter(new TagAdapter<TagEntity>(repositoryTags) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity tag) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false);
                ButterKnife.apply(tv,
                        ViewProperty.SET_TEXT,
                        tag.TagName);
                return tv;
            }
        });
        // Each selection change replaces selectedTags with the repository tags at the selected
        // positions, in the order the listener supplies them; for example, positions [2, 0] over
        // [A, B, C] give [C, A]. The upper flow is then redrawn and the hint shown or hidden.
        tflyTagRepository.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(List<Integer> selectPosSet) {
                selectedTags.clear();
                for (int index : selectPosSet) {
                    TagEntity tag = repositoryTags.get(index);
                    selectedTags.add(tag);
                }
                tflyTagSelect.getAdapter().notifyDataChanged();

                updateHintVisibility();
            }
        });
        tflyTagRepository.getAdapter().notifyDataChanged();
        tflyTagSelect.getAdapter().notifyDataChanged();
    }

    /**
     * Returns the indices from 0 up to but not including the repository flow's max select count,
     * so maxSel 3 gives [0, 1, 2]; it relies on that count having been set at the start of
     * setupTagFlows.
     */
    private List<Integer> buildSelectIndexList() {
        List<Integer> selectIndexList = new ArrayList<>();
        for (int i = 0; i < tflyTagRepository.getMaxSelectCount(); i++) {
            selectIndexList.add(i);
        }

        return selectIndexList;
    }

    /**
     * The title text depends on titleType and the action button always gets the same label; any
     * other type would leave an empty title, but setupPage rejects such types first.
     */
    private void setupTitle() {
        clearTitleDrawables();

        String title = "";
        if (titleType == 0) {
            title = "选择标签";
        } else if (titleType == 1) {
            title = "问问";
        }
        ButterKnife.apply(tvTitle, ViewProperty.SET_TEXT, title);
        ButterKnife.apply(tvAction, ViewProperty.SET_TEXT, "完成");
    }

    private void clearTitleDrawables() {
        tvTitle.setCompoundDrawables(null, null, null, null);
    }

    private void loadTags() {
        requestTags(titleType);
    }

    /**
     * Type 0 queries CommunityApi with CommunityId, type 1 queries CircleApi with no parameters,
     * and any other value sends nothing; both calls deliver to requestSubscriber.
     */
    private void requestTags(int titleType) {
        switch (titleType) {
            case 0:
                CommunityApi.getTags(buildRequestParams(titleType), requestSubscriber);
                break;
            case 1:
                CircleApi.getTags(buildRequestParams(titleType), requestSubscriber);
                break;
        }
    }

    private HashMap<String, Object> buildRequestParams(int titleType) {
        HashMap<String, Object> params = new HashMap<>();

        if (titleType == 0) {
            params.put("CommunityId", projectId);
        }

        return params;
    }

    /**
     * Both buttons finish with RESULT_OK under the key "result": back returns the tags the caller
     * passed in, unchanged, while the action button returns the current selectedTags.
     */
    @OnClick({R.id.iv_back, R.id.tv_action})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                Intent intent = new Intent().putParcelableArrayListExtra("result", getIntent().getParcelableArrayListExtra("selectedTag"));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_action:
                intent = new Intent().putParcelableArrayListExtra("result", selectedTags);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Visibility follows the repository adapter's data, not selectedTags: with at least one loaded
     * tag the flows appear and the loading view hides.
     */
    private void updateEmptyState() {
        TagAdapter adapter = tflyTagRepository.getAdapter();

        if (adapter != null && !adapter.getData().isEmpty()) {
            ButterKnife.apply(llytLoadView, ViewProperty.HIDE);
            ButterKnife.apply(tflyTagRepository, ViewProperty.SHOW);
            ButterKnife.apply(flSelTag, ViewProperty.SHOW);
        } else {
            ButterKnife.apply(llytLoadView, ViewProperty.SHOW);
            ButterKnife.apply(tflyTagRepository, ViewProperty.HIDE);
            ButterKnife.apply(flSelTag, ViewProperty.HIDE);
        }
    }

    /**
     * The hint appears only while nothing is selected.
     */
    private void updateHintVisibility() {
        ButterKnife.apply(tvTagHint, selectedTags.isEmpty() ? ViewProperty.SHOW : ViewProperty.HIDE);
    }

    /**
     * Maps each chosen tag to its position in the freshly loaded repositoryTags with List.indexOf,
     * so matching relies on TagEntity's equals. Those positions are then marked in the repository
     * flow so the previous pick shows as selected.
     */
    private void syncSelectionFromRepository() {
        List<Integer> selectPosSet = new ArrayList<>();
        for (TagEntity tagEntity : selectedTags) {
            int targetPos = repositoryTags.indexOf(tagEntity);
            selectPosSet.add(targetPos);
        }

        tflyTagRepository.getAdapter().setSelectedList(selectPosSet);
    }

    /**
     * Builds the intent for titleType 0 with keys matching those setupPage reads, so a projectId
     * is always supplied.
     */
    public static Intent createTagSelectIntent(Context context, int projectId, int maxSel,
                                               ArrayList<TagEntity> alreadySelectedTagList) {
        return new Intent(context, CommentPostSelTagActivity.class)
                .putExtra("titleType", 0)
                .putExtra("projectId", projectId)
                .putExtra("maxSel", maxSel)
                .putParcelableArrayListExtra("selectedTag", alreadySelectedTagList);
    }

    /**
     * Builds the intent for titleType 1 without projectId, which setupPage accepts for this type.
     */
    public static Intent createQuestionIntent(Context context, int maxSel,
                                              ArrayList<TagEntity> alreadySelectedTagList) {
        return new Intent(context, CommentPostSelTagActivity.class)
                .putExtra("titleType", 1)
                .putExtra("maxSel", maxSel)
                .putParcelableArrayListExtra("selectedTag", alreadySelectedTagList);
    }
}
