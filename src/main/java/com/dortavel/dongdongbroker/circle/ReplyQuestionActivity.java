/*
 * Provides the screen for writing a reply to a question or to an answer, backed by a local
 * PostRecord draft that is created or reloaded at start and finalised when the user posts.
 * onCreate runs initExtra, initUI and initData in that order, so the intent ids are known before
 * the draft is read and the views exist before its text is filled in. Editing mixes plain input,
 * an emoji and sticker panel, and @-mentions drawn as image spans. Attached images live in an
 * ImageSelectAdapter keyed by the draft's id, and the presenter handles the photo, @ selection and
 * leave-by-back paths.
 */
package com.dortavel.dongdongbroker.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.circle.contract.AtContract;
import com.dortavel.circle.presenter.PostEditorPresenter;
import com.dortavel.circle.util.AtMentionRenderer;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.base.BaseActivityNormal;
import com.dortavel.common.util.BitmapUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.RefreshPhotoEvent;
import com.dortavel.entity.messagenotify.AtEntity;
import com.dortavel.module.circle.ImageSelectAdapter;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.ImageSpanInterceptor;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.UserSettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * View side of the @ contract: the presenter reaches the screen through getContext,
 * refreshPhotoList and insertAt.
 */
public class ReplyQuestionActivity extends BaseActivityNormal<AtContract.AtPresenter, AtContract.AtView> implements AtContract.AtView {
    ReplyQuestionActivity mContext = this;
    TextProcessor mRichTextHelper;


    /**
     * Zero means no saved draft, so initData inserts a new one; any other value reloads that
     * record.
     */
    private int postId;
    PostRecord post;
    List<SettingRecord> imgData;
    private String content;
    int questionId;
    private int projectId;
    ImageSelectAdapter mAdapter;
    /**
     * Minus one marks a reply to a question; any other value marks a reply to that answer, and
     * each save picks AnswerId == -1 ? questionId : AnswerId as the target id.
     */
    int AnswerId;
    EditText et_content;
    InputMethodManager imm;
    SelectDialog dialog;
    private ImageView iv_take_photos;
    private TextView tv_img_tip;
    /**
     * Set only inside post(); zero images and empty trimmed text together block posting.
     */
    private int uploadimg_count;

    /**
     * Position 0 leads to the presenter's init call, position 1 to the recent-photo picker, and
     * anything else only closes the dialog.
     */
    private String[] dialog_text = {"拍照", "相册选择", "取消"};
    private GridView gv_images;
    private LinearLayout llyt_face;
    private LinearLayout llyt_pic;
    private LinearLayout llyt_at;
    /**
     * Cap on attached images, shared by the adapter, the dialog's limit check and the grid's
     * add-cell test.
     */
    private static final int MAX_PIC = 9;
    EmoticonPickerView fv_face;
    private final static int CODE_REQUEST_AT = 0x827E;
    /**
     * Handed to the presenter both when building @ text and when an @ search result comes back;
     * its size drives the limit of three.
     */
    ArrayList<AtEntity> atList = new ArrayList<>();
    /**
     * Holds only the most recent @ bitmap made by insertAt; onDestroy recycles it if it is still
     * live.
     */
    private Bitmap bm;


    @Override
    public AtContract.AtPresenter createPresenter() {
        return new PostEditorPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replyquestion);
        EventBus.getDefault().register(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initExtra();
        initUI();
        initData();
    }

    /**
     * Missing extras fall back to 0, except AnswerId, which falls back to -1 so a plain question
     * reply is assumed.
     */
    private void initExtra() {
        questionId = getIntent().getIntExtra("QuestionId", 0);
        projectId = getIntent().getIntExtra("ProjectId", 0);
        postId = getIntent().getIntExtra("PostId", 0);
        AnswerId = getIntent().getIntExtra("AnswerId", -1);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling before unregistering and releasing the picker frees the @ bitmap even though
        // the edit text may still show its span as the window is torn down.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        EventBus.getDefault().unregister(this);
        fv_face.release();
        if (onFocusChangeListener != null)
            onFocusChangeListener = null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads images on every resume, so photos added by other screens appear, then shows
        // either the camera button or the tip depending on whether any image exists.
        refreshPhotoList();
        if (mAdapter.size() > 0) {
            iv_take_photos.setVisibility(View.GONE);
            tv_img_tip.setVisibility(View.VISIBLE);
        } else {
            iv_take_photos.setVisibility(View.VISIBLE);
            tv_img_tip.setVisibility(View.GONE);
        }

    }

