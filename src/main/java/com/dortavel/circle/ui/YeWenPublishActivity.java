/*
 * Screen for writing a question post: it loads the post row named by the launch intent, edits it
 * in memory and writes it back either as a draft or for publishing. Title and content edits update
 * a DraftState through text callbacks. Tags, location, an invited user and @-mentions come back
 * through onActivityResult and are merged into the same state. Photos are stored as rows keyed by
 * postId and shown by a grid adapter, whose observer switches the photo views. While the screen is
 * resumed, a handler saves the draft every 30 seconds, and leaving with unsaved input asks whether
 * to keep or drop it.
 */
package com.dortavel.circle.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.CircleApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.exception.ApiException;
import com.dortavel.circle.adapter.PhotoGridAdapter;
import com.dortavel.circle.adapter.QuestionSuggestAdapter;
import com.dortavel.circle.util.EmojiSpanHandler;
import com.dortavel.circle.util.MentionParser;
import com.dortavel.circle.util.PostActions;
import com.dortavel.circle.entity.SearchQuestionEntity;
import com.dortavel.circle.entity.SelectCommunityEntity;
import com.dortavel.circle.entity.TagEntity;
import com.dortavel.circle.entity.YeWenPostExInfo;
import com.dortavel.circle.fragment.DraftDialog;
import com.dortavel.circle.ui.launcher.TagPickerLauncher;
import com.dortavel.widget.circle.tagflow.FlowLayout;
import com.dortavel.widget.circle.tagflow.TagAdapter;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserManager;
import com.dortavel.util.ViewProperty;
import com.dortavel.dao.db.access.PostDao;
import com.dortavel.dao.db.access.PostImageDao;
import com.dortavel.dao.db.entity.PhotoEntity;
import com.dortavel.dao.db.entity.PostEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.nimim.common.text.emoji.EmojiProcessor;
import com.dortavel.nimim.common.text.emoji.handler.EmojiScaleHandler;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YeWenPublishActivity extends BaseActivity {
    /**
     * Order matters: positions 0, 1 and 2 are what both photo dialog listeners switch on (camera,
     * gallery, cancel).
     */
    private static final String[] photoOptions = new String[]{"拍照", "相册选择", "取消"};

    @BindView(R.id.llyt_pic)
    LinearLayout llytPic;
    @BindView(R.id.llyt_tag)
    LinearLayout llytTag;
    @BindView(R.id.llyt_location)
    LinearLayout llytLocation;
    @BindView(R.id.llyt_invite)
    LinearLayout llytInvite;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.actv_title)
    AutoCompleteTextView actvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_take_photos)
    ImageView ivTakePhotos;
    @BindView(R.id.gv_images)
    HeightBasedGridView gvImages;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.llyt_face)
    LinearLayout llytFace;
    @BindView(R.id.llyt_at)
    LinearLayout llytAt;
    @BindView(R.id.fv_face)
    EmoticonPickerView fvFace;
    @BindView(R.id.tv_invite_user_tip)
    TextView tvInviteNotice;
    @BindView(R.id.tv_invite_username)
    TextView tvInviteUsername;
    @BindView(R.id.tv_location_name)
    TextView tvLocation;
    @BindView(R.id.tv_location_tip)
    TextView tvLocationNotice;
    @BindView(R.id.tfly_tags)
    TagFlowLayout tflyTagflow;
    @BindView(R.id.tv_photo_tip)
    FontTextView tvImgTip;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_tag_tip)
    TextView tvTagTip;
    @BindString(R.string.permisssion_camera)
    String mCameraString;


    private DisplayMetrics displayMetrics;

    private String filterText;
    /**
     * Row id of the edited post in PostDao; photo rows are inserted and deleted under the same id.
     */
    private int postId;
    /**
     * Non-zero only when the intent carried a project; while non-zero, the location row refuses to
     * open the picker.
     */
    private int projectId;
    /**
     * Debounces title searches: each qualifying keystroke clears pending callbacks, so only the
     * last text typed within one second is searched.
     */
    private Handler filterHandler = new Handler();
    /**
     * Target file of the current camera capture; kept in the saved instance state so it survives
     * recreation while the camera app is in front.
     */
    private File cameraFile;
    private InputMethodManager inputMethodManager;
    private EmojiProcessor emojiHelper;
    private SelectDialog photoDialog;
    /**
     * In-memory copy of everything the user edits; written to draft.post only by
     * fillDraftFromInputs.
     */
    private DraftState draft = new DraftState();
    private Unbinder unbinder;
    /**
     * Drives the 30 second auto-save; stopAutoSave clears every callback on it.
     */
    private Handler autoSaveHandler = new Handler();
    private PhotoGridAdapter imageAdapter;
    private DraftDialog draftDialog;

    /**
     * One subscriber is shared by every title search and is cancelled in onDestroy.
     */
    private ApiSubscriber searchSubscriber = new ApiSubscriber(){

        private Gson gson = new Gson();
        // Gson needs a TypeToken here because the generic list type is erased at runtime.
        private Type responseType = new TypeToken<JsonResponse<List<SearchQuestionEntity>, Object>>(){}.getType();

        @Override
        public void onNext(String o) {
            parseResponse((String) o);
        }

        public void parseResponse(String response) {
            // Responses can arrive after the screen is gone; touching actvTitle then is skipped.
            if (NetworkUtils.isActivityDestroyed(YeWenPublishActivity.this)){
                return;
            }

            JsonResponse<List<SearchQuestionEntity>, Object> jsonResponse = gson.fromJson(response, responseType);
            // Only status 200 fills the dropdown; any other code shows the server's Message
            // instead.
            if (jsonResponse.StatsCode == 200) {
                QuestionSuggestAdapter adapter = (QuestionSuggestAdapter) actvTitle.getAdapter();
                // Clearing first and then setting the new list replaces the old suggestions
                // outright instead of merging them.
                adapter.setData(null);
                adapter.setData(jsonResponse.Data);
            } else {
                ToastUtil.showToast(getApplicationContext(), jsonResponse.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (NetworkUtils.isActivityDestroyed(YeWenPublishActivity.this)) {
                return;
            }

            // ApiException carries a server message; any other throwable is reported as a general
            // network error.
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                ToastUtil.showToast(getApplicationContext(), apiException.getMessage());
            } else {
                NetworkUtil.showNetworkError(getApplicationContext());
            }
        }

    };

    /**
     * Keeps the photo area in step with the adapter: grid versus camera icon, the bottom padding
     * of the content box, and the tip text.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            boolean nonEmpty = imageAdapter.getCount() > 0;

            updateContentPadding(nonEmpty);
            if (nonEmpty) {
                boolean uploadFailed = false;
                List<PhotoEntity> images = imageAdapter.getImages();
                for (PhotoEntity image : images) {
                    // The loop stops at the first image with a non-empty upload URL, so the flag
                    // ends true if any image has one.
                    if (StringUtils.isEmpty(image.getUploadUrl()) == false) {
                        uploadFailed = true;
                        break;
                    }
                }

                // After negation the tip shows only when no image has an upload URL; for example,
                // two images both with empty URLs give false, then true, so the tip is visible.
                uploadFailed = !uploadFailed;
                ButterKnife.apply(gvImages, nonEmpty ? ViewProperty.VISIBLE : ViewProperty.GONE);
                ButterKnife.apply(ivTakePhotos, nonEmpty ? ViewProperty.GONE : ViewProperty.VISIBLE);
                ButterKnife.apply(tvImgTip, uploadFailed ? ViewProperty.VISIBLE : ViewProperty.GONE);
            } else {
                ButterKnife.apply(gvImages, nonEmpty ? ViewProperty.VISIBLE : ViewProperty.GONE);
                ButterKnife.apply(ivTakePhotos, nonEmpty ? ViewProperty.GONE : ViewProperty.VISIBLE);
                ButterKnife.apply(tvImgTip, ViewProperty.GONE);
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            ButterKnife.apply(gvImages, ViewProperty.GONE);
            updateContentPadding(false);
            ButterKnife.apply(tvImgTip, ViewProperty.GONE);
        }
    };

    private Runnable autoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasUnsavedContent()) {
                saveDraft();
                ToastUtil.showToast(YeWenPublishActivity.this, "已自动保存至草稿箱");
            }

            // Reposts itself, so saving repeats every 30 seconds until onPause or discardDraft
            // clears the handler.
            autoSaveHandler.postDelayed(this, 30000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fully transparent decor background (alpha 0), so only the layout paints the window.
        getWindow().getDecorView().setBackgroundColor(0x00000000);
        setContentView(R.layout.activity_yewen_post);

        displayMetrics = getResources().getDisplayMetrics();
        // Restores the capture target saved by onSaveInstanceState, so onPhotoTaken can find the
        // file after recreation.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // init must run before onResume, which uses imageAdapter.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fires the observer on every return to the screen, so the photo views follow images
        // added while another screen was in front.
        imageAdapter.notifyDataSetChanged();
        // Paired with stopAutoSave in onPause, so at most one auto-save chain runs at a time.
        startAutoSave();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAutoSave();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the shared subscriber stops late search results from reaching the dropdown.
        searchSubscriber.cancel();
        if (this.imageAdapter != null) {
            this.imageAdapter.unregisterDataSetObserver(adapterObserver);
        }
        if (fvFace != null) {
            fvFace.release();
        }
        if (unbinder != null){
            unbinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, interceptBack shows the save dialog and consumes the key when there is input;
        // otherwise the normal back handling runs.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK
                ? interceptBack() || super.onKeyDown(keyCode, event)
                : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is handled whatever resultCode is; onPhotoTaken decides by whether the
        // file exists.
        if (requestCode == 6) {
            onPhotoTaken();
        } else if (requestCode == 25293 && data != null) {
            onCameraPermissionResult(data);
        } else if (requestCode == 31614 && resultCode == RESULT_OK) {
            onTagsResult(data);
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            onLocationResult(data);
        } else if (requestCode == 36992 && resultCode == RESULT_OK) {
            onInviteUserResult(data);
        } else if (requestCode == 33406 && resultCode == RESULT_OK) {
            onAtUserResult(data);
        } else if (requestCode == 100 && data != null && data.hasExtra("data")) {
            Bundle bundle = data.getBundleExtra("data");
            String[] permissions = bundle.getStringArray("permission");
            PermissionResult result = (PermissionResult) bundle.getSerializable("result");
            if (!(permissions == null || result == null) && permissions.length > 0 && permissions[0].equals("android.permission.CAMERA")) {
                // PERMISSION_GRANTED is 0, so a stored 0 launches the camera and anything else
                // shows the settings hint.
                if (((Integer) result.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                }
            }
        }
    }

    private void init() {
        // Views must be bound before anything below touches them.
        unbinder = ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(YeWenPublishActivity.INPUT_METHOD_SERVICE);
        // Built before bindInputViews, which runs the stored content through it to turn emoji and
        // mention tokens into spans.
        emojiHelper = new EmojiProcessor.Builder(getApplicationContext())
                .addHandler(new EmojiScaleHandler(0.6f))
                .addHandler(new EmojiSpanHandler())
                .build();
        ButterKnife.apply(tvTitle, ViewProperty.TEXT, "问问");
        ButterKnife.apply(tvAction, ViewProperty.TEXT, "发布");
        ButterKnife.apply(llytFace, ViewProperty.GONE);
        tvTitle.setCompoundDrawables(null, null, null, null);

        final Intent intent = getIntent();

        postId = intent.getIntExtra("postId", 0);
        // The post row must already exist; buildIntent inserts one when the draft had no id.
        PostEntity post = new PostDao().getPost(postId);
        draft.post = post;
        // An empty invite (null name, id 0); fillDraftFromInputs skips invite data while either
        // part is empty.
        draft.inviteUser = Pair.create(null, 0);
        // Mentions and tags are rebuilt from the stored content and tag string, so a reopened
        // draft starts with its earlier choices.
        draft.atUsers = MentionParser.parseAtUsers(post.getContent());
        draft.tags = MentionParser.parseTags(post.getTags());
        draft.title = post.getTitle();
        draft.content = post.getContent();

        projectId = intent.getIntExtra("projectId", 0);
        draft.community = new SelectCommunityEntity();
        // With no project in the intent, the community stays an empty entity until the location
        // picker returns one.
        if (projectId != 0) {
            draft.community.ProjectId = projectId;
            draft.community.ProjectName = intent.getStringExtra("projectName");
        }
        bindInputViews();
        // The tag adapter holds draft.tags itself, so tag changes must mutate that list in place
        // (as onTagsResult does) for the flow layout to see them.
        tflyTagflow.setAdapter(new TagAdapter<TagEntity>(draft.tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity tagEntity) {
                TextView tagView = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_tag, parent, false);
                ButterKnife.apply(tagView, ViewProperty.TEXT, tagEntity.TagName);
                return tagView;
            }
        });
        refreshTagViews();
        initTitleDropdown();
        initContentHint();
        initEmojiPicker();
        // Photos for this postId, capped at 9; the observer is registered before setAdapter so the
        // first change already updates the views.
        imageAdapter = new PhotoGridAdapter(getApplicationContext(), postId, 9);
        imageAdapter.registerDataSetObserver(adapterObserver);
        gvImages.setAdapter(imageAdapter);
    }

    private void bindInputViews() {
        ButterKnife.apply(actvTitle, ViewProperty.TEXT, draft.title);
        ButterKnife.apply(etContent, ViewProperty.TEXT, emojiHelper.parse(draft.content));
        ButterKnife.apply(tvLocation, ViewProperty.TEXT, draft.community.ProjectName);
    }

    private void refreshTagViews() {
        // Exactly one of the tip and the tag flow is visible: the tip while no tags are chosen.
        ButterKnife.apply(tvTagTip, draft.tags.isEmpty() ? ViewProperty.VISIBLE : ViewProperty.GONE);
        ButterKnife.apply(tflyTagflow, draft.tags.isEmpty() ? ViewProperty.GONE : ViewProperty.VISIBLE);
        // The adapter wraps draft.tags, so notifying is enough to redraw after the list was
        // changed in place.
        tflyTagflow.getAdapter().notifyDataChanged();
    }

    @OnClick
    void onClickView(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.iv_back:
                if (interceptBack() == false) {
                    finish();
                }
                break;
            case R.id.llyt_tag:
                // The picker gets a copy of the current tags, so changes only apply when they come
                // back under request code 31614.
                TagPickerLauncher launcher = new TagPickerLauncher(this, 31614);
                ToastUtil.selectTags(launcher, 1, new ArrayList<TagEntity>(draft.tags));
                break;
            case R.id.llyt_location:
                // isProjectLocked is false when a project came with the intent; that project is
                // then kept and the picker never opens.
                if (isProjectLocked() == false) {
                    ToastUtil.showToast(getApplicationContext(), "默认当前位置不可修改");
                } else {
                    openLocationPicker();
                }
                break;
            case R.id.llyt_invite:
                openInvitePicker();
                break;
            case R.id.tv_action:
                // Publishing requires a logged-in user; checkLogin decides and nothing happens
                // otherwise.
                if (UserManager.checkLogin(this)) {
                    publish();
                }
                break;
            case R.id.llyt_face:
                onFaceClicked(clickedView);
                break;
            case R.id.llyt_at:
                openAtPicker();
                break;
            case R.id.et_content:
            case R.id.actv_title:
                // Tapping either text field hides the emoji picker so it does not sit under the
                // keyboard.
                hideFacePicker();
                break;
            case R.id.llyt_pic:
            case R.id.iv_take_photos:
                showPhotoPickerDialog();
                break;
            case R.id.iv_clean:
                ButterKnife.apply(actvTitle, ViewProperty.TEXT, "");
                break;
            default:
        }
    }

    /**
     * Any focus gain on a bound view closes a visible emoji picker.
     */
    @OnFocusChange
    void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && fvFace.getVisibility() == View.VISIBLE) {
            ButterKnife.apply(fvFace, ViewProperty.GONE);
        }
    }

    @OnItemClick
    void onItemClickOnGvImages(int position) {
        PhotoGridAdapter adapter = (PhotoGridAdapter) gvImages.getAdapter();
        List<PhotoEntity> images = adapter.getImages();

        // Positions at or beyond the image count are not images; they open the add-photo dialog
        // unless 9 images already exist.
        if (position >= images.size()) {
            if (images.size() >= 9) {
                ToastUtil.showToast(this, "最多可选9张图片");
            } else {
                showPhotoOptionsDialog();
            }
        } else if (position < images.size()) {
            // Real images open the preview by their row id.
            ToastUtil.openImagePreview(this, images.get(position).getId().intValue());
        }
    }

    @OnTextChanged
    void onBeforeTitleChanged(CharSequence seq) {
        // Records the text only while the dropdown is writing a chosen suggestion in; the item
        // click handler later writes this text back.
        if (actvTitle.isPerformingCompletion()) {
            filterText = seq.toString();
        }
    }

    @OnTextChanged
    void onAfterTitleChanged(CharSequence seq) {
        ivClean.setVisibility(seq.length() > 0 ? View.VISIBLE : View.GONE);
        // Keeps draft.title equal to the field on every change, which hasUnsavedContent and
        // publish rely on.
        draft.title = seq.toString();

        // Searches only once the text reaches the field's filter threshold, and then only the last
        // text after a one second pause.
        if (actvTitle.enoughToFilter()) {
            final String text = seq.toString();
            filterHandler.removeCallbacksAndMessages(null);
            filterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchQuestions(text);
                }
            }, 1000);
        }
    }

    @OnTextChanged
    void onAfterContentChanged(CharSequence seq) {
        draft.content = seq.toString();
    }

    private void showPhotoOptionsDialog() {
        ButterKnife.apply(fvFace, ViewProperty.GONE);

        // The dialog is built once and reused, so the listener installed here only exists if this
        // method created it first; showPhotoPickerDialog installs an identical one.
        if (photoDialog == null) {
            photoDialog = new SelectDialog(this, photoOptions, com.dortavel.common.R.style.notitle_dialog);
            photoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int position) {
                    switch (position) {
                        case 0:
                            int imageCount = imageAdapter.getImageCount();
                            // At 9 images the return skips the final dismiss, so the dialog stays
                            // open after the toast.
                            if (imageCount >= 9) {
                                ToastUtil.showToast(YeWenPublishActivity.this, "最多9张图片");
                                return;
                            }
                            requestCameraPermission();
                            break;
                        case 1:
                            // Remaining slots: with 3 images already, 9 - 3 = 6 may still be
                            // picked.
                            int needCount = 9 - imageAdapter.getImages().size();
                            ToastUtil.selectPhotos(YeWenPublishActivity.this, 8, needCount, postId);
                            break;
                        case 2:
                            photoDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                    photoDialog.dismiss();
                }
            });
        } else if (photoDialog.isShowing()) {
            // A dialog already on screen is dismissed and shown again instead of stacking a second
            // show.
            photoDialog.dismiss();
        }

        photoDialog.show();
    }

    private void hideFacePicker() {
        fvFace.setVisibility(View.GONE);
    }

    private void openAtPicker() {
        // Counts mentions from the current text, so mentions the user deleted by hand no longer
        // count toward the limit of 3.
        collectAtUsers();

        if (draft.atUsers != null && draft.atUsers.size() >= 3) {
            ToastUtil.showToast(getApplicationContext(), "最多同时@3个人");
        } else {
            ToastUtil.selectUser(this, 33406);
        }
    }

    private void collectAtUsers() {
        List<Pair<Integer, String>> atUsers =
                MentionParser.parseAtUsers(etContent.getText().toString());
        // Cleared and refilled in place rather than replaced, so every holder of draft.atUsers
        // sees the same list.
        draft.atUsers.clear();
        draft.atUsers.addAll(atUsers);
    }

    private void onFaceClicked(View view) {
        toggleFacePicker(view);
    }

    private void toggleFacePicker(View view) {
        if (fvFace.getVisibility() != View.VISIBLE) {
            // Opening the picker hides the keyboard first; closing it forces the keyboard back
            // onto the content field, so one of the two stays up.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            fvFace.setVisibility(View.VISIBLE);
        } else {
            fvFace.setVisibility(View.GONE);
            inputMethodManager.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
        }
    }

    private void showPhotoPickerDialog() {
        if (fvFace != null) {
            fvFace.setVisibility(View.GONE);
        }
        if (photoDialog == null) {
            photoDialog = new SelectDialog(this, photoOptions, com.dortavel.common.R.style.notitle_dialog);
            photoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int position) {
                    switch (position) {
                        case 0:
                            int imageCount = imageAdapter.getImageCount();
                            if (imageCount >= 9) {
                                ToastUtil.showToast(YeWenPublishActivity.this, "最多9张图片");
                                return;
                            }
                            requestCameraPermission();
                            break;
                        case 1:
                            int needCount = 9 - imageAdapter.getImages().size();
                            ToastUtil.selectPhotos(YeWenPublishActivity.this, 8, needCount, postId);
                            break;
                        case 2:
                            photoDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                    photoDialog.dismiss();
                }
            });
        } else if (photoDialog.isShowing() == true) {
            photoDialog.dismiss();
        }
        photoDialog.show();
    }

    private void launchCamera() {
        // The path is stored in cameraFile before capture so onPhotoTaken (request code 6) can
        // find the file later.
        cameraFile = new File(FileUtil.getRootPath() + "/dongdong/image/" + FileUtil.createFileName("p_", ".j"));
        CameraUtils.takePhoto(this, cameraFile, 6);
    }

    private void requestCameraPermission() {
        String[] permissions = {"android.permission.CAMERA"};
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(permissions[0], 0);
        // A false return launches the camera at once; otherwise the answer arrives in
        // onActivityResult under request code 100.
        if (!PermissionRequester.request(this, permissions, map, 100)) {
            launchCamera();
        }
    }

    private void showSaveDraftDialog() {
        // Built once and reused; the listener refers to draftDialog, which is assigned before the
        // dialog can be clicked.
        if (draftDialog == null) {
            draftDialog = new DraftDialog().setTitle("提示").setNotice("是否保存到草稿箱？")
                    .setNegativeText("放弃").setPositiveText("保存")
                    .setListener(new DraftDialog.DialogClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    // Saving needs a logged-in user; without one the dialog stays open and the
                    // screen does not finish.
                    if (UserManager.checkLogin(YeWenPublishActivity.this)) {
                        saveDraft();
                        draftDialog.dismiss();
                        finish();
                    }
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    // Dropping deletes the post row and its photo rows before finishing.
                    discardDraft();
                    draftDialog.dismiss();
                    finish();
                }
            });
        }
        draftDialog.show(getFragmentManager(), draftDialog.getClass().getSimpleName());
    }

    private void openLocationPicker() {
        YeWenPublishLocationActivity.start(this, null);
    }

    private boolean isProjectLocked() {
        // True exactly when the intent carried no project (projectId 0), which is the case where
        // the location picker may be opened.
        return projectId == 0;
    }

    private void openInvitePicker() {
        ToastUtil.selectUser(this, 36992);
    }

    private void publish() {
        // Checks run in order: a title is required, then content or at least one image; a post
        // with only images passes.
        if (StringUtils.isEmpty(draft.title)) {
            ToastUtil.showToast(getApplicationContext(), "标题不能为空");
        } else if (StringUtils.isEmpty(draft.content) && imageAdapter.getImages().isEmpty()) {
            ToastUtil.showToast(getApplicationContext(), "内容不能为空");
        } else {
            PostDao dao = new PostDao();

            // Copies the in-memory edits into the row before setting status 0 and writing it back.
            fillDraftFromInputs();
            PostEntity post = draft.post;
            post.setStatus(0);

            dao.update(post);
            // The publish work is handed the postId only; it reads the row written just above.
            PostActions.startPublish(getApplicationContext(), postId);
            finish();
        }
    }

    private boolean interceptBack() {
        boolean intercepted = false;
        // Returns true only when the save dialog was shown, which tells onKeyDown and the back
        // button to stay on the screen.
        if (hasUnsavedContent()) {
            showSaveDraftDialog();
            intercepted = true;
        }
        return intercepted;
    }

    private boolean hasUnsavedContent() {
        // Any of title, content or at least one photo counts as unsaved input.
        return !StringUtils.isEmpty(draft.title)
                || !StringUtils.isEmpty(draft.content)
                || !imageAdapter.getImages().isEmpty();
    }

    private void onPhotoTaken() {
        // Only a file that exists at the capture path becomes a local photo row for this post;
        // cameraFile is cleared either way so a later result cannot reuse it.
        if (cameraFile.exists()) {
            PostImageDao dao = new PostImageDao();
            PhotoEntity entity = new PhotoEntity();
            entity.setFilePath(cameraFile.getAbsolutePath());
            entity.setIsLocal("true");
            entity.setThumbPath(cameraFile.getAbsolutePath());
            entity.setPostId((long) postId);
            dao.insert(entity);
            // The adapter notification runs the observer, which shows the grid once the first
            // photo is added.
            imageAdapter.notifyDataSetChanged();
        }
        cameraFile = null;
    }

    private void onCameraPermissionResult(Intent data) {
        Bundle bundle = data.getBundleExtra("data");
        PermissionResult result = (PermissionResult) bundle.getSerializable("result");
        if (result != null) {
            Object object = result.getResults().get("android.permission.CAMERA");
            // equals(0) compares against a boxed Integer, so the map value must be an Integer 0
            // for the camera to start.
            if (object != null && object.equals(0)) {
                launchCamera();
            } else {
                ToastUtil.showToast(this, mCameraString);
            }
        }
    }

    private void onTagsResult(Intent data) {
        if (data != null) {
            ArrayList<TagEntity> tags =
                    data.getParcelableArrayListExtra("result");
            // A result without a tag list leaves the current tags untouched.
            if (tags != null) {
                draft.tags.clear();
                draft.tags.addAll(tags);
                refreshTagViews();
            }
        }
    }

    private void onLocationResult(Intent data) {
        if (data != null) {
            SelectCommunityEntity community =
                    data.getParcelableExtra("result");
            draft.community = community;
            ButterKnife.apply(tvLocation, ViewProperty.TEXT, community.ProjectName);
            draft.community.ProjectId = community.ProjectId;
            draft.community.ProjectName = community.ProjectName;
            draft.community.ProjectAddress = community.ProjectAddress;
        }
    }

    private void onInviteUserResult(Intent data) {
        if (data != null) {
            // -1 is the default when UserId is missing, so such results are ignored.
            int userId = data.getIntExtra("UserId", -1);
            if (userId != -1) {
                String userName = data.getStringExtra("UserName");
                // Stored as (name, id); fillDraftFromInputs writes both only when the name is
                // non-empty and the id is non-zero.
                draft.inviteUser = Pair.create(userName, userId);
                ButterKnife.apply(tvInviteUsername, ViewProperty.TEXT, userName);
            }
        }
    }

    private void onAtUserResult(Intent data) {
        if (data != null) {
            int userId = data.getIntExtra("UserId", -1);
            if (userId != -1) {
                String userName = data.getStringExtra("UserName");
                List<Pair<Integer, String>> atUsers = draft.atUsers;
                // Pair equality compares both parts, so the same id and name is never mentioned
                // twice.
                Pair<Integer, String> pair = Pair.create(userId, userName);
                if (atUsers.contains(pair) == false) {
                    atUsers.add(pair);
                    // getSelectionStart returns -1 when there is no selection; clamping to 0 then
                    // inserts at the start.
                    int cursor = Math.max(etContent.getSelectionStart(), 0);
                    // For example, user id 42 gives "[at:42,<name>]", which emojiHelper turns into
                    // a span at the cursor.
                    String m = String.format("[at:%s,%s]", userId, userName);
                    etContent.getEditableText().insert(cursor, emojiHelper.parse(m));
                }
            }
        }
    }

    private void initTitleDropdown() {
        // 261dp becomes pixels for this screen; at density 3.0 that is 783 px.
        int dpWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 261, displayMetrics));
        int dropDownOffset = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics));
        int leftOffset = displayMetrics.widthPixels;

        actvTitle.setDropDownWidth(dpWidth);
        actvTitle.setDropDownVerticalOffset(dropDownOffset);
        // Shifts the dropdown by screen width minus its width; on a 1080 px screen at density 3.0
        // that is 1080 - 783 = 297 px.
        actvTitle.setDropDownHorizontalOffset(leftOffset - dpWidth);

        Resources resources = getResources();
        Drawable dropDownBg = resources.getDrawable(R.drawable.bg_drop_down_ye_wen);
        actvTitle.setDropDownBackgroundDrawable(dropDownBg);

        // The span runs from the first space to the end, so only the first two characters keep the
        // field's text size and the rest is drawn at 12sp.
        SpannableString hint = createSizedSpan(
                "问题  写下你的问题以问号结尾  (限24个字符)", "问题  写下你的问题以问号结尾  (限24个字符)".indexOf(" "),
                "问题  写下你的问题以问号结尾  (限24个字符)".length(), 12);
        actvTitle.setHint(hint);
        actvTitle.setAdapter(new QuestionSuggestAdapter());
        actvTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                SearchQuestionEntity value = (SearchQuestionEntity)
                        actvTitle.getAdapter().getItem(pos);
                // Writes back the text recorded during completion and puts the cursor at its end
                // before opening the chosen question.
                actvTitle.setText(filterText);
                actvTitle.setSelection(filterText.length());
                ToastUtil.openQuestionDetail(YeWenPublishActivity.this,
                        value.Id, value.ProjectId);
            }
        });
    }

    private void initContentHint() {
        etContent.setHint("请详细描述你的问题");
    }

    private void initEmojiPicker() {
        fvFace.setWithSticker(true);
        fvFace.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(String emojiName) {
                // "/DEL" is a delete key in the picker, passed on as a DEL key press so the field
                // removes one character or span as a keyboard would.
                if (emojiName.equals("/DEL")) {
                    KeyEvent del_event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etContent.onKeyDown(KeyEvent.KEYCODE_DEL, del_event);
                } else {
                    // Other names go through emojiHelper so they become image spans, inserted at
                    // the cursor (or at 0 when there is none).
                    SpannableStringBuilder text = emojiHelper.parse(emojiName);
                    int cursor = Math.max(etContent.getSelectionStart(), 0);
                    etContent.getEditableText().insert(cursor, text);
                }
            }

            @Override
            public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
                // Stickers are inserted by parsing their bitmap path, the same way emoji names
                // are.
                SpannableStringBuilder text = emojiHelper.parse(stickerBitmapPath);
                int cursor = Math.max(etContent.getSelectionStart(), 0);
                etContent.getEditableText().insert(cursor, text);
            }
        });
    }

    private SpannableString createSizedSpan(String text, int start, int end, int fontSp) {
        // Converts sp to pixels for this screen; 12sp at a scaled density of 3.0 is 36 px.
        int fontPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, fontSp, displayMetrics));
        SpannableString spannableString = new SpannableString(text);
        // INCLUSIVE_INCLUSIVE means text inserted at either edge of the range also takes the size.
        spannableString.setSpan(new AbsoluteSizeSpan(fontPx),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void searchQuestions(String keywords) {
        CircleApi.searchQuestion(keywords, searchSubscriber);
    }

    private void startAutoSave() {
        autoSaveHandler.postDelayed(autoSaveRunnable, 30000);/*30 seconds*/
    }

    private void stopAutoSave() {
        autoSaveHandler.removeCallbacksAndMessages(null);
    }

    private void updateContentPadding(boolean floatPhotos) {
        // Top, left and right padding are kept as they are; only the bottom changes.
        int top = etContent.getPaddingTop();
        int left = etContent.getPaddingLeft();
        int right = etContent.getPaddingRight();
        // With photos present the bottom padding is 0; without them it is 30dp, converted to
        // pixels by DensityUtils.
        if (floatPhotos) {
            etContent.setPadding(left, top, right, 0);
        } else {
            int bottom = DensityUtils.dip2px(this, 30);
            etContent.setPadding(left, top, right, bottom);
        }
    }

    private void saveDraft() {
        // Same copy as in publish, but status 2 marks the row as a draft.
        fillDraftFromInputs();
        draft.post.setStatus(2);
        new PostDao().update(draft.post);

    }

    private void fillDraftFromInputs() {
        // The title and content written here are the latest text, because the text callbacks
        // update draft on every change.
        draft.post.setTitle(draft.title);
        draft.post.setProjectId(draft.community.ProjectId);
        draft.post.setProjectName(draft.community.ProjectName);
        draft.post.setContent(draft.content);
        draft.post.setTags(joinTagIds(draft.tags));

        YeWenPostExInfo subInfo = new YeWenPostExInfo();
        String username = draft.inviteUser.first;
        Integer userid = draft.inviteUser.second;
        // The invite is saved only when both name and id are set; the initial (null, 0) pair adds
        // nothing.
        if (StringUtils.isEmpty(username) == false && userid != 0) {
            subInfo.InviteUserId = userid;
            subInfo.InviteUserName = username;
        }

        if (draft.community != null) {
            subInfo.Lat = draft.community.Lat;
            subInfo.Lng = draft.community.Lng;
        } else {
            draft.post.setProjectId(0);
            draft.post.setProjectName("");
            subInfo.Lat = 0;
            subInfo.Lng = 0;
        }

        // Type 7 and the current user id are set on every save and publish, the same type
        // buildIntent gives new rows.
        draft.post.setType(7);
        draft.post.setUserId("" + UserManager.getUser(getApplicationContext()).getUserId());
        draft.post.setExInfo(YeWenPostExInfo.saveToJsonString(subInfo));
    }

    private void discardDraft() {
        // Auto-save is stopped first so no scheduled save runs against the post after it is
        // deleted.
        stopAutoSave();
        new PostDao().delete(postId);
        new PostImageDao().deleteByPostId(postId);
    }

    private static String joinTagIds(List<TagEntity> tags) {
        StringBuilder buffer = new StringBuilder();
        // A null list yields an empty string; the null check is repeated on every pass.
        for (int i = 0; tags != null && i < tags.size(); ++i) {
            TagEntity tag = tags.get(i);
            // Each tag is written as "id|name", and commas separate them: tags (3, A) and (5, B)
            // give "3|A,5|B".
            buffer.append(tag.TagId).append("|").append(tag.TagName);
            if (tags.indexOf(tag) != tags.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Holds the edits between the UI and the database row: post is the row that gets written; the
     * other fields are copied into it by fillDraftFromInputs.
     */
    private static final class DraftState {
        PostEntity post;
        String title;
        String content;
        Pair<String, Integer> inviteUser;
        List<Pair<Integer, String>> atUsers;
        List<TagEntity> tags;
        SelectCommunityEntity community;
    }

    /**
     * Returns null when the user is not logged in, when the insert returns -1, or when the insert
     * throws, so callers must check for null before starting the activity. A draft with an id is
     * opened as it is; one without an id is first inserted with status -1, type 7 and the current
     * user id, and its new row id is passed as postId.
     */
    public static Intent buildIntent(Context context, PostEntity draft, String projectName, int projectId) {
        if (UserManager.checkLogin(context) == false) {
            return null;
        } else {
            Intent intent = new Intent(context, YeWenPublishActivity.class);
            intent.putExtra("projectName", projectName);
            intent.putExtra("projectId", projectId);
            if (draft.getId() != null) {
                intent.putExtra("postId", draft.getId().intValue());
            } else {
                try {
                    PostDao postDao = new PostDao();
                    String userId = "" + UserManager.getUser(context).getUserId();

                    draft.setStatus(-1);
                    draft.setType(7);
                    draft.setUserId(userId);

                    // The long row id is cast to int to match the postId extra read in init.
                    int id = (int) postDao.insert(draft);
                    if (id == -1) {
                        ToastUtil.showToast(context, "发布问问失败");
                        intent = null;/*cancel opening the publish activity*/
                    } else {
                        intent.putExtra("postId", id);
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    intent = null;
                }
            }

            return intent;
        }
    }
}
