/*
 * Shows the signed-in user's own circle posts in a paged pull-to-refresh list, under a header with
 * avatar, name, background image and a new-message tip. Pages of 20 come from request 83 into
 * requestListener. parseCircleList replaces the list on a first-page load or appends on a later
 * one, then caches first pages and advances pageIndex. The header background can be taken by
 * camera or gallery, cropped, uploaded with request 153, and its returned address is sent with
 * request 102. DongCircleReceiver keeps the list in step with broadcasts about deleted or changed
 * posts and new background files, including the one this fragment sends after an upload.
 * refresh(990) toggles a post's attention flag through request 78.
 */
package com.dortavel.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.dortavel.base.BaseFragment;
import com.dortavel.dao.CacheDbHelper;
import com.dortavel.dongdongbroker.CutBackgroundImageActivity;
import com.dortavel.dongdongbroker.DongDongCircleActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.bean.CacheEntry;
import com.dortavel.model.UserInfo;
import com.dortavel.module.DongCircleAdapter3;
import com.dortavel.api.ApiClient;
import com.dortavel.service.AppContext;
import com.dortavel.util.AccountHelper;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.DateUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.util.ImageHelper;
import com.dortavel.common.util.Logger;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;

import org.apache.http.client.HttpResponseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyDongCircleFragment extends BaseFragment {

    private View rootView;
    private View headerView;

    private ImageView avatarView;
    ImageView headBgView;
    private FontTextView usernameView;
    private LinearLayout emptyLayout;
    private LinearLayout emptyAttentionLayout;
    private LinearLayout attentionLayout;
    private RelativeLayout newMessageTipsLayout;
    private FontTextView newMessageTipsText;

    private ImageHelper avatarLoader;
    private c_2 displayOptions;
    private d_2 imageLoader;

    public AccountHelper accountHelper;
    public UserInfo userInfo;
    private DongCircleReceiver receiver;
    private PreferenceStore cachePrefs;
    public UserPhotoLoader circleDataHelper;

    private String loadBackgroundUrl;//已下载到本地的背景图地址
    /**
     * Local file holding the image for loadBackgroundUrl; both come from the dk_LoadBackground_Url
     * store in initViews, and loadBackground clears both when the file is gone.
     */
    private String loadBackgroundPath;

    SelectDialog pickerDialog;
    String cameraPhotoPath;//拍摄后存储的路径
    String cutImagePath = "";//裁剪完成后的图片路径，用于上传至服务器
    File photoFile;//拍摄后存储的图片
    String tempPath;
    String photoUrl = "";

    /**
     * Next page to request: reset to 0 for a first-page load, incremented after each parsed page,
     * and set directly by the delete handling in the receiver.
     */
    int pageIndex = 0;
    /**
     * Written by refresh(990) together with itemPosition and read back when the request 78 answer
     * arrives, so a second toggle sent before the first answer overwrites both.
     */
    int isAdd; //1关注 0 取消
    int itemPosition;//关注非关注的item位置
    List<DongDongCircleEntity> circleList;
    DongCircleAdapter3 circleAdapter;
    PullToRefreshListView listView;// 咚圈ListView
    Handler handler;
    /**
     * 1 means a first-page load and 2 a next-page load; parseCircleList and handler message 1
     * branch on the value stored by the latest loadCircleList call.
     */
    private int loadType = 1;
    /**
     * Makes setUserVisibleHint start the first load only once, on the first time the fragment
     * becomes visible.
     */
    private boolean firstLoad = true;

    private String pickerItems[] = new String[]{"相机", "从手机相册选择"};

    /**
     * The pattern gives IMG_ followed by date and time to the second, plus .jpg, so two captures
     * within the same second get the same name.
     */
    final String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; it changes circleList and
     * circleAdapter, so it relies on initViews having run before a broadcast arrives.
     */
    class DongCircleReceiver extends BroadcastReceiver {//广播接收

        @Override
        public void onReceive(Context context, Intent intent) {

            // A non-empty path is a local image file, decoded straight into the header background
            // with no download.
            if (intent.getAction().equals("action_dong_circle_background")){
                String filePath = intent.getStringExtra("path");
                if (!filePath.equals("")){
                    loadBackground(headBgView,filePath);//本地图片加载
                }
            }

            // Carries the post id plus new counts and flags, or IsDelete when that post was
            // removed elsewhere.
            if (intent.getAction().equals("action_dong_circle_details")) {//刷新我的咚圈
                Logger.info("MyDongCircleFragment", "刷新我的咚圈");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount", 0);
                int collectCount = intent.getIntExtra("CollectCount", 0);
                int circleId = intent.getIntExtra("CircleId", 0);
                boolean isCollect = intent.getBooleanExtra("IsCollect", false);
                if (isDelete) {//删除我的咚圈
                    boolean isDeleteDone = false;
                    // Removes through the iterator so the list is not changed under a running
                    // for-each, and stops at the first matching id.
                    for (Iterator<DongDongCircleEntity> iterator = circleList.iterator(); iterator.hasNext(); ) {
                        DongDongCircleEntity itemCircle = iterator.next();
                        if (itemCircle.CircleId == circleId) {
                            iterator.remove();
                            isDeleteDone = true;
                            break;
                        }
                    }

                    // Trims to whole pages and reloads the page that follows. With 45 posts,
                    // removal leaves 44: page = 43 / 20 = 2, the list keeps 40 and page 2 is
                    // fetched again. With 21 posts: 19 / 20 = 0, so everything reloads from the
                    // first page. With one post, (0 - 1) / 20 is also 0 under Java's truncating
                    // division.
                    if (isDeleteDone) {
                        /**分页 20 条数据 */
                        int page = (circleList.size() - 1) / 20;
                        if (page == 0) {
                            circleList.clear();
                            circleAdapter.notifyDataSetChanged();
                            loadCircleList(1);// 加载数据
                            return;
                        }
                        // Sets pageIndex to the trimmed page so loadCircleList(2) asks for that
                        // page again and appends it after the first page * 20 posts.
                        circleList = circleList.subList(0, page * 20);
                        pageIndex = page;
                        loadCircleList(2);
                    }
                    return;
                }
                // Updates each post with the matching id in place and redraws; no reload is
                // needed.
                for (int i = 0; i < circleList.size(); i++) {//更新我的咚圈
                    if (circleList.get(i).CircleId == circleId) {
                        circleList.get(i).CollectCount = collectCount;
                        circleList.get(i).CommentCount = commentCount;
                        circleList.get(i).IsCollect = isCollect;
                        circleAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path when the activity was recreated while the camera was
        // open, so onActivityResult case 1 still finds photoFile.
        if (savedInstanceState != null && savedInstanceState.getString("cameraPhotoPath") != null) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
            photoFile = new File(cameraPhotoPath);
        }

        receiver = new DongCircleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_dong_circle_details");
        filter.addAction("action_dong_circle_background");

        // Registered on the host activity, so the receiver lives as long as the fragment and is
        // removed in onDestroy.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the camera app may run long enough for this fragment's state to be rebuilt
        // before the photo comes back.
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("MyDongCircleFragment", "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_mydongcircle, container,
                false);
        accountHelper = new AccountHelper(getActivity());
        userInfo = accountHelper.getUser();

        // Must come first: initViews calls avatarLoader.displayImage, which is only assigned in
        // initImageOptions.
        initImageOptions();
        initViews();
        return rootView;
    }


    /**
     * 初始化控件
     */
    private void initViews() {


        /**
         * 初始化 头部布局
         */
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_dong_circle_list);
        // Inflated without a parent, then added as the list header further down in initViews.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_dongdongcircle_top, null);
        headBgView = (ImageView) headerView.findViewById(R.id.imgv_dong_circle_head_bg);
        newMessageTipsText = (FontTextView) headerView.findViewById(R.id.tv_new_message_tips);
        newMessageTipsLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_new_message_tips);
        newMessageTipsText.setText(String.format(getString(R.string.circle_newmsg_tips), 10));
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty);
        emptyAttentionLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty_attention);
        attentionLayout = (LinearLayout) headerView.findViewById(R.id.llyt_attention);

        newMessageTipsLayout.setOnClickListener(clickListener);


        avatarView = (ImageView) headerView.findViewById(R.id.imgv_header);
        avatarView.setOnClickListener(clickListener);
        attentionLayout.setOnClickListener(clickListener);
        headBgView.setOnClickListener(clickListener);
        // 选择图片来源对话框
        pickerDialog = new SelectDialog(getActivity(), pickerItems, R.style.notitle_dialog);

        pickerDialog.setOnSheetItemClickListener(new SelectDialog.SheetItemListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        // usernameView is assigned later in this method, before any dialog click
                        // can run, so its window token is available here.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(usernameView.getWindowToken(), 0);
                        }
                        Intent intent = new Intent();
                        PackageManager pckMag = getActivity().getPackageManager();
                        // Only devices that report a camera get the capture intent; the photo goes
                        // to a new file under getCameraDirPath.
                        if (pckMag.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            tempPath = getCameraDirPath();
                            File outDir = new File(tempPath);
                            if (!outDir.exists()) {
                                outDir.mkdirs();
                            }

                            photoFile = new File(tempPath,
                                    createImageFileName());
                            // Kept as a string so onSaveInstanceState can store it and onCreate
                            // can rebuild photoFile.
                            cameraPhotoPath=photoFile.getPath();
                            Uri fileName = Uri.fromFile(photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileName);
                            // Request code 1 is the camera branch in onActivityResult; code 2
                            // below is the gallery branch and 3 is the crop result.
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtil.show((Context) getActivity(), "无摄像头!");
                        }
                        break;
                    case 1:
                        Intent it = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(it, 2);
                        break;
                    default:
                        break;
                }
            }
        });

        avatarLoader.displayImage(avatarView, userInfo.getPhotoUrl(), 1);//加载头像
        // 加载背景
        PreferenceStore sharepreferences = new PreferenceStore(getActivity(), "dk_LoadBackground_Url");
        loadBackgroundUrl = sharepreferences.getString("url", "");
        loadBackgroundPath = sharepreferences.getString("path", "");
        Logger.debug("MyDongCircleFragment", "LoadBackground:" + loadBackgroundUrl + " ;LoadBackgroundPath:" + loadBackgroundPath + " ;getCircleBackground:" + userInfo.getCircleBackground());
        // An empty background value leaves the layout's default. A value equal to the last
        // downloaded address reuses the stored local file; any other value starts a download.
        if (!userInfo.getCircleBackground().equals("")) {//头部背景
            if (userInfo.getCircleBackground().equals(loadBackgroundUrl)) {
                loadBackground(headBgView, loadBackgroundPath);
            } else {
                downloadBackground(userInfo.getCircleBackground());
            }
        }
        usernameView = (FontTextView) headerView.findViewById(R.id.tv_username);
        usernameView.setText(userInfo.getUserName());
        circleList = new ArrayList<DongDongCircleEntity>();
        circleDataHelper = new UserPhotoLoader(getActivity(), circleListener);
        circleAdapter = new DongCircleAdapter3(MyDongCircleFragment.this, circleList, circleDataHelper);
        // The header is added before setAdapter, since older Android versions only accept header
        // views added before the adapter is set.
        listView.addHeaderView(headerView);
        // Pull-down refresh is off; new posts are fetched through the new-message tip, which sends
        // handler message 0.
        listView.setPullRefreshEnable(false);
        listView.setAdapter(circleAdapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnItemClickListener(new CircleItemClickListener(this));

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Uses the current pageIndex, which the previous successful parse already moved to
                // the next page.
                loadCircleList(2);// 请求数据
            }
        });

        // Message 0 reloads the first page. Message 1 ends the pull state that the last loadType
        // started, and after a first-page load it turns load-more on.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:// 准备从服务器中取数据
                        loadCircleList(1);// 加载数据
                        break;
                    case 1:
                        if (loadType == 1) {
                            listView.stopRefresh();//加载完后调用
                            listView.setPullLoadEnable(true);
                        } else if (loadType == 2) {
                            listView.stopLoadMore();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Decodes the file on the calling thread. A null or empty path does nothing at all, so the
     * current background stays.
     */
    public void loadBackground(ImageView headBgView, String filePath) {//本地
        if (filePath != null && !filePath.equals("")) {
            File files = new File(filePath);
            if (files.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(files);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    headBgView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // When the stored file no longer exists, the default drawable is shown and the
                // stored address and path are cleared. The next initViews then sees no match and
                // downloads again.
                headBgView.setBackgroundResource(R.drawable.ic_dongcircle_main);
                PreferenceStore backgroundPrefs = new PreferenceStore(getActivity(), "dk_LoadBackground_Url");
                backgroundPrefs.putString("url", "");//文件不存在时清空记录
                backgroundPrefs.putString("path", "");
            }
        }
    }

    /**
     * 加载咚圈列表
     */
    public void loadCircleList(int loadType) {
        // Stored in the field, not just read locally, because parseCircleList and handler message
        // 1 read it when the answer arrives.
        this.loadType = loadType;
        if (loadType == 1) {
            pageIndex = 0;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CircleType", 2);// 圈子类别(1:三行业圈, 2:我的咚圈, 3:我的收藏)
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 20);
        // The last argument is true for any page after the first.
        ApiClient.request(getActivity(), 83, params, requestListener, pageIndex != 0);
    }

    /**
     * Shared by requests 83, 78 and 134; answers to 134 from operateCircle match no case and are
     * dropped.
     */
    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String response, int apiType) {
            switch (apiType) {
                case 83:
                    parseCircleList(response);
                    break;
                case 78:
                    // Closes the dialog that refresh(990) opened before sending request 78.
                    closeLoadingDialog();
                    try {
                        JsonResponse jsonResponse = new JsonResponse(response);
                        if (jsonResponse.StatsCode == 200) {
                            if (isAdd == 1) {//我的咚圈关注

                                // itemPosition indexes circleList as it was when refresh(990) ran;
                                // the attention flag is set to true or false from isAdd, not
                                // flipped.
                                circleList.get(itemPosition).IsAttention = true;
                                circleAdapter.notifyDataSetChanged();
                                ToastUtil.show((Context) getActivity(), "关注成功");
                            } else {
                                circleList.get(itemPosition).IsAttention = false;
                                circleAdapter.notifyDataSetChanged();
                                ToastUtil.show((Context) getActivity(), "取消关注成功");
                            }
                        } else {
                            ToastUtil.show((Context) getActivity(), jsonResponse.Message);
                        }
                    } catch (Exception e) {
                        ToastUtil.show((Context) getActivity(), "操作失败");
                    }

                    break;
            }
        }

        @Override
        public void onIOException(IOException e) {
            onRequestFailed();
        }

        @Override
        public void onError(HttpResponseException e) {
            onRequestFailed();
        }

        // Also sends message 1 so a failed page load ends its refresh or load-more state instead
        // of leaving the list spinning.
        private void onRequestFailed() {
            closeLoadingDialog();
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            ToastUtil.show((Context) getActivity(), "网络异常");
        }
    };

    /**
     * 解析数据
     *
     * @param response
     */
    private void parseCircleList(String response) {

        // Reads the answer with the JsonResponse type from CircleListResponseType; Data is then
        // cast to a list of circle posts.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Type resultType = new CircleListResponseType(this).getType();

        JsonResponse jsonResponse = (JsonResponse) gson.fromJson(response, resultType);

        if (jsonResponse.StatsCode == 200) {


            if (jsonResponse.Data != null) {
                if (loadType == 1) {

                    // On a first-page load, an empty answer shows the empty-attention block and a
                    // non-empty one hides it; emptyLayout is hidden either way.
                    if(((List<DongDongCircleEntity>) jsonResponse.Data).size()==0) {
                        emptyAttentionLayout.setVisibility(View.VISIBLE);
                    }else
                    {
                        emptyAttentionLayout.setVisibility(View.GONE);
                    }
                    emptyLayout.setVisibility(View.GONE);


                    // With no posts of its own, the user is shown a guide once per installed app
                    // version and the host activity switches to page 1. The host activity has to
                    // be a DongDongCircleActivity, or the cast fails.
                    if (((List<DongDongCircleEntity>) jsonResponse.Data).size()==0){
                    cachePrefs = new PreferenceStore(getActivity().getApplicationContext(), "dk_DongCircle_" + userInfo.getUserId());
                    String version = cachePrefs.getString("Version", "");
                    // A missing stored version or one that differs from AppContext.versionCode
                    // marks a new install or upgrade, so the flag is set true again and the
                    // current version is stored.
                    if (StringUtil.isEmpty(version) || Integer.parseInt(version) != AppContext.versionCode) {//判断是否为新安装的版本
                        cachePrefs.putBoolean("firstIntoDongCircle", true);
                        cachePrefs.putString("Version", AppContext.versionCode + "");
                    }
                    if (cachePrefs.getBoolean("firstIntoDongCircle", true)) {
                        cachePrefs.putBoolean("firstIntoDongCircle", false);
                        ToastUtil.showCircleGuide(getActivity());
                        ((DongDongCircleActivity)(getActivity())).setCurrentItem(1);
                    }
                        circleList = (List<DongDongCircleEntity>) jsonResponse.Data;
                        circleAdapter.setData(circleList);
                        // 通知listView刷新数据完毕；
                        listView.stopRefresh();
                        // 禁止加载更多
                        listView.setPullLoadEnable(false);
                        // Returns before pageIndex++ and before the cache write, so an empty first
                        // page is neither counted nor cached.
                        return;
                    }
                    // Each new page goes through circleDataHelper.prepareData before the adapter
                    // receives it, on both first and later pages.
                    circleDataHelper.prepareData(((List<DongDongCircleEntity>) jsonResponse.Data));

                    circleList = (List<DongDongCircleEntity>) jsonResponse.Data;


                    // 缓存数据
                    String nowDate = DateUtil.getCurrentTime();
                    // Only first pages are cached, one entry per user under type 20, holding the
                    // raw response text.
                    CacheEntry entry = new CacheEntry();
                    CacheDbHelper helper = new CacheDbHelper(getActivity());
                    entry = helper.query(20, userInfo.getUserId());
                    // instanceof is false for null, so an existing entry is updated and a missing
                    // one is inserted.
                    if (entry instanceof CacheEntry) {
                        entry.setType(20);
                        entry.setUserId(userInfo.getUserId());
                        entry.setContent(response);
                        entry.setParseMethod("parseMyDongCircleMessage");
                        entry.setUpdateTime(nowDate);
                        helper.update(entry);
                    } else {
                        entry = new CacheEntry();
                        entry.setType(20);
                        entry.setUserId(userInfo.getUserId());
                        entry.setContent(response);
                        entry.setParseMethod("parseMyDongCircleMessage");
                        entry.setUpdateTime(nowDate);
                        helper.insert(entry);
                    }
                    helper.close();

                } else if (loadType == 2) {
                    circleDataHelper.prepareData((List<DongDongCircleEntity>) jsonResponse.Data);
                    circleList.addAll((List<DongDongCircleEntity>) jsonResponse.Data);
                }
                circleAdapter.setData(circleList);
                // Counts the page just shown, so the next load-more asks for the following one;
                // from pageIndex 0 a first load leaves it at 1.
                pageIndex++;
                handler.sendEmptyMessage(1);


            } else {
                // 通知listView刷新数据完毕；
                listView.stopRefresh();
                // 禁止加载更多
                listView.setPullLoadEnable(false);
            }
        } else {
            // A non-200 status shows the server message and ends the refresh with load-more off;
            // pageIndex is left unchanged.
            ToastUtil.show((Context) getActivity(), jsonResponse.Message);
            // 通知listView刷新数据完毕；
            listView.stopRefresh();
            // 禁止加载更多
            listView.setPullLoadEnable(false);
        }
    }

    private UserPhotoLoader.UserPhotoListener circleListener = new MyCirclePhotoListener(this);

    /**
     * 显示更新的数据条目
     */
    public void showNewMessageTips(int msgCount) {
        // Zero hides the tip even before the view exists, because of the null check. Other counts
        // are shown only while the fragment is attached, since the text is built through
        // getActivity().
        if (msgCount == 0) {
            if (newMessageTipsLayout != null)
                newMessageTipsLayout.setVisibility(View.GONE);
        } else if (isAdded()) {
            newMessageTipsText.setText(String.format(getActivity().getApplicationContext().getString(R.string.circle_newmsg_tips), msgCount));
            newMessageTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh(Object... params) {
        // params[0] selects the action. For 990, params[1..3] are the post id, 1 or 0 for add or
        // remove, and the list position that the answer updates.
        switch (Integer.parseInt(params[0].toString())) {

            case 990: //刷新咚圈的关注和非关注
                showLoadingDialog(getActivity(), "加载中...");
                int circleId = Integer.parseInt(params[1].toString());
                isAdd = Integer.parseInt(params[2].toString()); //1 关注，0 取消关注
                itemPosition = Integer.parseInt(params[3].toString());
                HashMap<String, Object> map = new HashMap<>();
                map.put("CircleId", circleId);
                map.put("IsAdd", isAdd);
                ApiClient.request(getActivity(), 78, map, requestListener, false);
                break;
            default:
                break;
        }

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tip scrolls to the top, hides itself and reloads the first page through handler
            // message 0.
            switch (v.getId()) {
                case R.id.imgv_dong_circle_head_bg:// 点击背景，选择图片来源
                    pickerDialog.show();
                    break;
                case R.id.rlyt_new_message_tips: // 最新消息
                    listView.setSelection(0);
                    showNewMessageTips(0);
                    handler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sets up the shared avatar loader and the display options that showCutImage passes to
     * imageLoader.
     */
    private void initImageOptions() {
        avatarLoader = ImageHelper.getInstance();

        imageLoader = d_2.a();

        displayOptions = new c_2.a()
                .a(R.drawable.ic_dongcircle_main)
                .b(R.drawable.ic_dongcircle_main)
                .c(R.drawable.ic_dongcircle_main)
                .a(false)
                .b(false)
                .c(true)
                .a(Bitmap.Config.RGB_565)
                .a();
    }

    /**
     * 隐藏更新的数据条目
     */
    public void hideNewMessageTips() {
        newMessageTipsLayout.setVisibility(View.GONE);
    }


    /**
     * 处理拍照、相册选择及裁剪的返回结果
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Activity activity = getActivity();
        // 0 is Activity.RESULT_CANCELED: a cancelled camera, gallery or crop screen changes
        // nothing.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1: { // 拍照
                // A zero-length file means the camera wrote nothing, so no gallery scan and no
                // crop is started.
                if (photoFile.length() != 0) {
                    //通知图库更新
                    getActivity().sendBroadcast(
                            new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(photoFile)));
                    startCutActivity(cameraPhotoPath, 200);
                }
                break;
            }

            case 2: { // 相册
                if (data != null) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(
                            data.getData(), proj, null, null, null);
                    // Without a media row, the URI path is used as the file path; an empty path
                    // shows a toast and returns before the super call.
                    if (cursor == null) {
                        String endFile = data.getData().getPath();

                        if (endFile != null && !endFile.equals("")) {
                            startCutActivity(endFile, 200);
                        } else {
                            ToastUtil.show((Context) getActivity(), "图片路径不存在");
                            return;
                        }

                    } else {
                        // With no row, no crop is started, but the cursor is still closed.
                        if (cursor.moveToFirst()) {
                            String path = cursor
                                    .getString(cursor
                                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            startCutActivity(path, 200);
                        }

                        cursor.close();
                    }
                }
                break;
            }

            case 3: // 裁剪
                if (data != null) {
                    // The crop screen returns the cropped file path under "path"; an empty value
                    // is skipped by uploadCutImageIfSet.
                    cutImagePath = data.getStringExtra("path");
                    Logger.debug("MyDongCircleFragment", cutImagePath);
                    uploadCutImageIfSet();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every source goes through the crop screen, and its result comes back with request code 3.
     */
    private void startCutActivity(String filePath, int cutAlbumResult) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CutBackgroundImageActivity.class);
        intent.putExtra("path", filePath);
        startActivityForResult(intent, 3);
    }

    private void uploadCutImageIfSet() {
        if (!cutImagePath.equals("")) {
            uploadImage();
        }
    }

    final void showCutImage() {
        imageLoader.a(
                "file://" + cutImagePath,
                headBgView, displayOptions,
                new CutImageLoadingListener(this));
    }

    private void uploadImage() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The cropped file is encoded by ImageUtil.encodeFile and then URL-encoded before it is
        // sent.
        params.put("EncodeData", URLEncoder.encode(ImageUtil.encodeFile(cutImagePath)));
        params.put("UploadType", 3);
        ApiClient.request(getActivity(), 153, params, new RequestListener() {
            @Override
            public void onComplete(String response, int apiType) {
                try {
                    JsonResponse jsonResponse = new JsonResponse(response);
                    // A non-200 status gives no message. An exception while reading the answer,
                    // for example from the steps after it, shows the failure toast.
                    if (jsonResponse.StatsCode == 200) {
                        ToastUtil.show((Context) getActivity(), "上传背景成功");
                        Logger.debug("MyDongCircleFragment", "filePath" + jsonResponse.Data.toString());
                        photoUrl = jsonResponse.Data.toString();
                        //发送地址
                        Intent intent = new Intent("action_dong_circle_background");
                        intent.putExtra("path", cutImagePath);
                        getActivity().sendBroadcast(intent);
                        // Sends the address returned by the upload, now in photoUrl, to the server
                        // with request 102.
                        uploadPhotoUrl();

                        showCutImage();

                    }
                } catch (Exception e) {
                    ToastUtil.show((Context) getActivity(), "上传背景失败");
                }
            }

            @Override
            public void onIOException(IOException e) {
                ToastUtil.show((Context) getActivity(), "上传背景失败");
            }

            @Override
            public void onError(HttpResponseException e) {
                ToastUtil.show((Context) getActivity(), "上传背景失败");
            }
        }, false);
    }

    /**
     * Camera photos go to dongdongbroker/image/ under external storage; the folder is created on
     * demand before capture.
     */
    final String getCameraDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/dongdongbroker/image/";
    }

    public final int operateType = 39;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs once, on first visibility. It sends operateCircle, then starts the first-page load
        // 100 ms later through a new Handler on the calling thread.
        if (isVisibleToUser && firstLoad) {
            firstLoad = false;
            operateCircle(operateType);
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    loadCircleList(1);
                }
            }.sendEmptyMessageDelayed(0, 100);

        }
    }

    /**
     * Its answer goes to requestListener, which has no case for request 134.
     */
    private void operateCircle(int operateType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("OperateType", operateType);
        ApiClient.request(getActivity(), 134, params, requestListener, false);
    }

    public void downloadBackground(String url) {//得到地址之后下载
        if (url == null || !url.equals("")) {
            new BackgroundDownloadThread(this, url).start();
        }
    }

    /**
     * Answers and failures only reach the debug log or are dropped; the user gets no message
     * either way.
     */
    final void uploadPhotoUrl() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PhotoUrl", photoUrl);
        Logger.debug("MyDongCircleFragment PhotoUrl:", photoUrl);
        ApiClient.request(getActivity(), 102, params, new RequestListener() {
            @Override
            public void onComplete(String response, int apiType) {

                try {
                    JsonResponse jsonResponse = new JsonResponse(response);
                    if (jsonResponse.StatsCode == 200) {
                        Logger.debug("MyDongCircleFragment", "上传地址成功");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onIOException(IOException e) {

            }

            @Override
            public void onError(HttpResponseException e) {

            }
        }, false);
    }
}
