/*
 * Shows a paged list of complaints of one type, which newInstance stores in the arguments and
 * onViewCreated reads back. Building the views sets up the list with its refresh listener and
 * adapter, then requests page 0 at twenty items per page through the shared dataCallback. The
 * page, loading, emptyView, timeLineView and uiHandler fields are package-visible state next to
 * the list and adapter, and onDestroy cancels dataCallback.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.api.UserApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ComplainEntity;
import com.dortavel.module.ComplaintAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.EmptyContentHint;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;

public class ComplaintFragment extends BaseFragment{
    PullToRefreshListView listView;
    ComplaintAdapter adapter;
    ArrayList<ComplainEntity> complaints = new ArrayList<ComplainEntity>();
    private int complaintType;
    private StringObserver dataCallback = new ComplaintListSubscriber(this);
    int page = 0;
    boolean loading = false;
    View emptyView;
    ImageView timeLineView;
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new ComplaintHandler(this);

    /**
     * Stores the type under the key "type"; onViewCreated reads it back with 0 as the default.
     */
    public static final ComplaintFragment newInstance(int complaintType) {
        ComplaintFragment fragMent = new ComplaintFragment();
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("type", complaintType);
        fragMent.setArguments(fragmentArgs);
        return fragMent;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from XML are not resolved
        // against a container.
        return inflater.inflate(R.layout.activity_complaint_management, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // complaintType stays 0 when no arguments were set.
        if (null != getArguments()) {
            complaintType = getArguments().getInt("type", 0);
        }
        initViews(view);
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_complaint_list);

        emptyView = rootView.findViewById(R.id.llyt_empty);
        TextView emptyText = (TextView) rootView.findViewById(R.id.tv_empty_info);
        // Type 0 takes empty hint 38, any other type takes 39.
        emptyText.setText(EmptyContentHint.getEmptyContentHint(complaintType == 0 ? 38 : 39));
        timeLineView = (ImageView) rootView.findViewById(R.id.time_line);

        // The pull-down header is off while load-more is on.
        listView.setHeaderEnabled(false);
        listView.setLoadMoreEnabled(true);
        listView.setRefreshListener(new ComplaintRefreshListener(this));
        initAdapter();
    }

    private void initAdapter() {
        adapter = new ComplaintAdapter(getActivity(),complaintType);
        listView.setAdapter(adapter);
        // Page 0 is requested before the network check, so a request goes out even when offline;
        // only load-more is switched off then.
        loadPage(0);
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            listView.setLoadMoreEnabled(false);
        }
    }


    final void loadPage(int pIndex) {
        // pIndex is the page number and the page size is fixed at 20.
        UserApi.getComplainList(pIndex, 20,complaintType, dataCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling in onDestroy ties the request observer's lifetime to the fragment.
        dataCallback.cancel();
    }
}
