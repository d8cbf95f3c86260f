/*
 * Lets the user pick question filter tags from a three-column grid fetched from the server, shows
 * the picks in a horizontal strip above it, and returns the strip's contents to the caller. Tags
 * already chosen arrive in the launch intent under "selectedData" and go into the strip before the
 * fetch, so the response handler can flag the matching grid entries. Tapping a grid entry flips
 * its IsSelected flag and adds it to or drops it from the strip. Tapping a strip entry drops it
 * and clears the flag on its grid twin. Confirm returns the strip as "filterData" with RESULT_OK,
 * and back returns RESULT_CANCELED.
 */
package com.dortavel.circle.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.dortavel.api.CircleApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.circle.adapter.CategoryAdapter;
import com.dortavel.circle.adapter.SelectedTagAdapter;
import com.dortavel.circle.adapter.decoration.GridSpaceDecoration;
import com.dortavel.circle.adapter.decoration.ItemSpaceDecoration;
import com.dortavel.circle.entity.QuestionFilterTagEntity;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.ViewProperty;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.adapter.ItemClickListenerHolder;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class QuestionFilterActivity extends BaseFragmentActivity {
    /**
     * The grid of all tags and the strip of chosen ones; the activity edits the lists returned by
     * their getData() directly, and confirm reads the strip's list back as the result.
     */
    CategoryAdapter categoryAdapter;
    SelectedTagAdapter selectedAdapter;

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
    @BindView(R.id.lv_loading)
    LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, com.dortavel.nimim.R.color.color_7)));
        setContentView(R.layout.activity_question_filter);
        // Binding has to come after setContentView so the annotated views exist when they are
        // looked up.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Builds the launch intent; the list goes under "selectedData", the key restoreSelected reads
     * back.
     */
    public static Intent createIntent(Context packageContext, ArrayList<QuestionFilterTagEntity> selectedData) {
        return new Intent(packageContext, QuestionFilterActivity.class).putParcelableArrayListExtra("selectedData", selectedData);
    }


    private void initViews() {
        mTitle.setText(R.string.filter);
        mTitle.setVisibility(View.VISIBLE);
        mAction.setVisibility(View.GONE);
        // The strip, its label and its divider start hidden until restored or tapped tags give
        // them something to show.
        updateSelectedVisibility(false);

        mQuestionFilterSelectedRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mQuestionFilterSelectedRecyclerView.addItemDecoration(new ItemSpaceDecoration());
        mQuestionFilterSelectedRecyclerView.setAdapter(selectedAdapter = new SelectedTagAdapter());
        // A restored strip entry is a separate parcelled instance from the grid's, so the grid
        // twin is found with indexOf, which relies on the entity's equals, and its flag is cleared
        // there.
        selectedAdapter.setOnItemClickListener(new ItemClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(final View view, RecyclerView.ViewHolder holder, int position) {
                List<QuestionFilterTagEntity> selectedData = selectedAdapter.getData();
                List<QuestionFilterTagEntity> categoryData = categoryAdapter.getData();
                // Positions outside the strip are ignored, so a tap on an entry that has already
                // been removed does nothing.
                if (position >= 0 && position < selectedData.size()) {
                    QuestionFilterTagEntity tag = selectedData.remove(position);
                    final int index = categoryData.indexOf(tag);
                    // The index is -1 when the grid has not loaded yet or lacks the tag, and then
                    // only the strip changes.
                    if (index >= 0) {
                        categoryData.get(index).IsSelected = false;
                        categoryAdapter.c(index);
                    }
                    selectedAdapter.e(position);
                    // Example: the strip holds [A] and the user taps A, so the strip is left empty
                    // and the strip, label and divider are hidden.
                    updateSelectedVisibility(!selectedData.isEmpty());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mQuestionFilterSelectedCategoryRecyclerView.setLayoutManager(gridLayoutManager);
        // The decoration gets the same column count as the layout manager, three.
        mQuestionFilterSelectedCategoryRecyclerView.addItemDecoration(new GridSpaceDecoration(3));
        // With no item animator, a cell whose flag flipped is redrawn in place without a change
        // animation.
        mQuestionFilterSelectedCategoryRecyclerView.setItemAnimator(null);
        mQuestionFilterSelectedCategoryRecyclerView.setAdapter(categoryAdapter = new CategoryAdapter());
        categoryAdapter.setOnItemClickListener(new ItemClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The flag is toggled on the grid's own entity, and syncSelectedTag then adds or
                // removes that same instance in the strip.
                QuestionFilterTagEntity entity = categoryAdapter.getData().get(position);
                entity.IsSelected = !entity.IsSelected;
                categoryAdapter.c(position);
                syncSelectedTag(entity);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Fills the strip before the fetch is started, because the response handler flags grid
        // entries from whatever the strip holds at that time.
        restoreSelected();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setOnButtonClickListener(new LoadingView.OnButtonClickListener() {
            @Override
            public void btnClick(int mode) {
                // The loading view's button repeats the same fetch, for example after the error
                // state.
                loadData();
            }
        });

        loadData();
    }

    private void loadData() {
        // Requests the full tag list with an empty parameter map; the results are handled by
        // subscriber.
        CircleApi.getQuestionFilterTags(new HashMap<>(), subscriber);
    }

    @OnClick({R.id.imgbtn_back, R.id.tv_question_filter_clear, R.id.tv_question_filter_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                // Back never returns a filter, so the caller keeps its current tags.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_question_filter_clear:
                clearSelection();
                break;
            case R.id.tv_question_filter_confirm:
                if (selectedAdapter != null) {
                    // The strip's tags are returned in strip order: restored tags first, then grid
                    // picks in the order they were tapped.
                    ArrayList<QuestionFilterTagEntity> selected = (ArrayList<QuestionFilterTagEntity>) selectedAdapter.getData();
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("filterData", selected);
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
        }
    }

    /**
     * Clears every grid flag. Anything changed when a grid flag was set or the strip held tags.
     * When neither, the grid and the strip are left untouched.
     */
    private void clearSelection() {
        // Starts out true when the strip holds tags, so a strip restored from the intent is still
        // cleared even if no grid entry is flagged, for example before the grid has loaded.
        boolean changed = !selectedAdapter.getData().isEmpty();
        List<QuestionFilterTagEntity> tags = categoryAdapter.getData();
        for (QuestionFilterTagEntity tag : tags) {
            if (tag.IsSelected)
                changed = true;
            tag.IsSelected = false;
        }
        if (changed) {
            categoryAdapter.e();
            selectedAdapter.setData(null);
            updateSelectedVisibility(false);
        }
    }

    /**
     * Shows or hides the strip together with its label and divider, so the three never disagree.
     */
    private void updateSelectedVisibility(boolean visible) {
        ButterKnife.Action<View> action = visible ? ViewProperty.VISIBLE : ViewProperty.INVISIBLE;
        ButterKnife.apply(Arrays.asList(mQuestionFilterSelectedRecyclerView, mQuestionFilterLabel, mViewQuestionFilterDivider), action);
    }

    /**
     * Brings the strip in line with a grid entry's new flag. Example: with strip [A], turning B on
     * appends B at index 1; turning B off finds index 1 and removes B there. The visibility is
     * then recomputed from the strip's size.
     */
    private void syncSelectedTag(final QuestionFilterTagEntity entity) {
        List<QuestionFilterTagEntity> selectedData = selectedAdapter.getData();
        int index = selectedData.indexOf(entity);
        if (entity.IsSelected) {
            //在选择列表中没找到才能添加
            if (index == -1) {
                selectedData.add(entity);
                selectedAdapter.d(selectedData.size() - 1);
            }
        } else if (index >= 0) {
            selectedData.remove(entity);
            selectedAdapter.e(index);
        }
        updateSelectedVisibility(!selectedData.isEmpty());
    }

    /**
     * Reads the tags passed under "selectedData". A missing extra gives null, and then the strip
     * stays hidden.
     */
    private void restoreSelected() {
        Intent data = getIntent();
        ArrayList<QuestionFilterTagEntity> selectedData = data.getParcelableArrayListExtra("selectedData");
        selectedAdapter.setData(selectedData);
        updateSelectedVisibility(selectedData != null && !selectedData.isEmpty());
    }


    /**
     * Flags each grid entry that equals a selected tag, so restored picks show as selected once
     * the grid arrives. Selected tags with no match are skipped, and a null or empty grid ends the
     * loop on its first pass.
     */
    private void markSelected(List<QuestionFilterTagEntity> allData, List<QuestionFilterTagEntity> selected) {
        for (QuestionFilterTagEntity filterTag : selected) {
            if (allData == null || allData.isEmpty())
                break;
            int index = allData.indexOf(filterTag);
            if (index != -1)
                allData.get(index).IsSelected = true;
        }
    }


    /**
     * Handles the tag request. onStart puts the loading view into its loading state, onNext parses
     * the response and fills the grid, and onError shows the error state with the exception's
     * message.
     */
    ApiSubscriber subscriber = new ApiSubscriber() {
        @Override
        public void onStart() {
            super.onStart();
            // loading state
            mLoadingView.setState(32);
        }

        @Override
        public void onNext(String o) {
            handleResponse((String) o);
        }

        public void handleResponse(final String responseString) {
            // The TypeToken keeps the nested generic type, so Gson builds QuestionFilterTagEntity
            // objects for Data.
            Type type = new TypeToken<JsonResponse<List<QuestionFilterTagEntity>, Object>>() {
            }.getType();
            JsonResponse<List<QuestionFilterTagEntity>, Object> response = new Gson().fromJson(responseString, type);
            // Only a StatsCode of 200 counts as success; any other code shows the server's Message
            // in a toast.
            if (response.StatsCode == 200) {
                final List<QuestionFilterTagEntity> categoryData = response.Data;
                // The flags are set before setData, so the first bind of the grid already shows
                // the restored picks.
                markSelected(categoryData, selectedAdapter.getData());
                categoryAdapter.setData(categoryData);
                if (categoryData != null && !categoryData.isEmpty()) {
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    // no data
                    mLoadingView.setState(0);
                }
            } else {
                ToastUtil.showToast(getApplicationContext(), (Object) response.Message);
                // error state
                mLoadingView.setState(36);
            }
        }

        @Override
        public void onError(Throwable e) {
            // error state
            mLoadingView.setState(36);
            ToastUtil.showToast(getApplicationContext(), (Object) e.getMessage());
        }
    };
}
