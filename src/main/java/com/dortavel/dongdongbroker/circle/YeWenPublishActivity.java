/*
 * Lets the user compose a question post with a title, detail text, one tag, a location, an invited
 * friend, @mentions and up to nine images, all backed by a post row that is looked up by the id in
 * the launching intent. Edits flow into the PostStruct holder through text-change callbacks and
 * activity results. refreshPost copies that holder onto the PostRecord, and publishing, saving a
 * draft and the 30-second autosave all go through it before the record is handed to
 * PostQuery.remove. Images are stored as SettingRecord rows through PostImageService with the post
 * id in updatedAt, and SelectImageAdapter, built with the same id, drives the grid through a
 * DataSetObserver. For a new post, the static getIntent must run first so that a row and its id
 * exist. Title edits trigger a debounced question search whose results fill the title's dropdown.
 */
package com.dortavel.dongdongbroker.circle;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.dortavel.api.QuestionApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.circle.util.AtMentionRenderer;
import com.dortavel.circle.util.MentionParser;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.promoter.APAForResultPromoter;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.SearchQuestionEntity;
import com.dortavel.entity.circle.SelectCommunityEntity;
import com.dortavel.entity.circle.TagEntity;
import com.dortavel.entity.circle.YeWenPostExInfo;
import com.dortavel.exception.ApiException;
import com.dortavel.fragment.circle.DraftDialog;
import com.dortavel.module.circle.SearchQuestionAdapter;
import com.dortavel.module.circle.SelectImageAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.ImageSpanInterceptor;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.ButterKnifeActions;
import com.dortavel.util.CameraUtil;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.circle.tagflow.FlowLayout;
import com.dortavel.widget.circle.tagflow.TagAdapter;
import com.dortavel.widget.circle.tagflow.TagFlowLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity keeps one editable post in mPostStruct. The auto-search handler and the autosave
 * handler post work to the main thread, and both are cleared or cancelled as the lifecycle
 * changes.
 */
public class YeWenPublishActivity extends BaseActivity {

    // 问题标题 Hint
    private static final String TITLE_STRING = "问题  写下你的问题以问号结尾  (限24个字符)";
    // 问题详情 Hint
    private static final String CONTENT_STRING = "请详细描述你的问题";
    // 问题Hint 中需要缩小的字符大小
    private static final int STRING_SIZE_TITLE_SMALL = 12;

    // 最多可选标签
    private static final int MAX_TAG_SELECT = 1;
    /**
     * onClickAtUser stops opening the user search once the mention list parsed from the detail
     * text reaches this size.
     */
    private static final int MAX_AT_COUNT = 3;
    /**
     * Caps the image count in the grid click handler and in the photo dialog. The album picker
     * gets the remaining slots: with 4 images it is allowed 9 - 4 = 5 more.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    /**
     * Bottom padding in dp that fineTuneContentView gives the detail box when there are no images.
     * DensityUtil converts it to pixels.
     */
    private static final int ET_CONTENT_PADDING_BOTTOM = 30;

