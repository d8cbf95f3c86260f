/*
 * Lets a logged-in user write a reply or a new thread whose PostEntity row lives in the local
 * PostDao under postId. createIntent inserts that row when needed, and onCreate loads it into an
 * in-memory PostDraft. Text watchers, pickers and activity results update the draft. Images are
 * stored in PostImageDao under the same postId and mirrored into draft.images by the grid
 * adapter's observer. While resumed, a 30-second task saves a non-empty draft with status 2.
 * Submitting writes status 0 and passes postId to PostActions.publish; back either deletes an
 * empty post and its images or asks whether to keep it.
 */
package com.dortavel.circle.ui;

import android.Manifest;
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
import com.dortavel.circle.adapter.PhotoGridAdapter;
import com.dortavel.circle.util.EmojiSpanHandler;
import com.dortavel.circle.util.MentionParser;
import com.dortavel.circle.util.MentionSpanHandler;
import com.dortavel.circle.util.PostActions;
import com.dortavel.circle.entity.TagEntity;
import com.dortavel.circle.fragment.DraftDialog;
import com.dortavel.circle.ui.launcher.TagPickerLauncher;
import com.dortavel.widget.circle.tagflow.FlowLayout;
import com.dortavel.widget.circle.tagflow.TagAdapter;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.ViewProperty;
import com.dortavel.dao.local.dao.PostDao;
import com.dortavel.dao.local.dao.PostImageDao;
import com.dortavel.dao.local.entity.PhotoEntity;
import com.dortavel.dao.local.entity.PostEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.nimim.common.text.emoji.EmojiProcessor;
import com.dortavel.nimim.common.text.emoji.handler.EmojiScaleHandler;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state is split between the views, the PostDraft fields and the stored rows; only
 * fillDraftPost copies the draft back into the row before it is written.
 */
public class CommentPostActivity extends BaseActivity {
    /**
     * Order matters: selectItem in showImageOptions maps position 0 to the camera, 1 to the album
     * and 2 to dismiss.
     */
    private static final String[] pickerItems = new String[]{"拍照", "相册选择", "取消"};

    @BindView
    EditText etTitle;
    @BindView
    EditText etContent;
    @BindView
    LinearLayout llytTag;
    @BindView
    LinearLayout llytPic;
    @BindView
    LinearLayout llytFace;
    @BindView
    LinearLayout llytAt;
    @BindView
    ImageView ivBack;
    @BindView
    ImageView ivClean;
    @BindView
    ImageView ivTakePhotos;
    @BindView
    TextView tvTitle;
    @BindView
    TextView tvTagTip;
    @BindView
    TextView tvImgTip;
    @BindView
    TextView tvAction;
    @BindView
    ImageView ivLine;
    @BindView
    ImageView ivDivider;
    @BindView
    LinearLayout llytTitle;
    @BindString
    String mCameraString;
    @BindView
    HeightBasedGridView gvImages;
    @BindView
    TagFlowLayout tflyTagflow;
    @BindView
    EmoticonPickerView fvFace;
    @BindView
    ScrollView scrollViewContainer;

    /**
     * Key into both PostDao and PostImageDao, read from the "postId" extra with 0 as the default.
     */
    private int postId;
    /**
     * Editable fields live here and reach draft.post only through fillDraftPost.
     */
    private PostDraft draft = new PostDraft();
    /**
     * Target of a pending camera capture; onSaveInstanceState keeps its path across recreation so
     * onPhotoTaken can still find the file.
     */
    private File photoFile;
    private InputMethodManager inputMethod;
    private Unbinder unbinder;
    private PhotoGridAdapter imageAdapter;
    private SelectDialog actionDialog;
    private EmojiProcessor emojiParser;
    private DraftDialog draftDialog;
    /**
     * Runs autoSaveTask on the main thread; onPause removes everything posted to it.
     */
    private Handler handler = new Handler();

