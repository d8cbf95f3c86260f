/*
 * Edits and submits a reply or new post whose draft lives in a stored PostRecord, chosen by the
 * post id passed in the launching Intent. At start the record is loaded into a PostStruct and
 * shown in the title, content and tag views. Text watchers, the image-adapter observer and the
 * results of the camera, permission, tag, project and mention screens keep that struct current.
 * Posting or saving a draft copies the struct back into the record; leaving with any title, text
 * or image offers a draft dialog. An auto-save timer runs only between onResume and onPause, and
 * the static getIntent factories insert a new record when the given one has no id yet.
 */
package com.dortavel.dongdongbroker.circle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.dortavel.base.BaseActivity;
import com.dortavel.circle.util.AtMentionRenderer;
import com.dortavel.circle.util.MentionParser;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.circle.util.TagSpanFormatter;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.util.CameraUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.promoter.APAForResultPromoter;
import com.dortavel.entity.circle.TagEntity;
import com.dortavel.fragment.circle.DraftDialog;
import com.dortavel.module.circle.SelectImageAdapter;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.ImageSpanInterceptor;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.circle.tagflow.FlowLayout;
import com.dortavel.widget.circle.tagflow.TagAdapter;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * mPostStruct is the one in-memory copy of the draft. UI callbacks write into it, and refreshPosts
 * reads it back into the stored record, so every edit path must update it.
 */
public class CommentPostActivity extends BaseActivity {

    private static final String TAG = "CommentPostActivity";

    /**
     * Request code for the mention picker. Its result is handled only when the result code is
     * RESULT_OK.
     */
    private static final int CODE_REQUEST_AT = 33406;
    /**
     * The mention limit is checked in doClickAtUser against mentions re-parsed from the current
     * text, so mentions the user has deleted from the text do not count.
     */
    private static final int MAX_AT_COUNT = 3;

    /**
     * 每30秒自动保存到草稿箱
     */
    private static final long AUTO_SAVE_DELAY = 30 * 1000;

    /**
     * The post id extra defaults to 0 when it is absent. The floor extra is written only by the
     * three-argument factory, and only when it inserts a new row.
     */
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_FLOOR = "floor";

    /**
     * One limit serves the adapter, the camera branch and the gallery's remaining-slot count. With
     * 4 images attached, the gallery is offered 9 - 4 = 5 slots.
     */
    private static final int MAX_IMAGE_COUNT = 9;