    @BindView(R.id.iv_back) ImageView ivBack;

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_action) TextView tvAction;

    @BindView(R.id.llyt_invite) LinearLayout llytInvite;
    @BindView(R.id.tv_invite_username) TextView tvInviteUsername;
    @BindView(R.id.tv_invite_notice) TextView tvInviteNotice;

    @BindView(R.id.llyt_location) LinearLayout llytLocation;
    @BindView(R.id.tv_location) TextView tvLocation;
    @BindView(R.id.tv_location_notice) TextView tvLocationNotice;

    @BindView(R.id.actv_title) AutoCompleteTextView actvTitle;
    @BindView(R.id.et_content) EditText etContent;

    @BindView(R.id.iv_clean) ImageView ivClean;

    @BindView(R.id.tv_tag_tip) TextView tvTagTip;
    @BindView(R.id.tfly_tagflow) TagFlowLayout tflyTagflow;

    @BindView(R.id.textView) TextView textView;

    @BindView(R.id.fv_face) EmoticonPickerView fvFace;

    @BindView(R.id.iv_take_photos) ImageView ivTakePhotos;
    @BindView(R.id.tv_image_tip) FontTextView tvImgTip;
    @BindView(R.id.gv_images) HeightBasedGridView gvImages;

    @BindView(R.id.llyt_tag) LinearLayout llytTag;
    @BindView(R.id.llyt_pic) LinearLayout llytPic;
    @BindView(R.id.llyt_face) LinearLayout llytFace;
    @BindView(R.id.llyt_at) LinearLayout llytAt;

    // 自动完成下拉列表顶部纵向偏移量
    private static final int DROP_DOWN_VERTICAL_OFFSET = 16;
    // 下拉列表布局的宽度
    private static final int DROP_DOWN_WINDOW_WIDTH = 261;

    private static final String TAG = "YeWenPublishActivity";

    // 自动完成延迟
    public static final int AUTO_COMPLETE_DELAY = 1000; //毫秒

    // 页面参数
    public static final String KEY_POST_ID = "postId";
    public static final String KEY_PROJECT_NAME = "projectName";
    public static final String KEY_PROJECT_ID = "projectId";
    /**
     * A nonzero value fixes the location to the project passed in, so canChangeLocation returns
     * false and the location row only shows a toast.
     */
    private int mArgProjectId;

    /**
     * Default for the post id extra when it is absent.
     */
    public static final int INVALID_ID = 0;

    /**
     * Holds at most one pending title search, because each title change removes every earlier
     * callback before posting a new one.
     */
    private Handler mAutoSearchHandler = new Handler();
    /**
     * Set in onCreate before init, so the dropdown sizing and the hint span can convert dp and sp
     * values to pixels.
     */
    private DisplayMetrics mDm = null;
    // 工具对象
    private Unbinder mUnbinder;
    private InputMethodManager mInputMethodManager;
    /**
     * Camera output file. Its path is saved under "cameraFile" across recreation so the photo
     * result can still find it, and it is reset to null once handleTakePhoto has run.
     */
    private File mTempPhotoFile;
    @BindString(R.string.request_photo_fail)
    String mCameraString;
    /**
     * Created lazily by whichever of doTakePhotos or onClickTakePhoto runs first. The item
     * listener is attached only at creation, and later calls reuse the same dialog.
     */
    SelectDialog mPhotoDialog;
    private static final String[] TAKE_PHOTO_LIST = new String[]{"拍照", "相册选择", "取消"};

    /**
     * Request codes for the tag picker, the invite search, the @ search and the camera permission
     * result. Each one selects a branch in onActivityResult.
     */
    private static final int CODE_REQUEST_TAG = 31614;
    private static final int CODE_REQUEST_FRIEND = 36992;
    private static final int CODE_REQUEST_AT = 33406;
    private static final int CODE_REQUEST_CAMERA = 25293;

    // 传入界面的帖子
    int mPostId;
    // 帖子结构
    private PostStruct mPostStruct = new PostStruct();
    /**
     * In-memory copy of the editable fields. atList pairs are (user id, name), while inviteUser is
     * ordered (name, id). refreshPost writes these fields back onto post.
     */
    private static final class PostStruct {
        PostRecord post;
        String subject;   //标题
        List<Pair<Integer, String>> atList;
        List<TagEntity> tagList;
        String detail;
        SelectCommunityEntity locationEntity;
        List<SettingRecord> imageList;
        Pair<String, Integer> inviteUser;
    }

    // 草稿箱刷新的时间
    Handler mAutoSaveHandler = new Handler();
    // 草稿箱刷新时间：30秒
    private static final long AUTO_SAVE_DELAY = 30 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_yewen_post);
        mDm = getResources().getDisplayMetrics();
        // Restores the camera target path saved by onSaveInstanceState, so a photo taken while the
        // process was recreated still reaches handleTakePhoto.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            mTempPhotoFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // Runs after mDm is set, because initAutoCompleteTextView reads it.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 更新图片列表字段，重新设置可见性
        mImageAdapter.notifyDataSetChanged();
        // Paired with stopAutoSave in onPause, so the 30-second timer runs only while the screen
        // is in the foreground.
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
        if (mTempPhotoFile != null) {
            outState.putString("cameraFile", mTempPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the search observer so that no late response touches the released views.
        mSearchQuestionListener.cancel();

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
        // The back key is consumed when onClickBack shows the draft dialog. Otherwise the default
        // handling closes the screen.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return onClickBack() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the code tryTakePhoto passes to CameraUtil.takePhoto. The result code is not
        // checked, so a cancelled capture is filtered later by handleTakePhoto's file-exists test.
        if (requestCode == 6) {
            handleTakePhoto();
        } else if (requestCode == CODE_REQUEST_CAMERA && data != null) {
            handlePermissionRequest(data);
        } else if (requestCode == CODE_REQUEST_TAG && resultCode == RESULT_OK) {
            handleTagSelect(data);
        } else if (requestCode == 300 && resultCode == RESULT_OK) {
            handleLocation(data);
        } else if (requestCode == CODE_REQUEST_FRIEND && resultCode == RESULT_OK) {
            handleInviteFriend(data);
        } else if (requestCode == CODE_REQUEST_AT && resultCode == RESULT_OK) {
            handleAt(data);
        } else if (requestCode == 100) {
            if (data == null || !data.hasExtra("data"))
                return;

            Bundle dataBundle = data.getBundleExtra("data");
            String[] permissions = dataBundle.getStringArray("permission");
            PermissionResult permResult = (PermissionResult) dataBundle.getSerializable("result");
            if (permissions != null && permResult != null && permissions.length > 0
                    && permissions[0].equals(Manifest.permission.CAMERA)) {
                if (((Integer) permResult.getResults().get(permissions[0])).intValue() == 0) {
                    tryTakePhoto();
                } else
                    ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
            }
        }
    }

    private void init() {
        // Must come first, because every later step uses the bound views.
        mUnbinder = ButterKnife.bind(this);
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Built before resumeDataToUi, which runs the saved detail text through it. Both
        // interceptors turn image and @ markup into spans, and the image spans are scaled by 0.6.
        mRichTextHelper = new TextProcessor.Builder(getApplicationContext())
                .addInterceptor(new ImageSpanInterceptor(0.6f))
                .addInterceptor(new AtMentionRenderer())
                .build();

        ButterKnife.apply(tvTitle, ButterKnifeActions.textSetter, "问问");
        ButterKnife.apply(tvAction, ButterKnifeActions.textSetter, "发布");

        // 默认Emoji表情隐藏
        ButterKnife.apply(llytFace, ButterKnifeActions.goneAction);

        // 标题右侧箭头
        tvTitle.setCompoundDrawables(null, null, null, null);

        // 载入草稿项
        Intent intent = getIntent();
        // Looks up the row whose id getIntent placed in the intent, either an existing draft or a
        // freshly inserted post.
        mPostId = intent.getIntExtra(KEY_POST_ID, INVALID_ID);
        PostRecord post = new PostQuery().findById(mPostId);
        mPostStruct.post = post;

        // 从草稿箱中恢复状态
        mPostStruct.inviteUser = Pair.create(null, 0);
        // Mentions are re-parsed from the saved content. Tags come from the location field, where
        // refreshPost stores them in the "id|name,id|name" form built by generateTagString.
        mPostStruct.atList = MentionParser.parseMentions(post.getContent());
        mPostStruct.tagList = MentionParser.parseTags(post.getLocation());
        mPostStruct.subject = post.getTitle();
        mPostStruct.detail = post.getContent();

        // 新建项
        mArgProjectId = intent.getIntExtra(KEY_PROJECT_ID, 0);
        mPostStruct.locationEntity = new SelectCommunityEntity();
        if (mArgProjectId != 0) {
            mPostStruct.locationEntity.ProjectId = mArgProjectId;
            mPostStruct.locationEntity.ProjectName = intent.getStringExtra(KEY_PROJECT_NAME);
        }

        // 恢复数据
        resumeDataToUi();

        // The adapter wraps the same tagList instance, so the clear and addAll in handleTagSelect
        // become visible through notifyDataChanged in updateTagView.
        tflyTagflow.setAdapter(new TagAdapter<TagEntity>(mPostStruct.tagList) {
            @Override
            public View getView(FlowLayout parent, int position, TagEntity t) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag, parent, false);
                ButterKnife.apply(tv, ButterKnifeActions.textSetter, t.TagName);
                return tv;
            }
        });
        // Shows the tip when there are no tags, or the tag flow when there are tags.
        updateTagView();

        initAutoCompleteTextView();
        initDescTextView();
        initEmojiView();

        // Scoped to mPostId and capped at MAX_IMAGE_COUNT. The observer is registered before the
        // grid gets the adapter, so the first data change already adjusts visibility.
        mImageAdapter = new SelectImageAdapter(getApplicationContext(), mPostId, MAX_IMAGE_COUNT);
        mImageAdapter.registerDataSetObserver(mImageAdapterObserver);
        gvImages.setAdapter(mImageAdapter);
    }

    private void resumeDataToUi() {
        // Setting the title and detail text fires the text-changed handlers, which write the
        // values back into mPostStruct.
        ButterKnife.apply(actvTitle, ButterKnifeActions.textSetter, mPostStruct.subject);
        ButterKnife.apply(etContent, ButterKnifeActions.textSetter, mRichTextHelper.process(mPostStruct.detail));
        ButterKnife.apply(tvLocation, ButterKnifeActions.textSetter, mPostStruct.locationEntity.ProjectName);
    }

    private void updateTagView() {
        ButterKnife.apply(tvTagTip, mPostStruct.tagList.isEmpty() ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
        ButterKnife.apply(tflyTagflow, mPostStruct.tagList.isEmpty() ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
        tflyTagflow.getAdapter().notifyDataChanged();
    }

    // 界面控件事件
    @OnClick void onClickView(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                // The activity finishes only when onClickBack did not open the draft dialog.
                if (!onClickBack())
                    finish();
            }
            break;

            case R.id.tv_action: {
                // Publishing stops here when the user has no token.
                if (!BrokerHelper.requireToken(this)) return;
                onClickPost();
            }
            break;

            case R.id.llyt_invite: {
                onClickInvite();
            }
            break;

            case R.id.llyt_location: {
                // The location can change only when no project id was passed in.
                if (canChangeLocation())
                    onClickLocation();
                else
                    ActivityNavigator.showToast(getApplicationContext(), "默认当前位置不可修改");
            }
            break;

            // 开始AutoCompleteTextView接口
            case R.id.iv_clean: {
                // Clearing the title fires onAfterTitleChanged, which empties subject and hides
                // this clean icon.
                ButterKnife.apply(actvTitle, ButterKnifeActions.textSetter, "");
            }
            break;
            // 结束AutoCompleteTextView接口

            case R.id.et_content:
                dimissEmojiInput();
                break;

            case R.id.llyt_tag: {
                // Passes a copy of tagList rather than the list itself, with a limit of one tag.
                // The picker's result replaces the list in handleTagSelect.
                ActivityNavigator.startCommentPostSelTagQuestion(new APAForResultPromoter(YeWenPublishActivity.this, CODE_REQUEST_TAG)
                        , MAX_TAG_SELECT, new ArrayList<TagEntity>(mPostStruct.tagList));
            }
            break;

            case R.id.actv_title:
                dimissEmojiInput();
                break;

            case R.id.llyt_pic:
            case R.id.iv_take_photos: {
                onClickTakePhoto();
            }
            break;

            case R.id.llyt_face: {
                onClickFace(v);
            }
            break;

            case R.id.llyt_at: {
                onClickAtUser();
            }
            break;

            default:
                break;
        }
    }

    // 当一个View获取焦点时,就把那个表情布局给隐藏
    @OnFocusChange void onFocusChanged(View view, boolean hasFocus) {
        // Any bound view gaining focus hides a visible emoji panel so it does not sit over the
        // keyboard.
        if (hasFocus && fvFace.getVisibility() == View.VISIBLE) {
            ButterKnife.apply(fvFace, ButterKnifeActions.goneAction);
        }
    }

    // 选择图片
    @OnItemClick void onItemClickOnGvImages(int position) {
        // Positions past the last image are the add cell. With 3 images, position 3 opens the
        // photo dialog (or a toast at 9 images), and position 1 opens the description screen for
        // the id of images.get(1).
        SelectImageAdapter adapter = (SelectImageAdapter) gvImages.getAdapter();
        List<SettingRecord> images = adapter.getImages();
        if (position >= images.size()) { // 用户点击添加图片按钮
            if (images.size() >= MAX_IMAGE_COUNT) {
                ActivityNavigator.showToast(YeWenPublishActivity.this, "最多可选9张图片");
            } else {
                doTakePhotos();
            }
        } else if (position < images.size()) { // 新建描述内容界面
            ActivityNavigator.startImageDesc(this, images.get(position).getId().intValue());
        }
    }

    private void doTakePhotos() {
        ButterKnife.apply(fvFace, ButterKnifeActions.goneAction);

        // Same lazy setup as onClickTakePhoto. Whichever method runs first creates the dialog and
        // its listener.
        if (mPhotoDialog == null) {
            mPhotoDialog = new SelectDialog(YeWenPublishActivity.this, TAKE_PHOTO_LIST, R.style.notitle_dialog);
            mPhotoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int index) {
                    switch (index) {
                        case 0:
                            // At the limit this returns before the final dismiss, so the dialog
                            // stays open after the toast.
                            if (mImageAdapter.getImageCount() >= MAX_IMAGE_COUNT) {
                                ActivityNavigator.showToast(YeWenPublishActivity.this, "最多9张图片");
                                return;
                            }
                            checkPhotoPermission();
                            break;

                        case 1:
                            // Grants the album picker the remaining slots. With 2 images it may
                            // return up to 7.
                            ActivityNavigator.startRecentlyPhoto(YeWenPublishActivity.this, 8
                                    , MAX_IMAGE_COUNT - mImageAdapter.getImages().size(), mPostId);
                            break;

                        case 2:
                            mPhotoDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                    mPhotoDialog.dismiss();
                }
            });
        } else if (mPhotoDialog.isShowing())
            mPhotoDialog.dismiss();

        mPhotoDialog.show();
    }

    // Emoji表情View控制
    private void dimissEmojiInput() {
        fvFace.setVisibility(View.GONE);
    }

    private void onClickAtUser() {
        // Re-parses mentions from the current text first, so mentions the user deleted no longer
        // count. With 3 mentions and one deleted, the count is 2 and the search opens.
        refreshAtList();
        if (mPostStruct.atList != null && MAX_AT_COUNT <= mPostStruct.atList.size())
            ActivityNavigator.showToast(getApplicationContext(), "最多同时@3个人");
        else
            ActivityNavigator.startSearchInvite(this, CODE_REQUEST_AT);
    }

    private void refreshAtList() {
        // Replaces the contents in place, keeping the same list instance that handleAt appends to.
        List<Pair<Integer, String>> atList = MentionParser.parseMentions(etContent.getText().toString());
        mPostStruct.atList.clear();
        mPostStruct.atList.addAll(atList);
    }

    private void onClickFace(View view) {
        toggleEmojiInput(view);
    }

    private void toggleEmojiInput(View view) {
        // Hides the keyboard before showing the panel. Hiding the panel forces the keyboard back
        // for the detail box, even if the title had focus.
        if (fvFace.getVisibility() != View.VISIBLE) {
            // 隐藏键盘
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // 显示表情内容
            fvFace.setVisibility(View.VISIBLE);
        } else {
            // 隐藏表情内容
            fvFace.setVisibility(View.GONE);
            // 显示键盘
            mInputMethodManager.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
        }
    }

    // 问问图片
    private void onClickTakePhoto() {
        // 关闭emoji表情
        if (fvFace != null)
            fvFace.setVisibility(View.GONE);

        if (mPhotoDialog == null) {
            mPhotoDialog = new SelectDialog(YeWenPublishActivity.this, TAKE_PHOTO_LIST, R.style.notitle_dialog);
            mPhotoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
                @Override
                public void selectItem(int index) {
                    switch (index) {
                        case 0:
                            if (mImageAdapter.getImageCount() >= MAX_IMAGE_COUNT) {
                                ActivityNavigator.showToast(YeWenPublishActivity.this, "最多9张图片");
                                return;
                            }
                            checkPhotoPermission();
                            break;

                        case 1:
                            ActivityNavigator.startRecentlyPhoto(YeWenPublishActivity.this, 8
                                    , MAX_IMAGE_COUNT - mImageAdapter.getImages().size(), mPostId);
                            break;

                        case 2:
                            mPhotoDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                    mPhotoDialog.dismiss();
                }
            });
        } else if (mPhotoDialog.isShowing())
            mPhotoDialog.dismiss();

        mPhotoDialog.show();
    }

    private void tryTakePhoto() {
        // Timestamped file under the external storage path. Request code 6 routes the result to
        // handleTakePhoto.
        mTempPhotoFile = new File(FileUtils.getExternalStoragePath() + "/dongdong/image/"
                + FileUtils.buildTimestampedName("p_", ".j"));
        CameraUtil.takePhoto(this, mTempPhotoFile, 6);
    }

    /**
     * When requestPermission returns false, the photo is taken at once. Otherwise the outcome
     * arrives in onActivityResult with code 100.
     */
    final void checkPhotoPermission() {
        // 检查是否获得了相机权限
        String[] permissions = {Manifest.permission.CAMERA};
        HashMap<String, Object> targetValues = new HashMap<>();
        targetValues.put(permissions[0], PackageManager.PERMISSION_GRANTED);
        if (!PermissionHelper.requestPermission(this, permissions, targetValues, 100))
            tryTakePhoto();
    }

    DraftDialog mDraftDialog;
    public static final String DRAFT_TITLE_STRING = "提示";
    public static final String DRAFT_CONTENT_STRING = "是否保存到草稿箱？";
    public static final String DRAFT_NEGATIVE_STRING = "放弃";
    public static final String DRAFT_POSITIVE_STRING = "保存";

    /**
     * Built once. Save requires a token, stores the draft and finishes. Discard deletes the post
     * row and its images, then finishes.
     */
    private void showDraftDialog() {
        if (mDraftDialog == null) {
            mDraftDialog = new DraftDialog()
                    .setTitle(DRAFT_TITLE_STRING)
                    .setNotice(DRAFT_CONTENT_STRING)
                    .setNegativeText(DRAFT_NEGATIVE_STRING)
                    .setPositiveText(DRAFT_POSITIVE_STRING)
                    .setListener(new DraftDialog.DialogButtonListener() {
                        @Override
                        public void onClickPositiveButton(Dialog dialog, View widget) {
                            // Without a token, the dialog and the activity both stay open.
                            if (!BrokerHelper.requireToken(YeWenPublishActivity.this)) {
                                return;
                            }
                            saveToDraft();
                            mDraftDialog.dismiss();
                            YeWenPublishActivity.this.finish();
                        }

                        @Override
                        public void onClickNegativeButton(Dialog dialog, View widget) {
                            // Stops autosave before deleting, so the timer cannot save the post
                            // again after the rows are gone.
                            clearRelationData();
                            mDraftDialog.dismiss();
                            YeWenPublishActivity.this.finish();
                        }
                    });
        }
        // The simple class name is used as the fragment tag.
        mDraftDialog.show(getFragmentManager(), mDraftDialog.getClass().getSimpleName());
    }

    // 返回 request camera
    private void handleTakePhoto() {
        // 返回临时存储的文件，并把文件添加到集合中
        if (mTempPhotoFile.exists()) {
            // value and group both hold the file path, enabled is the string "true", and updatedAt
            // carries the post id, the same id SelectImageAdapter was built with.
            PostImageService service = new PostImageService();
            SettingRecord record = new SettingRecord();
            record.setValue(mTempPhotoFile.getAbsolutePath());
            record.setEnabled("true");
            record.setGroup(mTempPhotoFile.getAbsolutePath());
            record.setUpdatedAt((long) mPostId);
            // 保存图片到数据库
            service.save(record);
            // 更新图片列表字段，重新设置可见性
            mImageAdapter.notifyDataSetChanged();
        }
        // Cleared so that a later onSaveInstanceState does not keep a path that has already been
        // handled.
        mTempPhotoFile = null;
    }

    private void handlePermissionRequest(Intent data) {
        Bundle dataBundle = data.getBundleExtra("data");
        // Reads the "result" entry of the returned "data" bundle. A granted CAMERA result,
        // compared by equals against the boxed constant, opens the camera, and anything else shows
        // mCameraString.
        PermissionResult permResult = (PermissionResult) dataBundle.getSerializable("result");
        if (permResult != null) {
            Object result = permResult.getResults().get(Manifest.permission.CAMERA);
            if (result != null && result.equals(PackageManager.PERMISSION_GRANTED)) {
                tryTakePhoto();
            } else {
                ActivityNavigator.showToast(YeWenPublishActivity.this, mCameraString);
            }
        }
    }

    private void handleTagSelect(Intent data) {
        if (data != null) {
            // A non-null list replaces the tags in place, and the view is refreshed.
            ArrayList<TagEntity> tags = data.getParcelableArrayListExtra("result");
            if (tags != null) {
                mPostStruct.tagList.clear();
                mPostStruct.tagList.addAll(tags);
                updateTagView();
            }
        }
    }

    private void onClickLocation() {
        YeWenPublishLocationActivity.startActivityForResult(this, null);
    }

    private boolean canChangeLocation() {
        // Any nonzero project id from the intent locks the location.
        return mArgProjectId == 0;
    }
    // 处理选择地址页面回调数据
    private void handleLocation(Intent data) {
        if (data != null) {
            // The returned entity becomes the location. refreshPost later reads its ProjectId,
            // ProjectName, Lat and Lng.
            SelectCommunityEntity entity = data.getParcelableExtra("result");
            mPostStruct.locationEntity = entity;
            ButterKnife.apply(tvLocation, ButterKnifeActions.textSetter, entity.ProjectName);
            mPostStruct.locationEntity.ProjectId = entity.ProjectId;
            mPostStruct.locationEntity.ProjectName = entity.ProjectName;
            mPostStruct.locationEntity.ProjectAddress = entity.ProjectAddress;
        }
    }

    private void onClickInvite() {
        ActivityNavigator.startSearchInvite(this, CODE_REQUEST_FRIEND);
    }

    private void handleInviteFriend(Intent data) {
        if (data != null) {
            // -1 is the default when the result carries no user id, and in that case nothing
            // changes.
            int friendId = data.getIntExtra("UserId", -1);
            if (friendId != -1) {
                String friendName = data.getStringExtra("UserName");

                // The invited friend goes out with the question (refreshPost reads inviteUser).
                mPostStruct.inviteUser = Pair.create(friendName, friendId);

                // 设置显示咨询好友
                ButterKnife.apply(tvInviteUsername, ButterKnifeActions.textSetter, friendName);
            }
        }
    }

    private void handleAt(Intent data) {
        if (data == null)
            return;

        // Returns when there is no data or no user id.
        int friendId = data.getIntExtra("UserId", -1);
        if (friendId == -1)
            return;
        String friendName = data.getStringExtra("UserName");
        List<Pair<Integer, String>> atList = mPostStruct.atList;
        Pair<Integer, String> friendPair = Pair.create(friendId, friendName);
        // Pair equality compares both id and name, so picking the same user twice adds nothing. A
        // new user adds "[at:42,name]"-style markup at the cursor, rendered through
        // mRichTextHelper.
        if (!atList.contains(friendPair)) {
            atList.add(friendPair);

            // getSelectionStart gives -1 when there is no selection, so the insert point is
            // clamped to 0.
            int insertion = Math.max(etContent.getSelectionStart(), 0);
            String value = String.format("[at:%s,%s]", friendId, friendName);
            etContent.getEditableText().insert(insertion, mRichTextHelper.process(value));
        }
    }

    // 发布
    private void onClickPost() {
        // The title must be non-blank, and the detail may be blank only when at least one image is
        // attached.
        if (StringUtils.isBlank(mPostStruct.subject)) {
            ActivityNavigator.showToast(getApplicationContext(), "标题不能为空");
            return;
        }
        if (StringUtils.isBlank(mPostStruct.detail) && mImageAdapter.getImages().isEmpty()) {
            ActivityNavigator.showToast(getApplicationContext(), "内容不能为空");
            return;
        }

        // Writes the current fields onto the record, sets status 0 and passes it to
        // PostQuery.remove. PostStarter then receives only the post id.
        PostQuery query = new PostQuery();
        refreshPost();
        PostRecord post = mPostStruct.post;
        post.setStatus(0);
        query.remove(post);

        // 提交发布
        PostStarter.startComment(getApplicationContext(), mPostId);
        this.finish();
    }

    // 返回
    private boolean onClickBack() {
        // Returns true when the draft dialog took over, so callers skip their own finish or back
        // handling.
        if (needSaveToDraft()) {
            showDraftDialog();
            return true;
        }

        return false;
    }

    final boolean needSaveToDraft() {
        // Only title, detail and images count. A post with just a tag, location or invite is not
        // offered for saving.
        return !StringUtils.isBlank(mPostStruct.subject) // 标题
                || !StringUtils.isBlank(mPostStruct.detail) // 描述
                || !mImageAdapter.getImages().isEmpty(); // 图片
    }

    // 问题标题编辑处理
    @OnTextChanged void onBeforeTitleChanged(CharSequence content) {
        // Captures the text only while isPerformingCompletion is true. The dropdown's item click
        // later sets the title to this value.
        if (actvTitle.isPerformingCompletion()) {
            mPrevString = content.toString();
        }
    }

    String mPrevString;

    // 问题标题编辑处理
    @OnTextChanged void onAfterTitleChanged(CharSequence content) {
        // The clean icon shows only while the title has text.
        ivClean.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);

        mPostStruct.subject = content.toString();

        // Searches start only once the text reaches the view's filter threshold. Each change
        // replaces the pending search, so quickly typing three characters sends one search for the
        // final text, 1000 ms after the last key.
        if (actvTitle.enoughToFilter()) {
            final String keyword = content.toString();
            mAutoSearchHandler.removeCallbacksAndMessages(null);
            mAutoSearchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchKeyword(keyword);
                }
            }, AUTO_COMPLETE_DELAY);
        }
    }
    final void searchKeyword(String keyword) {
        QuestionApi.searchQuestion(keyword, mSearchQuestionListener);
    }
    /**
     * Parses responses with Gson into a JsonResponse holding a list of SearchQuestionEntity.
     * Nothing happens once the activity is invalid.
     */
    private StringObserver mSearchQuestionListener = new StringObserver() {
        private Gson mGson = new Gson();
        private Type mType = new TypeToken<JsonResponse<List<SearchQuestionEntity>, Object>>(){}.getType();

        @Override
        public void onNext(String response) {
            if (LifecycleUtils.isActivityInvalid(YeWenPublishActivity.this))
                return;

            JsonResponse<List<SearchQuestionEntity>, Object> jsonResponse = mGson.fromJson(response, mType);
            // Status code 200 replaces the dropdown's questions. Any other code shows the server's
            // Message.
            if (jsonResponse.StatsCode == 200) {
                SearchQuestionAdapter adapter = (SearchQuestionAdapter) actvTitle.getAdapter();
                adapter.setQuestions(null);
                adapter.setQuestions(jsonResponse.Data);
            } else
                ActivityNavigator.showToast(getApplicationContext(), jsonResponse.Message);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(YeWenPublishActivity.this))
                return;

            // ApiException messages are shown as they are, and other errors show the generic
            // network error.
            if (e instanceof ApiException) {
                ActivityNavigator.showToast(getApplicationContext(), e.getMessage());
            } else
                NetworkUtil.showNetworkError(getApplicationContext());
        }
    };//搜索问题监听

    // 问题内容编辑处理
    @OnTextChanged void onAfterContentChanged(CharSequence content) {
        // Keeps detail current on every change, including inserted emoji and @ spans as plain
        // text.
        mPostStruct.detail = content.toString();
    }

    // 保存草稿
    private void startAutoSave() {
        // The first autosave happens 30 seconds after resume, and the runnable reschedules itself
        // after that.
        mAutoSaveHandler.postDelayed(mAutoSaveRunnable, AUTO_SAVE_DELAY);
    }
    private void stopAutoSave() {
        mAutoSaveHandler.removeCallbacksAndMessages(null);
    }
    private Runnable mAutoSaveRunnable = new Runnable() {
        @Override
        public void run() {
            // Saves only when needSaveToDraft holds, but always reschedules, so checks repeat
            // every 30 seconds until stopAutoSave.
            if (needSaveToDraft()) {
                saveToDraft();
                ActivityNavigator.showToast(YeWenPublishActivity.this, "已自动保存至草稿箱");
            }
            mAutoSaveHandler.postDelayed(this, AUTO_SAVE_DELAY);
        }
    };

    private void initAutoCompleteTextView() {
        // Converts the dropdown width and offset from dp. The horizontal offset is the screen
        // width minus the dropdown width: on a 1080px screen at density 3, width is 783px and the
        // offset is 297px.
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DROP_DOWN_WINDOW_WIDTH, mDm));
        int verticalOffset = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DROP_DOWN_VERTICAL_OFFSET, mDm));
        int horizontalOffset = mDm.widthPixels - width;

        actvTitle.setDropDownWidth(width);
        actvTitle.setDropDownVerticalOffset(verticalOffset);
        actvTitle.setDropDownHorizontalOffset(horizontalOffset);

        Drawable drawable = getResources().getDrawable(R.drawable.bg_drop_down_ye_wen);
        actvTitle.setDropDownBackgroundDrawable(drawable);

        // Shrinks everything from the first space to the end of the hint to 12sp, leaving the
        // leading word at the view's normal size.
        final int titleStartPos = TITLE_STRING.indexOf(" ");
        final int endIndex = TITLE_STRING.length();
        SpannableString sspStr = generateDiffSizeSpanString(TITLE_STRING, titleStartPos, endIndex, STRING_SIZE_TITLE_SMALL);
        actvTitle.setHint(sspStr);

        SearchQuestionAdapter adapter = new SearchQuestionAdapter();
        actvTitle.setAdapter(adapter);
        actvTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Restores the title to mPrevString with the cursor at its end instead of keeping
                // the suggestion text, then opens that question's details by its Id and ProjectId.
                SearchQuestionEntity question = (SearchQuestionEntity) actvTitle.getAdapter().getItem(position);
                actvTitle.setText(mPrevString);
                actvTitle.setSelection(mPrevString.length());
                ActivityNavigator.startYewenQuestionDetailsDefault(YeWenPublishActivity.this, question.Id, question.ProjectId);
            }
        });
    }

    private void initDescTextView() {
        etContent.setHint(CONTENT_STRING);
    }

    private void initEmojiView() {
        fvFace.setWithSticker(true);
        fvFace.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(String text) {
                // "/DEL" sends a delete key event to the detail box. Any other text is turned into
                // spans and inserted at the cursor, clamped to 0 when there is no selection.
                if (text.equals("/DEL")) {
                    // 回退
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etContent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                } else {
                    SpannableStringBuilder ssb = mRichTextHelper.process(text);
                    int selPos = Math.max(etContent.getSelectionStart(), 0);
                    etContent.getEditableText().insert(selPos, ssb);
                }
            }

            @Override
            public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
                // Stickers insert their bitmap path through the same processor, at the same
                // clamped cursor position.
                SpannableStringBuilder ssb = mRichTextHelper.process(stickerBitmapPath);
                int selPos = Math.max(etContent.getSelectionStart(), 0);
                etContent.getEditableText().insert(selPos, ssb);
            }
        });
    }

    // 保存到草稿箱
    final void saveToDraft() {
        // Saves the same fields as publishing, but with status 2 instead of 0.
        refreshPost();
        // 已保存在草稿箱
        mPostStruct.post.setStatus(2);
        new PostQuery().remove(mPostStruct.post);
    }

    /**
     * viewCount holds the project id and city holds the project name. The tag string goes into
     * location, and the extra info is stored as JSON in tags.
     */
    private void refreshPost() {
        mPostStruct.post.setTitle(mPostStruct.subject);
        mPostStruct.post.setViewCount(mPostStruct.locationEntity.ProjectId);
        mPostStruct.post.setCity(mPostStruct.locationEntity.ProjectName);
        mPostStruct.post.setContent(mPostStruct.detail);

        // 标签集合字段地址
        mPostStruct.post.setLocation(generateTagString(mPostStruct.tagList));
        YeWenPostExInfo exInfo = new YeWenPostExInfo();

        // 咨询好友
        String name = mPostStruct.inviteUser.first;
        Integer id = mPostStruct.inviteUser.second;
        // The initial (null, 0) invite fails this test, so InviteUserId and InviteUserName stay
        // unset until a friend is chosen.
        if (!StringUtils.isBlank(name) && id != 0) {
            exInfo.InviteUserId = id;
            exInfo.InviteUserName = name;
        }

        // 位置字段
        if (mPostStruct.locationEntity != null) {
            exInfo.Lat = mPostStruct.locationEntity.Lat;
            exInfo.Lng = mPostStruct.locationEntity.Lng;
        } else {
            mPostStruct.post.setViewCount(0);
            mPostStruct.post.setCity("");
            exInfo.Lat = 0.0;
            exInfo.Lng = 0.0;
        }

        // 7 is the same value getIntent sets on new rows.
        int postType = 7;
        mPostStruct.post.setPinned(postType);
        // Stores the current broker's user id as a string in the category id.
        mPostStruct.post.setCategoryId("" + BrokerHelper.getBrokerInfo(getApplicationContext()).getUserId());
        mPostStruct.post.setTags(YeWenPostExInfo.saveToJsonString(exInfo));
    }

    /**
     * 获得包含的标签字符串,返回"tagId|TagName,tagId|TagName..."
     */
    private static String generateTagString(List<TagEntity> postTags) {
        // Two tags (5, A) and (8, B) become "5|A,8|B". A null or empty list gives "".
        StringBuilder tagBuilder = new StringBuilder();
        for (int i = 0; postTags != null && i < postTags.size(); i++) {
            TagEntity tag = postTags.get(i);
            tagBuilder.append(tag.TagId);
            tagBuilder.append("|");
            tagBuilder.append(tag.TagName);

            if (postTags.indexOf(tag) != (postTags.size() - 1))
                tagBuilder.append(",");
        }
        return tagBuilder.toString();
    }

    final void clearRelationData() {
        // Stops autosave, then deletes by mPostId through both PostQuery and PostImageService.
        stopAutoSave();
        new PostQuery().deleteByKey((long) mPostId);
        new PostImageService().deleteByKey((long) mPostId);
    }

    private DataSetObserver mImageAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // The tip shows only when there are images and every one has a blank link. A single
            // non-blank link hides it.
            boolean hasImage = mImageAdapter.getCount() > 0;
            fineTuneContentView(hasImage);
            // 有图片且所有图片都没有描述时显示提示
            boolean allDescBlank = false;
            if (hasImage) {
                allDescBlank = true;
                for (SettingRecord record : mImageAdapter.getImages()) {
                    if (!StringUtils.isBlank(record.getLink())) {
                        allDescBlank = false;
                        break;
                    }
                }
            }
            // With images, the grid shows and the separate camera button hides. Without images, it
            // is the other way round.
            ButterKnife.apply(gvImages, hasImage ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
            ButterKnife.apply(ivTakePhotos, hasImage ? ButterKnifeActions.goneAction : ButterKnifeActions.showAction);
            ButterKnife.apply(tvImgTip, allDescBlank ? ButterKnifeActions.showAction : ButterKnifeActions.goneAction);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // On invalidation, the grid and tip are hidden and the detail box gets back its bottom
            // padding.
            ButterKnife.apply(gvImages, ButterKnifeActions.goneAction);
            fineTuneContentView(false);
            ButterKnife.apply(tvImgTip, ButterKnifeActions.goneAction);
        }
    };

    SelectImageAdapter mImageAdapter;

    // 有图片时内容框底部不留边距，否则底部留出30dp
    final void fineTuneContentView(boolean hasImage) {
        // Only the bottom padding changes. The other three sides are read back and kept.
        int contentPaddingTop = etContent.getPaddingTop();
        int contentPaddingLeft = etContent.getPaddingLeft();
        int contentPaddingRight = etContent.getPaddingRight();
        if (hasImage) {
            etContent.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, 0);
        } else {
            int dp = DensityUtil.dpToPx(this, ET_CONTENT_PADDING_BOTTOM);
            etContent.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, dp);
        }
    }

    private SpannableString generateDiffSizeSpanString(String string, int startPos, int endPos, int dp) {
        // Converts sp using the display metrics: 12sp at a scaled density of 3 becomes 36px. The
        // span is inclusive at both ends.
        Float fontPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, mDm);
        int pixel = Math.round(fontPixel);

        SpannableString sspStr = new SpannableString(string);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(pixel);
        sspStr.setSpan(absoluteSizeSpan, startPos, endPos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return sspStr;
    }

    TextProcessor mRichTextHelper;

    /**
     * Returns null when there is no token, when inserting a new post returns -1, or when an
     * exception is thrown. Callers must check for null before starting the activity.
     */
    public static Intent getIntent(Context context, PostRecord post, String projectName, int projectId) {
        if (!BrokerHelper.requireToken(context)) return null;

        Intent intent = new Intent(context, YeWenPublishActivity.class);
        intent.putExtra(KEY_PROJECT_NAME, projectName);
        intent.putExtra(KEY_PROJECT_ID, projectId);

        // A post that already has an id is reopened as a draft. Otherwise it is inserted with
        // status -1, pinned 7 and the user id, and the row id becomes the extra.
        if (post.getId() != null) { // 草稿请求
            intent.putExtra(YeWenPublishActivity.KEY_POST_ID, post.getId().intValue());
        } else { // 新建帖子
            // 将生成的帖子保存到草稿数据库
            try {
                PostQuery query = new PostQuery();
                String userId = "" + BrokerHelper.getBrokerInfo(context).getUserId();
                post.setStatus(-1);
                post.setPinned(7);
                post.setCategoryId(userId);
                // The row id is narrowed to int to match how the id extra is read in init.
                int postId = (int) query.insertRow(post);
                if (postId != -1) {
                    intent.putExtra(YeWenPublishActivity.KEY_POST_ID, postId);
                } else {
                    ActivityNavigator.showToast(context, "发布问问失败");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return intent;
    }
}
