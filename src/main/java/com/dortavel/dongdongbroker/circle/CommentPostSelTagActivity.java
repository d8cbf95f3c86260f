/*
 * Lets the user pick tags for a post (comment mode, tied to a community id) or for a question, and
 * returns the picks to the caller as a parcelable list. The caller's current picks arrive in the
 * intent and fill the top flow. The bottom flow holds the tags fetched from the server, and each
 * change to its selection rebuilds the top list. After a successful fetch, the picks passed in are
 * marked again in the fetched list by matching entries. Start the screen through one of the two
 * static intent builders, which set the type, the limit and the preselected tags that init reads.
 */
package com.dortavel.dongdongbroker.circle;

import android.content.Context;
import android.content.Intent;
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
import com.dortavel.api.CommentReportApi;
import com.dortavel.api.QuestionApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.TagEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.circle.tagflow.FlowLayout;
import com.dortavel.widget.circle.tagflow.TagAdapter;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * @公共标签选择
 */
public class CommentPostSelTagActivity extends BaseActivity {

    /**
     * Extra key under which the chosen tags go back to the caller in the result intent.
     */
    public static final String KEY_RESULT = "result";
    public static final String KEY_MAX_SEL = "maxSel";
    public static final String TEXT_ACTION = "完成";
    public static final String TEXT_TITLE_COMMENT = "选择标签";
    public static final String TEXT_TITLE_WENWEN = "问问";

    /**
     * Comment mode needs a project id to build its request; question mode works without one.
     */
    public static final int TYPE_COMMENT = 0;   // 发帖标签选择
    public static final int TYPE_WENWEN = 1;

    private static final String TAG = "CommentPostSelTagActivi";
    private static final String KEY_PROJECT_ID = "projectId";
    private static final String KEY_TITLE_TYPE = "titleType";
    private static final String KEY_SELECTED_TAG = "selectedTag";
    /**
     * The tags currently chosen; the top flow's adapter reads this same list, so changes show once
     * notifyDataChanged is called.
     */
    ArrayList<TagEntity> mTagSelected;
    /**
     * The tags fetched from the server; the bottom flow's adapter reads this list, and its
     * selection positions index into it.
     */
    ArrayList<TagEntity> mTagRepository;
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
    private int mType;
    private int mRequestId;
    /**
     * Handles the tag-list response in both modes; onDestroy cancels it.
     */
    private StringObserver mGetTagListRequestListener = new StringObserver() {
        @Override
        public void onNext(String s) {
            // Drops the response when LifecycleUtils reports the activity invalid, so no views are
            // touched then.
            if (LifecycleUtils.isActivityInvalid(CommentPostSelTagActivity.this)) {
                return;
            }
            Gson gson = new Gson();
            JsonResponse<List<TagEntity>, Object> result = gson.fromJson(s, new TypeToken<JsonResponse<List<TagEntity>, Object>>() {
            }.getType());
            // Only status 200 replaces the list. The repository must be filled before
            // updateCategorySelected runs, because that method looks up each chosen tag's index in
            // it.
            if (result.StatsCode == 200) {
                mTagRepository.clear();
                mTagRepository.addAll(result.Data);
                tflyTagRepository.getAdapter().notifyDataChanged();
                updateCategorySelected();
            } else {
                // Any other status shows the server message and keeps the old list.
                ActivityNavigator.showToast(getApplicationContext(), result.Message);
            }
            // Runs after either branch, so the loading view or the tag panels show according to
            // whether the list now has data.
            updateEmptyView();
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(CommentPostSelTagActivity.this)) {
                return;
            }
            NetworkUtil.showRequestError(getApplicationContext());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window background to fully transparent, with alpha 0.
        getWindow().getDecorView().setBackgroundColor(0x00000000);
        setContentView(R.layout.activity_comment_sel_tag);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tag request observer when the screen goes away.
        if (mGetTagListRequestListener != null) {
            mGetTagListRequestListener.cancel();
        }
    }

    private void init() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The type defaults to comment mode and the id to -1, so a comment-mode intent without a
        // project id is rejected below; question mode ignores the id.
        mType = intent.getIntExtra(KEY_TITLE_TYPE, TYPE_COMMENT);
        mRequestId = intent.getIntExtra(KEY_PROJECT_ID, -1);

