/*
 * Shows the detail screen for one post and keeps it in sync with the server and with other
 * screens. Startup parses the post passed as JSON in the intent and binds it at once, then
 * requests the fresh detail and the related-post list through one shared request listener. Comment
 * and zan fragments sit in a view pager under a scrollable header. A FaceEditView text input opens
 * and closes in response to taps, comment broadcasts, the back key and keyboard height changes
 * inferred from layout changes. Request flags block repeated sends, and the post's counts are
 * broadcast back when the user leaves.
 */
package com.dortavel.dongcircle.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.ImageViewUtil;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongcircle.entity.DongCircleRelationEntity;
import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.fragment.DongCircleDetailCommentFragment;
import com.dortavel.dongcircle.fragment.DongCircleDetailZanFragment;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.dongcircle.manager.AttentionManager;
import com.dortavel.module.group.DongCircleDetailFragmentAdapter;
import com.dortavel.dongcircle.module.DongCircleRelationAdapter;
import com.dortavel.widget.JobsTextView;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleImageEntity;
import com.dortavel.entity.UserPhotoEntity;
import com.dortavel.nimim.common.util.ScreenUtil;
import com.dortavel.util.AuthChecker;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.LinkSpanUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.FaceEditView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeaderViewPagerLayout;
import com.garnevex.http.async.RequestListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子详情
 */
public class DongCircleDetailActivity extends BaseFragmentActivity implements View.OnLayoutChangeListener {
    /**
     * Created anew on each bindDetail call. bindUserInfo reads cached user info from it, so
     * bindDetail must create it before bindUserInfo runs.
     */
    public UserPhotoLoader userInfoManager;
    private final String TAG = "DongCircleDetailActivity";
    private ImageButton backButton;
    private FontTextView titleText;
    private ImageButton actionButton;
    private LinearLayout detailsHeader;
    private FontTextView nicknameText;
    private FontTextView commentCountText;
    private FontTextView attentionText;

    private FontTextView locationText;
    private FontTextView timeText;
    /**
     * 详细信息布局
     */
    private View contentView;

    LinearLayout detailLayout;
    private ImageView headImage;
    private ImageView vIcon;

    private LinearLayout contentLayout;
    private LinearLayout attentionLayout;
    private LinearLayout commentTextLayout;
    private LinearLayout zanTextLayout;
    private LinearLayout commentLayout;
    private LinearLayout zanLayout;
    LinearLayout bottomBar;

    private ImageView locationIcon;
    private ImageView zanImage;
    private FontTextView zanText;
    private FontTextView zanCountText;
    private FontTextView commentText;
    FaceEditView faceEditView;
    ImageView commentIndexImage;
    ImageView zanIndexImage;
    private ImageButton attentionButton;

    AuthChecker dialogHelper;
    private ProgressBar attentionProgress;
    private JobsTextView jobsTextView;

    ViewPager viewPager;
    PtrFrameLayout ptrLayout;

    private ImageView commentIcon;
    private ImageView zanIcon;

    /**
     * Starts true. onActivityResult sets it to false just before it re-requests the detail after a
     * collect or uncollect.
     */
    boolean needReload = true;    // 是否重新加载数据

    List<HeaderViewPagerFragment> headerFragments;
    HeaderViewPagerLayout headerViewPagerLayout;

    /**
     * 图片加载
     */
    String[] imageSmallUrls;
    /**
     * imageSmallUrls, imageBigUrls, imageWidths and imageHeights are parallel arrays with one slot
     * per image, filled by bindDetail. Index i here matches the tag i on imageViews.get(i).
     */
    String[] imageBigUrls;
    private int[] imageHeights;
    private int[] imageWidths;
    boolean isFirstLoad;
    long lastActionTime;


    /**
     * An empty string means a plain comment. CommentReceiver sets it to the target's nickname
     * before toggleReply uses it in the input hint.
     */
    String replyNickname = "";
    private FontTextView contentText;
    private FrameLayout contentFrame;
    private FontTextView finishText;

    private FontTextView linkText;

    private FontTextView addressText;
    private FontTextView houseNameText;
    private FontTextView housePriceText;
    private ImageView houseImage;
    private LinearLayout houseLinkLayout;

    private FontTextView recommendTipText;
    private FontTextView unitText;

    private final int maxLength = 10000;

    private final int maxCount = 1000;

    String pendingText;
    private boolean emojiHidden;
    private final long delayMillis = 600;

    boolean isEditing;

    // 表情输入
    private boolean emojiPending;

    /**
     * Each listener is built at field-initialisation time with this activity, before onCreate
     * runs. The listeners can therefore reach the activity's view fields only after initViews has
     * filled them.
     */
    private View.OnLongClickListener longClickListener = new HeaderLongClickListener(this);

    private View.OnClickListener imageClickListener = new ImageClickListener(this);

    private View.OnClickListener clickListener = new DetailClickListener(this);

    // 评论发送监听器
    private FaceEditView.InputListener sendListener = new SendClickListener(this);
    DongCircleDetailCommentFragment commentFragment;
    DongCircleDetailZanFragment zanFragment;

    // 请求回调监听器
    private RequestListener requestListener = new DetailRequestListener(this);

