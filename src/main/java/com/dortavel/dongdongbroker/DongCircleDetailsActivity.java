/*
 * Shows one circle post with its comment thread and lets the user comment, reply, delete comments,
 * insert emoticons and share the post. onCreate runs initUI, which reads the launching intent,
 * asks the server for the post (getDongCircleDetail, whose result initDetail turns into the list's
 * header view) and for the first comment page (getComment, which fills mData and hands it to the
 * comment adapter). A single Handler ties the list, the adapter and the delete dialog together
 * through message codes 1 to 4. The post in entity, the comment list mData, PageIndex and the four
 * reply-target fields are shared by the listeners and network callbacks. The back button, the back
 * key and a deletion reported by a child screen broadcast action_dong_circle_details with the
 * post's collect and comment counts; the emoticon pager comes from initFace and initViewPager.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.api.ApiClient;
import com.dortavel.entity.DongCircleCommentEntity;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.nimim.common.util.FaceData;
import com.dortavel.util.ExpressionUtil;
import com.dortavel.util.ImageHelper;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.util.LinkSpanUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UIHelper;
import com.dortavel.module.DongCircleCommentAdapter;
import com.dortavel.module.DongCircleImageAdapter;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.PullToRefreshListView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for one circle post; it relies on the inherited imm and user fields for keyboard
 * control and for the current user's id.
 */
public class DongCircleDetailsActivity extends BaseActivity{
    private ImageButton imgbtn_back;
    private FontTextView tv_title;
    PullToRefreshListView lv_comment;
    FrameLayout llyt_face;
    public UserPhotoLoader mUserPhotoUtil;
    DongCircleCommentAdapter mAdapter;
    EditText edt_content;
    Button btn_face;
    private ImageButton imgbtn_action;
    SelectDialog dialog;
    private ImageButton imgbtn_attention;
    /**
     * The post currently shown; it is null until either the JSON extra is parsed or the first
     * detail request succeeds, and the share, send and broadcast paths read its UserId, UserType
     * and counts.
     */
    DongDongCircleEntity entity;

    ArrayList<GridView> grids;
    TextView[] textViews;
    TextView textView;
    private LinearLayout llyt_indicator;
    private ViewPager vp_face;
    /**
     * Labels for the long-press dialog; their order matters because selectItem treats index 0 as
     * delete and index 1 as dismiss.
     */
    private String[] dialog_text = {"删除", "取消"};
    /**
     * Comment rows in list order; list position p maps to index p - 2, since the code puts the
     * post header at position 1.
     */
    ArrayList<DongCircleCommentEntity> mData = new ArrayList<>();
    FontTextView tv_comment_num;
    private View view;
    private Button btn_send;
    FontTextView tv_prompt;
    private View headView;
    /**
     * Three parallel groups of emoticon tags and icons; tag i of a group is the text that icon i
     * of that group stands for.
     */
    String[] expressionImageNames1, expressionImageNames2, expressionImageNames3;
    int[] expressionImages1, expressionImages2, expressionImages3;
    private LinearLayout llyt_content;
    private ImageHelper imageLoad;
    private ImageView imgv_head;
    private FontTextView tv_name;
    private FontTextView tv_collect_num;
    private FontTextView tv_time;
    private FontTextView tv_location;
    private ImageView image_location;

    /**
     * Zero-based page number sent with each comment request; a refresh resets it to 0 and a
     * load-more raises it by one.
     */
    int PageIndex = 0;
    /**
     * Page size, also used to judge whether another page may exist: a full multiple of 20 rows
     * allows load-more.
     */
    int PageSize = 20;
    int CircleId;// 圈子对象Id
    /**
     * UserId, UserType, ReplyId and NickName together name the reply target; all zeros and an
     * empty nickname mean a comment on the post itself, and they are set by handler message 3 and
     * cleared after a successful send or a tap on the header.
     */
    int UserId;// 被评论对象用户Id
    int UserType;// 被评论对象用户身份
    int ReplyId;// 被回复评论Id
    String NickName = "";// 被评论用户昵称
    /**
     * Send throttle: cleared when a comment is sent and set again by handler message 4 five
     * seconds later, whether or not the request has finished.
     */
    boolean isSendCommentState = true;
    boolean isShowShare = true;// 控制是否可以点击分享按钮

    private boolean isFirstShowKeyboard = true;
    /**
     * Index into mData of the comment picked by a long press, read later when the dialog's delete
     * option is chosen.
     */
    int ReplyPosition = 0;
    /**
     * Tracks whether the emoticon panel is open; each path that hides llyt_face also resets this
     * and restores the btn_face icon so the three stay in step.
     */
    Boolean isFace = false;

