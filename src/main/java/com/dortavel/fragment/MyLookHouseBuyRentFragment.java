/*
 * Shows a paged list of house-viewing bookings filtered by a state argument and lets the user
 * cancel or finish a booking. newInstance stores state in the arguments, onCreate reads it back,
 * and onCreateView inflates once and reuses the cached view. requestList sends page, pageSize and
 * state to BookingHouseApi; handleListResponse parses the reply with Gson and either replaces or
 * appends the shared items list. refresh takes a code and booking id and starts either a cancel
 * dialog or a can-finish check; cancelBooking and finishVisit send the follow-up requests, whose
 * successful replies broadcast refresh actions. LookHouseReceiver updates or removes the matching
 * item in a visible list and otherwise sets pendingRefresh.
 */
package com.dortavel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortavel.api.BookingHouseApi;
import com.dortavel.base.BaseFragment;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MyLookHouseEntity;
import com.dortavel.entity.MyLookHouseErrorEntity;
import com.dortavel.module.MyLookHouseAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.EmptyContentHint;
import com.dortavel.widget.CancelSeeHouseDialog;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.util.ArrayList;

public class MyLookHouseBuyRentFragment extends BaseFragment
{

    PullToRefreshListView listView;
    private MyLookHouseAdapter adapter;

    /**
     * Shared with the adapter and mutated in place before notifyDataSetChanged, so the field must
     * not be reassigned.
     */
    ArrayList<MyLookHouseEntity> items = new ArrayList<>();
    /**
     * Zero makes handleListResponse replace the list; any other value makes it append.
     */
    int page = 0;
    int pageSize = 20;
    /**
     * Both the unregister in onDestroy and every place that sets pendingRefresh act only when this
     * is false.
     */
    boolean receiverRegistered = true;
    boolean pendingRefresh =  false;
    LookHouseReceiver receiver;

    CommonDialog dialog;
    CancelSeeHouseDialog confirmDialog;
    /**
     * Holds the booking picked by the last refresh call; LookHouseReceiver uses it to find the
     * item to change.
     */
    int bookingHouseId;

    private View rootView;
    private FontTextView emptyText;
    private LinearLayout emptyLayout;

    private Handler refreshHandler;

    private boolean visible = false;    //跟踪一下当前Fragment是否是显示的
    /**
     * Codes checked here are 0 to 3 and 10 to 13; below 10 selects adapter mode 0, 10 and above
     * mode 1.
     */
    int state;

    /**
     * The four observers are built at field initialization with this fragment and are cancelled
     * together in onDestroy.
     */
    private StringObserver listCallback = new MyLookHouseLoadSubscriber(this);

    private StringObserver cancelCallback = new MyLookHouseDeleteSubscriber(this);

