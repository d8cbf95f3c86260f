/*
 * Presents pages of recommended users to follow. getCircleRecommendMessage requests page PageIndex
 * with code 913, and a rotating icon runs while the page loads. The shared listener parses the
 * reply into listCircleRecommend and the adapter. "Change another" moves to the next page, and an
 * empty page sends the view back to page 0. "Follow all" and refresh code 990 both send code 901
 * through addAttentionMessage, which records ConcertUser on completion before the shared listener
 * dispatches by task code. The confirm action and the hardware back key both set RESULT_OK.
 */
package com.dortavel.dongdongbroker;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.CircleRecommendEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.module.CircleRecommendAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleRecommendActivity extends BaseActivity {
    private static final String TAG = "CircleRecommendActivity";

    private ImageView imgbtn_back;
    private FontTextView tv_title;
    private FontTextView tv_action;
    private Button btn_add_allattention;
    private LinearLayout llyt_change_another;
    PullToRefreshListView lv_circle_recommend;
    CircleRecommendAdapter circleAdapter;
    List<CircleRecommendEntity> listCircleRecommend;
    /**
     * True from sending a 913 request until it completes, is cancelled or fails. While it is true,
     * page taps are ignored.
     */
    boolean bLoading = false;
    /**
     * Zero-based page number sent as "PageIndex". It goes up on a tap, goes down when that request
     * fails, and is reset to 0 when a page comes back empty.
     */
    int PageIndex = 0;
    /**
     * A comma-separated list of "UserType|UserId" pairs. For example, type 1 with ids 5 and 7
     * gives "1|5,1|7". It is handed to the adapter's markAttention after a successful 901 request.
     */
    String ConcertUser = "";
    /**
     * Set when the server returns an empty page, and cleared when a page with data arrives.
     */
    boolean bLastPage = false;
    ImageView imgv_change_another;
    public UserPhotoLoader mUserPhotoUtil;
    /**
     * Becomes true after any follow request succeeds, and decides which tip the confirm action
     * shows.
     */
    public boolean bConcertUser = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_recommend);
        InitUI();
        getCircleRecommendMessage();
    }

    /**
     * Uses a linear interpolator so the refresh icon turns at a steady speed. It starts on each
     * 913 request and is cleared on completion, cancel or failure.
     */
    private Animation operatingAnim;
    public void InitUI()
    {
        imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        btn_add_allattention = (Button) findViewById(R.id.btn_add_allattention);
        llyt_change_another = (LinearLayout) findViewById(R.id.llyt_change_another);
        lv_circle_recommend = (PullToRefreshListView) findViewById(R.id.lv_circle_recommend);

        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.dongcircle_recommend_rotate);
        imgv_change_another = (ImageView) findViewById(R.id.imgv_change_another);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        listCircleRecommend = new ArrayList<CircleRecommendEntity>();
        mUserPhotoUtil = new UserPhotoLoader(this, mGetUserPhotoListener);
        circleAdapter = new CircleRecommendAdapter(this, listCircleRecommend, mUserPhotoUtil);
        // Pull-to-refresh and load-more are both off, so the only way to page is the "change
        // another" button.
        lv_circle_recommend.setPullRefreshEnable(false);
        lv_circle_recommend.setPullLoadEnable(false);
        lv_circle_recommend.setAdapter(circleAdapter);

        // The back arrow is invisible, so the screen is left through the confirm action or the
        // hardware back key, and both set RESULT_OK.
        imgbtn_back.setVisibility(View.INVISIBLE);

        tv_title.setText(getString(R.string.dongdong_circle));
        tv_action.setText(getString(R.string.sure));
        tv_action.setVisibility(View.VISIBLE);

        imgbtn_back.setOnClickListener(clickListener);
        btn_add_allattention.setOnClickListener(clickListener);
        llyt_change_another.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
    }

    /**
     * Builds four sample entries with fixed text. Entry 0 is followed, entry 1 is followed and
     * also has bOtherattention, and entries 2 and 3 have neither flag.
     */
    public List<CircleRecommendEntity> getData()
    {
        List<CircleRecommendEntity> list = new ArrayList<CircleRecommendEntity>();
        for (int i = 0; i < 4; i++) {
            CircleRecommendEntity entity = new CircleRecommendEntity();
            entity.Nickname = "示例经纪人-张三";
            entity.Desc = "咚咚专家精通罗湖，福田片区";
            if (i == 0) {
                entity.IsConcert = true;
                entity.bOtherattention = false;
            } else if (i == 1) {
                entity.IsConcert = true;
                entity.bOtherattention = true;
            }
            else
            {
                entity.IsConcert = false;
                entity.bOtherattention = false;
            }
            list.add(entity);
        }
        return list;
    }

    final void getCircleRecommendMessage()
    {
        // Set before sending so that taps during the request cannot increase PageIndex again.
        bLoading = true;
        if(operatingAnim != null) {
            imgv_change_another.startAnimation(operatingAnim);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", PageIndex);
        // This request uses the shared listener directly, so its reply is handled under task code
        // 913 there.
        ApiClient.send(this, 913, params, listener, false);
    }

    final void addAttentionMessage(final String concertUser)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ConcertUserString", concertUser);
        // Wraps the shared listener so the followed list is stored before the 901 reply is
        // handled.
        ApiClient.send(this, 901, params, new RequestListener() {
            @Override
            public void onCache(String result, int taskCode) {
                listener.onCache(result, taskCode);
            }

            @Override
            public void onComplete(String result, int taskCode) {
                // The field must hold this request's list before forwarding, because the shared
                // listener passes ConcertUser to markAttention.
                ConcertUser = concertUser;
                listener.onComplete(result, taskCode);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onException(BaseException e, int taskCode) {
                listener.onException(e, taskCode);
            }
        }, false);
    }

    final void parseCircleRecommendMessage(String result)
    {
        Gson gson = new Gson();
        JsonResponse<List<CircleRecommendEntity>, String> response = gson.fromJson(result, new TypeToken<JsonResponse<List<CircleRecommendEntity>, String>>(){}.getType());
        if(response.StatsCode == 200)
        {
            if(response.Data != null)
            {
                // An empty first page means there are no recommendations at all. An empty later
                // page restarts the sequence.
                if(response.Data.size() == 0)
                {
                    if(PageIndex == 0) {
                        ToastUtil.showToast(this, "没有推荐信息");
                    }
                    else
                    {
                        // Past the last page: start over from the first page
                        PageIndex = 0;
                        getCircleRecommendMessage();
                    }
                    // Set after the page-0 request has already been sent, so "last page" taps are
                    // refused until that reply arrives with data. For example, if page 2 is empty,
                    // PageIndex becomes 0 and bLastPage stays true until page 0 loads.
                    bLastPage = true;
                    lv_circle_recommend.stopRefresh();
                    lv_circle_recommend.setPullLoadEnable(false);
                }
                else
                {
                    bLastPage = false;
                    // Replaces the list reference with the server's list. The photo listener and
                    // "follow all" both read this field, so they always work on the current page.
                    listCircleRecommend = response.Data;
                    // Photos load asynchronously. OnGetUserPhoto sets the same list again so the
                    // rows redraw with the loaded images.
                    mUserPhotoUtil.loadUserPhotos(response.Data);
                    circleAdapter.setData(listCircleRecommend);
                    lv_circle_recommend.stopRefresh();
                    lv_circle_recommend.setPullLoadEnable(false);
                }
            }
            else
            {
                // A 200 status without data shows the server's message instead.
                ToastUtil.showToast(this,response.Message);
                lv_circle_recommend.stopRefresh();
                lv_circle_recommend.setPullLoadEnable(false);
            }

        }
    }

    private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener =
            new UserPhotoLoader.UserPhotoListener() {

                @Override
                public void OnGetUserPhotoNoResult() {
                }

                @Override
                public void OnGetUserPhoto(int code) {
                    // Resets the adapter data so that rows waiting for a photo are drawn again.
                    circleAdapter.setData(listCircleRecommend);
                }
            };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.llyt_change_another:
                    // The last-page check comes before the loading check, so on the last page the
                    // toast shows even while a request is running.
                    if(bLastPage)
                    {
                        ToastUtil.showToast(CircleRecommendActivity.this, "已经是最后一页了");
                    }
                    else if(!bLoading)
                    {
                        // The page number is increased before the request. The exception handler
                        // undoes the increase if the request fails.
                        PageIndex++;
                        getCircleRecommendMessage();
                    }
                    break;
                case R.id.btn_add_allattention://全部加关注
                    // Collects only users who are not yet followed. For example, (type 2, id 8)
                    // and (type 2, id 9) give ",2|8,2|9", which the substring below turns into
                    // "2|8,2|9". If every user is already followed, no request is sent.
                    ConcertUser = "";
                    for(int i=0; i<listCircleRecommend.size(); i++)
                    {
                        if(!listCircleRecommend.get(i).IsConcert)
                        {
                            ConcertUser += ","+listCircleRecommend.get(i).UserType+ "|"+listCircleRecommend.get(i).UserId;
                        }
                    }
                    if(!ConcertUser.equals(""))
                    {
                        ConcertUser = ConcertUser.substring(1);
                        addAttentionMessage(ConcertUser);
                    }
                    break;

                case R.id.tv_action:
                    // The tip shown depends on whether any follow request succeeded on this
                    // screen.
                    if (bConcertUser) {
                        ToastUtil.showCircleAttentionTip(CircleRecommendActivity.this);
                    } else {
                        ToastUtil.showTipDialog(CircleRecommendActivity.this, 2, 1);
                    }
                    // The result is RESULT_OK whichever tip was shown.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    private RequestListener listener = new RequestListener() {
        @Override
        public void onCache(String result, int taskCode) {
            LogUtil.e("CircleRecommendActivity"+"onCache", result);
        }

        @Override
        public void onComplete(String result, int taskCode) {
            LogUtil.e("CircleRecommendActivity"+"_onComplete", result);
            // Stops the list refresh for every task code, not only for page loads.
            lv_circle_recommend.stopRefresh();
            switch (taskCode) {
                case 913:
                    bLoading = false;
                    imgv_change_another.clearAnimation();
                    parseCircleRecommendMessage(result);
                    break;
                case 901:
                    Gson gson = new Gson();
                    // The follow reply is parsed as JsonToken, and only StatsCode and Message are
                    // read from it.
                    JsonToken response = gson.fromJson(result, new TypeToken<JsonToken>(){}.getType());
                    if(response.StatsCode == 200) {
                        bConcertUser =true;
                        ToastUtil.showToast(CircleRecommendActivity.this, "添加关注成功");
                        // Marks the users listed in ConcertUser as followed in the adapter.
                        circleAdapter.markAttention(ConcertUser);
                    }
                    else {
                        ToastUtil.showToast(CircleRecommendActivity.this, response.Message);
                    }
                    break;
            }
        }

        @Override
        public void onCancel() {
            LogUtil.e("CircleRecommendActivity"+"_onCancel", "onCancel");
            // A cancelled request clears the loading state but leaves PageIndex unchanged, unlike
            // the exception path.
            bLoading = false;
            imgv_change_another.clearAnimation();
        }

        @Override
        public void onException(BaseException e, int taskCode) {
            LogUtil.e("CircleRecommendActivity"+"_onException", e.getMessage());
            NetworkErrorHandler.handleError(CircleRecommendActivity.this);
            // Only page loads get cleanup here. A failed follow request only shows the error
            // handler.
            switch (taskCode) {
                case 913:
                    lv_circle_recommend.stopRefresh();
                    lv_circle_recommend.setPullLoadEnable(false);
                    bLoading = false;
                    imgv_change_another.clearAnimation();
                    // Undoes the increase made by the tap, and never goes below page 0.
                    if (PageIndex > 0) {
                        PageIndex--;
                    }
                    break;
            }
        }
    };

    @Override
    public void refresh(Object... param) {
        switch (Integer.parseInt(param[0].toString())) {
            case 990:
                ConcertUser = Integer.parseInt(param[1].toString())+"|"+Integer.parseInt(param[2].toString());
                addAttentionMessage(ConcertUser);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Sets the result before the default back handling closes the screen.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
