/*
 * Lists the broker's rent drafts: entries built from drafts saved in the local database, plus the
 * server's list from request 1807. loadData(1) runs the first time the page becomes visible, or
 * when refresh receives 997. It shows the local drafts at once and then requests the first page.
 * loadData(2) appends further pages. Local entries carry status code -1 and their database row id,
 * which the click listener checks and passes on.
 */
package com.dortavel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.dongdongbroker.HouseSourceManagerActivity;
import com.dortavel.bean.DraftEntity;
import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.common.Contants;
import com.dortavel.dongdongbroker.HouseSourceAddRentActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BaseListEntityEx;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.common.util.DateUtil;
import com.dortavel.util.LogUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UserSession;
import com.dortavel.module.RentDraftsAdapter;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * On refresh, local rent drafts are listed first, then the server's status-5 items replace them.
 * Tapping a local draft opens it in HouseSourceAddRentActivity.
 */
public class RentDraftsFragment extends BaseFragment {
    PullToRefreshListView listView;
    private View rootView;
    private View headerView;

    FontTextView stockNum;
    FontTextView emptyText;
    ImageView timeLine;
    /**
     * Page index sent with the next request. A refresh sends 0 and sets this to 1 on success, and
     * each successful load-more adds one, so the requests go 0, 1, 2 and so on.
     */
    int pageIndex = 0;
    /**
     * Sent as the page size and also used as the threshold that decides whether load-more is
     * offered.
     */
    int pageSize = 20;
    List<BrokerSourceListEntity> sourceList;
    RentDraftsAdapter adapter;
    Handler handler;
    /**
     * Cleared by the first visible load, so coming back to this page does not reload it.
     */
    private boolean firstLoad = true;
    SelectDialog itemMenu;
    /**
     * Reused by loadLocalEntities, which clears and refills this same instance on each call.
     */
    ArrayList<BrokerSourceListEntity> entities = new ArrayList<>();
    BrokerSourceListEntity tempEntity = new BrokerSourceListEntity();
    String[] actions = {"修改", "重试", "删除", "取消"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation and detached from its old parent so it can
        // be returned again; initViews runs only once.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_speeddating_house, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        emptyText = (FontTextView) rootView.findViewById(R.id.tv_empty);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_house_source_list);
        listView.setFootViewProhibitFlg(true);
        // Inflated without a parent and added as a list header, so item positions shift by one
        // more.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.include_header_stock, null);
        stockNum=(FontTextView)headerView.findViewById(R.id.tv_stock_num);
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);
        // The pull gesture is off; loads come from the first visibility, refresh code 997 and the
        // load-more footer.
        listView.setPullRefreshEnable(false);
        handler = new Handler();
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's refresh header and the stock header come first, so items are offset
                // by both. Only entries with status code -1, which are built from local drafts,
                // react to a tap. They pass type 3 and their local database id as databaseId.
                position -= listView.getHeaderViewsCount();
                // Taps on a header give a negative index and taps on a footer give one past the
                // end; both are ignored.
                if (position < 0 || position >= sourceList.size()) {
                    return;
                }
                int status = sourceList.get(position).getRStatusCode();
                if (status == -1) {
                    Intent intent = new Intent(getActivity(), HouseSourceAddRentActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("databaseId", sourceList.get(position).getDatabaseId());
                    startActivity(intent);
                }
            }
        });
        sourceList = new ArrayList<>();
        // The adapter shares sourceList, so each change needs notifyDataSetChanged; it is given
        // the value 2.
        adapter = new RentDraftsAdapter(this, sourceList, 2);
        listView.setAdapter(adapter);
    }

    /**
     * Action 1 reloads local drafts and the first server page, and action 2 appends the next
     * server page. Any other value sends the current index and appends the result without changing
     * pageIndex.
     */
    public void loadData(final int action) {
        if (action == 1) {
            if (sourceList != null) {
                // Local drafts appear before the request returns. If there are none, the current
                // items stay until the response. Load-more is turned off so it cannot fire against
                // this interim list.
                ArrayList<BrokerSourceListEntity> list = loadLocalEntities();
                if(list.size() > 0) {
                    sourceList.clear();
                    sourceList.addAll(0, list);
                    adapter.notifyDataSetChanged();
                    this.listView.setPullLoadEnable(false);
                }

            }
        }
        // Every refresh asks for index 0, whatever page was reached before.
        if (action == 1) {
            pageIndex = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Status", 5);
        ApiClient.request(getActivity(), 1807, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A body that is not valid JSON throws here, before the list changes. The
                    // local drafts shown above then stay, and the error is only logged.
                    BaseListEntityEx<BrokerSourceListEntity> entity = new Gson().fromJson(new String(responseBody, "UTF-8"), new TypeToken<BaseListEntityEx<BrokerSourceListEntity>>() {}.getType());
                    if(action == 1) {
                        // Clearing here drops the interim local drafts. A successful refresh with
                        // an empty server page therefore shows the empty state even when local
                        // drafts exist.
                        sourceList.clear();
                        pageIndex = 1;
                        // Only a first-page response decides whether more pages are offered. For
                        // example, 12 items (fewer than 20) hide the load-more footer, while 20
                        // show it.
                        if (entity.BriefList.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                            listView.setFootViewProhibitFlg(true);
                        } else {
                            listView.setPullLoadEnable(true);
                            listView.setFootViewProhibitFlg(false);
                        }
                    } else if(action == 2) {
                        // Raised only after a successful load-more, so after a failure the same
                        // index is requested again.
                        pageIndex++;
                    }
                    sourceList.addAll(entity.BriefList);
                    adapter.notifyDataSetChanged();
                    // With no items, the list, its header and the timeline image are hidden, and
                    // the activity's mask view and the empty-state text are shown. With any items,
                    // the reverse applies.
                    if(sourceList.size() < 1) {
                        timeLine.setVisibility(View.GONE);
                        HouseSourceManagerActivity.getMaskView().setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        emptyText.setText("暂无数据");
                    } else {
                        timeLine.setVisibility(View.VISIBLE);
                        HouseSourceManagerActivity.getMaskView().setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        headerView.setVisibility(View.VISIBLE);
                    }
                } catch (UnsupportedEncodingException e) {
                    // Logged only when the log switch in the dk_Setting preferences is on.
                    if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                         LogUtil.e("RentDraftsFragment", e.getMessage());
                    }
                } catch (Exception e) {
                    if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                         LogUtil.e("RentDraftsFragment",
                                e.getMessage());
                    }
                }
                // No stock-count request follows; only the indicator matching the action is
                // stopped.
                if (action == 1 && listView != null) {
                    listView.stopRefresh();
                }
                if (action == 2 && listView != null) {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure shows the error and stops the indicator, leaving the list, pageIndex
                // and the footer as they were.
                ApiClient.showErrorMsg(getActivity(), statusCode, error);
                if (action == 1 && listView != null) {
                    listView.stopRefresh();
                }
                if (action == 2 && listView != null) {
                    listView.stopLoadMore();
                }
            }
        }, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first time the page becomes visible starts a refresh; later reloads come
        // through refresh code 997.
        if (isVisibleToUser) {
            if (firstLoad) {
                firstLoad = false;
                loadData(1);
            }
        }
    }

    @Override
    public void refresh(Object... params) {
        // Expects at least one argument whose string form is an integer; Integer.parseInt throws
        // otherwise. Code 997 reloads from the first page, and any other code is ignored here.
        switch (Integer.parseInt(params[0].toString())) {
            case 997:
                loadData(1);
                break;
            default:
                break;
        }
        // The base refresh runs for every code, after any reload has started.
        super.refresh(params);
    }

    /**
     * Builds list items from the rent drafts stored in the local database.
     */
    final ArrayList<BrokerSourceListEntity> loadLocalEntities() {
        // The DAO is closed right after the query, before the rows are converted.
        LocalSourceDao dao = new LocalSourceDao(getActivity());
        // Only the signed-in user's drafts are queried; the arguments 3 and 2 are passed as they
        // stand.
        ArrayList<DraftEntity> list = dao.query(String.valueOf(UserSession.getUserId()), 3, 2);
        dao.close();
        entities.clear();
        if(list != null && list.size() > 0) {
            for(int i=0; i < list.size(); i++) {
                Gson gson = new Gson();
                // Drafts with empty content, or content that Gson reads as null, are skipped.
                if(!StringUtil.isEmpty(list.get(i).getContent())) {
                    Type type = new TypeToken<SourceDetailEntity>() {
                    }.getType();
                    SourceDetailEntity sourceDe = gson.fromJson(list.get(i).getContent(), type);
                    if(sourceDe != null) {
                        BrokerSourceListEntity tempEntity = new BrokerSourceListEntity();
                        tempEntity.setProjectName(sourceDe.getProjectName());
                        tempEntity.setProjectId(sourceDe.getProjectId());
                        tempEntity.setDistrct(sourceDe.getAreaName());
                        // Unit types 1 to 5 map to fixed labels; any other value gives an empty
                        // label.
                        if(sourceDe.getUnitType() == 1) {
                            tempEntity.setUnitType("一房");
                        } else if(sourceDe.getUnitType() == 2) {
                            tempEntity.setUnitType("二房");
                        } else if(sourceDe.getUnitType() == 3) {
                            tempEntity.setUnitType("三房");
                        } else if(sourceDe.getUnitType() == 4) {
                            tempEntity.setUnitType("四房");
                        } else if(sourceDe.getUnitType() == 5) {
                            tempEntity.setUnitType("四房以上");
                        } else {
                            tempEntity.setUnitType("");
                        }
                        tempEntity.setSubDistrict("");
                        tempEntity.setRoomNum(sourceDe.getRoomNum());
                        tempEntity.setPrice(String.valueOf(sourceDe.getPrice()));
                        // A square-metre sign is appended to the area's string form, so an area of
                        // 89 becomes "89㎡".
                        tempEntity.setBuildingArea(String.valueOf(sourceDe.getBuildingArea()) + "㎡");
                        // The -1 status code is the only thing the click listener checks to open
                        // an entry as a local draft.
                        tempEntity.setRStatusCode(-1);
                        tempEntity.setRStatus(list.get(i).getRStatus());
                        tempEntity.setStatus(list.get(i).getStatus());
                        // This local row id is what the click listener sends as databaseId.
                        tempEntity.setDatabaseId(list.get(i).getId());
                        tempEntity.setUpdateTime(list.get(i).getUpdateTime());
                        // The item id is taken from the source id inside the draft content.
                        tempEntity.setId(sourceDe.getSourceId());
                        entities.add(tempEntity);
                    }
                }
            }
        }
        // The shared entities field is returned, so the next call clears it; loadData copies its
        // items into sourceList right away.
        return entities;
    }

}
