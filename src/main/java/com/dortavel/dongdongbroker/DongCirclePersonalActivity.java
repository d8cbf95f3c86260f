/*
 * Shows one user's personal circle: a profile header with follow counts and a background image,
 * above a paged list of posts. getIntentExtra decides whether the circle is the viewer's own, and
 * that choice controls which buttons, dialogs and locally saved posts appear. Posts come from two
 * sources that share listDongDongCircle: posts saved through CircleDao, kept at the front, and
 * server pages appended behind them. Server replies reach one RequestListener, are parsed into
 * fields, and are then drawn through mHandler, while broadcasts from the detail and posting
 * screens patch or reload the list. A separate chain picks a photo, crops it, uploads it and saves
 * it as the header background.
 */
package com.dortavel.dongdongbroker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseActivity;
import com.dortavel.dao.CircleDao;
import com.dortavel.entity.DongCircleImageEntity;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.UserCircleInfoEntity;
import com.dortavel.bean.CircleRecord;
import com.dortavel.module.DongCircleAdapter;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.ImageHelper;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.ConfirmDialog2;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @ Summary: 个人洞洞圈
 */
public class DongCirclePersonalActivity extends BaseActivity{
    private static final String TAG = "DongCirclePersonalActivity";
    public static final String OWN_DONG_CIRCLE_KEY = "OWN_DONG_CIRCLE";
    /**
     * isAddedFollow is static, so every instance shares it, and each instance's follow handling
     * rewrites it. isOwnDongCircle belongs to each instance and is set by its getIntentExtra.
     */
    boolean isOwnDongCircle = false;                                             // 是不是自己的朋友圈
    static boolean isAddedFollow = false;                                        // 是不是已经关注
    /**
     * userId and userType identify whose circle is shown. They are sent with every circle-info and
     * post-list request, and they form the follow key userId|userType.
     */
    int userId;
    int userType;
    private ImageButton imgbtn_back;
    FontTextView tv_title;
    private FontTextView tv_action;
    LinearLayout llyt_personal_info;
    RelativeLayout rlyt_charforhis;
    private RelativeLayout rlyt_added_follow;
    private FontTextView tv_added_follow;
    private ImageView imgv_added_follow;
    LinearLayout llyt_bottom;
    private LinearLayout llyt_empty;
    private LinearLayout llyt_not_allow;
    PullToRefreshListView lv_dong_circle_list;
    /**
     * Stays null until a circle-info reply succeeds; the follow click and handler message 1 both
     * check it before use.
     */
    UserCircleInfoEntity mUserCircleInfo;                                        // 朋友圈头部信息
    /**
     * The list the adapter draws: locally saved posts first, then server posts in page order.
     * parseMyDongCircle may replace this reference, so the list is handed to the adapter again
     * through setList.
     */
    List<DongDongCircleEntity> listDongDongCircle;                               // 所有信息集合
    /**
     * Entities built from CircleDao rows by getDataBaseCircle. The same objects also sit at the
     * front of listDongDongCircle, and this list's size is subtracted when the next server page is
     * computed.
     */
    ArrayList<DongDongCircleEntity> database_DongDongCircle;                     // 保存在数据库中的洞洞圈
    /**
     * Row count from the last CircleDao query.
     */
    int database_count = 0;                                                      // 数据库旧数据条数
    
    // 头部个人信息
    private View personal_dong_circle_head;
    ImageView imgv_dong_circle_head_bg;                                          // 头部背景
    ImageView imgv_header;
    FontTextView tv_username;
    FontTextView tv_follow_num;
    FontTextView tv_follower_num;
    FontTextView tv_personal_info;
    private LinearLayout llyt_follow;
    private LinearLayout llyt_follower;
    /**
     * Built only by initDialog, which runs only for another user's circle; parseConcert reuses it
     * to show the follow or unfollow result.
     */
    ConfirmDialog2 addedFollowDialog;                                            // 已关注的Dialog
    
    // 拍照
    SelectDialog dialog;                                                    // 这是拍照对话框
    private String [] dialog_text={"相机","从手机相册选择"};                       // 拍照对话框显示文字
    /**
     * Set from the upload reply and then sent on by updateHomeImage.
     */
    protected String photoUrl = "";                                              // 上传图片返回的照片Url
    /**
     * Path of the cropped image returned by the crop screen; an empty value skips the upload.
     */
    String loadPath = "";                                                        // 加载本地路径
    /**
     * take_tempFile and take_path name the camera output file. take_path survives activity
     * recreation through onSaveInstanceState, so onCreate can rebuild take_tempFile from it.
     */
    File take_tempFile;                                                          // 临时拍摄的照片文件
    String take_path;                                                            // 临时拍摄的照片路径
            
    // 动态加载配置
    boolean isRefreshed = false;
    /**
     * Page index of the last post-list request; it is 0 for a refresh.
     */
    int PageIndex = 0;
    private static final int PAGESIZE = 20;
    /**
     * Remembered by getDongCircleMessage so that parseMyDongCircle knows whether to replace the
     * list (1) or append to it (2).
     */
    private int loadType = 1;                                                    // 加载形式 1=刷新， 2=加载更多
    
    // 长按对话框
    SelectDialog del_dialog;                                                // 删除对话框
    private String [] del_text={"删除","取消"};                                   // 删除对话框显示文字
    /**
     * Index into listDongDongCircle of the long-pressed post, already shifted past the header row.
     */
    int selectIndex = 0;

    // ImageLoader
    ImageLoader imageLoader;                                                     // ImageLoader
    ImageHelper imageLoad;
    DisplayImageOptions bgOptions;
    private String LoadBackgroundUrl;                                            // 网络背景
    private String LoadBackgroundPath;                                           // 本地背景
    /**
     * IsAdd and CollectPostion hold the collect request sent from refresh until parseCollect
     * applies its reply.
     */
    int IsAdd;
    int CollectPostion;
    /**
     * Result texts for addedFollowDialog, built in the follow click handler with the nickname
     * shown in gray.
     */
    SpannableString followSp;
    SpannableString unfollowSp;
    