    /**
     * Back key: when the post is loaded it first broadcasts its current state, then either closes
     * an open emoticon panel and consumes the key, or lets the base class handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (entity == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                // The broadcast carries IsDelete false plus the latest collect flag, comment and
                // collect counts and the post id so a receiver can update its copy of this post.
                Intent intent = new Intent();
                intent.setAction("action_dong_circle_details");
                intent.putExtra("IsDelete", false);
                intent.putExtra("IsCollect", entity.IsCollect);
                intent.putExtra("CommentCount", entity.CommentCount);
                intent.putExtra("CollectCount", entity.CollectCount);
                intent.putExtra("CircleId", entity.CircleId);
                sendBroadcast(intent);
                // An open emoticon panel absorbs the first back press; only a second press reaches
                // super and can leave the screen.
                if (isFace) {
                    llyt_face.setVisibility(View.GONE);
                    isFace = false;
                    btn_face.setBackgroundResource(R.drawable.ic_dong_circle_face);
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * initUI must run before initFace, because initViewPager fills llyt_indicator and vp_face,
     * which initUI looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong_circle_detail);
        imageLoad = ImageHelper.getInstance();
        initUI();
        initFace();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds the views, wires click handlers, decides how the post is loaded from the intent, then
     * creates the handler, adapter, list listeners and delete dialog.
     */
    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        imgbtn_action = (ImageButton) findViewById(R.id.imgbtn_action);
        imgbtn_attention = (ImageButton) findViewById(R.id.imgbtn_attention);
        btn_face = (Button) findViewById(R.id.btn_face);
        lv_comment = (PullToRefreshListView) findViewById(R.id.lv_comment);
        edt_content = (EditText) findViewById(R.id.edt_content);
        btn_send = (Button) findViewById(R.id.btn_send);
        llyt_face = (FrameLayout) findViewById(R.id.llyt_face);
        llyt_indicator = (LinearLayout) findViewById(R.id.llyt_indicator);
        vp_face = (ViewPager) findViewById(R.id.vp_face);

        tv_title.setText("详情");
        lv_comment.setHeaderDividersEnabled(false);
        lv_comment.setFooterDividersEnabled(true);

        imgbtn_back.setOnClickListener(clickListener);
        imgbtn_action.setOnClickListener(clickListener);
        btn_face.setOnClickListener(clickListener);
        btn_send.setOnClickListener(clickListener);
        edt_content.setOnClickListener(clickListener);