    private void initUI() {
        findViewById(R.id.llyt_project).setVisibility(View.GONE);
        TextView tv_post = (TextView) findViewById(R.id.tv_post);
        tv_post.setText("回复");

        findViewById(R.id.imgbtn_back).setOnClickListener(onClickListener);
        tv_post.setOnClickListener(onClickListener);


        et_content = (EditText) findViewById(R.id.et_content);
        // The listener field is read here, after its initializer has run, so the field order in
        // the class is safe.
        et_content.setOnFocusChangeListener(onFocusChangeListener);

        iv_take_photos = (ImageView) findViewById(R.id.iv_take_photos);
        tv_img_tip = (TextView) findViewById(R.id.tv_img_tip);
        et_content.setOnClickListener(onClickListener);
        iv_take_photos.setOnClickListener(onClickListener);

        llyt_face = (LinearLayout) findViewById(R.id.llyt_face);
        llyt_pic = (LinearLayout) findViewById(R.id.llyt_pic);
        llyt_at = (LinearLayout) findViewById(R.id.llyt_at);
        fv_face = (EmoticonPickerView) findViewById(R.id.fv_face);
        llyt_face.setOnClickListener(onClickListener);
        llyt_pic.setOnClickListener(onClickListener);
        llyt_at.setOnClickListener(onClickListener);


        gv_images = (GridView) findViewById(R.id.gv_images);
        gv_images.setOnItemClickListener(onItemClickListener);


        fv_face.setWithSticker(true);
        fv_face.setEmojiSelectListener(iEmoticonSelectedListener);
        // The face row starts hidden; the emoji panel itself is toggled through isFace.
        llyt_face.setVisibility(View.GONE);

        initDialog();
    }

