/*
 * Runs the screen for writing a reply to a question or, when an AnswerId extra is given, to an
 * answer, backed by a draft PostEntity row. onCreate reads the intent ids, wires the views, then
 * either inserts a new draft through PostDao or loads an existing one by PostId and restores its
 * text and related id. The image grid adapter is keyed to the draft's id; camera, album and @
 * results come back through onActivityResult and go to the presenter, and onResume reloads the
 * grid. Back passes the draft to the presenter's saveDraft, while posting writes content and ids
 * into the draft, sets its state to 0, updates the row and hands its id to PostActions.sendPost.
 * Emoji, stickers and @ names are inserted as spans at the cursor.
 */
package com.dortavel.circle.ui;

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

import com.dortavel.base.BaseActivityNormal;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.circle.adapter.PostImageAdapter;
import com.dortavel.circle.contract.ReplyContract;
import com.dortavel.circle.entity.RefreshPhotoEvent;
import com.dortavel.circle.util.EmojiSpanHandler;
import com.dortavel.circle.util.PostActions;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.db.dao.PostDao;
import com.dortavel.dao.db.entity.DaoSession;
import com.dortavel.dao.db.entity.PhotoEntity;
import com.dortavel.dao.db.entity.PostEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.messagenotify.entity.AtEntity;
import com.dortavel.nimim.common.text.emoji.EmojiProcessor;
import com.dortavel.nimim.common.text.emoji.handler.EmojiScaleHandler;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.util.DaoManager;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ReplyQuestionActivity extends BaseActivityNormal implements ReplyContract.View2 {
    /**
     * Lets the anonymous listeners below reach the Activity without writing the qualified this.
     */
    private ReplyQuestionActivity activity = this;
    private EmojiProcessor textHelper;
    /**
     * Tracks whether the emoji picker is visible; every path that shows or hides faceView updates
     * this flag with it.
     */
    private boolean faceShown;
    private int questionId;
    private int projectId;
    private int postId;
    /**
     * -1 means the reply targets a question. Any other value targets that answer, and it decides
     * both the related type (8 or 9) and which id is saved as the related id.
     */
    private int answerId;
    private EditText etContent;
    private LinearLayout llytFace;
    private LinearLayout llytPic;
    private LinearLayout llytAt;
    private GridView gvImages;
    private ImageView ivTakePhotos;
    private TextView tvImgTip;
    private EmoticonPickerView faceView;
    private PostImageAdapter imageAdapter;
    private List<PhotoEntity> images;
    private int imageCount;
    private String content;
    private SelectDialog photoDialog;
    /**
     * Persisted draft row. Its id keys the image adapter, the album picker and the post sent on
     * submit.
     */
    private PostEntity draft;
    /**
     * Dialog item indexes: 0 is camera and 1 is album. Index 2 is not handled in selectItem, so
     * picking it only dismisses the dialog.
     */
    private String[] itemNames = new String[]{"拍照", "相册选择", "取消"};
    /**
     * Holds only the most recent @ name image, which onDestroy recycles.
     */
    private Bitmap bitmap;
    /**
     * Mentions collected from the @ selector. The presenter refreshes it against the current text
     * before the three-mention limit is checked.
     */
    private ArrayList<AtEntity> atList = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        return createReplyPresenter();
    }

    @Override
    public MvpView createView() {
        return getReplyView();
    }

    /**
     * Supplies the presenter behind getPresenter, which every click and result handler casts to
     * ReplyContract.Presenter.
     */
    public ReplyContract.Presenter createReplyPresenter() {
        return new com.dortavel.circle.presenter.ReplyQuestionPresenter();
    }

    public ReplyContract.View2 getReplyView() {
        return this;
    }

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replyquestion);
        // Registration lets onPhotoRefresh receive RefreshPhotoEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Order matters: initData needs the ids read here and the views found in initViews.
        readIntentExtras();
        initViews();
        initData();
    }

    private void readIntentExtras() {
        questionId = getIntent().getIntExtra("QuestionId", 0);
        projectId = getIntent().getIntExtra("ProjectId", 0);
        postId = getIntent().getIntExtra("PostId", 0);
        // Uses -1 rather than 0 as the default because -1 is the value meaning "no answer"
        // throughout this class.
        answerId = getIntent().getIntExtra("AnswerId", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips a bitmap already recycled, and one never created when no @ name was inserted.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        EventBus.getDefault().unregister(this);
        faceView.release();
        if (focusListener != null) {
            focusListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads images, which may have been added by the album or camera screens. The add-photo
        // icon shows only when the grid is empty; otherwise the tip shows.
        refreshImages();
        if (imageAdapter.getImageCount() > 0) {
            ivTakePhotos.setVisibility(View.GONE);
            tvImgTip.setVisibility(View.VISIBLE);
        } else {
            ivTakePhotos.setVisibility(View.VISIBLE);
            tvImgTip.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Project selection is hidden; projectId comes only from the intent.
        findViewById(R.id.llyt_project).setVisibility(View.GONE);
        TextView tvPost = (TextView) findViewById(R.id.tv_post);
        tvPost.setText("回复");
        findViewById(R.id.imgbtn_back).setOnClickListener(clickListener);
        tvPost.setOnClickListener(clickListener);
        etContent = (EditText) findViewById(R.id.et_content);
        etContent.setOnFocusChangeListener(focusListener);
        ivTakePhotos = (ImageView) findViewById(R.id.iv_take_photos);
        tvImgTip = (TextView) findViewById(R.id.tv_img_tip);
        etContent.setOnClickListener(clickListener);
        ivTakePhotos.setOnClickListener(clickListener);

        llytFace = (LinearLayout) findViewById(R.id.llyt_face);
        llytPic = (LinearLayout) findViewById(R.id.llyt_pic);
        llytAt = (LinearLayout) findViewById(R.id.llyt_at);
        faceView = (EmoticonPickerView) findViewById(R.id.fv_face);
        llytFace.setOnClickListener(clickListener);
        llytPic.setOnClickListener(clickListener);
        llytAt.setOnClickListener(clickListener);
        gvImages = (GridView) findViewById(R.id.gv_images);
        gvImages.setOnItemClickListener(itemClickListener);

        faceView.setWithSticker(true);
        faceView.setEmojiSelectListener(emojiListener);
        // The face toggle row starts hidden.
        llytFace.setVisibility(View.GONE);

        initPhotoDialog();
    }

    /**
     * Same icon and tip toggle as onResume. The adapter null check matters because registration in
     * onCreate happens before initData creates the adapter.
     */
    @Subscribe
    public void onPhotoRefresh(RefreshPhotoEvent event) {
        if (imageAdapter != null && imageAdapter.getImageCount() > 0) {
            ivTakePhotos.setVisibility(View.GONE);
            tvImgTip.setVisibility(View.VISIBLE);
        } else {
            ivTakePhotos.setVisibility(View.VISIBLE);
            tvImgTip.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // A PostId of 0 means no saved draft exists, so a new row is created.
        if (postId == 0) {
            draft = new PostEntity();
            String userId = UserManager.getInstance((Context) activity).getUserId() + "";
            draft.setUserId(userId);
            // 8: reply to a question, 9: reply to an answer
            draft.setRelatedType(answerId == -1 ? 8 : 9);
            try {
                PostDao dao = new PostDao();
                // Saved with state -1. submitPost switches it to 0 before sending.
                draft.setState(-1);
                // Treats a returned id of -1 as a failed insert: it shows a toast and closes the
                // screen.
                int orderId = (int) dao.insert(draft);
                if (orderId == -1) {
                    ToastUtil.show((Context) this, (Object) "发布失败！");
                    this.finish();
                } else {
                    // Re-reads the row so draft carries the id assigned on insert, which the
                    // adapter and album calls need.
                    draft = new PostDao().getById(orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Restores saved text with the cursor placed at its end.
            draft = new PostDao().getById(postId);
            if (!TextUtils.isEmpty(draft.getContent())) {
                etContent.setText(draft.getContent());
                etContent.setSelection(draft.getContent().length());
            }
            // Recovers the target id from the saved related id by type: 8 fills questionId and 9
            // fills answerId. Any other type keeps the intent values.
            switch (draft.getRelatedType()) {
                case 8:
                    questionId = Integer.parseInt(draft.getRelatedId());
                    break;
                case 9:
                    answerId = Integer.parseInt(draft.getRelatedId());
                    break;
            }
        }
        // The 9 is the same image cap checked in the photo dialog and the grid click handler.
        imageAdapter = new PostImageAdapter(activity, draft.getId(), 9);
        gvImages.setAdapter(imageAdapter);
        // Handlers are added in order, scaling at 0.6 and then span handling. process() runs emoji
        // aliases and sticker paths through them.
        textHelper = new EmojiProcessor.Builder(this)
                .addHandler(new EmojiScaleHandler(0.6f))
                .addHandler(new EmojiSpanHandler())
                .build();
    }

    /**
     * Hides the emoji picker when the editor gains focus, so the picker and keyboard are not shown
     * together.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (faceShown) {
                    faceView.setVisibility(View.GONE);
                    faceShown = false;
                }
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Saves against answerId when set, otherwise questionId. For example, answerId -1
                // and questionId 12 gives 12.
                case R.id.imgbtn_back:
                    ((ReplyContract.Presenter) getPresenter()).saveDraft(draft, etContent.getText().toString(), images,
                            answerId == -1 ? questionId : answerId);
                    break;
                case R.id.tv_post:
                    submitPost(v);
                    break;
                case R.id.et_content:
                    if (faceShown) {
                        faceView.setVisibility(View.GONE);
                        faceShown = false;
                    }
                    break;
                case R.id.iv_take_photos:
                    photoDialog.show();
                    break;
                // Toggles between the picker and the keyboard. Showing the picker hides the soft
                // input first; hiding it forces the keyboard back onto etContent.
                case R.id.llyt_face:
                    if (!faceShown) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        faceView.setVisibility(View.VISIBLE);
                        faceShown = true;
                    } else {
                        faceView.setVisibility(View.GONE);
                        faceShown = false;
                        inputMethodManager.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
                    }
                    break;
                case R.id.llyt_pic:
                    photoDialog.show();
                    break;
                // The presenter gets the current text to update atList first, so the size check
                // counts that result. 33406 is the request code matched in onActivityResult.
                case R.id.llyt_at:
                    ((ReplyContract.Presenter) getPresenter()).updateAtList(atList, etContent.getText().toString());
                    if (atList.size() >= 3) {
                        ToastUtil.show((Context) activity, (Object) "@不能超过3个");
                    } else {
                        ToastUtil.openAtSelector(activity, 33406);
                    }
                    break;
            }
        }
    };

    private void initPhotoDialog() {
        photoDialog = new SelectDialog(activity, itemNames, com.dortavel.common.R.style.notitle_dialog);
        photoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int item) {
                // Dismisses the dialog before any choice acts, including the camera refusal toast.
                photoDialog.dismiss();
                switch (item) {
                    case 0:
                        // Camera is refused once the adapter already holds 9 images.
                        if (imageAdapter.getImageCount() >= 9) {
                            ToastUtil.show((Context) activity, (Object) "最多9张图片");
                        } else {
                            ((ReplyContract.Presenter) getPresenter()).takePhoto();
                        }
                        break;
                    case 1:
                        // Asks the album for only the remaining slots: with 6 images, 9 - 6 = 3.
                        ToastUtil.openAlbum(activity, 8, 9 - imageAdapter.getImageCount(), draft.getId().intValue());
                        break;
                }
            }
        });
    }

    /**
     * Back closes an open picker first. Otherwise it passes the draft to saveDraft and returns
     * true, so the default back handling never runs here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                if (faceShown) {
                    faceView.setVisibility(View.GONE);
                    faceShown = false;
                }
                // falls through to the back key handling
            case KeyEvent.KEYCODE_BACK:
                if (faceShown) {
                    faceView.setVisibility(View.GONE);
                    faceShown = false;
                } else {
                    ((ReplyContract.Presenter) getPresenter()).saveDraft(draft, etContent.getText().toString(), images,
                            answerId == -1 ? questionId : answerId);
                }
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Collects the trimmed text and the adapter's images, checks that one of them is non-empty,
     * then finalises the draft row and sends it.
     */
    private void submitPost(View v) {
        content = etContent.getText().toString().trim();

        // 判断图片是否为空
        images = imageAdapter.getImages();
        if (images != null && images.size() > 0) {
            imageCount = images.size();
        } else {
            imageCount = 0;
        }

        // Rejects a reply with no images and no text after trimming. For example, "   " with 0
        // images shows the toast.
        if (imageCount == 0 && content.length() < 1) {
            ToastUtil.show((Context) activity, (Object) "内容不能为空");
        } else {
            // 发送图文
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Related id uses the same answer-or-question rule as saving.
            draft.setRelatedId(answerId == -1 ? String.valueOf(questionId) : String.valueOf(answerId));
            draft.setProjectId(projectId);
            draft.setContent(content);
            PostDao dao = new PostDao();
            // User id is rewritten from the DAO session, replacing the one set when the draft was
            // created.
            DaoSession session = new DaoManager(activity).getSession();
            draft.setUserId(session.getUserId() + "");
            // State 0 replaces the draft's -1 before the row is updated and sent.
            draft.setState(0);
            dao.update(draft);
            // The row is updated first so sendPost, which receives only the id, works on the final
            // content.
            PostActions.sendPost(activity, draft.getId().intValue());
            activity.finish();
        }
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void refreshImages() {
        // Reloads the adapter's data before notifying, so the grid redraws with the new image set.
        imageAdapter.reload();
        imageAdapter.notifyDataSetChanged();
    }

    private EmojiSelectListener emojiListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(String alias) {
            // "/DEL" is turned into a synthetic backspace key-down, so deletion goes through the
            // EditText's own key handling.
            if (alias.equals("/DEL")) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                etContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else {
                SpannableStringBuilder ssb = textHelper.process(alias);
                // Selection start can be -1 when there is no cursor, so it is clamped to insert at
                // 0.
                int pos = Math.max(etContent.getSelectionStart(), 0);
                etContent.getEditableText().insert(pos, ssb);
            }
        }

        @Override
        public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
            // A sticker's bitmap path goes through the same processor as an emoji alias and is
            // inserted the same way.
            SpannableStringBuilder ssb = textHelper.process(stickerBitmapPath);
            int pos = Math.max(etContent.getSelectionStart(), 0);
            etContent.getEditableText().insert(pos, ssb);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, and super is called only on that path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 6 makes the presenter load the album photos for this draft's id.
                case 6:
                    ((ReplyContract.Presenter) getPresenter()).loadAlbumPhotos(draft.getId().intValue());
                    break;
                case 100:
                    // A camera result without a "data" extra returns early, skipping super.
                    if (data != null && data.hasExtra("data")) {
                        ((ReplyContract.Presenter) getPresenter()).handleCameraResult(data);
                    } else {
                        return;
                    }
                    break;
                case 33406: // 圈子@请求
                    if (data.getExtras() != null) {
                        ((ReplyContract.Presenter) getPresenter()).handleAtResult(data, atList);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void insertAtName(String username, String userId) {
        int pos = Math.max(etContent.getSelectionStart(), 0);
        insertImageSpan(pos, username, userId);
    }

    /**
     * Draws the username with an off-screen TextView into a bitmap and lays that image over the
     * inserted userId text. The editor shows the name while the text holds the id: userId "1024"
     * with username "abc" inserts "1024" drawn as "abc".
     */
    private void insertImageSpan(int pos, String username, String userId) {
        TextView tv = new TextView(activity);
        tv.setText(username);
        tv.setTextColor(activity.getResources().getColor(R.color.text_post_comment_at));
        tv.setTextSize(18.0f);
        bitmap = BitmapUtil.createFromView(tv);
        ImageSpan ims = new ImageSpan(activity, bitmap);
        SpannableString spanText = new SpannableString(userId);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        spanText.setSpan(ims, 0, userId.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etContent.getEditableText().insert(pos, spanText);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // While fewer than 9 images exist, the last grid position is treated as the add tile.
            // For example, if getCount is 5, a click at position 4 opens the photo dialog unless
            // it is already showing.
            if (imageAdapter.getImageCount() < 9 && position == imageAdapter.getCount() - 1) {
                if (photoDialog != null) {
                    if (!photoDialog.isShowing()) {
                        photoDialog.show();
                    }
                }
            } else {
                // Any other cell previews its photo by the photo's id.
                PhotoEntity photo = (PhotoEntity) imageAdapter.getItem(position);
                ToastUtil.openPhotoPreview(activity, photo.getId().intValue());
            }
        }
    };
}
