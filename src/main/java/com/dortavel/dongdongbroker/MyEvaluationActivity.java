/*
 * Shows the signed-in broker's own evaluations: a star-rating header, a header with five category
 * counts, a paged list of evaluation details, and a reply box that slides up from the bottom.
 * onCreate builds the views and then sends two requests, one for the summary (handled by
 * requestListener) and one for a page of details (handled by evaluateInfoRequestListener).
 * PageIndex, isRefresh and canLoadMore are shared between the pull-to-refresh listener and the
 * details callback, which either replaces or appends to list. The animation listeners set isUping,
 * isDowning and isEmojiEditOpen, and these flags gate showReply and hideReply. A successful reply
 * closes the box and reloads page 0 of the details.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.BookingHouseApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.Evaluation;
import com.dortavel.entity.EvaluationDetailEntity;
import com.dortavel.entity.EvaluationEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.EvaluationAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FaceEditView;
import com.dortavel.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyEvaluationActivity extends BaseActivity implements View.OnClickListener {
    MyEvaluationActivity mContext = this;
    /**
     * Page size sent with every details request. A page with fewer than 20 items counts as the
     * last page, e.g. a page of 13 turns load-more off.
     */
    private static final int PAGESIZE = 20;


    // -----控件---
    PullToRefreshListView lv_evaluations;
    TextView tv_look_count;
    /**
     * Inflated in initUI but added to the list only after the first successful summary response,
     * so this header comes after the star header.
     */
    View brokerHead;
    EvaluationAdapter adapter;
    LinearLayout llyt_star;
    FaceEditView llyt_emoji;


    Gson gson;
    /**
     * Set only by animationDown's listener, true while the slide-out runs.
     */
    boolean isDowning;
    /**
     * Set only by animationUp's listener, true while the slide-in runs.
     */
    boolean isUping;
    /**
     * True from the end of the slide-in until the end of the slide-out. It is false during the
     * slide-in itself.
     */
    boolean isEmojiEditOpen;
    /**
     * Id of the evaluation being replied to. It starts at 0 and is set by onReplyClickListener.
     */
    int currentEvaluateId;


    private InputMethodManager imm;
    private boolean isFaceOpen;
    private FrameLayout llyt_face;
    private FaceEditView.InputListener onSendClickListener = new FaceEditView.InputListener() {
        @Override
        public void onSend() {
            // Sends are ignored until the slide-in has finished and the box is fully open.
            if (!isEmojiEditOpen) {
                return;
            }

            // Kept in a field because sendReply reads ReplyText rather than taking a parameter.
            // Trimming makes whitespace-only input count as empty.
            ReplyText = llyt_emoji.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(ReplyText)) {
                ActivityNavigator.showToast(mContext, "请输入回复内容");
            } else {
                sendReply();
            }
        }

        @Override
        public void onClickInput() {
        }
    };

    /**
     * 回复请求回调
     */
    private StringObserver replyRequestListener = new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isActivityInvalid(MyEvaluationActivity.this))
            {
                return;
            }
            Type type = new TypeToken<JsonResponse<Object, String>>() {}.getType();
            JsonResponse<Object, String> response = gson.fromJson(json, type);
            // On success the details are reloaded from page 0 in replace mode so the new reply
            // appears. The loading dialog is then dismissed by evaluateInfoRequestListener, which
            // calls cancleLoadingDialog on every response.
            if (response.StatsCode == 200)
            {
                hideReply();
                llyt_emoji.getEditText().setText(null);
                isRefresh = true;
                PageIndex = 0;
                getEvaluationDetails();
                ActivityNavigator.showToast(mContext, "回复成功");
            }
            else {
                cancleLoadingDialog();
                ActivityNavigator.showToast(mContext, response.Message);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (LifecycleUtils.isActivityInvalid(MyEvaluationActivity.this))
            {
                return;
            }
            cancleLoadingDialog();
            ActivityNavigator.showToast(mContext, getResources().getString(R.string.check_your_network_connection));
        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change, including the start of a fling or drag, closes an open
            // reply box.
            hideReply();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    private EvaluationAdapter.OnReplyClickListener onReplyClickListener = new EvaluationAdapter.OnReplyClickListener() {
        @Override
        public void onClick(int evaId, String receiverName) {
            showReply();
            // The hint is updated on every tap. The draft text is cleared only when a different
            // evaluation is chosen, so tapping the same one again keeps what was typed.
            llyt_emoji.getEditText().setHint("回复" + receiverName);
            if (currentEvaluateId != evaId)
            {
                llyt_emoji.getEditText().setText(null);
                currentEvaluateId = evaId;
            }
        }
    };
    private String tempReply;
    /**
     * True means the next details response replaces list; false means it is appended.
     */
    boolean isRefresh = true;
    private PullToRefreshListView.RefreshListener mListViewListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            LogUtils.logWarning("MyEvaluationActivity", "onRefresh");
            refresh();
        }

        @Override
        public void onLoadMore() {
            // canLoadMore stays false until a full page of PAGESIZE items arrives, so load-more
            // does nothing before the first full page.
            if (!canLoadMore)
                return;
            isRefresh = false;
            // The page is advanced before the request, e.g. from 0 to 1, and getEvaluationDetails
            // sends the new value.
            PageIndex += 1;
            LogUtils.logWarning("MyEvaluationActivity", "onLoadMore");
            LogUtils.logWarning("MyEvaluationActivity", "PageIndex:" + PageIndex);
            getEvaluationDetails();
        }
    };
    /**
     * 请求评价列表回调
     */
    private StringObserver requestListener = new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isActivityInvalid(MyEvaluationActivity.this))
            {
                return;
            }
            Type type = new TypeToken<JsonResponse<EvaluationEntity, String>>() {}.getType();
            JsonResponse<EvaluationEntity, String> response = gson.fromJson(json, type);
            // Non-200 responses or null Data leave the headers unchanged and show nothing.
            if (response.StatsCode == 200 && response.Data != null)
            {
                // Needs at least five Evaluation entries. Their order maps to the time,
                // cleanliness, communication, profession and attitude views; with fewer entries,
                // get throws IndexOutOfBoundsException.
                setEvaluationCount(response.Data.Evaluation.get(0), response.Data.Evaluation.get(1), response.Data.Evaluation.get(2),
                        response.Data.Evaluation.get(3), response.Data.Evaluation.get(4));
                /**
                 * 添加Broker评价信息
                 */
                if (brokerHead.getParent() == null)
                {
                    lv_evaluations.addHeaderView(brokerHead);
                }
                setEvaStars(llyt_star, response.Data.StarLevel);
                // Concatenating with "" makes a String, so the CharSequence overload of setText is
                // used.
                tv_look_count.setText(response.Data.BookingHouseCount + "");
            }
        }

        @Override
        public void onError(Throwable t) {
            if (LifecycleUtils.isActivityInvalid(MyEvaluationActivity.this))
            {
                return;
            }
            ActivityNavigator.showToast(mContext, getResources().getString(R.string.check_your_network_connection));
        }
    };

    /**
     * Zero-based page sent to the server. It is reset to 0 by refresh and after a successful
     * reply.
     */
    int PageIndex;
    boolean canLoadMore;
    /**
     * 评价详情请求回调
     */
    private StringObserver evaluateInfoRequestListener = new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isActivityInvalid(MyEvaluationActivity.this))
            {
                return;
            }
            Type type = new TypeToken<JsonResponse<ArrayList<EvaluationDetailEntity>, String>>() {}.getType();
            JsonResponse<ArrayList<EvaluationDetailEntity>, String> response = gson.fromJson(json, type);
            if (response.StatsCode == 200 && response.Data != null)
            {
                //评价人详细信息
                if (isRefresh)
                    list = response.Data;
                else {
                    // In append mode list can still be null if no earlier page succeeded.
                    if (list == null)
                    {
                        list = new ArrayList<>();
                    }
                    list.addAll(response.Data);
                }

                // The adapter gets the same list object that later pages are appended to.
                adapter.setEntities(list);

                // For example, a page of 20 keeps load-more on, while a page of 7 turns it off and
                // sets canLoadMore to false.
                if (response.Data.size() < PAGESIZE)
                {
                    lv_evaluations.setLoadMoreEnabled(false);
                }
                else {
                    lv_evaluations.setLoadMoreEnabled(true);
                }

                canLoadMore = response.Data.size() < PAGESIZE ? false : true;
            }

            // Reached on every response, including non-200 ones, so the refresh and load-more
            // indicators and the dialog always stop.
            lv_evaluations.finishLoadMore();
            lv_evaluations.finishRefresh();
            cancleLoadingDialog();
        }

        @Override
        public void onError(Throwable t) {
            if (LifecycleUtils.isActivityInvalid(MyEvaluationActivity.this))
            {
                return;
            }
            cancleLoadingDialog();
            ActivityNavigator.showToast(mContext, getResources().getString(R.string.check_your_network_connection));
            // After a failed page, load-more stays off until a later successful response turns it
            // back on.
            lv_evaluations.setLoadMoreEnabled(false);
            lv_evaluations.finishLoadMore();
            lv_evaluations.finishRefresh();
        }
    };
    /**
     * Null until the first successful details response.
     */
    ArrayList<EvaluationDetailEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myevaluation);
        // imm must exist before initUI, because the reply box can ask for the keyboard once its
        // listeners are attached.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initUI();
        // initData runs after initUI because the request callbacks write to the views and the
        // adapter created there.
        initData();
    }

    @SuppressLint("InflateParams")
    private void initUI()
    {
        ((ImageButton) findViewById(R.id.imgbtn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.booking_my_evaluation));

        lv_evaluations = (PullToRefreshListView) findViewById(R.id.lv_evaluations);
        lv_evaluations.setFooterDividersEnabled(false);

        // Inflated with a null root because it is a list header, not a child of the activity
        // layout.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.view_my_evaluation_head, null);
        initEvaluationHead(headView);
        // Added now, so it is always the first header. brokerHead is added later by the summary
        // callback.
        lv_evaluations.addHeaderView(headView);

        brokerHead = LayoutInflater.from(mContext).inflate(R.layout.view_broker_evalution_head, null);
        initBrokerHead(brokerHead);

        adapter = new EvaluationAdapter(mContext);
        lv_evaluations.setAdapter(adapter);
        lv_evaluations.setRefreshListener(mListViewListener);
        adapter.setReplyListener(onReplyClickListener);
        lv_evaluations.setOnScrollListener(scrollListener);
        initEditUI();
        initAnimation();
    }

    private void initEditUI()
    {
        llyt_emoji = (FaceEditView) findViewById(R.id.llyt_emoji);
        llyt_emoji.setListener(onSendClickListener);
        // Reply text is capped at 180 characters.
        llyt_emoji.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(180)
        });
    }

    /**
     * 回复
     */
    final void sendReply()
    {
        // Dismissed by replyRequestListener on error or non-200 status, or by the details reload
        // after a success.
        createLoadingDialog(mContext, "正在发送...");
        BookingHouseApi.replyEvaluation(currentEvaluateId, ReplyText, replyRequestListener);
    }

    String ReplyText;
    private void initAnimation()
    {
        // Slides from one own height below its resting place up to rest over 500 ms. fillAfter
        // keeps the view at its final position.
        animationUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animationUp.setDuration(500);
        animationUp.setFillAfter(true);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isUping = true;
                // The box becomes clickable and focused as the slide-in starts, so the keyboard
                // requested in showInputMethod has a focused target.
                llyt_emoji.setClickable(true);
                llyt_emoji.getEditText().setClickable(true);
                llyt_emoji.getEditText().setFocusableInTouchMode(true);
                llyt_emoji.getEditText().requestFocus();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isUping = false;
                isEmojiEditOpen = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The reverse of animationUp: from rest down to one own height below.
        animationDown = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        animationDown.setDuration(500);
        animationDown.setFillAfter(true);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isDowning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDowning = false;
                isEmojiEditOpen = false;
                // Once the slide-out ends, the box is GONE and unfocusable, and its emoji panel is
                // closed, so it no longer takes touches or space.
                llyt_emoji.setVisibility(View.GONE);
                llyt_emoji.setClickable(false);
                llyt_emoji.getEditText().setClickable(false);
                llyt_emoji.getEditText().clearFocus();
                llyt_emoji.getEditText().setFocusableInTouchMode(false);
                llyt_emoji.hideFacePanel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void hideInputMethod() {
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(llyt_emoji.getEditText().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showInputMethod() {
        llyt_emoji.getEditText().setFocusableInTouchMode(true);
        llyt_emoji.getEditText().requestFocus();
        imm.showSoftInput(llyt_emoji.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }

    private TranslateAnimation animationUp;
    private TranslateAnimation animationDown;

    final void showReply()
    {
        // Does nothing while the box is sliding in or is already open. The keyboard is requested
        // as soon as the slide-in starts.
        if (!(isUping || isEmojiEditOpen))
        {
            if (llyt_emoji.getVisibility() == View.GONE)
            {
                llyt_emoji.setVisibility(View.VISIBLE);
            }
            llyt_emoji.startAnimation(animationUp);

            showInputMethod();
        }
    }

    final void hideReply()
    {
        // Acts only when the box is fully open and not already closing, so a hide during the
        // slide-in is ignored.
        if (!isDowning && isEmojiEditOpen)
        {
            hideInputMethod();
            llyt_emoji.startAnimation(animationDown);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open reply box and returns true to consume the key, instead of leaving
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEmojiEditOpen)
        {
            hideReply();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // ---Broker评价 view---
    private TextView tv_evaluation_time;
    private TextView tv_evaluation_cleanliness;
    private TextView tv_evaluation_communication;
    private TextView tv_evaluation_profession;
    private TextView tv_evaluation_attitude;
    private void initBrokerHead(View brokerHead) {

        tv_evaluation_time = (TextView) brokerHead.findViewById(R.id.tv_evaluation_time);
        tv_evaluation_cleanliness = (TextView) brokerHead.findViewById(R.id.tv_evaluation_cleanliness);
        tv_evaluation_communication = (TextView) brokerHead.findViewById(R.id.tv_evaluation_communication);
        tv_evaluation_profession = (TextView) brokerHead.findViewById(R.id.tv_evaluation_profession);
        tv_evaluation_attitude = (TextView) brokerHead.findViewById(R.id.tv_evaluation_attitude);
    }

    //--评价view---
    final void setEvaluationCount(Evaluation data1, Evaluation data2
            , Evaluation data3, Evaluation data4, Evaluation data5) {
        // Each label reads "Name ( Count )", e.g. Name "A" with Count 3 gives "A ( 3 )".
        tv_evaluation_time.setText(data1.Name + " ( " + data1.Count + " )");
        tv_evaluation_cleanliness.setText(data2.Name + " ( " + data2.Count + " )");
        tv_evaluation_communication.setText(data3.Name + " ( " + data3.Count + " )");
        tv_evaluation_profession.setText(data4.Name + " ( " + data4.Count + " )");
        tv_evaluation_attitude.setText(data5.Name + " ( " + data5.Count + " )");
    }

    private void initEvaluationHead(View headView) {
        llyt_star = (LinearLayout) headView.findViewById(R.id.llyt_star);

        tv_look_count = (TextView) headView.findViewById(R.id.tv_look_count);
    }


    private void initData() {
        gson = new Gson();
        getData();
    }

    private void getData() {
        // 获取我的评价
        getEvaluation();
        getEvaluationDetails();
    }

    private void getEvaluation() {
        BookingHouseApi.getEvaluationList(0, requestListener);
    }

    //---设置星级
    final void setEvaStars(LinearLayout llyt_star, int count) {
        // Old stars are cleared first so repeated summary responses don't stack icons.
        llyt_star.removeAllViews();
        // Draws count filled stars, then 5 - count empty ones, e.g. count 3 gives three filled and
        // two empty. With count 7 the second loop runs zero times, leaving seven filled stars.
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(mContext);
            image.setPadding(10, 0, 10, 0);
            image.setImageResource(R.drawable.ic_evaluate_select);
            llyt_star.addView(image);
        }
        for (int i = 0; i < 5 - count; i++) {
            ImageView image = new ImageView(mContext);
            image.setPadding(10, 0, 10, 0);
            image.setImageResource(R.drawable.ic_evaluate_unselect);
            llyt_star.addView(image);
        }

    }

    final void getEvaluationDetails() {
        // Uses whatever PageIndex the caller has set. The result goes to
        // evaluateInfoRequestListener.
        BookingHouseApi.getEvaluationDetail(0, PageIndex, PAGESIZE, evaluateInfoRequestListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls cancel on all three observers. Each callback also returns early once the activity
        // is invalid.
        evaluateInfoRequestListener.cancel();
        requestListener.cancel();
        replyRequestListener.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imgbtn_back:
                mContext.finish();
                break;
        }
    }

    private void refresh() {
        // Resets to page 0 in replace mode and reloads both the summary and the details.
        isRefresh = true;
        PageIndex = 0;
        getData();
    }
}