    // 有一条新的动态刷新
    private RefreshReceiver refreshReceiver;
    private PostDongCircleReceiver postDongCircleReceiver;
    DongCircleAdapter mPersonalDongCircleAdapter;
    public UserPhotoLoader mUserPhotoUtil;
    
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: camera, gallery, then
     * crop.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;                        // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;                          // 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;                              // 结果
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera path is restored before the layout is built because the activity may be
        // recreated while the camera app is in front, and onActivityResult then needs
        // take_tempFile.
        if (savedInstanceState != null){
            take_path = savedInstanceState.getString("take_path");
            if (take_path != null){
                take_tempFile = new File(take_path);
            }
        }
        setContentView(R.layout.activity_personal_dong_circle);
        // Registered before any data loads, so changes made on the detail screen are caught for
        // the whole life of the activity; onDestroy unregisters it.
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        registerReceiver(refreshReceiver, filter);
        // Must run first, because initView and initData read the isOwnDongCircle, userId and
        // userType values it sets.
        getIntentExtra();
        initView();                                                              // 界面初始化
        initData();                                                              // 数据初始化
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path so onCreate can read it back after recreation.
        outState.putString("take_path", take_path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * 获取传递过来的Extra
     */
    private void getIntentExtra(){
        // A missing or zero UserId extra means the viewer's own circle, and the id and type are
        // then taken from the inherited user. Example: UserId 0 gives the own circle with the
        // logged-in type. A UserId equal to the logged-in id also gives the own circle, but keeps
        // UserType from the extra.
        userId = getIntent().getIntExtra("UserId", 0);
        userType = getIntent().getIntExtra("UserType", 0);
        
        if (userId == 0){
            userId = user.getUserId();
            userType = user.getUserType();
            isOwnDongCircle = true;
        }else if (userId == user.getUserId()){
            isOwnDongCircle = true;
        }else {
            isOwnDongCircle = false;
        }
        
        Logger.log("DEV", "个人洞洞圈 userId ： " + userId);
        Logger.log("DEV", "个人洞洞圈 userType ： " + userType);
        // On another user's circle, a userType of 1 closes the screen. finish() only schedules the
        // close, so onCreate still goes on through initView and initData.
        if (userType == 1 && !isOwnDongCircle){
            finish();
        }
    }
    
    /**
     * 界面初始化
     */
    private void initView(){
        // Finds the views, adds the profile header as the list's first row, and builds the two
        // SelectDialogs; data loading waits for initData.
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        lv_dong_circle_list = (PullToRefreshListView) findViewById(R.id.lv_dong_circle_list);
        rlyt_added_follow = (RelativeLayout) findViewById(R.id.rlyt_added_follow);
        tv_added_follow = (FontTextView) findViewById(R.id.tv_added_follow);
        imgv_added_follow = (ImageView) findViewById(R.id.imgv_added_follow);

        llyt_bottom = (LinearLayout) findViewById(R.id.llyt_bottom);
        // The bottom bar is shown only when viewing someone else's circle.
        llyt_bottom.setVisibility(isOwnDongCircle ? View.GONE : View.VISIBLE);

        rlyt_charforhis = (RelativeLayout) findViewById(R.id.rlyt_charforhis);
        lv_dong_circle_list.setPullLoadEnable(true);
        lv_dong_circle_list.setPullRefreshEnable(true);
        // initData sets another listener with the same behavior. In both, pull-to-refresh does
        // nothing and load-more fetches the next page.
        lv_dong_circle_list.setmListViewListener(mListViewListener);
        
        // 头部个人信息视图
        personal_dong_circle_head = LayoutInflater.from(DongCirclePersonalActivity.this).inflate(R.layout.include_personal_dong_circle_head, null);
        imgv_dong_circle_head_bg = (ImageView) personal_dong_circle_head.findViewById(R.id.imgv_dong_circle_head_bg);

        imgv_header = (ImageView) personal_dong_circle_head.findViewById(R.id.imgv_header);
        tv_username = (FontTextView) personal_dong_circle_head.findViewById(R.id.tv_username);
        tv_personal_info = (FontTextView) personal_dong_circle_head.findViewById(R.id.tv_personal_info);
        tv_follow_num = (FontTextView) personal_dong_circle_head.findViewById(R.id.tv_follow_num);
        tv_follower_num = (FontTextView) personal_dong_circle_head.findViewById(R.id.tv_follower_num);
        llyt_follow = (LinearLayout) personal_dong_circle_head.findViewById(R.id.llyt_follow);
        llyt_follower = (LinearLayout) personal_dong_circle_head.findViewById(R.id.llyt_follower);
        llyt_personal_info = (LinearLayout) personal_dong_circle_head.findViewById(R.id.llyt_personal_info);

        // As a header, this view takes list position 0, so post i sits at position i + 1 in the
        // click callbacks.
        lv_dong_circle_list.addHeaderView(personal_dong_circle_head);

        // All of these clicks go to clickListener, which switches on the view id.
        imgv_dong_circle_head_bg.setOnClickListener(clickListener);
        imgbtn_back.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        rlyt_added_follow.setOnClickListener(clickListener);
        llyt_follow.setOnClickListener(clickListener);
        llyt_follower.setOnClickListener(clickListener);
        imgv_header.setOnClickListener(clickListener);
        rlyt_charforhis.setOnClickListener(clickListener);

        // 更换背景：拍照或从相册选择
        dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener(){
            @Override
            public void selectItem(int which) {
                switch (which) {
                    case 0:                                                      // 拍照
                        // The camera output goes to a file in the external storage root, named by
                        // getPhotoFileName. take_path is kept so the file can be found again if
                        // the activity is recreated.
                        take_tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
                        take_path = take_tempFile.getPath();
                        
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image into that file, so
                        // onActivityResult checks the file's length instead of reading returned
                        // data.
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(take_tempFile));
                        startActivityForResult(intent1, PHOTO_REQUEST_TAKEPHOTO);// 采用ForResult打开
                        break;
                        
                    case 1:                                                      // 从相册中选择
                        // Picks an image from the external MediaStore; onActivityResult resolves
                        // the returned URI to a file path.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                        break;

                    default:
                        break;
                }
            }
        });
        
