/*
 * Shows a paged list of house demand entries for one requirement type, filtered by a price range
 * and a room type. The first onCreateView binds the views, builds the delete/cancel dialog and the
 * list, then calls refresh on the list. loadData sends the current page index, price bounds, room
 * type and requirement type to DemandApi, and the response text reaches parseResponse through the
 * observer built with this fragment. parseResponse replaces or appends items, marks the end of
 * paging, then asks for match info on the returned demand ids. Helper listener, observer and task
 * objects are each given this fragment, and pageIndex, isRefresh and roomType are read here but
 * not written in this class.
 */
package com.dortavel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dortavel.api.DemandApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.common.widget.xRecyclerView.XRecyclerView;
import com.dortavel.dongdongbroker.HouseRequirementActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DemandScreenEntity;
import com.dortavel.entity.HouseRequireEntity;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.HouseRequireAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.widget.DemandScreenPopup;
import com.dortavel.widget.LoadingView;
import com.dortavel.widget.SelectDialog;

import java.util.List;

public class HouseRequireFragment extends BaseFragment {
    @BindView(R.id.pro_view)
    LoadingView pro_view;
    @BindView(R.id.rclv_content)
    XRecyclerView rclv_content;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.llyt_price)
    LinearLayout llytPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_huxing)
    TextView tvHuxing;
    @BindView(R.id.llyt_huxing)
    LinearLayout llytHuxing;
    @BindView(R.id.iv_huxing)
    ImageView ivHuxing;
    @BindView(R.id.tv_hint)
    TextView tv_hint;

    /**
     * Only one popup is kept: showFilterPopup dismisses the previous one before replacing it.
     */
    private DemandScreenPopup filterPopup;
    /**
     * Read from the arguments in onCreate; 1 selects the 总价 label and allows the count hint, and
     * any other value, including the default 0, gives the 租金 label.
     */
    int requireType;
    /**
     * Chooses in parseResponse whether the returned page replaces the adapter's items or is
     * appended to them.
     */
    boolean isRefresh;
    /**
     * Stays null until the price screen returns a result; while null, requests use 0 for both
     * price bounds.
     */
    private DemandScreenEntity screenEntity;

    /**
     * Sent unchanged with every list request.
     */
    int pageIndex;
    /**
     * Page size reported by the last response, compared with the returned item count to detect the
     * last page.
     */
    private int pageSize;

    /**
     * Cached so the same view tree, with its loaded list, is returned when the fragment's view is
     * created again.
     */
    private View rootView;

    SelectDialog choiceDialog;
    private String choiceItems[];

    int pressedPosition, pressedDemandId;

    int roomType;
    HouseRequireAdapter adapter;

    public HouseRequireFragment() {
    }

    /**
     * The "RequireType" key must match the one read in onCreate.
     */
    public static HouseRequireFragment newInstance(int requireType) {
        HouseRequireFragment fg = new HouseRequireFragment();

        Bundle data = new Bundle();
        data.putInt("RequireType", requireType);
        fg.setArguments(data);

        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments requireType keeps its default of 0.
        if (getArguments() != null) {
            requireType = getArguments().getInt("RequireType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding, dialog setup and the first load run only once, when the view is first inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_house_require, container, false);
            ButterKnife.bind(this, rootView);

            initChoiceDialog();

            // initList ends by starting a refresh, so the dialog must already exist before any
            // items can be acted on.
            initList();
        } else {
            // A cached root view may still be attached to its previous parent, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initChoiceDialog() {
        choiceItems = getResources().getStringArray(R.array.delete_cancel);

        choiceDialog = new SelectDialog(getActivity(), choiceItems, com.dortavel.common.R.style.notitle_dialog);
        choiceDialog.setCancelable(true);
        choiceDialog.setOnItemSelectListener(choiceListener);
    }

    private void initList() {
        // The label depends on requireType, which onCreate has already set.
        updatePriceLabel();

        adapter = new HouseRequireAdapter(getActivity(), requireType);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rclv_content.setLayoutManager(manager);
        rclv_content.setAdapter(adapter);
        rclv_content.setLoadingListener(scrollListener);

        adapter.setOnItemClickListener(new RequireItemListener(this));

        pro_view.setOnButtonClickListener(new RequireLoadingRetryListener(this));

        // Called last so the adapter, loading listener and retry listener set above are all in
        // place when loading starts.
        rclv_content.refresh();
    }

    private void updatePriceLabel() {
        if (requireType == 1) {
            tvPrice.setText("总价");
        } else {
            tvPrice.setText("租金");
        }
    }

    /**
     * The room type is always passed; only the price bounds depend on whether a screen result
     * exists.
     */
    final void loadData() {
        if (screenEntity != null) {
            requestRequires(screenEntity.PriceFrom, screenEntity.PriceTo, roomType);
        } else {
            requestRequires(0, 0, roomType);
        }
    }

    private void requestRequires(int fromPrice, int toPrice, int houseType) {
        // A fragment that is not attached sends no request, so no response arrives for a detached
        // fragment.
        if (!isAdded()) {
            return;
        }

        if (getActivity() != null) {
            DemandApi.getCatchDemandList(pageIndex, fromPrice, toPrice, houseType, requireType, requestCallback);
        }
    }

    /**
     * One observer instance serves every list request of this fragment.
     */
    private StringObserver requestCallback = new RequireDataObserver(this);

    /**
     * A response with null Data leaves the list untouched, but the refresh and load-more
     * indicators are still stopped below.
     */
    void parseResponse(String response) {
        Gson gson = new Gson();
        JsonResponse<HouseRequireEntity, String> jResponse = gson.fromJson(response,
                new RequireEntityToken(this).getType());

        if (jResponse.Data != null) {
            if (isRefresh) {
                adapter.setItems(jResponse.Data.List);
            } else {
                adapter.appendItems(jResponse.Data.List);
            }

            // The count hint is shown only for requirement type 1 and a non-empty message;
            // loadCountMessage then starts the task that later hides it.
            if (!TextUtils.isEmpty(jResponse.Data.CountMessage) && requireType == 1) {
                tv_hint.setText(jResponse.Data.CountMessage);
                loadCountMessage();
            }

            pageSize = jResponse.Data.PageSize;
            // With PageSize 20, a page of 12 items gives 20 > 12, so paging stops; a full page of
            // 20 leaves loading more possible, and an empty or null list always stops it.
            if (CollectionUtils.isEmpty(jResponse.Data.List)
                    || pageSize > jResponse.Data.List.size()) {
                rclv_content.setNoMore(true);
            }

            if (!CollectionUtils.isEmpty(jResponse.Data.List)) {
                loadDemandDetails(jResponse.Data.List);
            }

            // The cast requires the host activity to be a HouseRequirementActivity.
            if (!TextUtils.isEmpty(jResponse.Data.MaxServerMessage)) {
                ((HouseRequirementActivity) getActivity()).showDialog(jResponse.Data.MaxServerMessage);
            }
        }

        // These steps run for every parsed response, so both list indicators stop and the loading
        // view leaves its busy state even when Data is null.
        rclv_content.refreshComplete();
        rclv_content.loadMoreComplete();

        pro_view.setState(0);
        refreshLoadingState();
    }

    /**
     * Joins the ids with commas and drops the trailing one, for example ids 7 and 9 give "7,9,"
     * and then "7,9"; the attachment check comes before the request is sent.
     */
    private void loadDemandDetails(List<HouseRequireItemEntity> houses) {
        String demandIds = "";
        for (HouseRequireItemEntity entity : houses) {
            demandIds += entity.DemandId + ",";
        }

        if (demandIds.length() > 0) {
            demandIds = demandIds.substring(0, demandIds.length() - 1);
        }

        if (!isAdded()) {
            return;
        }
        DemandApi.getDemandSourceMatchInfo(demandIds, requireType, 1, itemsCallback);
    }

    private StringObserver itemsCallback = new RequireCountObserver(this);

    XRecyclerView.LoadingListener scrollListener = new RequireRefreshListener(this);

    /**
     * An empty adapter shows the loading view and hides the list, and a non-empty one does the
     * reverse.
     */
    final void refreshLoadingState() {
        boolean isEmptyAdapter = (adapter.getItemCount() == 0);

        ButterKnife.apply(pro_view, isEmptyAdapter ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
        ButterKnife.apply(rclv_content, isEmptyAdapter ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
    }

    /**
     * Each row turns its own arrow up when opened; the price arrow returns down in
     * onActivityResult, and the room arrow through updateRoomArrow(false).
     */
    @OnClick({R.id.llyt_price, R.id.llyt_huxing})
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_price:
                ActivityNavigator.startDemandScreen(this, screenEntity, requireType);

                updatePriceArrow(true);
                break;
            case R.id.llyt_huxing:
                showFilterPopup();

                updateRoomArrow(true);

                break;
            default:
                break;
        }
    }

    /**
     * The popup is anchored below the price row, not the room-type row.
     */
    private void showFilterPopup() {
        if (filterPopup != null) {
            filterPopup.dismiss();
        }

        filterPopup = new DemandScreenPopup(getActivity(), requireType);
        filterPopup.setListener(new RequireScreenListener(this));
        filterPopup.showAt(llytPrice, getActivity());
    }

    /**
     * Up highlights the label with color_1 and shows the up arrow; down restores color_6 and the
     * down arrow.
     */
    final void updateRoomArrow(boolean up) {
        if (up) {
            tvHuxing.setTextColor(getResources().getColor(com.dortavel.nimim.R.color.color_1));
            ivHuxing.setBackgroundResource(R.drawable.ic_demand_arrow_up);
        } else {
            tvHuxing.setTextColor(getResources().getColor(com.dortavel.nimim.R.color.color_6));
            ivHuxing.setBackgroundResource(R.drawable.ic_demand_arrow_down);
        }
    }

    private void updatePriceArrow(boolean up) {
        if (up) {
            tvPrice.setTextColor(getResources().getColor(com.dortavel.nimim.R.color.color_1));
            ivPrice.setBackgroundResource(R.drawable.ic_demand_arrow_up);
        } else {
            tvPrice.setTextColor(getResources().getColor(com.dortavel.nimim.R.color.color_6));
            ivPrice.setBackgroundResource(R.drawable.ic_demand_arrow_down);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The price arrow is reset for any result of request 52, but the filter changes only on
        // RESULT_OK with a non-null screen entity.
        if (requestCode == 52) {
            updatePriceArrow(false);

            if (resultCode == Activity.RESULT_OK) {
                screenEntity = data.getParcelableExtra("screen_entity_par");

                if (screenEntity != null) {
                    tvPrice.setText(screenEntity.Description);

                    // Reloads the list from the top so the new price bounds take effect.
                    rclv_content.refresh();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // tv_hint is null until the view has been bound.
        if (tv_hint != null) {
            tv_hint.setVisibility(View.GONE);
        }
    }

    private void loadCountMessage() {
        // A new task object is created each time, because an AsyncTask can be executed only once.
        new RequireRefreshTask(this).execute("");
    }

    /**
     * Passing true shows the hint immediately; passing false slides a visible hint upward and
     * leaves the end of the animation to its listener.
     */
    final void toggleHint(boolean resume) {
        if (!isAdded() || tv_hint == null) {
            return;
        }

        if (resume) {
            tv_hint.setVisibility(View.VISIBLE);
        } else {
            if (tv_hint.getVisibility() == View.VISIBLE) {
                // The last argument -1.0f of RELATIVE_TO_SELF moves the hint up by its full height
                // over the 100 ms set below.
                TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1.0f);
                anim.setDuration(100);
                anim.setInterpolator(new LinearInterpolator());
                anim.setAnimationListener(new RequireHintAnimationListener(this));

                tv_hint.startAnimation(anim);
            }

        }
    }

    /**
     * Handles the choice made in the delete/cancel dialog built by initChoiceDialog.
     */
    private SelectDialog.OnItemSelectListener choiceListener = new RequireDemandSelectListener(this);
}