    /**
     * Builds a intent and a post for commenting.
     *
     * @param context the context
     * @param post    the post to comment
     * @param floor   the floor referred to;
     *                -1 means a bare comment without any reference;
     *                -2 means a reference to a hot comment.
     * @return the intent, or null if the post could not be saved
     */
    public static Intent createIntent(Context context, PostEntity post, int floor) {
        // Stamps the current user's id on the post. An existing id is passed through unchanged and
        // no floor extra is added, so initViews reads -1 and shows no hint. Otherwise the post is
        // inserted with status -1 and mode 0, and the new row id becomes the postId. An insert
        // result of -1 shows a toast and returns null.
        Intent intent = new Intent(context, CommentPostActivity.class);
        post.setUserId("" + UserManager.getUser(context).getUserId());
        if (post.getId() != null) {
            intent.putExtra("postId", post.getId().intValue());
        } else {
            PostDao dao = new PostDao();
            post.setStatus(-1);
            post.setMode(0);
            int result = (int) dao.insert(post);
            if (result == -1) { // Failed to save.
                ToastUtil.showToast(context, "发回帖失败");
                intent = null;
            } else {
                intent.putExtra("postId", result);
                intent.putExtra("floor", floor);
            }
        }
        return intent;
    }

    /**
     * Builds a intent and a post for commenting.
     *
     * @param context the context
     * @param post    the post to comment
     * @return the intent, or null if the post could not be saved
     */
    public static Intent createIntent(Context context, PostEntity post) {
        // Same as the floor variant but never adds "floor", so initViews falls back to -1 and
        // leaves the default content hint.
        Intent intent = new Intent(context, CommentPostActivity.class);
        post.setUserId("" + UserManager.getUser(context).getUserId());
        if (post.getId() != null) {
            intent.putExtra("postId", post.getId().intValue());
        } else {
            PostDao dao = new PostDao();
            post.setStatus(-1);
            post.setMode(0);
            int result = (int) dao.insert(post);
            if (result == -1) { // Failed to save.
                ToastUtil.showToast(context, "发回帖失败！");
                intent = null;
            } else {
                intent.putExtra("postId", result);
            }
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and before binding; when this returns early, imageAdapter,
        // fvFace and unbinder are all null, which the checks in onDestroy allow for.
        if (!UserManager.checkLogin(this)) {
            finish();
            return;
        }
        // 0 is a fully transparent color, so the window background shows through.
        getWindow().getDecorView().setBackgroundColor(0);
        setContentView(R.layout.activity_comment_post);
        // Restores the camera target so a capture that finishes after recreation is still
        // recorded.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoFile")) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Notifying re-runs imageObserver, which recomputes grid visibility, the tip and
        // draft.images each time the screen returns.
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        // The first auto-save runs 30 seconds after resume; the task reschedules itself until
        // onPause clears the handler.
        handler.postDelayed(autoSaveTask, 30_000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always closes the emoji panel and the keyboard.
        ButterKnife.apply(fvFace, ViewProperty.GONE);
        hideKeyboard();
        // A null token removes every callback and message, which stops the auto-save chain.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageAdapter != null) {
            imageAdapter.unregisterDataSetObserver(imageObserver);
        }
        if (fvFace != null) {
            fvFace.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If handleBackPress shows the dialog, the key is consumed; otherwise it has already
        // discarded the empty post, and the default handling closes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return handleBackPress() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match their senders: 6 from takePhoto, 31614 from TagPickerLauncher, 26495
        // from openProjectPicker, 33406 from openAtPicker and 100 from checkCameraPermission. Code
        // 6 ignores resultCode; onPhotoTaken checks whether the file exists instead.
        if (requestCode == 6) {
            onPhotoTaken();
        } else if (requestCode == 25293 && data != null) {
            onCameraPermissionResult(data);
        } else if (requestCode == 31614 && resultCode == RESULT_OK) {
            onTagsResult(data);
        } else if (requestCode == 26495 && resultCode == RESULT_OK) {
            onProjectResult(data);
        } else if (requestCode == 33406 && resultCode == RESULT_OK) {
            onAtUserResult(data);
        } else if (requestCode == 100 && data != null && data.hasExtra("data")) {
            Bundle params = data.getBundleExtra("data");
            String[] permissions = params.getStringArray("permission");
            PermissionResult result = (PermissionResult) params.getSerializable("result");
            // Only the first requested permission is checked; a granted camera result takes the
            // photo, and any other value shows a toast.
            if (permissions != null && result != null && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                if (((Integer) result.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                }
            }
        }
    }

    /**
     * Order matters: views must be bound first, and emojiParser must exist before loadDraft, which
     * parses the stored content.
     */
    private void initViews() {
        unbinder = ButterKnife.bind(this);

        inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        postId = intent.getIntExtra("postId", 0);
        // Absent floor defaults to -1, which showReferenceHint ignores.
        int floor = intent.getIntExtra("floor", -1);

        // Show editing hint when a reply to a floor is created.
        showReferenceHint(floor);

        // Emoji parser
        initEmojiParser();

        loadDraft();
        initFaceView();
        initImageAdapter();
    }

    private void initEmojiParser() {
        // Every parse call runs the text through these handlers in order: a 0.6 scale, emoji
        // spans, then mention spans. It is used for stored content, picked emoji, stickers and @
        // mentions.
        emojiParser = new EmojiProcessor.Builder(getApplicationContext())
                .addHandler(new EmojiScaleHandler(.6f))
                .addHandler(new EmojiSpanHandler())
                .addHandler(new MentionSpanHandler(false))
                .build();
    }

    private void initImageAdapter() {
        // The 9 matches the image limit enforced in showImageOptions and onItemClickOnGvImages.
        imageAdapter = new PhotoGridAdapter(this, postId, 9);
        // The observer keeps the grid, the camera button, the tip and draft.images in sync;
        // onDestroy unregisters it.
        imageAdapter.registerDataSetObserver(imageObserver);
        gvImages.setAdapter(imageAdapter);
        // A transparent selector removes the default pressed highlight on grid cells.
        gvImages.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showReferenceHint(int floor) {
        String hint = "";
        // For example, floor 5 gives a hint naming floor 5 and -2 gives the hot-comment hint; 0
        // and -1 leave the hint empty, so the field keeps its layout hint.
        if (floor > 0) {
            hint = "引用第" + floor + "楼";
        } else if (floor == -2) {
            hint = "引用热评";
        }
        if (!StringUtils.isEmpty(hint)) {
            ButterKnife.apply(etContent, ViewProperty.HINT, hint);
        }
    }

    private void loadDraft() {
        // postId comes from initViews, so this reads the row that createIntent inserted or passed
        // through.
        PostEntity post = new PostDao().getPost(postId);

        draft.post = post;
        draft.title = post.getTitle();
        draft.content = post.getContent();
        draft.projectId = post.getProjectId();
        draft.projectName = post.getProjectName();
        // state is fixed at 0, and kind is copied but never written back by fillDraftPost.
        draft.state = 0;
        draft.kind = post.getKind();
        draft.tags = MentionParser.parseTags(post.getTags());
        // Mentions are parsed from the content text, the same text that holds the [at:id,name]
        // markers onAtUserResult inserts.
        draft.atUsers = MentionParser.parseAtUsers(post.getContent());

        // A topicId above 0 means a reply: the title, tag row and dividers are hidden, the back
        // arrow shows and the action reads as a reply. Otherwise this is a new thread headed by
        // the project name, with the tag row visible.
        if (draft.post.getTopicId() > 0) {
            // Removes irrelevant views
            ButterKnife.apply(Arrays.asList(etTitle, ivLine, llytTag, llytTitle, ivDivider), ViewProperty.GONE);
            ButterKnife.apply(tvTitle, ViewProperty.INVISIBLE);
            ButterKnife.apply(ivBack, ViewProperty.VISIBLE);
            ButterKnife.apply(tvAction, ViewProperty.TEXT, "回帖");

            etContent.requestFocus();
        } else {
            etTitle.requestFocus();
            ButterKnife.apply(tvTitle, ViewProperty.TEXT, draft.projectName);
            ButterKnife.apply(llytTag, ViewProperty.VISIBLE);
        }

        // The clear button shows only when there is a title, the same rule onAfterTitleChanged
        // applies.
        ButterKnife.apply(ivClean, StringUtils.isEmpty(draft.title) ? ViewProperty.GONE : ViewProperty.VISIBLE);
        ButterKnife.apply(etTitle, ViewProperty.TEXT, draft.title);
        ButterKnife.apply(etContent, ViewProperty.TEXT, emojiParser.parse(draft.content));
        // Puts both cursors at the end of the loaded text.
        etTitle.setSelection(draft.title.length());
        etContent.setSelection(draft.content.length());

        // Tag chips render from draft.tags; onTagsResult edits that list in place instead of
        // replacing it, then refreshTags notifies the adapter.
        tflyTagflow.setAdapter(new TagAdapter<TagEntity>(draft.tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity t) {
                TextView tvTag = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false);
                ButterKnife.apply(tvTag, ViewProperty.TEXT, t.TagName);
                return tvTag;
            }
        });
        refreshTags();
    }

    private void initFaceView() {
        fvFace.setWithSticker(true);
        fvFace.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(final String text) {
                // "/DEL" is turned into a delete key press on the content field, removing what
                // sits before the cursor.
                if (text.equals("/DEL")) {
                    etContent.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    SpannableStringBuilder emoji = emojiParser.parse(text);
                    // getSelectionStart returns -1 when the field has no selection, so it is
                    // clamped to 0 and the insertion goes at the start.
                    int selectionIndex = Math.max(etContent.getSelectionStart(), 0);
                    etContent.getEditableText().insert(selectionIndex, emoji);
                }
            }

            @Override
            public void onStickerSelected(String packageId, String stickerId, String text) {
                // Stickers are inserted like emoji, using only their text form parsed by
                // emojiParser.
                SpannableStringBuilder emoji = emojiParser.parse(text);
                int selectionIndex = Math.max(etContent.getSelectionStart(), 0);
                etContent.getEditableText().insert(selectionIndex, emoji);
            }
        });
    }

