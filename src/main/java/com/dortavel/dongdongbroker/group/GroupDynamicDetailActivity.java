/*
 * Shows one group post ("dynamic") in full, with its author header, text and images or a link
 * card, a comments tab and a praises tab, and a bottom bar for praising and commenting. The entity
 * arrives either as a sticky EventBus post during onCreate or by the "dynamicId" intent extra.
 * Either way getDongCircleDetail fetches it again, dealDetail builds clickable text spans off the
 * main thread, and initDetailData renders the result. Praise and comment actions change the
 * entity's counts locally and redraw through initZan and initCommentNum. Those counts are
 * broadcast back to the list screen on back, close or delete. A CommentReceiver broadcast from the
 * comment list opens the reply input aimed at one comment or lowers the comment count.
 */
package com.dortavel.dongdongbroker.group;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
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
import com.dortavel.api.GroupDynamicApi;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.entity.group.GroupDynamicImageEntity;
import com.dortavel.fragment.HeaderViewPagerFragment;
import com.dortavel.fragment.group.DynamicDetailCommentFragment;
import com.dortavel.fragment.group.DynamicDetailZanFragment;
import com.dortavel.module.group.DongCircleDetailFragmentAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.common.util.ScreenUtils;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.ClickableSpanTouchListener;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.LinkSpanUtil;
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

/**
 *  动态详情界面
 */
public class GroupDynamicDetailActivity extends BaseFragmentActivity implements View.OnLayoutChangeListener {
    private final String TAG = "GroupDynamicDetailActivity";
    /**
     * 图片和纯文字
     */
    public static final int TYPE_TEXT_AND_PIC = 0;
    /**
     * 网页链接
     */
    public static final int TYPE_LINK = 1;
    /**
     * Rebound on each text-and-picture render. The old frame is emptied before the new one is
     * looked up, so the shared ImageViews lose their old parent before addImage adds them again;
     * Android rejects adding a view that already has a parent.
     */
    FrameLayout flyt_content;
    ViewPager viewPager;
    HeaderViewPagerLayout scrollableLayout;
    private LinearLayout llyt_zan;
    private LinearLayout llyt_comment;
    LinearLayout llyt_bottom_bar;
    PtrFrameLayout ptr;
    FaceEditView llyt_emoji;
    private ImageView imgv_zan_icon;
    private ImageView imgv_comment_icon;
    private FontTextView tv_comment_num;
    private FontTextView tv_time;
    private FontTextView tv_comment_txt;
    private FontTextView tv_zan;
    private FontTextView tv_zan_text;
    private ImageButton imgbtn_back;
    private FontTextView tv_delete;
    private LayoutInflater inflater;
    private View view;
    private boolean isUping;
    /**
     * True while the comment input panel is open. showReply and hideReply keep it in step, and
     * onKeyDown, onSend and the showComment toggles branch on it.
     */
    boolean isEmojiEditOpen;
    private boolean isDowning;
    private ImageView imgv_head;
    private ImageView imgv_v;
    private FontTextView tv_content;
    private ImageButton imgbtn_action;
    private LinearLayout llyt_content;
    private LinearLayout llyt_comment_txt;
    private LinearLayout llyt_zan_txt;
    private FontTextView tv_textcontent;
    private LinearLayout llyt_detail;
    private FontTextView tv_title;
    private ImageView imgv_img;
    private FontTextView tv_comment_title;
    /**
     * The trimmed input text captured by onSend just before it is validated and passed to
     * comment().
     */
    String ReplyText;
    private FontTextView tv_finish;
    private FontTextView tv_name;
    private LinearLayout llyt_details_header;
    /**
     * The post being shown. It is set by the sticky event, or else replaced with an empty
     * placeholder in initData, then replaced by each successful detail fetch. Praise and comment
     * handlers change its counts in place, and sendDataToDongCircleList reads them.
     */
    GroupDynamicEntity dynamicEntity;
    private CommentReceiver Receiver;
    /**
     * Id of the comment being replied to, passed as replyId to comment(); 0 means a comment on the
     * post itself. The CommentReceiver sets it, and showComment and a successful send reset it.
     */
    int CommentId;
    boolean isShowShare = true;
    /**
     * ImgSmallUrl and ImgBigUrl are parallel arrays rebuilt from ImageList on every render;
     * imageClickListener hands both to the image viewer with the tapped index.
     */
    String[] ImgSmallUrl;//小图地址
    String[] ImgBigUrl;//大图地址
    /**
     * Pixel sizes reported for each image; addImage reads only index 0, to size a lone image by
     * its aspect ratio.
     */
    private int[] ImgHeigth;
    private int[] ImgWidth;
    DynamicDetailCommentFragment commentFragment;
    DynamicDetailZanFragment zanFragment;
    /**
     * Nickname shown in the "reply to" hint; it is cleared whenever the target goes back to the
     * post itself.
     */
    String ReplyNickname = "";
    /**
     * Id used by every API call and by both tab fragments. It is taken from the sticky entity, or
     * else from the intent extra, which defaults to 0 when absent.
     */
    int dynamicId;
    ImageView imgv_comment_index;
    ImageView imgv_zan_index;
    /**
     * Position 0 is the comments fragment and position 1 the praises fragment, matching the
     * ViewPager page index used in onPageSelected.
     */
    List<HeaderViewPagerFragment> fragments;
    private LinearLayout llyt_from_group;
    public TextView tv_from_group;//来自 x 话题
    private InputMethodManager imm;
    private ImageView imgv_zan;
    CommonDialog commonDialog;
    /**
     * Shrink or growth threshold for onLayoutChange; set in onCreate to a third of the screen
     * height.
     */
    private int keyHeight;
    // 限制输入的字数
    private final int textLength = 500;
    //点赞或取消点赞请求进行中
    boolean isAddzan;
    private JobsTextView jbtv_jobs;
    //图片数组
    private ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Starts false, is cleared while the header layout scrolls and set again when scrolling ends,
     * so a long press copies text only when no scroll is running.
     */
    boolean isAllowCopy;//允许复制

