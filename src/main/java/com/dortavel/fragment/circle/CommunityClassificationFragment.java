/*
 * A two-pane community picker: a parent list on the left and, after a parent is tapped, its
 * children in a right-hand list that slides in. The arguments carry a classification JSON string
 * and a post-mode flag. On the first view creation the parent adapter is attached and the
 * presenter is asked to search with that JSON, and it returns rows through showParentList. Taps on
 * both lists go to one shared click listener, and child picks go through childSelectListener into
 * openChildCommunity. In post mode a pick sends the community id and name back to the calling
 * activity and finishes it; otherwise it opens a community screen.
 */
package com.dortavel.fragment.circle;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.ChildCommunityEntity;
import com.dortavel.entity.circle.ParentCommunityEntity;
import com.dortavel.module.circle.ChildBoardAdapter;
import com.dortavel.module.circle.ParentBoardAdapter;
import com.dortavel.circle.contract.CommunitySelectContract;
import com.dortavel.circle.presenter.CommunityPresenter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 小区分类：左侧为父级分类，右侧为子级分类
 */
public class CommunityClassificationFragment extends BaseMvpFragment implements CommunitySelectContract.CommunitySelectView {

    /**
     * Left list of parent entries, filled by showParentList through parentAdapter.
     */
    @BindView(R.id.lv_parent_board)
    ListView lvParentBoard;
    /**
     * Right list of children; onParentItemClick and openChildCommunity toggle its visibility,
     * which triggers the container's layout transition.
     */
    @BindView(R.id.lv_child_board)
    ListView lvChildBoard;
    /**
     * Container whose LayoutTransition animates the child list as it appears and disappears.
     */
    @BindView(R.id.rlyt_community_classification)
    RelativeLayout rlytCommunityClassification;

    /**
     * Window width in pixels, set in initListeners; initTransition reads it, so initListeners must
     * run first.
     */
    protected int screenWidth;
    /**
     * Horizontal slide for the child list, half the screen width; for example, 1080 px gives 540
     * px.
     */
    int slideDistance = 0;

    /**
     * Passed unchanged to the presenter's search call in initAdapters.
     */
    private String classificationJson;
    /**
     * Index of the last expanded parent, or -1 for none; a second tap on it while the child list
     * is shown collapses the list.
     */
    private int lastParentPosition = -1;
    /**
     * Cached root view, kept across view recreation so the bound views, adapters and listeners
     * survive.
     */
    private View rootView;

    /**
     * Released in onDestroy rather than onDestroyView, matching the cached rootView that outlives
     * a single view lifecycle.
     */
    private Unbinder unbinder;
    /**
     * When true, a pick returns a result to the calling activity instead of opening a community
     * screen.
     */
    private boolean isPostMode = false;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public MvpView getUiRealization() {
        return getUiView();
    }

    /**
     * initAdapters casts getPresenter() to CommunitySelectPresenter, so any override must return
     * that contract type.
     */
    public CommunitySelectContract.CommunitySelectPresenter newPresenter() {
        return new CommunityPresenter();
    }