        imgbtn_attention.setVisibility(View.GONE);
        // isGetDetails defaults to true, so a caller that passes only a CircleId gets a network
        // load; a caller must pass isGetDetails false to have the JSON extra rendered at once.
        String json = this.getIntent().getStringExtra("dongCircleDetails");
        boolean isGetDetails = this.getIntent().getBooleanExtra("isGetDetails", true);
        boolean isShowKeyboard = this.getIntent().getBooleanExtra("isShowKeyboard", false);
        imm.hideSoftInputFromWindow(edt_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Network path: the post id comes from the CircleId extra (0 if absent) and both the post
        // and the first comment page are requested.
        if (isGetDetails) {
            CircleId = getIntent().getIntExtra("CircleId", 0);
            getDongCircleDetail(CircleId);
            PageIndex = 0;
            getComment(1);
        } else if (json != null && !json.equals("")) {
            Gson gson = new Gson();
            entity = (DongDongCircleEntity) gson.fromJson(json, new TypeToken<DongDongCircleEntity>() {
            }.getType());
            CircleId = entity.CircleId;
            initDetail(entity);
            getDongCircleDetail(CircleId);
            PageIndex = 0;
            getComment(1);
        }

        // Message codes: 1 updates load-more after a page arrives, 2 shows the delete dialog, 3
        // makes the comment in msg.obj the reply target, 4 re-enables sending.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Load-more stays on only when every page so far was full; for example with
                    // PageIndex 1 and 35 rows, 35 < 20 * 2, so pulling up is disabled.
                    case 1:
                        if (mData.size() < PageSize * (PageIndex + 1)) {
                            lv_comment.setPullLoadEnable(false);
                        } else {
                            lv_comment.setPullLoadEnable(true);
                        }
                        lv_comment.stopLoading();
                        break;
                    // Sent by the long-press listener after ReplyPosition has been stored, so the
                    // dialog's delete choice knows which row to remove.
                    case 2:
                        dialog.show();
                        break;
                    // Copies the tapped comment's author and id into the reply-target fields,
                    // clears the draft, shows the author's name in the hint and brings up the
                    // keyboard.
                    case 3:
                        DongCircleCommentEntity comment = (DongCircleCommentEntity) msg.obj;
                        if (comment != null) {
                            UserId = comment.ReplyUserId;
                            UserType = comment.ReplyUserType;
                            NickName = comment.ReplyNickname;
                            ReplyId = comment.ReplyId;
                            edt_content.setHint("回复:" + comment.ReplyNickname);
                            edt_content.requestFocus();
                            edt_content.setText("");
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    // Posted with a 5000 ms delay from the send button to end the send throttle.
                    case 4:
                        isSendCommentState = true;
                        break;
                }
            }
        };

        mUserPhotoUtil = new UserPhotoLoader(this, mGetUserPhotoListener);
        // The adapter gets the same handler and photo loader; mGetUserPhotoListener redraws it
        // when a commenter photo arrives.
        mAdapter = new DongCircleCommentAdapter(this, mData, handler, mUserPhotoUtil);
        lv_comment.setAdapter(mAdapter);

        lv_comment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // A fling on the list closes both the keyboard and the emoticon panel so the
                    // thread can be read unobstructed.
                    case OnScrollListener.SCROLL_STATE_FLING:
                        // 收起键盘
                        imm.hideSoftInputFromWindow(edt_content.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        llyt_face.setVisibility(View.GONE);
                        isFace = false;
                        btn_face.setBackgroundResource(R.drawable.ic_dong_circle_face);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // Tapping the header starts a comment on the post, tapping a comment starts a reply to it;
        // either way the emoticon panel closes.
        lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 1 is treated as the post header built by initDetail.
                if(position == 1){
                    // A typed draft is kept: the tap is ignored so the reply target and text are
                    // not overwritten.
                    if (edt_content.getText().length() > 0) {
                        return;
                    }
                    UserId = 0;
                    UserType = 0;
                    NickName = "";
                    ReplyId = 0;
                    edt_content.requestFocus();
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edt_content.setHint("请输入评论");
                    edt_content.setText("");
                } else if(position > 1){
                    if (mData == null || position - 2 >= mData.size()) {
                        return;
                    }
                    Message msg = new Message();
                    DongCircleCommentEntity comment = mData.get(position - 2);
                    msg.obj = comment;
                    // Tapping one's own comment starts no reply, and neither does a tap while a
                    // draft exists.
                    if(comment.ReplyUserId == user.getUserId()){
                        return;
                    }
                    if (edt_content.getText().length() > 0) {
                        return;
                    }

                    msg.what = 3;
                    handler.sendMessage(msg);
                }
                // Reached after a header tap or a handled comment tap; the early returns above
                // skip it.
                llyt_face.setVisibility(View.GONE);
                isFace = false;
                btn_face.setBackgroundResource(R.drawable.ic_dong_circle_face);
            }
        });

        // Long press on the header offers to copy the post text; long press on a comment may open
        // the delete dialog.
        lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The header case reads entity directly, so it assumes the post has already been
                // loaded.
                if (position == 1) {
                    if (!StringUtil.isEmpty(entity.ContentText)) {
                        LinkSpanUtil.showCopyMenu(DongCircleDetailsActivity.this, entity.ContentText);
                    }
                } else if(position > 1){
                    Message msg = new Message();
                    if (mData == null || position - 2 >= mData.size()) {
                        return true;
                    }
                    msg.obj = mData.get(position - 2);
                    DongCircleCommentEntity comment = mData.get(position - 2);
                    // Deletion rights: the post's author may delete any comment, while anyone else
                    // may delete only comments whose ReplyUserId is their own.
                    if (entity.UserId != user.getUserId()) {
                        if(comment.ReplyUserId == user.getUserId()){
                            ReplyPosition = position - 2;
                            msg.what = 2;
                            handler.sendMessage(msg);
                            return true;
                        }
                        return true;
                    }
                    ReplyPosition = position - 2;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });

        // Pull-down reloads both the post header and the first comment page, like the initial
        // load.
        lv_comment.setmListViewListener(new PullToRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                getDongCircleDetail(CircleId);
                PageIndex = 0;
                getComment(1);
            }

            @Override
            public void onLoadMore() {
                // Another page is requested only when the loaded rows fill every page so far; with
                // PageIndex 0 and exactly 20 rows, 20 >= 20, so page 1 is fetched in append mode.
                if (mData.size() >= PageSize * (PageIndex + 1)) {
                    PageIndex++;
                    getComment(2);
                }
            }
        });

        // Any focus change on the input, gained or lost, hides the emoticon panel.
        edt_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                llyt_face.setVisibility(View.GONE);
                isFace = false;
            }
        });

        // The long-press dialog; choosing delete removes the comment at ReplyPosition and then
        // dismisses the dialog, choosing cancel only dismisses it.
        dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

            @Override
            public void selectItem(int position) {
                switch (position) {
                    case 0:
                        deleteComment(ReplyPosition);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case 1:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

    }
    /**
     * Builds a fresh header view from the post and installs it above the comments, replacing any
     * earlier one; called on each successful detail load and after a collect change.
     */
    final void initDetail(final DongDongCircleEntity entity) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The old header is removed first so repeated refreshes do not stack headers in the list.
        if(headView!=null){
            lv_comment.removeHeaderView(headView);
        }
        headView = layoutInflater.inflate(R.layout.activity_dong_circle_detail_head, null);
        tv_name = (FontTextView) headView.findViewById(R.id.tv_name);
        tv_prompt = (FontTextView) headView.findViewById(R.id.tv_prompt);
        imgv_head = (ImageView) headView.findViewById(R.id.imgv_head);
        tv_comment_num = (FontTextView) headView.findViewById(R.id.tv_comment_num);
        tv_collect_num = (FontTextView) headView.findViewById(R.id.tv_collect_num);
        llyt_content = (LinearLayout) headView.findViewById(R.id.llyt_content);
        tv_location = (FontTextView) headView.findViewById(R.id.tv_location);
        tv_time = (FontTextView) headView.findViewById(R.id.tv_time);
        image_location = (ImageView) headView.findViewById(R.id.image_location);

        // For a null post the new header is inflated but never added, leaving the list without a
        // header.
        if (entity != null) {
            // Without a location both the text and its icon are hidden and the time loses its
            // padding to close the gap.
            if (entity.Location == null || entity.Location.equals("")) {
                tv_location.setVisibility(View.GONE);
                image_location.setVisibility(View.GONE);
                tv_time.setPadding(0, 0, 0, 0);
            } else {
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(entity.Location);
                image_location.setVisibility(View.VISIBLE);
            }
            tv_time.setText(DateUtil.formatTime(entity.PostTime, ""));
            tv_name.setText(entity.Nickname);
            tv_comment_num.setText(String.format(getString(R.string.comment_count), entity.CommentCount));
            tv_collect_num.setText(String.valueOf(entity.CollectCount));

            // A separate manager bound to the header listener loads the author's photo, so
            // mUserPhotoUtil stays with the comment list that getComment loads photos for.
            UserPhotoLoader detailPhotoUtil = new UserPhotoLoader(this, mGetDetailUserPhotoListener);
            List<DongDongCircleEntity> datas = new ArrayList<>();
            datas.add(entity);
            detailPhotoUtil.loadUserPhotos(datas);
            String picUrl = detailPhotoUtil.getUserPhotoUrl(entity.UserId, entity.UserType);
            // Posts by user type 1 use display mode 3 in ImageHelper, all others use mode 1.
            if (entity.UserType == 1) {
            	imageLoad.display(imgv_head, picUrl, 3);
            }else{
            	imageLoad.display(imgv_head, picUrl, 1);
            }

            imgv_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap on the avatar opens the author's page; user type 8 is passed as type
                    // 2, other types are passed unchanged.
                    if (entity.UserType == 8) {
                        UIHelper.startUserPage(DongCircleDetailsActivity.this, entity.UserId, 2);
                    } else {
                        UIHelper.startUserPage(DongCircleDetailsActivity.this, entity.UserId, entity.UserType);
                    }
                }
            });

            // Layout used when adding the link and project views; the picture view is added with
            // default parameters.
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (entity.ContentType == 1) {// 图文信息
                view = layoutInflater.inflate(R.layout.listitem_dongcircle_textandpic, null);
                llyt_content.addView(view);

                final FontTextView textcontent = (FontTextView) view.findViewById(R.id.tv_textcontent);
                HeightBasedGridView hbgv_image = (HeightBasedGridView) view.findViewById(R.id.hbcgv_image);
                final FontTextView tv_finish = (FontTextView) view.findViewById(R.id.tv_finish);
                // A very high line cap so the detail view shows the full text that list rows would
                // clip.
                textcontent.setMaxLines(1000);
                if (entity.ContentText == null || entity.ContentText.equals("")) {
                    textcontent.setVisibility(View.GONE);
                } else {
                    textcontent.setText(entity.ContentText);
                    textcontent.setVisibility(View.VISIBLE);
                }
                // Posts without images hide the grid entirely.
                if (entity.ImageList.size() == 0) {
                    hbgv_image.setVisibility(View.GONE);
                } else {
                    // Small and big URLs are kept in parallel arrays so a tapped thumbnail at
                    // index i opens the same index in the image viewer.
                    final String[] bigs = new String[entity.ImageList.size()];
                    final String[] smalls = new String[entity.ImageList.size()];
                    for (int i = 0; i < entity.ImageList.size(); i++) {
                        smalls[i] = entity.ImageList.get(i).ImgSmallUrl;
                        bigs[i] = entity.ImageList.get(i).ImgBigUrl;
                    }
                    // At most three columns; one or two images get exactly as many columns as
                    // images.
                    hbgv_image.setNumColumns(smalls.length >= 3 ? 3 : smalls.length);
                    hbgv_image.setVisibility(View.VISIBLE);
                    hbgv_image.setAdapter(new DongCircleImageAdapter(DongCircleDetailsActivity.this, 0, entity.ImageList, 100));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hbgv_image.getLayoutParams();
                    // Grid width is one 100 dp cell plus 5 dp spacing per column; for example two
                    // images on a density of 2 give (200 + 10) * 2 = 420 px, and three or more are
                    // capped at three columns.
                    if (smalls.length < 3) {
                        params.width = (DensityUtil.dp2px(this, 100f) + DensityUtil.dp2px(this, 5f)) * (smalls.length);
                    } else {
                        params.width = (DensityUtil.dp2px(this, 100f) + DensityUtil.dp2px(this, 5f)) * 3;
                    }
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    int padding = DensityUtil.dp2px(this, 10f);
                    params.setMargins(0, 0, padding, padding);
                    hbgv_image.setLayoutParams(params);
                    hbgv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens the viewer at the tapped position with both URL sets.
                            ActivityNavigator.startImageShow(DongCircleDetailsActivity.this, position, smalls, bigs, 1);
                        }
                    });
                }
                // tv_finish is also handed to setRichText below; tapping it opens the detail
                // screen for this same CircleId.
                tv_finish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UIHelper.openDongCircleDetail(DongCircleDetailsActivity.this, "", entity.CircleId, true,
                                false);
                    }
                });

                // A null text is passed as an empty string, so setRichText never sees null here.
                LinkSpanUtil.setRichText(this, entity.ContentText == null ? "" : entity.ContentText.trim(),
                        textcontent, "", null, false, tv_finish, false);
            } else if (entity.ContentType == 2) {// 普通链接
                view = layoutInflater.inflate(R.layout.listitem_dongcircle_text_link, null);
                llyt_content.addView(view, contentParams);

                FontTextView textcontent = (FontTextView) view.findViewById(R.id.tv_textcontent);
                FontTextView textlinkcontent = (FontTextView) view.findViewById(R.id.tv_textlinkcontent);
                LinearLayout llyt_link_url = (LinearLayout) view.findViewById(R.id.llyt_link_url);

                textcontent.setMaxLines(1000);
                textlinkcontent.setMaxLines(1000);
                textcontent.setVisibility(View.GONE);
                textlinkcontent.setText(entity.ContentText);

                // Link posts show their text in the link view, with the post's Link attached by
                // LinkSpanUtil; the plain text view stays hidden.
                LinkSpanUtil.setLinkText(this, entity.ContentText.trim(), "", textlinkcontent, entity.Link);
            } else if (entity.ContentType == 3) {// 楼盘项目信息
                view = layoutInflater.inflate(R.layout.listitem_dongcircle_bulid_link, null);
                llyt_content.addView(view, contentParams);
                FontTextView textcontent = (FontTextView) view.findViewById(R.id.tv_textcontent);
                FontTextView tv_address = (FontTextView) view.findViewById(R.id.tv_address);
                FontTextView tv_name = (FontTextView) view.findViewById(R.id.tv_name);
                FontTextView tv_price = (FontTextView) view.findViewById(R.id.tv_price);
                ImageView imgv_house_image = (ImageView) view.findViewById(R.id.imgv_house_image);
                LinearLayout llyt_house_link = (LinearLayout) view.findViewById(R.id.llyt_house_link);
                textcontent.setMaxLines(1000);
                FontTextView tv_recommend_tip = (FontTextView) view.findViewById(R.id.tv_recommend_tip);
                // The recommend tip is shown only for posts flagged IsRecommend.
                if (entity.IsRecommend) {
                    tv_recommend_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_recommend_tip.setVisibility(View.GONE);
                }

                imageLoad.display(imgv_house_image,entity.ProjectPhotoUrl,5);
                if (entity.ContentText == null || entity.ContentText.equals("")) {
                    textcontent.setVisibility(View.GONE);
                } else {
                    textcontent.setVisibility(View.VISIBLE);
                    LinkSpanUtil.setRichText(this, entity.ContentText.trim(),
                            textcontent, "", null, false, null, false);
                }
                tv_address.setText(entity.ProjectDesc);
                tv_name.setText(entity.ProjectName);
                tv_price.setText(StringUtil.formatPrice(entity.Price));

                llyt_house_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 楼盘项目链接
                        UIHelper.openProjectLink(DongCircleDetailsActivity.this, entity.SourceId, entity.SourceUrl, entity.ProjectName);
                    }
                });
            }
            // The header is added only after its content is complete, so the list measures the
            // full post.
            lv_comment.addHeaderView(headView);
        }
    }

    /**
     * Requests one page of comments for CircleId at PageIndex; loadType 1 replaces the list and
     * shows a loading dialog, loadType 2 appends a further page without a dialog.
     */
    final void getComment(final int loadType) {
        if (loadType == 1) {
            createLoadingDialog(this, "加载中...");
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CircleId", CircleId);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PageSize);
        // Request code 70 with CircleId, PageIndex and PageSize as parameters.
        ApiClient.request(this, 70, params, new RequestListener() {

            @Override
            public void onException(BaseException e, int errorType) {
                cancleLoadingDialog();
                NetworkErrorHandler.handleError(DongCircleDetailsActivity.this);
                lv_comment.stopLoading();
                lv_comment.setPullLoadEnable(false);
                lv_comment.setPullRefreshEnable(true);
            }

            @Override
            public void onComplete(String response, int errorType) {
                cancleLoadingDialog();
                Logger.d("DongCircleDetailsActivity", response);
                JsonResponse<ArrayList<DongCircleCommentEntity>, String> jsonResponse;
                Gson gson = new Gson();
                jsonResponse = gson.fromJson(response, new TypeToken<JsonResponse<ArrayList<DongCircleCommentEntity>, String>>() {
                }.getType());
                // Only status 200 counts as success; any other status shows the server's Message.
                if (jsonResponse.StatsCode == 200) {
                    if (jsonResponse.Data != null) {
                        // Photos are requested for the new rows before the list is redrawn; later
                        // arrivals trigger mGetUserPhotoListener.
                        mUserPhotoUtil.loadUserPhotos(jsonResponse.Data);
                        // In replace mode an empty first page shows the no-comments prompt and
                        // removes the footer divider.
                        if (loadType == 1) {
                            mData.clear();
                            mData.addAll(jsonResponse.Data);
                            if (jsonResponse.Data.size() > 0) {
                                // tv_prompt exists only once initDetail has run, and the comment
                                // reply may come back before the post reply, hence the null
                                // checks.
                                if (tv_prompt != null) tv_prompt.setVisibility(View.GONE);
                            } else {
                                if (tv_prompt != null) tv_prompt.setVisibility(View.VISIBLE);
                                lv_comment.setFooterDividersEnabled(false);
                            }
                        } else if (loadType == 2) {
                            mData.addAll(jsonResponse.Data);
                        }
                        mAdapter.setData(mData);
                        // Message 1 recomputes load-more from the new row count and stops the pull
                        // indicator.
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // A failed first page shows the empty prompt; a failed later page leaves the
                    // loaded rows in place.
                    if (loadType == 1 && tv_prompt != null) {
                        tv_prompt.setVisibility(View.VISIBLE);
                    }
                    lv_comment.stopLoading();
                    lv_comment.setPullLoadEnable(false);
                    ToastUtil.showToast(DongCircleDetailsActivity.this, jsonResponse.Message);
                }
            }

            @Override
            public void onCancel() {
                cancleLoadingDialog();
            }

            @Override
            public void onCache(String response, int errorType) {

            }
        }, false);
    }

    /**
     * Fetches the post by id with request code 68; on success it rebuilds the header and replaces
     * entity.
     */
    final void getDongCircleDetail(int id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("CircleId", id);
        ApiClient.request(this, 68, params, new RequestListener() {

            @Override
            public void onException(BaseException e, int errorType) {
                NetworkErrorHandler.handleError(DongCircleDetailsActivity.this);
            }

            @Override
            public void onComplete(String response, int errorType) {
                Logger.d("DongCircleDetailsActivity", response);
                JsonResponse<DongDongCircleEntity, String> jsonResponse;
                Gson gson = new Gson();
                jsonResponse = gson.fromJson(response, new TypeToken<JsonResponse<DongDongCircleEntity, String>>() {
                }.getType());
                if (jsonResponse.StatsCode == 200) {
                    isShowShare = true;
                    // The header is built from the response before entity is replaced, and
                    // isShowShare is set back to true so sharing works again after
                    // onActivityResult turned it off.
                    initDetail(jsonResponse.Data);
                    entity = jsonResponse.Data;
                } else {
                    ToastUtil.showToast(DongCircleDetailsActivity.this, jsonResponse.Message);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCache(String response, int errorType) {

            }
        }, false);
    }

    /**
     * Posts a comment or reply with request code 76; replyId and the target user identify what is
     * answered, while circleUserId and circleUserType name the post's author.
     */
    final void comment(int userId, int userType, int circleId, int replyId, String content, String nickname, int circleUserId, int circleUserType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserId", userId);
        params.put("UserType", userType);
        params.put("CircleId", circleId);
        params.put("ReplyId", replyId);
        try {
            // The text is URL-encoded as UTF-8; UTF-8 is a charset every Java platform must
            // support, so the catch only logs.
            params.put("ReplyText", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("NickName", nickname);
        params.put("CircleUserId", circleUserId);
        params.put("CircleUserType", circleUserType);
        ApiClient.request(this, 76, params, new RequestListener() {

            @Override
            public void onException(BaseException e, int errorType) {
                NetworkErrorHandler.handleError(DongCircleDetailsActivity.this);
            }

            @Override
            public void onComplete(String response, int errorType) {
                Logger.d("DongCircleDetailsActivity", response);
                JsonResponse<DongDongCircleEntity, String> jsonResponse;
                Gson gson = new Gson();
                jsonResponse = gson.fromJson(response, new TypeToken<JsonResponse<DongDongCircleEntity, String>>() {
                }.getType());
                if (jsonResponse.StatsCode == 200) {
                    // On success the first page is reloaded and the comment count is raised
                    // locally rather than refetched, so the header updates at once.
                    PageIndex = 0;
                    getComment(1);
                    entity.CommentCount++;
                    tv_comment_num.setText(String.format(getString(R.string.comment_count), entity.CommentCount));
                    ToastUtil.showToast(DongCircleDetailsActivity.this, "评论成功!");
                    edt_content.setText("");
                    // The reply target is cleared so the next send comments on the post itself
                    // unless another comment is tapped.
                    UserId = 0;
                    UserType = 0;
                    NickName = "";
                    ReplyId = 0;
                    edt_content.setHint("请输入评论");
                    edt_content.setText("");
                } else {
                    ToastUtil.showToast(DongCircleDetailsActivity.this, jsonResponse.Message);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCache(String response, int errorType) {

            }
        }, false);
    }

    /**
     * Deletes the comment at the given adapter position with request code 109, sending the comment
     * id, the post author and the comment author.
     */
    final void deleteComment(int position) {
        // The adapter holds the same mData, so the index stored in ReplyPosition picks the same
        // row here.
        final DongCircleCommentEntity comment = (DongCircleCommentEntity) mAdapter.getItem(position);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ReplyId", comment.ReplyId);
        params.put("CircleUserId", entity.UserId);
        params.put("CircleUserType", entity.UserType);
        params.put("ReplyUserId", comment.ReplyUserId);
        params.put("ReplyUserType", comment.ReplyUserType);
        ApiClient.request(this, 109, params, new RequestListener() {

            @Override
            public void onException(BaseException e, int errorType) {
                NetworkErrorHandler.handleError(DongCircleDetailsActivity.this);
            }

            @Override
            public void onComplete(String response, int errorType) {
                Logger.d("DongCircleDetailsActivity", response);
                JsonResponse<String, String> jsonResponse;
                Gson gson = new Gson();
                jsonResponse = gson.fromJson(response, new TypeToken<JsonResponse<String, String>>() {
                }.getType());
                // On success the first page is reloaded and the comment count is lowered locally,
                // like the increment after a send.
                if (jsonResponse.StatsCode == 200) {
                    PageIndex = 0;
                    getComment(1);
                    entity.CommentCount--;
                    tv_comment_num.setText(String.format(getString(R.string.comment_count), entity.CommentCount));
                    ToastUtil.showToast(DongCircleDetailsActivity.this, "删除成功!");
                } else {
                    ToastUtil.showToast(DongCircleDetailsActivity.this, jsonResponse.Message);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onCache(String response, int errorType) {

            }
        }, false);
    }

    /**
     * Shared click handler for back, emoticon toggle, input field, send and share.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The back button broadcasts the post state the same way as the back key, but
                // always finishes, even with the emoticon panel open.
                case R.id.imgbtn_back:
                    if (entity != null) {
                        Intent intent = new Intent();
                        intent.setAction("action_dong_circle_details");
                        intent.putExtra("IsDelete", false);
                        intent.putExtra("IsCollect", entity.IsCollect);
                        intent.putExtra("CommentCount", entity.CommentCount);
                        intent.putExtra("CollectCount", entity.CollectCount);
                        intent.putExtra("CircleId", entity.CircleId);
                        sendBroadcast(intent);
                    }
                    finish();
                    break;
                case R.id.btn_face:
                    // Opening the panel hides the keyboard first; closing it brings the keyboard
                    // back with a forced show so typing can resume.
                    if (!isFace) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        llyt_face.setVisibility(View.VISIBLE);
                        isFace = true;
                        btn_face.setBackgroundResource(R.drawable.ic_chat_keyboard_nor);
                    } else {
                        llyt_face.setVisibility(View.GONE);
                        isFace = false;
                        btn_face.setBackgroundResource(R.drawable.ic_dong_circle_face);
                        imm.showSoftInput(edt_content, InputMethodManager.SHOW_FORCED);
                    }
                    break;
                // Tapping the input while the panel is open swaps the panel for the keyboard.
                case R.id.edt_content:
                    if (isFace) {
                        llyt_face.setVisibility(View.GONE);
                        isFace = false;
                        btn_face.setBackgroundResource(R.drawable.ic_dong_circle_face);
                    }
                    break;
                case R.id.btn_send:
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    llyt_face.setVisibility(View.GONE);
                    isFace = false;
                    // The text is trimmed before checks, so input of only spaces counts as empty.
                    String content = edt_content.getText().toString().trim();
                    if (content.equals("")) {
                        ToastUtil.showToast(DongCircleDetailsActivity.this, "请输入内容!");
                    } else {
                        // Limit of 150 characters after trimming; each inserted emoticon counts as
                        // the full length of its tag.
                        if (content.length() > 150) {
                            ToastUtil.showToast(DongCircleDetailsActivity.this, "内容字数不能超过150!");
                            return;
                        }
                        // Sends at most once per five seconds: the flag is cleared here and
                        // message 4 sets it again after 5000 ms.
                        if (isSendCommentState) {
                            isSendCommentState = false;
                            handler.sendEmptyMessageDelayed(4, 5000);
                            comment(UserId, UserType, CircleId, ReplyId, content, NickName, entity.UserId,
                                    entity.UserType);
                        }
                    }
                    break;
                case R.id.imgbtn_action:
                    // Shares the post as JSON, but only once it is loaded and while isShowShare is
                    // true.
                    Gson gson = new Gson();
                    if(entity!=null && isShowShare){
                        UIHelper.shareContent(DongCircleDetailsActivity.this, gson.toJson(entity),
                                0);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 初始化表情
     */
    private void initFace() {
        // Takes the three icon and tag groups from FaceData, then builds one grid per group.
        expressionImages1 = FaceData.firstGroupIcons;
        expressionImageNames1 = FaceData.firstGroupTags;

        expressionImages2 = FaceData.secondGroupIcons;
        expressionImageNames2 = FaceData.secondGroupTags;

        expressionImages3 = FaceData.thirdGroupIcons;
        expressionImageNames3 = FaceData.thirdGroupTags;

        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Builds one grid per emoticon group, a row of indicator dots and a pager that swaps the
        // grids.
        LayoutInflater inflater = LayoutInflater.from(this);
        grids = new ArrayList<GridView>();
        GridView gridView1 = (GridView) inflater.inflate(R.layout.view_face_grid, null);
        GridView gridView2 = (GridView) inflater.inflate(R.layout.view_face_grid, null);
        GridView gridView3 = (GridView) inflater.inflate(R.layout.view_face_grid, null);
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Each grid cell is a map with the key image holding the icon resource, which the
        // SimpleAdapter binds to R.id.image.
        for (int i = 0; i < expressionImages1.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", expressionImages1[i]);
            listItems.add(listItem);
        }
        List<Map<String, Object>> listItems2 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < expressionImages2.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", expressionImages2[i]);
            listItems2.add(listItem);
        }
        List<Map<String, Object>> listItems3 = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < expressionImages3.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", expressionImages3[i]);
            listItems3.add(listItem);
        }

        // All three grids share the same cell layout and key-to-view binding and differ only in
        // their icon lists.
        SimpleAdapter adapter1 = new SimpleAdapter(this, listItems, R.layout.listitem_face_grid, new String[] { "image" }, new int[] { R.id.image });
        SimpleAdapter adapter2 = new SimpleAdapter(this, listItems2, R.layout.listitem_face_grid, new String[] { "image" }, new int[] { R.id.image });
        SimpleAdapter adapter3 = new SimpleAdapter(this, listItems3, R.layout.listitem_face_grid, new String[] { "image" }, new int[] { R.id.image });
        gridView1.setAdapter(adapter1);
        gridView2.setAdapter(adapter2);
        gridView3.setAdapter(adapter3);
        // 最后一项为删除键，其余插入对应表情
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell of each group is the delete key and calls deleteFace instead of
                // inserting.
                if (position == expressionImages1.length - 1) {
                    deleteFace();
                } else {
                    Bitmap bitmap = null;
                    // The icon is decoded from resources and scaled to half its width and height
                    // so it fits a line of text.
                    bitmap = BitmapFactory.decodeResource(getResources(), expressionImages1[position % expressionImages1.length]);
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f);
                    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    ImageSpan imageSpan = new ImageSpan(DongCircleDetailsActivity.this, resizeBitmap);
                    // The span covers the whole tag, so the text keeps the tag while the field
                    // draws the icon in its place.
                    SpannableString spannableString = new SpannableString(expressionImageNames1[position].substring(0,
                            expressionImageNames1[position].length()));
                    spannableString.setSpan(imageSpan, 0, expressionImageNames1[position].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // getSelectionStart can be -1 without a cursor, so the insert point is clamped
                    // to 0.
                    edt_content.getEditableText().insert(Math.max(edt_content.getSelectionStart(), 0),
                            spannableString);
                }
            }
        });
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as the first group, using the second group's icons and tags.
                if (position == expressionImages2.length - 1) {
                    deleteFace();
                } else {
                    Bitmap bitmap = null;
                    bitmap = BitmapFactory.decodeResource(getResources(), expressionImages2[position % expressionImages2.length]);
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f);
                    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    ImageSpan imageSpan = new ImageSpan(DongCircleDetailsActivity.this, resizeBitmap);
                    SpannableString spannableString = new SpannableString(expressionImageNames2[position].substring(0,
                            expressionImageNames2[position].length()));
                    spannableString.setSpan(imageSpan, 0, expressionImageNames2[position].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    edt_content.getEditableText().insert(Math.max(edt_content.getSelectionStart(), 0),
                            spannableString);
                }
            }
        });
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as the first group, using the third group's icons and tags.
                if (position == expressionImages3.length - 1) {
                    deleteFace();
                } else {
                    Bitmap bitmap = null;
                    bitmap = BitmapFactory.decodeResource(getResources(), expressionImages3[position % expressionImages3.length]);
                    Matrix matrix = new Matrix();
                    matrix.postScale(0.5f, 0.5f);
                    Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    ImageSpan imageSpan = new ImageSpan(DongCircleDetailsActivity.this, resizeBitmap);
                    SpannableString spannableString = new SpannableString(expressionImageNames3[position].substring(0,
                            expressionImageNames3[position].length()));
                    spannableString.setSpan(imageSpan, 0, expressionImageNames3[position].length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    edt_content.getEditableText().insert(Math.max(edt_content.getSelectionStart(), 0),
                            spannableString);
                }
            }
        });

        grids.add(gridView1);
        grids.add(gridView2);
        grids.add(gridView3);
        // 生成点
        textViews = new TextView[grids.size()];
        for (int i = 0; i < grids.size(); i++) {
            textView = new TextView(this);
            // Each dot is 20 by 20 pixels with 5 pixels of margin on either side; the first dot
            // starts selected to match the pager's first page.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.setMargins(5, 0, 5, 0);
            textView.setLayoutParams(layoutParams);
            textView.setPadding(0, 0, 2, 0);
            textViews[i] = textView;
            if (i == 0) {
                textViews[i].setBackgroundResource(R.drawable.ic_indicator_select);
            } else {
                textViews[i].setBackgroundResource(R.drawable.ic_indicator_nor);
            }
            llyt_indicator.addView(textViews[i]);
        }
        // The grids are the pages themselves: instantiateItem adds and returns the grid, so
        // isViewFromObject can compare by identity.
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return grids.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(grids.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(grids.get(position));
                return grids.get(position);
            }
        };

        vp_face.setAdapter(mPagerAdapter);
        // Keeps the indicator dots in step with the visible emoticon page.
        vp_face.setOnPageChangeListener(new GuidePageChangeListener());
    }

    // 表情页切换监听，更新指示点
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Scroll state changes and page scrolling only print to standard output.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            System.out.println("页面滚动" + state);

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            System.out.println("换页了" + position);
        }

        /**
         * Marks the dot at the selected position and resets every other dot to the normal image.
         */
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < textViews.length; i++) {
                textViews[position].setBackgroundResource(R.drawable.ic_indicator_select);
                if (position != i) {
                    textViews[i].setBackgroundResource(R.drawable.ic_indicator_nor);
                }
            }

        }

    }
    /**
     * Backspace for the emoticon panel: removes a whole emoticon tag when the text just before the
     * cursor is one, otherwise one character.
     */
    final void deleteFace() {
        int selection = edt_content.getSelectionStart();
        // Nothing happens with the cursor at the very start or when there is no cursor.
        if (selection > 0) {
            String text = edt_content.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                String selectionStrings = text.substring(0, selection);
                // The candidate tag runs from the last open bracket before the cursor up to the
                // cursor; for text ab[cd with the cursor at 5 it is [cd, and if ExpressionUtil
                // rejects it only d is removed.
                int index = selectionStrings.lastIndexOf("[");
                if (index != -1) {
                    CharSequence charSequence = selectionStrings.subSequence(index, selection);
                    if (ExpressionUtil.isExpression(charSequence)) {
                        edt_content.getEditableText().delete(index, selection);
                    } else {
                        // Without a recognized tag, only the character just before the cursor is
                        // deleted.
                        edt_content.getEditableText().delete(selectionStrings.length() - 1, selection);
                    }
                } else {
                    edt_content.getEditableText().delete(selectionStrings.length() - 1, selection);
                }
            }
        }
    }

    /**
     * Created in initUI and shared with the adapter and the send throttle.
     */
    Handler handler;

    /**
     * Handles a child screen's result: a deleted post is broadcast and this screen closes,
     * otherwise the collect state is flipped locally and the post is refetched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            boolean IsDelete = data.getBooleanExtra("IsDelete", false);
            boolean IsCollect = data.getBooleanExtra("IsCollect", false);
            if (IsDelete) {// 删除圈子成功
                Intent intent = new Intent();
                intent.setAction("action_dong_circle_details");
                intent.putExtra("IsDelete", IsDelete);
                // The broadcast carries IsDelete true along with the post's last known counts so a
                // receiver can drop it.
                intent.putExtra("IsCollect", entity.IsCollect);
                intent.putExtra("CommentCount", entity.CommentCount);
                intent.putExtra("CollectCount", entity.CollectCount);
                intent.putExtra("CircleId", entity.CircleId);
                sendBroadcast(intent);
                finish();
            } else {
                // The collect flag and count are adjusted and the header rebuilt at once, before
                // the server copy arrives.
                if (IsCollect) {
                    entity.IsCollect = true;
                    entity.CollectCount++;
                    initDetail(entity);
                } else {
                    entity.IsCollect = false;
                    entity.CollectCount--;
                    initDetail(entity);
                }
                // Sharing is blocked until getDongCircleDetail succeeds and sets isShowShare back
                // to true.
                isShowShare = false;
                getDongCircleDetail(CircleId);
            }
        }
    }


    /**
     * Redraws the comment list with the same data whenever a commenter's photo arrives, so the new
     * avatar is picked up.
     */
    private UserPhotoLoader.UserPhotoListener mGetUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {
        @Override
        public void OnGetUserPhotoNoResult() {

        }

        @Override
        public void OnGetUserPhoto(int userId) {
            mAdapter.setData(mData);
        }
    };

    /**
     * Listener for the header's own photo loader; both callbacks do nothing.
     */
    private UserPhotoLoader.UserPhotoListener mGetDetailUserPhotoListener = new UserPhotoLoader.UserPhotoListener() {
        @Override
        public void OnGetUserPhotoNoResult() {

        }

        @Override
        public void OnGetUserPhoto(int userId) {

        }
    };
}
