/*
 * Runs a one-to-one chat screen between the logged-in user and the account held in UserYou,
 * covering text, voice, image and house-listing messages. Each outgoing message follows the same
 * path: it is built with status 4, inserted through ChatHistoryDao to get its id, appended to
 * mData, shown via getData, then handed to PostService as a PostRecord. ChatReceiver turns the
 * later broadcasts into status changes, new incoming rows, voice-download completions or a
 * blacklist dialog. The ChatAdapter rows call back into refresh with numeric codes to play voices,
 * open links and resend. Voice is recorded by holding bt_recording and played through a single
 * MediaPlayer, with a proximity-sensor listener switching between speaker and earpiece.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.dao.ChatAudioDao;
import com.dortavel.db.BlackListStore;
import com.dortavel.dao.ChatHistoryDao;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.model.ChatAudio;
import com.dortavel.model.ChatMessage;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.dortavel.entity.BrokerSourceListEntity;
import com.dortavel.entity.Chat_BookingHouse;
import com.dortavel.entity.Chat_Building;
import com.dortavel.entity.Chat_Demand;
import com.dortavel.entity.Chat_Img;
import com.dortavel.entity.Chat_Message;
import com.dortavel.entity.Chat_OpenHouse;
import com.dortavel.entity.Chat_Voice;
import com.dortavel.util.AudioRecorder;
import com.dortavel.nimim.common.bitmap.BitmapDecoder;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.module.ChatAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.service.DownLoadAudioService;
import com.dortavel.service.PostService;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.ChatAudioRecordMicView;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Screen for one conversation. mData is the only list the adapter shows. Sending, receiving and
 * paging all mutate it and then call getData to push the change to the list view.
 */
@SuppressLint({ "NewApi" })
public class ChatActivity2 extends BaseActivity
{
    private final String TAG = "ChatActivity";
    // 声音状态
    static int MAX_TIME = 60;
    // Minimum length in seconds. On release, a recording with recodeTime below 1 is not sent, and
    // a toast is shown instead.
    static int MIX_TIME = 1;

    // Recording state values held in RECODE_STATE. RECORD_ING is also reused as the message "what"
    // that the timer thread posts to uiHandler.
    static int RECORD_NO = 0; // 不在录音
    static int RECORD_ING = 1; // 正在录音
    static int RECODE_ED = 2; // 完成录音
    static int RECODE_OUTTIME = 3; // 录音超时

    // Static, so every instance of this activity shares it. The touch listener, the timer thread
    // and the back-key handler all read or reset it.
    static int RECODE_STATE = 0; // 录音的状态
    // Seconds recorded so far, in 0.2 steps. The timer thread writes it and the UI thread reads it
    // for the countdown and the minimum-length check.
    static float recodeTime = 0.0f; // 录音的时长
    static int voiceValue = 0; // 录音的音量

    View mMicUIView = null;
    // Swapped for a fresh MediaPlayer after every release in refresh, onPause and the play
    // methods. It becomes null only in onDestroy.
    MediaPlayer mediaPlayer = new MediaPlayer();
    // Set when recording starts. It is cleared while the finger sits above the top edge of the
    // record button, and that decides whether ACTION_UP sends the clip.
    boolean isSendRecord = false;
    boolean isShowKeyBoard = false;
    boolean isShowPhotoUI = false;
    // Counterpart's chat account. It keys the draft text in preferences and every ChatHistoryDao
    // query, and it must match the "UserYou" extra of an incoming broadcast before that message is
    // shown.
    String UserYou = "", YourName = "", YourHead = "";
    int userType = 0;
    int UserId = 0;// 对方ID
    // Backing list for ChatAdapter. LoadData replaces the whole object, while sends and receipts
    // append to its tail, so the newest message is last.
    LinkedList<ChatMessage> mData = new LinkedList<ChatMessage>();
    private ImageButton imgbtn_back, imgbtn_info;
    ImageButton imgbtn_keyboard, imgbtn_voice, imgbtn_add;
    ChatAdapter adapter = null;
    PullToRefreshListView lv_chat;
    LinearLayout llyt_photo;
    private LinearLayout llyt_bottom_bar;
    Button bt_send, bt_recording;
    TextView tv_voice_tip, tv_voice_lasttime;
    ImageView imgv_rec_cancel, imgv_volume;
    ChatAudioRecordMicView arm_volume;
    private FontTextView tv_title;
    AudioRecorder audioRecorder;
    Thread recordThread;
    Handler uiHandler;
    EditText et_chat_content;
    // The house-source message currently being built by sendHouseSource. It is kept as a field, so
    // each call overwrites the previous one.
    ChatMessage entity = null;
    InputMethodManager imm = null;
    ChatReceiver chatReceiver;
    SelectDialog dialog;
    AudioManager am;
    SensorManager sm;
    Sensor acceleromererSensor;
    SensorEventListener acceleromererListener;
    PreferenceStore preferences;

    private LinearLayout llyt_photos, llyt_take_photos, llyt_house;
    // Images returned by PostImageService.findImages, replaced on each getSelectGallery call and
    // read by SendImageMsg.
    private LinkedList<CacheRecord> imgData = new LinkedList<CacheRecord>();
    private LinkedList<ChatMessage> imgmsgData = new LinkedList<ChatMessage>();
    private int uploadimg_count = 0;
    private int img_index = 0;
    private int house_source_index = 0;
    // House sources picked in HouseListActivity, as returned in the "EntityList" extra. They are
    // sent one per successful send broadcast, with house_source_index pointing at the current one.
    private Object[] cobjs;
    boolean bShowViewTip = false;
    // 1-based history page. Each pull-down adds one, and it is put back if the new value would
    // pass allPage.
    int PageIndex = 1;
    int PageSize = 15;
    // Page count, computed in LoadData as ceiling(count / PageSize). It is 0 when there is no
    // history.
    int allPage = 0;
    // Messages appended to mData in this session, whether sent or received. LoadData passes it to
    // loadMessages, and onNewIntent resets it to 0.
    int newMessageSize = 0;
    LinkedList<ChatMessage> temp_chat = new LinkedList<ChatMessage>();
    // -1 means no demand is attached. After a house source is sent successfully, this picks which
    // API request (30 or 45) reports it.
    int DemandId = -1;// 求带看
    // Chooses the PostRecord type used by sendMsg: 3 when true, 1 otherwise.
    private boolean isCustomer = false;// 是否是客户聊天
    // Read with Bundle.getBoolean, which yields false when the extra is absent. Extras without
    // this key therefore hide the input bar.
    private boolean IsCommunicate = true;