        // Selection limit for the repository flow; it is 1 when the caller sets none.
        int maxSel = intent.getIntExtra(KEY_MAX_SEL, 1);

        // An unknown type closes the screen before any view is set up or any request is sent.
        if (mType != TYPE_COMMENT && mType != TYPE_WENWEN) {
            finish();
            return;
        }
        if (mType == TYPE_COMMENT && mRequestId == -1) {
            finish();
            return;
        }
        initBar();
        initTagFlowView(intent, maxSel);

        llytLoadView.setState(6);
        // Runs after initTagFlowView has filled mTagSelected, so the hint starts hidden when tags
        // were passed in.
        updateTagHint();
        getTagList();
    }

    private void initTagFlowView(Intent intent, int maxSel) {
        // Must run before getSelectedTagPosList, which reads this limit back.
        tflyTagRepository.setMaxSelectCount(maxSel);

        mTagSelected = new ArrayList<>();
        mTagRepository = new ArrayList<>();

        // Expects the caller's current picks under KEY_SELECTED_TAG; both static builders put that
        // extra.
        ArrayList<TagEntity> serilized = intent.getParcelableArrayListExtra(KEY_SELECTED_TAG);
        mTagSelected.addAll(serilized);

        tflyTagSelect.setAdapter(new TagAdapter<TagEntity>(mTagSelected) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity t) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_tag,
                                parent, false);
                ButterKnife.apply(tv, ButterKnifeActions.textSetter, t.TagName);
                return tv;
            }
        });
        // Checks positions 0 up to the limit minus one in the top flow. With maxSel 3 that is {0,
        // 1, 2}, so up to three passed-in tags appear selected.
        tflyTagSelect.getAdapter().setSelectedList(new HashSet<Integer>(getSelectedTagPosList()));

        tflyTagRepository.setAdapter(new TagAdapter<TagEntity>(mTagRepository) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity tMine) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_tag,
                                parent, false);
                ButterKnife.apply(tv, ButterKnifeActions.textSetter, tMine.TagName);
                return tv;
            }
        });

        // Each change replaces mTagSelected with the repository tags at the selected positions, in
        // the order the positions are given, then refreshes the top flow and the hint.
        tflyTagRepository.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(List<Integer> selectPosSet) {
                mTagSelected.clear();
                for (int selectPos :
                        selectPosSet) {
                    TagEntity tag = mTagRepository.get(selectPos);
                    mTagSelected.add(tag);
                }
                tflyTagSelect.getAdapter().notifyDataChanged();
                updateTagHint();
            }
        });
        tflyTagRepository.getAdapter().notifyDataChanged();
        tflyTagSelect.getAdapter().notifyDataChanged();
    }

    /**
     * Builds the list 0..n-1, where n is the repository flow's max select count; for example, n =
     * 2 gives [0, 1].
     */
    private List<Integer> getSelectedTagPosList() {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < tflyTagRepository.getMaxSelectCount(); i++) {
            result.add(i);
        }
        return result;
    }

    private void initBar() {
        removeTitleDrawable();
        String title = "";
        switch (mType) {
            case TYPE_WENWEN:
                title = TEXT_TITLE_WENWEN;
                break;
            case TYPE_COMMENT:
                title = TEXT_TITLE_COMMENT;
                break;
        }
        ButterKnife.apply(tvTitle, ButterKnifeActions.textSetter, title);
        ButterKnife.apply(tvAction, ButterKnifeActions.textSetter, TEXT_ACTION);
    }

    private void removeTitleDrawable() {
        tvTitle.setCompoundDrawables(null, null, null, null);
    }

    private void getTagList() {
        getRequestTaskId(mType);
    }

    /**
     * Question mode calls QuestionApi and comment mode calls CommentReportApi. Both report to the
     * same observer, so the response is handled the same way in either mode.
     */
    private void getRequestTaskId(int type) {
        switch (type) {
            case TYPE_WENWEN:
                QuestionApi.getQuestionTags(getParams(mType), mGetTagListRequestListener);

                break;
            case TYPE_COMMENT:
                CommentReportApi.getCommunityTagList(getParams(mType), mGetTagListRequestListener);

                break;
        }
    }

    /**
     * Comment mode sends the community id as CommunityId; question mode sends an empty map.
     */
    private HashMap<String, Object> getParams(int type) {
        HashMap<String, Object> param = new HashMap<>();
        switch (type) {
            case TYPE_COMMENT:
                param.put("CommunityId", mRequestId);
                break;
            case TYPE_WENWEN:
                break;
        }

        return param;
    }

    private int getCacheType() {
        int cacheType = -1;
        switch (mType) {
            case TYPE_COMMENT:
                cacheType = 71;
                break;
            case TYPE_WENWEN:
                cacheType = 68;
                break;
        }
        return cacheType;
    }

    private String getCacheDesc() {
        String cacheDesc = "";
        switch (mType) {
            case TYPE_COMMENT:
                cacheDesc = "" + mRequestId;
                break;
            case TYPE_WENWEN:
                cacheDesc = "wenwen";
                break;
        }

        return cacheDesc;
    }

    /**
     * Back returns RESULT_OK with the tags first passed in, so the caller's choice stays as it
     * was; the action button returns the current mTagSelected.
     */
    @OnClick({R.id.iv_back, R.id.tv_action})
    void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(KEY_RESULT, getIntent().getParcelableArrayListExtra(KEY_SELECTED_TAG)));
                finish();
                break;
            case R.id.tv_action:
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(KEY_RESULT, mTagSelected));
                finish();
                break;
        }
    }

    /**
     * With no adapter or an empty repository it shows the loading view and hides both tag panels;
     * otherwise it does the reverse.
     */
    final void updateEmptyView() {
        TagAdapter adapter = tflyTagRepository.getAdapter();
        if (adapter == null || adapter.getData().isEmpty()) {
            ButterKnife.apply(llytLoadView, ButterKnifeActions.showAction);
            ButterKnife.apply(tflyTagRepository, ButterKnifeActions.goneAction);
            ButterKnife.apply(flSelTag, ButterKnifeActions.goneAction);
        } else {
            ButterKnife.apply(llytLoadView, ButterKnifeActions.goneAction);
            ButterKnife.apply(tflyTagRepository, ButterKnifeActions.showAction);
            ButterKnife.apply(flSelTag, ButterKnifeActions.showAction);
        }
    }

    /**
     * The hint shows only while nothing is selected.
     */
    final void updateTagHint() {
        ButterKnife.apply(tvTagHint, mTagSelected.isEmpty() ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
    }

    /**
     * Maps each chosen tag to its index in the fetched list with indexOf, which compares entries
     * by TagEntity.equals, then marks those positions in the repository flow.
     */
    final void updateCategorySelected() {
        List<Integer> selected = new ArrayList<>();
        for (TagEntity t : mTagSelected) {
            selected.add(mTagRepository.indexOf(t));
        }
        tflyTagRepository.getAdapter().setSelectedList(new HashSet<Integer>(selected));
    }

    /**
     * Builds the intent for comment mode; projectId becomes the CommunityId request parameter, and
     * init closes the screen if it is -1.
     */
    public static Intent getCommentModeIntent(Context context, int projectId, int selMaxCount, ArrayList<TagEntity> selectedTags) {
        return new Intent(context, CommentPostSelTagActivity.class)
                .putExtra(KEY_TITLE_TYPE, TYPE_COMMENT)
                .putExtra(KEY_PROJECT_ID, projectId)
                .putExtra(KEY_MAX_SEL, selMaxCount)
                .putParcelableArrayListExtra(KEY_SELECTED_TAG, selectedTags);
    }

    /**
     * Builds the intent for question mode; no project id is put, so the -1 default applies, which
     * this mode allows.
     */
    public static Intent getQuestionModeIntent(Context context, int selMaxCount, ArrayList<TagEntity> selectedTags) {
        return new Intent(context, CommentPostSelTagActivity.class)
                .putExtra(KEY_TITLE_TYPE, TYPE_WENWEN)
                .putExtra(KEY_MAX_SEL, selMaxCount)
                .putParcelableArrayListExtra(KEY_SELECTED_TAG, selectedTags);
    }
}
