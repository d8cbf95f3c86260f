/*
 * Runs a one-to-one chat screen with the peer named by the UserYou extra: stored history is read
 * page by page from ChatHistoryDao into mData and shown through ChatAdapter in a pull-to-refresh
 * list. Text, voice and house-listing messages are each built as a ChatMessage, stored to obtain
 * an id, appended to mData, redrawn with getData() and passed to sendMsg(), whose background
 * thread calls sendToCustomer(); the API callback then stores the updated row and redraws it.
 * Images picked on another screen are stored as pending rows in onResume() and uploaded one at a
 * time by SendImageMsg() before each is sent the same way. Push-to-talk recording is a small state
 * machine kept in static volatile fields that the touch listener, the ImgThread timer and the
 * handler share. Incoming messages arrive through ChatReceiver broadcasts, and row actions from
 * the list arrive in refresh() as an operation id and a row index.
 */
package com.dortavel.dongdongbroker;

import com.google.gson.Gson;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dortavel.a.ChatHistoryDao;
import com.dortavel.a.MessageDbHelper;
import com.dortavel.b.ChatMessage;
import com.dortavel.b.DongCircleMessage;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.Chat_Building;
import com.dortavel.entity.Chat_Demand;
import com.dortavel.entity.Chat_Img;
import com.dortavel.entity.Chat_Message;
import com.dortavel.entity.Chat_OpenHouse;
import com.dortavel.entity.Chat_Voice;
import com.dortavel.f.AudioRecorder;
import com.dortavel.f.BitmapUtil2;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.ChatAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.ChatAudioRecordMicView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.dortavel.widget.PullToRefreshListView.RefreshListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;

@SuppressLint("NewApi")
public class ChatActivity extends BaseActivity {
    private final String TAG = "ChatActivity";
    /**
     * Runs ImgThread; a new Thread is created and started on every press of the record button.
     */
    Thread recordThread;
    PullToRefreshListView lv_chat;
    LinearLayout llyt_photo;
    // Main Views
    View mMicUIView;
    private FontTextView tv_title;
    private ImageButton imgbtn_back, imgbtn_info;
    PreferenceStore preferences;
    EditText et_chat_content;
    Button bt_recording, bt_send;
    ImageView imgv_rec_cancel, imgv_volume;
    /**
     * isSendRecord is true while sendRecord() runs and makes changeView() drop every state message
     * meanwhile; the send callbacks also clear it. isShowPhotoUI and isShowKeyBoard are flipped
     * together by ShowHidePhotoUI() and are opposite after each call.
     */
    boolean isSendRecord = false, isShowKeyBoard = false, isShowPhotoUI = false;
    ImageButton imgbtn_voice, imgbtn_keyboard, imgbtn_add;
    AudioRecorder audioRecorder;
    ChatAudioRecordMicView arm_volume;
    AudioManager am;
    /**
     * Shared by item playback, demand-voice playback, refresh(), onPause() and onDestroy();
     * ItemClickFunction() can leave it null after stopping a clip, so each of those checks for
     * null before use.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    SensorManager sm;
    /**
     * Holds the proximity sensor from onCreate(), not an accelerometer; its listener picks speaker
     * or earpiece during voice playback.
     */
    Sensor acceleromererSensor;
    /**
     * Peer fields read from the launching intent; UserYou also keys the saved draft, the
     * ChatHistoryDao queries, the incoming-broadcast filter and AppContext.p while the screen is
     * resumed.
     */
    String UserYou = "", YourName = "", YourHead = "";
    SelectDialog dialog;
    private LinearLayout llyt_take_photos, llyt_photos, llyt_bottom_bar, llyt_house;
    /**
     * userType decides which header buttons are hidden and whether row action 998 runs; both
     * values are passed to g(int) and f(int) on every outgoing ChatMessage built here.
     */
    int userType = 0, UserId = 0;
    /**
     * Backing list of the adapter: LoadData() replaces it with a fresh list, while sends and
     * ChatReceiver append to it; refresh() indexes into it with the adapter's row index, so list
     * positions and rows must stay in step.
     */
    LinkedList<ChatMessage> mData = new LinkedList<ChatMessage>();
    ChatAdapter adapter = null;
    ChatMessage entity = null;
    InputMethodManager imm = null;
    /**
     * imgData and imgmsgData are parallel by index: entry i of imgData is a picked image and entry
     * i of imgmsgData is the pending ChatMessage whose JSON SendImageMsg() replaces after that
     * image uploads.
     */
    private LinkedList<DongCircleMessage> imgData = new LinkedList<DongCircleMessage>();
    LinkedList<ChatMessage> imgmsgData = new LinkedList<ChatMessage>();
    /**
     * uploadimg_count is the size of the current image batch and img_index the next one to upload;
     * both are set in onResume() and img_index advances only in the upload callback.
     */
    private int uploadimg_count = 0;
    int img_index = 0;
    TextView tv_voice_lasttime, tv_voice_tip;
    ChatReceiver chatReceiver;
    /**
     * Array returned by the house picker in onActivityResult(); house_source_index is reset to 0
     * there, so only the first entry is sent.
     */
    Object[] cobjs;
    int house_source_index = 0;
    boolean bShowViewTip = false;
    /**
     * PageIndex starts at 1 and grows on each pull, allPage is the stored message count divided by
     * PageSize with integer division, and newMessageSize counts rows added in this session; they
     * feed the dao's page query in LoadData().
     */
    int PageIndex = 1, PageSize = 15, allPage = 0, newMessageSize = 0;
    LinkedList<ChatMessage> temp_chat = new LinkedList<ChatMessage>();// 临时聊天记录集合
    /**
     * Recording limit in seconds; ImgThread adds 0.2 to recodeTime per 200 ms sleep, so it takes
     * about 300 ticks to reach 60 and force a stop.
     */
    static int MAX_TIME = 60;
    static int MIX_TIME = 1;
    /**
     * The state values double as the what codes that the touch listener and ImgThread post to
     * handler, so changeView() switches on the same numbers.
     */
    static int RECORD_NO = 0;// 不在录音
    static int RECORD_ING = 1;// 正在录音
    static int RECODE_ED = 2;// 完成录音
    static int RECODE_OUTTIME = 3; // 录音超过最长时间了
    /**
     * Static volatile so the UI thread and the timer thread see each other's writes; the release
     * and timeout transitions out of RECORD_ING both run inside synchronized (ChatActivity.class)
     * blocks, so only one of them acts on a given recording.
     */
    static volatile int RECODE_STATE = 0;// 录音的状态
    /**
     * Seconds recorded so far as a float; sendRecord() truncates it to whole seconds for the clip
     * length, and changeView() resets it to 0 after each clip.
     */
    static volatile float recodeTime = 0.0f;// 录音的时间
    static volatile int voiceValue = 0; // 麦克风获取的音量值
    /**
     * Stays -1 when the extra is missing; row action 998 passes it on.
     */
    int DemandId = -1;
    boolean isCustomer = false;
    /**
     * Hides the bottom input bar when false. It stays true only if the intent carries no extras at
     * all; with extras, Bundle.getBoolean() reads a missing key as false.
     */
    private boolean IsCommunicate = true;

