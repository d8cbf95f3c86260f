/*
 * Lists the broker's uploaded listings with unsent local drafts above them, and lets the user open
 * a row in the upload screen or delete a listing. The first time the page becomes visible, it
 * loads page 0 and logs operation 51; further pages come from pull-up, which calls loadData(2).
 * For a first-page load, loadLocalSources rebuilds draft rows from the draft database, and these
 * are placed at the top of sourceList ahead of the server rows. Deletion goes through refresh
 * codes: 998 first asks the server whether deletion is allowed, 997 asks the user directly, and a
 * confirmed dialog sends the delete and reloads page 0.
 */
package com.dortavel.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.activity.SourceUploadActivity;
import com.dortavel.base.BaseFragment;
import com.dortavel.bean.SourceDraftRecord;
import com.dortavel.db.DraftDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceDetailEntity;
import com.dortavel.api.ApiClient;
import com.dortavel.module.BrokerSourceAdapter;
import com.dortavel.common.util.Logger;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.TipDialog;
import com.garnevex.http.async.AppContext;
import com.garnevex.http.async.Request;
import com.garnevex.http.async.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Title: 敲敲房源
 * @Description: 房源列表
 */
//敲敲房源
public class KnockHouseFragment extends BaseFragment {
    PullToRefreshListView listView;
    FontTextView emptyText;
    ImageView timeLine;
    private View rootView;
    List<BrokerSourceListEntity> sourceList;
    BrokerSourceAdapter adapter;
    /**
     * Zero-based page sent as PageIndex. It is reset for opType 1, incremented for each load-more,
     * and rolled back when that page fails.
     */
    int pageIndex = 0;
    /**
     * Page size sent to the server; a first page shorter than this stops further loading.
     */
    int pageSize = 20;
    Handler handler;
    /**
     * Makes the automatic first load and the log entry happen only the first time the fragment
     * becomes visible.
     */
    private boolean firstLoad = true;
    public final int operateType = 51;//日志类型
    TipDialog stockFullDialog;//存量已满提示
    //暂时存放本地未上传的房源列表
    ArrayList<BrokerSourceListEntity> localSources = new ArrayList<BrokerSourceListEntity>();
    /**
     * Holds the dialog last built by showConfirmDialog, so callers can show it after building.
     */
    public CommonDialog confirmDialog;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. A View can have only one parent, so
        // it is detached from its old container and returned again, instead of being inflated and
        // initialised twice.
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
        timeLine = (ImageView) rootView.findViewById(R.id.time_line);