        del_dialog = new SelectDialog(this, del_text, R.style.notitle_dialog);
        del_dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener(){
            @Override
            public void selectItem(int which) {
                switch (which) {
                    case 0:                                                      // 删除
                        
                        // Only locally saved posts, which have CircleId 0, can be deleted here,
                        // and only on one's own circle. For server posts, this choice does
                        // nothing.
                        int CircleId = listDongDongCircle.get(selectIndex).CircleId;
                        if (CircleId == 0){
                            if (isOwnDongCircle){
                                // Deletes the row by databaseId, then removes the entity from
                                // database_DongDongCircle before removing it from the list by
                                // index. This order matters: after the index removal, selectIndex
                                // would point at the next post.
                                new CircleDao(getApplicationContext()).deleteById(listDongDongCircle.get(selectIndex).databaseId);
                                database_DongDongCircle.remove(listDongDongCircle.get(selectIndex));
                                listDongDongCircle.remove(selectIndex);
                                mPersonalDongCircleAdapter.notifyDataSetChanged();
                            }
                        }
                        break ;

                    default:
                        break ;
                }
            }
        });
    }

    /**
     * Summary：数据初始化
     */
    private void initData(){
        
        // Only another user's circle gets the follow dialog and hides the message action. One's
        // own circle shows the message action and a different default background.
        if (!isOwnDongCircle){
            initDialog();
            tv_action.setVisibility(View.GONE);
            imgv_dong_circle_head_bg.setBackgroundResource(R.drawable.ic_dongcircle_main);
            
        }else{
            tv_action.setVisibility(View.VISIBLE);
            tv_action.setText(getString(R.string.circle_message));
            imgv_dong_circle_head_bg.setBackgroundResource(R.drawable.ic_personal_dongcircle_main);
        }            

        llyt_empty = (LinearLayout) personal_dong_circle_head.findViewById(R.id.llyt_empty);
        llyt_not_allow = (LinearLayout) personal_dong_circle_head.findViewById(R.id.llyt_not_allow);

        // Sizes the empty and not-allowed panels inside the header to fill the rest of the screen.
        // Example: if dip2px turns 355dp into 1065px on a 1920px-high screen, both panels get
        // 855px. The 405dp case is reached only on another user's circle, where llyt_bottom is
        // shown.
        ViewGroup.LayoutParams params_empty = llyt_empty.getLayoutParams();
        ViewGroup.LayoutParams params_not_allow = llyt_not_allow.getLayoutParams();
        if (userType == 1 || isOwnDongCircle){
            params_not_allow.height = params_empty.height = DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 355.0F);
        }else {
            params_not_allow.height = params_empty.height = DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this, 405.0F);
        }
        
        // The lists are created before the adapter, which is built over listDongDongCircle.
        listDongDongCircle = new ArrayList<DongDongCircleEntity>();
        database_DongDongCircle = new ArrayList<DongDongCircleEntity>();
        mUserPhotoUtil = new UserPhotoLoader(DongCirclePersonalActivity.this, mGetUserPhotoListener);

        mPersonalDongCircleAdapter = new DongCircleAdapter(DongCirclePersonalActivity.this, listDongDongCircle, mUserPhotoUtil);
        
        lv_dong_circle_list.setAdapter(mPersonalDongCircleAdapter);
        lv_dong_circle_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                
                Intent intent = new Intent(DongCirclePersonalActivity.this, DongCircleDetailsActivity.class);
                // Position 0 is the header, and positions past the list size are ignored;
                // otherwise position - 1 indexes the list. Example: tapping position 3 opens the
                // post at index 2.
                if (position < 1 || position > listDongDongCircle.size()){
                    return;
                }
                DongDongCircleEntity entity = listDongDongCircle.get(position - 1);
                if (entity == null){
                    return;
                }
                intent.putExtra("CircleId", entity.CircleId);
                intent.putExtra("Source", 3);
                startActivity(intent);
            }
        });
        
        // Every case returns true, so the long press is always consumed. The delete dialog opens
        // only for posts whose UserId equals the shown userId.
        lv_dong_circle_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
                
                // 头部视图不处理
                if (position < 1){
                    return true;
                }
                
                // 如果不是自己的动态
                if (userId != listDongDongCircle.get(position - 1).UserId){
                    return true;
                }
                
                selectIndex = position - 1;
                del_dialog.show();
                return true;
            }
        });
        
        // Load-more asks for the next page through getDongCircleMessage(2); a pull-down refresh
        // has no effect.
        lv_dong_circle_list.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                
            }

            @Override
            public void onLoadMore() {
                getDongCircleMessage(2);
            }
        });

        // getDataBaseCircle runs before the first page request, so the local posts are already in
        // database_DongDongCircle when that request's reply prepends them.
        initImageLoader();                                                       // 图片
        getUserCircleInfo(userId, userType);                                     // 个人信息
        getDataBaseCircle();
        getDongCircleMessage(1);

        // Without a network, load-more stays off until handler message 1 checks the network again
        // after a reply.
        if (!NetworkErrorHandler.isNetworkAvailable(this)){
            lv_dong_circle_list.setPullLoadEnable(false);
        }
    }

    /**
     * Summary：当前已关注
     */
    private void initDialog(){
        // A dialog with a single confirm button. parseConcert replaces its text before each show,
        // and confirming does nothing further.
        addedFollowDialog = new ConfirmDialog2(this, R.style.notitle_dialog, "已关注", "确定", "");
        addedFollowDialog.setOnConfirmClickListener(
                new ConfirmDialog2.OnConfirmClickListener() {
                    @Override
                    public void onConfirm() {
                    }
                }
        );
    }

    /**
     * Summary：获取文件名字
     */
    final String getPhotoFileName() {
        // Builds names of the form IMG_yyyyMMdd_HHmmss.jpg from the current time; the quotes keep
        // IMG literal in the pattern. Names are unique only to the second.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    
    /**
     * Summary：更新添加关注的按钮
     */
    final void updateAddedFollowBtn(){
        // Draws the follow button from the static isAddedFollow flag, which handler messages and
        // parseConcert set before calling this.
        if (isAddedFollow){
            imgv_added_follow.setBackgroundResource(R.drawable.ic_dongcircle_have_attention);
            tv_added_follow.setText(R.string.already_follow);
        }else {
            imgv_added_follow.setBackgroundResource(R.drawable.ic_dongcircle_add_attention);
            tv_added_follow.setText(R.string.follow);
        }
    }
    
    /**
     * Summary：获取个人信息
     */
    final void getUserCircleInfo(int UserId, int UserType){
        // Asks for the header info of the given user; the reply reaches listener as task 75.
        HashMap<String, Object> paramUserCircle = new HashMap<String, Object>();
        paramUserCircle.put("UserId", UserId);
        paramUserCircle.put("UserType", UserType);
        ApiClient.request(this, 75, paramUserCircle, listener, false);
    }
    
    /**
     * Summary：添加关注
     */
    final void addContert(String concertUser){
        // concertUser has the form userId|userType, for example 1024|2 for user 1024 of type 2.
        // The reply is routed as task 81.
        HashMap<String, Object> paramAdd = new HashMap<String, Object>();
        paramAdd.put("ConcertUserString", concertUser);
        ApiClient.request(DongCirclePersonalActivity.this, 81, paramAdd, listener, false);
    }
    
    /**
     * Summary：取消关注
     */
    final void cancelConcert(String concertUser){
        // Uses the same userId|userType key as addContert; the reply is routed as task 80.
        HashMap<String, Object> paramCancel = new HashMap<String, Object>();
        paramCancel.put("ConcertUserString", concertUser);
        ApiClient.request(DongCirclePersonalActivity.this, 80, paramCancel, listener, false);
    }
    
    /**
     * Summary：获取个人动态
     */
    final void getDongCircleMessage(int loadType){

        // Storing loadType here lets parseMyDongCircle tell a refresh from an append. Example for
        // load-more: 45 posts shown, 5 of them local, leaves 40 server posts, and (40 + 19) / 20 =
        // 2 requests page 2. A partly filled last page rounds up, so 41 server posts give page 3.
        this.loadType = loadType;
        // A refresh asks for the first page; loading more asks for the page after the server
        // posts already in the list.
        PageIndex = loadType == 1 ? 0 : (listDongDongCircle.size() - database_DongDongCircle.size() + PAGESIZE - 1) / PAGESIZE;
        
        HashMap<String, Object> paramPersonalDongCircle = new HashMap<String, Object>();
        // Sent as task 83 with the fixed page size of 20.
        paramPersonalDongCircle.put("CircleType", 3);
        paramPersonalDongCircle.put("PageIndex", PageIndex);
        paramPersonalDongCircle.put("PageSize", PAGESIZE);
        paramPersonalDongCircle.put("UserId", userId);
        paramPersonalDongCircle.put("UserType", userType);
        ApiClient.request(DongCirclePersonalActivity.this, 83, paramPersonalDongCircle, listener, false);
    }

    /**
     * Summary：将数据库中保存的动态转换为动态对象加载到集合中
     */
    private void getDataBaseCircle(){
        // Local posts exist only on one's own circle; for anyone else this method does nothing.
        if (isOwnDongCircle){
            // Removes the previous local posts from the front of the list before reloading them.
            // This relies on those posts occupying the first size positions.
            int size = database_DongDongCircle.size();
            
            for (int i = 0 ; i < size ; ++ i){
                listDongDongCircle.remove(0);
            }
            
            database_DongDongCircle.clear();
                        
            CircleDao mDao = new CircleDao(getApplicationContext());
            // Rows are looked up by the logged-in user's id, which equals userId on one's own
            // circle.
            ArrayList<CircleRecord> mList = mDao.queryByUserId(String.valueOf(user.getUserId()));
            database_count = mList.size();
            
            for (int i = 0 ; i < database_count ; ++ i){
                final DongDongCircleEntity entity = new DongDongCircleEntity();
                final CircleRecord mPost = mList.get(i);
                
                entity.BrokerId = 0;
                // CircleId 0 marks a post as local, and the delete dialog relies on this mark.
                entity.CircleId = 0;
                entity.CollectCount = 0;
                entity.CommentCount = 0;
                entity.ContentText = mPost.getContent();                                                    // 动态内容
                entity.ContentType = mPost.getPostType();                                                    // 内容分类
                entity.IsCollect = false;
                entity.IsCollectSource = false;
                entity.IsRecommend = false;
                entity.Link =  mPost.getRemark();
                entity.Location = mPost.getAddress();                                                          // 位置信息
                entity.Nickname = user.getNickname();
                // PostTime is set when the post is loaded, so a local post shows the time of the
                // last reload.
                entity.PostTime = DateUtil.getCurrentTime();                                                    // 发表时间
                entity.Price = 0.0;
                entity.ProjectDesc = "";
                entity.ProjectName = "";
                entity.ProjectPhotoUrl = "";
                entity.SourceId = 0;
                // The stored user id is text and must parse as an int; otherwise
                // NumberFormatException is thrown.
                entity.UserId = Integer.parseInt(mPost.getUserId());                                            // 发表人
                entity.userPhoto = user.getUserPhoto();
                entity.UserType = user.getUserType();                                                           // 用户类型
                entity.status = mPost.getStatus();                                                              // 上传状态
                entity.databaseId = mPost.getId();                                                              // 数据库id
                ArrayList<DongCircleImageEntity> imageList = new ArrayList<DongCircleImageEntity>();
                
                // ImagePaths and ImageThumbs are parallel comma-separated lists, and entry j of
                // each forms image j. Example: "a.jpg,b.jpg" with "a_s.jpg,b_s.jpg" yields two
                // images with ImgId 0 and 1. The thumb list needs at least as many entries as the
                // path list.
                if (!StringUtil.isEmpty(mPost.getImagePaths())){
                    String path[] = mPost.getImagePaths().split(",");
                    String smallPath[] = mPost.getImageThumbs().split(",");
                    for (int j = 0 ; j < path.length ; ++ j){
                        DongCircleImageEntity list = new DongCircleImageEntity();
                        list.ImgBigUrl = path[j];                                                                       // 大图地址
                        list.ImgSmallUrl = smallPath[j];                                                                // 小图地址
                        list.ImgId = j;
                        imageList.add(list);
                    }
                }
                
                entity.ImageList = imageList;
                database_DongDongCircle.add(entity);
            }
            
            // Inserts the same entity objects at index 0, which keeps local posts above server
            // posts.
            listDongDongCircle.addAll(0, database_DongDongCircle); 
            mPersonalDongCircleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses a task-75 reply. Only a 200 status with data replaces mUserCircleInfo, and drawing is
     * left to handler message 2.
     */
    final void parseUsercircleInfo(String jsonData){

        Logger.log("DEV", "个人洞洞圈信息 jsonData : " + jsonData);
        
        Type type = new TypeToken<JsonResponse<UserCircleInfoEntity, String>>(){}.getType();
        JsonResponse<UserCircleInfoEntity, String> json = new Gson().fromJson(jsonData, type);
        if (json.StatsCode == 200 && json.Data != null){
            mUserCircleInfo = json.Data;
            mHandler.sendEmptyMessage(2);
        }
    }
    
    /**
     * Handles follow replies (isFollow true) and unfollow replies. On 200, it shows the text built
     * in the click handler and flips the static flag without asking the server again. Any other
     * status changes nothing and shows nothing.
     */
    final void parseConcert(String jsonData, boolean isFollow){
        
        Logger.log("DEV", "个人洞洞圈信息 jsonData : " + jsonData);
        
        Type type = new TypeToken<JsonToken>(){}.getType();
        JsonToken jsonToken = new Gson().fromJson(jsonData, type);
        
        if (jsonToken.StatsCode == 200){
            if (isFollow){
                addedFollowDialog.setContent(followSp);
                addedFollowDialog.show();
            }else{
                addedFollowDialog.setContent(unfollowSp);
                addedFollowDialog.show();
            }
            DongCirclePersonalActivity.isAddedFollow = !DongCirclePersonalActivity.isAddedFollow;
            updateAddedFollowBtn();
        }
    }

    /**
     * Closes the loading dialog opened in refresh, then applies the result to the post at
     * CollectPostion. Example: IsAdd 1 with a count of 4 gives IsCollect true and a count of 5;
     * any other IsAdd gives false and 3. A non-200 reply shows the server's Message.
     */
    final void parseCollect(String jsonData){
        cancleLoadingDialog();
        Type type = new TypeToken<JsonToken>(){}.getType();
        JsonToken jsonToken = new Gson().fromJson(jsonData, type);
        
        if (jsonToken.StatsCode == 200){
            ToastUtil.show(DongCirclePersonalActivity.this, IsAdd == 1 ? "收藏成功" : "取消成功");
            // The post at CollectPostion takes the state that was asked for.
            listDongDongCircle.get(CollectPostion).IsCollect = IsAdd == 1;
            listDongDongCircle.get(CollectPostion).CollectCount += IsAdd == 1 ? 1 : -1;
            mPersonalDongCircleAdapter.notifyDataSetChanged();
        }else{
            ToastUtil.show(DongCirclePersonalActivity.this, jsonToken.Message);
        }
    }

    /**
     * A 200 reply with null Data means no more pages: loading stops and load-more is switched off.
     */
    final void parseMyDongCircle(String jsonData){
        Logger.log("DEV", "个人洞洞圈数据 jsonData : " + jsonData);
        
        Type type = new TypeToken<JsonResponse<List<DongDongCircleEntity>, String>>(){}.getType();
        JsonResponse<List<DongDongCircleEntity>, String> json = new Gson().fromJson(jsonData, type);
        if (json.StatsCode == 200){
            if (json.Data != null){
                // A refresh replaces the list with the first server page and puts the local posts
                // back in front, then picks the empty-state panel. With no posts at all, userType
                // 1 shows llyt_not_allow and any other type shows llyt_empty; if there are posts,
                // both panels are hidden.
                if (loadType == 1){
                    listDongDongCircle = json.Data;
                    listDongDongCircle.addAll(0, database_DongDongCircle);
                    
                    if (listDongDongCircle.size() == 0){
                        if (userType == 1){
                            llyt_not_allow.setVisibility(View.VISIBLE);
                            llyt_empty.setVisibility(View.GONE);
                        }else {
                            llyt_not_allow.setVisibility(View.GONE);
                            llyt_empty.setVisibility(View.VISIBLE);
                        }
                    }else {
                        llyt_not_allow.setVisibility(View.GONE);
                        llyt_empty.setVisibility(View.GONE);
                    }
                    
                }else if (loadType == 2){
                    // Load-more appends the new page behind the posts already shown.
                    listDongDongCircle.addAll(json.Data);
                }
                
                // Only the new server posts are passed for photo loading. The adapter receives the
                // possibly new list reference, and message 1 redraws the list and stops the
                // loading indicator.
                mUserPhotoUtil.loadUserPhotos(json.Data);
                mPersonalDongCircleAdapter.setList(listDongDongCircle);
                mHandler.sendEmptyMessage(1);
            }else {
                lv_dong_circle_list.stopLoading();
                lv_dong_circle_list.setPullLoadEnable(false);
            }
        }else{
            ToastUtil.show(DongCirclePersonalActivity.this, json.Message);
            lv_dong_circle_list.stopLoading();
        }
    }
    
    private void initImageLoader(){
        imageLoad = ImageHelper.getInstance();
        imageLoader = ImageLoader.getInstance();
        
        // The background shows the default drawable while loading, for an empty URI and on
        // failure. Memory and disk caching are off, so each display of a background reads it from
        // its source.
        bgOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_personal_dongcircle_main)
        .showImageForEmptyUri(R.drawable.ic_personal_dongcircle_main)
        .showImageOnFail(R.drawable.ic_personal_dongcircle_main)
        .cacheInMemory(false)
        .cacheOnDisk(false)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)                                       // 图片质量
        .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on each resume and paired with unregisterReceiver in onPause,
        // so posting broadcasts are heard only while this screen is in front.
        postDongCircleReceiver = new PostDongCircleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_post_dong_cicle_success");
        registerReceiver(postDongCircleReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(postDongCircleReceiver);
    }

    @Override
    public void refresh(Object... objects) {
        // objects[0] holds a code, and every value is read through toString and then parsed, so
        // numbers and numeric strings both work. Code 990 carries the circle id, IsAdd and the
        // list position in objects[1] to objects[3]; other codes are ignored.
        switch (Integer.parseInt(objects[0].toString())) {
            case 990: {
                // 收藏或取消收藏
                createLoadingDialog(this, "加载中...");
                int circleId = Integer.parseInt(objects[1].toString());
                IsAdd = Integer.parseInt(objects[2].toString());
                CollectPostion = Integer.parseInt(objects[3].toString());
                HashMap<String, Object> paramCollect = new HashMap<String, Object>();
                paramCollect.put("CircleId", circleId);
                paramCollect.put("IsAdd", IsAdd);
                // The reply is routed as task 78.
                ApiClient.request(this, 78, paramCollect, listener, false);
                break;
            }
            default:
                break;
        }
    }

    //上拉加载 下拉刷新监听器
    private PullToRefreshListView.RefreshListener mListViewListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onLoadMore() {
            getDongCircleMessage(2);
        }
    
        @Override
        public void onRefresh() {
        }
    };
    
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            
            switch (v.getId()) {
                
                case R.id.imgbtn_back: {
                    finish();
                }
                break;

                case R.id.tv_action: {
                    // 转到未读列表处理
                    Intent intentMessage = new Intent(DongCirclePersonalActivity.this, DongCircleNewMsgActivity.class);
                    startActivity(intentMessage);
                }
                break;

                // Needs a network and loaded circle info, because the nickname goes into the
                // dialogs. When already following, the user must confirm before the unfollow
                // request is sent; otherwise the follow request goes out at once. In both paths,
                // the result text is built right after the request call, and parseConcert shows
                // it.
                case R.id.rlyt_added_follow: {
                    // 转到添加关注处理
                    if (!NetworkErrorHandler.isNetworkAvailable(DongCirclePersonalActivity.this)){
                        
                        ToastUtil.show(DongCirclePersonalActivity.this, "关注失败");
                        return;
                    }
                    
                    if (mUserCircleInfo == null){
                        return;
                    }
                    
                    if (DongCirclePersonalActivity.isAddedFollow){
                        ConfirmDialog2 confirmDialog = new ConfirmDialog2(DongCirclePersonalActivity.this, R.style.notitle_dialog, mUserCircleInfo.Nickname + "\n从关注中去除？", "确定", "取消");
                        confirmDialog.setOnConfirmClickListener(new ConfirmDialog2.OnConfirmClickListener() {
                            @Override
                            public void onConfirm() {
                                String concertUser = userId + "|" + userType;
                                cancelConcert(concertUser);
                                unfollowSp = new SpannableString("已取消关注\n" + mUserCircleInfo.Nickname);
                                // The unfollow prefix is five characters plus a newline, so the
                                // gray span starts at index 6, the first nickname character. For a
                                // 3-character nickname, the span covers 6 to 9.
                                unfollowSp.setSpan(new ForegroundColorSpan(Color.GRAY), 6, ("已取消关注\n" + mUserCircleInfo.Nickname).length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            @Override
                            public void onCancel() {
                            }
                        });
                        confirmDialog.show();
                    }else {
                        String concertUser = userId + "|" + userType;
                        addContert(concertUser);
                        followSp = new SpannableString("你已关注\n" + mUserCircleInfo.Nickname);
                        // The follow prefix is four characters plus a newline, so the span starts
                        // at index 5. For a 3-character nickname, the span covers 5 to 8.
                        followSp.setSpan(new ForegroundColorSpan(Color.GRAY), 5, ("你已关注\n" + mUserCircleInfo.Nickname).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;

                case R.id.llyt_follow: {
                    // 我关注的
                    if (!NetworkErrorHandler.isNetworkAvailable(DongCirclePersonalActivity.this)){
                        return;
                    }
                    // Opens ActivityNavigator.startXConcerned for the shown user; nothing happens
                    // without a network.
                    ActivityNavigator.startXConcerned(DongCirclePersonalActivity.this, userId, userType);
                }
                break;

                case R.id.llyt_follower: {
                    // 关注我的
                    if(!NetworkErrorHandler.isNetworkAvailable(DongCirclePersonalActivity.this)){
                        return;
                    }
                    ActivityNavigator.startAllFans(DongCirclePersonalActivity.this, userId, userType);
                }
                break;

                case R.id.imgv_header: {
                    // 这里进入到了个人信息
                    if (isOwnDongCircle){
                        // Only the owner's avatar opens the personal info screen; on another
                        // user's circle, the tap does nothing.
                        ActivityNavigator.startPersonalInfo(DongCirclePersonalActivity.this);
                    }
                }
                break;

                
                case R.id.imgv_dong_circle_head_bg: {
                    // 这里进入输入换背景动作
                    if(isOwnDongCircle){
                        // Only the owner can change the background. The dialog leads to the camera
                        // or the gallery, then to onActivityResult.
                        dialog.show();
                    }
                }

                default:
                    break;
            }
        }
    };
    
    // Refresh无参数刷新
    class RefreshReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras describe one post changed on the detail screen: either it was deleted
            // (IsDelete), or it has new collect and comment figures for CircleId.
            if (intent.getAction().equals("action_dong_circle_details")){
                
                Logger.info(TAG, "刷新我的洞洞圈");
                
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                final int CommentCount = intent.getIntExtra("CommentCount", 0);
                final int CollectCount = intent.getIntExtra("CollectCount", 0);
                final int CircleId = intent.getIntExtra("CircleId", 0);
                final boolean IsCollect = intent.getBooleanExtra("IsCollect", false);

                // A deleted post is removed from the list, which is then reloaded. If no post
                // matches, nothing changes.
                if (isDelete){
                    Iterator<DongDongCircleEntity> iterator = listDongDongCircle.iterator();
                    
                    boolean isFind = false;
                    while (iterator.hasNext()){
                        DongDongCircleEntity item = iterator.next();
                        if (item.CircleId == CircleId){
                            iterator.remove();
                            isFind = true;
                            break;
                        }
                    }
                    
                    if (isFind){
                        // Keeps only whole pages of 20 and reloads from there. Example: 44 posts
                        // left gives (44 - 1) / 20 = 2, so the first 40 stay and load-more fetches
                        // what follows. With 15 left, the result is 0, so the list is cleared and
                        // refreshed; with 0 left, (0 - 1) / 20 is also 0, because Java division
                        // truncates toward zero.
                        int loadTimes = (listDongDongCircle.size() - 1) / 20;
                        if (loadTimes == 0){
                            listDongDongCircle.clear();
                            getDongCircleMessage(1);
                        }else {
                            listDongDongCircle = listDongDongCircle.subList(0, loadTimes * 20);
                            getDongCircleMessage(2);
                        }
                    }
                    return;
                }
                
                // 更新相应的点赞和评论
                for (int i = 0 ; i < listDongDongCircle.size() ; ++ i){
                    // Every entry with a matching CircleId takes the broadcast's figures. A local
                    // post has CircleId 0, so it matches only a broadcast whose CircleId is 0 or
                    // missing.
                    if (listDongDongCircle.get(i).CircleId == CircleId){
                        listDongDongCircle.get(i).CollectCount = CollectCount;
                        listDongDongCircle.get(i).CommentCount = CommentCount;
                        listDongDongCircle.get(i).IsCollect = IsCollect;
                        mPersonalDongCircleAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
        
    // 发送动态成功
    class PostDongCircleReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a successful post, the local posts are reloaded from CircleDao and the first
            // server page is fetched again.
            if (intent.getAction().equals("action_post_dong_cicle_success")){
                getDataBaseCircle();
                getDongCircleMessage(1);
            }
        }
    }
    
    // 网络请求回调
    private RequestListener listener = new RequestListener() {
        @Override
        public void onComplete(String jsonData, int taskId) {
            // Replies from several requests share this listener and are routed by their task id:
            // 75 goes to the circle info parser, 81 to a follow result, 80 to an unfollow result,
            // 83 to the post list and 78 to a collect result. Other ids are ignored.
            switch (taskId){
                case 75:
                    parseUsercircleInfo(jsonData);
                    break;
                case 78:
                    parseCollect(jsonData);
                    break;
                case 81:
                    parseConcert(jsonData, true);
                    break;
                case 80:
                    parseConcert(jsonData, false);
                    break;
                case 83:
                    parseMyDongCircle(jsonData);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Any failed request, whatever its task id, closes the loading dialog and stops the
            // list's loading indicator; no retry is made.
            cancleLoadingDialog();
            lv_dong_circle_list.stopLoading();
        }

        @Override
        public void onCancel() {
            lv_dong_circle_list.stopLoading();
        }
    };
    
    /**
     * Bound to the thread that creates the activity. The parse methods hand their drawing to it
     * with message 1 (post list loaded) or message 2 (circle info loaded).
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                
                // Besides redrawing, this message checks the network again to switch load-more on
                // or off.
                case 1: {
                    mPersonalDongCircleAdapter.notifyDataSetChanged();
                    
                    lv_dong_circle_list.stopLoading();
                    
                    if (!NetworkErrorHandler.isNetworkAvailable(DongCirclePersonalActivity.this)){
                        lv_dong_circle_list.setPullLoadEnable(false);
                    }else{
                        lv_dong_circle_list.setPullLoadEnable(true);
                    }
                    
                    // The header text is filled here and in message 2, so it appears whichever
                    // reply arrives last.
                    if (mUserCircleInfo == null){
                        break;
                    }
                    
                    tv_follow_num.setText(mUserCircleInfo.MyConcertCount+" 关注");
                    tv_follower_num.setText(mUserCircleInfo.ConcertMeCount+" 关注者");
                    tv_username.setText(mUserCircleInfo.Nickname);
                    tv_personal_info.setText(mUserCircleInfo.BrokerCompany+" "+ mUserCircleInfo.Department + " " + mUserCircleInfo.BrokerTitle);
                    imageLoader.displayImage(mUserCircleInfo.UserPhoto, imgv_header);
                    // IsConcert tells whether the viewer already follows this user.
                    isAddedFollow = mUserCircleInfo.IsConcert;
                    updateAddedFollowBtn();
                }
                break;
                
                case 2: {
                    // Message 2 is sent only after parseUsercircleInfo has stored non-null data.
                    tv_follow_num.setText(mUserCircleInfo.MyConcertCount+" 关注");
                    tv_follower_num.setText(mUserCircleInfo.ConcertMeCount+" 关注者");
                    tv_username.setText(mUserCircleInfo.Nickname);
                    tv_personal_info.setText(mUserCircleInfo.BrokerCompany+" "+ mUserCircleInfo.Department + " " + mUserCircleInfo.BrokerTitle);
                    imageLoader.displayImage(mUserCircleInfo.UserPhoto, imgv_header);
                    isAddedFollow = mUserCircleInfo.IsConcert;
                    updateAddedFollowBtn();

                    // 背景处理
                    if (isOwnDongCircle){
                        
                        // An empty PhotoUrl or the literal text "null" keeps the default background
                        // drawable. This check is reached only on one's own circle.
                        if (TextUtils.isEmpty(mUserCircleInfo.PhotoUrl) || TextUtils.equals("null", mUserCircleInfo.PhotoUrl)){
                            return;
                        }
                        
                        // The image is shown with bgOptions, so the default drawable stays up
                        // while it loads or if it fails.
                        LoadBackgroundUrl = mUserCircleInfo.PhotoUrl;
                        
                        imageLoader.displayImage(LoadBackgroundUrl, imgv_dong_circle_head_bg, bgOptions);
                    }
                }
                break;
            }
        }
    };
    
    // 头像加载回调
    private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {
        @Override
        public void OnGetUserPhoto(int requestId) {
            // Each user photo that arrives redraws the whole list.
            mPersonalDongCircleAdapter.notifyDataSetChanged();
        }
    };

    // ActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Each branch judges success by its own evidence rather than by resultCode.
        switch (requestCode) {
            
            // 拍照返回处理
            case PHOTO_REQUEST_TAKEPHOTO:
                // A cancelled capture leaves the file empty or absent, and File.length() returns 0
                // for both, so no crop starts. A non-empty photo is announced to the media scanner
                // so it appears in the gallery, then sent to cropping.
                if(take_tempFile.length() != 0){
                    // 将照片保存到相册中
                    Uri photoUri = Uri.fromFile(take_tempFile);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                    sendBroadcast(scanIntent);
                    
                    // 取出路径
                    startPhotoZoom(take_path,200);
                }
                break;
                
            case PHOTO_REQUEST_GALLERY:
                // The picked URI is resolved to a file path through the DATA column. When the
                // query returns no cursor, the URI's own path is used instead; a cursor with no
                // rows starts nothing.
                if (data != null) {
                    
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null,null);
                    if (cursor == null){
                        
                        String path = data.getData().getPath();
                        if (path != null && !path.equals("")){
                            startPhotoZoom(path,200);
                        }else{
                            ToastUtil.show(DongCirclePersonalActivity.this, "图片路径不存在");
                            return;
                        }
                        
                    }else{
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            startPhotoZoom(picturePath,200);
                        }
                        cursor.close();
                    }
                }
                
                break;
               
            case PHOTO_REQUEST_CUT:
                // The crop screen returns the cropped file in the path extra, and changeBackground
                // uploads it.
                if (data != null) {
                    loadPath = data.getStringExtra("path");
                    changeBackground();                                          // 设置背景图片
                }
                
                break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 照片剪裁
    private void startPhotoZoom(String path, int size) {
        // Sends the path to CutImageActivity, whose result comes back as PHOTO_REQUEST_CUT.
        Intent intent = new Intent();
        intent.setClass(this, CutImageActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent,PHOTO_REQUEST_CUT);
    }

    // 背景图片
    private void changeBackground() {
        
        // An empty path means there is no crop result, so nothing is uploaded.
        if(!loadPath.equals("")){
            uploadBackground();
        }
    }

    /**
     * Summary：设置背景图
     */
    final void setBackground(){
        imageLoader.displayImage("file://" + loadPath, imgv_dong_circle_head_bg, bgOptions, new ImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                cancleLoadingDialog();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                cancleLoadingDialog();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                ToastUtil.show(getApplicationContext(), "不能修改图片");
                cancleLoadingDialog();
            }
        });
    }

    /**
     * Summary：上传图片
     */
    private void uploadBackground(){
        // First step of a three-step chain: upload the image (task 153), then updateHomeImage
        // saves the returned URL (task 102), then setBackground shows it. A failure at either
        // request shows a toast and closes the loading dialog.
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The image is Base64-encoded by ImageUtil, then URL-encoded with the platform default charset.
        param.put("EncodeData", URLEncoder.encode(ImageUtil.encodeFile(loadPath)));
        param.put("UploadType", 3);
        ApiClient.request(DongCirclePersonalActivity.this, 153, param, new RequestListener(){

            @Override
            public void onComplete(String jsonData, int taskId) {
                
                Type type = new TypeToken<JsonResponse<JsonUploadImage, String>>(){}.getType();
                JsonResponse<JsonUploadImage, String> jsonResponse = new Gson().fromJson(jsonData, type);
                
                if (jsonResponse.StatsCode == 200){
                    // The returned URL is stored in photoUrl, which updateHomeImage reads.
                    photoUrl = jsonResponse.Data.getUrl();
                    updateHomeImage();
                }else{
                    ToastUtil.show(DongCirclePersonalActivity.this, "图片上传失败");
                    cancleLoadingDialog();
                }
            }

            @Override
            public void onException(BaseException e, int taskId) {
                ToastUtil.show(DongCirclePersonalActivity.this, "图片上传失败");
                cancleLoadingDialog();
            }

            @Override
            public void onCancel() {
                cancleLoadingDialog();
            }
        }, false);
    }
    
    /**
     * Sends photoUrl as the new background; only a 200 reply goes on to setBackground.
     */
    final void updateHomeImage(){
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("PhotoUrl", photoUrl);
        Logger.debug("DongCirclePersonalActivity PhotoUrl:", photoUrl);
        ApiClient.request(DongCirclePersonalActivity.this, 102, param, new RequestListener(){
            @Override
            public void onComplete(String jsonData, int taskId) {
                Type type = new TypeToken<JsonToken>(){}.getType();
                JsonToken jsonToken = new Gson().fromJson(jsonData, type);
                if (jsonToken.StatsCode == 200){
                    setBackground();
                }else {
                    cancleLoadingDialog();
                    ToastUtil.show(DongCirclePersonalActivity.this, "图片修改失败");
                }
            }

            @Override
            public void onException(BaseException e, int taskId) {
                cancleLoadingDialog();
                ToastUtil.show(DongCirclePersonalActivity.this, "图片修改失败");
            }

            @Override
            public void onCancel() {
                cancleLoadingDialog();
            }
        }, false);
    }
}