    private void onPhotoTaken() {
        // A row is recorded only if the file exists at photoFile. The same absolute path is used
        // for both path fields, the local flag is "true", and the row is tied to postId.
        if (photoFile.exists()) {
            PostImageDao dao = new PostImageDao();
            PhotoEntity image = new PhotoEntity();
            image.setPath(photoFile.getAbsolutePath());
            image.setLocalFlag("true");
            image.setLocalPath(photoFile.getAbsolutePath());
            image.setPostId((long) postId);
            dao.insert(image);

            imageAdapter.notifyDataSetChanged();
        }
        // Cleared in every case, so a later result cannot record the same file twice.
        photoFile = null;
    }

    private void onCameraPermissionResult(Intent data) {
        Bundle params = data.getBundleExtra("data");
        // Expects a "data" bundle carrying a serialized "result".
        PermissionResult result = (PermissionResult) params.getSerializable("result");

        if (result != null) {
            Object granted = result.getResults().get(Manifest.permission.CAMERA);
            // equals on the boxed value means the stored value must be an Integer equal to
            // PERMISSION_GRANTED; a missing or denied entry shows mCameraString.
            if (granted != null && granted.equals(PackageManager.PERMISSION_GRANTED)) {
                takePhoto();
            } else {
                ToastUtil.showToast(this, mCameraString);
            }
        }
    }