        stockFullDialog = new TipDialog(getActivity(), R.style.notitle_dialog, getString(R.string.stock_full), "", getString(R.string.I_know), "", true);
        // Pull-to-refresh is off; page 0 is reloaded only by refresh code 999, by a successful
        // delete, or on first visibility.
        listView.setPullRefreshEnable(false);
        //1 停止刷新 2 停止加载更多 3 开启加载更多
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        listView.stopRefresh();
                        break;
                    case 2:
                        listView.stopLoadMore();
                        break;
                    case 3:
                        listView.setPullLoadEnable(true);
                        break;
                }
            }
        };
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData(2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is lowered by one before indexing sourceList, so row
                // positions run one ahead of list indexes. The activity receives the row's
                // database ID under "upload_data".
                position = position - 1;
                Intent in = new Intent(getActivity(), SourceUploadActivity.class);
                in.putExtra("upload_data", sourceList.get(position).getDatabaseId());
                startActivity(in);
            }
        });
        // Tapping the stock-full tip runs checkStatus again with the order ID the dialog passes.
        stockFullDialog.setOnDialogClickListener(new TipDialog.OnDialogClickListener() {
            @Override
            public void onClick(View view, int orderId, int opType, String categoryCode) {
                checkStatus(orderId);
            }
        });
        sourceList = new ArrayList<BrokerSourceListEntity>();
        adapter = new BrokerSourceAdapter(this, sourceList);
        listView.setAdapter(adapter);
    }

    //加载房源列表
    public void loadData(final int opType) {
        // For a first-page load, drafts are shown at once, before the network reply, and load-more
        // is turned off until the reply decides whether more pages exist. With no drafts, the
        // current list stays until the reply arrives.
        if (opType == 1 && sourceList != null) {
            ArrayList<BrokerSourceListEntity> allSources = loadLocalSources();
            if (allSources.size() > 0) {

                // 暂时将从上传表读出的房源显示在最上面。
                sourceList.clear();
                sourceList.addAll(0, allSources);
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }

        if (opType == 1) {
            pageIndex = 0;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Status", 3); //3：上传成功
        // Task 94 requests only listings with Status 3. The callbacks below read opType from the
        // enclosing call, so each reply is handled in the mode it was sent with.
        ApiClient.request(getActivity(), 94, params, new RequestListener() {
            @Override
            public void onSuccess(String s, AppContext app) {
                dismiss();

                JsonResponse<List<BrokerSourceListEntity>, Object> res = new Gson().fromJson(s, new TypeToken<JsonResponse<List<BrokerSourceListEntity>, Object>>() {
                }.getType());
                List<BrokerSourceListEntity> saveEntities = new ArrayList<BrokerSourceListEntity>();
                if (res.StatsCode == 200) {
                    // A first-page reply replaces the whole list. With pageSize 20, a page of 12
                    // rows stops the load-more footer, while 20 rows enable load-more after 500
                    // ms.
                    if (opType == 1) {
                        if (!res.Data.isEmpty()) {
                            sourceList.clear();
                            if (res.Data.size() < pageSize) {
                                handler.sendEmptyMessage(2);
                            } else {
                                handler.sendEmptyMessageDelayed(3, 500);
                            }
                            emptyText.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // When the server returns rows, the list holds the local drafts
                            // followed by this page.
                            saveEntities = new ArrayList<BrokerSourceListEntity>(loadLocalSources());
                            // Appending to the copy rather than to localSources keeps the shared
                            // draft buffer holding only drafts.
                            saveEntities.addAll(res.Data);
                        } else {
                            sourceList.clear();
                            listView.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(2);
                            // With an empty reply the list shows only the drafts; emptyText
                            // visibility is not changed here.
                            saveEntities = loadLocalSources();
                        }
                        // Message 1 stops the refresh indicator; obj is attached but not read by
                        // the handler.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = res.Data;
                        handler.sendMessage(msg);
                        // 暂时将从上传表读出的房源显示在最上面。
                        sourceList.addAll(0, saveEntities);
                        adapter.notifyDataSetChanged();
                    } else if (opType == 2) {
                        // A later page is appended to the end. An empty page turns load-more off,
                        // and pageIndex keeps the increment of that empty page.
                        if (!res.Data.isEmpty()) {
                            sourceList.addAll(res.Data);
                            adapter.notifyDataSetChanged();
                            handler.sendEmptyMessage(2);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    // A rejected later page gives back its increment, e.g. 3 returns to 2, so the
                    // next pull asks for the same page again.
                    if (opType == 2) {
                        pageIndex--;
                    }
                    handler.sendEmptyMessage(2);
                    ToastUtil.showText(getActivity(), res.Message);
                }
            }

            @Override
            public void onFailure(Request request, Exception e, AppContext app) {
                dismiss();
                // A transport failure rolls back a later page the same way and shows the
                // exception's message.
                if (opType == 2) {
                    pageIndex--;
                }
                handler.sendEmptyMessage(2);
                ToastUtil.showText(getActivity(), e.getMessage());
            }
        }, true);
    }

    @Override
    public void refresh(Object... params) {
        // params[0] selects the action, and params[1] carries the record ID for 997 and 998. For
        // every code, the base class refresh is then called with the same arguments.
        switch (Integer.parseInt(params[0].toString())) {
            case 999:
                loadData(1);
                break;
            //删除
            case 997:
                showDialog("确定要删除吗？", "", Integer.parseInt(params[1].toString()));
                break;
            //检测是否可以删除
            case 998:
                int dbRecordId = Integer.parseInt(params[1].toString());
                checkStatus(dbRecordId);
                break;
        }
        super.refresh(params);
    }

    // 更新对话框
    private void showConfirmDialog(String title, String msg, final int orderId) {
        CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(getActivity());
        builder.setTitle(title).setMessage(msg);
        builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getActivity().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSource(String.valueOf(orderId));
            }
        });

        confirmDialog = builder.create();
        if (TextUtils.isEmpty(msg)) {
            TextView messageTV = (TextView) confirmDialog
                    .findViewById(R.id.message);
            messageTV.setVisibility(View.GONE);
        }

    }

    // 显示更新对话框
    public void showDialog(String title, String msg, final int orderId) {
        // Exceptions while building or showing the dialog are printed and swallowed, so a failed
        // dialog leaves the list unchanged.
        try {
            showConfirmDialog(title, msg, orderId);
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除房源
    private void deleteSource(String sourceId) {
        // Task 21. On success it shows a toast and reloads page 0, so the list drops the deleted
        // row and reads the drafts again.
        HashMap<String, Object> params = new HashMap<>();
        params.put("SourceIdStr", String.valueOf(sourceId));

        ApiClient.request(getActivity(), 21, params, new RequestListener() {
            @Override
            public void onSuccess(String s, AppContext appContext) {
                Gson parser = new Gson();
                JsonResponse<String, Object> response = parser.fromJson(s, new TypeToken<JsonResponse<String, Object>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    ToastUtil.showText(getActivity(), getString(R.string.delete_success));
                    loadData(1);
                } else {
                    ToastUtil.showText(getActivity(), response.Message);
                }
            }

            @Override
            public void onFailure(Request request, Exception e, AppContext appContext) {
                ToastUtil.showText(getActivity(), e.getMessage());
            }
        }, false);
    }

    /**
     * Task 91 is sent with no params. A Data string of "true" means deletion is allowed and shows
     * the confirm dialog for orderId; any other value shows the out-of-stock message, and a
     * non-200 status shows the status code.
     */
    public void checkStatus(final int orderId) {
        ApiClient.request(getActivity(), 91, null, new RequestListener() {
            @Override
            public void onSuccess(String responseInfo, AppContext appContext) {
                JsonResponse<String, Object> brokerEntity = new Gson().fromJson(responseInfo, new TypeToken<JsonResponse<String, Object>>() {
                }.getType());
                if (brokerEntity.StatsCode == 200) {
                    if ("true".equals(brokerEntity.Data)) {
                        showConfirmDialog(getResources().getString(R.string.confirm_detete_source), "", orderId);
                        confirmDialog.show();
                    } else {
                        ToastUtil.showText(getActivity(), getString(R.string.out_stock_delete_source));
                    }
                } else {
                    ToastUtil.showText(getActivity(), "StatsCode=" + brokerEntity.StatsCode);
                }
            }

            @Override
            public void onFailure(Request request, Exception e, AppContext appContext) {
                ToastUtil.showText(getActivity(), e.getMessage());
            }
        }, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Later visibility changes do not reload; after the first load, reloads come only from
        // refresh code 999 or a delete.
        if (isVisibleToUser) {
            if (firstLoad) {
                firstLoad = false;
                loadData(1);
                logOperate(51);
            }
        }
    }

    ///////////////////////////////////草稿房源////////////////////////////////////////////
    //找出暂时未上传的房源
    final ArrayList<BrokerSourceListEntity> loadLocalSources() {
        //数据库中读取暂时未上传的房源
        DraftDao sourceDraftDao = new DraftDao(getActivity());

        // Reads the drafts for the signed-in user's ID with 2 as the second argument. Records
        // whose JSON is empty or parses to null are skipped, so the result can be shorter than
        // records.
        ArrayList<SourceDraftRecord> records = sourceDraftDao.queryDrafts(String.valueOf(userSession.getUserId()), 2);
        localSources.clear();

        if (null != records && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                Gson gson = new Gson();

                if (!StringUtil.isEmpty(records.get(i).getJsonData())) {

                    SourceDetailEntity sourceDetailEntity = gson.fromJson(records.get(i).getJsonData(), new TypeToken<SourceDetailEntity>() {
                    }.getType());

                    if (null != sourceDetailEntity) {
                        //经纪人房源的格式（除了id也是正确）
                        BrokerSourceListEntity sourceTempEntity = new BrokerSourceListEntity();
                        sourceTempEntity.setProjectName(sourceDetailEntity.getProjectName());
                        sourceTempEntity.setProjectId(sourceDetailEntity.getProjectId());
                        sourceTempEntity.setDistrct(sourceDetailEntity.getAreaName());

                        sourceTempEntity.setRoomNum(sourceDetailEntity.getRoomNum());

                        //户型
                        if (sourceDetailEntity.getUnitType() == 1) {
                            sourceTempEntity.setUnitType("一房");
                        } else if (sourceDetailEntity.getUnitType() == 2) {
                            sourceTempEntity.setUnitType("二房");
                        } else if (sourceDetailEntity.getUnitType() == 3) {
                            sourceTempEntity.setUnitType("三房");
                        } else if (sourceDetailEntity.getUnitType() == 4) {
                            sourceTempEntity.setUnitType("四房");
                        } else if (sourceDetailEntity.getUnitType() == 5) {
                            sourceTempEntity.setUnitType("四房以上");
                        } else {
                            sourceTempEntity.setUnitType("");
                        }
                        sourceTempEntity.setSubDistrict("");

                        //价格
                        sourceTempEntity.setPrice(String.valueOf(sourceDetailEntity.getPrice()));
                        //因状态有多种类型，重置一下上传失败的状态
                        sourceTempEntity.setRStatusCode(-1);
                        // The status fields come from the draft record itself, not from its JSON.
                        sourceTempEntity.setRStatus(records.get(i).getRStatus());
                        sourceTempEntity.setStatus(records.get(i).getStatus());
                        sourceTempEntity.setDatabaseId(records.get(i).getId());//重写databaseid

                        localSources.add(sourceTempEntity);

                    }
                }
            }
        }

        // Returns the shared field itself, which the next call will clear and refill.
        return localSources;
    }

    /**
     * 记录用户操作日志
     */
    private void logOperate(int opType) {
        // Skipped when the fragment is not attached, since getActivity returns null then.
        if(isAdded()) {
            Logger.d("KnockHouseFragmentinsertOperatelog", opType + "添加操作日志");
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("OperateType", opType);

            // Task 134 sends OperateType. Both callbacks are empty, so a failed log entry goes
            // unnoticed.
            ApiClient.request(getActivity(), 134, params, new RequestListener() {
                @Override
                public void onSuccess(String s, AppContext appContext) {
                }

                @Override
                public void onFailure(Request request, Exception e, AppContext appContext) {
                }
            }, false);
        }
    }
}