    /**
     * The argument keys written here must match the keys onCreate reads.
     */
    public static CommunityClassificationFragment newInstance(String classificationJson, boolean isPostMode) {
        CommunityClassificationFragment fragment = new CommunityClassificationFragment();
        Bundle args = new Bundle();
        args.putString("classificationJson", classificationJson);
        args.putBoolean("isPostMode", isPostMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: a null JSON and post mode off.
        if (getArguments() != null) {
            this.classificationJson = getArguments().getString("classificationJson");
            this.isPostMode = getArguments().getBoolean("isPostMode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and wired only once; later calls reuse it. Because a view
        // can have only one parent, the cached view is first removed from its old parent, since
        // adding a child that still has a parent throws IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_classification, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            // initListeners sets screenWidth, which initTransition needs, so this order must hold.
            initListeners();
            initTransition();
        } else {
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, but the null checks inside initAdapters make the search
        // request happen only once.
        initAdapters();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void initListeners() {
        // Reads the current display width in pixels from the activity's window.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // One listener serves both lists and decides which list was tapped.
        lvParentBoard.setOnItemClickListener(boardItemClickListener);
        lvChildBoard.setOnItemClickListener(boardItemClickListener);
    }

    ParentBoardAdapter parentAdapter;

    ChildBoardAdapter childAdapter;

    private void initAdapters() {
        // On first creation the adapter is attached before the search starts, so showParentList
        // always has an adapter to fill.
        if (parentAdapter == null) {
            parentAdapter = new ParentBoardAdapter(getActivity());
            lvParentBoard.setAdapter(parentAdapter);
            ((CommunitySelectContract.CommunitySelectPresenter) getPresenter()).search(classificationJson, this.isPostMode);
        }

        // The child adapter starts empty; onParentItemClick loads a parent's ChildList into it.
        if (childAdapter == null) {
            childAdapter = new ChildBoardAdapter(getActivity());
            lvChildBoard.setAdapter(childAdapter);
            childAdapter.setOnChildSelectListener(childSelectListener);
        }
    }

    /**
     * Both animators move lvChildBoard on translationX over 2000 ms: in from slideDistance to 0,
     * out from 0 to slideDistance. One animator object serves both the plain and CHANGE_ variants
     * of each direction.
     */
    private void initTransition() {
        slideDistance = screenWidth / 2;
        LayoutTransition transition = new LayoutTransition();

        ObjectAnimator xAnimationIn = ObjectAnimator.ofFloat(lvChildBoard, "translationX", slideDistance * 1f, 0);
        xAnimationIn.setDuration(2000);

        transition.setAnimator(LayoutTransition.APPEARING, xAnimationIn);
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, xAnimationIn);

        ObjectAnimator xAnimationOut = ObjectAnimator.ofFloat(lvChildBoard, "translationX", 0, slideDistance * 1f);
        xAnimationOut.setDuration(2000);

        transition.setAnimator(LayoutTransition.DISAPPEARING, xAnimationOut);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, xAnimationOut);

        transition.addTransitionListener(new ClassificationTransitionListener(this));

        // Installed on the container, so every visibility change of the child list inside it plays
        // these animations.
        rlytCommunityClassification.setLayoutTransition(transition);
    }


    /**
     * While true, taps that would expand or collapse the child list are ignored; the navigation
     * branches above that check still run.
     */
    boolean clickBlocked;
    private AdapterView.OnItemClickListener boardItemClickListener = new ClassificationItemClickListener(this);

    /**
     * Checks run in this order: a leaf parent navigates or returns a result; CommunityType 1 opens
     * the area column; a blocked click is dropped; a repeat tap on the open parent collapses; any
     * other tap shows that parent's children.
     */
    final void onParentItemClick(int position) {
        ParentCommunityEntity item = parentAdapter.getBoard(position);
        // A parent without children opens the community home when post mode is off.
        if (!item.HasChild && !isPostMode) {
            ActivityNavigator.startCommunityHome(getActivity(), item.CommunityId);
            return;
        }else if(!item.HasChild && isPostMode){
            Intent intent = new Intent();
            intent.putExtra("projectID", String.valueOf(item.CommunityId));
            intent.putExtra("projectName", item.CommunityName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            return;
        }

        // CommunityType 1 opens the area column even when the parent has children, before any
        // expansion.
        if (item.CommunityType == 1) {
            ActivityNavigator.startAreaColumn(getActivity(), item.CommunityId, item.CommunityName);
            return;
        }
        if (clickBlocked) {
            return;
        }

        //是否点击的是同一个
        if (lastParentPosition == position && lvChildBoard.isShown()) {
            //隐藏第二个类目
            parentAdapter.setSelectedPosition(-1);
            lvChildBoard.setVisibility(View.GONE);
            return;
        }

        // The position is stored first, so the next tap on the same row is seen as a repeat; the
        // children and parent id load before the list becomes visible.
        lastParentPosition = position;
        childAdapter.setChildren(item.ChildList);
        childAdapter.setSelectedId(item.CommunityId);
        parentAdapter.setSelectedPosition(position);
        // Switching to VISIBLE starts the slide-in animation.
        lvChildBoard.setVisibility(View.VISIBLE);
    }

    /**
     * Child position waiting for a collection toggle, or -1; hideLoading uses it and then resets
     * it.
     */
    int pendingChildPosition = -1;
    private ChildBoardAdapter.ChildBoardSelectListener childSelectListener = new ClassificationSelectListener(this);

    /**
     * 打开小区详情
     */
    void openChildCommunity(int position) {
        // The fragment may already be detached when the callback fires, and getActivity() would
        // then return null.
        if (!isAdded()) {
            return;
        }

        ChildCommunityEntity item = childAdapter.getChild(position);
        // In post mode any child, with or without children, is returned as the result.
        if(this.isPostMode){
            Intent intent = new Intent();
            intent.putExtra("projectID", String.valueOf(item.CommunityId));
            intent.putExtra("projectName", item.CommunityName);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else{
            // A child that has children opens the area column; a leaf opens the community home.
            if (item.HasChild) {
                ActivityNavigator.startAreaColumn(getActivity(), item.CommunityId, item.CommunityName);
            } else {
                ActivityNavigator.startCommunityHome(getActivity(), item.CommunityId);
            }
        }
        // After any pick the child list collapses and the parent selection clears, so returning to
        // this screen shows only the parent list.
        if (lvChildBoard.isShown()) {
            parentAdapter.setSelectedPosition(-1);
            lvChildBoard.setVisibility(View.GONE);
        }
    }

    @Override
    public void showParentList(ArrayList<ParentCommunityEntity> list) {
        // Called by the presenter with the search results; it replaces the parent rows.
        parentAdapter.setBoards(list);
    }

    /**
     * Dismissed by hideLoading and showError only while it exists and is showing.
     */
    LoadingDialog loadingDialog;


    @Override
    public void hideLoading() {
        // Skipped when detached, so childAdapter and the dialog are not touched after the fragment
        // has left its activity.
        if (!isAdded()) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Passes the pending position to the adapter, which gets -1 when nothing is pending, then
        // clears it so the same toggle cannot be applied twice.
        childAdapter.toggleCollection(pendingChildPosition);
        pendingChildPosition = -1;
    }

    @Override
    public void showError(String error) {
        // Once detached, no toast is shown and the dialog is left alone.
        if (!isAdded()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ActivityNavigator.showToast(getActivity(), error);
    }

    public CommunitySelectContract.CommunitySelectView getUiView() {
        return this;
    }

    /**
     * Returns this fragment as the view's host fragment.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }
}