    @Subscribe
    public void onPhotoRefresh(RefreshPhotoEvent event) {
        // The null check matters because the subscription starts in onCreate before initData
        // creates mAdapter.
        if (mAdapter != null && mAdapter.size() > 0) {
            iv_take_photos.setVisibility(View.GONE);
            tv_img_tip.setVisibility(View.VISIBLE);
        } else {
            iv_take_photos.setVisibility(View.VISIBLE);
            tv_img_tip.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // New draft: the category id is the broker's user id, pinned 8 marks a question reply and
        // 9 an answer reply, and status -1 keeps it unposted until post() sets 0.
        if (postId == 0) {
            post = new PostRecord();
            String categoryId = BrokerHelper.getInstance(mContext).getUserId() + "";
            post.setCategoryId(categoryId);
            post.setPinned(AnswerId == -1 ? 8 : 9);
            try {
                PostQuery dao = new PostQuery();
                post.setStatus(-1);

                int id = (int) dao.insertRow(post);
                // An insert result of -1 ends the screen with a toast; otherwise the record is
                // read back so it carries its generated id.
                if (id == -1) {
                    ActivityNavigator.showToast(this, "发布失败！");
                    finish();
                } else {
                    post = new PostQuery().findById(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            post = new PostQuery().findById(postId);
            if (!TextUtils.isEmpty(post.getContent())) {
                et_content.setText(post.getContent());
                // Places the cursor after the restored text so typing continues at the end.
                et_content.setSelection(post.getContent().length());
            }
            // Recovers the target id from tags, the inverse of what post() stores; for example
            // pinned 8 with tags "42" gives questionId 42. Integer.parseInt throws on non-numeric
            // tags.
            switch (post.getPinned()) {
                case 8:
                    questionId = Integer.parseInt(post.getTags());
                    break;
                case 9:
                    AnswerId = Integer.parseInt(post.getTags());
                    break;
            }
        }
        // The adapter is keyed by the draft id, so images stay tied to this draft across restarts.
        mAdapter = new ImageSelectAdapter(mContext, post.getId(), MAX_PIC);
        gv_images.setAdapter(mAdapter);

        // Emoji keys and sticker paths typed through the picker pass through these interceptors:
        // image spans at scale 0.6 and @ rendering.
        mRichTextHelper = new TextProcessor.Builder(ReplyQuestionActivity.this)
                .addInterceptor(new ImageSpanInterceptor(0.6f))
                .addInterceptor(new AtMentionRenderer())
                .build();
    }

    private void initDialog() {
        dialog = new SelectDialog(mContext, dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        // Position 0 checks the cap first; with 9 images attached a toast shows
                        // instead of the presenter call.
                        if (mAdapter.size() >= MAX_PIC) {
                            ActivityNavigator.showToast(mContext, "最多" + MAX_PIC + "张图片");
                        } else
                            getPresenter().init();
                        break;
                    case 1:
                        // Asks the picker for only the free slots; with 4 images attached it
                        // requests 9 - 4 = 5.
                        ActivityNavigator.startRecentlyPhoto(mContext, 8, MAX_PIC - mAdapter.size(), post.getId().intValue());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home clears the panel and falls through to the shared exit; back skips straight there;
        // other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                if (isFace) {
                    fv_face.setVisibility(View.GONE);
                    isFace = false;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Only reachable with the panel open on back, since home already cleared isFace; the press
        // just closes the panel.
        if (isFace) {
            fv_face.setVisibility(View.GONE);
            isFace = false;
            return true;
        }
        // Same call as the back button: the draft, its untrimmed text, imgData and the target id
        // go to the presenter. imgData is filled only by post(), so before a post attempt it is
        // null here.
        getPresenter().handlePhotoResult(post, et_content.getText().toString(), imgData, AnswerId == -1 ? questionId : AnswerId);

        return true;
    }

    final void post(View v) {
        content = et_content.getText().toString().trim();
        imgData = mAdapter.getImages();
        // A null image list counts as zero images.
        if (imgData != null && imgData.size() > 0) {
            uploadimg_count = imgData.size();
        } else {
            uploadimg_count = 0;
        }
        // Whitespace-only text is trimmed to empty; with no images, for example "   ", posting is
        // refused.
        if (uploadimg_count == 0 && content.length() < 1) {
            ActivityNavigator.showToast(mContext, "内容不能为空");
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Stores the target id in tags and projectId in the view count, the fields initData reads
        // back for a reloaded draft.
        post.setTags(String.valueOf(AnswerId == -1 ? questionId : AnswerId));
        post.setViewCount(projectId);
        post.setContent(content);
        PostQuery dao = new PostQuery();
        User user = new UserSettingsStore(mContext).getUser();

        post.setCategoryId("" + user.getUserId());
        // Status 0 turns the hidden draft (status -1) into a posted record before the comment flow
        // starts with its id.
        post.setStatus(0);
        dao.update(post);

        PostStarter.startComment(mContext, post.getId().intValue());
        mContext.finish();
    }

    /**
     * Whether the emoji panel is open; every path that shows or hides fv_face keeps this flag in
     * step.
     */
    boolean isFace;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_post:
                    post(v);
                    break;
                case R.id.imgbtn_back:

                    getPresenter().handlePhotoResult(post, et_content.getText().toString(), imgData, AnswerId == -1 ? questionId : AnswerId);
                    break;
                case R.id.iv_take_photos:
                case R.id.llyt_pic:
                    dialog.show();
                    break;

                case R.id.llyt_face:
                    // Opening hides the keyboard first so it does not cover the panel; closing
                    // forces the keyboard back for typing.
                    if (!isFace) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        fv_face.setVisibility(View.VISIBLE);
                        isFace = true;
                    } else {

                        fv_face.setVisibility(View.GONE);
                        isFace = false;
                        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
                    }

                    break;
                case R.id.llyt_at:
                    // The limit check runs after the presenter gets the list and current text, so
                    // it counts what atList holds after buildAtText; at 3 entries the search
                    // screen is not opened.
                    getPresenter().buildAtText(atList, et_content.getText().toString());

                    if (atList.size() >= 3) {
                        ActivityNavigator.showToast(mContext, "@不能超过3个");
                        return;
                    } else {
                        ActivityNavigator.startSearchInvite(ReplyQuestionActivity.this, CODE_REQUEST_AT);
                    }

                    break;
                case R.id.et_content:
                    if (isFace) {
                        fv_face.setVisibility(View.GONE);
                        isFace = false;
                    }
                    break;
            }
        }
    };

    private EmojiSelectListener iEmoticonSelectedListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(String key) {
            // "/DEL" sends a synthetic delete key press to the edit text, so the picker can erase
            // like the keyboard.
            if (key.equals("/DEL")) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                et_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else {
                SpannableStringBuilder spannableStringBuilder = mRichTextHelper.process(key);
                // getSelectionStart is -1 when there is no selection, so it is clamped to 0 and
                // the insert lands at the start.
                int curPos = Math.max(et_content.getSelectionStart(), 0);
                et_content.getEditableText().insert(curPos, spannableStringBuilder);
            }
        }

        @Override
        public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
            // Stickers go through the same processor using their bitmap path as text, and are
            // inserted at the cursor like emoji.
            SpannableStringBuilder spannableStringBuilder = mRichTextHelper.process(stickerBitmapPath);
            int curPos = Math.max(et_content.getSelectionStart(), 0);
            et_content.getEditableText().insert(curPos, spannableStringBuilder);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While fewer than MAX_PIC images exist, the code treats the last grid cell as the add
            // slot; at 9 images every cell opens its image.
            if (mAdapter.size() < MAX_PIC && position == mAdapter.getCount() - 1) {//如果添加图片的位置
                if (dialog != null && !dialog.isShowing())
                    dialog.show();
            } else {
                SettingRecord bean = (SettingRecord) mAdapter.getItem(position);

                // Other cells are SettingRecord items and open the description screen by their id.
                ActivityNavigator.startImageDesc(mContext, bean.getId().intValue());
            }
        }
    };

