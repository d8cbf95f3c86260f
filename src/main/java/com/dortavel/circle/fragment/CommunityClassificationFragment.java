/*
 * Shows a two-level board picker: a parent list, and a child list that slides in from the right
 * when a parent with children is tapped, after which the two lists share the screen half and half.
 * The presenter builds the parent list from the JSON passed to newInstance and delivers it through
 * setParentList. Picking a child through the child adapter's select control goes to the presenter,
 * with a wait dialog shown until onSelectSuccess or showError. In post mode, a tapped board is
 * returned to the calling activity as projectID and projectName extras and the activity finishes;
 * otherwise the board's page is opened.
 */
package com.dortavel.circle.fragment;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.base.mvp.view.support.BaseMvpFragment;
import com.dortavel.circle.contract.CommunityClassificationContract;
import com.dortavel.circle.adapter.ChildCommunityAdapter;
import com.dortavel.circle.adapter.ParentCommunityAdapter;
import com.dortavel.circle.presenter.CommunityClassificationPresenter;
import com.dortavel.circle.entity.ChildCommunityEntity;
import com.dortavel.circle.entity.ParentCommunityEntity;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 显示社区分类列表
 */
public class CommunityClassificationFragment extends BaseMvpFragment implements CommunityClassificationContract.ClassificationView {

    @BindView(R.id.lv_parent_board)
    ListView lvParentBoard;
    @BindView(R.id.lv_child_board)
    ListView lvChildBoard;
    /**
     * Root RelativeLayout that holds both lists; its layout transition animates the child list.
     */
    @BindView(R.id.rlyt_community_classification)
    RelativeLayout rlytCommunityClassification;

    private View rootView;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    ParentCommunityAdapter parentAdapter;
    ChildCommunityAdapter childAdapter;
    protected int screenWidth;
    /**
     * Set in initLayoutTransition to half of screenWidth. For example, a 1080-pixel-wide screen
     * gives a 540-pixel child list that slides from translationX 540 to 0.
     */
    private int childBoardWidth = 0;
    private String classificationJson;          //社区分类json
    /**
     * Remembers which parent opened the child list, so tapping that parent again closes the list.
     */
    private int selectedParentIndex = -1;      //点击事件得到此父列表被选择项
    private boolean isAnimating;                //是否正在执行布局动画
    /**
     * Held while the presenter selects that child so that onSelectSuccess can refresh its row;
     * reset to -1 afterwards.
     */
    private int selectedChildIndex = -1;        //点击事件得到此子列表被选择项
    private boolean isPostMode = false;         //判断是否是选择板块后的跳转模式

    @Override
    public Presenter createMvpPresenter() {
        return createPresenter();
    }

    @Override
    public MvpView createMvpView() {
        return getViewContract();
    }

    public CommunityClassificationContract.ClassificationPresenter createPresenter() {
        return new CommunityClassificationPresenter();
    }

    public CommunityClassificationContract.ClassificationView getViewContract() {
        return this;
    }