    // 接收通知刷新页面的广播
    private CommentReceiver commentReceiver;
    /**
     * Set in initData to one third of the screen height. Example: a 1920 px screen gives 640, so
     * only a change in layout bottom larger than 640 px counts as the keyboard opening or closing.
     */
    private int keyboardThreshold;
    /**
     * isAddRequested, isConcernRequested and isFollowRequested are each set to true when their
     * request is sent. While a flag is true, the matching request method does nothing.
     */
    boolean isAddRequested;

    boolean isConcernRequested;
    boolean isFollowRequested;
    AttentionManager attentionManager;

    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private ArrayList<ImageView> labelViews = new ArrayList<ImageView>();

    private ViewGroup recommendContainer;

    private ViewPager recommendPager;

    /**
     * Receives "action_dong_circle_comment" broadcasts. It is registered in initData and
     * unregistered in onDestroy.
     */
    class CommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_dong_circle_comment")) {
                // 回复动作
                int type = intent.getIntExtra("type", 0);
                // Type 1 is a request to reply to a comment. A reply aimed at the logged-in user's
                // own id is ignored, so users cannot reply to themselves from here.
                if (type == 1) {
                    // The reply target's id, type, nickname and comment id are stored before
                    // toggleReply, so a later send can address that comment.
                    if (intent.getIntExtra("ReplyUserId", 0) != user.getUserId()) {
                        // 回复其他人
                        replyUserId = intent.getIntExtra("ReplyUserId", 0);
                        replyUserType = intent.getIntExtra("ReplyUserType", 0);
                        replyNickname = intent.getStringExtra("ReplyNickname");
                        replyId = intent.getIntExtra("ReplyId", 0);
                        toggleReply();
                    }
                } else if (type == 2) {
                    // Type 2 decreases the local comment count by one and refreshes the label. No
                    // server round trip is made.
                    circleEntity.CommentCount--;
                    // 更新评论数
                    updateCommentCount();
                }
            }
        }
    }

    int circleId;
    private String detailsJson;

    /**
     * detailsJson may be null or empty, in which case only circleId is used. A missing CircleId
     * extra leaves 0.
     */
    private void parseIntent(Intent intent) {
        detailsJson = intent.getStringExtra("dongCircleDetails");
        circleId = intent.getIntExtra("CircleId", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing CircleId extra reads as -1, so it never matches a real id. Example: this
        // screen shows circle 12 and the new intent carries 15, so this screen finishes and circle
        // 15 opens fresh. An intent for 12 keeps the current screen as it is.
        if (circleId == 0 || intent.getIntExtra("CircleId", -1) != circleId) {
            finish();
            ToastUtil.openCircleDetail(this, "", intent.getIntExtra("CircleId", 0), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData. The null check covers a destroy that happens
        // before initData ran.
        if (commentReceiver != null) {
            unregisterReceiver(commentReceiver);
        }
        if (faceEditView != null) {
            faceEditView.destroy();
        }
        // faceEditView.destroy() runs first, then the keyboard is hidden using the view's window
        // token.
        hideKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout listener on detailLayout drives onLayoutChange, which is how keyboard opening
        // and closing are detected.
        detailLayout.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must run before initData, which reads detailsJson and circleId. initViews
        // must run before initData, which writes into the views.
        setContentView(R.layout.activity_dongcircle_detail);
        Intent intent = getIntent();
        parseIntent(intent);
        initViews();
        initData();
    }

    int addType;

    /**
     * Sizes each tab indicator to its label's text width plus its icon width plus 5dp. Example: 40
     * px of text, a 20 px icon and 5dp at density 2 (10 px) give a 70 px indicator. Both labels
     * are measured with the comment label's text size.
     */
    final void adjustCountWidths() {
        Paint paint = new Paint();
        paint.setTextSize(commentCountText.getTextSize());
        float textWidth = paint.measureText(commentCountText.getText().toString());
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) commentIndexImage.getLayoutParams();
        // getBounds() is used, so a drawable whose bounds are not yet set contributes 0 to the
        // width.
        linearParams.width = (int) textWidth + (commentIcon.getDrawable().getBounds().width() + DensityUtil.dp2px(this, 5f));
        commentIndexImage.setLayoutParams(linearParams);

        textWidth = paint.measureText(zanText.getText().toString());
        LinearLayout.LayoutParams zanParams = (LinearLayout.LayoutParams) zanIndexImage.getLayoutParams();
        zanParams.width = (int) textWidth + (zanIcon.getDrawable().getBounds().width() + DensityUtil.dp2px(this, 5f));
        zanIndexImage.setLayoutParams(zanParams);
    }

    /**
     * Clears every reply field first, so the next send is a top-level comment on the post rather
     * than a reply.
     */
    final void toggleComment() {
        // 评论
        replyUserId = 0;
        replyUserType = 0;
        replyNickname = "";
        replyId = 0;
        // showEmojiInput and hideEmojiInput also set isEditing themselves. The assignments here
        // keep the flag and the bottom bar's visibility in step.
        if (!isEditing) {
            // 跳出键盘
            showEmojiInput();
            faceEditView.getEditText().setHint("请输入评论内容");
            isEditing = true;
            bottomBar.setVisibility(View.GONE);
        } else {
            hideEmojiInput();
            isEditing = false;
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like toggleComment but keeps the reply fields stored by CommentReceiver, and shows the
     * target's nickname in the hint.
     */
    private void toggleReply() {
        // 评论某人
        if (!isEditing) {
            // 跳出键盘
            showEmojiInput();
            faceEditView.getEditText().setHint("回复:" + replyNickname);
            isEditing = true;
            bottomBar.setVisibility(View.GONE);
        } else {
            hideEmojiInput();
            isEditing = false;
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    final void hideKeyboard() {
        // Uses faceEditView's window token, so faceEditView must already have been looked up in
        // initViews.
        inputMethodManager.hideSoftInputFromWindow(faceEditView.getWindowToken(), 0);
    }

    final void showKeyboard() {
        // Focus is requested before showSoftInput, because the input method attaches to the
        // focused view.
        faceEditView.getEditText().requestFocus();
        inputMethodManager.showSoftInput(faceEditView.getEditText(), InputMethodManager.SHOW_FORCED);
    }

    private void showEmojiInput() {
        // Does nothing if the input is already open, so repeated calls do not re-request focus or
        // the keyboard.
        if (!emojiPending && !isEditing) {
            if (faceEditView.getVisibility() == View.GONE) {
                faceEditView.setVisibility(View.VISIBLE);
            }
            faceEditView.setClickable(true);
            faceEditView.getEditText().setClickable(true);
            faceEditView.getEditText().requestFocus();
            faceEditView.getEditText().setFocusableInTouchMode(true);
            emojiPending = false;
            isEditing = true;
            showKeyboard();
        }
    }

    final void hideEmojiInput() {
        // Acts only while editing. It hides both the emoji panel (hideFace) and the keyboard, and
        // makes the edit text non-focusable so touches no longer reopen it.
        if (!emojiHidden && isEditing) {
            emojiHidden = false;
            isEditing = false;
            faceEditView.setVisibility(View.GONE);
            faceEditView.setClickable(false);
            faceEditView.getEditText().setClickable(false);
            faceEditView.getEditText().clearFocus();
            faceEditView.getEditText().setFocusableInTouchMode(false);
            faceEditView.hideFace();
            hideKeyboard();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // When the input is open, back only closes it, restores the bottom bar and consumes the
        // event. Otherwise the post's current state is broadcast before the default back handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEditing) {
                // 正在输入时先关闭输入框
                hideEmojiInput();
                bottomBar.setVisibility(View.VISIBLE);
                handled = true;
            } else {
                broadcastResult(false);
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private InputMethodManager inputMethodManager;
    private ImageHelper imageLoader;

    private void initData() {
        // 注册广播接收器，接收评论反馈的通知
        commentReceiver = new CommentReceiver();
        // The receiver is registered before any request is sent, so comment broadcasts from the
        // fragments are not missed.
        IntentFilter filter = new IntentFilter("action_dong_circle_comment");
        registerReceiver(commentReceiver, filter);
        // 软键盘弹起/关闭的判断阈值
        keyboardThreshold = screenHeight / 3;
        // 得到inputService
        imageLoader = ImageHelper.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        titleText.setText("详情");
        dialogHelper = new AuthChecker(this);
        // Starts with an empty entity, so methods that read circleEntity without a null check work
        // before the server answers.
        circleEntity = new DongDongCircleEntity();
        // When the list screen passed the post as JSON, it is bound at once. circleId is then
        // replaced by the entity's own id.
        if (detailsJson != null && !detailsJson.equals("")) {
            com.a.a.g parser = new com.a.a.g();
            Type type = new CircleEntityType(this).getType();
            // Deserializes detailsJson using the generic type supplied by CircleEntityType.
            circleEntity = (DongDongCircleEntity) parser.a(detailsJson, type);
            circleId = circleEntity.CircleId;
            bindDetail(circleEntity);
        }
        // 拉取详情
        requestDetail(circleId);

        headerFragments = new ArrayList<HeaderViewPagerFragment>();
        // Both fragments receive circleId after any override from the JSON, so they load lists for
        // the same post as the header.
        commentFragment = DongCircleDetailCommentFragment.newInstance(circleId);
        zanFragment = DongCircleDetailZanFragment.newInstance(circleId);

        headerFragments.add(commentFragment);
        headerFragments.add(zanFragment);
        // The comment tab starts as the header's scroll target. The page-change listener is
        // expected to switch it when the zan tab is selected.
        headerViewPagerLayout.setCurrentScrollableContainer(headerFragments.get(0));

        DongCircleDetailFragmentAdapter adapter = new DongCircleDetailFragmentAdapter(getSupportFragmentManager(), headerFragments);
        viewPager.setAdapter(adapter);
        // Highlights the comment indicator and clears the zan one, matching setCurrentItem(0)
        // below.
        commentIndexImage.setBackgroundResource(R.drawable.ic_dongcircle_sel);
        zanIndexImage.setBackgroundResource(0);
        viewPager.addOnPageChangeListener(new DetailPageChangeListener(this));

        headerViewPagerLayout.setOnScrollListener(new DetailScrollListener(this));
        viewPager.setCurrentItem(0);

        // Runs PostCreateTask 100 ms after setup, on a Handler bound to the main thread's looper.
        new Handler().postDelayed(new PostCreateTask(this), 100);

        // 添加请求推广列表
        requestRelatedCircles(circleId);
    }

    private LayoutInflater layoutInflater;
    /**
     * 适配match_parent的LayoutParams对象
     */
    private LinearLayout.LayoutParams matchWidthParams;

    /**
     * May run more than once, for example from onActivityResult. It therefore rebuilds the user
     * loader and attention manager and clears the old content before inflating new views.
     */
    private void bindDetail(DongDongCircleEntity entity) {
        layoutInflater = LayoutInflater.from(this);
        if (entity != null) {
            ArrayList<DongDongCircleEntity> usersEntityList = new ArrayList<DongDongCircleEntity>();
            usersEntityList.add(entity);
            // 绑定用户信息
            userInfoManager = new UserPhotoLoader(this, relationListener);
            userInfoManager.loadUserPhotos(usersEntityList);
            attentionManager = new AttentionManager(this, new DetailAttentionListener(this));
            // Queries follow status only for authors that attentionManager does not know yet.
            // updateAttentionButton then shows either the loading state or the known state.
            updateAttentionStates(usersEntityList);
            // 更新关注按钮状态
            updateAttentionButton();
            // 更新评论数量
            updateCommentCount();
            // 更新赞信息
            updateZanState();

            bindUserInfo(entity);
            // 头像监听器
            headImage.setOnClickListener(new HeadClickListener(this, entity));

            matchWidthParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (contentLayout != null) {
                // Removes the previous content view so a rebind does not stack two copies.
                contentLayout.removeAllViews();
            }
            // 初始化数据
            switch (entity.ContentType) {
                case 1:
                    // 纯图片+文字
                    contentView = layoutInflater.inflate(R.layout.listitem_dongcircle_textandpic, null);
                    contentLayout.addView(contentView);
                    contentText = (FontTextView) contentView.findViewById(R.id.tv_textcontent);
                    // Detaches the shared preallocated image and label views from the old frame.
                    // Adding a view that still has a parent throws IllegalStateException when
                    // layoutImages adds it again.
                    if (contentFrame != null) {
                        contentFrame.removeAllViews();
                    }
                    contentFrame = (FrameLayout) contentView.findViewById(R.id.flyt_content);
                    finishText = (FontTextView) contentView.findViewById(R.id.tv_finish);
                    // A 10000-line limit means detail text is effectively never truncated, unlike
                    // a list item.
                    contentText.setMaxLines(10000);
                    if (entity.ContentText != null && !entity.ContentText.equals("")) {
                        contentText.setText(entity.ContentText);
                        contentText.setVisibility(View.VISIBLE);
                    } else {
                        contentText.setVisibility(View.GONE);
                    }
                    // ImageList must be non-null here. An empty list hides the image frame and
                    // skips layout.
                    if (entity.ImageList.size() == 0) {
                        // 没有图片，隐藏图片区域
                        contentFrame.setVisibility(View.GONE);
                    } else {
                        contentFrame.setVisibility(View.VISIBLE);
                        imageSmallUrls = new String[entity.ImageList.size()];
                        imageHeights = new int[entity.ImageList.size()];
                        imageWidths = new int[entity.ImageList.size()];
                        imageBigUrls = new String[entity.ImageList.size()];
                        for (int i = 0; i < entity.ImageList.size(); i++) {
                            DongCircleImageEntity imageEntity = entity.ImageList.get(i);
                            imageSmallUrls[i] = imageEntity.ImgSmallUrl;
                            imageHeights[i] = imageEntity.ImgHeigth;
                            imageWidths[i] = imageEntity.ImgWidth;
                            imageBigUrls[i] = imageEntity.ImgBigUrl;
                            // Only nine image views exist, so images beyond the ninth are recorded
                            // in the arrays but not displayed. layoutImages also lays out nothing
                            // when there are more than nine.
                            if (i < imageViews.size()) {
                                ImageHelper.getInstance().displayImage(imageViews.get(i), imageEntity.ImgSmallUrl, 5);
                            }
                        }
                        layoutImages(entity.ImageList);
                    }
                    // Replaces the plain text set above with rich text, and passes finishText
                    // along with it.
                    if (entity.ContentText != null) {
                        // AutoLink
                        LinkSpanUtil.setRichText(this, entity.ContentText.trim(), contentText, "", null, false, finishText, false);
                    }
                    break;
                case 2:
                    // 纯链接 + 文字
                    contentView = layoutInflater.inflate(R.layout.listitem_dongcircle_text_link, null);
                    contentLayout.addView(contentView, matchWidthParams);
                    contentText = (FontTextView) contentView.findViewById(R.id.tv_textcontent);
                    linkText = (FontTextView) contentView.findViewById(R.id.tv_textlinkcontent);
                    contentText.setMaxLines(10000);
                    contentText.setVisibility(View.GONE);
                    linkText.setText(entity.ContentText);
                    // ContentText must be non-null here because trim() is called. Link rendering
                    // is done on linkText with entity.Link.
                    LinkSpanUtil.setLinkText(this, entity.ContentText.trim(), "", linkText, entity.Link);
                    break;
                case 3:
                    // 楼盘 + 文字
                    contentView = layoutInflater.inflate(R.layout.listitem_dongcircle_bulid_link, null);
                    contentLayout.addView(contentView, matchWidthParams);
                    contentText = (FontTextView) contentView.findViewById(R.id.tv_textcontent);
                    addressText = (FontTextView) contentView.findViewById(R.id.tv_address);
                    houseNameText = (FontTextView) contentView.findViewById(R.id.tv_name);
                    housePriceText = (FontTextView) contentView.findViewById(R.id.tv_price);
                    houseImage = (ImageView) contentView.findViewById(R.id.imgv_house_image);
                    houseLinkLayout = (LinearLayout) contentView.findViewById(R.id.llyt_house_link);
                    recommendTipText = (FontTextView) contentView.findViewById(R.id.tv_recommend_tip);
                    unitText = (FontTextView) contentView.findViewById(R.id.tv_unit);
                    // 推荐
                    if (entity.IsRecommend) {
                        recommendTipText.setVisibility(View.VISIBLE);
                    } else {
                        recommendTipText.setVisibility(View.GONE);
                    }
                    contentText.setMaxLines(10000);
                    imageLoader.displayImage(houseImage, entity.ProjectPhotoUrl, 5);
                    if (entity.ContentText != null && !entity.ContentText.equals("")) {
                        contentText.setVisibility(View.VISIBLE);
                        LinkSpanUtil.setRichText(this, entity.ContentText.trim(), contentText, "", null, false, null, false);
                    } else {
                        contentText.setVisibility(View.GONE);
                    }
                    addressText.setText(entity.ProjectDesc);
                    houseNameText.setText(entity.ProjectName);
                    // A SourceType below 3 shows the price with the 万 unit, and 3 or above with
                    // 元/月 (per month). The number itself comes from StringUtils.formatPrice.
                    if (entity.SourceType < 3) {
                        housePriceText.setText(StringUtils.formatPrice(entity.Price) + "万");
                    } else {
                        housePriceText.setText(StringUtils.formatPrice(entity.Price) + "元/月");
                    }
                    houseLinkLayout.setOnClickListener(new HouseLinkClickListener(this, entity));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 绑定用户信息
     *
     * @param circleDetailsEntity
     */
    void bindUserInfo(DongDongCircleEntity circleDetailsEntity) {
        // 位置、时间、昵称、V、职位
        nicknameText.setText(circleDetailsEntity.Nickname);
        String photoUrl = "";
        String jobs = "";
        int verifyType = 0;
        UserPhotoEntity baseUserEntity = userInfoManager.getUserInfo(circleDetailsEntity.UserId, circleDetailsEntity.UserType);
        if (baseUserEntity != null) {
            photoUrl = baseUserEntity.UserPhoto;
            jobs = baseUserEntity.JobsText;
            verifyType = baseUserEntity.VType;
        }
        // VType 0 hides the badge, 4 shows the red badge, and any other value shows the yellow
        // one.
        if (verifyType == 0) {
            vIcon.setVisibility(View.GONE);
        } else if (verifyType == 4) {
            vIcon.setVisibility(View.VISIBLE);
            vIcon.setImageResource(R.drawable.ic_v_red);
        } else {
            vIcon.setVisibility(View.VISIBLE);
            vIcon.setImageResource(R.drawable.ic_v_yellow);
        }
        jobsTextView.setJobs(jobs);
        // UserType 1 passes 3 as displayImage's third argument and all other types pass 1.
        if (circleDetailsEntity.UserType == 1) {
            imageLoader.displayImage(headImage, photoUrl, 3);
        } else {
            imageLoader.displayImage(headImage, photoUrl, 1);
        }
        if (circleDetailsEntity.Location != null && !circleDetailsEntity.Location.equals("")) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(circleDetailsEntity.Location);
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            // Without a location, the pin and text are hidden and timeText's padding is zeroed so
            // the time moves into the freed space.
            locationText.setVisibility(View.GONE);
            locationIcon.setVisibility(View.GONE);
            timeText.setPadding(0, 0, 0, 0);
        }
        // PostTime is parsed and then reformatted by DateUtil with an empty second argument.
        timeText.setText(DateUtil.formatTime(DateUtil.parseTime(circleDetailsEntity.PostTime), ""));
    }

    DongDongCircleEntity circleEntity;

    /**
     * Reads the follow status cached in attentionManager, which bindDetail must have created. The
     * layout is hidden on the user's own posts, but the button state is still set.
     */
    final void updateAttentionButton() {
        if (circleEntity != null) {
            if (circleEntity.UserId == user.getUserId()) {
                // 自己发的帖子：不显示关注按钮
                attentionLayout.setVisibility(View.GONE);
            } else {
                attentionLayout.setVisibility(View.VISIBLE);
            }
            // -1 is loading, 1 is not followed, 2 is followed and 3 is mutual. Any other value
            // leaves the controls as they were.
            switch (attentionManager.getStatus(circleEntity.UserId, circleEntity.UserType)) {
                case -1:
                    // 加载中，隐藏按钮，显示进度条
                    attentionProgress.setVisibility(View.VISIBLE);
                    attentionButton.setVisibility(View.GONE);
                    attentionButton.setBackgroundResource(R.drawable.ic_attention_no);
                    attentionText.setText("加载中");
                    break;
                case 1:
                    // 没有关注，未关注
                    attentionProgress.setVisibility(View.GONE);
                    attentionButton.setVisibility(View.VISIBLE);
                    attentionButton.setBackgroundResource(R.drawable.ic_attention_no);
                    attentionText.setText("加关注");
                    break;
                case 2:
                    // 已关注
                    attentionProgress.setVisibility(View.GONE);
                    attentionButton.setVisibility(View.VISIBLE);
                    attentionButton.setBackgroundResource(R.drawable.ic_attention_yes);
                    attentionText.setText("已关注");
                    break;
                case 3:
                    // 互相关注
                    attentionProgress.setVisibility(View.GONE);
                    attentionButton.setVisibility(View.VISIBLE);
                    attentionButton.setBackgroundResource(R.drawable.ic_attention_each_other);
                    attentionText.setText("相互关注");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike updateCommentCount, there is no null check here, so circleEntity must be set.
     * Example: ZanCount 5 gives "赞5" and "5", while 0 shows the R.string.zan text in both labels.
     */
    final void updateZanState() {
        // 更新赞按钮状态
        // 设置赞数量
        if (circleEntity.ZanCount > 0) {
            zanText.setText("赞" + circleEntity.ZanCount);
            zanCountText.setText(circleEntity.ZanCount + "");
        } else {
            zanText.setText(getText(R.string.zan));
            zanCountText.setText(getText(R.string.zan));
        }
        if (circleEntity.IsZan) {
            zanImage.setBackgroundResource(R.drawable.ic_zan_press);
        } else {
            zanImage.setBackgroundResource(R.drawable.ic_zan_nor);
        }
        // Label text changed, so the indicator widths are recomputed.
        adjustCountWidths();
    }

    final void updateCommentCount() {
        if (circleEntity != null) {
            // A count above zero is formatted into R.string.comment_count. Zero or a negative
            // count after decrements shows the word 评论.
            if (circleEntity.CommentCount > 0) {
                commentCountText.setText(String.format(getString(R.string.comment_count), circleEntity.CommentCount));
            } else {
                commentCountText.setText("评论");
            }
            adjustCountWidths();
        }
    }

    /**
     * 刷新请求
     *
     * @param circleId
     */
    private void requestDetail(int circleId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("CircleId", circleId);
        ApiClient.request(this, 903, map, requestListener, false);
    }

    /**
     * 点评回复
     *
     * @param replyUserId
     * @param replyUserType
     * @param circleId
     * @param replyId
     * @param replyText
     */
    final void sendReply(int replyUserId, int replyUserType, int circleId, int replyId, String replyText, String nickName, int userId, int userType) {
        // UserId and UserType identify the reply target, which is 0 for a top-level comment.
        // CircleUserId and CircleUserType identify the post's author.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("UserId", replyUserId);
        map.put("UserType", replyUserType);
        map.put("CircleId", circleId);
        map.put("ReplyId", replyId);
        try {
            // Sends the text URL-encoded as UTF-8. If the encoding were rejected, ReplyText would
            // be left out of the map.
            map.put("ReplyText", URLEncoder.encode(replyText, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("NickName", nickName);
        map.put("CircleUserId", userId);
        map.put("CircleUserType", userType);
        ApiClient.request(this, 934, map, requestListener, false);
    }

    final void requestConcern() {
        // Does nothing without an entity or while a concern request is outstanding. The result
        // arrives at requestListener under request code 857.
        if (circleEntity != null && !isConcernRequested) {
            isConcernRequested = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ConcertUserId", circleEntity.UserId);
            map.put("ConcertUserType", circleEntity.UserType);
            ApiClient.request(this, 857, map, requestListener, false);
        }
    }

    final void requestFollow() {
        // Same parameters as requestConcern but request code 1611, guarded by its own flag.
        if (circleEntity != null && !isFollowRequested) {
            isFollowRequested = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ConcertUserId", circleEntity.UserId);
            map.put("ConcertUserType", circleEntity.UserType);
            ApiClient.request(this, 1611, map, requestListener, false);
        }
    }

    final void requestAdd() {
        if (!isAddRequested) {
            isAddRequested = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Sends the current circleId with the addType field, which must be set before this
            // call.
            map.put("CircleId", circleId);
            map.put("AddType", addType);
            ApiClient.request(this, 930, map, requestListener, false);
        }
    }

    public void updateAttentionStates(ArrayList<DongDongCircleEntity> entityList) {
        if (entityList != null) {
            List<DongDongCircleEntity> pendingEntities = new ArrayList<DongDongCircleEntity>();
            final int count = entityList.size();
            for (int i = 0; i < count; i++) {
                final DongDongCircleEntity entity = entityList.get(i);
                // Keys are "UserType|UserId". For example, type 1 and user 42 give "1|42". Only
                // authors missing from the manager are requested, and the list passed on may be
                // empty.
                if (!attentionManager.contains(entity.UserType + "|" + entity.UserId)) {
                    pendingEntities.add(entity);
                }
            }
            attentionManager.requestStatus(pendingEntities);
        }
    }

    private UserPhotoLoader.UserPhotoListener relationListener = new UserLoadListener(this);

    int replyId;    // 二级回复对应的评论ID
    int replyUserId;
    int replyUserType;
    private void bindRelations(List<DongCircleRelationEntity> list) {
        // A null or empty list hides the whole recommendation container. Otherwise a new adapter
        // replaces any previous one.
        if (list != null && list.size() > 0) {
            DongCircleRelationAdapter recommendAdapter = new DongCircleRelationAdapter(this, list);
            recommendAdapter.setOnPositionClickListener(new RelationClickListener(this, list));
            recommendPager.setAdapter(recommendAdapter);
            recommendContainer.setVisibility(View.VISIBLE);
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
    }

    private void requestRelatedCircles(int circleId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("CircleId", circleId);
        ApiClient.request(this, 862, map, requestListener, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results without data or with a code other than RESULT_OK.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                boolean isDelete = data.getBooleanExtra("IsDelete", false);    // 返回是否删除
                boolean isCollect = data.getBooleanExtra("IsCollect", false);    // 返回是否收藏
                // After a delete, the list screen is told via broadcast and this screen closes.
                if (isDelete) {
                    // 删除了消息
                    broadcastResult(isDelete);
                    finish();
                } else {
                    // Adjusts the collect flag and count locally so the UI updates at once, then
                    // rebinds and re-fetches from the server.
                    if (isCollect) {
                        // 收藏了
                        circleEntity.IsCollect = true;
                        circleEntity.CollectCount++;
                    } else {
                        // 取消了收藏
                        circleEntity.IsCollect = false;
                        circleEntity.CollectCount--;
                    }
                    bindDetail(circleEntity);
                    needReload = false;
                    requestDetail(circleId);
                }
            }
        }
    }

    /**
     * Tells other screens the post's latest state under "action_dong_circle_details". circleEntity
     * is read without a check, which works because initData always assigns it.
     */
    private void broadcastResult(boolean isDelete) {
        Intent intent = new Intent();
        intent.setAction("action_dong_circle_details");
        intent.putExtra("IsDelete", isDelete);
        intent.putExtra("IsCollect", circleEntity.IsCollect);
        intent.putExtra("CommentCount", circleEntity.CommentCount);
        intent.putExtra("CollectCount", circleEntity.CollectCount);
        intent.putExtra("CircleId", circleId);
        intent.putExtra("ZanCount", circleEntity.ZanCount);
        intent.putExtra("IsZan", circleEntity.IsZan);
        sendBroadcast(intent);
    }

    /**
     * 布局图片
     *
     * @param imageList
     */
    private void layoutImages(List<DongCircleImageEntity> imageList) {
        // Lays out only 1 to 9 images. A single image keeps its aspect ratio, and several images
        // form a grid three columns wide.
        int len = imageSmallUrls.length;
        if (len > 0 && len <= 9) {
            // 试图加载图片并布局
            int space = DensityUtil.dp2px(this, 5f);    // 间距
            int imageMax = ScreenUtil.screenWidth;
            // The cell size is a third of the screen width minus 30dp and two gaps. Example: a
            // 1080 px screen at density 3 gives (1080 - 90 - 30) / 3 = 320 px.
            int imageSize = (imageMax - DensityUtil.dp2px(this, 30f) - 2 * space) / 3;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentFrame.setLayoutParams(layoutParams);
            int labelMargin = DensityUtil.dp2px(this, 3f);    // 标签向内位移间距(px)
            if (len <= 1) {
                FrameLayout.LayoutParams imageParams;
                // 只有1张图，单独显示
                if (imageWidths[0] > 0 && imageHeights[0] > 0) {
                    // A landscape image is fixed at two cells wide, so 800×600 at a 320 px cell
                    // becomes 640×480. A portrait image is fixed at two cells tall, so 600×900
                    // becomes 426×640.
                    if (imageWidths[0] >= imageHeights[0]) {
                        // 横图，最大显示2/3屏宽
                        int max = imageSize * 2;
                        int width = max;
                        int height = imageHeights[0] * width / imageWidths[0];
                        imageParams = new FrameLayout.LayoutParams(width, height);
                    } else {
                        // 竖图，最大显示
                        int max = imageSize * 2;
                        int height = max;
                        int width = height * imageWidths[0] / imageHeights[0];
                        imageParams = new FrameLayout.LayoutParams(width, height);
                    }
                    contentFrame.addView(imageViews.get(0), imageParams);
                } else {
                    // Without valid dimensions, the single image is shown as one square cell.
                    imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
                    contentFrame.addView(imageViews.get(0), imageParams);
                }
                // 如果有楼多标签，加到左上角
                if (imageList.get(0).HasLable == 1) {
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.topMargin = labelMargin;
                    layoutParams2.leftMargin = labelMargin;
                    contentFrame.addView(labelViews.get(0), layoutParams2);
                }
            } else {
                for (int i = 0; i < len; i++) {
                    // 按照九宫格布局
                    int rowIndex = i / 3;
                    int columnIndex = i % 3;
                    int leftMargin = columnIndex * space + columnIndex * imageSize;
                    int topMargin = rowIndex * imageSize + rowIndex * space;
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, imageSize);
                    imageParams.leftMargin = leftMargin;
                    imageParams.topMargin = topMargin;
                    imageViews.get(i).setLayoutParams(imageParams);
                    contentFrame.addView(imageViews.get(i));
                    if (imageList.get(i).HasLable == 1) {
                        // 如果有楼多标签，加到左上角
                        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.topMargin = topMargin + labelMargin;
                        layoutParams2.leftMargin = leftMargin + labelMargin;
                        contentFrame.addView(labelViews.get(i), layoutParams2);
                    }
                }
            }
        }

    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom of 0 on either side (such as the first layout) is ignored. A drop larger than
        // the threshold means the keyboard opened. Example: 1800 to 1000 is an 800 px drop, which
        // exceeds a 640 threshold.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            Logger.log(TAG, "监听到软键盘弹起...");
            bottomBar.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            Logger.log(TAG, "监听到软件盘关闭...");
            if (!faceEditView.isFaceShowing) {
                hideEmojiInput();
                bottomBar.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleText = (FontTextView) findViewById(R.id.tv_title);
        // The action button's id comes from a different R class than the other views.
        actionButton = (ImageButton) findViewById(com.dortavel.nimim.R.id.imgbtn_action);
        detailsHeader = (LinearLayout) findViewById(R.id.llyt_details_header);
        detailLayout = (LinearLayout) findViewById(R.id.llyt_detail);

        nicknameText = (FontTextView) findViewById(R.id.tv_name);
        headImage = (ImageView) findViewById(R.id.imgv_head);
        vIcon = (ImageView) findViewById(R.id.imgv_v);
        commentCountText = (FontTextView) findViewById(R.id.tv_comment_num);
        attentionText = (FontTextView) findViewById(R.id.tv_attention_txt);
        contentLayout = (LinearLayout) findViewById(R.id.llyt_content);
        locationText = (FontTextView) findViewById(R.id.tv_location);
        timeText = (FontTextView) findViewById(R.id.tv_time);
        locationIcon = (ImageView) findViewById(R.id.image_location);
        attentionButton = (ImageButton) findViewById(R.id.imgbtn_attention);
        attentionLayout = (LinearLayout) findViewById(R.id.llyt_attention);
        commentTextLayout = (LinearLayout) findViewById(R.id.llyt_comment_txt);
        zanTextLayout = (LinearLayout) findViewById(R.id.llyt_zan_txt);
        commentLayout = (LinearLayout) findViewById(R.id.llyt_comment);
        zanLayout = (LinearLayout) findViewById(R.id.llyt_zan);
        bottomBar = (LinearLayout) findViewById(R.id.llyt_bottom_bar);
        zanText = (FontTextView) findViewById(R.id.tv_zan);
        zanCountText = (FontTextView) findViewById(R.id.tv_zan_text);
        commentText = (FontTextView) findViewById(R.id.tv_comment_txt);
        faceEditView = (FaceEditView) findViewById(R.id.llyt_emoji);
        zanImage = (ImageView) findViewById(R.id.imgv_zan);

        commentIndexImage = (ImageView) findViewById(R.id.imgv_comment_index);
        zanIndexImage = (ImageView) findViewById(R.id.imgv_zan_index);
        attentionProgress = (ProgressBar) findViewById(R.id.pb_attention);
        jobsTextView = (JobsTextView) findViewById(R.id.jbtv_jobs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        commentIcon = (ImageView) findViewById(R.id.imgv_comment_icon);
        zanIcon = (ImageView) findViewById(R.id.imgv_zan_icon);

        recommendPager = (ViewPager) findViewById(R.id.vp_recommendation);
        recommendContainer = (ViewGroup) findViewById(R.id.vp_recommendation_container);

        attentionLayout.setOnClickListener(clickListener);
        commentTextLayout.setOnClickListener(clickListener);
        zanTextLayout.setOnClickListener(clickListener);
        attentionButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        zanLayout.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);
        detailsHeader.setOnClickListener(clickListener);
        detailsHeader.setOnLongClickListener(longClickListener);
        faceEditView.setListener(sendListener);
        // Comment input is limited to 1000 characters.
        faceEditView.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

        headerViewPagerLayout = (HeaderViewPagerLayout) findViewById(R.id.scrollableLayout);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr);
        ptrLayout.setPtrHandler(new DetailPtrHandler(this));
        // 预先创建9个图片控件和标签控件
        for (int i = 0; i < 9; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(i);
            imageView.setOnClickListener(imageClickListener);
            imageViews.add(imageView);
            ImageView labelView = new ImageView(this);
            ImageViewUtil.setImage(labelView, R.drawable.ic_dongcircle_label);
            labelViews.add(labelView);
        }
    }
}