    /* 使用handler更新录音音量的动画 */

    Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered and the draft store created before initUI(), because initUI()
        // ends in initData(), which reads the draft from preferences.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // 注册一个广播
        chatReceiver = new ChatReceiver();
        // Both actions are handled the same way by ChatReceiver; it is unregistered in
        // onDestroy().
        IntentFilter filter = new IntentFilter("action_chat");
        filter.addAction("action_booking_house");
        registerReceiver(chatReceiver, filter);

        // 获取上一次未发送的聊天内容
        preferences = new PreferenceStore(getApplicationContext(), "dk_LastTextChat");

        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        acceleromererSensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Created here but registered only while a voice clip plays without a wired headset; it is
        // unregistered only in onDestroy().
        acceleromererListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // A reading equal to the sensor's maximum range counts as nothing near, which
                // routes sound to the speaker; any smaller reading counts as the phone at the ear
                // and switches to the earpiece in call mode.
                float range = sensorEvent.values[0];
                if (range == acceleromererSensor.getMaximumRange()) {
                    // 远离时用扬声器播放
                    am.setMode(AudioManager.MODE_NORMAL);
                    am.setSpeakerphoneOn(true);
                } else {
                    // 贴近时用听筒播放
                    am.setSpeakerphoneOn(false);
                    am.setMode(AudioManager.MODE_IN_CALL);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };

        initUI();
    }

    SensorEventListener acceleromererListener;

    void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        imgbtn_info = (ImageButton) findViewById(R.id.imgbtn_info);
        lv_chat = (PullToRefreshListView) findViewById(R.id.lv_chat);
        llyt_bottom_bar = (LinearLayout) findViewById(R.id.llyt_bottom_bar);
        imgbtn_voice = (ImageButton) findViewById(R.id.imgbtn_voice);
        imgbtn_keyboard = (ImageButton) findViewById(R.id.imgbtn_keyboard);
        et_chat_content = (EditText) findViewById(R.id.et_chat_content);
        bt_recording = (Button) findViewById(R.id.bt_recording);
        bt_send = (Button) findViewById(R.id.bt_send);
        imgbtn_add = (ImageButton) findViewById(R.id.imgbtn_add);

        // 录音识别动态
        mMicUIView = findViewById(R.id.include_rcd);
        arm_volume = (ChatAudioRecordMicView) findViewById(R.id.arm_volume);
        imgv_volume = (ImageView) findViewById(R.id.imgv_volume);
        imgv_rec_cancel = (ImageView) findViewById(R.id.imgv_rec_cancel);
        tv_voice_tip = (TextView) findViewById(R.id.tv_voice_tip);
        tv_voice_lasttime = (TextView) findViewById(R.id.tv_voice_lasttime);

        // 加号弹出图片和清单
        llyt_photo = (LinearLayout) findViewById(R.id.llyt_photo);
        llyt_photos = (LinearLayout) findViewById(R.id.llyt_photos);
        llyt_take_photos = (LinearLayout) findViewById(R.id.llyt_take_photos);
        llyt_house = (LinearLayout) findViewById(R.id.llyt_house);

        // One shared click listener dispatches on the view id; the record button gets a touch
        // listener instead, so that press and release can start and stop recording.
        imgbtn_add.setOnClickListener(clickListener);
        imgbtn_back.setOnClickListener(clickListener);
        imgbtn_info.setOnClickListener(clickListener);
        imgbtn_keyboard.setOnClickListener(clickListener);
        imgbtn_voice.setOnClickListener(clickListener);
        bt_send.setOnClickListener(clickListener);
        llyt_photos.setOnClickListener(clickListener);
        llyt_take_photos.setOnClickListener(clickListener);
        llyt_house.setOnClickListener(clickListener);
        bt_recording.setOnTouchListener(ontouchListener);
        // Only pulling down is enabled, and each pull loads an older page; load-more at the bottom
        // stays off.
        lv_chat.setPullRefreshEnable(true);
        lv_chat.setPullLoadEnable(false);
        lv_chat.setmListViewListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // PageIndex is advanced before the bound check. Example: 40 stored messages give
                // allPage = 40 / 15 = 2, so the pulls that make PageIndex 2 and 3 load pages and
                // the pull that makes it 4 only stops the spinner; PageIndex keeps rising on later
                // pulls.
                PageIndex++;
                if (PageIndex > allPage + 1) {
                    lv_chat.stopRefresh();
                } else {
                    LoadData(); // 分页加载
                }
            }

            @Override
            public void onLoadMore() {
            }
        });

        et_chat_content.addTextChangedListener(ontextWatch);

        // Queues a scroll to the last row 200 ms later; isShowPhotoUI is not updated when the
        // panel is hidden here.
        et_chat_content.setOnTouchListener(new OnTouchListener() {// 点击EditText框
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llyt_photo.setVisibility(View.GONE);
                chatViewScroll2Bottom();
                return false;// 返回false，让EditText继续处理点击
            }
        });

        // Created in initUI() on the main thread, so messages that ImgThread posts from its
        // background thread run setVolume() on the UI thread; 0x110 passes 0 and 0x111 passes -1.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x110:
                        arm_volume.setVolume(0);
                        break;
                    case 0x111: // 播放动画
                        arm_volume.setVolume(-1);
                        break;
                }
            }
        };

        // Called last because it writes into the views found above.
        initData();
    }

    // 初始化获取东聊天集合
    void initData() {
        // imm serves every later keyboard show and hide, including those in onKeyDown() and the
        // click listener.
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        // Without extras every peer field keeps its default; UserYou is then "" and userType 0, so
        // the check below closes the screen.
        if (getIntent().getExtras() != null) {
            DemandId = getIntent().getIntExtra("DemandId", -1);
            UserYou = getIntent().getExtras().getString("UserYou");
            YourName = getIntent().getExtras().getString("YourName");
            YourHead = getIntent().getExtras().getString("YourHead");
            userType = getIntent().getExtras().getInt("UserType");
            UserId = getIntent().getExtras().getInt("UserId");
            Logger.c("ChatActivityinitData()", UserId);
            isCustomer = getIntent().getExtras().getBoolean("isCustomer");
            IsCommunicate = getIntent().getExtras().getBoolean("IsCommunicate");
        }

        if (!IsCommunicate) {
            llyt_bottom_bar.setVisibility(View.GONE);
        }

        // The draft is keyed by user.g() + "_" + UserYou and defaults to ""; the imgbtn_back
        // handler writes it. The selection below puts the cursor after the restored text.
        String Message = preferences.a(user.g() + "_" + UserYou, "");
        et_chat_content.setText(Message);
        CharSequence text = et_chat_content.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        if (userType == 3 || userType == 4 || userType == 6) {
            imgbtn_info.setVisibility(View.GONE);
        }
        if (userType == 4 || userType == 6) {
            imgbtn_voice.setVisibility(View.GONE);
        }
        // finish() does not return from this method, so the title is still set and LoadData()
        // still runs before the screen closes; userType 4 and 6 stay open with an empty UserYou.
        if (UserYou.length() <= 0 && userType != 4 && userType != 6) {
            ToastUtil.b((Context) this, "该用户未注册聊天帐号！");
            this.finish();
        }
        tv_title.setText(YourName);

        LoadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK reply reads the "EntityList" array; its first entry is sent at once
            // and a null first entry sends nothing.
            case 0x07:// 接收到返回的房源列表
                if (resultCode == RESULT_OK) {
                    cobjs = (Object[]) data.getSerializableExtra("EntityList");
                    this.house_source_index = 0;
                    BrokerSourceListEntity obj = (BrokerSourceListEntity) cobjs[house_source_index];
                    if (obj != null)
                        sendHouseSource(obj);
                }
                break;
        }
    }

    /**
     * *发送房源信息
     */
    final void sendHouseSource(BrokerSourceListEntity tempentity) {
        // Reuses the entity field, which the voice and image paths also write; the message is
        // stored first so that the int returned by mdao.a(entity) can be set back on it through
        // entity.a(int) before it is shown and sent.
        entity = new ChatMessage();
        entity.a(user.g());
        entity.b(UserYou);
        entity.c(YourName);
        entity.d(YourHead);
        entity.b(1);
        entity.c(3);// 房源
        entity.d(1);
        entity.e(4);// 未发送

        Chat_Building chat = new Chat_Building();
        chat.image = tempentity.getImageUrl();// 图
        chat.name = tempentity.getProjectName();
        chat.price = tempentity.getPrice(); // 价格
        chat.sourceId = tempentity.getId();
        chat.url = tempentity.getSourceUrl();
        // Joined as district, "/", unit type, a space, then area; for example district "Central",
        // unit type "3BR" and area "89" give "Central/3BR 89".
        chat.address = tempentity.getDistrct() + "/" + tempentity.getUnitType() + " " + tempentity.getBuildingArea();
        chat.brokerId = user.c();
        chat.brokerPhone = user.g();
        // The whole Chat_Building is serialized to one JSON string and passed to entity.e(String);
        // the row handlers below parse h() back with Gson in the same way.
        com.google.gson.Gson mgson = new com.google.gson.Gson();
        this.entity.e(mgson.toJson(chat));
        ChatHistoryDao mdao = new ChatHistoryDao(this);
        this.entity.g(userType);
        this.entity.f(UserId);
        this.entity.f(DateUtil.a());
        int newId = mdao.a(entity);
        mdao.a();
        this.entity.a(newId);

        // The row is shown before the network send finishes; sendToCustomer()'s callback later
        // updates the same object and redraws it.
        this.newMessageSize++;
        mData.add(this.entity);
        getData();
        sendMsg(this.entity);
    }

    /**
     * Replaces imgData with the list returned by dbHelper.b(1); onResume() calls this once per
     * photo flow, when AppContext.l is set.
     */
    private void getSelectGallery() {
        MessageDbHelper dbHelper = new MessageDbHelper(this);
        imgData = dbHelper.b(1);
        dbHelper.a();
    }

    /**
     * *遍历发送图片集合
     */
    final void SendImageMsg() {
        // Uploads one image per call and starts the next from inside the API callback, so uploads
        // run strictly one after another. Example with three images: index 0 is uploaded, its
        // callback moves img_index to 1 and calls again, and after the third callback img_index is
        // 3 and the chain ends. A failed upload still advances img_index, leaving that image's
        // pending row unsent.
        if (uploadimg_count > 0) {
            if (img_index < uploadimg_count) {// 遍历所有选择的照片
                DongCircleMessage img = imgData.get(img_index);
                // A null entry fails this test and ends the chain, because img_index only advances
                // in the callback.
                if (img instanceof DongCircleMessage) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("type", 2);
                    map.put("encodeData", URLEncoder.encode(img.a()));
                    // Sends type 2 with the URL-encoded img.a() string to API 34; the reply is
                    // read as a status in result[1] and a map in result[0].
                    ApiClient.a(getApplicationContext(), 34, map, new ApiClient.ApiCallback() {
                        @Override
                        public void onApiResult(Object... result) {
                            if (String.valueOf(result[1]).equals("200")) {
                                HashMap<String, Object> map = (HashMap<String, Object>) result[0];
                                String imgThumbnail = (String) map.get("thumbnail");
                                String imgOriginal = (String) map.get("original");

                                // thumbnailWidthHeight is read as an int pair: index 0 is the
                                // width and index 1 the height.
                                int[] value = (int[]) map.get("thumbnailWidthHeight");
                                int width = value[0];
                                int height = value[1];
                                // The pending row at the same index is reused, so the ChatMessage
                                // already shown in mData is the one updated and sent; its locally
                                // built JSON is replaced with the server's URLs and size.
                                entity = imgmsgData.get(img_index);
                                Chat_Img chat = new Chat_Img();
                                chat.original = imgOriginal;
                                chat.thumbnail = imgThumbnail;
                                chat.thumbnailWidth = width;
                                chat.thumbnailHeight = height;
                                com.google.gson.Gson gson = new com.google.gson.Gson();
                                String json = gson.toJson(chat);
                                entity.e(json);
                                sendMsg(entity);
                            } else {
                                ToastUtil.l(getApplicationContext(), result);
                            }
                            img_index++;
                            if (img_index < uploadimg_count) {
                                SendImageMsg();
                            }
                        }
                    }, false);
                }
            }
        }
    }

    // 读取数据
    private void LoadData() {
        // An exception from the dao leaves mData as it was, and getData() runs either way.
        try {
            int totalSize = 0;
            ChatHistoryDao dao = new ChatHistoryDao(this);
            totalSize = dao.c(user.g(), UserYou);
            // Integer division: 31 messages give 31 / 15 = 2, so onRefresh() lets PageIndex reach
            // 3.
            allPage = totalSize / PageSize;
            // The returned list replaces mData outright rather than being merged, so the adapter
            // must be handed the new reference, which getData() does.
            mData = dao.a(user.g(), UserYou, PageIndex, PageSize, totalSize, newMessageSize);
            dao.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getData();
    }

    /**
     * Creates the adapter on the first call and later hands it the current mData, which matters
     * because LoadData() swaps the list object; every call then selects position mData.size(), the
     * bottom of the list.
     */
    public void getData() {
        if (adapter == null) {
            adapter = new ChatAdapter(this, mData);
            lv_chat.setAdapter(adapter);
        } else {
            adapter.a(mData);
            adapter.notifyDataSetChanged();
        }
        lv_chat.setSelectionFromTop(mData.size(), 0);
    }

    private OnTouchListener ontouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN marks the state as recording, posts what 1 to show the mic overlay, then
            // starts the timer thread before the recorder. If startRecording() throws, the state
            // goes back to RECORD_NO, which ends the timer loop on its next check, and the pending
            // overlay message is withdrawn and the overlay hidden.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    RECODE_STATE = RECORD_ING;
                    handler.sendEmptyMessage(RECORD_ING);
                    audioRecorder = new AudioRecorder();
                    recordThread = new Thread(ImgThread);

                    recordThread.start();
                    try {
                        audioRecorder.startRecording();
                    } catch (Exception e) {
                        RECODE_STATE = RECORD_NO;
                        handler.removeMessages(RECORD_ING);
                        mMicUIView.setVisibility(View.GONE);
                    }
                    break;

                // Release acts only if the timer has not already timed out, under the same class
                // lock as ImgThread, so the recorder is stopped once.
                case MotionEvent.ACTION_UP:
                    synchronized (ChatActivity.class) {
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            try {
                                audioRecorder.stopRecording();
                                voiceValue = 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(RECODE_ED);
                        }
                    }
                    break;
                // ACTION_MOVE, ACTION_CANCEL and every other action are ignored; returning true
                // keeps the rest of the gesture coming to this listener.
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * *录音计时
     */
    Runnable ImgThread = new Runnable() {
        @Override
        public void run() {
            // Loops on the shared state, so a release, a timeout, a failed start or the back key
            // ends it. Each pass adds 0.2 before sleeping 200 ms; an interrupted sleep is ignored.
            while (RECODE_STATE == RECORD_ING) {
                recodeTime += 0.2;// 每隔200毫秒计时一次
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }
                synchronized (ChatActivity.class) {
                    // After the sleep the limit is checked under the class lock; reaching MAX_TIME
                    // stops the recorder here and posts what 3, which sends the clip whatever its
                    // length.
                    if (recodeTime >= MAX_TIME && RECODE_STATE == RECORD_ING) {
                        RECODE_STATE = RECODE_OUTTIME;
                        if (audioRecorder != null) {
                            audioRecorder.stopRecording();
                        }
                        handler.sendEmptyMessage(RECODE_OUTTIME);
                    }
                }

                // The amplitude is stored in voiceValue only while still recording; the 0x111
                // message then passes -1 to arm_volume.setVolume() on the UI thread.
                if (RECODE_STATE == RECORD_ING) {
                    voiceValue = audioRecorder.getAmplitude();
                    uiHandler.sendEmptyMessage(0x111);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            changeView(msg.what);
        }

        /* 更新界面 */

        private void changeView(int state) {
            // While sendRecord() is running, every state message is dropped.
            if (!isSendRecord) {
                switch (state) {

                    case 0: // 初始化
                    {
                        sendRecord();
                    }

                    break;
                    case 1: {// 开始录音
                        imgv_rec_cancel.setVisibility(View.GONE);
                        arm_volume.setVolume(0);
                        tv_voice_lasttime.setText("");
                        mMicUIView.setVisibility(View.VISIBLE);
                    }

                    break;

                    case 2: {
                        // Truncation decides whether a released clip is sent: 2.8 seconds becomes
                        // 2 and is dropped, 3.4 becomes 3 and is sent. The reset comes after
                        // sendRecord() because sendRecord() reads recodeTime for the clip length.
                        int lasttime = (int) recodeTime;
                        if (lasttime > 2) {
                            sendRecord();
                        }
                        recodeTime = 0.0f;
                        mMicUIView.setVisibility(View.GONE);
                        // 录音状态
                        RECODE_STATE = RECORD_NO;
                    }

                    break;
                    // A timed-out clip is sent whatever its length, then the same resets as on
                    // release run.
                    case 3: {
                        sendRecord();
                        recodeTime = 0.0f;
                        mMicUIView.setVisibility(View.GONE);
                        RECODE_STATE = RECORD_NO;
                    }
                    break;

                }

            }

        }

        /**
         * *发送录音
         */
        private void sendRecord() {
            // Builds the voice message from the bytes held by audioRecorder; if getData() returns
            // null nothing is stored, shown or sent.
            isSendRecord = true;
            entity = new ChatMessage();
            entity.a(user.g());
            entity.b(UserYou);
            entity.c(YourName);
            entity.d(YourHead);
            entity.b(1);// 发送
            entity.c(2);// 语音
            entity.d(1);
            entity.e(0);
            // 读取语音文件，转成Base64字符一起发出去，放在content里面
            byte[] localbyte = audioRecorder.getData();
            if (localbyte != null) {
                Chat_Voice chat = new Chat_Voice();
                // Base64.DEFAULT output includes line breaks; the encoded clip goes into the JSON
                // with its length in whole seconds, so 7.6 seconds recorded gives length 7.
                chat.voice = Base64.encodeToString(localbyte, Base64.DEFAULT);
                chat.length = (int) recodeTime;
                com.google.gson.Gson mgson = new com.google.gson.Gson();
                entity.e(mgson.toJson(chat));
                ChatHistoryDao mdao = new ChatHistoryDao(ChatActivity.this);
                entity.g(userType);
                entity.f(UserId);
                entity.f(DateUtil.a());
                // Storing first gives the row its id before it appears in mData and is sent.
                int newId = mdao.a(entity);
                mdao.a();
                entity.a(newId);
                newMessageSize++;
                mData.add(entity);
                getData();
                sendMsg(entity);
            }
            // Cleared once the clip has been handed to sendMsg(); sendToCustomer()'s callback also
            // clears it.
            isSendRecord = false;
        }
    };

    /**
     * *发送消息
     */
    final void sendMsg(final ChatMessage entity) {
        // Sending runs on a new thread. By the case comments, 0 is text, 1 is image, 2 is voice
        // and 3 is a house listing, and all four take the same path. A value outside 0–3 matches
        // no case and is not sent from here.
        new Thread() {
            @Override
            public void run() {
                switch (entity.g()) {
                    case 0:// 发送文字
                        sendToCustomer(entity);
                        break;
                    case 1:// 发送图片
                        sendToCustomer(entity);
                        break;
                    case 2:// 发送声音
                        sendToCustomer(entity);
                        break;
                    case 3:// 房源
                        sendToCustomer(entity);
                        break;

                }
            }
        }.start();
    }

    /**
     * Fills the ToUser keys from c(), d() and l(), the message from h() and the type from g(),
     * then posts to API 37. The callback works on the same ChatMessage object that mData holds, so
     * updating it, writing it back through ChatHistoryDao.b() and calling getData() redraws that
     * row without any lookup.
     */
    public void sendToCustomer(ChatMessage tempentity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("FromUserPhoto", user.i());
        map.put("ToUserPhone", tempentity.c());
        map.put("Message", tempentity.h());
        map.put("MessageType", tempentity.g());
        map.put("ToUserName", tempentity.d());
        map.put("ToUserId", tempentity.l());
        ApiClient.a(getApplicationContext(), 37, map, new ApiClient.ApiCallback() {
            @Override
            public void onApiResult(Object... result) {
                // The status is compared as text, so an Integer 200 and the String "200" both
                // count as success; success sets d(2) and anything else d(1), and type 2 gets e(0)
                // while other types get e(4).
                if (String.valueOf(result[1]).equals("200")) {
                    tempentity.d(2);
                } else {
                    tempentity.d(1);
                }
                isSendRecord = false;
                tempentity.e(tempentity.g() == 2 ? 0 : 4);
                ChatHistoryDao chatDao = new ChatHistoryDao(getApplicationContext());
                chatDao.b(tempentity);
                chatDao.a();
                getData();
            }
        }, false);
    }

    /**
     * *发送消息给用户
     */

    public void sendToUser(ChatMessage tempentity) {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("FromUserPhoto", user.i());
            map.put("ToUserPhone", tempentity.c());
            map.put("Message", tempentity.h());
            map.put("ToUserType", tempentity.m());
            map.put("MessageType", tempentity.g());
            map.put("ToUserId", tempentity.l());
            Logger.c("ChatActivitysendToUser", tempentity.l());
            map.put("ToUserName", tempentity.d());
            map.put("ToUserPhoto", tempentity.e());
            ApiClient.a(getApplicationContext(), 36, map, new ApiClient.ApiCallback() {
                @Override
                public void onApiResult(Object... result) {
                    if (String.valueOf(result[1]).equals("200")) {
                        tempentity.d(2);
                    } else {
                        tempentity.d(1);
                    }
                    isSendRecord = false;
                    tempentity.e(tempentity.g() == 2 ? 0 : 4);
                    ChatHistoryDao chatDao = new ChatHistoryDao(getApplicationContext());
                    chatDao.b(tempentity);
                    chatDao.a();
                    getData();
                }
            }, false);
        } catch (Exception e) {

        }
    }

    /**
     * Row index of the clip started by ItemClickFunction(), or -1 when none; tapping that row
     * again stops playback instead of restarting it.
     */
    private int old_index = -1;

    /**
     * *子项单击
     */

    private void ItemClickFunction(int index) {
        // For a voice row this writes the clip to one shared temp file, stops whatever is playing
        // and then either stays stopped or starts the tapped clip. Example: tap row 5 and it
        // plays; tap row 5 again and it stops with old_index back to -1; tap row 7 while row 5
        // plays and row 5 stops and row 7 starts.
        ChatMessage entity = mData.get(index);
        /**
         * get the type of the choose message
         */
        com.google.gson.Gson gson = new com.google.gson.Gson();
        if (entity != null && entity instanceof ChatMessage) {
            switch (entity.g()) {
                case 1:
                    Type img = new TypeToken<Chat_Img>() {
                    }.getType();
                    Chat_Img chatImgInfo = gson.fromJson(entity.h(), img);
                    break;
                case 2:// 单击播放语音，自动播放语音

                    // 未播放的语音，更改为已播放的语音
                    if (entity.k() == 2) {
                        // When k() is 2 the row's d and e values are set to 1, the list is redrawn
                        // and the row is written back through the dao before playback.
                        mData.get(index).d(1);
                        mData.get(index).e(1);
                        adapter.notifyDataSetChanged();
                        ChatHistoryDao dao = new ChatHistoryDao(this);
                        dao.b(mData.get(index));
                        dao.a();
                    }

                    // Every clip is written to the same out_temp.amr, overwriting the previous
                    // one.
                    String path_out = AppContext.s + "/out_temp.amr";
                    Type voice = new TypeToken<Chat_Voice>() {
                    }.getType();
                    Chat_Voice mChat_Voice = gson.fromJson(entity.h(), voice);
                    // When f() is 1 the stored voice text is URL-decoded as UTF-8 before
                    // FileUtils.a(); otherwise it is passed through as stored.
                    if (entity.f() == 1) {

                        try {
                            FileUtils.a(URLDecoder.decode(mChat_Voice.voice, "utf-8"), path_out);
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        FileUtils.a(mChat_Voice.voice, path_out);
                    }

                    // 防止播放中的语音在更新列表的时候只在一个item上显示“点击停止”
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // The old player is always released here and left null; a new one is
                        // created only for a different row.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        adapter.b();
                    } else if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    // 当点击同一条语音时停止播放
                    if (old_index == index) {
                        old_index = -1;
                    } else {
                        // 点击的是不同的语音
                        old_index = index;

                        // 数据源
                        mediaPlayer = new MediaPlayer();
                        // With a wired headset sound goes to the speaker in normal mode; otherwise
                        // the proximity listener is registered and picks speaker or earpiece per
                        // reading.
                        if (am.isWiredHeadsetOn()) { // 当插入了有线设备时
                            am.setMode(AudioManager.MODE_NORMAL);
                            am.setMicrophoneMute(false);
                            am.setSpeakerphoneOn(true);
                        } else {
                            // 启用听筒播放器
                            sm.registerListener(acceleromererListener, acceleromererSensor, SensorManager.SENSOR_DELAY_NORMAL);
                        }
                        // 设置数据源
                        try {
                            String frileUri = "file://" + path_out;
                            File audio = new File(path_out);
                            // setDataSource() takes the descriptor of the open stream, which is
                            // closed right after; prepare() is the synchronous variant, so start()
                            // can follow at once.
                            FileInputStream fis = new FileInputStream(audio);
                            mediaPlayer.setDataSource(fis.getFD());
                            fis.close();
                            mediaPlayer.prepare();
                            mediaPlayer.start();

                            adapter.a();
                            // 设置播放完成监听
                            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                                // 播放完成时调用
                                @Override
                                public void onCompletion(MediaPlayer arg0) {

                                    // On completion the player is replaced with a fresh unprepared
                                    // one rather than left null, and old_index is cleared so the
                                    // next tap on the same row plays again.
                                    mediaPlayer.release();
                                    mediaPlayer = new MediaPlayer();
                                    old_index = -1;
                                    adapter.b();
                                }
                            });

                        } catch (Exception e) {
                            // A failure anywhere above leaves old_index set to this row, so the
                            // next tap on it counts as a stop.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * *子项长按
     */

    private void ItemLongClickFunction(int index) {
        // A long press on a text row opens a two-item dialog whose doitem index 1 copies h() to
        // the clipboard; on an image row the dialog appears only when StringUtil.a(original) is
        // false.
        ChatMessage entity = mData.get(index);
        final com.google.gson.Gson gson = new com.google.gson.Gson();
        if (entity != null && entity instanceof ChatMessage) {
            switch (entity.g()) {
                case 0:
                    // dialog_text and dialog are fields, so each long press overwrites the
                    // previous dialog reference.
                    dialog_text = new String[]{"复制", "取消"};
                    dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
                    dialog.a(new SelectDialog.ActionSheetDialogListener() {
                        @Override
                        public void doitem(int index) {
                            switch (index) {
                                case 1:
                                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setText(entity.h());
                                    break;
                            }
                        }
                    });
                    dialog.show();
                    break;
                case 1:
                    Type img = new TypeToken<Chat_Img>() {
                    }.getType();
                    Chat_Img chat_img = gson.fromJson(entity.h(), img);
                    if (!StringUtil.a(chat_img.original)) {
                        dialog_text = new String[]{"保存图片", "取消"};
                        dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
                        dialog.a(new SelectDialog.ActionSheetDialogListener() {
                            @Override
                            public void doitem(int index) {
                            }
                        });
                        dialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * 点击“看”看房
     *
     * @param index
     */
    private void showSeeHouses(int index) {
        // Parses the row's h() JSON as Chat_OpenHouse and hands its sourceId to ToastUtil.k().
        ChatMessage entity = mData.get(index);
        com.google.gson.Gson mgson = new com.google.gson.Gson();
        Type json = new TypeToken<Chat_OpenHouse>() {
        }.getType();
        if (entity != null && entity instanceof ChatMessage) {
            Chat_OpenHouse chat_openhouse = mgson.fromJson(entity.h(), json);
            ToastUtil.k(ChatActivity.this, chat_openhouse.sourceId);
        }
    }

    /**
     * 显示加号背后的图片和清单UI
     *
     * @param focusView
     */
    final void ShowHidePhotoUI(View focusView) {
        // Flips between the plus panel and the soft keyboard: opening the panel hides the keyboard
        // and closing it forces the keyboard open; focusView supplies the window token and the
        // input target.
        if (isShowPhotoUI) {
            isShowPhotoUI = false;
            llyt_photo.setVisibility(View.GONE);
            isShowKeyBoard = true;
            imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);// 打开键盘
        } else {
            isShowPhotoUI = true;
            llyt_photo.setVisibility(View.VISIBLE);
            isShowKeyBoard = false;
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the existing screen receives a new intent: peer fields are re-read, paging
        // state is reset so LoadData() starts again from page 1, and the draft for the new peer is
        // restored.
        super.onNewIntent(intent);
        if (intent != null) {
            DemandId = intent.getIntExtra("DemandId", -1);
            UserYou = intent.getExtras().getString("UserYou");
            YourName = intent.getExtras().getString("YourName");
            YourHead = intent.getExtras().getString("YourHead");
            userType = intent.getExtras().getInt("UserType");
            UserId = intent.getExtras().getInt("UserId");
            isCustomer = intent.getExtras().getBoolean("isCustomer");
            IsCommunicate = intent.getExtras().getBoolean("IsCommunicate");
        }

        // mData is emptied and the counters zeroed so the new peer's rows do not mix with the old
        // ones; LoadData() then replaces mData with a fresh list.
        mData.clear();
        PageIndex = 1;
        allPage = 0;
        newMessageSize = 0;

        if (!IsCommunicate) {
            llyt_bottom_bar.setVisibility(View.GONE);
        }

        String Message = preferences.a(user.g() + "_" + UserYou, "");
        et_chat_content.setText(Message);
        CharSequence text = et_chat_content.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // Unlike initData(), userType 2 also hides the info button here.
        if (userType == 3 || userType == 4 || userType == 6 || userType == 2) {
            imgbtn_info.setVisibility(View.GONE);
        }
        if (userType == 4 || userType == 6) {
            imgbtn_voice.setVisibility(View.GONE);
        }
        if (UserYou.length() <= 0 && userType != 4 && userType != 6) {
            ToastUtil.b((Context) this, "该用户未注册聊天帐号！");
            this.finish();
        }
        tv_title.setText(YourName);

        LoadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppContext.p holds the open peer while this screen is resumed and is set to "0" in
        // onPause().
        AppContext.p = UserYou;

        // 打开聊天页面取消通知
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(1989);
        // AppContext.l is set by the take-photo click and cleared here at once, so the picked
        // images are processed on one resume only.
        if (AppContext.l) {
            AppContext.l = false;
            getSelectGallery();
            if (imgData.size() > 0) {
                this.img_index = 0;
                uploadimg_count = imgData.size();
                imgmsgData.clear();
                ChatHistoryDao dao = new ChatHistoryDao(this);
                // Each image becomes a pending row whose thumbnail is its UTF-8 URL-encoded local
                // path and whose size comes from BitmapUtil2.c(); original stays empty until the
                // upload returns.
                for (int i = 0; i < uploadimg_count; i++) {
                    ChatMessage mChatMessage = new ChatMessage();
                    mChatMessage.a(user.g());
                    mChatMessage.b(UserYou);
                    mChatMessage.c(YourName);
                    mChatMessage.d(YourHead);
                    mChatMessage.b(1);
                    mChatMessage.c(1);
                    try {
                        Chat_Img chat = new Chat_Img();
                        Logger.d("imgdong", "最初:" + imgData.get(i).g());
                        chat.thumbnail = URLEncoder.encode(imgData.get(i).g(), "utf-8");
                        Logger.d("imgdong", "编码后:" + chat.thumbnail);
                        chat.original = "";
                        int[] arr = BitmapUtil2.c(imgData.get(i).g());
                        chat.thumbnailWidth = arr[0];
                        chat.thumbnailHeight = arr[1];
                        com.google.gson.Gson mgson = new com.google.gson.Gson();
                        String json = mgson.toJson(chat);
                        mChatMessage.e(json);
                        mChatMessage.f(DateUtil.a());
                        mChatMessage.e(4);//未发送
                        mChatMessage.g(userType);
                        mChatMessage.f(UserId);
                        mChatMessage.c(YourName);
                        int newId = dao.a(mChatMessage);
                        mChatMessage.a(newId);
                        mData.add(mChatMessage);
                        imgmsgData.add(mChatMessage);
                        newMessageSize++;
                    } catch (Exception e) {
                        // A failing image is removed and i stepped back so the entry that shifts
                        // into slot i is tried next, keeping imgData and imgmsgData aligned.
                        // Example: three images with the second failing leave two entries in each
                        // list and uploadimg_count 2.
                        imgData.remove(i);
                        uploadimg_count--;
                        i--;
                    }
                }
                // One dao serves the whole loop and dao.a() is called once after it; then the rows
                // are shown and the first upload starts with img_index 0.
                dao.a();
                getData();
                SendImageMsg();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate(): unregisters the receiver, removes the proximity listener with
        // exceptions only logged, and releases the player.
        super.onDestroy();
        unregisterReceiver(chatReceiver);
        try {
            sm.unregisterListener(acceleromererListener, acceleromererSensor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppContext.p = "0";
        // A clip that is still playing is released and replaced with a fresh player, so later code
        // calling mediaPlayer finds an object; a player that is not playing is left as is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            adapter.b();
        }
    }

    /**
     * 加载子项目点击事件
     *
     * @param objects :0 点击事件ID;1 点击事件index；从2开始是数据集合
     */
    @Override
    public void refresh(Object... objects) {
        // Both leading values are parsed through toString(), so Integer and String arguments both
        // work; an id without a case below is ignored.
        int operateID = Integer.parseInt(objects[0].toString());
        int index = Integer.parseInt(objects[1].toString());

        switch (operateID) {
            /**
             * 点击发送失败
             */
            case 990:
                // The status stays 0 when no third value is given or it does not parse.
                int status = 0;
                try {
                    if (objects.length > 2) {
                        status = Integer.parseInt(objects[2].toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.j(this, status);
                break;
            /**
             * 重新发送
             */
            case 997:
                // A retry resets e to 4, redraws, and resends the same object, so the send
                // callback updates this row in place.
                mData.get(index).e(4);
                getData();
                sendMsg(mData.get(index));
                break;
            /**
             * 子项单击
             */
            case 999:
                ItemClickFunction(index);
                break;
            /**
             * 看房
             */
            case 998:
                // Runs only for userType values other than 2, 3, 4 and 6, passing DemandId, UserId
                // and UserYou to ToastUtil.a().
                if (userType != 3 && userType != 4 && userType != 6 && userType != 2) {
                    ToastUtil.a(this, DemandId, UserId, UserYou);
                }
                break;
            /**
             * 子项长按
             */
            case 996:
                ItemLongClickFunction(index);
                break;
            /**
             * 播放或停止需求语音
             */
            case 995:
                // Acts as a toggle: a playing clip is released and replaced with a fresh player,
                // otherwise the row's demand voice starts.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    adapter.b();
                } else {
                    playDemandVoice(index);
                }
                break;
            /**
             * 搜索更多
             */
            case 994:
                searchMore(index);
                break;
            /**
             * 点击看房
             */
            case 993:
                showHouseDetails(index);
                break;
            /**
             * 看、不看
             */
            case 991:
                showSeeHouses(index);
                break;
        }
    }


    
    // 处理音量键、Home键和返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and are consumed; keys
        // without a case go to the superclass.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                ret = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                ret = true;
                break;
            case KeyEvent.KEYCODE_HOME:
                imm.hideSoftInputFromWindow(et_chat_content.getWindowToken(), 0);// 收起键盘
                ret = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // Setting 0 (RECORD_NO) ends the ImgThread loop. Unlike the on-screen back button,
                // this path does not store the draft.
                RECODE_STATE = 0;
                imm.hideSoftInputFromWindow(et_chat_content.getWindowToken(), 0);// 收起键盘
                finish();// 关闭当前的Activity
                ret = true;
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * *保存图片
     */
    public void saveImageToGallery(Bitmap bmp) {
        // A file of the same name is deleted first; the bitmap is written as PNG at quality 100,
        // and the media-scan broadcast below is sent whether or not the write worked.
        String fileName = "pic_" + System.currentTimeMillis() + ".jpg";
        File file = new File(AppContext.t, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            ToastUtil.b((Context) ChatActivity.this, "保存成功！");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.b((Context) ChatActivity.this, "保存失败！");
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.b((Context) ChatActivity.this, "保存失败！");
        }

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + AppContext.t + fileName));
        ChatActivity.this.sendBroadcast(intent);

    }

    /**
     * *显示底部
     */
    private static final int MSG_CHATVIEWSCROLL2BOTTOM = 1;
    /**
     * Scrolls to position mData.size() on the main thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHATVIEWSCROLL2BOTTOM:
                    //滚动到底部
                    lv_chat.setSelection(mData.size());
                    break;
            }
        }
    };

    final void chatViewScroll2Bottom() {
        // Each call queues its own delayed message and earlier ones are not removed, so quick
        // repeated calls scroll more than once.
        mHandler.sendEmptyMessageDelayed(MSG_CHATVIEWSCROLL2BOTTOM, 200);
    }


    /**
     * Appends a broadcast message to the open chat: only an id above 0 whose UserYou extra equals
     * the current peer is loaded by id from ChatHistoryDao, and a null result is skipped.
     */
    class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_chat") || action.equals("action_booking_house")) {
                long id = intent.getExtras().getLong("ChatMsgId");
                String temp_userYou = intent.getExtras().getString("UserYou");
                Logger.a("ChatReceiver", ">>> onReceive id : " + id);
                Logger.a("ChatReceiver", ">>> onReceive temp_userYou : " + temp_userYou);
                Logger.a("ChatReceiver", ">>> onReceive UserYou : " + UserYou);
                if (id > 0 && temp_userYou.equals(UserYou)) {
                    ChatHistoryDao mMessageDao = new ChatHistoryDao(context);
                    ChatMessage mEntity = mMessageDao.a(id, user.g(), UserYou);

                    mMessageDao.a();
                    if (mEntity != null) {
                        // Counted in newMessageSize like sent rows, since the row is added to
                        // mData outside LoadData().
                        newMessageSize++;
                        mData.add(mEntity);
                        getData();
                    }

                }

            }

        }

    }

    /*************************
     * ***************点击输入框弹出键盘时，再次输入触发响应的方法
     *********************/

    private TextWatcher ontextWatch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Non-empty text shows the send button and hides add and voice; empty text reverses that.
        // Clearing the box after a send also passes through here and brings the add and voice
        // buttons back.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                bt_send.setVisibility(View.VISIBLE);
                imgbtn_add.setVisibility(View.GONE);
                imgbtn_voice.setVisibility(View.GONE);
            } else {
                bt_send.setVisibility(View.GONE);
                imgbtn_add.setVisibility(View.VISIBLE);
                imgbtn_voice.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Switches back to text input: with draft text the send button shows and the box
                // takes focus, otherwise the add button shows; then the keyboard is forced open
                // and the list scrolls to the end.
                case R.id.imgbtn_keyboard:// 点击切换语音和键盘
                    llyt_photo.setVisibility(View.GONE);
                    bt_recording.setVisibility(View.GONE);
                    et_chat_content.setVisibility(View.VISIBLE);
                    imgbtn_keyboard.setVisibility(View.GONE);
                    imgbtn_voice.setVisibility(View.VISIBLE);
                    String Message = et_chat_content.getText().toString();
                    if (Message.length() > 0) {
                        bt_send.setVisibility(View.VISIBLE);
                        et_chat_content.requestFocus();
                    } else {
                        imgbtn_add.setVisibility(View.VISIBLE);
                    }
                    // 弹出键盘
                    imm.showSoftInput(et_chat_content, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                    chatViewScroll2Bottom();
                    break;
                case R.id.imgbtn_voice:
                    // Switches to voice input: the keyboard and panel are hidden and only the
                    // record and keyboard buttons stay visible in the bar.
                    if (Build.VERSION.SDK_INT >= 11) {
                        bt_recording.setAlpha(50);
                    }
                    imm.hideSoftInputFromWindow(et_chat_content.getWindowToken(), 0);// 收起键盘
                    llyt_photo.setVisibility(View.GONE);
                    bt_recording.setVisibility(View.VISIBLE);
                    et_chat_content.setVisibility(View.GONE);
                    imgbtn_keyboard.setVisibility(View.VISIBLE);
                    bt_send.setVisibility(View.GONE);
                    imgbtn_add.setVisibility(View.GONE);
                    imgbtn_voice.setVisibility(View.GONE);
                    chatViewScroll2Bottom();
                    break;
                case R.id.imgbtn_add:// 加号弹出图片和清单
                    ShowHidePhotoUI(et_chat_content);
                    chatViewScroll2Bottom();
                    break;
                case R.id.llyt_photos:
                    // Opens the picture picker with index 1.
                    Intent pic_intent = new Intent(ChatActivity.this, SelectPictureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 1);
                    pic_intent.putExtras(bundle);
                    startActivity(pic_intent);
                    break;
                case R.id.llyt_take_photos:
                    // Sets AppContext.l so the next onResume() reads the picked images and sends
                    // them.
                    AppContext.l = true;
                    Intent gintent = new Intent(ChatActivity.this, TakePhotoActivity.class);
                    gintent.putExtra("photos", "take");
                    startActivity(gintent);
                    break;
                case R.id.llyt_house:// 发送房源信息
                    ToastUtil.h((Activity) ChatActivity.this, 1);
                    break;
                case R.id.imgbtn_back:
                    // Drafts are handled only when chatting is allowed. A non-empty YourName
                    // stores the current text under the key. Otherwise the current text is stored, or
                    // preferences.a() is called when the text is empty.
                    if (IsCommunicate) {
                        if (YourName != null && YourName.length() > 0) {
                            preferences.b(user.g() + "_" + UserYou, et_chat_content.getText().toString());
                        } else {
                            if (et_chat_content != null && et_chat_content.getText().length() > 0) {
                                preferences.b(user.g() + "_" + UserYou, et_chat_content.getText().toString());
                            } else {
                                preferences.a();
                            }
                        }
                    }
                    finish();
                    break;
                case R.id.imgbtn_info:
                    // Passes the same five peer extras that this screen reads to ChatInfoActivity.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("UserYou", UserYou);
                    mBundle.putString("YourName", YourName);
                    mBundle.putString("YourHead", YourHead);
                    mBundle.putInt("UserType", userType);
                    mBundle.putInt("UserId", UserId);
                    Intent intent = new Intent(ChatActivity.this, ChatInfoActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    break;
                case R.id.bt_send:
                    String content = et_chat_content.getText().toString();
                    // Any non-empty text is sent as is, including text of only spaces; it follows
                    // the store, show and send path and the box is then cleared.
                    if (content != null && content.length() > 0) {
                        ChatMessage textMessage = new ChatMessage();
                        textMessage.a(user.g());
                        textMessage.b(UserYou);
                        textMessage.c(YourName);
                        textMessage.d(YourHead);
                        textMessage.b(1);
                        textMessage.c(0);// 文字
                        textMessage.e(content);
                        textMessage.f(DateUtil.a());
                        textMessage.e(4);//未发送
                        textMessage.g(userType);
                        textMessage.f(UserId);
                        ChatHistoryDao dao = new ChatHistoryDao(ChatActivity.this);
                        textMessage.a(dao.a(textMessage));
                        dao.a();
                        newMessageSize++;
                        mData.add(textMessage);
                        getData();
                        sendMsg(textMessage);
                        // 清空输入框的内容
                        et_chat_content.setText("");
                        if (Build.VERSION.SDK_INT >= 11) {
                            bt_recording.setAlpha(50);
                        }
                    }

                    break;
            }
        }
    };

    void searchMore(int index) {
        // Parses the row's h() JSON as Chat_Message and passes its link to ToastUtil.b().
        ChatMessage entity = mData.get(index);
        com.google.gson.Gson mgson = new com.google.gson.Gson();
        Type json = new TypeToken<Chat_Message>() {
        }.getType();
        if (entity != null && entity instanceof ChatMessage) {
            Chat_Message chat_message = mgson.fromJson(entity.h(), json);
            ToastUtil.b(ChatActivity.this, chat_message.link);
        }
    }

    /**
     * Replaced before each dialog is shown in ItemLongClickFunction().
     */
    private String[] dialog_text = new String[]{"复制"};

    /**
     * Plays a row's demand voice through a separate temp file under external storage; unlike
     * ItemClickFunction() it has no same-row toggle, does not touch old_index, and never
     * URL-decodes the voice text.
     */
    void playDemandVoice(int index) {
        ChatMessage entity = mData.get(index);
        com.google.gson.Gson mgson = new com.google.gson.Gson();
        String path_out = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dongdongbroker/out_temp.amr";
        Type voice = new TypeToken<Chat_Demand>() {
        }.getType();
        Chat_Demand mChat_Voice = mgson.fromJson(entity.h(), voice);
        FileUtils.a(mChat_Voice.voice, path_out);

        // 防止播放中的语音在更新列表的时候只在一个item上显示“点击停止”
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Whatever is playing is stopped and released, and a new player is created in every
            // case.
            mediaPlayer.stop();
            mediaPlayer.release();
            adapter.b();
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // 数据源
        mediaPlayer = new MediaPlayer();
        if (am.isWiredHeadsetOn()) { // 当插入了有线设备时
            am.setMode(AudioManager.MODE_NORMAL);
            am.setMicrophoneMute(false);
            am.setSpeakerphoneOn(true);
        } else {
            // 启用听筒播放器
            sm.registerListener(acceleromererListener, acceleromererSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // 设置数据源
        try {

            String frileUri = "file://" + path_out;
            File audio = new File(path_out);
            FileInputStream fis = new FileInputStream(audio);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.prepare();
            mediaPlayer.start();

            adapter.a();
            // 设置播放完成监听
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                // 播放完成时调用
                @Override
                public void onCompletion(MediaPlayer arg0) {

                    // Completion again leaves a fresh unprepared player rather than null.
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();

                    adapter.b();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查看房源详情
    void showHouseDetails(int index) {
        // Parses the row's h() JSON as Chat_OpenHouse and hands sourceId, houseSourceUrl and
        // projectName to ToastUtil.a().
        ChatMessage entity = mData.get(index);
        com.google.gson.Gson mgson = new com.google.gson.Gson();
        Type json = new TypeToken<Chat_OpenHouse>() {
        }.getType();
        if (entity != null && entity instanceof ChatMessage) {
            Chat_OpenHouse chat_openhouse = mgson.fromJson(entity.h(), json);
            ToastUtil.a(this, chat_openhouse.sourceId, chat_openhouse.houseSourceUrl, chat_openhouse.projectName);
        }
    }
}
