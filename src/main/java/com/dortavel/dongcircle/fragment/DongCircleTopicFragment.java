/*
 * Shows one topic as a header plus a paged list of circle posts, and lets the user follow or
 * unfollow the topic and start a camera capture. initViews reads the topic id and builds the
 * header. initAdapter adds the header, asks for the topic detail, and queues the first list page
 * one second later. Every server answer arrives at requestListener, which routes it by request
 * code to the detail or list handler. The list handler fills circleList and drives the handler
 * messages that finish the refresh. A broadcast receiver patches or removes entries in that same
 * circleList. The camera path runs through the dialog, a permission check, takePhoto and
 * onActivityResult.
 */
package com.dortavel.dongcircle.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dortavel.dao.ImageCacheManager;
import com.dortavel.bean.PhotoItem;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.entity.JsonDongCircleEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.TopicInfoEntity;
import com.dortavel.util.AuthChecker;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 咚圈话题
 */
public class DongCircleTopicFragment extends DongCircleBaseFragment {
    /**
     * Created once in onCreateView and unregistered in onDestroy.
     */
    private DongCircleDetailsReceiver receiver;
    SelectDialog pickDialog;
    /**
     * The index of the chosen item is passed to selectItem, which acts only on index 1 ("拍照") by
     * starting the camera permission check.
     */
    private String[] menuItems = {"文字", "拍照", "从手机相册选择", "取消"};
    private final int fixedType = 1;
    /**
     * initViews creates this folder if it is missing. Both the full camera image and its thumbnail
     * copy are written here.
     */
    private String imageDir = FileUtils.getExternalStoragePath() + "/dongdong/dongCircle/image/";
    /**
     * Set by takePhoto before the camera activity starts and read back in onActivityResult, so the
     * path survives the round trip through the camera.
     */
    private String takePhotoPath = "";
    File cameraFile;
    private LinearLayout headerLayout;
    private LinearLayout emptyLayout;
    private LinearLayout emptyAttentionLayout;
    private LinearLayout browseLayout;
    private LinearLayout topicLayout;
    private LinearLayout collectLayout;
    private FontTextView browseText;
    private FontTextView topicText;
    FontTextView collectText;
    private FontTextView titleText;
    private FontTextView descText;
    ImageView collectImage;
    private LinearLayout commonLayout;
    private LinearLayout housesLayout;
    private FontTextView topicTitleText;
    private FontTextView addressText;
    private FontTextView housesDetailsText;
    private LinearLayout hotLayout;
    TopicInfoEntity topicInfo;
    private ImageView headBgImage;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Only a TopicType 2 detail response assigns this.
     */
    String targetUrl = "";
    AuthChecker loadingHelper;
    private View headerView;
    /**
     * Mirrors IsFavorite from the last topic detail response. clickListener2 reads it to choose
     * between the collect and cancel requests.
     */
    boolean isFavorite;
    /**
     * 1 means the next list answer replaces circleList, 2 means it is appended. requestCircleList
     * stores it before sending, and handleCircleListResponse reads it when the answer arrives.
     */
    private int requestType = 1;
    /**
     * Zero-based page number sent as PageIndex. pageSize starts at 20 and is overwritten by
     * PageSize from each list response. topicId stays -1 when no TopicID argument was given.
     */
    int pageIndex = 0;
    int pageSize = 20;
    int topicId = -1;
    public String shareText;
    public String shareUrl = "www.baidu.com";

    public TopicInfoEntity getTopicInfo() {
        return topicInfo;
    }

