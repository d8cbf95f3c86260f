/*
 * Runs a compose screen for a group post: text with emoji, up to 9 images, or a reply tied to a
 * comment. On creation it inserts a draft ChannelRecord with sort order -1 and reloads it. The
 * draft's id then keys the image adapter, the album picker, camera image records, image lookups
 * and the final hand-off. Publishing fills in the draft, sets sort order 0, passes it to
 * service.remove and starts PostStarter.startGroupDynamic with the id. Backing out deletes the
 * draft at once when nothing was entered, or after confirmation together with its image files and
 * records.
 */
package com.dortavel.dongdongbroker.group;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.db.dao.GroupContentService;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.ChannelRecord;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.group.SelectImageAdapter;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Keeps the draft record, the emoji panel flag and the image list as fields shared by the click
 * handlers, the dialogs and onActivityResult.
 */
public class GroupAddDynamicActivity extends BaseActivity {
    private ImageButton imgbtn_back;// 返回按钮
    private FontTextView tv_title; // 标题内容
    FontTextView tv_action;// 操作栏
    EditText et_content; // 文本输入框
    EmoticonPickerView fv_face;
    private LinearLayout llyt_face;
    private LinearLayout llyt_pic;
    private HeightBasedGridView gv_images;
    SelectImageAdapter mAdapter; // 添加图片使用adapter
    /**
     * True while the emoji panel is showing; each path that hides the panel resets it, so the
     * toggle on llyt_face stays in step.
     */
    Boolean isFace = false;
    InputMethodManager imm = null;//输入法管理
    private int groupId = 0; // 群组分类id
    /**
     * Non-zero when the post replies to a comment; it hides the picture button and lets a post
     * with no text or images be published.
     */
    int CommentId = 0; // 群组评论的id
    String CommentTitle = "";
    /**
     * Upper bound on images per post. It is checked before the camera or album opens and is used
     * to work out how many more the album may add.
     */
    private static final int MAX_PIC = 9;
    private String take_path; // 拍照所得到到图片存放路径
    // 创建一个文件来保存拍照后的图片
    File take_tempFile;

    SelectDialog dialog;
    CommonDialog commonDialog;
    /**
     * Draft row created in InitData; its id is parsed to int wherever images are stored, loaded or
     * removed.
     */
    ChannelRecord groupContent = null;
    private LinearLayout llyt_comment;
    private FontTextView tv_comment_title;

    String content = "";
    int uploadimg_count = 0;
    /**
     * Images last read for this draft; BackActivity refreshes it so the discard dialog deletes the
     * current files.
     */
    LinkedList<CacheRecord> imgData = new LinkedList<CacheRecord>();

    private String[] dialog_text = {"拍照", "相册选择", "取消"};
    private String imgPath = FileUtils.getExternalStoragePath()+ "/dongdongBroker/group/image/"; //图片存放的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_dynamic);
        // InitUI must run first, because InitData sets text on the views it looks up and attaches
        // the adapter to the grid it found.
        InitUI();
        InitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the draft's images each time the screen comes back to the front, so the grid
        // shows the records that exist at that moment.
        if (mAdapter != null) {
            mAdapter.loadImages();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so it no longer reacts to the field once the screen is destroyed.
        et_content.removeTextChangedListener(textWatcher);
        textWatcher = null;
    }

