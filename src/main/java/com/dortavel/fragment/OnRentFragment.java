/*
 * Lists the broker's rent sources in a pull-to-refresh list, with a stock-count header above the
 * items. The first time the page becomes visible, loadData(1) runs. It shows the user's local
 * drafts at once, then asks the server for the first page, and a successful response replaces the
 * drafts. loadData(2) appends further pages. After each successful list response,
 * refreshStockCount fills the header from a second request. A tap opens the details page for a
 * server item and does nothing for an entry built from a local draft, which carries status code
 * -1.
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
import com.dortavel.dongdongbroker.HouseDetailsActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BaseEntityEx;
import com.dortavel.entity.BaseListEntityEx;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.entity.TotalEntity;
import com.dortavel.common.util.DateUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LogUtil;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.StringUtil;
import com.dortavel.util.UserSession;
import com.dortavel.module.HouseListAdapter2;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnRentFragment extends BaseFragment {
    PullToRefreshListView listView;
    private View rootView;
    private View headerView;

    FontTextView stockNum;
    FontTextView emptyText;
    ImageView timeLine;
    /**
     * Page index sent with the next request. A refresh sends 0 and sets this to 1 on success. Each
     * load-more sends the current value and then adds one, so the requests go 0, 1, 2 and so on.
     */
    int pageIndex = 0;
    /**
     * Sent as the page size and also used to decide whether load-more is offered: a first page
     * shorter than 20 items means no more pages.
     */
    int pageSize = 20;
    List<BrokerSourceListEntity> sourceList;
    HouseListAdapter2 adapter;
    Handler handler;
    /**
     * Cleared by the first visible load, so coming back to this page does not reload it.
     */
    private boolean firstLoad = true;
    SelectDialog itemMenu;
    /**
     * Reused by loadLocalEntities, which clears and refills this same instance on every call and
     * returns it.
     */
    ArrayList<BrokerSourceListEntity> entities = new ArrayList<>();
    BrokerSourceListEntity tempEntity = new BrokerSourceListEntity();
    String[] actions = {"修改", "重试", "删除", "取消"};
    private final String tag="OnRentFragment";
    int rentStockCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the fragment's view is re-created. Detaching it from its old
        // parent lets the same view be returned again, with its list, adapter and listeners, and
        // initViews runs only on the first inflation.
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
        // Inflated without a parent and added as a list header, so it scrolls with the items and
        // shifts every item position by one more.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.include_header_stock, null);
        stockNum=(FontTextView)headerView.findViewById(R.id.tv_stock_num);
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);
        // The pull gesture is off; the first-visibility load does the refresh, and each first-page
        // response switches the load-more footer on or off.
        listView.setPullRefreshEnable(false);
        // Created while the view is built and handed to the adapter.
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
                int status = sourceList.get(position - 1).getRStatusCode();
                if(status == -1){
                    return;
                }
                Intent intent = new Intent(getActivity(), HouseDetailsActivity.class);
                intent.putExtra("SourceId", sourceList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // replaces the listener set just above; the list's own refresh header comes before the
        // stock header, so items start after both
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position -= listView.getHeaderViewsCount();
                // Taps on a header give a negative index and taps on a footer give one past the
                // end; both are ignored.
                if (position < 0 || position >= sourceList.size()) {
                    return;
                }
                BrokerSourceListEntity entity = sourceList.get(position);
                // Entries built from local drafts carry -1 and are not opened.
                if(entity.getRStatusCode() == -1){
                    return;
                }
                // the details page loads the source's page and reads it as a rent source (type 1)
                ActivityNavigator.startHouseDetails(getActivity(), entity.getSourceUrl(), entity.getId(), entity.getProjectName(), 0, 1);
            }
        });
        sourceList = new ArrayList<>();
        // The adapter gets the same list instance, so changes to sourceList appear after
        // notifyDataSetChanged; it also gets the handler and the value 1.
        adapter = new HouseListAdapter2(this, sourceList, handler, 1);
        listView.setAdapter(adapter);

    }

    /**
     * Action 1 reloads from the first page and action 2 appends the next page. Any other value
     * sends the current page index and appends the result without changing pageIndex or the
     * footer.
     */
    public void loadData(final int action) {
        if (action == 1) {
            if (sourceList != null) {
                // Local drafts are shown before the request, so they appear without waiting for
                // the network. If there are none, the current items stay until the response
                // arrives. Load-more is turned off so it cannot fire against this interim list.
                ArrayList<BrokerSourceListEntity> list = loadLocalEntities();
                if(list.size() > 0) {
                    sourceList.clear();
                    sourceList.addAll(0, list);
                    adapter.notifyDataSetChanged();
                    this.listView.setPullLoadEnable(false);
                }

            }
        }
        if (action == 1) {
            pageIndex = 0;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Status", 2);
        ApiClient.request(getActivity(), 1804, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // A body that is not valid JSON throws here, before the list changes. The
                    // error is then only logged.
                    BaseListEntityEx<BrokerSourceListEntity> entity = new Gson().fromJson(new String(responseBody, "UTF-8"), new TypeToken<BaseListEntityEx<BrokerSourceListEntity>>() {}.getType());
                    if(action == 1) {
                        // A successful refresh drops the interim local drafts, so only server
                        // items remain, and the next load-more asks for index 1.
                        sourceList.clear();
                        pageIndex = 1;
                        // Only a first-page response decides whether more pages are offered. For
                        // example, 12 items (fewer than 20) hide the load-more footer, while
                        // exactly 20 show it.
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
                    // With no items, the list, its header and the timeline image are hidden. The
                    // activity's mask view, reached through a static accessor, is shown, and the
                    // empty-state text is set. With any items, the reverse applies.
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
                    // Errors are logged only when the log switch in the dk_Setting preferences is
                    // on; otherwise they are dropped.
                    if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                      LogUtil.e(tag, e.getMessage());
                    }
                } catch (Exception e) {
                    if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                      LogUtil.e(tag,
                                e.getMessage());
                    }
                }
                // Runs after every successful response, including one that failed to parse. The
                // stock count is not refreshed after onFailure.
                refreshStockCount();
                // Stops whichever list indicator matches the action; onFailure below does the
                // same.
                if (action == 1 && listView != null) {
                    listView.stopRefresh();
                }
                if (action == 2 && listView != null) {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure shows an error message and stops the indicator. It leaves sourceList,
                // pageIndex and the footer state as they were.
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
        // Lazy loading: only the first time the page becomes visible to the user starts a refresh.
        if (isVisibleToUser) {
            if (firstLoad) {
                firstLoad = false;
                loadData(1);
            }
        }
    }

    /**
     * Adds nothing to the base refresh.
     */
    @Override
    public void refresh(Object... params) {
        super.refresh(params);
    }

    /**
     * Builds list items from the rent drafts stored in the local database.
     */
    final ArrayList<BrokerSourceListEntity> loadLocalEntities() {
        // The DAO is closed right after the query, before the rows are converted.
        LocalSourceDao dao = new LocalSourceDao(getActivity());
        // Only the signed-in user's drafts are queried; the arguments 1 and 2 are passed as they
        // stand.
        ArrayList<DraftEntity> list = dao.query(String.valueOf(UserSession.getUserId()), 1, 2);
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
                        tempEntity.setRoomNum(sourceDe.getRoomNum());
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
                        tempEntity.setPrice(String.valueOf(sourceDe.getPrice()));
                        // A square-metre sign is appended to the area's string form, so an area of
                        // 89 becomes "89㎡".
                        tempEntity.setBuildingArea(String.valueOf(sourceDe.getBuildingArea()) + "㎡");
                        // The -1 status code marks the entry as a local draft, which the click
                        // listener skips.
                        tempEntity.setRStatusCode(-1);
                        tempEntity.setRStatus(list.get(i).getRStatus());
                        tempEntity.setStatus(list.get(i).getStatus());
                        // Keeps the draft's local row id on the list item.
                        tempEntity.setDatabaseId(list.get(i).getId());
                        tempEntity.setUpdateTime(list.get(i).getUpdateTime());
                        entities.add(tempEntity);
                    }
                }
            }
        }
        // The shared entities field is returned, so a later call clears it; loadData copies its
        // items into sourceList right away.
        return entities;
    }

    /**
     * Shows the header at once with the value held in rentStockCount. It then replaces that value
     * with the total from request 413 when that request succeeds.
     */
    final void refreshStockCount() {
        // Skipped when the fragment is not attached, since getActivity then returns null.
        if(isAdded()) {
            stockNum.setVisibility(View.VISIBLE);
            stockNum.setText("可发库存"+rentStockCount+"条");
            ApiClient.request(getActivity(), 413, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        BaseEntityEx<TotalEntity> entity = new Gson().fromJson(new String(responseBody, "UTF-8"), new TypeToken<BaseEntityEx<TotalEntity>>() {
                        }.getType());
                        stockNum.setVisibility(View.VISIBLE);
                        // A response without Obj throws a NullPointerException here. It is caught
                        // and logged, and the earlier text stays.
                        stockNum.setText("可发库存" + entity.Obj.getTotal() + "条");
                    } catch (Exception e) {
                        if (new PreferenceStore(getActivity(), "dk_Setting").getBoolean(Contants.WhetherOpenLog, false)) {
                            LogUtil.e(tag, e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failure only shows the error, and the header keeps the value set above.
                    ApiClient.showErrorMsg(getActivity(), statusCode, error);
                }
            }, true);
        }
    }

}