    /**
     * The same drawable is used while loading, for an empty URI and on failure, so the header
     * never goes blank. RGB_565 stores 2 bytes per pixel and drops alpha.
     */
    private void initImageOptions() {
        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_dongcircle_main)
                .showImageForEmptyUri(R.drawable.ic_dongcircle_main)
                .showImageOnFail(R.drawable.ic_dongcircle_main)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering needs an attached activity. onDestroy unregisters the instance held in this
        // field while the activity is present.
        IntentFilter filter = new IntentFilter("action_dong_circle_details");
        // The null check stops a second onCreateView call on the same instance from registering
        // another receiver.
        if(isAdded() && receiver == null){
            receiver = new DongCircleDetailsReceiver();
            getActivity().registerReceiver(receiver, filter);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs after the base adapter exists, so the header can be attached. The detail is requested
     * at once, while message 3 fires the first list request, with type 1, one second later.
     */
    @Override
    public void initAdapter() {
        super.initAdapter();

        addHeaderLayout();        //添加头布局
        requestTopicDetail();           //拉取话题详情
        handler.sendEmptyMessageDelayed(3,1000);
    }

    /**
     * The id is stored under "TopicID", the key initViews reads back with -1 as the default.
     */
    public static DongCircleTopicFragment newInstance(int topicId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TopicID", topicId);
        DongCircleTopicFragment fragment = new DongCircleTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() != null){
            getActivity().unregisterReceiver(receiver);
        }

    }