    @Override
    public Activity getContext() {
        return mContext;
    }

    @Override
    public AtContract.AtView getUiRealization() {
        return this;
    }

    @Override
    public void refreshPhotoList() {
        mAdapter.reload();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void insertAt(String name, String itemName) {
        // Inserts at the cursor, clamped to 0 when there is no selection.
        insertAt(Math.max(et_content.getSelectionStart(), 0), name, itemName);

    }

    /**
     * 需要插入的AT
     */
    private void insertAt(int curPos, String name, String itemName) {
        TextView view = new TextView(mContext);
        view.setText(name);
        view.setTextColor(mContext.getResources().getColor(R.color.text_post_comment_at));
        view.setTextSize(18);

        // The name is drawn into a bitmap and spans the whole itemName, so the text keeps itemName
        // while the screen shows the coloured name.
        bm = BitmapUtils.fromView(view);
        ImageSpan imgSpan = new ImageSpan(mContext, bm);
        SpannableString spanString = new SpannableString(itemName);
        spanString.setSpan(imgSpan, 0, itemName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_content.getEditableText().insert(curPos, spanString);

    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the edit text while the panel is open closes the panel so only one input
            // surface shows.
            if (hasFocus && isFace) {
                fv_face.setVisibility(View.GONE);
                isFace = false;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result returns before every branch and before the super call.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case CODE_REQUEST_AT:
                // The @ result is handled only when extras came back, updating atList through the
                // presenter.
                if (data.getExtras() != null) {
                    getPresenter().handleResult(data, atList);
                }
                break;
            case 100:
                // Request 100 is passed on only when the intent carries a "data" extra.
                if (data == null || !data.hasExtra("data")) return;
                getPresenter().onResult(data);
                break;
            case 6:
                // Request 6 gives the presenter the draft id through removeAt.
                getPresenter().removeAt(post.getId().intValue());
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


}