    private void onTagsResult(Intent data) {
        // Cleared first, so a result without a list leaves the post with no tags.
        draft.tags.clear();
        if (data != null) {
            ArrayList<TagEntity> tags = data.getParcelableArrayListExtra("result");
            if (tags != null) {
                draft.tags.addAll(tags);
            }
        }
        refreshTags();
    }

    private void onProjectResult(Intent data) {
        if (data != null) {
            // The project id arrives as a string extra and is parsed to an int.
            int entityId = Integer.parseInt(data.getStringExtra("projectID"));
            String entityName = data.getStringExtra("projectName");

            draft.projectId = entityId;
            draft.projectName = entityName;
            ButterKnife.apply(tvTitle, ViewProperty.TEXT, entityName);
        }
    }

    private void onAtUserResult(Intent data) {
        if (data != null) {
            // A missing UserId reads as -1, and the result is ignored.
            int userId = data.getIntExtra("UserId", -1);
            if (userId != -1) {
                String username = data.getStringExtra("UserName");

                List<Pair<Integer, String>> users = draft.atUsers;
                Pair<Integer, String> user = Pair.create(userId, username);
                // Pair equality compares both id and name, so picking the same user twice inserts
                // only one marker. For example, id 12 inserts "[at:12,name]" at the cursor, parsed
                // into a mention span.
                if (!users.contains(user)) {
                    users.add(user);

                    int selectionIndex = Math.max(etContent.getSelectionStart(), 0);
                    String mention = String.format("[at:%s,%s]", userId, username);
                    etContent.getEditableText().insert(selectionIndex, emojiParser.parse(mention));
                }
            }
        }
    }