    @Override
    public void initViews() {
        // topicId is filled in before super.initViews and before any request that sends it.
        if(getArguments()!=null){
            topicId = getArguments().getInt("TopicID", -1);
        }

        super.initViews();
        setAttentionEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        initImageOptions();

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_dongcircle_topic_header, null);
        headBgImage = (ImageView) headerView.findViewById(R.id.imgv_dong_circle_head_bg);
        browseLayout = (LinearLayout) headerView.findViewById(R.id.llyt_browse);
        browseText = (FontTextView) headerView.findViewById(R.id.tv_browse);
        topicLayout = (LinearLayout) headerView.findViewById(R.id.llyt_topic);
        topicText = (FontTextView) headerView.findViewById(R.id.tv_topic);
        collectLayout = (LinearLayout) headerView.findViewById(R.id.llyt_collect);
        collectText = (FontTextView) headerView.findViewById(R.id.tv_collect);
        collectImage = (ImageView) headerView.findViewById(R.id.imgv_collect);
        titleText = (FontTextView) headerView.findViewById(R.id.tv_toptic_title);
        descText = (FontTextView) headerView.findViewById(R.id.tv_topic_desc);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty);
        emptyAttentionLayout = (LinearLayout) headerView.findViewById(R.id.llyt_empty_attention);

        commonLayout = (LinearLayout) headerView.findViewById(R.id.llyt_common);
        housesLayout = (LinearLayout) headerView.findViewById(R.id.llyt_houses);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.llyt_header);
        topicTitleText = (FontTextView) headerView.findViewById(R.id.tv_toptic);
        addressText = (FontTextView) headerView.findViewById(R.id.tv_address);
        hotLayout = (LinearLayout) headerView.findViewById(R.id.llyt_hot);
        housesDetailsText = (FontTextView) headerView.findViewById(R.id.btn_houses_details);
        housesLayout.setOnClickListener(clickListener2);
        // Sizes the empty placeholder to fill the screen below the header. Measuring with
        // UNSPECIFIED gives the header's natural height before any layout pass. For example, a
        // 1920 px screen at density 3 with a 600 px header gives 1920 - 150 - 600 = 1170 px.
        ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        headerLayout.measure(w, h);
        int height = headerLayout.getMeasuredHeight();
        layoutParams.height = DensityUtil.getScreenHeight(getActivity()) - DensityUtil.dip2px(getActivity(), 50.0F) - height;

        // Selection is handled by the listener below; only option 1 leads anywhere, to
        // requestCameraPermission.
        pickDialog = new SelectDialog(getActivity(), menuItems, com.dortavel.common.R.style.notitle_dialog);
        pickDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int option) {
                switch (option) {
                    case 1:
                        requestCameraPermission();
                        break;
                }

            }
        });

        // Ensures the folder exists before takePhoto or the thumbnail copy writes into it.
        File file = new File(imageDir);
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * Goes back to page 0 and reloads the detail. Message 3 then sends a type 1 list request, so
     * the answer replaces the whole list.
     */
    @Override
    protected void onReload() {
        super.onReload();
        pageIndex = 0;
        requestTopicDetail();
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    /**
     * Fetches the next page only when every page so far came back full. With pageSize 20 and
     * pageIndex 0, 20 or more items move to page 1 and append. With 15 items nothing more is
     * requested.
     */
    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        //加载更多
        if (circleList.size() >= pageSize * (pageIndex + 1)) {
            pageIndex++;
            requestCircleList(2);
        }
    }

    /**
     * Shows a blurred copy of the default drawable until the detail response may load TargetImg
     * over it. The AbsListView layout params make the header span the full width at its own
     * height.
     */
    private void addHeaderLayout() {
        loadingHelper = new AuthChecker(getActivity());

        Bitmap bitmap = ImageUtil.blur(getActivity(), ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.ic_dongcircle_main)), 20);
        headBgImage.setImageBitmap(bitmap);
        collectLayout.setOnClickListener(clickListener2);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
        addHeaderView(headerView);

    }

    /**
     * Opens ImageCacheManager only to read the unread count for type 2, and closes it before
     * returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImageCacheManager db = new ImageCacheManager(getActivity());
        int count = db.getUnreadCount(2);
        if (count > 0)
            ToastUtil.showToast(getActivity(), "");
        db.close();
    }

    /**
     * Request code 1 is the camera started by takePhoto. Request code 100 is the permission result
     * forwarded by PermissionHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Stores the new photo in ImageCacheManager. takePhotoPath is the full image,
                    // and a copy with the "s_" prefix is used as the thumbnail.
                    ImageCacheManager db = new ImageCacheManager(getActivity());

                    PhotoItem photo = new PhotoItem();
                    Logger.error("dongdong", "take_path:" + takePhotoPath);
                    photo.setType(2);
                    photo.setPath(takePhotoPath);
                    photo.setSource(0);
                    photo.setStatus(0);
                    String thumbFile = imageDir + FileUtils.createFileName("s_", ".j");
                    FileUtils.copyFile(takePhotoPath, thumbFile);

                    photo.setThumbPath(thumbFile);
                    photo.setUploaded("true");
                    db.save(photo);
                    db.close();

                }
                break;
            case 100:
                //统一权限处理
                if (data != null && data.hasExtra("data")) {
                    Bundle bundle = data.getBundleExtra("data");
                    String[] permissions = bundle.getStringArray("permission");
                    PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                    if (permissions != null && result != null) {
                        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                            // A result value of 0 for the camera entry opens the camera. Any other
                            // value shows the settings hint, but only while the fragment is still
                            // attached.
                            if (((Integer) result.getResults().get(permissions[0])).intValue() == 0) {
                                takePhoto();
                            }else if(isAdded()){
                                ToastUtil.showToast(getActivity().getApplicationContext(), (Object) "没有该权限，请到设置-应用-权限中开启权限");
                            } else {
                                return;
                            }
                        }
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The answer comes back through requestListener under code 1005 and is parsed by
     * handleTopicResponse.
     */
    private void requestTopicDetail() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("TopicId", topicId);
        ApiClient.request(getActivity(), 1005, params, requestListener, false);
    }

    /**
     * Only the first entry of Data is used. TopicType 2 shows the houses layout and makes the
     * background image clickable. Type 1 and every other value show the plain title and
     * description and remove that click.
     */
    private void handleTopicResponse(String json) {
        Gson gson = new Gson();
        JsonResponse<List<TopicInfoEntity>, String> response = (JsonResponse<List<TopicInfoEntity>, String>) gson.fromJson(json, new TopicInfoTypeToken(this).getType());
        if (response.StatsCode == 200) {
            if (response.Data != null) {

                topicInfo = response.Data.get(0);

                // Each count is shown as its label, a colon and the number in bold inside a font
                // tag, parsed by Html.fromHtml.
                browseText.setText(Html.fromHtml(getString(R.string.browse) + ":" + "<strong>" + "<font size=16 " + "color=#313131  >" + String.valueOf(response.Data.get(0).ViewCount) + "</font></strong>"));
                topicText.setText(Html.fromHtml(getString(R.string.topic_num) + ":" + "<strong>" + "<font size=16 color=#313131>" + String.valueOf(response.Data.get(0).CircleCount) + "</font></strong>"));
                collectText.setText(Html.fromHtml(getString(R.string.topic_attention) + ":" + "<strong>" + "<font size=16 color=#313131>" + String.valueOf(response.Data.get(0).FavoriteCount) + "</font></strong>"));

                if (response.Data.get(0).TopicType == 1) {
                    commonLayout.setVisibility(View.VISIBLE);
                    housesLayout.setVisibility(View.GONE);
                    titleText.setText("#" + response.Data.get(0).Title + "#");
                    descText.setText(response.Data.get(0).Desc);
                    headBgImage.setOnClickListener(null);
                } else if (response.Data.get(0).TopicType == 2) {
                    commonLayout.setVisibility(View.GONE);
                    housesLayout.setVisibility(View.VISIBLE);
                    topicTitleText.setText("#" + response.Data.get(0).Title + "#");
                    addressText.setText(response.Data.get(0).TargetInfo);
                    targetUrl = response.Data.get(0).TargetUrl;
                    headBgImage.setOnClickListener(clickListener2);
                } else {
                    commonLayout.setVisibility(View.VISIBLE);
                    housesLayout.setVisibility(View.GONE);
                    titleText.setText("#" + response.Data.get(0).Title + "#");
                    descText.setText(response.Data.get(0).Desc);
                    headBgImage.setOnClickListener(null);
                }

                if (!StringUtils.isEmpty(response.Data.get(0).TargetImg)) {
                    imageLoader.displayImage(response.Data.get(0).TargetImg, headBgImage, imageOptions);
                }

                // For example, Title "A" and Desc "B" give "#A# B". The share URL is replaced by
                // the one from the server.
                shareText = "#" + response.Data.get(0).Title + "# " +
                        response.Data.get(0).Desc;
                shareUrl = response.Data.get(0).ShareUrl;
                // The icon and isFavorite are set together from the same response, so the next tap
                // on the collect area sends the matching request.
                if (response.Data.get(0).IsFavorite == true) {
                    collectImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect_press));
                } else {
                    collectImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect));
                }
                isFavorite = response.Data.get(0).IsFavorite;

            } else {
                ToastUtil.showToast(getActivity(), (Object) "返回话题为null");
            }

        } else {
            ToastUtil.showToast(getActivity(), (Object) response.Message);
        }
    }

    /**
     * The isAdded guard matters because this can run from a delayed handler message after the
     * fragment has left its activity.
     */
    private void requestCircleList(int type) {
        if(isAdded()){
            requestType = type;
            HashMap<String, Object> params = new HashMap<String, Object>();

            params.put("TopicId", topicId);
            params.put("PageIndex", pageIndex);

            ApiClient.request(getActivity(), 939, params, requestListener, false);
        }
    }

    /**
     * A type 1 answer replaces circleList and shows either the empty layout or the hot layout,
     * depending on whether the page is empty. A type 2 answer appends to it. The adapter is
     * refreshed and message 1 stops the refresh indicators at once. Message 2, carrying Data,
     * follows one second later. A null Data or a non-200 status stops the indicators and turns off
     * loading more.
     */
    private void handleCircleListResponse(String json) {
        Gson gson = new Gson();
        JsonResponse<JsonDongCircleEntity, String> response = (JsonResponse<JsonDongCircleEntity, String>) gson.fromJson(json, new DongCircleTypeToken(this).getType());
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                pageSize = response.Data.PageSize;
                if (requestType == 1) {
                    if (response.Data.CircleList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyAttentionLayout.setVisibility(View.GONE);
                        hotLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        emptyAttentionLayout.setVisibility(View.GONE);
                        hotLayout.setVisibility(View.VISIBLE);
                    }
                    circleList = response.Data.CircleList;
                } else if (requestType == 2) {
                    circleList.addAll(response.Data.CircleList);
                }

                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = response.Data;
                handler.sendMessageDelayed(msg, 1000);

                refreshAdapter();
                handler.sendEmptyMessage(1);
            } else {
                //关闭进度页面
                stopRefreshAndLoad();
                recyclerView.setLoadingMoreEnabled(false);
            }

        } else {
            ToastUtil.showToast(getActivity(), (Object) response.Message);

            stopRefreshAndLoad();
            recyclerView.setLoadingMoreEnabled(false);

        }
    }

    /**
     * Ends both the pull-to-refresh and the load-more indicators.
     */
    final void stopRefreshAndLoad() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Attached to the collect area, the houses area and, for TopicType 2, the background image.
     * Only the collect area's id is acted on.
     */
    private View.OnClickListener clickListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llyt_collect:
                    if (isFavorite == false) {
                        requestTopicCollect();
                    } else {
                        requestTopicCancelCollect();
                    }
                    break;
            }
        }
    };

    /**
     * Shows a loading dialog that requestListener closes. On completion the icon is switched and
     * the detail is fetched again, which also refreshes isFavorite and the counts.
     */
    final void requestTopicCollect() {
        createLoadingDialog(getActivity(), "加载中...");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("TopicId", topicId);
        ApiClient.request(getActivity(), 1003, params, requestListener, false);
    }

    /**
     * Same flow as requestTopicCollect, but with request code 1004 to remove the follow.
     */
    final void requestTopicCancelCollect() {
        createLoadingDialog(getActivity(), "加载中...");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("TopicId", topicId);
        ApiClient.request(getActivity(), 1004, params, requestListener, false);
    }

    private RequestListener requestListener = new RequestListener() {

        @Override
        public void onComplete(String json, int code) {
            // Runs on every answer, including detail and list requests that never showed the
            // dialog.
            cancleLoadingDialog();
            // code is the one given to ApiClient.request. 1005 is the topic detail, 939 the
            // circle list, 1003 collect and 1004 cancel collect.
            if (code == 1005) {
                handleTopicResponse(json);
            } else if (code == 939) {
                handleCircleListResponse(json);
            } else if (code == 1003) {
                // The 1003 and 1004 answers are not parsed. The icon is set at once and the detail
                // request that follows sets it again from IsFavorite.
                collectImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect_press));
                requestTopicDetail();
            } else if (code == 1004) {
                collectImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_collect));
                requestTopicDetail();
            }
        }

        @Override
        public void onException(BaseException e, int code) {
            cancleLoadingDialog();
            NetworkErrorHandler.handleError(getActivity());
        }

        @Override
        public void onCancel() {
            cancleLoadingDialog();
        }
    };

    /**
     * Built without an explicit Looper, so it delivers on the looper of the thread that creates
     * the fragment. Message 1 stops the refresh indicators, message 2 passes a page to
     * addUserInfoList, and message 3 sends the first-page list request.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    stopRefreshAndLoad();
                    break;
                case 2:
                    // msg.obj is the JsonDongCircleEntity queued by handleCircleListResponse.
                    addUserInfoList(((JsonDongCircleEntity) msg.obj).CircleList);
                    break;
                case 3:
                    requestCircleList(1);
                    break;
            }
        }

    };

    /**
     * params[0] is the type. For 10001, params[1] is passed to ToastUtil.openTopic and params[2]
     * is a topic id, and another topic is opened only when that id differs from this fragment's.
     */
    @Override
    public void refresh(Object... params) {
        int type = Integer.parseInt(params[0].toString());
        switch (type) {
            case 10001:
                int topicID = Integer.parseInt(params[2].toString());
                if (topicID != topicId)
                    ToastUtil.openTopic(getActivity(), params[1].toString(), topicID);
                break;
            default:
                break;
        }
    }

    /**
     * Finds an entry by ArticleId when IsArticle is set, and by CircleId otherwise, and stops at
     * the first match. A delete removes the entry and reloads pages. Otherwise it copies
     * CommentCount, IsZan and ZanCount into the entry and refreshes the adapter.
     */
    class DongCircleDetailsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_details")) {
                Logger.info("DongCircleTopicFragment", "刷新我的咚圈");
                boolean isDelete = intent.getBooleanExtra("IsDelete", false);
                int commentCount = intent.getIntExtra("CommentCount",0);
                int collectCount = intent.getIntExtra("CollectCount",0);

                boolean isArticle = intent.getBooleanExtra("IsArticle", false);
                int circleId = intent.getIntExtra("CircleId", 0);
                boolean isCollect = intent.getBooleanExtra("IsCollect", false);
                int zanCount = intent.getIntExtra("ZanCount",0);
                boolean isZan = intent.getBooleanExtra("IsZan",false);
                if (isDelete) {
                    //删除对应的咚圈
                    boolean isFind = false;
                    Iterator<DongDongCircleEntity> iterator = circleList.iterator();
                    while (iterator.hasNext()) {
                        DongDongCircleEntity entity = iterator.next();
                        if ((isArticle) && (entity.ArticleId == circleId)) {
                            iterator.remove();
                            isFind = true;
                            break;
                        } else if ((!isArticle) && (entity.CircleId == circleId)) {
                            iterator.remove();
                            isFind = true;
                            break;
                        }
                    }

                    if (isFind) {
                        // Works out which page the list now ends on after a removal, so only whole
                        // pages are kept before reloading. With pageSize 20 and 44 items left, (44
                        // - 1) / 20 = 2, and the list is cut to its first 40 items. Java integer
                        // division truncates toward zero, so 0 items left gives (0 - 1) / 20 = 0,
                        // and 20 items left gives 19 / 20 = 0. The result is stored in the
                        // pageIndex field, which the reload request sends.
                        pageIndex = (circleList.size() - 1) / pageSize;
                        // With no full page left, the list is emptied and page 0 is fetched as a
                        // replacing request. Otherwise the list is cut to whole pages and page
                        // pageIndex is fetched and appended. With 44 items left, 40 are kept and
                        // page 2 is requested again, so the item after the removed one fills the
                        // gap.
                        if (pageIndex == 0) {
                            circleList.clear();
                            refreshAdapter();
                            requestCircleList(1);
                        } else {
                            // The sublist is copied into a new ArrayList, so circleList no longer
                            // depends on the list it was cut from.
                            circleList = new ArrayList<DongDongCircleEntity>(circleList.subList(0, pageIndex * pageSize));
                            refreshAdapter();
                            requestCircleList(2);
                        }
                    }
                } else {
                    //找到原来的咚圈
                    DongDongCircleEntity circleEdity = null;
                    for (int i = 0; i < circleList.size(); i++) {
                        DongDongCircleEntity entity = circleList.get(i);
                        if ((isArticle) && (entity.ArticleId == circleId)) {
                            circleEdity = entity;
                            circleEdity.CommentCount = commentCount;
                            circleEdity.IsZan = isZan;
                            circleEdity.ZanCount = zanCount;
                            refreshAdapter();
                            break;
                        } else if ((!isArticle) && (entity.CircleId == circleId)) {
                            circleEdity = entity;
                            circleEdity.CommentCount = commentCount;
                            circleEdity.IsZan = isZan;
                            circleEdity.ZanCount = zanCount;
                            refreshAdapter();
                            break;
                        }
                    }
                }

            }

        }
    }


    /**
     * The map gives 0 as the initial value for the camera permission. Request code 100 routes the
     * answer to the matching case in onActivityResult.
     */
    final void requestCameraPermission() {

        String[] permissions = {Manifest.permission.CAMERA};
        HashMap<String, Object> permissionMap = new HashMap<String, Object>();
        permissionMap.put(permissions[0], 0);

        // When requestPermission returns false, nothing has to be asked and the photo is taken at
        // once. Otherwise the outcome comes back through onActivityResult with request code 100.
        if (!PermissionHelper.requestPermission(DongCircleTopicFragment.this, permissions, permissionMap, 100)) {
            takePhoto();
        }
    }

    /**
     * Each call makes a new "b_" file name, so an earlier capture is not overwritten. EXTRA_OUTPUT
     * asks the camera app to write the full image to that file. A SecurityException shows a
     * message; any other failure is only printed.
     */
    private void takePhoto(){
        takePhotoPath = imageDir + FileUtils.createFileName("b_", ".j");
        Logger.error("dongdong", "take_path1:" + takePhotoPath);
        cameraFile = new File(takePhotoPath);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, 1);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), (Object) getString(R.string.system_donot_allow_taking_pictures));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Subclassing TypeToken keeps the full generic response type at runtime, so Gson can build the
     * nested List of TopicInfoEntity.
     */
    static class TopicInfoTypeToken extends TypeToken<JsonResponse<List<TopicInfoEntity>, String>> {
        TopicInfoTypeToken(DongCircleTopicFragment fragment) {
        }
    }

    /**
     * Gives Gson the full generic type for the circle list response, in the same way as
     * TopicInfoTypeToken.
     */
    static class DongCircleTypeToken extends TypeToken<JsonResponse<JsonDongCircleEntity, String>> {
        DongCircleTypeToken(DongCircleTopicFragment fragment) {
        }
    }
}