    private void InitUI() {

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        et_content = (EditText) findViewById(R.id.et_content);
        gv_images = (HeightBasedGridView) findViewById(R.id.gv_images);
        llyt_face = (LinearLayout) findViewById(R.id.llyt_face);
        llyt_pic = (LinearLayout) findViewById(R.id.llyt_pic);
        fv_face = (EmoticonPickerView) findViewById(R.id.fv_face);
        llyt_comment = (LinearLayout) findViewById(R.id.llyt_comment);
        tv_comment_title = (FontTextView) findViewById(R.id.tv_comment_title);

        View.OnClickListener clickListener;
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.imgbtn_back:
                        BackActivity();
                        break;
                    case R.id.llyt_pic:
                        // Dismisses any open copy first, so show() below starts from a closed
                        // dialog.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (isFace) {
                            fv_face.setVisibility(View.GONE);
                            isFace = false;
                        }
                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        dialog.show();
                        break;
                    case R.id.llyt_face:
                        if (!isFace) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            fv_face.setVisibility(View.VISIBLE);
                            isFace = true;
                        } else {
                            fv_face.setVisibility(View.GONE);
                            isFace = false;
                            // Switching back from emoji to typing forces the keyboard up for the
                            // text field.
                            imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
                        }
                        break;
                    case R.id.et_content:
                        if (isFace) {
                            fv_face.setVisibility(View.GONE);
                            isFace = false;
                        }
                        break;
                    case R.id.tv_action:
                        if (!NetworkUtil.isNetworkAvailable(GroupAddDynamicActivity.this)) {
                            ActivityNavigator.showToast(GroupAddDynamicActivity.this, getText(R.string.network_not_connected).toString());
                            return;
                        }
                        // Trimmed text is used for the emptiness check and saved as the post's
                        // name.
                        content = et_content.getText().toString().trim();
                        imgData = mAdapter.getImages();
                        if (imgData != null && imgData.size() > 0) {
                            uploadimg_count = imgData.size();
                        } else {
                            uploadimg_count = 0;
                        }
                        // Example: no text, no images and CommentId 0 gives a toast and nothing is
                        // saved, while a reply with CommentId 12 passes even when empty.
                        if (uploadimg_count == 0 && content.length() < 1 && CommentId == 0) {
                            ActivityNavigator.showToast(GroupAddDynamicActivity.this, "内容不能为空");
                            return;
                        }
                        // Blocks further taps so the draft is not handed off twice before finish()
                        // runs.
                        tv_action.setClickable(false);
                        //缩小软键盘
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        // 笔记保存
                        groupContent.setName(content);
                        GroupContentService service = new GroupContentService();
                        groupContent.setIcon(String.valueOf(getLoginUser().getUserId()));// 将用户id通过IOCN保存
                        // Sort order moves from the -1 given at creation to 0, the state in which
                        // the draft is handed on.
                        groupContent.setSortOrder(0);
                        // 如果CommentId大于0 ，将评论id和评论内容提交
                        if (CommentId > 0) {
                            // For a reply, the comment id goes into level and its title into url.
                            groupContent.setLevel(CommentId);
                            groupContent.setUrl(CommentTitle);
                        }
                        service.remove(groupContent);

                        // PostStarter receives only the draft id, after the record's fields were
                        // set above and the record was passed to service.remove.
                        PostStarter.startGroupDynamic(
                                GroupAddDynamicActivity.this,
                                Integer.parseInt(groupContent.getId().toString()));
                        finish();
                        break;
                }
            }
        };

        imgbtn_back.setOnClickListener(clickListener);
        llyt_face.setOnClickListener(clickListener);
        llyt_pic.setOnClickListener(clickListener);
        et_content.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
        et_content.setOnFocusChangeListener(onFocusChangeListener);
        et_content.addTextChangedListener(textWatcher);


        fv_face.setWithSticker(false);
        fv_face.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(String emoji) {
                // The /DEL entry acts as backspace and removes the last emoji instead of inserting
                // text.
                if (emoji.equals("/DEL")) {
                    EmojiHelper.deleteLastEmoji(et_content);
                } else {
                    // getSelectionStart returns -1 when the field has no selection, so the index
                    // is clamped to 0 and the emoji goes at the start.
                    int index = Math.max(et_content.getSelectionStart(), 0);
                    Editable editable = et_content.getEditableText();
                    editable.insert(index, emoji);
                }
            }

            @Override
            public void onStickerSelected(String categoryName,
                                          String stickerName, String stickerType) {

            }
        });

        // Items map to positions 0, 1 and 2 of dialog_text: camera, album and cancel.
        dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        // Camera path: it refuses at 9 images. Otherwise it goes through the
                        // permission check, which either opens the camera at once or waits for
                        // request code 100.
                        if (mAdapter.getImageCount() >= MAX_PIC) {
                            ActivityNavigator.showToast(GroupAddDynamicActivity.this, "最多9张图片");
                            return;
                        }
                        checkPhotoPermission();
                        dialog.dismiss();
                        break;
                    case 1:
                        if (mAdapter.getImageCount() >= MAX_PIC) {
                            ActivityNavigator.showToast(GroupAddDynamicActivity.this, "最多9张图片");
                            return;
                        }
                        // Album path passes the remaining slot count, together with type 4 and the
                        // draft id used by the adapter. For example, 6 images held gives 9 - 6 =
                        // 3.
                        ActivityNavigator.startRecentlyPhoto(GroupAddDynamicActivity.this, 4, MAX_PIC - mAdapter.getImageCount(), Integer.parseInt(groupContent.getId().toString()));
                        break;

                    default:
                        break;
                }
            }
        });

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the last grid position reacts, and only while fewer than 9 images are held;
                // taps on other cells do nothing here.
                if (mAdapter.getImageCount() < 9 && i == mAdapter.getCount() - 1) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }

                    if (isFace) {
                        fv_face.setVisibility(View.GONE);
                        isFace = false;
                    }
                    imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                }
            }
        });


    }

    private void InitData() {
        tv_action.setText("发布");
        tv_action.setVisibility(View.VISIBLE);
        tv_title.setText("发群动态");

        // Creates the folder that camera photos are written to before any photo is taken.
        File file = new File(imgPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // Without extras, groupId and CommentId stay 0, which gives a plain post with no comment.
        if (getIntent().getExtras() != null) {
            // 加载意图
            groupId = getIntent().getIntExtra("groupId", 0);
            CommentId = getIntent().getIntExtra("CommentId", 0);
            CommentTitle = getIntent().getStringExtra("CommentTitle");

            // Replies cannot carry images: the picture button is hidden and the comment title is
            // shown instead.
            if (CommentId != 0) {
                llyt_pic.setVisibility(View.GONE);
                llyt_comment.setVisibility(View.VISIBLE);
                tv_comment_title.setText(CommentTitle);
            }
        }
        // The draft gets the group id as type, flags 1 and the user id in icon before it is
        // stored.
        groupContent = new ChannelRecord();
        groupContent.setType(groupId); //组别id
        groupContent.setFlags(1);
        groupContent.setIcon(String.valueOf(getLoginUser().getUserId()));// 将用户id通过IOCN保存

        try {
            GroupContentService service = new GroupContentService();
            //-1创建
            groupContent.setSortOrder(-1);
            // insertRow returns the new row id, and the record is reloaded by that id so getId()
            // is set for every later lookup. A non-positive id ends the screen.
            long id = service.insertRow(groupContent);
            if (id > 0) {
                groupContent = new GroupContentService().findById((int) id);

            } else {
                ActivityNavigator.showToast(this, "发布失败！");
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppContext.isCleanImageData = false;
        // The adapter gets type 4, the draft id and MAX_PIC; BackActivity and the discard dialog
        // use the same type and id for the images.
        mAdapter = new SelectImageAdapter(GroupAddDynamicActivity.this, 4, Integer.parseInt(groupContent.getId().toString()), MAX_PIC);
        gv_images.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, including a cancelled camera shot, so no record is saved
        // for a photo that was not taken.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6://拍照
                // Records the photo at take_path as an image of this draft. Content and deadline
                // both hold the path, type holds the draft id, and expiry time 4 matches the 4
                // passed when images are found or removed.
                PostImageService postImageService = new PostImageService();
                CacheRecord record = new CacheRecord();
                record.setContent(take_path);
                record.setKey("true");
                record.setDeadline(take_path);
                record.setType(Integer.parseInt(groupContent.getId().toString()));
                record.setExpiryTime(4);
                postImageService.saveImage(record);

                mAdapter.loadImages();
                mAdapter.notifyDataSetChanged();
                break;
            case 100:
                // Permission results arrive as a bundle under data, holding the permission names
                // and a PermissionResult; only a CAMERA request is acted on.
                if (data == null || !data.hasExtra("data")) {
                    return;
                }
                Bundle bundle = data.getBundleExtra("data");
                String[] permissions = bundle.getStringArray("permission");
                PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                if (permissions != null && result != null
                        && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                    int re = (int) result.getResults().get(permissions[0]);
                    // A stored value of 0 for CAMERA opens the camera; any other value shows the
                    // settings hint.
                    if (re == 0) {
                        openCamera();
                    } else {
                        ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    }
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-renders the whole field through EmojiHelper when more than 7 characters arrive in one
     * change, such as a paste. Example: pasting 10 characters sets time to 1 and ChangeCount to
     * 10, so afterTextChanged clears the field and redisplays the text. If that redisplay is again
     * reported as a change above 7, time becomes 2, no further rewrite runs and time returns to 0.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        int ChangeStart = 0;
        int ChangeCount = 0;
        int time = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Typing one character gives count 1 and is ignored; only insertions above 7
            // characters are recorded.
            if (count > 7) {
                time++;
                ChangeStart = start;
                ChangeCount = count;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ChangeCount > 0 && time < 2) {
                // The text is copied before clear() so it can be passed to showEmoji and written
                // back from position 0.
                String text = et_content.getText().toString();
                s.clear();
                EmojiHelper.showEmoji(getApplicationContext(), et_content, text, 0);
                ChangeStart = 0;
                ChangeCount = 0;
            }
            if (time >= 2)
                time = 0;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and Home first close the emoji panel if it is open and consume the key. Otherwise
        // they go through BackActivity, which may show the discard dialog instead of leaving.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                if (isFace) {
                    fv_face.setVisibility(View.GONE);
                    isFace = false;
                    return true;
                }
                BackActivity();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads images from storage rather than the adapter and keeps them in imgData for the discard
     * dialog. Text is not trimmed here, so whitespace alone counts as content and brings up the
     * dialog. With no text and no images, the draft row is deleted straight away.
     */
    final void BackActivity() {
        content = et_content.getText().toString();
        PostImageService postImageService = new PostImageService();
        imgData = postImageService.findImages(4, Integer.parseInt(groupContent.getId().toString()));
        // 判断内容是否为空
        if (content != null && content.length() > 0 || imgData.size() > 0) {
            showConfirmDialog("是否放弃此动态？");
        } else {
            new GroupContentService().deleteByKey(groupContent.getId());
            finish();
        }
    }

    /**
     * 点击返回的时候弹出提示框引导用户丢弃草稿
     */
    private void showConfirmDialog(String hint) {

        commonDialog = new CommonDialog(this)
                .setContent(hint);
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null)
                    commonDialog.dismiss();

                // 删除包含生成图片在内一切相关产生的文件
                if (imgData.size() > 0) {
                    for (int i = 0; i < imgData.size(); i++) {
                        // Only entries with a non-empty deadline path have a file deleted; for
                        // camera photos that path is take_path.
                        if (imgData.get(i).getDeadline() != null && imgData.get(i).getDeadline().length() > 0) {
                            FileUtils.deleteFileWithMedia(new File(imgData.get(i).getDeadline()), GroupAddDynamicActivity.this);
                        }
                    }
                }

                // Removes the draft's image records and then the draft row, so nothing of the
                // abandoned post stays stored.
                new PostImageService().removeByTypeAndImage(4, Integer.parseInt(groupContent.getId().toString()));
                new GroupContentService().deleteByKey(groupContent.getId());
                finish();
            }

            @Override
            public void clickCancel() {
                if (commonDialog != null)
                    commonDialog.dismiss();
            }
        });

        commonDialog.show();
    }

    @Override
    protected void onUserLeaveHint() {
        // Hides the emoji panel when the user leaves the screen, so it is closed on return.
        if (isFace) {
            fv_face.setVisibility(View.GONE);
            isFace = false;
        }
        super.onUserLeaveHint();
    }

    /**
     * 显示输入焦点效果
     */
    private android.view.View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus in the text field closes the emoji panel and clears isFace.
            if (hasFocus) {
                if (isFace) {
                    fv_face.setVisibility(View.GONE);
                    isFace = false;
                }
            }
        }
    };

    /**
     * 动态检查Camera权限----拍照
     */
    final void checkPhotoPermission() {
        // Maps CAMERA to 0 and passes request code 100. A false return from requestPermission goes
        // straight to the camera; otherwise onActivityResult case 100 decides.
        String[] permissons = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(permissons[0], 0);
        if (!PermissionHelper.requestPermission(this, permissons, map, 100)) {
            openCamera();
        }
    }

    private void openCamera() {
        // Each shot gets a new timestamped file under imgPath. take_path is kept in a field
        // because onActivityResult with code 6 reads it to save the record.
        take_path = imgPath + FileUtils.buildTimestampedName("p_", ".j");
        take_tempFile = new File(take_path);
        CameraUtil.takePhotoForResult(GroupAddDynamicActivity.this, take_tempFile, 6);
    }

}