    private void refreshTags() {
        // Either the empty-tag tip or the chip layout is visible, never both.
        ButterKnife.apply(tvTagTip, draft.tags.isEmpty() ? ViewProperty.VISIBLE : ViewProperty.GONE);
        ButterKnife.apply(tflyTagflow, draft.tags.isEmpty() ? ViewProperty.GONE : ViewProperty.VISIBLE);
        tflyTagflow.getAdapter().notifyDataChanged();
    }

    private void submitPost() {
        // A title is required only when topicId is below 1, that is, for a new thread. Content
        // passes with either text or at least one image.
        if (draft.post.getTopicId() < 1 && !draft.hasTitle()) { // Title
            ToastUtil.showToast(this, "标题不能为空");
        } else if (!draft.hasImages() && !draft.hasContent()) { // Content
            ToastUtil.showToast(this, "内容不能为空");
        } else {
            PostDao dao = new PostDao();
            fillDraftPost();
            PostEntity post = draft.post;
            // Status 0 replaces the -1 or 2 set earlier; the row must be updated before publish,
            // which receives only postId.
            post.setStatus(0);
            dao.update(post);
            PostActions.publish(getApplicationContext(), postId);
            finish();
        }
    }

    /**
     * If the post has any content, popups a dialog asking user whether to
     * keep it as a draft. Otherwise the stored post and its images are discarded.
     *
     * @return True if the back press is intercepted; false otherwise.
     */
    private boolean handleBackPress() {
        // Returns false only after deleting the empty post, so the caller may finish right away.
        boolean intercept = false;
        if (!hasDraftContent()) {
            discardDraft();
        } else {
            intercept = true;
            showDraftDialog();
        }
        return intercept;
    }