    /**
     * Arguments go through a Bundle so they are restored with the fragment; onCreate reads them
     * back under the same keys.
     */
    public static CommunityClassificationFragment newInstance(String classificationJson, boolean isPostMode) {
        CommunityClassificationFragment fragment = new CommunityClassificationFragment();
        Bundle args = new Bundle();
        args.putString("classificationJson", classificationJson);
        args.putBoolean("isPostMode", isPostMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments, the JSON stays null and post mode stays off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classificationJson = getArguments().getString("classificationJson");
            isPostMode = getArguments().getBoolean("isPostMode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and bound only once and reused afterwards; on recreation it is
        // only removed from its old parent. initScreenMetrics must run before
        // initLayoutTransition, because the child width is derived from screenWidth.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_classification, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initScreenMetrics();
            initLayoutTransition();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initAdapters checks for existing adapters, so the presenter load from JSON runs once
        // even when the view is recreated.
        initAdapters();
    }

    /**
     * Bindings are released here rather than in onDestroyView because the bound root view is kept
     * for reuse.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Also attaches the shared click listener to both lists; that field is already set, because
     * field initializers run when the fragment is constructed.
     */
    private void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        lvParentBoard.setOnItemClickListener(itemClickListener);
        lvChildBoard.setOnItemClickListener(itemClickListener);
    }

    private void initAdapters() {
        // The parent adapter must exist before the presenter load starts, since setParentList
        // writes the results into it.
        if (parentAdapter == null) {
            parentAdapter = new ParentCommunityAdapter(getActivity());
            lvParentBoard.setAdapter(parentAdapter);
            ((CommunityClassificationContract.ClassificationPresenter) getPresenter()).loadClassification(classificationJson, isPostMode);
        }
        if (childAdapter == null) {
            childAdapter = new ChildCommunityAdapter(getActivity());
            lvChildBoard.setAdapter(childAdapter);
            // This select listener drives the presenter selection, separately from row taps, which
            // itemClickListener handles.
            childAdapter.setOnChildSelectListener(childSelectListener);
        }
    }

    /**
     * 子板块列表出现和消失时的平移动画
     * 0   CHANGE_APPEARING
     * 1   CHANGE_DISAPPEARING
     * 2   APPEARING
     * 3   DISAPPEARING
     */

    private void initLayoutTransition() {
        // The layout transition runs these animators when the visibility of lvChildBoard changes;
        // that is the only visibility change this fragment makes.
        childBoardWidth = screenWidth / 2;
        LayoutTransition lt = new LayoutTransition();
        // Slide-in: translationX goes from childBoardWidth to 0 over 2000 ms, moving the list from
        // off its slot into place.
        ObjectAnimator appearing = ObjectAnimator.ofFloat(lvChildBoard, "translationX",
                new float[]{1.0f * childBoardWidth, 0});
        appearing.setDuration(2000);
        lt.setAnimator(LayoutTransition.APPEARING, appearing);
        lt.setAnimator(LayoutTransition.CHANGE_APPEARING, appearing);

        // Slide-out is the reverse, from 0 to childBoardWidth over the same 2000 ms.
        ObjectAnimator disappearing = ObjectAnimator.ofFloat(lvChildBoard, "translationX",
                new float[]{0, 1.0f * childBoardWidth});
        disappearing.setDuration(2000);
        lt.setAnimator(LayoutTransition.DISAPPEARING, disappearing);
        lt.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, disappearing);

        lt.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                isAnimating = true; //动画执行时，不再响应点击事件
                // When a slide-in starts, the child list takes half the width on the right. When a
                // slide-out starts, the parent list widens back to the full width.
                switch (transitionType) {
                    case LayoutTransition.APPEARING:
                    case LayoutTransition.CHANGE_APPEARING:
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(childBoardWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        if (lvChildBoard != null) {
                            lvChildBoard.setLayoutParams(layoutParams1);
                        }
                        break;
                    case LayoutTransition.DISAPPEARING:
                    case LayoutTransition.CHANGE_DISAPPEARING:
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        if (lvParentBoard != null) {
                            lvParentBoard.setLayoutParams(layoutParams2);
                        }
                        break;
                }
            }

            @Override
            public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                // When the slide-in finishes, the parent list shrinks to the left half so the two
                // lists sit side by side. Clearing isAnimating lets parent taps toggle the list
                // again.
                isAnimating = false;
                switch (transitionType) {
                    case LayoutTransition.APPEARING:
                    case LayoutTransition.CHANGE_APPEARING:
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(childBoardWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        if (lvParentBoard != null) {
                            lvParentBoard.setLayoutParams(layoutParams1);
                        }
                        break;
                }
            }
        });

        // Installing the transition on the container is what animates the child list's visibility
        // changes.
        rlytCommunityClassification.setLayoutTransition(lt);
    }


    @Override
    public void setParentList(ArrayList<ParentCommunityEntity> parentList) {
        // Receives the parent boards built by the presenter.
        parentAdapter.setData(parentList);
    }

    /**
     * Dismisses the wait dialog, refreshes the row that was being selected, then forgets its
     * index. Returns early when the fragment is detached.
     */
    @Override
    public void onSelectSuccess() {
        if (!isAdded()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        childAdapter.refreshItem(selectedChildIndex);
        selectedChildIndex = -1;
    }

    /**
     * Dismisses the wait dialog and shows the error as a toast; selectedChildIndex is kept.
     */
    @Override
    public void showError(String error) {
        if (!isAdded()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtil.showToast(getActivity(), error);
    }

    /**
     * Three outcomes: post mode returns the child board to the caller; a child with its own
     * children opens its community home; any other child opens its community directly. The child
     * list is then closed if it is visible, which starts the slide-out.
     */
    private void onChildItemClicked(int position) {
        if (!isAdded()) {
            return;
        }
        ChildCommunityEntity entity = childAdapter.getChild(position);
        if (isPostMode) {
            //返回所选板块
            Intent intent = new Intent();
            // The id is sent as a String extra, so the receiver must read it as a string.
            intent.putExtra("projectID", String.valueOf(entity.CommunityId));
            intent.putExtra("projectName", entity.CommunityName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (entity.HasChild) {
            //有子列表
            ToastUtil.openCommunityHome(getActivity(), entity.CommunityId, entity.CommunityName);
        } else {
            //无子列表，直接进入该板块
            ToastUtil.openCommunity(getActivity(), entity.CommunityId);
        }
        if (lvChildBoard.isShown()) {
            parentAdapter.setSelectedIndex(-1); // 点击子板块后关闭子板块列表
            lvChildBoard.setVisibility(View.GONE);
        }
    }

    /**
     * Checked in order. A parent without children opens directly in normal mode or is returned in
     * post mode. CommunityType 1 opens the community home. Otherwise taps toggle the child list,
     * and they are ignored while an animation runs. Example: tapping parent 2 shows its children;
     * tapping 2 again while the list is shown closes it; tapping 3 instead swaps in parent 3's
     * children without a new slide.
     */
    private void onParentItemClicked(int position) {
        ParentCommunityEntity entity = parentAdapter.getParent(position);
        if (!entity.HasChild && !isPostMode) { //不包含子列表的情况下，直接跳转
            ToastUtil.openCommunity(getActivity(), entity.CommunityId);
        } else if (!entity.HasChild && isPostMode) {
            //不包含子列表，返回所选板块
            Intent intent = new Intent();
            intent.putExtra("projectID", String.valueOf(entity.CommunityId));
            intent.putExtra("projectName", entity.CommunityName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (entity.CommunityType == 1) {
            //根板块直接为楼盘
            ToastUtil.openCommunityHome(getActivity(), entity.CommunityId, entity.CommunityName);
        } else if (!isAnimating) {
            if (selectedParentIndex == position && lvChildBoard.isShown()) { // 再次点击，关闭列表动画
                parentAdapter.setSelectedIndex(-1);
                lvChildBoard.setVisibility(View.GONE);
            } else { //点击item弹出子列表动画
                selectedParentIndex = position;
                // Data and parent id are set before the list is made visible, so the slide-in
                // already shows the right rows.
                childAdapter.setData(entity.ChildList);
                childAdapter.setParentId(entity.CommunityId);
                parentAdapter.setSelectedIndex(position);
                lvChildBoard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both lists share one listener; the AdapterView argument tells which list was tapped.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == lvChildBoard) {
                onChildItemClicked(position);
            } else if (parent == lvParentBoard) {
                onParentItemClicked(position);
            }
        }
    };

    /**
     * Starts the presenter selection and shows a wait dialog that does not close on an outside
     * touch. The dialog is created once and reused; onSelectSuccess or showError dismisses it.
     */
    private ChildCommunityAdapter.OnChildSelectListener childSelectListener = new ChildCommunityAdapter.OnChildSelectListener() {
        @Override
        public void onChildSelect(int position) {
            // Stored first so that onSelectSuccess knows which row to refresh.
            selectedChildIndex = position;
            ChildCommunityEntity entity = childAdapter.getChild(position);
            ((CommunityClassificationContract.ClassificationPresenter) getPresenter()).selectChild(entity);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity(), "\u8bf7\u7a0d\u7b49...");
            }
            loadingDialog.setCanceledOnTouchOutside(false); //点击对话框外部不关闭
            loadingDialog.show();
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
    };
}