    private StringObserver visitCallback = new MyLookHouseCountSubscriber(this);
    private StringObserver finishCallback = new MyLookHouseExtraSubscriber(this);

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (!receiverRegistered)
        {
            getActivity().unregisterReceiver(receiver);
        }
        listCallback.cancel();
        cancelCallback.cancel();
        finishCallback.cancel();
        visitCallback.cancel();
    }

    /**
     * The state travels in the arguments Bundle, so it is restored with the fragment; onCreate
     * falls back to 0 when no arguments exist.
     */
    public static MyLookHouseBuyRentFragment newInstance(int state)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        MyLookHouseBuyRentFragment fragment = new MyLookHouseBuyRentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            state = getArguments().getInt("state", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view can have only one parent, so the cached view is detached before reuse; initViews
        // runs only on the first inflation, so listeners and the adapter are created once.
        if (rootView != null)
        {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        else
        {
            // Passing the container with attachToRoot false applies its layout params while
            // leaving the attach to the fragment manager.
            rootView = inflater.inflate(R.layout.fragment_my_lookhouse_buyrent, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews()
    {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_my_look_hosue);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llyt_empty);
        emptyText = (FontTextView) rootView.findViewById(R.id.tv_empty);
        emptyText.setText(EmptyContentHint.getEmptyContentHint(1));
        confirmDialog = new CancelSeeHouseDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, "确认结束看房吗？请选择客户到场情况：", "确认", "取消" );
        listView.setHeaderEnabled(false);
        listView.setRefreshListener(new MyLookHouseRefreshListener(this));

        // Checked once when the views are built.
        if (!NetworkUtil.isNetworkAvailable(getActivity()))
        {
            listView.setLoadMoreEnabled(false);
        }


        refreshHandler = new MyLookHouseLoadHandler(this);

        adapter = new MyLookHouseAdapter(this, items);

        listView.setAdapter(adapter);

        confirmDialog.setListener(new MyLookHouseItemDialogListener(this));
    }

    /**
     * Reads the page field, not an argument, so callers set page to 0 before asking for a full
     * reload.
     */
    void requestList(int state, boolean isAdd)
    {
        BookingHouseApi.getBookingHouseList(page, pageSize, state, isAdd, listCallback);
    }

    /**
     * 取消看房
     *
     * @param bookingHouseId
     * @param cancelType
     * @param cancelReason
     */
    final void cancelBooking(int bookingHouseId, int cancelType, String cancelReason)
    {
        // The loading dialog opened here is closed by cancleLoadingDialog in handleCancelResponse.
        createLoadingDialog(getActivity(), "取消中，请稍后...");
        BookingHouseApi.cancelBooking(bookingHouseId, cancelType, cancelReason, cancelCallback);
    }

    /**
     * 申请结束看房
     *
     * @param bookingHouseId
     */
    private void cancelVisitRequest(int bookingHouseId)
    {
        createLoadingDialog(getActivity(), "请稍后...");
        BookingHouseApi.isCanOver(bookingHouseId, visitCallback);
    }

    /**
     * 看房结束
     *
     * @param bookingHouseId
     * @param arrivalType
     */
    void finishVisit(int bookingHouseId, int arrivalType)
    {
        createLoadingDialog(getActivity(), "请稍后...");
        BookingHouseApi.overBooking(bookingHouseId, arrivalType, finishCallback);
    }

    void handleListResponse(String jsonString)
    {
        // An anonymous TypeToken subclass keeps the generic element type that Gson needs to build
        // a list of MyLookHouseEntity.
        JsonResponse<ArrayList<MyLookHouseEntity>, Object> listResult = new com.google.gson.Gson().fromJson(jsonString, new MyLookHouseListTypeToken(this).getType());
        // Closed before the status check, so the dialog goes away for any parsed reply; a non-200
        // code then leaves the list unchanged.
        cancleLoadingDialog();
        if (listResult.StatsCode == 200)
        {

            if (listResult.Data != null)
            {
                // For example, page 0 with five returned items replaces the list with those five
                // and hides the empty layout; a later page appends without touching the empty
                // layout.
                if (page == 0)
                {
                    items.clear();
                    items.addAll(listResult.Data);
                    if (state < 10)
                    {
                        adapter.setMode(0);
                    }
                    else
                    {
                        adapter.setMode(1);
                    }
                    adapter.notifyDataSetChanged();

                    if (items.size() == 0)
                    {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                else
                {
                    items.addAll(listResult.Data);
                    if (state < 10)
                    {
                        adapter.setMode(0);
                    }
                    else
                    {
                        adapter.setMode(1);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Sent only when Data is non-null.
                refreshHandler.sendEmptyMessage(1);
            }

            else
            {
                // With null Data the items stay as they were and load-more ends disabled.
                listView.setLoadMoreEnabled(true);
                listView.setLoadMoreEnabled(false);
            }
        }
    }

    void handleCancelResponse(String jsonString)
    {
        cancleLoadingDialog();
        JsonResponse<MyLookHouseErrorEntity, Object> listResult = new com.google.gson.Gson().fromJson(jsonString, new MyLookHouseErrorTypeToken(this).getType());
        if (listResult.StatsCode == 200)
        {
            // Code 0 broadcasts the cancel action so registered LookHouseReceiver instances mark
            // or remove the booking.
            if (listResult.Data.ErrorStatus == 0)
            {
                Intent intent = new Intent();
                intent.setAction("action_lookhouse_cancel_refresh");
                getActivity().sendBroadcast(intent);
                ActivityNavigator.showToast(getActivity(), "取消成功");
            }
            else if (listResult.Data.ErrorStatus == 7)
            {
                // Code 7 shows the server message and, if this list is visible, reloads from page
                // 0; a hidden list only records pendingRefresh.
                ActivityNavigator.showToast(getActivity(), listResult.Data.ErrorMsg);
                if (visible)
                {
                    page = 0;
                    requestList(state, false);
                }
                else
                {
                    //只能做标记
                    if (!receiverRegistered)
                    {
                        pendingRefresh = true;
                    }
                }
            }
            else
            {
                ActivityNavigator.showToast(getActivity(), listResult.Data.ErrorMsg);
            }
        }
        else
        {
            // Non-200 replies show the top-level Message rather than the Data error text.
            ActivityNavigator.showToast(getActivity(), listResult.Message);
        }
    }

    final void handleConfirmResponse(String jsonString)
    {
        cancleLoadingDialog();
        JsonResponse<MyLookHouseErrorEntity, Object> listResult = new com.google.gson.Gson().fromJson(jsonString, new MyLookHouseErrorTypeTokenAlt(this).getType());
        if (listResult.StatsCode == 200)
        {
            if (listResult.Data.ErrorStatus == 0)
            {
                // Code 0 means finishing is allowed, so the confirmation dialog built in initViews
                // opens to ask about customer arrival.
                confirmDialog.show();
            }
            else if (listResult.Data.ErrorStatus == 7)
            {
                ActivityNavigator.showToast(getActivity(), listResult.Data.ErrorMsg);
                if (visible)
                {
                    page = 0;
                    requestList(state, false);
                }
                else
                {
                    //只能做标记
                    if (!receiverRegistered)
                    {
                        pendingRefresh = true;
                    }
                }
            }
            else
            {
                // Unlike the cancel reply, other error codes here open a modal dialog instead of a
                // toast.
                showErrorDialog(listResult.Data.ErrorMsg);
            }
        }
        else
        {
            ActivityNavigator.showToast(getActivity(), listResult.Message);
        }
    }

    private void showErrorDialog(String content)
    {
        // Single-button dialog with cancel hidden; it replaces whatever dialog the field held.
        dialog = new CommonDialog(getActivity()).setContent(content).setSureText("知道了").setHideCancel(true);
        dialog.setListener(new MyLookHouseDialogListener(this));
        dialog.show();
    }

    final void handleFinishResponse(String jsonString)
    {
        cancleLoadingDialog();
        JsonResponse<MyLookHouseErrorEntity, Object> listResult = new com.google.gson.Gson().fromJson(jsonString, new MyLookHouseErrorTypeTokenExtra(this).getType());
        if (listResult.StatsCode == 200)
        {
            if (listResult.Data.ErrorStatus == 0)
            {
                // Code 0 broadcasts the finish action so lists update their copy of this booking.
                Intent intent = new Intent();
                intent.setAction("action_lookhouse_finish_refresh");
                getActivity().sendBroadcast(intent);
                ActivityNavigator.showToast(getActivity(), "操作成功");
            }
            else if (listResult.Data.ErrorStatus == 7)
            {
                ActivityNavigator.showToast(getActivity(), listResult.Data.ErrorMsg);
                if (visible)
                {
                    page = 0;
                    requestList(state, false);
                }
                else
                {
                    //只能做标记
                    if (!receiverRegistered)
                    {
                        pendingRefresh = true;
                    }
                }
            }
            else
            {
                showErrorDialog(listResult.Data.ErrorMsg);
            }
        }
        else
        {
            ActivityNavigator.showToast(getActivity(), listResult.Message);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks the pager's visibility hint; the receiver and reply handlers use it to choose
        // between reloading now and setting pendingRefresh.
        visible = isVisibleToUser;

        if (visible)
        {
            // Each time the fragment becomes visible, a new MyLookHouseInitRunnable is posted 500
            // ms later on the current thread's looper.
            new Handler().postDelayed(new MyLookHouseInitRunnable(this), 500);
        }
    }

    @Override
    public void refresh(Object... params)
    {
        // params[0] is parsed as an int, so a non-numeric value throws NumberFormatException;
        // codes other than 997 and 998 are ignored.
        switch (Integer.parseInt(params[0].toString()))
        {
            case 997: //取消看房
                // Stored in the field before the dialog opens, so later steps and the receiver act
                // on this booking.
                bookingHouseId = Integer.parseInt(params[1].toString());
                showCancelDialog();
                break;
            case 998: //结束看房
                bookingHouseId = Integer.parseInt(params[1].toString());
                cancelVisitRequest(bookingHouseId);
                break;
        }
    }

    private void showCancelDialog()
    {
        // Two-button yes/no dialog; its outcome is handled by MyLookHouseTakeDialogListener.
        dialog = new CommonDialog(getActivity()).setContent("确认取消本次看房?").setSureText("是").setCancelText("否");
        dialog.setListener(new MyLookHouseTakeDialogListener(this));
        dialog.show();
    }


    /**
     * Inner class, so it reads and changes the outer fragment's state, visible, items, page and
     * bookingHouseId directly.
     */
    class LookHouseReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("action_lookhouse_take_refresh"))
            {
                // The take action reloads only lists in states 0, 1, 10 and 11, and only from page
                // 0.
                if (state == 0 || state == 1
                        || state == 10 || state == 11)
                {
                    if (visible)
                    {
                        page = 0;
                        requestList(state, false);
                    }
                    else
                    {
                        //只能做标记
                        if (!receiverRegistered)
                        {
                            pendingRefresh = true;
                        }
                    }
                }
            }
            else if (intent.getAction().equals("action_lookhouse_cancel_refresh"))
            {

                // States 2 and 12 pass this filter, but the switch below has no case for them, so
                // a visible list in those states is left unchanged.
                if (state == 0 || state == 1
                        || state == 2
                        || state == 10 || state == 11
                        || state == 12)
                {
                    if (visible)
                    {
                        switch (state)
                        {
                            case 0:
                            case 10:
                                // Marks only the first item whose id matches: with ids [4, 9, 9]
                                // and bookingHouseId 9, only index 1 changes, then the loop
                                // breaks.
                                for (int i = 0; i < items.size(); i++)
                                {
                                    if (items.get(i).BookingHouseId == bookingHouseId)
                                    {
                                        items.get(i).CancelStatus = 1;
                                        items.get(i).CancelStatusText = "已取消";
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                break;
                            case 1:
                            case 11:

                                // Lists in states 1 and 11 drop the cancelled booking instead of
                                // marking it.
                                for (int i = 0; i < items.size(); i++)
                                {
                                    if (items.get(i).BookingHouseId == bookingHouseId)
                                    {
                                        items.remove(i);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                    else
                    {
                        //只能做标记
                        if (!receiverRegistered)
                        {
                            pendingRefresh = true;
                        }
                    }
                }
            }
            else if (intent.getAction().equals("action_lookhouse_finish_refresh"))
            {
                // States 3 and 13 pass this filter but have no case below, so a visible list in
                // those states is not changed.
                if (state == 0 || state == 1
                        || state == 3
                        || state == 10 || state == 11
                        || state == 13)
                {
                    if (visible)
                    {
                        switch (state)
                        {
                            case 0:
                            case 10:
                                for (int i = 0; i < items.size(); i++)
                                {
                                    if (items.get(i).BookingHouseId == bookingHouseId)
                                    {
                                        // Marks the first match as finished with BookingStatus 5
                                        // and its text, leaving any later duplicates alone.
                                        items.get(i).BookingStatus = 5;
                                        items.get(i).BookingStatusText = "已结束";
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                break;
                            case 1:
                            case 11:

                                for (int i = 0; i < items.size(); i++)
                                {
                                    if (items.get(i).BookingHouseId == bookingHouseId)
                                    {
                                        // Lists in states 1 and 11 remove the finished booking,
                                        // again only the first match.
                                        items.remove(i);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                                break;
                        }
                    }
                    else
                    {
                        //只能做标记
                        if (!receiverRegistered)
                        {
                            pendingRefresh = true;
                        }
                    }
                }
            }
        }
    }
}