    /**
     * Row id of the PostRecord being edited. It is also the key for this post's image rows, which
     * carry it in updatedAt, and for deletion in clearRelationData.
     */
    int mPostId;
    @BindString(R.string.open_camera_per_notice)
    String mCameraString;
    @BindView(R.id.scrollview_container)
    ScrollView scrollViewContainer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.llyt_title)
    LinearLayout llytTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_take_photos)
    ImageView ivTakePhotos;
    @BindView(R.id.gv_images)
    HeightBasedGridView gvImages;
    @BindView(R.id.tv_imgTip)
    TextView tvImgTip;
    @BindView(R.id.tv_tagTip)
    TextView tvTagTip;
    @BindView(R.id.iv_divider)
    ImageView ivDivider;
    @BindView(R.id.tfly_tagflow)
    TagFlowLayout tflyTagflow;
    @BindView(R.id.llyt_pic)
    LinearLayout llytPic;
    @BindView(R.id.llyt_tag)
    LinearLayout llytTag;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fv_face)
    EmoticonPickerView fvFace;
    @BindView(R.id.llyt_face)
    LinearLayout llytFace;
    @BindView(R.id.llyt_at)
    LinearLayout llytAt;

    /**
     * Its fields are filled in resumeDataToUi, and they must be filled before any text-change or
     * observer callback reads them.
     */
    PostStruct mPostStruct = new PostStruct();

    SelectImageAdapter mImageAdapter;
    TextProcessor mRichTextHelper;
    SelectDialog mPhotoDialog;
    /**
     * Target file handed to the camera. It is kept across activity recreation under the
     * "photoFile" key and set back to null once the camera result has been handled.
     */
    private File mTempPhotoFile;

    private InputMethodManager mInputManager;
    private Unbinder mUnbinder;

    public static final String DRAFT_TITLE_STRING = "提示";
    public static final String DRAFT_CONTENT_STRING = "是否保存到草稿箱？";
    public static final String DRAFT_POSITIVE_STRING = "保存";
    public static final String DRAFT_NEGATIVE_STRING = "放弃";

    /**
     * Created on first use in showDraftDialog and reused after that, so the listener is attached
     * only once.
     */
    DraftDialog mDraftDialog;

    /**
     * 代表发帖时，需要打开项目选择的界面
     */
    private static final int CODE_REQUEST_PROJECT = 26495;
    /**
     * Each request code below is matched in onActivityResult. CODE_REQUEST_TAG and
     * CODE_REQUEST_PROJECT branches run only on RESULT_OK.
     */
    private static final int CODE_REQUEST_TAG = 31614;
    private static final int CODE_REQUEST_CAMERA = 25293;
    private static final int MAX_SEL_TAG = 5;
    /**
     * Positions 0, 1 and 2 of this list are the cases handled in the photo dialog's selectItem.
     */
    private static final String[] TAKE_PHOTO_LIST = {"拍照", "相册选择", "取消"};

    /**
     * Created with the instance, so it posts to the thread that built the activity. The auto-save
     * runnable therefore touches views on that thread.
     */
    Handler mAutoSaveHandler = new Handler();

    /**
     * 自动保存的方法
     */
    private Runnable mAutoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            // A save happens only when there is something worth keeping, so an empty draft
            // produces no toast.
            if (needSaveToDraft()) {
                saveToDraft();
                ActivityNavigator.showToast(CommentPostActivity.this, "已自动保存至草稿箱");
            }
            // The runnable reschedules itself even when nothing was saved, so the timer keeps
            // firing every interval until onPause removes all callbacks.
            mAutoSaveHandler.postDelayed(this, AUTO_SAVE_DELAY);
        }
    };

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a token the activity finishes before the layout is bound. This is why onDestroy
        // null-checks the adapter, the emoji view and the unbinder.
        if (!BrokerHelper.requireToken(this)) {
            finish();
            return;
        }

        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_comment_post);
        // Restores the camera target path when the activity was recreated while the camera app was
        // open, so handleTakePhoto can still find the photo.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoFile")) {
            mTempPhotoFile = new File(savedInstanceState.getString("photoFile"));
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTempPhotoFile != null) {
            outState.putString("photoFile", mTempPhotoFile.getAbsolutePath());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on resume makes the image observer recompute visibility and imagesList after
        // the photo pickers return.
        if (mImageAdapter != null) {
            mImageAdapter.notifyDataSetChanged();
        }
        // Paired with removeCallbacksAndMessages in onPause, so at most one auto-save run is
        // pending after each resume.
        mAutoSaveHandler.postDelayed(mAutoSaveRunnable, AUTO_SAVE_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();

        ButterKnife.apply(fvFace, ButterKnifeActions.goneAction);
        hideSoftInput();
        // Passing null clears every pending post on this handler, including the self-rescheduled
        // auto-save runnable.
        mAutoSaveHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mImageAdapter != null) {
            mImageAdapter.unregisterDataSetObserver(mImageAdapterObserver);
        }

        if (fvFace != null) {
            fvFace.release();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When the draft dialog is shown, the key is consumed. Otherwise doClickBack has
            // already deleted the stored rows, and the default back handling finishes the
            // activity.
            return doClickBack() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6：拍照返回
        if (requestCode == 6) {
            // Code 6 is the request code passed to CameraUtil.takePhoto. The result code is not
            // checked; handleTakePhoto relies on whether the photo file exists instead.
            handleTakePhoto();
        } else if (requestCode == CODE_REQUEST_CAMERA) {
            if (data != null) {
                // The CODE_REQUEST_CAMERA result is read only when data is present, and only its
                // "data" bundle is used.
                handlePermissionRequest(data);
            }
        } else if (requestCode == CODE_REQUEST_TAG && resultCode == Activity.RESULT_OK) {
            handleTagSelect(data);
        } else if (requestCode == CODE_REQUEST_PROJECT && resultCode == Activity.RESULT_OK) {
            handleChangeProject(data);
        } else if (requestCode == CODE_REQUEST_AT && resultCode == Activity.RESULT_OK) {
            handleAt(data);
        } else if (requestCode == 100) {
            // 100：权限申请返回
            if (data != null && data.hasExtra("data")) {
                // Code 100 is the request code passed to PermissionHelper in checkPhotoPermission.
                // The bundle carries the requested permission names and a PermissionResult map
                // keyed by permission name.
                Bundle bundle = data.getBundleExtra("data");
                String[] permissions = bundle.getStringArray("permission");
                PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                if (permissions != null && result != null && permissions.length > 0) {
                    if (permissions[0].equals(Manifest.permission.CAMERA)) {
                        // The map value is unboxed to an int and compared with PERMISSION_GRANTED.
                        // Only the camera permission, when it is listed first, is acted on.
                        int index = (Integer) result.getResults().get(permissions[0]);
                        if (index == PackageManager.PERMISSION_GRANTED) {
                            tryTakePhoto();
                        } else {
                            ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                        }
                    }
                }
            }
        }

    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // implements

    private void init() {
        mUnbinder = ButterKnife.bind(this);
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        mPostId = intent.getIntExtra(KEY_POST_ID, 0);
        // -1 is the default when no floor was sent, and setContentHint leaves the hint unchanged
        // for it.
        int floor = intent.getIntExtra(KEY_FLOOR, -1);

        // The order of these calls matters. The text processor must exist before resumeDataToUi
        // renders the stored content, and the image adapter is created last, once mPostStruct is
        // filled, because its observer writes imagesList.
        setContentHint(floor);
        initRichTextHelper();
        resumeDataToUi();
        initEmojiView();

        initImageAdapterAndObserver();
    }

    private void initRichTextHelper() {
        // Converts markup in text into spans through three interceptors: image spans scaled by
        // 0.6, mentions and tags. It is used for loaded content, emoji, stickers and inserted
        // mentions.
        mRichTextHelper = new TextProcessor.Builder(getApplicationContext())
                .addInterceptor(new ImageSpanInterceptor(0.6F))
                .addInterceptor(new AtMentionRenderer())
                .addInterceptor(new TagSpanFormatter(false))
                .build();
    }

    private void initImageAdapterAndObserver() {
        // The adapter is built with the post id and the image cap, so it shows only this post's
        // images.
        mImageAdapter = new SelectImageAdapter(this, mPostId, MAX_IMAGE_COUNT);
        // The observer is registered before the grid receives the adapter, so the first data
        // notification already updates visibility and imagesList.
        mImageAdapter.registerDataSetObserver(mImageAdapterObserver);
        gvImages.setAdapter(mImageAdapter);
        gvImages.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setContentHint(int floor) {
        String hint = "";
        // A positive floor gives a "quote floor N" hint; for example, floor 5 gives "引用第5楼". -2
        // gives the hot-comment hint, and any other value keeps the layout's hint.
        if (floor > 0) {
            hint = "引用第" + floor + "楼";
        } else if (floor == -2) {
            hint = "引用热评";
        }
        if (!StringUtils.isBlank(hint)) {
            ButterKnife.apply(etContent, ButterKnifeActions.hintSetter, hint);
        }
    }

    private void resumeDataToUi() {
        PostQuery postQuery = new PostQuery();
        // The record is used without a null check, so a row for mPostId must exist before this
        // screen starts.
        PostRecord postRecord = postQuery.findById(mPostId);

        mPostStruct.post = postRecord;
        mPostStruct.subject = postRecord.getTitle();
        mPostStruct.content = postRecord.getContent();
        // The project id is kept in the record's view-count field and the project name in its city
        // field. refreshPosts writes them back the same way, so the two mappings must stay in
        // step.
        mPostStruct.projectId = postRecord.getViewCount();
        mPostStruct.projectName = postRecord.getCity();
        mPostStruct.communityType = 0;
        mPostStruct.dynamicId = postRecord.getSortOrder();

        // Tags are read from the location field, which refreshPosts fills with generateTagString.
        // Mentions are re-parsed from the content markup.
        mPostStruct.tagList = MentionParser.parseTags(postRecord.getLocation());
        mPostStruct.atUserList = MentionParser.parseMentions(postRecord.getContent());

        // A record with a positive user id is treated as a reply. Title, tag row and divider are
        // hidden, the back arrow is shown and the action reads "回帖". Otherwise the project name
        // becomes the title.
        if (mPostStruct.post.getUserId() > 0) {
            // 回帖：隐藏标题和话题
            ButterKnife.apply(Arrays.asList(etTitle, ivLine, llytTag, llytTitle, ivDivider), ButterKnifeActions.goneAction);
            ButterKnife.apply(tvTitle, ButterKnifeActions.hideAction);
            ButterKnife.apply(ivBack, ButterKnifeActions.showAction);
            ButterKnife.apply(tvAction, ButterKnifeActions.textSetter, "回帖");
            etContent.requestFocus();
        } else {
            etTitle.requestFocus();
            ButterKnife.apply(tvTitle, ButterKnifeActions.textSetter, mPostStruct.projectName);
            ButterKnife.apply(llytTag, ButterKnifeActions.showAction);
        }

        ButterKnife.apply(ivClean, StringUtils.isBlank(mPostStruct.subject)
                ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);

        ButterKnife.apply(etTitle, ButterKnifeActions.textSetter, mPostStruct.subject);
        ButterKnife.apply(etContent, ButterKnifeActions.textSetter, mRichTextHelper.process(mPostStruct.content));

        // Moves each cursor to the end of its text, measured on the stored strings. Subject and
        // content must therefore be non-null here.
        etTitle.setSelection(mPostStruct.subject.length());
        etContent.setSelection(mPostStruct.content.length());

        // The adapter receives the same list instance that handleTagSelect later clears and
        // refills in place. updateTagView therefore only calls notifyDataChanged instead of
        // setting a new adapter.
        tflyTagflow.setAdapter(new TagAdapter<TagEntity>(mPostStruct.tagList) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity entity) {
                TextView tvTag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false);
                ButterKnife.apply(tvTag, ButterKnifeActions.textSetter, entity.TagName);
                return tvTag;
            }
        });

        updateTagView();
    }

    private void initEmojiView() {
        fvFace.setWithSticker(true);
        fvFace.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(String key) {
                // The delete key from the emoji panel is replayed as a KEYCODE_DEL key-down on the
                // content field, so it deletes text the same way the hardware key does.
                if (key.equals("/DEL")) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    SpannableStringBuilder text = mRichTextHelper.process(key);
                    // getSelectionStart returns -1 when the field has no selection. The value is
                    // clamped to 0 so the insert goes at the start instead of failing.
                    int startIndex = Math.max(etContent.getSelectionStart(), 0);
                    etContent.getEditableText().insert(startIndex, text);
                }
            }

            @Override
            public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
                // The sticker's bitmap path goes through the same processor and is inserted at the
                // cursor like an emoji.
                SpannableStringBuilder text = mRichTextHelper.process(stickerBitmapPath);
                int startIndex = Math.max(etContent.getSelectionStart(), 0);
                etContent.getEditableText().insert(startIndex, text);
            }
        });
    }

    private void handleTakePhoto() {
        // A photo is recorded only if the camera left a file behind. Its path goes into both value
        // and group, enabled is "true" and updatedAt holds the post id, which ties the image to
        // this post.
        if (mTempPhotoFile != null && mTempPhotoFile.exists()) {
            PostImageService service = new PostImageService();
            SettingRecord record = new SettingRecord();
            record.setValue(mTempPhotoFile.getAbsolutePath());
            record.setEnabled("true");
            record.setGroup(mTempPhotoFile.getAbsolutePath());
            record.setUpdatedAt((long) mPostId);

            service.save(record);
            mImageAdapter.notifyDataSetChanged();
        }
        // Cleared in every case, so a later camera result cannot pick up a stale file.
        mTempPhotoFile = null;
    }

    private void handlePermissionRequest(Intent data) {
        Bundle extras = data.getBundleExtra("data");
        // The "data" bundle is expected to be present. The camera entry is compared with equals
        // against the boxed GRANTED value, and a missing entry counts as denied.
        PermissionResult result = (PermissionResult) extras.getSerializable("result");
        if (result != null) {
            Object value = result.getResults()
                    .get(Manifest.permission.CAMERA);
            if (value != null && value.equals(PackageManager.PERMISSION_GRANTED)) {
                tryTakePhoto();
            } else {
                ActivityNavigator.showToast(this, mCameraString);
            }
        }
    }

    /**
     * 处理话题选择返回
     */
    private void handleTagSelect(Intent data) {
        // The list is emptied first, so a RESULT_OK result with no data or no "result" list leaves
        // the post with no tags.
        mPostStruct.tagList.clear();
        if (data != null) {
            ArrayList<TagEntity> result = data.getParcelableArrayListExtra("result");
            if (result != null) {
                mPostStruct.tagList.addAll(result);
            }
        }
        updateTagView();
    }

    /**
     * 处理项目切换
     */
    private void handleChangeProject(Intent data) {
        if (data != null) {
            // The project id arrives as a string and is parsed to an int before it replaces the
            // struct's project id and name.
            int projectID = Integer.parseInt(data.getStringExtra("projectID"));
            String projectName = data.getStringExtra("projectName");
            mPostStruct.projectId = projectID;
            mPostStruct.projectName = projectName;
            ButterKnife.apply(tvTitle, ButterKnifeActions.textSetter, projectName);

            // The outcome is ignored here; only its toast is shown. The same check runs again when
            // the action button is pressed.
            checkVip(projectID);
        }
    }

    /**
     * 指定楼盘需要会员权限
     *
     * @return true：通过限制 false:没通过限制
     */
    private boolean checkVip(int projectID) {
        // These two project ids require membership, checked by checkVipWithToast. Every other id
        // passes.
        if (projectID == 180500 || projectID == 181000) {
            return ActivityNavigator.checkVipWithToast(this);
        }
        return true;
    }

    private void handleAt(Intent data) {
        if (data != null) {
            int userId = data.getIntExtra("UserId", -1);
            // -1 is the default when the picker returned no user id, and nothing is inserted in
            // that case.
            if (userId != -1) {
                String userName = data.getStringExtra("UserName");
                List<Pair<Integer, String>> atList = mPostStruct.atUserList;

                Pair<Integer, String> pair = Pair.create(userId, userName);
                // Pair equality compares both id and name, so picking the same user twice inserts
                // the mention only once.
                if (!atList.contains(pair)) {
                    atList.add(pair);

                    int startIndex = Math.max(etContent.getSelectionStart(), 0);
                    // Markup such as "[at:42,Ann]" is inserted and shown as a span by
                    // AtMentionRenderer. refreshAtList later reads mentions back from this text.
                    String atString = String.format("[at:%s,%s]", userId, userName);
                    SpannableStringBuilder builder = mRichTextHelper.process(atString);
                    etContent.getEditableText().insert(startIndex, builder);
                }
            }
        }
    }

    private void updateTagView() {
        // The tip and the flow layout switch opposite ways, so exactly one of them is visible.
        ButterKnife.apply(tvTagTip, mPostStruct.tagList.isEmpty()
                ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
        ButterKnife.apply(tflyTagflow, mPostStruct.tagList.isEmpty()
                ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
        tflyTagflow.getAdapter().notifyDataChanged();
    }

    private void doPostComment() {
        // The title is required only for new posts, where the user id is below 1. Either text or
        // at least one image is required in every case.
        if (mPostStruct.post.getUserId() < 1 && !mPostStruct.hasSubject()) {
            ActivityNavigator.showToast(this, "标题不能为空");
        } else if (!mPostStruct.hasImage() && !mPostStruct.hasContent()) {
            ActivityNavigator.showToast(this, "内容不能为空");
        } else {
            PostQuery postQuery = new PostQuery();
            // Copies the struct into the record before its status is set to 0 and the record is
            // handed to PostQuery.remove. Sending is then started with the post id and the screen
            // closes.
            refreshPosts();

            PostRecord postRecord = mPostStruct.post;
            postRecord.setStatus(0);
            postQuery.remove(postRecord);

            PostStarter.startComment(getApplicationContext(), mPostId);
            finish();
        }
    }

    private boolean doClickBack() {
        // Returns true when the dialog was shown, so the caller does not finish. Otherwise the
        // stored rows are deleted and false tells the caller to finish.
        if (needSaveToDraft()) {
            showDraftDialog();
            return true;
        } else {
            clearRelationData();
            return false;
        }
    }

    final void saveToDraft() {
        refreshPosts();

        PostRecord postRecord = mPostStruct.post;
        // Follows the same path as posting, but writes status 2 before handing the record to
        // PostQuery.remove.
        postRecord.setStatus(2);
        new PostQuery().remove(postRecord);
    }

    private void refreshPosts() {
        PostRecord postRecord = mPostStruct.post;
        // Writes project id, project name, title, content and the tag string back into the same
        // record fields resumeDataToUi reads. It also resets pinned to 0 and stores the current
        // broker's user id as a string in categoryId.
        postRecord.setViewCount(mPostStruct.projectId);
        postRecord.setCity(mPostStruct.projectName);
        postRecord.setTitle(mPostStruct.subject);
        postRecord.setContent(mPostStruct.content);
        postRecord.setLocation(mPostStruct.generateTagString());
        postRecord.setPinned(0);
        postRecord.setCategoryId(String.valueOf(BrokerHelper.getBrokerInfo(getApplicationContext()).getUserId()));
    }

    final void clearRelationData() {
        // Both deletions use the post id as key, removing the post row and every image row linked
        // to it.
        new PostQuery().deleteByKey(Long.valueOf(mPostId));
        new PostImageService().deleteByKey(Long.valueOf(mPostId));
    }

    private void showDraftDialog() {
        if (mDraftDialog == null) {
            mDraftDialog = new DraftDialog()
                    .setTitle(DRAFT_TITLE_STRING)
                    .setNotice(DRAFT_CONTENT_STRING)
                    .setNegativeText(DRAFT_NEGATIVE_STRING)
                    .setPositiveText(DRAFT_POSITIVE_STRING)
                    .setListener(new DraftDialog.DialogButtonListener() {
                        @Override
                        public void onClickPositiveButton(Dialog dialog, View button) {
                            // Without a token the method returns early, so nothing is saved and
                            // the dialog stays open.
                            if (!BrokerHelper.requireToken(CommentPostActivity.this)) {
                                return;
                            }
                            saveToDraft();
                            mDraftDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onClickNegativeButton(Dialog dialog, View button) {
                            clearRelationData();
                            mDraftDialog.dismiss();
                            finish();
                        }
                    });
        }
        // The dialog is shown under the tag of its simple class name.
        mDraftDialog.show(getFragmentManager(), mDraftDialog.getClass().getSimpleName());
    }

    private void doTakePhotos() {
        // The emoji panel is hidden so it does not stay open under the dialog.
        ButterKnife.apply(fvFace, ButterKnifeActions.goneAction);
        if (mPhotoDialog == null) {
            mPhotoDialog = new SelectDialog(this, TAKE_PHOTO_LIST, R.style.notitle_dialog);
            mPhotoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int position) {
                    switch (position) {
                        case 0:
                            // The camera option is refused once the cap is reached; with 9 images
                            // a toast is shown instead of asking for permission.
                            if (mImageAdapter.getImageCount() >= MAX_IMAGE_COUNT) {
                                ActivityNavigator.showToast(CommentPostActivity.this, "最多" + MAX_IMAGE_COUNT + "张图片");
                                return;
                            }
                            checkPhotoPermission();
                            break;
                        case 1:
                            // Opens the gallery with request code 8 and the remaining slot count.
                            // No branch in onActivityResult matches code 8; the grid is refreshed
                            // in onResume.
                            ActivityNavigator.startRecentlyPhoto(CommentPostActivity.this,
                                    8, MAX_IMAGE_COUNT - mImageAdapter.getImages().size(), mPostId);
                            break;
                        case 2:
                            mPhotoDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                    // The dialog closes after any choice. The early return in case 0 leaves it
                    // open.
                    mPhotoDialog.dismiss();
                }
            });
        } else if (mPhotoDialog.isShowing()) {
            // A dialog that is already open is dismissed before it is shown again.
            mPhotoDialog.dismiss();
        }
        mPhotoDialog.show();
    }

    private void doOnClickTitle() {
        ActivityNavigator.launchWithHelper(this, CODE_REQUEST_PROJECT);
    }

    private void doClickAtUser() {
        // The mention list is rebuilt from the current text first, so the limit counts only
        // mentions still present.
        refreshAtList();

        if (mPostStruct.atUserList == null || mPostStruct.atUserList.size() < MAX_AT_COUNT) {
            ActivityNavigator.startSearchInvite(this, CODE_REQUEST_AT);
        } else {
            ActivityNavigator.showToast(getApplicationContext(), "最多同时@" + MAX_AT_COUNT + "个人");
        }
    }

    private void refreshAtList() {
        String content = etContent.getText().toString();
        List<Pair<Integer, String>> atUserList = MentionParser.parseMentions(content);

        mPostStruct.atUserList.clear();
        mPostStruct.atUserList.addAll(atUserList);
    }

    private void tryTakePhoto() {
        // Builds a timestamped file name with the "p_" prefix under the image folder on external
        // storage. The path is kept in mTempPhotoFile until the result arrives.
        String timestamp = FileUtils.buildTimestampedName("p_", ".j");
        mTempPhotoFile = new File(FileUtils.getExternalStoragePath()
                + "/dongdong/image/" + timestamp);
        // Request code 6 is the one handled by handleTakePhoto in onActivityResult.
        CameraUtil.takePhoto(CommentPostActivity.this, mTempPhotoFile, 6);
    }

    final void checkPhotoPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> perMap = new HashMap<>();
        // When requestPermission returns false, the photo is taken at once. Otherwise the outcome
        // arrives in onActivityResult under request code 100.
        perMap.put(permissions[0], PackageManager.PERMISSION_GRANTED);

        if (!PermissionHelper.requestPermission(this, permissions, perMap, 100)) {
            tryTakePhoto();
        }
    }

    private void toggleEmojiInput() {
        // Flips the emoji panel and always hides the keyboard, so the two never cover the screen
        // together.
        ButterKnife.apply(fvFace, isFaceInputVisible()
                ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
        hideSoftInput();
    }

    private void hideSoftInput() {
        View focusView = getCurrentFocus();
        if (focusView != null) {
            // Uses the focused view's window token when there is one, and falls back to the
            // content field's token otherwise.
            mInputManager.hideSoftInputFromWindow(
                    focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            mInputManager.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * the emoji input panel is visible
     */
    private boolean isFaceInputVisible() {
        return fvFace.getVisibility() == View.VISIBLE;
    }

    final boolean needSaveToDraft() {
        // True when any one of title, text or image is present. This decides both the auto-save
        // and the draft dialog.
        return mPostStruct != null
                && (mPostStruct.hasSubject() || mPostStruct.hasContent() || mPostStruct.hasImage());
    }


    // ////////////////////////////////////////////////////////////////////////////////////////////
    // listeners

    private DataSetObserver mImageAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // The upload tip is shown only when images exist and none has a link yet. For two
            // images with blank links the tip shows; as soon as one has a link it hides.
            int imageCount = mImageAdapter.getCount();
            boolean hasImage = imageCount > 0;
            boolean isUploading = false;

            if (hasImage) {
                // 所有图片都还没有链接时显示提示
                isUploading = true;
                List<SettingRecord> settingRecordList = mImageAdapter.getImages();
                for (SettingRecord item : settingRecordList) {
                    if (!StringUtils.isBlank(item.getLink())) {
                        isUploading = false;
                        break;
                    }
                }
            }

            // The grid and the take-photo icon switch opposite ways depending on whether any image
            // exists.
            ButterKnife.apply(gvImages, hasImage
                    ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
            ButterKnife.apply(ivTakePhotos, hasImage
                    ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
            ButterKnife.apply(tvImgTip, isUploading
                    ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);

            // Copies the adapter's images into the struct, so hasImage and the save checks follow
            // the grid.
            mPostStruct.imagesList = new ArrayList<>(mImageAdapter.getImages());
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // Hides the grid and the tip but leaves the take-photo icon as it was.
            ButterKnife.apply(Arrays.asList(gvImages, tvImgTip), ButterKnifeActions.goneAction);
        }
    };


    @OnTextChanged(R.id.et_title)
    void onAfterTitleChanged(CharSequence text) {
        // The title is stored trimmed, so a title of only spaces hides the clear button and counts
        // as empty.
        mPostStruct.subject = text.toString().trim();
        ButterKnife.apply(ivClean, mPostStruct.subject.isEmpty()
                ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
    }

    @OnTextChanged(R.id.et_content)
    void onAfterContentChanged(CharSequence text) {
        // The content is stored trimmed. It is this plain string that refreshPosts saves and that
        // the empty check reads.
        mPostStruct.content = text.toString().trim();
    }


    @OnFocusChange({R.id.et_content, R.id.et_title})
    void onFocusChanged(View focusView, boolean hasFocus) {
        // Focusing either text field closes the emoji panel so the keyboard can take its place.
        if (hasFocus && isFaceInputVisible()) {
            ButterKnife.apply(fvFace, ButterKnifeActions.goneAction);
        }
    }


    @OnItemClick(R.id.gv_images)
    void onItemClickOnGvImages(int position) {
        SelectImageAdapter adapter = (SelectImageAdapter) gvImages.getAdapter();
        List<SettingRecord> imageList = adapter.getImages();

        // A position at or past the image count opens the photo dialog, unless the cap is already
        // reached.
        if (position >= imageList.size()) {
            if (imageList.size() >= MAX_IMAGE_COUNT) {
                ActivityNavigator.showToast(this, "最多可选" + MAX_IMAGE_COUNT + "张图片");
            } else {
                doTakePhotos();
            }
        } else if (position < imageList.size()) {
            // An existing image opens its description screen by the image row's id.
            ActivityNavigator.startImageDesc(this, imageList.get(position).getId().intValue());
        }
    }

    @OnClick({R.id.et_title, R.id.et_content,
            R.id.tv_title, R.id.iv_back,
            R.id.iv_clean, R.id.tv_action,
            R.id.llyt_pic, R.id.llyt_tag,
            R.id.iv_take_photos, R.id.llyt_face, R.id.llyt_at
    })
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes only when no draft dialog was shown; the dialog's buttons finish
                // on their own.
                if (!doClickBack()) {
                    finish();
                }
                break;
            case R.id.et_title:
            case R.id.et_content:
                ButterKnife.apply(fvFace, ButterKnifeActions.goneAction);
                break;
            case R.id.iv_clean:
                // Clearing the field fires the title watcher, which empties the subject and hides
                // this button.
                etTitle.setText("");
                break;
            case R.id.tv_title:
                doOnClickTitle();
                break;
            case R.id.llyt_pic:
            case R.id.iv_take_photos:
                doTakePhotos();
                break;

            case R.id.llyt_tag:
                // Opens tag selection for the current project, with at most 5 tags and the current
                // list preselected. The result returns under CODE_REQUEST_TAG.
                ActivityNavigator.startCommentPostSelTagComment(
                        new APAForResultPromoter(this, CODE_REQUEST_TAG),
                        mPostStruct.projectId, MAX_SEL_TAG, mPostStruct.tagList);
                break;
            case R.id.tv_action:
                // Posting is blocked for the restricted projects unless the user passes the
                // membership check.
                if (checkVip(mPostStruct.projectId)) {
                    doPostComment();
                }
                break;

            case R.id.llyt_face:
                toggleEmojiInput();
                break;

            case R.id.llyt_at:
                doClickAtUser();
                break;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // public static

    public static Intent getIntent(Context context, int postId) {
        // Only the post id is sent, so the record must already exist and no floor hint is shown.
        Intent intent = new Intent(context, CommentPostActivity.class);
        intent.putExtra(KEY_POST_ID, postId);
        return intent;
    }

    public static Intent getIntent(Context context, PostRecord postRecord, int floor) {
        Intent intent = new Intent(context, CommentPostActivity.class);
        // Sets the current broker's user id on the passed record before either branch, which
        // changes the caller's object.
        postRecord.setCategoryId(String.valueOf(BrokerHelper.getBrokerInfo(context).getUserId()));

        // A record that already has an id is reused, and the floor is then not sent.
        if (postRecord.getId() != null) {
            intent.putExtra(KEY_POST_ID, postRecord.getId().intValue());
        } else {
            PostQuery postQuery = new PostQuery();
            // A new record is inserted with status -1 and pinned 0. An id of -1 from insertRow
            // means failure: a toast is shown and null is returned, which callers must handle.
            postRecord.setStatus(-1);
            postRecord.setPinned(0);
            int id = (int) postQuery.insertRow(postRecord);
            if (id == -1) {
                ActivityNavigator.showToast(context, "发回帖失败");
                return null;
            } else {
                intent.putExtra(KEY_POST_ID, id);
                intent.putExtra(KEY_FLOOR, floor);
            }
        }

        return intent;
    }

    /**
     * Same as the floor variant, but it never sends a floor, so no quote hint appears.
     */
    public static Intent getIntent(Context context, PostRecord postRecord) {
        Intent intent = new Intent(context, CommentPostActivity.class);
        postRecord.setCategoryId(String.valueOf(BrokerHelper.getBrokerInfo(context).getUserId()));

        if (postRecord.getId() != null) {
            intent.putExtra(KEY_POST_ID, postRecord.getId().intValue());
        } else {
            PostQuery postQuery = new PostQuery();
            postRecord.setStatus(-1);
            postRecord.setPinned(0);
            int id = (int) postQuery.insertRow(postRecord);
            if (id == -1) {
                ActivityNavigator.showToast(context, "发回帖失败！");
                return null;
            } else {
                intent.putExtra(KEY_POST_ID, id);
            }
        }
        return intent;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // sub type(s)

    static class PostStruct {
        /**
         * Holds the title as last seen by the title watcher, trimmed.
         */
        String subject;
        String content;

        /**
         * Set only to 0 in the code shown.
         */
        int communityType;

        int projectId;
        String projectName;
        /**
         * Null until the image observer first fires; hasImage treats null as no images.
         */
        List<SettingRecord> imagesList;
        int dynamicId;
        PostRecord post;
        /**
         * Both lists are created by MentionParser in resumeDataToUi and are then cleared and
         * refilled in place.
         */
        ArrayList<TagEntity> tagList;
        List<Pair<Integer, String>> atUserList;

        /**
         * Private, so only the enclosing activity can create one.
         */
        private PostStruct() {

        }

        boolean hasImage() {
            return imagesList != null && imagesList.size() > 0;
        }

        boolean hasSubject() {
            // Trims again, so null, "" and whitespace all count as no subject.
            return subject != null && subject.trim().length() > 0;
        }

        boolean hasContent() {
            return content != null && content.trim().length() > 0;
        }

        String generateTagString() {
            StringBuilder builder = new StringBuilder();
            // Each tag becomes "id|name". For tags (3,"A") and (7,"B") the result is "3|A,7|B",
            // and an empty or null list gives "".
            for (int i = 0; tagList != null && i < tagList.size(); ++i) {
                TagEntity tag = tagList.get(i);
                builder.append(tag.TagId).append("|").append(tag.TagName);

                // A comma follows every tag whose indexOf position is not the last index.
                if (tagList.indexOf(tag) != tagList.size() - 1) {
                    builder.append(",");
                }
            }
            return builder.toString();
        }
    }

}
