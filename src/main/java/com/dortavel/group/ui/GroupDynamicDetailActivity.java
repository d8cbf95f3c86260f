/*
 * Shows one group post with its header, its text-and-image body or link card, and a pager of
 * comment and praise-list fragments, and lets the user comment, reply, praise, cancel a praise or
 * delete. A sticky EventBus event can supply the entity during onCreate, before initData reads it;
 * otherwise only the intent id is known. loadDynamic fetches the post, prepareDetailContent builds
 * its spannable text on an io thread, and bindDynamic renders it on the main thread. The input
 * panel's open state lives in isReplying, which the toggle, open and close methods share with the
 * layout-change listener. Changes go out through the "action_group_dynamic_detail" broadcast, and
 * "action_group_dynamic_comment" broadcasts come back in.
 */
package com.dortavel.group.ui;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.DynamicApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ClipboardUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.TextTouchListener;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.group.adapter.DongCircleDetailFragmentAdapter;
import com.dortavel.group.entity.GroupDynamicEntity;
import com.dortavel.group.entity.GroupDynamicImageEntity;
import com.dortavel.group.fragment.DynamicDetailCommentFragment;
import com.dortavel.group.fragment.DynamicDetailZanFragment;
import com.dortavel.nimim.common.util.ScreenInfo;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FaceEditView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeaderViewPagerLayout;
import com.dortavel.widget.JobsTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDynamicDetailActivity extends BaseFragmentActivity implements View.OnLayoutChangeListener {
    private final String TAG = "GroupDynamicDetailActivity";
    private ImageButton backButton, actionButton;
    private FontTextView titleText;
    private LinearLayout headerLayout, detailLayout, contentLayout;
    private FontTextView nameText, timeText, commentCountText, deleteText, contentText;
    private ImageView headImage, vipImage, linkImage;
    private FontTextView linkTitle;
    private LinearLayout commentTabLayout, zanTabLayout, commentButtonLayout, zanButtonLayout, bottomBar, fromGroupLayout;
    private ImageView zanImage, commentIndexImage, zanIndexImage, commentIcon, zanIcon;
    private FontTextView commentTabText;
    private FontTextView zanCountText, zanText;
    private JobsTextView jobsTextView;

    private ViewPager vpComment;
    private FaceEditView faceEditView;
    private InputMethodManager inputMethodManager;

    private List<HeaderViewPagerFragment> fragments;
    private DynamicDetailCommentFragment commentFragment;
    private DynamicDetailZanFragment zanFragment;
    /**
     * A third of the inherited screenHeight; a change in the detail layout's bottom edge larger
     * than this is read as the soft keyboard opening or closing.
     */
    private int screenThreshold;
    /**
     * Set by the header layout's scroll callbacks; the long-press copy on the header only works
     * while this is true.
     */
    private boolean isListAtTop;

    private HeaderViewPagerLayout scrollableLayout;
    private PtrFrameLayout ptrLayout;
    private View itemView;
    private boolean needRefresh = true, inputFocusPending;
    /**
     * True while the comment input panel is open; the toggle methods, onKeyDown and onSend all
     * branch on it.
     */
    private boolean isReplying;
    /**
     * Keeps praise and cancelPraise to one request in flight; each callback clears it before
     * handling the result.
     */
    private boolean isPraiseRequesting;
    private String replyNickname = "";
    private CommentBroadcastReceiver commentReceiver;
    private int dynamicId;
    /**
     * Id of the comment being replied to, taken from the comment broadcast; 0 sends a top-level
     * comment.
     */
    private int replyCommentId;
    private FontTextView textContent, finishText;
    public TextView fromGroupText;
    private FrameLayout imageContainer;
    private GroupDynamicEntity entity;
    /**
     * Parallel arrays indexed by image position, rebuilt by bindDynamic and handed to the image
     * preview.
     */
    private String[] thumbUrls, imageUrls;
    private int[] imageHeights, imageWidths;
    private LayoutInflater inflater;
    /**
     * Enforced twice: as an input filter on the edit text and again on the trimmed text in onSend.
     */
    private final int maxCommentLength = 500;
    /**
     * While true, closeInputPanel returns without closing anything.
     */
    private boolean keepInputOpen;

    /**
     * Nine reusable views, created once in initViews, one for each cell of the image grid;
     * layoutImages never places more than nine.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private String replyText;
    private CommonDialog confirmDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        if (commentReceiver != null)
            unregisterReceiver(commentReceiver);
        if (faceEditView != null) {
            faceEditView.release();
        }
        hideKeyboard();

        // Pairs with the register call in onCreate so the sticky subscriber stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout listener is what lets onLayoutChange track the soft keyboard through height
        // changes of detailLayout.
        detailLayout.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);

        // EventBus
        EventBus.getDefault().register(this);

        // The comment fragment sends this action to request a reply input (type 1) or to report a
        // deleted comment (type 2).
        commentReceiver = new CommentBroadcastReceiver();
        IntentFilter filter = new IntentFilter("action_group_dynamic_comment");
        registerReceiver(commentReceiver, filter);

        // For example, a screenHeight of 1920 gives a threshold of 640 px.
        screenThreshold = screenHeight / 3;
        // 输入框管理器
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // initViews must run before initData because initData binds into the views it looks up.
        initViews();
        initData();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero so the first layout pass is ignored. Example with a
        // threshold of 640: oldBottom 1800 and bottom 1000 give a shrink of 800, so the keyboard
        // counts as open and the bottom bar is hidden.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > screenThreshold)) {
            Logger.info(TAG, "监听到软键盘弹起...");
            bottomBar.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > screenThreshold)) {
            Logger.info(TAG, "监听到软件盘关闭...");
            // When the emoji panel is showing, the keyboard closed only to make room for it, so
            // the input stays open and the bar stays hidden.
            if (!faceEditView.isFacePanelShowing) {
                closeInputPanel();
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backButton = findViewById(R.id.imgbtn_back);
        titleText = findViewById(R.id.tv_title);
        actionButton = findViewById(R.id.imgbtn_action);

        headerLayout = findViewById(R.id.llyt_details_header);
        detailLayout = findViewById(R.id.llyt_detail);

        nameText = findViewById(R.id.tv_name);
        headImage = findViewById(R.id.imgv_head);
        vipImage = findViewById(R.id.imgv_v);
        commentCountText = findViewById(R.id.tv_comment_num);

        contentLayout = findViewById(R.id.llyt_content);

        timeText = findViewById(R.id.tv_time);

        commentTabLayout = findViewById(R.id.llyt_comment_txt);
        zanTabLayout = findViewById(R.id.llyt_zan_txt);
        commentButtonLayout = findViewById(R.id.llyt_comment);
        zanButtonLayout = findViewById(R.id.llyt_zan);

        bottomBar = findViewById(R.id.llyt_bottom_bar);

        zanText = findViewById(R.id.tv_zan);
        zanCountText = findViewById(R.id.tv_zan_text);
        commentTabText = findViewById(R.id.tv_comment_txt);
        faceEditView = findViewById(R.id.llyt_emoji);
        zanImage = findViewById(R.id.imgv_zan);

        commentIndexImage = findViewById(R.id.imgv_comment_index);
        zanIndexImage = findViewById(R.id.imgv_zan_index);
        jobsTextView = findViewById(R.id.jbtv_jobs);
        vpComment = findViewById(R.id.viewPager);
        commentIcon = findViewById(R.id.imgv_comment_icon);
        zanIcon = findViewById(R.id.imgv_zan_icon);
        deleteText = findViewById(R.id.tv_delete);
        contentText = findViewById(R.id.tv_content);
        fromGroupLayout = findViewById(R.id.llyt_from_group);
        fromGroupText = findViewById(R.id.tv_from_group);

        // 事件监听
        commentTabLayout.setOnClickListener(clickListener);
        zanTabLayout.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        commentButtonLayout.setOnClickListener(clickListener);
        zanButtonLayout.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        headerLayout.setOnClickListener(clickListener);
        headImage.setOnClickListener(clickListener);
        deleteText.setOnClickListener(clickListener);
        headerLayout.setOnLongClickListener(longClickListener);
        faceEditView.setListener(sendListener);

        actionButton.setImageResource(R.drawable.ic_promotion_share);
        actionButton.setVisibility(View.INVISIBLE);

        // Caps typing at maxCommentLength characters; onSend checks the trimmed length again.
        faceEditView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCommentLength)});

        scrollableLayout = findViewById(R.id.scrollableLayout);
        ptrLayout = findViewById(R.id.ptr);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the header layout is scrolled fully to its
                // top.
                return scrollableLayout.isAtTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads the post; loadDynamic's callbacks call refreshComplete to end
                // the pull state.
                loadDynamic(dynamicId);
            }
        });

        // Nine views match the nine-image limit in layoutImages; each one opens the preview
        // through imageClickListener.
        for (int i = 0; i < 9; i++) {
            ImageView bg_image = new ImageView(this);
            bg_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bg_image.setOnClickListener(imageClickListener);
            imageViews.add(bg_image);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleText.setText("动态详情");

        // entity is non-null here only if the sticky event arrived during EventBus registration.
        // In that case the cached copy is shown at once and loadDynamic below still refreshes it.
        if (entity != null) {
            dynamicId = entity.DynamicId;
            bindDynamic(entity);
        } else {
            // An empty entity keeps later field reads from failing; its DynamicId of 0 makes the
            // comment and praise buttons reload instead of acting.
            entity = new GroupDynamicEntity();
            // Falls back to 0 when the intent carries no id.
            dynamicId = getIntent().getIntExtra("dynamicId", 0);
        }

        loadDynamic(dynamicId);

        fragments = new ArrayList<HeaderViewPagerFragment>();
        // Both fragments are built with the same id as the pager's two pages; position 0 is
        // comments and position 1 is praises, matching the tab clicks and the indicator switch
        // below.
        commentFragment = DynamicDetailCommentFragment.newInstance(dynamicId);
        zanFragment = DynamicDetailZanFragment.newInstance(dynamicId);
        fragments.add(commentFragment);
        fragments.add(zanFragment);
        // The header layout scrolls whichever fragment is current, so it starts with the comment
        // page and onPageSelected swaps it.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        DongCircleDetailFragmentAdapter vpAdapter = new DongCircleDetailFragmentAdapter(getSupportFragmentManager(), fragments);

        vpComment.setAdapter(vpAdapter);
        commentIndexImage.setBackgroundResource(R.drawable.ic_dongcircle_sel);
        zanIndexImage.setBackgroundResource(0);

        vpComment.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the header's scroll target, the indicator widths and the underline image
                // in step with the visible page.
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
                adjustCountWidths();
                switch (position) {
                    case 0:
                        commentIndexImage.setBackgroundResource(R.drawable.ic_dongcircle_sel);
                        zanIndexImage.setBackgroundResource(0);
                        break;
                    case 1:
                        zanIndexImage.setBackgroundResource(R.drawable.ic_dongcircle_sel);
                        commentIndexImage.setBackgroundResource(0);
                        break;
                }
            }
        });

        scrollableLayout.setOnScrollListener(new HeaderViewPagerLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Any scroll of the content closes the input panel and brings back the bottom bar.
                closeInputPanel();
                isListAtTop = false;
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollToTop() {
                isListAtTop = true;
            }
        });

        vpComment.setCurrentItem(0);

        // Runs adjustCountWidths once more after a 100 ms delay, after views set up here have had
        // a chance to lay out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustCountWidths();
            }
        }, 100);
    }

    /**
     * Sizes each tab's underline to its label text plus its icon plus 5 dp. For example, text
     * measuring 60 px, an icon 40 px wide and 5 dp at density 3 (15 px) give 115 px. Both labels
     * are measured with the comment label's text size.
     */
    private void adjustCountWidths() {
        Paint paint = new Paint();
        paint.setTextSize(commentCountText.getTextSize());
        float commentCountWidth = paint.measureText(commentCountText.getText().toString());
        LinearLayout.LayoutParams commentParams = (LinearLayout.LayoutParams) commentIndexImage.getLayoutParams();
        commentParams.width = (int) commentCountWidth + commentIcon.getDrawable().getBounds().width() + DensityUtils.dp2px(this, 5);
        commentIndexImage.setLayoutParams(commentParams);

        float zanCountWidth = paint.measureText(zanText.getText().toString());
        LinearLayout.LayoutParams zanParams = (LinearLayout.LayoutParams) zanIndexImage.getLayoutParams();
        zanParams.width = (int) zanCountWidth + zanIcon.getDrawable().getBounds().width() + DensityUtils.dp2px(this, 5);
        zanIndexImage.setLayoutParams(zanParams);
    }

    /**
     * The dialog is kept in a field so its own button callbacks can dismiss it; confirming deletes
     * the post held in the dynamicId field.
     */
    private void showConfirmDialog(String tips) {
        confirmDialog = new CommonDialog(this)
                .setMessage(tips);
        confirmDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                deleteDynamic(dynamicId);
            }

            @Override
            public void clickCancel() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    private void deleteDynamic(int dynamicId){
        DynamicApi.deleteDynamic(dynamicId, new ApiSubscriber() {
            @Override
            public void onNext(String response) {
                if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                    Gson gson = new Gson();
                    // The reply is parsed as a generic JsonResponse, and only StatsCode 200 counts
                    // as success.
                    JsonResponse result = gson.fromJson((String) response, new TypeToken<JsonResponse<String, String>>(){}.getType());
                    if (result.StatsCode == 200) {
                        // Tells receivers the post is gone (IsDelete true) before this screen
                        // closes.
                        sendRefreshBroadcast(true);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                    NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
                    return;
                }

            }
        });
    }

    /**
     * Clears any reply target first, so text sent from this input becomes a top-level comment with
     * commentId 0. Calling it again while the panel is open closes the panel instead.
     */
    private void toggleCommentInput() {
        replyNickname = "";
        replyCommentId = 0;
        if (!isReplying) {
            openInputPanel();
            faceEditView.getEditText().setHint("请输入评论内容");
            isReplying = true;
            bottomBar.setVisibility(View.GONE);
        } else {
            closeInputPanel();
            isReplying = false;
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike toggleCommentInput, it keeps replyNickname and replyCommentId as the comment
     * broadcast set them, so the hint names the user being answered.
     */
    private void toggleReplyInput() {
        if (!isReplying) {
            openInputPanel();
            faceEditView.getEditText().setHint("回复:" + replyNickname);
            isReplying = true;
            bottomBar.setVisibility(View.GONE);
        } else {
            closeInputPanel();
            isReplying = false;
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(faceEditView.getWindowToken(), 0);
    }

    private void showKeyboard() {
        faceEditView.getEditText().requestFocus();
        inputMethodManager.showSoftInput(faceEditView.getEditText(), InputMethodManager.SHOW_FORCED);
    }

    private void openInputPanel() {
        // Returns early when the panel is already open, so repeated calls do not refocus or reshow
        // the keyboard.
        if (inputFocusPending || isReplying) return;
        if (faceEditView.getVisibility() == View.GONE)
            faceEditView.setVisibility(View.VISIBLE);
        faceEditView.setClickable(true);
        faceEditView.getEditText().setClickable(true);
        faceEditView.getEditText().requestFocus();
        // Touch-mode focus is turned back on here because closeInputPanel turns it off.
        faceEditView.getEditText().setFocusableInTouchMode(true);
        inputFocusPending = false;
        isReplying = true;
        showKeyboard();
    }

    private void closeInputPanel() {
        // Does nothing if the panel is already closed or keepInputOpen is set. Otherwise it undoes
        // each step of openInputPanel and clears the editor.
        if (keepInputOpen || !isReplying) return;
        keepInputOpen = false;
        isReplying = false;
        faceEditView.setVisibility(View.GONE);
        faceEditView.setClickable(false);
        faceEditView.getEditText().setClickable(false);
        faceEditView.getEditText().clearFocus();
        faceEditView.getEditText().setFocusableInTouchMode(false);
        faceEditView.clear();
        hideKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the panel is open, back only closes it and consumes the key; the activity
            // stays.
            if (isReplying) {
                closeInputPanel();
                bottomBar.setVisibility(View.VISIBLE);
                handle = true;
            } else {
                // On a normal back press, receivers still get the current comment and praise
                // state.
                sendRefreshBroadcast(false);
                handle = super.onKeyDown(keyCode, event);
            }
        } else {
            handle = super.onKeyDown(keyCode, event);
        }

        return handle;
    }

    /**
     * 绑定数据
     *
     * @param entity
     */
    private void bindDynamic(final GroupDynamicEntity entity) {
        // Called both from prepareDetailContent and from onActivityResult, so the content views
        // are removed and rebuilt each time.
        inflater = LayoutInflater.from(this);
        if (entity != null) {
            updateCommentCountView();
            updatePraiseView();
            bindHeader(entity);
            if (contentLayout != null) {
                contentLayout.removeAllViews();
            }
            contentText.setVisibility(View.GONE);
            // ActionType 0 is a text-and-image post; any other value gets the link-card layout.
            if (entity.ActionType == 0) {
                itemView = inflater.inflate(R.layout.listitem_group_dynamic_detail, null);
                contentLayout.addView(itemView);
                textContent = itemView.findViewById(R.id.tv_textcontent);
                // The reused image views are still children of the previous container; removing
                // them first lets them be added to the new container, because addView rejects a
                // view that already has a parent.
                if (imageContainer != null) {
                    imageContainer.removeAllViews();
                }
                imageContainer = itemView.findViewById(R.id.flyt_content);
                finishText = itemView.findViewById(R.id.tv_finish);
                if (StringUtils.isEmpty(entity.Detail)) {
                    textContent.setVisibility(View.GONE);
                } else {
                    textContent.setText(entity.Detail);
                    textContent.setVisibility(View.VISIBLE);
                }

                if (entity.ImageList == null || entity.ImageList.size() == 0) {
                    imageContainer.setVisibility(View.GONE);
                } else {
                    imageContainer.setVisibility(View.VISIBLE);
                    // The four arrays are sized to the full image list, but Glide loads only into
                    // the first nine views because only nine exist.
                    thumbUrls = new String[entity.ImageList.size()];
                    imageHeights = new int[entity.ImageList.size()];
                    imageWidths = new int[entity.ImageList.size()];
                    imageUrls = new String[entity.ImageList.size()];
                    for (int i = 0; i < entity.ImageList.size(); ++i) {
                        GroupDynamicImageEntity imageEntity = entity.ImageList.get(i);
                        thumbUrls[i] = imageEntity.ThumbImageUrl;
                        imageHeights[i] = imageEntity.Height;
                        imageWidths[i] = imageEntity.Width;
                        imageUrls[i] = imageEntity.ImageUrl;
                        if (i < imageViews.size()) {
                            // The original-size ImageUrl goes into the grid views; the thumbnail
                            // URLs are kept only for the preview.
                            Glide.with(this).load(imageEntity.ImageUrl).placeholder(R.drawable.bg_default_img).into(imageViews.get(i));
                        }
                    }

                    layoutImages(entity.ImageList);
                }

                if (entity.Detail != null) {
                    textContent.setOnTouchListener(new TextTouchListener());
                    // Replaces the plain text set above with the spannable built by
                    // prepareDetailContent, read from the entity field rather than the parameter.
                    textContent.setText(this.entity.getDetailSsb());
                }
            } else {
                contentText.setVisibility(View.VISIBLE);
                itemView = inflater.inflate(R.layout.view_link, null);
                LinearLayout llytcomment = itemView.findViewById(R.id.llyt_comment_link);
                linkImage = itemView.findViewById(R.id.imgv_img);
                linkTitle = itemView.findViewById(R.id.tv_comment_title);
                contentLayout.removeAllViews();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentLayout.addView(itemView, layoutParams);
                // Action types 2 and 3 use a fixed bundled icon instead of loading LinkImageUrl.
                if (entity.ActionType == 2 || entity.ActionType == 3) {
                    linkImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_wenwen));
                } else {
                    Glide.with(this).load(entity.LinkImageUrl).placeholder(R.drawable.bg_default_img).into(linkImage);
                }
                linkTitle.setText(entity.LinkTitle);
                contentText.setText(entity.Detail);

                // Tapping anywhere in the content area opens the link held in LinkUrl.
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.openUrl(GroupDynamicDetailActivity.this, entity.LinkUrl);
                    }
                });
            }

            // The server-supplied DeletePermissions flag alone controls whether the delete button
            // shows.
            if (entity.DeletePermissions) {
                deleteText.setVisibility(View.VISIBLE);
            } else {
                deleteText.setVisibility(View.GONE);
            }

        }
    }

    private void bindHeader(final GroupDynamicEntity entity) {
        if (getBaseContext() != null) {
            // The publish time is parsed and then reformatted with an empty pattern argument.
            timeText.setText(DateUtil.format(DateUtil.parse(entity.PublishTime), ""));
            nameText.setText(entity.UserName);

            try {
                // Image loading is wrapped in a try block so a Glide failure here only prints a
                // stack trace instead of stopping the header bind.
                Glide.with(this).load(entity.UserFace)
                        .placeholder(R.drawable.ic_user_man_head).into(headImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The source-group row shows only when GroupName is non-empty; tapping the name opens
            // that group by GroupId.
            if (!TextUtils.isEmpty(entity.GroupName)) {
                fromGroupLayout.setVisibility(View.VISIBLE);
                fromGroupText.setText(entity.GroupName);

                fromGroupText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.openGroup(GroupDynamicDetailActivity.this, entity.GroupId);
                    }
                });
            }else{
                fromGroupLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updatePraiseView() {
        // A positive count goes into both praise labels; zero or a negative value shows the plain
        // string resource instead.
        if (entity.PraiseCount > 0) {
            zanText.setText("赞" + entity.PraiseCount);
            zanCountText.setText("" + entity.PraiseCount);
        } else {
            zanText.setText(getText(R.string.zan));
            zanCountText.setText(getText(R.string.zan));
        }

        if (entity.IsPraise) {
            zanImage.setBackgroundResource(R.drawable.ic_zan_press);
        } else {
            zanImage.setBackgroundResource(R.drawable.ic_zan_nor);
        }

        // The label text just changed, so the tab underline widths are measured again.
        adjustCountWidths();
    }

    private void updateCommentCountView() {
        if (entity != null) {
            // A positive count is formatted into the comment_count string resource; otherwise a
            // fixed label is shown.
            if (entity.CommentCount > 0) {
                commentCountText.setText(String.format(getString(R.string.comment_count), entity.CommentCount));
            } else {
                commentCountText.setText("评论");
            }
            adjustCountWidths();
        }
    }

    private void loadDynamic(int dynamicId) {
        DynamicApi.getDynamic(dynamicId, new ApiSubscriber() {
            @Override
            public void onNext(String response) {
                if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                    Gson gson = new Gson();
                    // Data is parsed as a GroupDynamicEntity; on StatsCode 200 it replaces the
                    // entity field, and rendering waits for prepareDetailContent.
                    JsonResponse result = gson.fromJson((String) response, new TypeToken<JsonResponse<GroupDynamicEntity, String>>(){}.getType());
                    if (result.StatsCode == 200) {
                        needRefresh = true;
                        entity = (GroupDynamicEntity) result.Data;
                        prepareDetailContent();
                    } else {
                        // When the message equals this exact text, the activity sets AppContext's
                        // refresh flag and finishes; the server message is still shown as a toast.
                        if(result.Message.equals("动态已删除")){
                            AppContext.isRefreshDongCircleNewMsg = true;
                            finish();
                        }
                        ToastUtil.show(GroupDynamicDetailActivity.this, result.Message);
                    }
                    // Ends the pull-to-refresh indicator whether or not the load succeeded.
                    ptrLayout.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                    ptrLayout.refreshComplete();
                    NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
                    return;
                }
                // Any other failure also ends the pull state and shows a generic failure toast.
                ptrLayout.refreshComplete();
                ToastUtil.show(GroupDynamicDetailActivity.this, "加载失败，请稍后重试");
            }
        });
    }

    private void sendComment(final int dynamicId, String content, int commentId) {
        DynamicApi.addComment(dynamicId, content, commentId, new ApiSubscriber() {
            @Override
            public void onNext(String response) {
                if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                    Gson gson = new Gson();
                    JsonResponse result = gson.fromJson((String) response, new TypeToken<JsonResponse<Object, String>>(){}.getType());
                    if (result.StatsCode == 200) {
                        // The count is updated locally instead of reloading the post, and the
                        // comment fragment reloads its own list.
                        entity.CommentCount++;
                        updateCommentCountView();
                        ToastUtil.show(GroupDynamicDetailActivity.this, "评论成功");
                        // Resets the reply target so the next send is a top-level comment unless a
                        // new reply broadcast arrives.
                        replyNickname = "";
                        replyCommentId = 0;
                        faceEditView.getEditText().setHint("请输入评论");
                        faceEditView.getEditText().setText("");
                        closeInputPanel();
                        commentFragment.refresh();
                    } else {
                        ToastUtil.show(GroupDynamicDetailActivity.this, result.Message);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                    ptrLayout.refreshComplete();
                    NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
                    return;
                }

            }
        });
    }

    private void praise() {
        if (!isPraiseRequesting) {
            isPraiseRequesting = true;

            DynamicApi.praise(dynamicId, new ApiSubscriber() {
                @Override
                public void onNext(String response) {
                    if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                        Gson gson = new Gson();
                        isPraiseRequesting = false;
                        // Praise replies are parsed as a JsonToken, which carries only a status
                        // code and a message.
                        JsonToken result = gson.fromJson((String) response, new TypeToken<JsonToken>(){}.getType());
                        if (result.StatsCode == 200) {
                            ToastUtil.show(GroupDynamicDetailActivity.this, "点赞成功");
                            entity.IsPraise = true;
                            entity.PraiseCount++;
                            // The zan fragment gets code 1 after a praise; cancelPraise sends 2
                            // after a cancel.
                            zanFragment.onPraiseChanged(1);
                            updatePraiseView();
                        } else {
                            ToastUtil.show(GroupDynamicDetailActivity.this, result.Message);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                        isPraiseRequesting = false;
                        NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
                        return;
                    }
                    isPraiseRequesting = false;
                    ToastUtil.show(GroupDynamicDetailActivity.this, "操作失败，请稍后重试");
                }
            });
        }
    }

    private void cancelPraise() {
        if (!isPraiseRequesting) {
            isPraiseRequesting = true;
            // Mirrors praise: on StatsCode 200 it sets IsPraise false, lowers the count by one and
            // refreshes the praise labels.
            DynamicApi.cancelPraise(dynamicId, new ApiSubscriber() {
                @Override
                public void onNext(String response) {
                    if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                        isPraiseRequesting = false;
                        Gson gson = new Gson();
                        JsonToken result = gson
                                .fromJson((String) response, new TypeToken<JsonToken>(){}.getType());
                        if (result.StatsCode == 200) {
                            ToastUtil.show(GroupDynamicDetailActivity.this, "已取消点赞");
                            entity.IsPraise = false;
                            entity.PraiseCount--;
                            zanFragment.onPraiseChanged(2);
                            updatePraiseView();
                        } else {
                            ToastUtil.show(GroupDynamicDetailActivity.this, result.Message);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                        NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
                        isPraiseRequesting = false;
                        return;
                    }

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK with data counts. An IsDelete extra closes this screen after
        // broadcasting; any other result rebinds the cached post and reloads it.
        if (data != null && resultCode == RESULT_OK) {
            boolean isDelete = data.getBooleanExtra("IsDelete", false);
            if (isDelete) {
                sendRefreshBroadcast(isDelete);
                finish();
            } else {
                bindDynamic(entity);
                needRefresh = false;
                loadDynamic(dynamicId);
            }
        }
    }

    /**
     * Broadcasts the post id, its current comment and praise counts, its IsPraise flag and whether
     * it was deleted, so receivers can update without fetching the post.
     */
    private void sendRefreshBroadcast(boolean isDelete) {
        Intent itent = new Intent();
        itent.setAction("action_group_dynamic_detail");
        itent.putExtra("IsDelete", isDelete);
        itent.putExtra("CommentCount", entity.CommentCount);
        itent.putExtra("DynamicId", dynamicId);
        itent.putExtra("PraiseCount", entity.PraiseCount);
        itent.putExtra("IsPraise", entity.IsPraise);
        sendBroadcast(itent);
    }

    /**
     * 布局图片
     *
     * @param imageList
     */
    private void layoutImages(List<GroupDynamicImageEntity> imageList) {
        // The count comes from thumbUrls, which bindDynamic sized from the same image list; zero
        // images or more than nine lay nothing out.
        int imgCount = thumbUrls.length;
        if (imgCount <= 0 || imgCount > 9)
            return;

        int margin = DensityUtils.dp2px(this, 5);
        // Example at density 3 with a 1080 px screen: 30 dp is 90 px, leaving 990. A 5 dp margin
        // of 15 px then gives imgSize (990 − 30) / 3 = 320 px per cell.
        int screenWidth = ScreenInfo.width - DensityUtils.dp2px(this, 30);
        int imgSize = (screenWidth - margin * 2) / 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainer
                .getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageContainer.setLayoutParams(params);
        int radius = DensityUtils.dp2px(this, 3);
        // One image with a known size is drawn at up to two cells long on its longer side, keeping
        // its aspect ratio. An unknown size gets a single square cell.
        if (imgCount <= 1) {
            if (imageWidths[0] > 0 && imageHeights[0] > 0) {
                FrameLayout.LayoutParams frameParams;
                // Landscape or square: a 1200×800 image becomes 640 wide and 640·800/1200 = 426
                // tall. Portrait: 800×1200 becomes 426 wide and 640 tall.
                if (imageWidths[0] >= imageHeights[0]) {
                    int width = imgSize * 2;
                    int height = (width * imageHeights[0] / imageWidths[0]);
                    frameParams = new FrameLayout.LayoutParams(width, height);
                } else {
                    int width = (imgSize * 2 * imageWidths[0] / imageHeights[0]);
                    frameParams = new FrameLayout.LayoutParams(width, imgSize * 2);
                }
                imageContainer.addView(imageViews.get(0), frameParams);
            } else {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(imgSize, imgSize);
                imageContainer.addView(imageViews.get(0), frameParams);
            }

        } else {
            // Two to nine images fill a three-column grid through margins. Example: index 4 is row
            // 1, column 1, so with imgSize 320 and margin 15 both of its margins are 335.
            for (int i = 0; i < imgCount; i++) {
                int row = i / 3;
                int column = i % 3;
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(imgSize,
                        imgSize);
                frameParams.leftMargin = (margin * column) + (imgSize * column);
                frameParams.topMargin = (margin * row) + (imgSize * row);

                imageViews.get(i).setLayoutParams(frameParams);
                imageContainer.addView(imageViews.get(i));
            }
        }

    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.llyt_details_header:
                    // Copying the post text to the clipboard works only while the header layout
                    // reports it is at the top and the text is non-empty.
                    if (isListAtTop) {
                        if (!StringUtils.isEmpty(entity.Detail)) {
                            ClipboardUtils.copyText(GroupDynamicDetailActivity.this, entity.Detail);
                        }
                    }
                    break;
            }
            return true;
        }
    };

    class CommentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_group_dynamic_comment")) {
                int type = intent.getIntExtra("type", 0);
                int replyUserId = intent.getIntExtra("ReplyUserId", 0);
                // Type 1 opens the reply input unless the reply target's id equals the signed-in
                // user's id from the inherited user field. Type 2 lowers the local comment count
                // by one.
                if (type == 1) {
                    if (!user.getUserId().equals(String.valueOf(replyUserId))) {
                        replyNickname = intent.getStringExtra("ReplyNickname");
                        replyCommentId = intent.getIntExtra("CommentId", 0);
                        toggleReplyInput();
                    }
                } else if (type == 2) {
                    entity.CommentCount--;
                    updateCommentCountView();
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llyt_comment_txt:
                    vpComment.setCurrentItem(0);
                    break;
                case R.id.llyt_zan_txt:
                    vpComment.setCurrentItem(1);
                    break;
                case R.id.imgbtn_back:
                    hideKeyboard();
                    sendRefreshBroadcast(false);
                    finish();
                    break;
                case R.id.llyt_comment:
                    // Both the comment and praise buttons require a login. Until a loaded entity
                    // with a non-zero DynamicId exists, they reload the post and show a toast
                    // instead of acting.
                    if (UserManager.checkLogin(GroupDynamicDetailActivity.this)) {
                        if (entity == null || entity.DynamicId == 0) {
                            loadDynamic(dynamicId);
                            ToastUtil.show(GroupDynamicDetailActivity.this, "数据加载中，请稍后再操作");
                        } else {
                            toggleCommentInput();
                        }
                    }
                    break;
                case R.id.llyt_zan:
                    if (UserManager.checkLogin(GroupDynamicDetailActivity.this)) {
                        if (entity == null || entity.DynamicId == 0) {
                            loadDynamic(dynamicId);
                            ToastUtil.show(GroupDynamicDetailActivity.this, "数据加载中，请稍后再操作");
                        } else {
                            // The current IsPraise flag picks the request, so the same button both
                            // praises and cancels.
                            if (!entity.IsPraise) {
                                praise();
                            } else {
                                cancelPraise();
                            }
                        }
                    }
                    break;
                case R.id.imgv_head:
                    ToastUtil.openUserHome(GroupDynamicDetailActivity.this, entity.GroupUserId);
                    break;
                case R.id.llyt_details_header:
                    if (UserManager.isLoggedIn(GroupDynamicDetailActivity.this)) {
                        // Tapping the header opens a new comment input only for a logged-in user
                        // with an empty editor, so draft text is not lost.
                        if ((faceEditView.getEditText().getText().length() <= 0)) {
                            toggleCommentInput();
                        }
                    }
                    break;
                case R.id.tv_delete:
                    showConfirmDialog("确定要删除该动态吗？");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送评论的事件响应
     */
    private FaceEditView.InputListener sendListener = new FaceEditView.InputListener() {

        @Override
        public void onSend() {
            // Sending works only while the input panel is open.
            if (!isReplying) {
                return;
            }

            replyText = faceEditView.getEditText().getText()
                    .toString().trim();

            if (TextUtils.isEmpty(replyText)) {
                ToastUtil.show(GroupDynamicDetailActivity.this, "请输入回复内容");
                return;
            }

            // The length is checked on the trimmed text; longer input is refused with a toast and
            // nothing is sent.
            if (replyText.length() > maxCommentLength) {
                ToastUtil.show(GroupDynamicDetailActivity.this, "内容字数不能超过" + maxCommentLength);
                return;
            }

            // The panel closes before the entity check below, so it also closes when nothing is
            // sent because the post is not loaded.
            if (isReplying) {
                hideKeyboard();
                closeInputPanel();
                bottomBar.setVisibility(View.VISIBLE);
            }

            if (entity == null || entity.DynamicId == 0) {
                return;
            }

            // replyCommentId is 0 for a top-level comment or the id from the last reply broadcast.
            sendComment(entity.DynamicId,
                    replyText,
                    replyCommentId);
        }

        @Override
        public void onClickInput() {
            showKeyboard();
        }
    };

    private View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (thumbUrls == null || imageUrls == null) {
                return;
            }
            // The child index equals the image index because layoutImages adds the views in list
            // order to an emptied container.
            int index = imageContainer.indexOfChild(v);
            ToastUtil.previewImages(GroupDynamicDetailActivity.this, index, thumbUrls, imageUrls, 1);
        }
    };

    /**
     * Being sticky, an entity posted before this activity registered is still delivered on
     * register, which lets initData bind it at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDynamicDetailEvent(GroupDynamicEntity entity) {
        this.entity = entity;
    }


    private void prepareDetailContent() {
        // The text width is the screen width minus the content margin on both sides, and
        // countLines measures the line count against it.
        final int contentWidth = DensityUtils.screenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.group_dynamic_content_margin) * 2;
        final int margin = getResources().getDimensionPixelOffset(R.dimen.group_dynamic_content_margin);
        //非UI线程
        Observable.just(entity)
                .map(new Function<GroupDynamicEntity, GroupDynamicEntity>() {
                    @Override
                    public GroupDynamicEntity apply(GroupDynamicEntity entity) throws Exception {
                        // A post with no Detail passes through unchanged, without a spannable or a
                        // line count.
                        if (null == entity.Detail) {
                            return entity;
                        }
                        SpannableStringBuilder ssb = ClipboardUtils.buildSpannable(BMapManager.getContext(), entity.Detail.trim(), "", false);
                        entity.setDetailSsb(ssb);
                        int lineCount = ClipboardUtils.countLines(GroupDynamicDetailActivity.this, ssb, margin, contentWidth);
                        entity.setLineCount(lineCount);
                        Logger.debug("GroupDynamicPresenter", "-----content:" + entity.Detail + "-----lineCount:" + lineCount);
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GroupDynamicEntity>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(GroupDynamicEntity entity) {
                        // Stores the processed entity so bindDynamic and its spannable read find
                        // it.
                        GroupDynamicDetailActivity.this.entity = entity;
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {
                        if (!NetworkUtils.isConnected(GroupDynamicDetailActivity.this)) {
                            // Binding waits for completion, so an error in the map step leaves the
                            // previous content on screen. Afterwards the comment fragment gets the
                            // author id as anchor and the zan fragment is sent code 1.
                            bindDynamic(entity);
                            if (commentFragment != null) {
                                commentFragment.setAnchor(entity.GroupUserId, 0);
                            }
                            if (zanFragment != null) {
                                zanFragment.onPraiseChanged(1);
                            }
                        }
                    }
                });
    }

}
