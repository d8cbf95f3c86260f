/*
 * Pops up one customer demand for the broker to claim before a countdown runs out. onCreate
 * registers the recommendation-count receiver, lets InitUI read the demand ids and countdown from
 * the intent, requests the demand details and starts a one-second ticker that closes the screen at
 * zero. The shared listener routes each API reply by its request key. Detail replies fill the
 * views and save the voice clip to a temp file that VoicePlay later reads; claim replies either
 * broadcast success and close, or show the server's message. onDestroy stops the ticker, the
 * receiver and the player.
 */
package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.CustomerDemandEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.LogUtil;
import com.dortavel.service.AppContext;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class CustomerDemandActivity extends BaseActivity {
    private static final String TAG = "CustomerDemandActivity";
    private RecommendCountReceiver RecommendCountReceiver;
    private CountDownTimeReceiver countDownTimeReceiver;

    private ImageView imgv_close;
    private ImageView imgv_userphoto;
    private RelativeLayout rlly_play_voice;
    private Button btn_recommended;
    private Button btn_rob;
    private ImageView imgv_voice_anim;
    public FontTextView tv_username;
    public FontTextView tv_usertime;
    public FontTextView tv_resttime;
    public FontTextView tv_demand_title;
    public FontTextView tv_demand_content;
    public FontTextView tv_voice_time;
    public FontTextView tv_voice_title;

    private DisplayImageOptions headerOptions;
    private ImageLoader imageLoader;
    public CustomerDemandEntity stCustomerDemand;

    MediaPlayer mediaPlayer = null;
    AnimationDrawable voice_anim;

    private String voice_string = "";
    /**
     * -1 means the intent carried no demand id, and then onCreate skips loading the details.
     */
    int DemandId = -1;
    // 判断需求类型
    int  findHouseType ;
    /**
     * DemandPushId and DemandType keep these defaults (-1 and 2) unless the intent supplies them,
     * and both go unchanged into the claim request.
     */
    public int DemandPushId = -1;
    public int DemandType = 2;
    /**
     * Takes the server's count once the details load, then each count broadcast adds one; it is
     * also passed on to RecommendHouseActivity.
     */
    int RecommendedSourceCount = 0;

    /**
     * Seconds left. It stays 0 when the intent has none, and then the first tick closes the
     * screen.
     */
    int CountSecond = 0;

    Handler mHandler = new Handler();
    /**
     * Ticks on the main thread, re-posting itself while time remains and closing the screen once
     * it reaches 0. onCreate posts it with no delay, so a 30-second start shows 30 from InitUI,
     * then 29 almost at once, then one less each second.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (CountSecond > 0) {
                CountSecond--;
                setCountDownColor(CountSecond);
                mHandler.postDelayed(this, 1000);// 每秒执行一次run方法
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customerdemand);
        // 初始化图片下载类
        initImageLoader();
        // 刷新抢客界面的推荐数量
        RecommendCountReceiver = new RecommendCountReceiver();
        IntentFilter mFilter = new IntentFilter("action_recommendcount");
        registerReceiver(RecommendCountReceiver, mFilter);
        // InitUI must run before the check below, because it is what reads DemandId from the
        // intent.
        InitUI();
        if (DemandId != -1)
            LoadOption();

        mHandler.post(runnable);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window go back unhandled; every other touch is consumed here.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            return false;
        }
        return true;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgv_close:
                    finish();
                    break;
                case R.id.btn_recommended:
                    Intent recommendIntent = new Intent(CustomerDemandActivity.this, RecommendHouseActivity.class);
                    recommendIntent.putExtra("DemandID", stCustomerDemand.DemandId);
                    recommendIntent.putExtra("RecommendedSourceCount", RecommendedSourceCount);
                    recommendIntent.putExtra("UserFace", stCustomerDemand.UserFace);
                    startActivity(recommendIntent);
                    break;
                case R.id.rlly_play_voice:
                    // A playing clip is paused. Otherwise VoicePlay builds a fresh player from the
                    // temp file, so playback starts again from the beginning rather than resuming.
                    if (null != mediaPlayer
                            && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        voice_anim.stop();
                    } else {
                        VoicePlay();
                        // VoicePlay catches load errors and leaves an unstarted player, so the
                        // animation only starts when playback really began.
                        voice_anim.stop();
                        if (mediaPlayer.isPlaying()) {
                            voice_anim.start();
                        }
                    }
                    break;
                case R.id.btn_rob:
                    // The reply comes back through listener under key 512 or 1901.
                    CatchDemandV2(DemandId, DemandPushId, DemandType);
                    break;
            }
        }
    };

    private void InitUI() {
        imgv_close = (ImageView) findViewById(R.id.imgv_close);
        btn_recommended = (Button) findViewById(R.id.btn_recommended);
        imgv_userphoto = (ImageView) findViewById(R.id.imgv_userphoto);
        rlly_play_voice = (RelativeLayout) findViewById(R.id.rlly_play_voice);
        imgv_voice_anim = (ImageView) findViewById(R.id.imgv_voice_anim);
        imgv_voice_anim.setBackgroundResource(R.drawable.voice_anim_play);
        // The background comes from voice_anim_play, which the cast requires to be an
        // AnimationDrawable; its start and stop follow playback.
        voice_anim = (AnimationDrawable) imgv_voice_anim.getBackground();

        tv_username = (FontTextView) findViewById(R.id.tv_username);
        tv_usertime = (FontTextView) findViewById(R.id.tv_usertime);
        tv_resttime = (FontTextView) findViewById(R.id.tv_resttime);
        tv_demand_title = (FontTextView) findViewById(R.id.tv_demand_title);
        tv_demand_content = (FontTextView) findViewById(R.id.tv_demand_content);
        tv_voice_time = (FontTextView) findViewById(R.id.tv_voice_time);
        tv_voice_title = (FontTextView) findViewById(R.id.tv_voice_title);

        btn_rob = (Button) findViewById(R.id.btn_rob);

        imgv_close.setOnClickListener(clickListener);
        imgv_userphoto.setOnClickListener(clickListener);
        btn_recommended.setOnClickListener(clickListener);
        rlly_play_voice.setOnClickListener(clickListener);
        btn_rob.setOnClickListener(clickListener);

        // FindHouseType 0 selects the first key of each request pair (507 and 512), and any other
        // value selects the second (1902 and 1901).
        DemandId = getIntent().getIntExtra("DemandId", -1);
        findHouseType = getIntent().getIntExtra("FindHouseType",0);

        DemandPushId = getIntent().getIntExtra("DemandPushId",
                DemandPushId);
        DemandType = getIntent().getIntExtra("DemandType",
                DemandType);
        CountSecond = getIntent().getIntExtra("CountSecond",
                CountSecond);

        // Shows the starting value before the first tick arrives.
        setCountDownColor(CountSecond);

    }

    void VoicePlay() {
        // This is the same path CacheOption writes the clip to, so playback depends on a detail
        // load that carried a voice.
        String strTempFile = "/out_temp.amr";
        String strSaveFile = AppContext.voiceDir + strTempFile;
        // 使用扬声器播放
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Communication mode with the speakerphone on plays the clip out loud through the speaker;
        // onDestroy sets the mode back.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);

        // Any earlier player is paused and released before a new one is made, so at most one
        // player holds the file at a time.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            voice_anim.stop();
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            File tempMp3 = new File(strSaveFile);
            if (tempMp3 != null) {
                FileInputStream fis = new FileInputStream(tempMp3);
                try {
                    // The player no longer needs the stream once setDataSource returns, so the
                    // stream is closed before prepare.
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                // prepare runs synchronously on the main thread. A missing or unreadable file
                // throws and is caught below, leaving the new player unstarted.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // On completion the speaker routing is applied again and the animation stopped;
                // the player itself is kept until the next play or onDestroy.
                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                audioManager.setMicrophoneMute(false);
                                audioManager.setSpeakerphoneOn(true);
                                voice_anim.stop();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void LoadOption() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("DemandId", DemandId);
        // The reply reaches listener.onComplete with the same key that is sent here.
        ApiClient.request(this.getApplicationContext(),findHouseType == 0 ? 507 : 1902, params, listener, true);

    }

    final void CacheOption(String result) {
        Gson gson = new Gson();

        JsonResponse<CustomerDemandEntity, String> response = gson.fromJson(result,
                new TypeToken<JsonResponse<CustomerDemandEntity, String>>() {
                }.getType());

        if (response.StatsCode == 200) {
            stCustomerDemand = response.Data;
            tv_username.setText(stCustomerDemand.UserName);
            tv_usertime.setText(stCustomerDemand.DateTime);

            // Subdistrict and ProjectName join with no separator between them. With District "A",
            // both of those empty, Price "300" and UnitType "2", the text is "A//300/2", and the
            // replace below turns it into "A/300/2".
            String strTemp = stCustomerDemand.District + "/"
                    + stCustomerDemand.Subdistrict
                    + stCustomerDemand.ProjectName + "/" + stCustomerDemand.Price + "/"
                    + stCustomerDemand.UnitType;
            strTemp = strTemp.replaceAll("//", "/");

            tv_demand_title.setText(strTemp);
            tv_demand_content.setText(stCustomerDemand.Desc);

            // A VoiceLength of 12 shows as 12 followed by a double-quote mark.
            tv_voice_time.setText(stCustomerDemand.VoiceLength + "\"");
            tv_resttime.setVisibility(View.VISIBLE);
            // 语音
            if (stCustomerDemand.Voice != null && !stCustomerDemand.Voice.equals("")) {
                tv_voice_title.setVisibility(View.VISIBLE);
                rlly_play_voice.setVisibility(View.VISIBLE);
                voice_string = stCustomerDemand.Voice;
                String tempFile = "/out_temp.amr";
                String SavaFile = AppContext.voiceDir + tempFile;
                // Overwrites the single temp clip that VoicePlay reads; when a demand has no voice
                // the play row is hidden instead.
                FileUtils.writeToFile(voice_string, SavaFile);
            } else {
                rlly_play_voice.setVisibility(View.GONE);
                tv_voice_title.setVisibility(View.GONE);
            }

            // A zero count hides the button, but RecommendCountReceiver can still show it later
            // when an action_recommendcount broadcast arrives.
            if (stCustomerDemand.RecommendedSourceCount != 0) {
                RecommendedSourceCount = stCustomerDemand.RecommendedSourceCount;
                btn_recommended.setText("我推荐给TA的"
                        + stCustomerDemand.RecommendedSourceCount + "套房源");
                btn_recommended.setVisibility(View.VISIBLE);
            } else {
                btn_recommended.setVisibility(View.GONE);
            }

            imageLoader.displayImage(stCustomerDemand.UserFace, imgv_userphoto, headerOptions);
        } else {
            // Any status other than 200 shows the server message and closes the popup.
            ToastUtil.showMessage(this, response.Message);
            finish();
        }
    }

    private RequestListener listener = new RequestListener() {

        @Override
        public void onCache(String string, int key) {

        }

        // Closes the loading dialog that CatchDemandV2 opened and leaves error reporting to
        // NetworkErrorHandler; the popup stays open.
        @Override
        public void onException(BaseException exception, int key) {
            LogUtil.e("CustomerDemandActivity_onException",
                    exception.getMessage());

           cancleLoadingDialog();
           NetworkErrorHandler.handle(CustomerDemandActivity.this);
        }

        @Override
        public void onCancel() {
            LogUtil.e("CustomerDemandActivity_onCancel", "onCancel");
        }

        @Override
        public void onComplete(String result, int key) {
            LogUtil.e("CustomerDemandActivity_onComplete", result);
            switch (key) {
                case 507:
                case 1902:
                    CacheOption(result);
                    break;

                // Claim reply: the loading dialog from CatchDemandV2 is closed in either case. On
                // 200, an action_robfinish broadcast carries FindHouseType before the popup
                // closes. Otherwise the message is shown and the popup stays open, so the broker
                // can try again while time remains.
                case 512:
                case 1901:
                    cancleLoadingDialog();
                    Gson gson = new Gson();
                    JsonToken jt = gson.fromJson(result,
                            new TypeToken<JsonToken>() {
                            }.getType());

                    if (jt.StatsCode == 200) {
                        Intent ir = new Intent();
                        ir.setAction("action_robfinish");
                        ir.putExtra("FindHouseType",findHouseType);
                        sendBroadcast(ir);
                        finish();
                    } else {
                        ToastUtil.showMessage(CustomerDemandActivity.this, jt.Message);
                    }
                    break;

            }
        }

    };

    void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // The default head image is shown while loading, for an empty URL and on failure. Images
        // are cached in memory only, and RGB_565 uses two bytes per pixel instead of four.
        headerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_user_man_head)
                .showImageForEmptyUri(R.drawable.ic_user_man_head)
                .showImageOnFail(R.drawable.ic_user_man_head).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the ticker keeps it from calling finish or touching the views after destroy.
        mHandler.removeCallbacks(runnable);
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(RecommendCountReceiver);
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            voice_anim.stop();
        }
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
            // VoicePlay put the system audio in communication mode on the speaker; hand it back
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    // 更新推荐数量
    class RecommendCountReceiver extends BroadcastReceiver {

        /**
         * Each broadcast adds one to the count. With 2 from the server, one broadcast makes the
         * label read 3, and the button is shown even when the server count was 0.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_recommendcount")) {
                RecommendedSourceCount = RecommendedSourceCount + 1;
                btn_recommended.setText("我推荐给TA的"
                        + RecommendedSourceCount + "套房源");
                LogUtil.logValue(TAG,RecommendedSourceCount);
                btn_recommended.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 设置倒计时颜色
     *
     * @param seconds
     */
    public void setCountDownColor(int seconds) {
        // Formats countdown_time with the seconds, then colours it by position: the number is
        // taken to start at index 3 and to be followed by at least one more character. For 25 the
        // red span covers indexes 3 to 5 and the last gray span covers 5 to 6; a shorter formatted
        // text would make setSpan throw.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                String.format(getString(R.string.countdown_time), seconds));
        ForegroundColorSpan gray = new ForegroundColorSpan(getResources()
                .getColor(R.color.deep_gray));
        ForegroundColorSpan red = new ForegroundColorSpan(getResources()
                .getColor(R.color.center_text_red));

        builder.setSpan(gray, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(red, 3, String.valueOf(seconds).length() + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(gray, String.valueOf(seconds).length() + 3, String
                .valueOf(seconds).length() + 4,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_resttime.setText(builder);
    }
    /**
     * 功能说明：抢客
     *
     */
    final void CatchDemandV2(int demandId, int demandPushId, int demandType) {
        // The dialog is closed in listener, either by the claim reply or by onException.
        createLoadingDialog(this, "正在努力抢客，请稍后...");
        HashMap<String, Object> params = new HashMap<>();
        params.put("DemandId", demandId);
        params.put("DemandPushId", demandPushId);
        params.put("DemandType", demandType);
        ApiClient.request(this.getApplicationContext(),findHouseType == 0 ? 512 : 1901, params, listener, true);
    }

    // 定时更新时间view
    class CountDownTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_countdowntime")) {
                if (CountSecond > 0) {
                    CountSecond--;
                    setCountDownColor(CountSecond);
                } else {
                    Intent ir = new Intent();
                    ir.setAction("refresh_instantrob");
                    ir.putExtra("DemandType", 0);
                    sendBroadcast(ir);
                    finish();
                }
            }
        }

    }

}
