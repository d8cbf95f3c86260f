/*
 * Lets the user pick question tags as filters and returns the picks to the caller. Callers start
 * it through getIntent with the tags already chosen, which fill a horizontal selected strip. The
 * full tag list is then requested through QuestionApi and shown in a three-column grid, with tags
 * already in the strip marked. Tapping a grid tag toggles its IsSelected flag and adds it to or
 * removes it from the strip; tapping a strip tag removes it and clears the matching grid flag. The
 * two lists are matched by equals through indexOf. Confirm returns the strip's contents with
 * RESULT_OK, and back returns RESULT_CANCELED.
 */
package com.dortavel.dongdongbroker.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.QuestionApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.module.circle.decoration.GridSpacingDecoration;
import com.dortavel.module.circle.decoration.ItemLeftSpacingDecoration;
import com.dortavel.module.circle.QuestionFilterNormalList;
import com.dortavel.module.circle.QuestionFilterSelectedList;
import com.dortavel.module.recycler.MultiItemTypeAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class QuestionFilterActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.tv_action)
    View mAction;

    @BindView(R.id.tv_question_filter_label)
    View mQuestionFilterLabel;

    @BindView(R.id.rclv_question_filter_selected)
    RecyclerView mQuestionFilterSelectedRecyclerView;

    @BindView(R.id.view_question_filter_divider)
    View mViewQuestionFilterDivider;

    @BindView(R.id.rclv_queston_filter_select_category)
    RecyclerView mQuestionFilterSelectedCategoryRecyclerView;

    QuestionFilterSelectedList mSelectedAdapter;
    QuestionFilterNormalList mCategoryAdapter;

    @BindView(R.id.lv_loading)
    LoadingView mLoadingView;

    /**
     * Extra key for the returned list; KEY_SEL_DATA is the key for the preselected list passed in.
     */
    public static final String KEY_RESULT = "filterData";
    public static final String KEY_SEL_DATA = "selectedData";

    @OnClick({R.id.imgbtn_back, R.id.tv_question_filter_clear, R.id.tv_question_filter_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_question_filter_clear:
                clearSelectFilterItem();
                break;
            case R.id.tv_question_filter_confirm:
                if (mSelectedAdapter != null) {
                    // The strip's list is cast to ArrayList because putParcelableArrayListExtra
                    // only accepts that type.
                    ArrayList<QuestionFilterTagEntity> data = (ArrayList<QuestionFilterTagEntity>) mSelectedAdapter.getDatas();
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(KEY_RESULT, data);
                    setResult(RESULT_OK, intent);
                }
                // When no strip adapter exists, finish runs without setResult, so the caller gets
                // the default result.
                finish();
                break;
        }
    }

    /**
     * Unchecks every grid tag and empties the strip. hasChanged starts true if the strip has items
     * and becomes true if any grid tag was checked. With nothing selected anywhere, no refresh or
     * visibility change happens.
     */
    private void clearSelectFilterItem() {
        List<QuestionFilterTagEntity> datas = mCategoryAdapter.getDatas();
        boolean hasChanged = !mSelectedAdapter.getDatas().isEmpty();
        for (QuestionFilterTagEntity entity : datas) {
            if (entity.IsSelected) {
                hasChanged = true;
            }
            entity.IsSelected = false;
        }
        if (hasChanged) {
            mCategoryAdapter.notifyDataSetChanged();
            mSelectedAdapter.replaceDatas(null);
            setFilterListVisible(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.activity_question_filter);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Shows or hides the strip, its label and its divider together, so they never disagree.
     * Callers pass whether the strip is non-empty after each change.
     */
    final void setFilterListVisible(boolean visibility) {
        ButterKnife.Action<View> action = visibility ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction;
        ButterKnife.apply(Arrays.asList(mQuestionFilterSelectedRecyclerView,
                mQuestionFilterLabel,
                mViewQuestionFilterDivider), action);
    }

    private void init() {
        mTitle.setText(R.string.filter);
        mTitle.setVisibility(View.VISIBLE);

        mAction.setVisibility(View.GONE);

        setFilterListVisible(false);

        mQuestionFilterSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mQuestionFilterSelectedRecyclerView.addItemDecoration(new ItemLeftSpacingDecoration());
        // Assigning inside setAdapter keeps the field and the adapter the RecyclerView uses as the
        // same object.
        mQuestionFilterSelectedRecyclerView.setAdapter(mSelectedAdapter = new QuestionFilterSelectedList());
        mSelectedAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<QuestionFilterTagEntity> selectReferenceList = mSelectedAdapter.getDatas();
                List<QuestionFilterTagEntity> categoryReferenceList = mCategoryAdapter.getDatas();
                // Ignores a position outside the strip's list, such as one from a row already
                // removed.
                if (position < 0 || position >= selectReferenceList.size()) return;
                QuestionFilterTagEntity selectedItem = selectReferenceList.remove(position);
                // The grid entry is found by equals, so a preselected tag passed in by the caller
                // still matches the grid's own object. When no grid entry matches, only the strip
                // changes.
                int index = categoryReferenceList.indexOf(selectedItem);
                if (index >= 0) {
                    categoryReferenceList.get(index).IsSelected = false;
                    mCategoryAdapter.notifyItemChanged(index);
                }
                mSelectedAdapter.notifyItemRemoved(position);
                setFilterListVisible(!selectReferenceList.isEmpty());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        mQuestionFilterSelectedCategoryRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mQuestionFilterSelectedCategoryRecyclerView.addItemDecoration(new GridSpacingDecoration(3));
        // With no item animator, notifyItemChanged redraws a toggled cell without the default
        // change animation.
        mQuestionFilterSelectedCategoryRecyclerView.setItemAnimator(null);
        mQuestionFilterSelectedCategoryRecyclerView.setAdapter(mCategoryAdapter = new QuestionFilterNormalList());
        mCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                QuestionFilterTagEntity entity = mCategoryAdapter.getDatas().get(position);
                // The flag flips first so that updateSelectedList can decide from it whether to
                // add or remove the entity.
                entity.IsSelected = !entity.IsSelected;
                mCategoryAdapter.notifyItemChanged(position);
                updateSelectedList(entity);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // ensureArgument fills the strip before getData, so that markSelectedData can check the
        // preselected tags once the tag list arrives.
        ensureArgument();
        mLoadingView.setVisibility(View.VISIBLE);
        // The loading view's button repeats the same request.
        mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int state) {
                getData();
            }
        });
        getData();
    }

    final void getData() {
        QuestionApi.getFangchanQuestionTags(new HashMap<String, Object>(), mRequestListener);
    }

    /**
     * @param entity：此数据是被标记选择的项目，取自 @Category 列表
     */
    final void updateSelectedList(QuestionFilterTagEntity entity) {
        List<QuestionFilterTagEntity> selectReferenceList = mSelectedAdapter.getDatas();
        // For example, with the strip holding [A, B], checking C finds index -1, appends C and
        // notifies an insertion at 2. Unchecking B finds index 1, removes B and notifies a removal
        // at 1. Adding a tag already present, or removing one that is absent, is skipped.
        int index = selectReferenceList.indexOf(entity);
        if (entity.IsSelected) {
            if (index == -1) {
                selectReferenceList.add(entity);
                mSelectedAdapter.notifyItemInserted(selectReferenceList.size() - 1);
            }
        } else {
            if (index >= 0) {
                selectReferenceList.remove(entity);
                mSelectedAdapter.notifyItemRemoved(index);
            }
        }
        setFilterListVisible(!selectReferenceList.isEmpty());
    }

    private void ensureArgument() {
        // A missing extra gives null, which is handed to replaceDatas as it is, and the strip
        // stays hidden.
        ArrayList<QuestionFilterTagEntity> data = getIntent().getParcelableArrayListExtra(KEY_SEL_DATA);
        mSelectedAdapter.replaceDatas(data);
        setFilterListVisible(data != null && !data.isEmpty());
    }

    StringObserver mRequestListener = new StringObserver() {
        @Override
        public void onStart() {
            super.onStart();
            mLoadingView.setState(32);
        }

        @Override
        public void onNext(String s) {
            // The body is parsed as a JsonResponse whose Data is the tag list. The anonymous
            // TypeToken keeps the generic element type, so Gson builds QuestionFilterTagEntity
            // objects.
            JsonResponse<List<QuestionFilterTagEntity>, Object> response = new Gson().fromJson(s, new TypeToken<JsonResponse<List<QuestionFilterTagEntity>, Object>>() {
            }.getType());

            if (response.StatsCode == 200) {
                List<QuestionFilterTagEntity> data = response.Data;
                // Marking happens before replaceDatas, so the grid's first bind already shows the
                // preselected tags as checked.
                markSelectedData(data, mSelectedAdapter.getDatas());
                mCategoryAdapter.replaceDatas(data);

                // A null or empty list keeps the loading view on screen instead of hiding it over
                // an empty grid.
                if (data != null && !data.isEmpty()) {
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mLoadingView.setState(0);
                }
            } else {
                // Any StatsCode other than 200 shows the server's Message and leaves the grid as
                // it was.
                ActivityNavigator.showToast(getApplicationContext(), response.Message);
                mLoadingView.setState(36);
            }
        }

        @Override
        public void onError(Throwable e) {
            mLoadingView.setState(36);
            ActivityNavigator.showToast(getApplicationContext(), e.getMessage());
        }
    };

    /**
     * @param overall  整体的数据
     * @param selected 被选中的数据
     */
    final void markSelectedData(List<QuestionFilterTagEntity> overall, List<QuestionFilterTagEntity> selected) {
        // Only sets flags to true and never clears them. It stops at once when overall is null or
        // empty, and it matches each selected tag by equals through indexOf.
        for (QuestionFilterTagEntity entity : selected) {
            if (overall == null || overall.isEmpty()) break;
            int index = overall.indexOf(entity);
            if (index != -1) {
                overall.get(index).IsSelected = true;
            }
        }
    }

    /**
     * 获取Intent
     */
    public static Intent getIntent(Context context, ArrayList<QuestionFilterTagEntity> selectedData) {
        // Builds the launch Intent; the selected list travels under KEY_SEL_DATA and is read back
        // by ensureArgument.
        return new Intent(context, QuestionFilterActivity.class)
                .putParcelableArrayListExtra(KEY_SEL_DATA, selectedData);
    }


}