    /**
     * Saves only when there is a title, content or images, but reschedules every time, so the
     * check repeats every 30 seconds while resumed.
     */
    private Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            if (hasDraftContent()) {
                saveDraft();
                ToastUtil.showToast(CommentPostActivity.this, "已自动保存至草稿箱");
            }
            handler.postDelayed(this, 30_000);
        }
    };

    /**
     * Writes the current screen state to the row as a draft without leaving the screen.
     */
    private void saveDraft() {
        fillDraftPost();
        PostEntity post = draft.post;
        post.setStatus(2); // Marks the post as a draft.
        PostDao dao = new PostDao();
        dao.update(post);
    }

    /**
     * Copies the draft fields into the row. Tags are flattened by buildTagString, mode is reset to
     * 0 and the user id is taken from the current user again. draft.images is not written here,
     * because image rows are kept in PostImageDao.
     */
    private void fillDraftPost() {
        PostEntity post = draft.post;
        post.setProjectId(draft.projectId);
        post.setProjectName(draft.projectName);
        post.setTitle(draft.title);
        post.setContent(draft.content);
        post.setTags(draft.buildTagString());
        post.setMode(0);
        post.setUserId("" + UserManager.getUser(getApplicationContext()).getUserId());
    }

    /**
     * Deletes the post row and every image row with the same postId.
     */
    private void discardDraft() {
        new PostDao().delete(postId);
        new PostImageDao().deleteByPostId(postId);
    }

    private void showDraftDialog() {
        // Built once and reused on later back presses.
        if (draftDialog == null) {
            draftDialog = new DraftDialog()
                    .setTitle("提示")
                    .setNotice("是否保存到草稿箱？")
                    .setNegativeText("放弃")
                    .setPositiveText("保存")
                    .setListener(new DraftDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            // If the login check fails, nothing is saved and the dialog stays
                            // open.
                            if (UserManager.checkLogin(CommentPostActivity.this)) {
                                saveDraft();
                                draftDialog.dismiss();
                                CommentPostActivity.this.finish();
                            }
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            // Discarding removes the stored post and its images before closing.
                            discardDraft();
                            draftDialog.dismiss();
                            CommentPostActivity.this.finish();
                        }
                    });
        }
        // The fragment tag is the dialog's simple class name.
        draftDialog.show(getFragmentManager(), draftDialog.getClass().getSimpleName());
    }

    private void showImageOptions() {
        // The emoji panel is closed so it does not sit under the picker.
        ButterKnife.apply(fvFace, ViewProperty.GONE);

        if (actionDialog == null) {
            // Created lazily once; if it is already showing, it is dismissed and shown again.
            actionDialog = new SelectDialog(this, pickerItems, com.dortavel.common.R.style.notitle_dialog);
            actionDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int position) {
                    switch (position) {
                        case 0:
                            // A capture would add one image, so it is refused at 9.
                            if (imageAdapter.getImageCount() >= 9) {
                                ToastUtil.showToast(CommentPostActivity.this, "最多9张图片");
                                return;
                            }
                            checkCameraPermission();
                            break;
                        case 1:
                            // The album gets the remaining capacity, for example 9 - 3 = 6 when
                            // three images are attached.
                            ToastUtil.startAlbum(CommentPostActivity.this, 8, 9 - imageAdapter.getImages().size(), postId);
                            break;

                        case 2:
                            actionDialog.dismiss();
                            break;
                    }
                    // Reached by positions 1 and 2 and by camera requests under the limit.
                    actionDialog.dismiss();
                }
            });
        } else if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        actionDialog.show();
    }

    private DataSetObserver imageObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // emptyDraft is true when the adapter has any item. unsubmittedDraft is true only when
            // there are items and none has a description; for example, two images with one
            // description keeps the tip hidden. With items, the grid replaces the camera button.
            boolean emptyDraft = imageAdapter.getCount() > 0;
            boolean unsubmittedDraft = false;
            if (emptyDraft) {
                unsubmittedDraft = true;
                for (PhotoEntity image : imageAdapter.getImages()) {
                    if (!StringUtils.isEmpty(image.getDescription())) {
                        unsubmittedDraft = false;
                        break;
                    }
                }
            }
            ButterKnife.apply(gvImages, emptyDraft ? ViewProperty.VISIBLE : ViewProperty.GONE);
            ButterKnife.apply(ivTakePhotos, emptyDraft ? ViewProperty.GONE : ViewProperty.VISIBLE);
            ButterKnife.apply(tvImgTip, unsubmittedDraft ? ViewProperty.VISIBLE : ViewProperty.GONE);
            // A fresh copy, so hasImages and hasDraftContent see the current images.
            draft.images = new ArrayList<>(imageAdapter.getImages());
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();

            // Invalidation hides the grid and the tip but leaves the camera button's visibility as
            // it was.
            ButterKnife.apply(Arrays.asList(gvImages, tvImgTip), ViewProperty.GONE);
        }
    };

    private void openProjectPicker() {
        ToastUtil.startProjectSelect(this, 26495);
    }

    private void openAtPicker() {
        // Re-reads the mentions from the current text first, so deleted markers free their slots
        // before the limit of 3 is checked.
        parseMentions();
        if (draft.atUsers != null && draft.atUsers.size() >= 3) {
            ToastUtil.showToast(getApplicationContext(), "最多同时@3个人");
            return;
        }
        ToastUtil.startAtUserSelect(this, 33406);
    }

    private void parseMentions() {
        // Replaces the list with the users whose markers are still in the content.
        List<Pair<Integer, String>> users = MentionParser.parseAtUsers(etContent.getText().toString());
        draft.atUsers.clear();
        draft.atUsers.addAll(users);
    }

    private void takePhoto() {
        // The file name comes from FileUtil.createFileName under dongdong/image in the root path;
        // request code 6 routes the result to onPhotoTaken.
        photoFile = new File(FileUtil.getRootPath() + "/dongdong/image/" + FileUtil.createFileName("p_", ".j"));
        CameraUtils.takePicture(this, photoFile, 6);
    }

    private void checkCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> params = new HashMap<>();
        params.put(permissions[0], 0);
        // When request returns false, the photo is taken at once; otherwise the outcome arrives in
        // onActivityResult with request code 100.
        if (!PermissionRequester.request(this, permissions, params, 100)) {
            takePhoto();
        }
    }

    private void toggleFace() {
        // Toggles the emoji panel and hides the keyboard in either case.
        ButterKnife.apply(fvFace, isFaceVisible() ? ViewProperty.GONE : ViewProperty.VISIBLE);
        hideKeyboard();
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            inputMethod.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputMethod.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isFaceVisible() {
        return fvFace.getVisibility() == View.VISIBLE;
    }

    private boolean hasDraftContent() {
        // True if any one of the title, content or images is present.
        return draft != null && (draft.hasTitle() || draft.hasContent() || draft.hasImages());
    }

    @OnTextChanged
    void onAfterTitleChanged(CharSequence s) {
        // Stored trimmed, so a title of only spaces counts as empty and hides the clear button.
        draft.title = s.toString().trim();
        ButterKnife.apply(ivClean, draft.title.isEmpty() ? ViewProperty.GONE : ViewProperty.VISIBLE);
    }

    @OnTextChanged
    void onAfterContentChanged(CharSequence s) {
        // Trimmed plain text, so hasContent rejects content made only of whitespace.
        draft.content = s.toString().trim();
    }

    @OnFocusChange
    void onFocusChanged(View v, boolean hasFocus) {
        // Focusing a bound view closes an open emoji panel so it and the keyboard do not both
        // show.
        if (hasFocus && isFaceVisible()) {
            ButterKnife.apply(fvFace, ViewProperty.GONE);
        }
    }

    @OnItemClick
    void onItemClickOnGvImages(int position) {
        List<PhotoEntity> images = ((PhotoGridAdapter) gvImages.getAdapter()).getImages();
        // A position past the last image is treated as the add cell: at 9 images it shows a toast,
        // otherwise the picker. Other positions open a preview by image id.
        if (position >= images.size()) {
            if (images.size() >= 9) {
                ToastUtil.showToast(CommentPostActivity.this, "最多可选9张图片");
            } else {
                showImageOptions();
            }
            return;
        }
        if (position < images.size()) {
            ToastUtil.startImagePreview(this, images.get(position).getId().intValue());
        }
    }

    @OnClick
    void onClickView(View v) {
        // The back icon follows the back key: it finishes only when handleBackPress did not show
        // the dialog. The tag picker receives the project id, 5 and the current tags; its result
        // returns under request code 31614.
        switch (v.getId()) {
            case R.id.iv_back:
                if (!handleBackPress()) {
                    finish();
                }
                break;
            case R.id.tv_action:
                submitPost();
                break;
            case R.id.tv_title:
                openProjectPicker();
                break;
            case R.id.et_title:
            case R.id.et_content:
                ButterKnife.apply(fvFace, ViewProperty.GONE);
                break;
            case R.id.iv_clean:
                etTitle.setText("");
                break;
            case R.id.llyt_tag:
                ToastUtil.startTagSelect(new TagPickerLauncher(this, 31614), draft.projectId, 5, draft.tags);
                break;
            case R.id.llyt_pic:
            case R.id.iv_take_photos:
                showImageOptions();
                break;
            case R.id.llyt_at:
                openAtPicker();
                break;
            case R.id.llyt_face:
                toggleFace();
                break;
            default:
                break;
        }
    }

    /**
     * Mutable copy of a post's editable fields, plus the row it came from in post.
     */
    private static class PostDraft {
        PostEntity post;
        String title;
        String content;
        String projectName;
        List<PhotoEntity> images;
        int projectId;
        int state;
        List<Pair<Integer, String>> atUsers;
        int kind;
        ArrayList<TagEntity> tags;

        boolean hasImages() {
            return images != null && images.size() > 0;
        }

        boolean hasTitle() {
            // Trims before checking, so whitespace alone does not count as a title.
            return title != null && title.trim().length() > 0;
        }

        boolean hasContent() {
            return content != null && content.trim().length() > 0;
        }

        // Joins the tags as "id|name" pairs separated by commas.
        String buildTagString() {
            // For example, tags (3, "a") and (7, "b") give "3|a,7|b"; null or empty tags give "".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; tags != null && i < tags.size(); ++i) {
                TagEntity t = tags.get(i);
                sb.append(t.TagId).append("|").append(t.TagName);
                // No comma is added after the entry whose index is the last one in the list.
                if (tags.indexOf(t) != tags.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
    }

}