    @Override
    protected void onDestroy() {
        // Undoes the three registrations made in onCreate: the comment receiver, the input's text
        // watcher and EventBus. It also closes the keyboard.
        super.onDestroy();
        if (Receiver != null) {
            unregisterReceiver(Receiver);
        }
        if (llyt_emoji != null) {
            llyt_emoji.removeTextWatcher();
        }
        hideInputMethod();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen leaves the foreground, so it does not stay
        // over the next screen.
        hideInputMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Layout changes of the detail container are how keyboard show and hide are detected, see
        // onLayoutChange.
        llyt_detail.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        //EventBus注册
        EventBus.getDefault().register(this);
        //用于动态评论的消息接收
        Receiver = new CommentReceiver();
        // The action string must match the broadcast that CommentReceiver checks for; the comment
        // list fragment reports taps and deletions through it.
        IntentFilter filter = new IntentFilter("action_group_dynamic_comment");
        registerReceiver(Receiver, filter);

        // For example, a 1920-pixel-high screen gives 640, so only a layout change of more than
        // 640 pixels counts as the keyboard opening or closing.
        keyHeight = screenHeight / 3;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // initUI finds every view and creates the nine image views; initData then uses viewPager,
        // scrollableLayout and llyt_emoji, so the order matters.
        initUI();
        initData();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        //弹起软件盘
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            LogUtils.logError(TAG, "监听到软键盘弹起...");
            llyt_bottom_bar.setVisibility(View.GONE);
        }
        //关闭软件盘
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            LogUtils.logError(TAG, "监听到软件盘关闭...");
            // When the emoji panel is showing, the keyboard closed only because the user switched
            // to emoji, so the input stays open; otherwise the input closes and the bottom bar
            // returns.
            if (!llyt_emoji.faceShown) {
                // 没有表情才切换回来
                hideReply();
                llyt_bottom_bar.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        imgbtn_action = (ImageButton) findViewById(R.id.imgbtn_action);
        llyt_details_header = (LinearLayout) findViewById(R.id.llyt_details_header);
        llyt_detail = (LinearLayout) findViewById(R.id.llyt_detail);
        tv_name = (FontTextView) findViewById(R.id.tv_name);
        imgv_head = (ImageView) findViewById(R.id.imgv_head);
        imgv_v = (ImageView) findViewById(R.id.imgv_v);
        tv_comment_num = (FontTextView) findViewById(R.id.tv_comment_num);
        llyt_content = (LinearLayout) findViewById(R.id.llyt_content);
        tv_time = (FontTextView) findViewById(R.id.tv_time);
        llyt_comment_txt = (LinearLayout) findViewById(R.id.llyt_comment_txt);
        llyt_zan_txt = (LinearLayout) findViewById(R.id.llyt_zan_txt);

        llyt_comment = (LinearLayout) findViewById(R.id.llyt_comment);
        llyt_zan = (LinearLayout) findViewById(R.id.llyt_zan);
        llyt_bottom_bar = (LinearLayout) findViewById(R.id.llyt_bottom_bar);
        tv_zan = (FontTextView) findViewById(R.id.tv_zan);
        tv_zan_text = (FontTextView) findViewById(R.id.tv_zan_text);
        tv_comment_txt = (FontTextView) findViewById(R.id.tv_comment_txt);
        llyt_emoji = (FaceEditView) findViewById(R.id.llyt_emoji);
        imgv_zan = (ImageView) findViewById(R.id.imgv_zan);
        imgv_comment_index = (ImageView) findViewById(R.id.imgv_comment_index);
        imgv_zan_index = (ImageView) findViewById(R.id.imgv_zan_index);

        jbtv_jobs = (JobsTextView) findViewById(R.id.jbtv_jobs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        imgv_comment_icon = (ImageView) findViewById(R.id.imgv_comment_icon);
        imgv_zan_icon = (ImageView) findViewById(R.id.imgv_zan_icon);
        tv_delete = (FontTextView) findViewById(R.id.tv_delete);
        tv_content = (FontTextView) findViewById(R.id.tv_content);
        //参与的话题
        llyt_from_group = (LinearLayout) findViewById(R.id.llyt_from_group);
        tv_from_group = (TextView) findViewById(R.id.tv_from_group);

        llyt_comment_txt.setOnClickListener(listener);
        llyt_zan_txt.setOnClickListener(listener);
        imgbtn_back.setOnClickListener(listener);
        llyt_comment.setOnClickListener(listener);
        llyt_zan.setOnClickListener(listener);
        imgbtn_action.setOnClickListener(listener);
        llyt_details_header.setOnClickListener(listener);
        imgv_head.setOnClickListener(listener);
        tv_delete.setOnClickListener(listener);

        llyt_details_header.setOnLongClickListener(longListener);
        llyt_emoji.setListener(onSendClickListener);

        imgbtn_action.setImageResource(R.drawable.ic_promotion_share);
        imgbtn_action.setVisibility(View.INVISIBLE);
        // Caps typed text at 500 characters. onSend checks the trimmed text against the same 500
        // limit as a second guard.
        llyt_emoji.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLength)});

        scrollableLayout = (HeaderViewPagerLayout) findViewById(R.id.scrollableLayout);
        ptr = (PtrFrameLayout) findViewById(R.id.ptr);
        // Pull-to-refresh can start only when the scrollable header layout is at its top, so
        // pulling down while scrolled just scrolls. Refreshing refetches the detail, and each
        // response path of that fetch calls refreshComplete.
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollableLayout.isAtTop();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDongCircleDetail(dynamicId);
            }
        });
        // Nine image views are created once and reused by every render. addImage shows at most
        // nine, and the Glide loop in initDetailData skips indexes past this list.
        for (int i = 0; i < 9; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(imageClickListener);
            imageViews.add(imageView);
        }
    }

    private void initData() {
        tv_title.setText("动态详情");
        // Non-null here only if a sticky entity arrived during EventBus registration. It is drawn
        // at once, while the fetch below refreshes it.
        if (null != dynamicEntity) {
            dynamicId = dynamicEntity.DynamicId;
            initDetailData(dynamicEntity);
        } else {
            dynamicEntity = new GroupDynamicEntity();
            // With no sticky entity an empty placeholder avoids null checks later, and its
            // DynamicId of 0 marks it as not loaded for the bottom-bar clicks.
            dynamicId = getIntent().getIntExtra("dynamicId", 0);
        }
        // Fetches on both paths, so a sticky entity is always replaced by the server's current
        // copy.
        getDongCircleDetail(dynamicId);
        fragments = new ArrayList<>();
        commentFragment = DynamicDetailCommentFragment.newInstance(dynamicId);
        zanFragment = DynamicDetailZanFragment.newInstance(dynamicId);
        fragments.add(commentFragment);
        fragments.add(zanFragment);
        //设置第一个Fragment为当前
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        DongCircleDetailFragmentAdapter adapter = new DongCircleDetailFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        imgv_comment_index.setBackgroundResource(R.drawable.ic_dongcircle_sel);
        imgv_zan_index.setBackgroundResource(0);
        // When the page changes, the scrollable container follows the visible fragment and the
        // underline moves to the selected tab; positions other than 0 and 1 do not occur with two
        // fragments.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
               scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
                initIndexLength();
                switch (position) {
                    case 0:
                        imgv_comment_index.setBackgroundResource(R.drawable.ic_dongcircle_sel);
                        imgv_zan_index.setBackgroundResource(0);
                        break;
                    case 1:
                        imgv_zan_index.setBackgroundResource(R.drawable.ic_dongcircle_sel);
                        imgv_comment_index.setBackgroundResource(0);
                        break;
                }
            }
        });
        // Any scroll closes the input and shows the bottom bar. Copying is blocked until
        // onScrolled reports that scrolling has ended.
        scrollableLayout.setOnScrollListener(new HeaderViewPagerLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                hideReply();
                isAllowCopy = false;
                llyt_bottom_bar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onScrolled() {
                isAllowCopy = true;
            }
        });
        viewPager.setCurrentItem(0);
        // The underline widths are measured again 100 ms after setup, once the views created above
        // have had a chance to lay out.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initIndexLength();
            }
        }, 100);
    }

    /**
     * Sizes each tab's underline to cover its icon, a 5 dp gap and its count text. For example, a
     * 48-pixel icon, 15 pixels for 5 dp at density 3 and a 60-pixel text width give an underline
     * 123 pixels wide. Called after every count change.
     */
    final void initIndexLength() {
        Paint paint = new Paint();
        paint.setTextSize(tv_comment_num.getTextSize());
        // Measured with a bare Paint at the same text size, so the width follows the text length
        // rather than the view's typeface.
        int currentCommentNumWidth = (int) paint.measureText(tv_comment_num.getText().toString());
        LinearLayout.LayoutParams commentparams = (LinearLayout.LayoutParams) imgv_comment_index.getLayoutParams();
        commentparams.width = imgv_comment_icon.getDrawable().getBounds().width() + DensityUtil.dp2px(this, 5.0F) + currentCommentNumWidth;
        imgv_comment_index.setLayoutParams(commentparams);

        int currentZanNumWidth = (int) paint.measureText(tv_zan.getText().toString());
        LinearLayout.LayoutParams zanparams = (LinearLayout.LayoutParams) imgv_zan_index.getLayoutParams();
        zanparams.width = imgv_zan_icon.getDrawable().getBounds().width() + DensityUtil.dp2px(this, 5.0F) + currentZanNumWidth;
        imgv_zan_index.setLayoutParams(zanparams);
    }

    /**
     * 显示删除对话框
     *
     * @param content
     */
    final void showDelDialog(String content) {
        // The dialog is kept in a field so both buttons can dismiss it. Only the sure button goes
        // on to delete.
        commonDialog = new CommonDialog(this).setContent(content);
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
                deleteDynamic(dynamicId);
            }

            @Override
            public void clickCancel() {
                if (null != commonDialog) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    final void deleteDynamic(int dynamicId) {
        // On status 200 the deletion is broadcast to the list and the screen closes. Any other
        // status code leaves the screen open with no message; only a network error shows feedback.
        GroupDynamicApi.deleteDynamic(dynamicId, new StringObserver() {
            @Override
            public void onNext(String output) {
                // Each callback returns early when the activity is finishing or destroyed, so late
                // responses do not touch dead views.
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                Gson gson = new Gson();
                JsonResponse<String, String> response = gson.fromJson(output, new TypeToken<JsonResponse<String, String>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    sendDataToDongCircleList(true);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
            }
        });
    }

    /**
     * Sets the reply target back to the post itself, then toggles the input. Opening shows the
     * keyboard and hides the bottom bar; closing does the reverse.
     */
    final void showComment() {
        ReplyNickname = "";
        CommentId = 0;
        if (!isEmojiEditOpen) {
            showReply();
            llyt_emoji.getEditText().setHint("请输入评论内容");
            isEmojiEditOpen = true;
            //隐藏底部输入栏
            llyt_bottom_bar.setVisibility(View.GONE);
        } else {
            hideReply();
            isEmojiEditOpen = false;
            llyt_bottom_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like showComment, but keeps the ReplyNickname and CommentId that CommentReceiver set just
     * before, so the hint and the send both target that comment.
     */
    private void showCommentUser() {
        if (!isEmojiEditOpen) {
            showReply();
            llyt_emoji.getEditText().setHint("回复:" + ReplyNickname);
            isEmojiEditOpen = true;
            //隐藏底部输入栏
            llyt_bottom_bar.setVisibility(View.GONE);
        } else {
            hideReply();
            isEmojiEditOpen = false;
            llyt_bottom_bar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏输入法
     */
    final void hideInputMethod() {
        // Any token from the window works; the input view's token is used so this also runs while
        // the input is hidden.
        imm.hideSoftInputFromWindow(llyt_emoji.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     */
    final void showInputMethod() {
        llyt_emoji.getEditText().requestFocus();
        // Focus must be on the edit text before the request, since the keyboard attaches to the
        // focused view.
        imm.showSoftInput(llyt_emoji.getEditText(), InputMethodManager.SHOW_FORCED);
    }

    /**
     * 弹起底部栏
     */
    private void showReply() {
        // Returns when the panel is already open, so a second call does not show the keyboard
        // again.
        if (isUping || isEmojiEditOpen) {
            return;
        }
        if (llyt_emoji.getVisibility() == View.GONE) {
            llyt_emoji.setVisibility(View.VISIBLE);
        }
        llyt_emoji.setClickable(true);
        llyt_emoji.getEditText().setClickable(true);
        llyt_emoji.getEditText().requestFocus();
        llyt_emoji.getEditText().setFocusableInTouchMode(true);
        isUping = false;
        isEmojiEditOpen = true;
        showInputMethod();
    }

    /**
     * 收回底部栏
     */
    final void hideReply() {
        // No-op when the panel is already closed. Otherwise it hides the panel, makes it
        // unfocusable, closes the emoji panel and drops the keyboard.
        if (isDowning || !isEmojiEditOpen) {
            return;
        }
        isDowning = false;
        isEmojiEditOpen = false;
        llyt_emoji.setVisibility(View.GONE);
        llyt_emoji.setClickable(false);
        llyt_emoji.getEditText().setClickable(false);
        llyt_emoji.getEditText().clearFocus();
        llyt_emoji.getEditText().setFocusableInTouchMode(false);
        llyt_emoji.hideFacePanel();
        //隐藏输入法
        hideInputMethod();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Back first closes an open input and consumes the key. Only when the input is closed are
        // the counts broadcast to the list before default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEmojiEditOpen) {
                hideReply();
                llyt_bottom_bar.setVisibility(View.VISIBLE);
                return true;
            } else {
                sendDataToDongCircleList(false);
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化动态详情数据
     *
     * @param entity
     */
    final void initDetailData(final GroupDynamicEntity entity) {
        // The inflater is set before the null check; it is needed by both layout branches below.
        inflater = LayoutInflater.from(this);
        if (null == entity) {
            return;
        }
        // Counts and header are drawn first; the content area is then rebuilt from scratch, since
        // earlier renders' views were added to it.
        initCommentNum();
        initZan();
        initDetailHead(entity);
        if (null != llyt_content) {
            llyt_content.removeAllViews();
        }

        tv_content.setVisibility(View.GONE);
        // ActionType 0 shows text with up to nine images. Every other value, 1, 2, 3 or any other,
        // shows a tappable link card with the detail text above it.
        if (entity.ActionType == TYPE_TEXT_AND_PIC) {
            view = inflater.inflate(R.layout.listitem_group_dynamic_detail, null);
            llyt_content.addView(view);
            tv_textcontent = (FontTextView) view.findViewById(R.id.tv_textcontent);
            if (null != flyt_content) {
                flyt_content.removeAllViews();
            }
            flyt_content = (FrameLayout) view.findViewById(R.id.flyt_content);
            tv_finish = (FontTextView) view.findViewById(R.id.tv_finish);
            // A blank Detail, whether null, empty or whitespace, hides the text view instead of
            // leaving an empty gap.
            if (StringUtils.isBlank(entity.Detail)) {
                tv_textcontent.setVisibility(View.GONE);
            } else {
                tv_textcontent.setText(entity.Detail);
                tv_textcontent.setVisibility(View.VISIBLE);
            }
            // The four arrays are sized to the full list, even past nine, so the viewer gets every
            // URL. Images are loaded only into the first nine views.
            if (entity.ImageList != null && entity.ImageList.size() != 0) {
                flyt_content.setVisibility(View.VISIBLE);
                ImgSmallUrl = new String[entity.ImageList.size()];
                ImgHeigth = new int[entity.ImageList.size()];
                ImgWidth = new int[entity.ImageList.size()];
                ImgBigUrl = new String[entity.ImageList.size()];
                for (int i = 0; i < entity.ImageList.size(); i++) {
                    GroupDynamicImageEntity imgentity = entity.ImageList.get(i);
                    ImgSmallUrl[i] = imgentity.ThumbImageUrl;
                    ImgHeigth[i] = imgentity.Height;
                    ImgWidth[i] = imgentity.Width;
                    ImgBigUrl[i] = imgentity.ImageUrl;
                    if (i < imageViews.size()) {
                        Glide.with(this).load(imgentity.ImageUrl)
                                .placeholder(R.drawable.bg_default_img).into(imageViews.get(i));
                    }
                }
                // Positions the loaded views in the frame; it returns without adding any when the
                // count is above nine.
                addImage(entity.ImageList);
            } else {
                flyt_content.setVisibility(View.GONE);
            }
            // Replaces the plain text with the clickable span that dealDetail stored on the field
            // dynamicEntity. ClickableSpanTouchListener lets taps reach the spans in the text.
            if (null != entity.Detail) {
                tv_textcontent.setOnTouchListener(new ClickableSpanTouchListener());
                tv_textcontent.setText(dynamicEntity.getDetailSsb());
            }
        } else {
            tv_content.setVisibility(View.VISIBLE);
            view = inflater.inflate(R.layout.view_link, null);
            LinearLayout llyt_comment_link = (LinearLayout) view.findViewById(R.id.llyt_comment_link);
            imgv_img = (ImageView) view.findViewById(R.id.imgv_img);
            tv_comment_title = (FontTextView) view.findViewById(R.id.tv_comment_title);
            llyt_content.removeAllViews();
            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llyt_content.addView(view, linkParams);
            // Types 2 and 3 show a fixed local icon instead of loading LinkImageUrl.
            if (entity.ActionType != 2 && entity.ActionType != 3) {
                Glide.with(this).load(entity.LinkImageUrl).placeholder(R.drawable.bg_default_img).into(imgv_img);
            } else {
                imgv_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_wenwen));
            }
            tv_comment_title.setText(entity.LinkTitle);
            tv_content.setText(entity.Detail);
            // Taps anywhere on the card open LinkUrl in the browser.
            llyt_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startBrowser(GroupDynamicDetailActivity.this, entity.LinkUrl);
                }
            });
        }
        //若是当前用户的动态，则显示删除按钮
        if (entity.DeletePermissions) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
    }

    private void initDetailHead(final GroupDynamicEntity entity) {
        if (getBaseContext() == null) {
            return;
        }
        // Publish time is normalized and then shown as a relative time.
        tv_time.setText(DateUtils.formatRelativeTime(DateUtils.normalizeDateTime(entity.PublishTime), ""));
        tv_name.setText(entity.UserName);
        // A failing Glide request is caught and logged, so the rest of the header still renders.
        try {
            Glide.with(this).load(entity.UserFace).placeholder(R.drawable.ic_user_man_head).into(imgv_head);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The "from group" row shows only when GroupName is non-empty, and tapping it opens that
        // group by GroupId.
        if (!TextUtils.isEmpty(entity.GroupName)) {
            llyt_from_group.setVisibility(View.VISIBLE);
            tv_from_group.setText(entity.GroupName);
            tv_from_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.startGroupDetail(GroupDynamicDetailActivity.this, entity.GroupId);
                }
            });
        } else {
            llyt_from_group.setVisibility(View.GONE);
        }
    }

    /**
     * 显示点赞数
     */
    final void initZan() {
        // With a positive count the tab reads the praise label plus the number and the bar shows
        // just the number; for example 3 gives the label followed by 3 on the tab and 3 in the
        // bar. Zero or a negative count shows the plain label in both.
        if (dynamicEntity.PraiseCount > 0) {
            tv_zan.setText("赞" + dynamicEntity.PraiseCount);
            tv_zan_text.setText(dynamicEntity.PraiseCount + "");
        } else {
            tv_zan.setText(getText(R.string.zan));
            tv_zan_text.setText(getText(R.string.zan));
        }
        // The icon tracks IsPraise, which also decides whether the next bar tap praises or
        // cancels.
        if (dynamicEntity.IsPraise) {
            imgv_zan.setBackgroundResource(R.drawable.ic_zan_press);
        } else {
            imgv_zan.setBackgroundResource(R.drawable.ic_zan_nor);
        }
        // Count text width changed, so the tab underline is resized.
        initIndexLength();
    }

    /**
     * 设置评论数
     */
    final void initCommentNum() {
        // Zero or fewer comments shows the plain label; a positive count is formatted through the
        // comment_count string resource.
        if (null == dynamicEntity) {
            return;
        }
        if (dynamicEntity.CommentCount > 0) {
            tv_comment_num.setText(String.format(getString(R.string.comment_count),dynamicEntity.CommentCount));
        } else {
            tv_comment_num.setText("评论");
        }
        initIndexLength();
    }

    /**
     * 获取动态详情
     *
     * @param dynamicId
     */
    final void getDongCircleDetail(final int dynamicId) {
        // Used for the first load, pull-to-refresh, retries from the bottom bar and returns from
        // other screens. It ends by clearing the refresh spinner on every path.
        GroupDynamicApi.getDynamicDetail(dynamicId, new StringObserver() {
            @Override
            public void onNext(String output) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                Gson gson = new Gson();
                JsonResponse<GroupDynamicEntity, String> response = gson.fromJson(output, new TypeToken<JsonResponse<GroupDynamicEntity, String>>() {
                }.getType());
                // Success hands the new entity to dealDetail, which renders only after its spans
                // are built.
                if (response.StatsCode == 200) {
                    isShowShare = true;
                    dynamicEntity = response.Data;
                    dealDetail();
                } else {
                    // A deleted post sets the list's refresh flag and closes this screen; the
                    // server message is still shown as a toast.
                    if (response.Message.equals("动态已删除")) {
                        AppContext.isRefreshDongCircleNewMsg = true;
                        finish();
                    }
                    ActivityNavigator.showToast(GroupDynamicDetailActivity.this, response.Message);
                }
                ptr.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                ptr.refreshComplete();
                NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
            }
        });
    }

    /**
     * 评论
     *
     * @param dynamicId
     * @param content
     * @param replyId
     */
    final void comment(int dynamicId, String content, int replyId) {
        // On success the comment count goes up locally, the input is cleared and reset to target
        // the post, and the comment list refreshes. A failure status only shows the server message
        // and keeps the typed text.
        GroupDynamicApi.commentDynamic(dynamicId, content, replyId, new StringObserver() {
            @Override
            public void onNext(String output) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                Gson gson = new Gson();
                JsonResponse<Object, String> response = gson.fromJson(output, new TypeToken<JsonResponse<Object, String>>() {
                }.getType());
                if (response.StatsCode == 200) {
                    dynamicEntity.CommentCount++;
                    initCommentNum();
                    ActivityNavigator.showToast(GroupDynamicDetailActivity.this, "评论成功");
                    ReplyNickname = "";
                    CommentId = 0;
                    llyt_emoji.getEditText().setHint("请输入评论");
                    llyt_emoji.getEditText().setText("");
                    hideReply();
                    //发布之后，刷新评论列表
                    commentFragment.refresh();
                } else {
                    ActivityNavigator.showToast(GroupDynamicDetailActivity.this, response.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                // Clears the refresh spinner as well, matching the detail fetch's error path.
                ptr.refreshComplete();
                NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
            }
        });
    }

    /**
     * 点赞
     */
    final void addZan() {
        // isAddzan is shared by praise and cancel, so a second tap while either request is pending
        // is ignored.
        if (isAddzan) {
            return;
        }
        isAddzan = true;
        GroupDynamicApi.praiseDynamic(dynamicId, new StringObserver() {
            @Override
            public void onNext(String output) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                Gson gson = new Gson();
                // The flag is cleared before parsing, so the next tap is allowed whether or not
                // the server accepted this one.
                isAddzan = false;
                JsonToken response = gson.fromJson(output, new TypeToken<JsonToken>() {
                }.getType());
                if (response.StatsCode == 200) {
                    ActivityNavigator.showToast(GroupDynamicDetailActivity.this, "点赞成功");
                    //添加了一个赞
                    dynamicEntity.IsPraise = true;
                    dynamicEntity.PraiseCount++;
                    // Tells the praises list to refresh with code 1 here and code 2 on cancel;
                    // initZan then redraws the count and icon.
                    zanFragment.onRefreshEvent(1);
                    initZan();
                } else {
                    ActivityNavigator.showToast(GroupDynamicDetailActivity.this, response.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                isAddzan = false;
                NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
            }
        });
    }

    /**
     * 取消点赞
     */
    final void cancelZan() {
        // Same guard and flow as addZan, but it lowers PraiseCount and clears IsPraise on success.
        if (isAddzan) {
            return;
        }
        isAddzan = true;
        GroupDynamicApi.cancelPraiseDynamic(dynamicId, new StringObserver() {
            @Override
            public void onNext(String output) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                isAddzan = false;
                Gson gson = new Gson();
                JsonToken response = gson.fromJson(output, new TypeToken<JsonToken>() {
                }.getType());
                if (response.StatsCode == 200) {
                    ActivityNavigator.showToast(GroupDynamicDetailActivity.this, "已取消点赞");
                    //点赞数减 1
                    dynamicEntity.IsPraise = false;
                    dynamicEntity.PraiseCount--;
                    zanFragment.onRefreshEvent(2);
                    initZan();
                } else {
                    ActivityNavigator.showToast(GroupDynamicDetailActivity.this, response.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                    return;
                }
                // Clears the flag after the error message so the user can try again.
                NetworkUtil.showNetworkError(GroupDynamicDetailActivity.this);
                isAddzan = false;
            }
        });
    }

    /*
    *  接收从activity返回的结果
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request code; only an OK result with data counts. An IsDelete extra closes
        // this screen after telling the list.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                boolean isDelete = data.getBooleanExtra("IsDelete", false);
                //如果是删除动态列表则执行以下代码
                if (isDelete) {
                    sendDataToDongCircleList(isDelete);
                    finish();
                } else {
                    // Otherwise the current entity is drawn at once and then refetched;
                    // isShowShare is set false before that fetch, and a successful fetch sets it
                    // back to true.
                    initDetailData(dynamicEntity);
                    isShowShare = false;
                    getDongCircleDetail(dynamicId);
                }
            }
        }
    }

    /**
     * 将删除、评论数和点赞状态广播给动态列表
     *
     * @param isDelete
     */
    final void sendDataToDongCircleList(boolean isDelete) {
        // The list screen matches the post by DynamicId and updates its row from the counts and
        // praise state. IsDelete is true only on the delete paths.
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_group_dynamic_detail");
        sendIntent.putExtra("IsDelete", isDelete);
        sendIntent.putExtra("CommentCount", dynamicEntity.CommentCount);
        sendIntent.putExtra("DynamicId", dynamicId);
        sendIntent.putExtra("PraiseCount", dynamicEntity.PraiseCount);
        sendIntent.putExtra("IsPraise", dynamicEntity.IsPraise);

        sendBroadcast(sendIntent);
    }

    /**
     * 添加图片
     *
     * @param imgList
     */
    private void addImage(final List<GroupDynamicImageEntity> imgList) {
        //实际图片数量
        int acturalSize = ImgSmallUrl.length;
        //图片数量大于0，且小于或等于9张时，显示该区域
        if (acturalSize <= 0 || acturalSize > 9) {
            // The frame was made visible by initDetailData, but no images are added for zero or
            // more than nine.
            return;
        }

        //定义每张图片之间的间隔
        int image_span = DensityUtil.dp2px(this, 5.0F);

        //计算单张图片宽度(左右间隔5dp，左右边距15dp)
        int imageWidth = (ScreenUtils.screenWidth - DensityUtil.dp2px(this, 30.0F) - image_span * 2) / 3;

        //设置flyt_content的布局属性
        LinearLayout.LayoutParams contentparams = (LinearLayout.LayoutParams) flyt_content.getLayoutParams();
        // With a 1080-pixel screen at density 3, 30 dp is 90 and two 5 dp gaps are 30, so each
        // cell is (1080 - 90 - 30) / 3 = 320 pixels.
        contentparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        contentparams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        flyt_content.setLayoutParams(contentparams);

        //设置内容与容器之间的间隔
        int padding = DensityUtil.dp2px(this, 3.0F);

        //如果只有一张图片，最大显示两倍宽度
        if (acturalSize <= 1) {
            //保证宽高都合理，而且宽高都有
            if (ImgWidth[0] > 0 && ImgHeigth[0] > 0) {
                // The longer side becomes two cells and the other side keeps the ratio. With cells
                // of 320, an 800x600 image gets 640x480, and a 600x800 image gets 480x640.
                FrameLayout.LayoutParams params;
                //宽度大于等于高度
                if (ImgWidth[0] >= ImgHeigth[0]) {
                    //图片宽度为单张宽度的2倍，高度按比例缩放
                    params = new FrameLayout.LayoutParams(imageWidth * 2, ImgHeigth[0] * imageWidth * 2 / ImgWidth[0]);
                } else {
                    //图片高度为单张宽度的2倍，宽度按比例缩放
                    params = new FrameLayout.LayoutParams(ImgWidth[0] * imageWidth * 2 / ImgHeigth[0], imageWidth * 2);
                }
                flyt_content.addView(imageViews.get(0), params);
            } else {
                // Missing or zero sizes fall back to a single square cell, since a ratio cannot be
                // computed.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageWidth);
                flyt_content.addView(imageViews.get(0), params);
            }
        } else {
            // Images go row by row, three per row, each a square cell. Row and column come from
            // the index, for example index 4 is row 1, column 1.
            for (int i = 0; i < acturalSize; i++) {
                int row = i / 3;
                int col = i % 3;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageWidth);
                // A cell's offset is its column or row times cell plus gap. With cells of 320 and
                // a 15-pixel gap, index 4 sits 335 pixels from the left and 335 from the top.
                params.leftMargin = col * imageWidth + col * image_span;
                params.topMargin = row * imageWidth + row * image_span;
                imageViews.get(i).setLayoutParams(params);
                flyt_content.addView(imageViews.get(i));
            }
        }
    }

    /**
     * 图片点击
     */
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ((null == ImgSmallUrl) || (null == ImgBigUrl)) {
                return;
            }
            // Images are added in list order after the frame is cleared, so a view's child index
            // equals its index in the URL arrays.
            int index = flyt_content.indexOfChild(v);
            ActivityNavigator.startImageShow(GroupDynamicDetailActivity.this, index, ImgSmallUrl, ImgBigUrl, 1);
        }
    };
    /**
     * 长按动作
     */
    private View.OnLongClickListener longListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Always returns true, consuming the long press, even when nothing is copied.
            int id = v.getId();
            if (id == R.id.llyt_details_header && isAllowCopy) {
                if (!StringUtils.isBlank(dynamicEntity.Detail)) {
                    LinkSpanUtil.showCopyMenu(GroupDynamicDetailActivity.this, dynamicEntity.Detail);
                }
            }
            return true;
        }
    };

    /**
     * 点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back closes the keyboard and broadcasts counts before finishing, as the hardware
            // back key does.
            switch (v.getId()) {
                case R.id.imgbtn_back:
                    hideInputMethod();
                    sendDataToDongCircleList(false);
                    finish();
                    break;
                case R.id.llyt_details_header:
                    // A header tap opens the comment input only for a signed-in user, and it does
                    // nothing while text is typed, so a draft is not hidden by the toggle.
                    if (!BrokerHelper.hasToken(GroupDynamicDetailActivity.this)) {
                        return;
                    }
                    if (llyt_emoji.getEditText().getText().length() > 0) {
                        return;
                    }
                    showComment();
                    break;
                case R.id.llyt_comment_txt:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.llyt_zan_txt:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.llyt_comment:
                    // requireToken is used here, unlike hasToken on the header.
                    if (!BrokerHelper.requireToken(GroupDynamicDetailActivity.this)) {
                        return;
                    }
                    // A DynamicId of 0 means the placeholder is still showing, so the detail is
                    // fetched again and the user is asked to wait.
                    if (null == dynamicEntity || dynamicEntity.DynamicId == 0) {
                        getDongCircleDetail(dynamicId);
                        ActivityNavigator.showToast(GroupDynamicDetailActivity.this, "数据加载中，请稍后再操作");
                        return;
                    }
                    showComment();
                    break;
                case R.id.llyt_zan:
                    if (!BrokerHelper.requireToken(GroupDynamicDetailActivity.this)) {
                        return;
                    }
                    if (null == dynamicEntity || dynamicEntity.DynamicId == 0) {
                        getDongCircleDetail(dynamicId);
                        ActivityNavigator.showToast(GroupDynamicDetailActivity.this, "数据加载中，请稍后再操作");
                        return;
                    }
                    // The current IsPraise decides the direction; both paths share the
                    // pending-request guard.
                    if (!dynamicEntity.IsPraise) {
                        addZan();
                    } else {
                        cancelZan();
                    }
                    break;
                case R.id.imgv_head:
                    // Opens the author's profile by GroupUserId.
                    ActivityNavigator.launchWithHelper(GroupDynamicDetailActivity.this, dynamicEntity.GroupUserId);
                    break;
                case R.id.tv_delete:
                    showDelDialog("确定要删除该动态吗？");
                    break;
            }
        }
    };

    /**
     * 评论或回复对话框
     */
    private FaceEditView.InputListener onSendClickListener = new FaceEditView.InputListener() {
        @Override
        public void onSend() {
            // Sends only while the input is open. Empty text and text over 500 characters are
            // rejected with a toast before anything changes.
            if (!isEmojiEditOpen) {
                return;
            }
            //回复内容
            ReplyText = llyt_emoji.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(ReplyText)) {
                ActivityNavigator.showToast(GroupDynamicDetailActivity.this, "请输入回复内容");
                return;
            }
            if (ReplyText.length() > 500) {
                ActivityNavigator.showToast(GroupDynamicDetailActivity.this, "内容字数不能超过500");
                return;
            }
            // The panel and keyboard close before the request is made. The reply target,
            // CommentId, is read afterwards, and a send with no loaded post stops silently.
            if (isEmojiEditOpen) {
                hideInputMethod();
                hideReply();
                llyt_bottom_bar.setVisibility(View.VISIBLE);
            }
            if (null != dynamicEntity) {
                if (dynamicEntity.DynamicId == 0) {
                    return;
                }
                comment(dynamicEntity.DynamicId, ReplyText, CommentId);
            }
        }

        @Override
        public void onClickInput() {
            // Tapping the edit field brings the keyboard back, for example after the emoji panel
            // was showing.
            showInputMethod();
        }
    };

    /**
     * 接收评论点击监听
     */
    class CommentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Action = intent.getAction();
            //接收到评论信息时执行以下操作
            if (Action.equals("action_group_dynamic_comment")) {
                int type = intent.getIntExtra("type", 0);
                int replyUserId = intent.getIntExtra("ReplyUserId", 0);
                //如果点击别人的评论
                if (type == 1) {
                    //如果点击自己的评论则不执行以下动作(即点击自己的评论不回复)
                    if (GroupDynamicDetailActivity.this.user.getUserId() == replyUserId) {
                        return;
                    }
                    //显示评论或回复
                    ReplyNickname = intent.getStringExtra("ReplyNickname");
                    CommentId = intent.getIntExtra("CommentId", 0);
                    showCommentUser();
                }
                //删除了一条评论
                else if (type == 2) {
                    // Only the local count drops, and initCommentNum redraws the tab and
                    // underline.
                    dynamicEntity.CommentCount--;
                    initCommentNum();
                }
            }
        }
    }

    /**
     * 订阅onDynamicDetailEvent事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDynamicDetailEvent(GroupDynamicEntity event) {
        // This is a sticky event handled on MAIN. An entity posted before this activity existed is
        // delivered during register in onCreate, before initData runs, so initData can render it
        // without waiting for the network. Taken once, so a later opening by id (a chat's card) gets its own.
        dynamicEntity = event;
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 处理帖子详情
     */
    final void dealDetail() {
        // Text width is the screen width minus the content margin on each side, and it is used to
        // count how many lines the text takes.
        final int textMaxWidth = DensityUtil.screenWidth(this) - getResources().getDimensionPixelOffset(R.dimen.group_dynamic_content_margin) * 2;
        final int textSize = getResources().getDimensionPixelOffset(R.dimen.group_dynamic_content_margin);
        // Span building and line counting run on an io thread; onNext then replaces the field on
        // the main thread, and onComplete renders. A null Detail passes through unchanged.
        Observable.just(dynamicEntity)
                .map(new Function<GroupDynamicEntity, GroupDynamicEntity>() {
                    @Override
                    public GroupDynamicEntity apply(GroupDynamicEntity dynamicEntity) throws Exception {
                        if (null == dynamicEntity.Detail) {
                            return dynamicEntity;
                        }
                        //文本转为可点击的SpannableStringBuilder
                        SpannableStringBuilder ssb = LinkSpanUtil.buildLinkedText(BMapManager.getContext(), dynamicEntity.Detail.trim(), "", false);
                        //将SpannableStringBuilder放在content中
                        dynamicEntity.setDetailSsb(ssb);
                        // The line count is stored on the entity alongside the span.
                        int lineNum = LinkSpanUtil.countLines(GroupDynamicDetailActivity.this, ssb, textSize, textMaxWidth);
                        dynamicEntity.setLineCount(lineNum);
                        LogUtils.logObject("GroupDynamicPresenter", "-----content:" + dynamicEntity.Detail + "-----lineCount:" + lineNum);
                        return dynamicEntity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GroupDynamicEntity>() {
                    @Override
                    public void onNext(GroupDynamicEntity value) {
                        dynamicEntity = value;
                    }

                    @Override
                    public void onComplete() {
                        // The work finishes after a thread hop, so the activity may be gone by
                        // then.
                        if (LifecycleUtils.isActivityInvalid(GroupDynamicDetailActivity.this)) {
                            return;
                        }
                        // Renders first, then gives the comments fragment the author's user id and
                        // refreshes the praises list.
                        initDetailData(dynamicEntity);
                        if (null != commentFragment) {
                            commentFragment.setFilter(dynamicEntity.GroupUserId, 0);
                        }
                        if (null != zanFragment) {
                            zanFragment.onRefreshEvent(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}