    // Message code for mHandler's delayed scroll to the end of the list.
    private static final int MSG_CHATVIEWSCROLL2BOTTOM = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The receiver is registered before initUI, so broadcasts that arrive while data loads are
        // already handled. onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatReceiver = new ChatReceiver();
        IntentFilter filter = new IntentFilter("action_chat");
        filter.addAction("action_booking_house");
        filter.addAction("action_chat_send");
        filter.addAction("action_download_voice");
        filter.addAction("action_black");
        registerReceiver(chatReceiver, filter);
        // Stores unsent draft text under the key "<own phone>_<UserYou>", which initData and
        // onNewIntent read back into the input.
        preferences = new PreferenceStore(getApplicationContext(), "dk_LastTextChat");
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Despite the field name, this asks for the proximity sensor. The listener below is
        // registered only while a voice plays without a wired headset.
        acceleromererSensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        acceleromererListener = new SensorEventListener()
        {
            @Override
            public void onSensorChanged(SensorEvent event)
            {
                // 根据距离传感器切换扬声器和听筒
                int value = (int) event.values[0];
                // Treated as the far case: playback moves to the loudspeaker on STREAM_MUSIC.
                // Anything else falls to the else branch, which routes audio to the earpiece.
                if (value >= 5 || value == Sensor.TYPE_PROXIMITY)
                {
                    try
                    {
                        if (mediaPlayer != null && mediaPlayer.isPlaying())
                        {
                            am.setMode(AudioManager.MODE_NORMAL);
                            am.setMicrophoneMute(false);
                            am.setSpeakerphoneOn(true);
                            // Sets the volume to seven-eighths of the maximum, using integer
                            // division. For example, a maximum of 15 gives 15 - 15/8 = 15 - 1 =
                            // 14.
                            int vol = Math.round(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                                - (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 8));
                            // Saves the position, pauses, applies the new route and volume, then
                            // seeks back and restarts, so the clip resumes where it was instead of
                            // from the start.
                            int mode = mediaPlayer.getCurrentPosition();
                            mediaPlayer.pause();
                            adapter.stopVoiceAnimation();
                            // The flags argument passed to setStreamVolume depends on the running
                            // API level.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                                am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 16);
                            else
                                am.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 1 << 0);
                            mediaPlayer.seekTo(mode);
                            try
                            {
                                mediaPlayer.start();
                                adapter.startVoiceAnimation();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                // Only logs when restarting fails. The player is left paused at
                                // the saved position.
                                Logger.debug("=", "................= " + (mode > 0 ? mode - 30 : 0));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        if (mediaPlayer != null && mediaPlayer.isPlaying())
                        {
                            // Near case: in-call mode with the voice-call stream at its maximum
                            // and the speaker off, so the clip plays through the earpiece.
                            am.setMode(AudioManager.MODE_IN_CALL);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
                                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, am
                                    .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 16);
                            else
                                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, am
                                    .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 1 << 0);
                            am.setSpeakerphoneOn(false);
                            am.setMicrophoneMute(false);
                            am.setMode(AudioManager.MODE_IN_CALL);
                            // Same pause, seek and restart sequence as the far branch, so the
                            // route change keeps the playback position.
                            int position = mediaPlayer.getCurrentPosition();
                            mediaPlayer.pause();
                            adapter.stopVoiceAnimation();
                            mediaPlayer.seekTo(position);
                            try
                            {
                                mediaPlayer.start();
                                adapter.startVoiceAnimation();
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy)
            {
            }
        };
        initUI();
    }

    // Must run before initData, which writes into these views. All buttons share clickListener,
    // which tells them apart by view id.
    void initUI()
    {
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

        mMicUIView = findViewById(R.id.include_rcd);
        arm_volume = (ChatAudioRecordMicView) findViewById(R.id.arm_volume);
        imgv_volume = (ImageView) findViewById(R.id.imgv_volume);
        imgv_rec_cancel = (ImageView) findViewById(R.id.imgv_rec_cancel);

        tv_voice_tip = (TextView) findViewById(R.id.tv_voice_tip);
        tv_voice_lasttime = (TextView) findViewById(R.id.tv_voice_lasttime);

        llyt_photo = (LinearLayout) findViewById(R.id.llyt_photo);
        llyt_photos = (LinearLayout) findViewById(R.id.llyt_photos);
        llyt_take_photos = (LinearLayout) findViewById(R.id.llyt_take_photos);
        llyt_house = (LinearLayout) findViewById(R.id.llyt_house);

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

        // Only pull-down is enabled, and it loads older pages. Load-more at the bottom is off.
        lv_chat.setPullRefreshEnable(true);
        lv_chat.setPullLoadEnable(false);
        lv_chat.setmListViewListener(new PullToRefreshListView.RefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Example: with allPage 3 and PageIndex 3, the index becomes 4, which is greater
                // than 3, so it goes back to 3 and nothing loads.
                PageIndex++;
                if (PageIndex <= allPage)
                {
                    LoadData();
                }
                else
                {
                    PageIndex--;
                }
                // Called on both paths, so the refresh indicator is reset even when there was no
                // older page.
                lv_chat.stopLoadMore();
            }

            @Override
            public void onLoadMore()
            {
            }
        });
        et_chat_content.addTextChangedListener(ontextWatch);
        // Touching the input closes the attachment panel. Returning false lets the EditText still
        // take focus and place the cursor.
        et_chat_content.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                isShowPhotoUI = false;
                llyt_photo.setVisibility(View.GONE);
                return false;
            }
        });
        // Built on the main thread, so the timer thread's messages update the countdown text
        // there.
        uiHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // 录音中刷新剩余时间
                if (msg.what == RECORD_ING)
                {
                    // Example: recodeTime 12.4 gives 60 - 12.4 = 47.6, which shows as 47.
                    tv_voice_lasttime.setText(String.valueOf((int) (MAX_TIME - recodeTime)));
                }
            }
        };
        initData();
    }

    void initData()
    {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The counterpart fields keep their defaults when the intent has no extras. UserYou then
        // stays "" and the check below may close the screen.
        if (getIntent().getExtras() != null)
        {
            DemandId = getIntent().getIntExtra("DemandId", -1);
            UserYou = getIntent().getExtras().getString("UserYou");
            YourName = getIntent().getExtras().getString("YourName");
            YourHead = getIntent().getExtras().getString("YourHead");
            userType = getIntent().getExtras().getInt("UserType");
            UserId = getIntent().getExtras().getInt("UserId");
            Logger.debug("ChatActivityinitData()", UserId);
            isCustomer = getIntent().getExtras().getBoolean("isCustomer");
            IsCommunicate = getIntent().getExtras().getBoolean("IsCommunicate");
        }
        // If UserId is blacklisted, a dialog opens that finishes the activity on confirm or
        // dismiss.
        blackDialogForCheck(UserId);
        if (!IsCommunicate)
            llyt_bottom_bar.setVisibility(View.GONE);
        // 加载草稿数据
        String lastText = preferences.getString(user.getPhone() + "_" + UserYou, "");
        et_chat_content.setText(lastText);
        CharSequence text = et_chat_content.getText();
        if (text instanceof Spannable)
        {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // User types 3, 4 and 6 lose the info button. Types 4 and 6 also lose voice input.
        if (userType == 3 || userType == 4 || userType == 6)
            imgbtn_info.setVisibility(View.GONE);
        if (userType == 4 || userType == 6)
            imgbtn_voice.setVisibility(View.GONE);
        // finish() does not return from this method, so the title and LoadData below still run
        // before the activity closes.
        if (UserYou.length() <= 0 && (userType != 4 && userType != 6))
        {
            ToastUtil.showToast(this, "该用户未注册聊天帐号！");
            ChatActivity2.this.finish();
        }
        tv_title.setText(YourName);
        LoadData();
        // Scans every stored message with this counterpart. Each voice message (type 2) asks for
        // its audio download, and StartDownLoadVoice reuses an existing ChatAudio row where one
        // exists.
        ChatHistoryDao dao = new ChatHistoryDao(getApplicationContext());
        ArrayList<ChatMessage> list = dao.queryMessagesByUser(user.getUserId(), UserYou);
        int len = list.size();
        for (int i = 0; i < len; i++)
        {
            ChatMessage message = list.get(i);
            if (message.getType() == 2)
            {
                Gson gson = new Gson();
                Type type = new TypeToken<Chat_Voice>()
                {
                }.getType();
                Chat_Voice voice = gson.fromJson(message.getContent(), type);
                StartDownLoadVoice(voice.voiceId, message.getId());
            }
        }
        dao.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 is the house picker started from llyt_house.
        if (requestCode == 7 && resultCode == RESULT_OK)
        {
            // 选多套房子发送
            cobjs = (Object[]) data.getSerializableExtra("EntityList");
            // Only the first pick is sent here. The action_chat_send branch of ChatReceiver sends
            // the next one after each success.
            house_source_index = 0;
            BrokerSourceListEntity houseSource = (BrokerSourceListEntity) cobjs[house_source_index];
            if (houseSource != null)
                sendHouseSource(houseSource);
        }
    }

    // Builds a type 3 message whose content is a Chat_Building JSON. It stores the message to get
    // an id, shows it, and queues it for sending.
    private void sendHouseSource(BrokerSourceListEntity entity)
    {
        this.entity = new ChatMessage();
        // Every outgoing message in this class starts with status 4. The send broadcast later
        // changes it to 1 on success or 3 otherwise.
        this.entity.setSource(1);
        this.entity.setType(3);
        this.entity.setReadState(1);
        this.entity.setStatus(4);
        this.entity.setUserYou(UserYou);
        this.entity.setOwnerId(user.getUserId());
        this.entity.setYourName(YourName);
        this.entity.setYourHead(YourHead);

        Chat_Building building = new Chat_Building();
        building.image = entity.getImageUrl();
        building.name = entity.getProjectName();
        building.price = entity.getPrice();
        building.sourceId = entity.getId();
        building.url = entity.getSourceUrl();
        // Combined label. For example, district 5, unit type "2B" and area "89" give "5/2B 89".
        building.address = String.valueOf(entity.getDistrct()) + "/" + entity.getUnitType() + " " + entity.getBuildingArea();
        building.brokerId = user.getUserId();
        building.brokerPhone = user.getPhone();

        Gson gson = new Gson();
        this.entity.setContent(gson.toJson(building));
        ChatHistoryDao db = new ChatHistoryDao(this);
        this.entity.setUserType(userType);
        this.entity.setUserId(UserId);
        this.entity.setTime(DateUtil.getCurrentTime());
        this.entity.setExtra("0");
        // The id from the insert must be set before sendMsg, because only this id goes into the
        // PostRecord.
        int id = db.insertMessage(this.entity);
        db.close();
        this.entity.setId(id);
        newMessageSize += 1;
        mData.add(this.entity);
        getData();
        sendMsg(this.entity);
    }

    /**
     * 获取发送图片
     */
    private void getSelectGallery()
    {
        PostImageService dbHelper = new PostImageService();
        imgData = dbHelper.findImages(1, 0);
    }

    /**
     * 发送图片请求
     */
    private void SendImageMsg()
    {
        if (imgData.size() > 0)
        {
            uploadimg_count = imgData.size();
            imgmsgData.clear();
            ArrayList<ChatMessage> message_list = new ArrayList<ChatMessage>();
            for (int i = 0; i < uploadimg_count; i++)
            {
                ChatMessage imgmsg = new ChatMessage();
                imgmsg.setOwnerId(user.getUserId());
                imgmsg.setUserYou(UserYou);
                imgmsg.setYourName(YourName);
                imgmsg.setYourHead(YourHead);
                imgmsg.setSource(1);
                imgmsg.setType(1);
                try
                {
                    Chat_Img img = new Chat_Img();
                    // The thumbnail starts empty. Only the local original path, URL-encoded as
                    // UTF-8, and its pixel size go into the content.
                    img.thumbnail = ""; // 缩略图
                    img.original = URLEncoder.encode(imgData.get(i).getContent(), "utf-8"); // 原图
                    int[] imgwh = BitmapDecoder.getImageSize(imgData.get(i).getContent());
                    img.thumbnailWidth = imgwh[0];
                    img.thumbnailHeight = imgwh[1];

                    Gson gson = new Gson();
                    imgmsg.setContent(gson.toJson(img));
                    imgmsg.setTime(DateUtil.getCurrentTime());
                    imgmsg.setStatus(4);
                    imgmsg.setUserType(userType);
                    imgmsg.setUserId(UserId);
                    imgmsg.setYourName(YourName);
                    imgmsg.setReadState(1);
                    imgmsg.setExtra("0");
                    mData.add(imgmsg);
                    imgmsgData.add(imgmsg);
                    newMessageSize += 1;
                    message_list.add(imgmsg);
                }
                catch (Exception e)
                {
                }
                // Refreshes the list once per image, so each new message shows as it is added.
                getData();
            }
            ChatHistoryDao db = new ChatHistoryDao(getApplicationContext());
            db.insertAll(message_list);
            db.close();
            // Messages are queued only after insertAll returns, so PostService finds their rows.
            for (int i = 0; i < message_list.size(); i++)
            {
                sendMsg(message_list.get(i));
            }
        }
    }

    // Reads the total count, derives allPage and replaces mData with the requested page window. On
    // any exception it keeps the old mData and still refreshes the view.
    private void LoadData()
    {
        try
        {
            int size = 0;
            ChatHistoryDao dao = new ChatHistoryDao(this);
            size = dao.countMessages(user.getUserId(), UserYou);
            // Ceiling division. For example, 31 messages with PageSize 15 gives (31 + 14) / 15 = 3
            // pages, and 0 messages gives 0 pages.
            allPage = (size + PageSize - 1) / PageSize;
            mData = dao.loadMessages(user.getUserId(), UserYou, PageIndex, PageSize, size, newMessageSize);
            dao.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        getData();
    }

    // Creates the adapter on first use. Later calls hand over the current mData, which is needed
    // because LoadData swaps in a new list object, and then notify.
    public void getData()
    {
        if (adapter == null)
        {
            adapter = new ChatAdapter(this, mData);
            lv_chat.setAdapter(adapter);
        }
        else
        {
            adapter.setData(mData);
            adapter.notifyDataSetChanged();
        }
        // Passing mData.size() targets the end of the list, which keeps the newest message in view
        // after every refresh.
        lv_chat.setSelectionFromTop(mData.size(), 0);
    }

    // Queues the message for PostService. Only the message id travels, inside a PostRecord whose
    // type tells the service which kind of recipient it is for.
    final void sendMsg(ChatMessage entity)
    {
        if (isCustomer)
            sendToCustomer(entity);
        else
            sendToUser(entity);
    }

    public void sendToCustomer(ChatMessage entity)
    {
        PostQuery postDao = new PostQuery();
        PostRecord postRecord = new PostRecord();
        postRecord.setMessageId(String.valueOf(entity.getId()));
        postRecord.setType(3);
        // The new PostRecord row id is narrowed to int and is the only extra the service receives.
        int serviceId = (int) postDao.insertRow(postRecord);
        Intent intent = new Intent();
        intent.setClass(this, PostService.class);
        intent.putExtra("serviceId", serviceId);
        startService(intent);
    }

    public void sendToUser(ChatMessage entity)
    {
        PostQuery postDao = new PostQuery();
        PostRecord postRecord = new PostRecord();
        postRecord.setMessageId(String.valueOf(entity.getId()));
        postRecord.setType(1);
        int serviceId = (int) postDao.insertRow(postRecord);
        Intent intent = new Intent();
        intent.setClass(this, PostService.class);
        intent.putExtra("serviceId", serviceId);
        startService(intent);
    }

    // Toggles the attachment panel against the soft keyboard: showing one hides the other, and
    // isShowKeyBoard records which one is up.
    final void ShowHidePhotoUI(View v)
    {
        if (isShowPhotoUI)
        {
            isShowPhotoUI = false;
            llyt_photo.setVisibility(View.GONE);
            isShowKeyBoard = true;
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
        else
        {
            isShowPhotoUI = true;
            llyt_photo.setVisibility(View.VISIBLE);
            isShowKeyBoard = false;
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private TextWatcher ontextWatch = new TextWatcher()
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // An empty input shows the add button, and any text shows the send button instead.
            // Clearing the input after a send therefore brings the add button back.
            if (et_chat_content.getText().toString().equals(""))
            {
                bt_send.setVisibility(View.GONE);
                imgbtn_add.setVisibility(View.VISIBLE);
            }
            else
            {
                imgbtn_add.setVisibility(View.GONE);
                bt_send.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                // Each edit, including the programmatic clear after sending, schedules a scroll to
                // the bottom.
                chatViewScroll2Bottom();
            }
            catch (Exception ex)
            {
            }
        }

    };

    // Reloads the screen for whichever counterpart the new intent names. Paging state is reset and
    // history is reloaded from page 1.
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // 如果跳转过来则进行界面刷新
        if (intent != null)
        {
            DemandId = intent.getIntExtra("DemandId", -1);
            UserYou = intent.getExtras().getString("UserYou");
            YourName = intent.getExtras().getString("YourName");
            YourHead = intent.getExtras().getString("YourHead");
            userType = intent.getExtras().getInt("UserType");
            UserId = intent.getExtras().getInt("UserId");
            isCustomer = intent.getExtras().getBoolean("isCustomer");
            IsCommunicate = intent.getExtras().getBoolean("IsCommunicate");
        }

        // Resets paging so LoadData starts again from page 1 with no session messages counted.
        mData.clear();
        PageIndex = 1;
        allPage = 0;
        newMessageSize = 0;
        if (!IsCommunicate)
            llyt_bottom_bar.setVisibility(View.GONE);
        String lastText = preferences.getString(user.getPhone() + "_" + UserYou, "");
        et_chat_content.setText(lastText);
        CharSequence text = et_chat_content.getText();
        if (text instanceof Spannable)
        {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        if (userType == 3 || userType == 4 || userType == 6 || userType == 2)
            imgbtn_info.setVisibility(View.GONE);
        if (userType == 4 || userType == 6)
            imgbtn_voice.setVisibility(View.GONE);
        if (UserYou.length() <= 0 && (userType != 4 && userType != 6))
        {
            ToastUtil.showToast(this, "该用户未注册聊天帐号！");
            ChatActivity2.this.finish();
        }
        tv_title.setText(YourName);
        LoadData();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        blackDialogForCheck(UserId);
        // Records which counterpart is open. onPause sets it back to "0".
        AppContext.currentlyChatUser = UserYou;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under id 1989.
        notificationManager.cancel(1989);

        // The flag is cleared before sending, so a later resume does not send the same gallery
        // selection again.
        if (AppContext.isSendImage)
        {
            AppContext.isSendImage = false;
            getSelectGallery();
            SendImageMsg();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Matches the registerReceiver in onCreate. The sensor listener may not be registered, so
        // its removal is wrapped in try.
        unregisterReceiver(chatReceiver);
        try
        {
            sm.unregisterListener(acceleromererListener, acceleromererSensor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Leaving the screen stops any playing voice. The player is released and replaced, so
        // later taps still have a usable instance.
        AppContext.currentlyChatUser = "0";
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            adapter.stopVoiceAnimation();
        }
    }

    // Entry point for ChatAdapter row actions. args[0] is the action code and args[1] the row
    // position in mData, and both are parsed from their string form.
    @Override
    public void refresh(Object...args)
    {
        // This local TAG hides the class field of the same name inside this method.
        int TAG = Integer.parseInt(args[0].toString());
        int position = Integer.parseInt(args[1].toString());
        switch (TAG)
        {
        // The same tap toggles: it stops whatever is playing, and otherwise plays the demand voice
        // at this position.
        case 995:
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                adapter.stopVoiceAnimation();
            }
            else
            {
                playDemandVoice(position);
            }
            break;
        case 994:
            searchMore(position);
            break;
        // Resend: the row goes back to status 4 and is queued again with the same id.
        case 997:
            mData.get(position).setStatus(4);
            getData();
            sendMsg(mData.get(position));
            break;
        case 999:
            ItemClickFunction(position);
            break;
        case 996:
            ItemLongClickFunction(position);
            break;
        // args[2] is optional. When it is absent or not a number, contentid stays 0.
        case 990:
            int contentid = 0;
            try
            {
                if (args.length > 2)
                    contentid = Integer.parseInt(args[2].toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            ActivityNavigator.startMyLookHouse(this, contentid);
            break;
        case 998:
            // This excludes the same user types that lose the info button.
            if (userType != 3 && userType != 4 && userType != 6 && userType != 2)
            {
                ActivityNavigator.startSeeHouses(this, DemandId, 0);
            }
            break;
        case 991:
            showSeeHouses(position);
            break;
        case 993:
            showHouseDetails(position);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;
        switch (keyCode)
        {
        // Hides the soft keyboard and consumes the key.
        case KeyEvent.KEYCODE_HOME:
            imm.hideSoftInputFromWindow(et_chat_content.getWindowToken(), 0);
            result = true;
            break;
        case KeyEvent.KEYCODE_BACK:
            // Resetting the shared recording state also ends the timer thread's loop, which runs
            // only while the state is RECORD_ING.
            RECODE_STATE = RECORD_NO;
            imm.hideSoftInputFromWindow(et_chat_content.getWindowToken(), 0);
            this.finish();
            result = true;
            break;
        case KeyEvent.KEYCODE_VOLUME_UP:
            AudioManager audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Volume keys are consumed here and always adjust STREAM_MUSIC, whatever audio route
            // is active.
            audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 5);
            result = true;
            break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            AudioManager audiomanager1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audiomanager1.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 5);
            result = true;
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }

        return result;
    }

    /**
     * 接收消息广播
     */
    class ChatReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("action_chat") || action.equals("action_booking_house"))
            {
                try
                {
                    // A missing extra or a null UserYou throws inside this try, so the broadcast
                    // is only logged.
                    int id = intent.getExtras().getInt("ChatMsgId");
                    String temp_userYou = intent.getExtras().getString("UserYou");
                    Logger.info("ZZP", ">>> onReceive id : " + id);
                    Logger.info("ZZP", ">>> onReceive temp_userYou : "
                        + temp_userYou);
                    Logger.info("ZZP", ">>> onReceive UserYou : " + UserYou);
                    if (id > 0)
                    {
                        // Messages for other counterparts are ignored. This screen shows only the
                        // conversation with UserYou.
                        if (temp_userYou.equals(UserYou))// 只刷新我和对方的聊天界面
                        {
                            ChatHistoryDao dao = new ChatHistoryDao(context);
                            ChatMessage msg = dao.getMessageByIdForUser(id, user.getUserId(),
                                UserYou);
                            dao.close();
                            if (msg != null)
                            {
                                newMessageSize += 1;
                                mData.add(msg);
                                getData();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (action.equals("action_chat_send"))
            {
                int _id = intent.getExtras().getInt("ChatID");
                int status = intent.getExtras().getInt("Status");
                // Searches from the tail, because recent sends sit at the end of mData. It handles
                // only the first row with this id and then breaks.
                for (int i = mData.size() - 1; i >= 0; i--)
                {
                    ChatMessage entity = mData.get(i);
                    if (entity.getId() != _id)
                        continue;
                    // A status of 1 marks success. Any other value marks the row with 3, which the
                    // resend code 997 later turns back to 4.
                    if (status == 1)
                    {
                        mData.get(i).setStatus(1);
                        switch (entity.getType())
                        {
                        case 1:
                            // 如果是图片答复，则刷新图片数据
                            ChatHistoryDao dao = new ChatHistoryDao(getApplicationContext());
                            ChatMessage message = dao.findById(_id);
                            mData.get(i).setContent(message.getContent());
                            dao.close();
                            break;
                        case 3:
                            if (!isCustomer)
                            {
                                // Without a demand, request 30 reports the sent source with the
                                // owner's id. With a demand, request 45 reports it together with
                                // DemandId. Both responses are ignored.
                                if (DemandId == -1)
                                {
                                    try
                                    {
                                        HashMap<String, Object> paras = new HashMap<String, Object>();
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<Chat_Building>()
                                        {
                                        }.getType();
                                        Chat_Building house = gson.fromJson(
                                            entity
                                                .getContent(), type);
                                        paras.put("SourceId", house.sourceId);
                                        Logger.debug("ChatActivityRECOMMENDSOURCE",
                                            house.sourceId);
                                        paras.put("UserId",
                                            entity.getOwnerId());
                                        Logger.debug("ChatActivityRECOMMENDSOURCE",
                                            entity
                                                .getOwnerId());
                                        ApiClient.request(getApplicationContext(),
                                            30,
                                            paras,
                                            new RequestListener()
                                            {
                                                @Override
                                                public void onComplete(String requestResult, int ViaoCode)
                                                {
                                                }

                                                @Override
                                                public void onException(BaseException e, int ViaoCode)
                                                {
                                                }

                                                @Override
                                                public void onCancel()
                                                {
                                                }
                                            }, false);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                                else
                                {
                                    try
                                    {
                                        HashMap<String, Object> paras = new HashMap<String, Object>();
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<Chat_Building>()
                                        {
                                        }.getType();
                                        Chat_Building house = gson.fromJson(
                                            entity
                                                .getContent(), type);
                                        paras.put("DemandId", DemandId);
                                        Logger.debug("ChatActivityRECOMMENDSOURCE",
                                            DemandId);
                                        paras.put("SourceId", house.sourceId);
                                        Logger.debug("ChatActivityRECOMMENDSOURCE",
                                            house.sourceId);
                                        ApiClient.request(getApplicationContext(),
                                            45,
                                            paras,
                                            new RequestListener()
                                            {
                                                @Override
                                                public void onComplete(String requestResult, int ViaoCode)
                                                {
                                                }

                                                @Override
                                                public void onException(BaseException e, int ViaoCode)
                                                {
                                                }

                                                @Override
                                                public void onCancel()
                                                {
                                                }
                                            }, false);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }
                            // Advances the multi-house chain on every successful type 3 send. For
                            // example, with 3 picks, index 0 is sent from onActivityResult, then 1
                            // and 2 follow, and at index 2 the test 2 < 2 fails and the chain
                            // stops.
                            if (cobjs != null && house_source_index < cobjs.length - 1)
                            {
                                house_source_index += 1;
                                BrokerSourceListEntity houseSource = (BrokerSourceListEntity) cobjs[house_source_index];
                                if (houseSource != null)
                                    sendHouseSource(houseSource);
                            }
                            break;
                        case 14:
                            // For a type 14 message, a successful send passes the booking's
                            // sourceId on to SeeHousesActivity.SendSystemMsg.
                            Gson gson = new Gson();
                            Type type = new TypeToken<Chat_BookingHouse>()
                            {
                            }.getType();
                            Chat_BookingHouse backhouse = gson
                                .fromJson(entity
                                    .getContent(), type);
                            SeeHousesActivity.SendSystemMsg(ChatActivity2.this, backhouse.sourceId);
                            break;
                        }
                    }
                    else
                    {
                        mData.get(i).setStatus(3);
                    }
                    break;
                }
                // Runs even when no row matched, so the list is always redrawn.
                getData();
            }
            else if (action.equals("action_download_voice"))
            {
                int _id = intent.getExtras().getInt("ChatID");
                // Marks the voice row whose audio finished downloading. Status 1 makes
                // playChatVoice look up the local file instead of asking for the download again.
                for (int i = mData.size() - 1; i >= 0; i--)
                {
                    ChatMessage entity = mData.get(i);
                    if (entity.getId() == _id)
                    {
                        mData.get(i).setStatus(1);
                        break;
                    }
                }
                getData();
            }
            else if (action.equals("action_black"))
            {
                // Shows the server's message in the same dialog used for blacklisted users, which
                // closes the screen.
                String error = intent.getStringExtra("ERROR_MSG");
                blackDialogForCheck(error);
            }
        }
    }

    // Writes the bitmap to a file in AppContext.IMAGE_DIR named after the current time in
    // milliseconds, then asks the media scanner to index it. The bitmap is recycled in finally, so
    // callers must not use it afterwards.
    public void saveImageToGallery(Bitmap bmp)
    {
        String filename = "pic_" + System.currentTimeMillis() + ".jpg";
        File file = new File(AppContext.IMAGE_DIR, filename);
        // A file of the same name, which is possible only within the same millisecond, is deleted
        // before writing.
        if (file.exists())
        {
            file.delete();
        }

        try
        {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            ToastUtil.showToast(this, "保存成功！");
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            ToastUtil.showToast(this, "保存失败！");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ToastUtil.showToast(this, "保存失败！");
        }
        finally
        {
            if (bmp != null)
            {
                bmp.recycle();
            }
        }
        // 发广播通知系统图库刷新文件
        Uri fileUri = Uri.parse("file://" + AppContext.IMAGE_DIR
            + filename);
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
    }

    // Defers the scroll by 200 ms. mHandler then reads mData.size() at that moment, so rows added
    // meanwhile are included.
    final void chatViewScroll2Bottom()
    {
        mHandler.sendEmptyMessageDelayed(MSG_CHATVIEWSCROLL2BOTTOM, 200);
    }

    Runnable ImgThread = new Runnable()
    {
        @Override
        public void run()
        {
        }
    };
    private int old_index = -1;
    // Created at field initialisation on the main thread, so delayed scroll messages run there.
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case MSG_CHATVIEWSCROLL2BOTTOM:
                lv_chat.setSelectionFromTop(mData.size(), 0);
                break;
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.imgbtn_info:
                if (userType != 3 && userType != 4 && userType != 6 && userType != 2)
                    ActivityNavigator.startSeeHouses(ChatActivity2.this, DemandId, 0);
                break;
            // An empty input sends nothing. Otherwise the message is stored, shown and queued in
            // the same order as the other sends.
            case R.id.bt_send: // 发送按钮事件
                {
                    String contString = et_chat_content.getText().toString();
                    if (contString.length() > 0)
                    {
                        ChatMessage textMessage = new ChatMessage();
                        textMessage.setOwnerId(user.getUserId());
                        textMessage.setUserYou(UserYou);
                        textMessage.setYourName(YourName);
                        textMessage.setYourHead(YourHead);
                        textMessage.setSource(1);
                        textMessage.setReadState(1);
                        textMessage.setStatus(4);
                        textMessage.setContent(contString);
                        textMessage.setUserType(userType);
                        textMessage.setUserId(UserId);
                        textMessage.setTime(DateUtil.getCurrentTime());
                        textMessage.setExtra("0");
                        ChatHistoryDao db = new ChatHistoryDao(getApplicationContext());
                        int id = db.insertMessage(textMessage);
                        textMessage.setId(id);
                        db.close();
                        newMessageSize += 1;
                        mData.add(textMessage);
                        // The input is cleared after the message is built, which makes the text
                        // watcher swap the send button back to the add button.
                        et_chat_content.setText("");
                        getData();
                        sendMsg(textMessage);
                    }
                    break;
                }
            // Switches to hold-to-talk: the record button replaces the text box, and both the
            // attachment panel and the keyboard close.
            case R.id.imgbtn_voice: // 播音图标
                bt_recording.setVisibility(View.VISIBLE);
                et_chat_content.setVisibility(View.GONE);
                imgbtn_voice.setVisibility(View.GONE);
                imgbtn_keyboard.setVisibility(View.VISIBLE);
                if (isShowPhotoUI)
                {
                    isShowPhotoUI = false;
                    llyt_photo.setVisibility(View.GONE);
                }
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            // Switches back to the text box. The keyboard is not opened here.
            case R.id.imgbtn_keyboard: // 键盘图标
                bt_recording.setVisibility(View.GONE);
                et_chat_content.setVisibility(View.VISIBLE);
                imgbtn_voice.setVisibility(View.VISIBLE);
                imgbtn_keyboard.setVisibility(View.GONE);
                break;
            case R.id.imgbtn_add: // 加号图标
                ShowHidePhotoUI(v);
                break;
            case R.id.llyt_photos: // 相册选择
                // Opens the photo picker. onResume sends any picked images when
                // AppContext.isSendImage is set.
                ActivityNavigator.startRecentlyPhoto(ChatActivity2.this, 1, 5, 0);
                imgbtn_add.setVisibility(View.VISIBLE);
                bt_send.setVisibility(View.GONE);
                break;
            case R.id.llyt_take_photos: // 拍照
                startActivity(new Intent(ChatActivity2.this, CameraActivity.class));
                break;
            case R.id.llyt_house: // 发送房源
                // Only user types outside 2, 3, 4 and 6 may send house sources. The result returns
                // under request code 7.
                if (userType != 3 && userType != 4 && userType != 6 && userType != 2)
                {
                    Intent intentHouse = new Intent(ChatActivity2.this, HouseListActivity.class);
                    intentHouse.putExtra("ChoosePop", 1);
                    startActivityForResult(intentHouse, 7);
                    isShowPhotoUI = false;
                }
                break;
            }
        }
    };
    private String[] dialog_text = { "复制" };

    // Hold-to-talk on bt_recording. Press starts the recorder and the countdown, moving above the
    // button arms cancel, and release stops the recorder and, unless cancelled or too short, sends
    // a type 2 message.
    private View.OnTouchListener ontouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // A second press while already recording is ignored.
                if (RECODE_STATE != RECORD_ING)
                {
                    audioRecorder = new AudioRecorder("VoiceTemp");
                    try
                    {
                        imgv_volume.setVisibility(View.VISIBLE);
                        imgv_rec_cancel.setVisibility(View.GONE);
                        // If start() throws, the catch skips the rest of the block, so the state
                        // stays out of RECORD_ING and the mic overlay stays hidden.
                        audioRecorder.start();
                        recodeTime = 0.0f;
                        isSendRecord = true;
                        // Set before the timer thread starts, because its loop runs only while the
                        // state is RECORD_ING.
                        RECODE_STATE = RECORD_ING;
                        bt_recording.setText("松开  结束");
                        tv_voice_tip.setText("上滑取消");
                        mMicUIView.setVisibility(View.VISIBLE);
                        tv_voice_lasttime.setText("" + MAX_TIME);
                        // 录音计时
                        recordThread = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Ticks every 200 ms, adding 0.2 s each time, so 60 s takes about
                                // 300 ticks. The loop ends when the state changes or the limit is
                                // reached. The recorder itself is stopped only by ACTION_UP or
                                // ACTION_CANCEL.
                                while (RECODE_STATE == RECORD_ING && recodeTime < MAX_TIME)
                                {
                                    try
                                    {
                                        Thread.sleep(200);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        return;
                                    }
                                    recodeTime += 0.2f;
                                    uiHandler.sendEmptyMessage(RECORD_ING);
                                }
                            }
                        });
                        recordThread.start();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (RECODE_STATE == RECORD_ING) // 手指移出按钮上方则取消发送
                {
                    // getY is relative to the button, so a negative value means the finger is
                    // above its top edge. For example, y = -10 gives isSendRecord false, and the
                    // cancel icon appears.
                    isSendRecord = event.getY() >= 0;
                    imgv_rec_cancel.setVisibility(isSendRecord ? View.GONE : View.VISIBLE);
                    imgv_volume.setVisibility(isSendRecord ? View.VISIBLE : View.GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                bt_recording.setText("按住说话");
                if (RECODE_STATE == RECORD_ING)
                {
                    RECODE_STATE = RECODE_ED;
                    mMicUIView.setVisibility(View.GONE);
                    try
                    {
                        // The recorder is stopped even for a cancelled or too-short clip, but the
                        // message is not built.
                        audioRecorder.stop();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (!isSendRecord)
                        break;
                    // Example: a 0.8 s hold gives recodeTime 0.8, which is below 1, so a toast is
                    // shown and nothing is sent.
                    if (recodeTime < MIX_TIME)
                    {
                        ToastUtil.showToast(ChatActivity2.this, "录音时间过短");
                        break;
                    }
                    isSendRecord = false;
                    ChatMessage voiceMessage = new ChatMessage();
                    voiceMessage.setOwnerId(user.getUserId());
                    voiceMessage.setUserYou(UserYou);
                    voiceMessage.setYourName(YourName);
                    voiceMessage.setYourHead(YourHead);
                    voiceMessage.setSource(1);
                    voiceMessage.setType(2);
                    voiceMessage.setReadState(1);
                    voiceMessage.setStatus(4);
                    Chat_Voice voice = new Chat_Voice();
                    voice.voice = audioRecorder.getFilePath();
                    // The length is stored as whole seconds in a string. For example, 7.8 s
                    // becomes "7".
                    voice.length = (int) recodeTime + "";
                    voiceMessage.setContent(new Gson().toJson(voice));
                    voiceMessage.setUserId(UserId);
                    voiceMessage.setUserType(userType);
                    voiceMessage.setTime(DateUtil.getCurrentTime());
                    voiceMessage.setExtra("0");
                    ChatHistoryDao db = new ChatHistoryDao(getApplicationContext());
                    int id = db.insertMessage(voiceMessage);
                    voiceMessage.setId(id);
                    db.close();
                    newMessageSize += 1;
                    mData.add(voiceMessage);
                    getData();
                    sendMsg(voiceMessage);
                }
                break;
            }
            // Returning false leaves the button's normal touch handling in place.
            return false;
        }
    };

    // Plays the voice from the Chat_Demand content at position i. The file is copied to a fixed
    // temp path first and played from there.
    void playDemandVoice(int i)
    {
        ChatMessage entity = mData.get(i);
        Gson gson = new Gson();
        String out_audio = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dongdongbroker/out_temp.amr";
        Type type = new TypeToken<Chat_Demand>()
        {
        }.getType();
        Chat_Demand voice = gson.fromJson(entity.getContent(), type);
        FileUtils.copyFile(voice.voice, out_audio);

        // Any current playback is stopped and released before a new player is created, so only one
        // clip plays at a time.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            adapter.stopVoiceAnimation();
        }
        else if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        // With a wired headset, audio stays on the normal route. Without one, the proximity
        // listener switches routes while the clip plays.
        if (am.isWiredHeadsetOn()) // 带耳机
        {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setMicrophoneMute(false);
            am.setSpeakerphoneOn(true);
        }
        else
        {
            sm.registerListener(acceleromererListener, acceleromererSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        try
        {
            String Geturl = "file://" + out_audio;
            File file = new File(out_audio);
            FileInputStream fis = new FileInputStream(file);
            // The player is handed the file descriptor, and the stream is closed once
            // setDataSource returns.
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            adapter.startVoiceAnimation();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    adapter.stopVoiceAnimation();
                    // The proximity listener is removed when the clip ends. It is registered again
                    // only on the next playback without a headset.
                    sm.unregisterListener(acceleromererListener, acceleromererSensor);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Opens the Link field of the row's Chat_Message content in the browser.
    void searchMore(int position)
    {
        final ChatMessage entity = mData.get(position);
        Gson gson = new Gson();
        Type type = new TypeToken<Chat_Message>()
        {
        }.getType();
        if (entity != null && entity instanceof ChatMessage)
        {
            Chat_Message html = gson.fromJson(entity.getContent(), type);
            ActivityNavigator.startBrowser(this, html.Link);
        }
    }

    // Opens house details using the row's Chat_OpenHouse content.
    void showHouseDetails(int position)
    {
        final ChatMessage entity = mData.get(position);
        Gson gson = new Gson();
        Type type = new TypeToken<Chat_OpenHouse>()
        {
        }.getType();
        if (entity != null && entity instanceof ChatMessage)
        {
            Chat_OpenHouse openhouse = gson.fromJson(entity.getContent(), type);
            ActivityNavigator.startHouseDetails(this, openhouse.houseSourceUrl, openhouse.sourceId,
                openhouse.projectName, 0, 0);

        }
    }

    // Resolves a local audio path for a type 2 message and may start a download instead of
    // playing. It marks an unread clip as read, copies the file to a temp path and plays it
    // through the same player and routing as playDemandVoice.
    private void playChatVoice(ChatMessage entity, int position)
    {
        Gson gson = new Gson();

        Type type = new TypeToken<Chat_Voice>()
        {
        }.getType();
        Chat_Voice voice = gson.fromJson(entity.getContent(), type);
        // 加载本地音频文件
        if (StringUtil.isEmpty(voice.voice))
        {
            // 获取音频
            if (entity.getStatus() == 0)
            {
                ToastUtil.showToast(getApplicationContext(), "未下载");
                StartDownLoadVoice(voice.voiceId, entity.getId());
                return;
            }
            else
            {
                // 查找本地文件
                ChatAudioDao audioDao = new ChatAudioDao(
                    getApplicationContext());
                // Otherwise the ChatAudio row for this voiceId supplies the file path that
                // DownLoadAudioService has filled in. An empty path requests the download again.
                ChatAudio audio = audioDao
                    .getAudio(voice.voiceId);
                audioDao.close();
                if (StringUtil.isEmpty(audio.getFilePath()))
                {
                    // 未下载
                    ToastUtil.showToast(getApplicationContext(),
                        "未下载");
                    StartDownLoadVoice(voice.voiceId, entity.getId());
                    return;
                }
                else
                {
                    voice.voice = audio.getFilePath();
                }
            }
        }
        else
        {
            // For kind 2 the path is URL-encoded here. Every path is URL-decoded before the copy
            // below.
            if (entity.getKind() == 2)
                try
                {
                    voice.voice = URLEncoder.encode(voice.voice, "utf-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

        }
        // Read state 2 becomes 1, with status 1, both in memory and in the stored row, so it is
        // updated once.
        if (entity.getReadState() == 2)
        {
            mData.get(position).setReadState(1);
            mData.get(position).setStatus(1);
            adapter.notifyDataSetChanged();
            ChatHistoryDao db = new ChatHistoryDao(this);
            db.updateMessage(mData.get(position));
            db.close();
        }
        // The temp copy for chat voices goes to a different directory from the one playDemandVoice
        // uses.
        String out_audio = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dongdong/out_temp.amr";
        try
        {
            FileUtils.copyFile(URLDecoder.decode(voice.voice, "utf-8"), out_audio);
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            adapter.stopVoiceAnimation();
        }
        else if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        if (am.isWiredHeadsetOn()) // 带耳机
        {
            am.setMode(AudioManager.MODE_NORMAL); // 外放扬声器
            am.setMicrophoneMute(false);
            am.setSpeakerphoneOn(true);
        }
        else
        // 不接耳机
        {
            sm.registerListener(acceleromererListener, acceleromererSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        try
        {
            String Geturl = "file://" + out_audio;
            File file = new File(out_audio);
            FileInputStream fis = new FileInputStream(file);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            adapter.startVoiceAnimation();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {

                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    adapter.stopVoiceAnimation();
                    sm.unregisterListener(acceleromererListener, acceleromererSensor);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Row tap: type 1 opens the image viewer with the thumbnail and original, type 2 plays the
    // voice, and other types do nothing.
    private void ItemClickFunction(int position)
    {
        ChatMessage entity = mData.get(position);
        final Gson gson = new Gson();
        if (entity != null && entity instanceof ChatMessage)
        {
            switch (entity.getType())
            {
            case 1:
                Type type = new TypeToken<Chat_Img>()
                {
                }.getType();
                Chat_Img img = gson.fromJson(entity.getContent(), type);
                // 显示大图
                ActivityNavigator.startImageShow(this, 0, new String[] { img.thumbnail }, new String[] { img.original }, 0);
                break;
            case 2:
                playChatVoice(entity, position);
                break;
            default:
                break;
            }

        }
    }

    // Row long-press: text rows (type 0) offer copying to the clipboard. Image rows whose original
    // is non-empty get a two-item dialog in which each choice dismisses it.
    private void ItemLongClickFunction(final int position)
    {
        final ChatMessage entity = mData.get(position);
        Gson gson = new Gson();
        if (entity != null && entity instanceof ChatMessage)
        {
            switch (entity.getType())
            {
            case 0:
                // Overwrites the field's default one-item array with two items each time.
                dialog_text = new String[] { "复制", "取消" };
                dialog = new SelectDialog(this, dialog_text,
                    R.style.notitle_dialog);
                dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener()
                {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void selectItem(int which)
                    {
                        switch (which)
                        {
                        case 0:
                            // 复制
                            dialog.dismiss();
                            // Uses the android.text ClipboardManager, which the deprecation
                            // warning on this method refers to.
                            ClipboardManager cmb = (ClipboardManager) ChatActivity2.this.getSystemService(CLIPBOARD_SERVICE);
                            cmb.setText(entity.getContent()); // 设置复制文本
                            ToastUtil.showToast(getApplicationContext(), "复制成功");
                            break;
                        case 1:
                            // 取消
                            dialog.dismiss();
                            break;
                        }
                    }
                });
                dialog.show();
                break;
            case 1:
                Type type = new TypeToken<Chat_Img>()
                {
                }.getType();
                final Chat_Img image = gson.fromJson(entity.getContent(), type);
                if (!StringUtil.isEmpty(image.original))
                {
                    dialog_text = new String[] { "保存图片", "取消" };
                    dialog = new SelectDialog(this, dialog_text,
                        R.style.notitle_dialog);
                    dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener()
                    {
                        @Override
                        public void selectItem(int which)
                        {
                            switch (which)
                            {
                            case 0:
                                dialog.dismiss();
                                break;
                            case 1:
                                dialog.dismiss();
                                break;
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
            }
        }
    }

    // Finds or creates the ChatAudio row for voiceId, then starts DownLoadAudioService with that
    // row's id. A new row starts with an empty file path.
    private void StartDownLoadVoice(int voiceId, int chatId)
    {
        ChatAudioDao audioDao = new ChatAudioDao(getApplicationContext());
        ChatAudio audio = audioDao.getAudio(voiceId);
        // An existing row is reused, so repeated calls for the same voice do not create
        // duplicates. The service is still started each time.
        if (audio == null)
        {
            audio = new ChatAudio();
            audio.setChatMsgId(chatId);
            audio.setFilePath(""); // 默认
            audio.setVoiceId(voiceId);
            audio.setUserYou(UserYou);
            int id = audioDao.insert(audio);
            audio.setId(id);
        }
        audioDao.close();
        Intent service = new Intent();
        service.setClass(this, DownLoadAudioService.class);
        service.putExtra("ChatAudioId", audio.getId());
        startService(service);
    }

    // Opens the see-houses screen for the sourceId in the row's Chat_OpenHouse content.
    private void showSeeHouses(int position)
    {
        final ChatMessage entity = mData.get(position);
        Gson gson = new Gson();
        Type type = new TypeToken<Chat_OpenHouse>()
        {
        }.getType();
        if (entity != null && entity instanceof ChatMessage)
        {
            Chat_OpenHouse openhouse = gson.fromJson(entity.getContent(), type);
            ActivityNavigator.startSeeHouses(this, openhouse.sourceId, 0);
        }
    }

    // Opens house details for a booking row, but only when its sourceUrl is non-empty.
    void showSeeHouseDetails(int position)
    {
        final ChatMessage entity = mData.get(position);
        Gson gson = new Gson();
        Type type = new TypeToken<Chat_BookingHouse>()
        {
        }.getType();
        if (entity != null && entity instanceof ChatMessage)
        {
            Chat_BookingHouse openseehouse = gson.fromJson(entity.getContent(), type);
            if (!TextUtils.isEmpty(openseehouse.sourceUrl))
                ActivityNavigator.startHouseDetails(this, openseehouse.sourceUrl, openseehouse.sourceId, openseehouse.projectName, 0, 0);
        }
    }

    // Shows the blocking dialog only when BlackListStore lists this user id.
    private void blackDialogForCheck(int UserId)
    {
        BlackListStore bls = new BlackListStore(ChatActivity2.this);
        if (bls.isBlacklisted(UserId))
            blackDialogForCheck(ChatActivity2.this.getString(R.string.black_tip2));
    }

    // Each call builds a new dialog. Confirming or dismissing it in any other way finishes the
    // activity, so a blacklisted chat cannot stay open.
    private void blackDialogForCheck(String errorMsg)
    {
        final ConfirmDialog2 cd = new ConfirmDialog2(ChatActivity2.this,
            R.style.notitle_dialog, errorMsg, "我知道了", "");
        cd.setOnConfirmClickListener(new ConfirmDialog2.OnConfirmClickListener()
        {

            @Override
            public void onConfirm()
            {
                finish();
            }
        });
        cd.getWindow().setGravity(Gravity.CENTER);
        cd.show();
        // The dismiss listener is attached after show(), and it still runs when the dialog is
        // dismissed later.
        cd.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                finish();
            }
        });
    }
}
