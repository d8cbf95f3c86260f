/*
 * Hosts a QuestionListFragment under a title bar. The action button passes the fragment's current
 * filter tags to ActivityNavigator.startQuestionFilter with request code 0x6EE4. A RESULT_OK
 * answer for that code has its "filterData" tags passed to the fragment's applyFilter. The
 * fragment reference is set once in initViews and used in both directions.
 */
package com.dortavel.dongdongbroker.circle;

import com.dortavel.util.ActivityNavigator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.fragment.circle.QuestionListFragment;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;

public class QuestionListActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;

    private QuestionListFragment listFragment;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, com.dortavel.nimim.R.color.color_7)));
        setContentView(R.layout.activity_question_list);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // request code of the filter page
            case 0x6EE4:
                // A cancelled result or one with no data leaves the current filter unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    // A fragment that exists but is not attached is skipped, so applyFilter never
                    // runs on it.
                    if (listFragment != null && !listFragment.isAdded())
                        return;
                    ArrayList<QuestionFilterTagEntity> selectedTags = data.getParcelableArrayListExtra("filterData");
                    if (listFragment != null)
                        listFragment.applyFilter(selectedTags);
                }
                break;
        }
    }

    private void initViews() {
        tv_title.setText(R.string.question_list);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setVisibility(View.VISIBLE);
        // The fragment placed in flyt_content is also stored in listFragment for the later filter
        // calls.
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_content, listFragment = new QuestionListFragment()).commit();
    }

    @OnClick({R.id.imgbtn_back, R.id.tv_action})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.tv_action:
                if (listFragment != null)
                    ActivityNavigator.startQuestionFilter(this, (ArrayList<QuestionFilterTagEntity>) listFragment.getFilterTags(), 0x6EE4);
                break;
        }
    }
}
