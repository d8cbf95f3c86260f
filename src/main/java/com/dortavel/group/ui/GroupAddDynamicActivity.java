/*
 * Composes and publishes a group post backed by a local draft row. initData inserts an
 * ActivityRecord with status -1 and reloads it to get its id. Every image is stored through
 * PostImageDao with type 4 under that id, whether it comes from the camera (request code 6) or the
 * album picker. Publishing writes the text, sets status 0, saves the draft and hands its id to
 * PostActions.sendPost. Leaving either deletes the empty draft or, after confirmation, deletes the
 * draft, its image rows and their files. faceShown tracks whether the emoji picker is visible, and
 * each input path hides it or the keyboard so only one shows at a time.
 */
package com.dortavel.group.ui;

import android.Manifest;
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

import com.dortavel.b.ActivityImage;
import com.dortavel.base.BaseActivity;
import com.dortavel.circle.d.PostActions;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.widget.SelectDialog;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.a.a.ActivityDao;
import com.dortavel.dao.a.a.PostImageDao;
import com.dortavel.dao.a.b.ActivityRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.group.c.PicGridAdapter;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.nimim.common.widget.emoji.EmojiUtil;
import com.dortavel.service.AppContext;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class GroupAddDynamicActivity extends BaseActivity {
    private ImageButton backButton;
    private FontTextView titleView;
    private FontTextView actionView;
    private EditText contentEdit;
    private HeightBasedGridView imageGrid;
    private PicGridAdapter imageAdapter;
    private EmoticonPickerView emoticonPicker;
    /**
     * True while the emoji picker is visible. Every handler that shows the keyboard or leaves the
     * screen resets it along with the picker's visibility.
     */
    private Boolean faceShown = false;
    private CommonDialog dialog;
    private InputMethodManager inputMethodManager = null;
    private LinearLayout faceLayout, picLayout, commentLayout;
    private FontTextView commentTitleView;
    private SelectDialog pickDialog;
    /**
     * Stays 0 when the intent has no extras. It is copied into the draft before the draft is
     * inserted.
     */
    private int groupId = 0;
    /**
     * A non-zero value turns the post into a reply: the picture button is hidden, the comment
     * title is shown, and text may be empty on publish.
     */
    private int commentId = 0;
    private String commentTitle = "";
    /**
     * Row that ties text and images together. Its id, parsed to int, is the record id used for
     * every image query, insert and delete here.
     */
    private ActivityRecord draft = null;
    private String content = "";
    private int imageCount = 0;
    /**
     * Refilled before use: from the adapter on publish, and from the database in handleBack. The
     * discard dialog deletes the files listed here.
     */
    private LinkedList<ActivityImage> images = new LinkedList<>();
    /**
     * Index order matches the flag values in selectItem: 0 takes a photo, 1 opens the album, and 2
     * (cancel) only dismisses the dialog.
     */
    private String[] menuItems = new String[]{"拍照", "相册选择", "取消"};
    private String imagePath;
    private String imageDir = FileUtil.getBaseDir() + "/dongdongBroker/group/image/";
    /**
     * Set by launchCamera just before the capture starts.
     */
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_dynamic);

        initViews();
        initData();
    }

    // 粘贴较长文本时重新解析其中的表情
    private TextWatcher textWatcher = new TextWatcher() {
        int start = 0;
        int length = 0;
        int changeCount = 0;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only single changes that insert more than 7 characters, such as a paste, are
            // counted. Typing one character or one emoji key at a time leaves length at 0, so
            // afterTextChanged does nothing.
            if (count > 7) {
                changeCount++;
                this.start = start;
                this.length = count;
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rewrites the whole text through showEmojiText only while fewer than two large
            // insertions are counted. That rewrite itself replaces the text, and once the counter
            // reaches 2 it is reset to 0 without another rewrite.
            if (length > 0 && changeCount < 2) {
                String source = contentEdit.getText().toString();
                s.clear();
                EmojiUtil.showEmojiText(getApplicationContext(), contentEdit, source, 0);
                start = 0;
                length = 0;
            }
            if (changeCount >= 2) changeCount = 0;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Null only when initData finished early because the draft insert failed. Otherwise the
        // grid is reloaded on every return to the foreground, for example after the album picker
        // closes.
        if (imageAdapter != null) {
            imageAdapter.loadImages();
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached here because the watcher holds contentEdit and the activity.
        contentEdit.removeTextChangedListener(textWatcher);
        textWatcher = null;
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        actionView = (FontTextView) findViewById(R.id.tv_action);
        contentEdit = (EditText) findViewById(R.id.et_content);
        imageGrid = (HeightBasedGridView) findViewById(R.id.gv_images);
        faceLayout = (LinearLayout) findViewById(R.id.llyt_face);
        picLayout = (LinearLayout) findViewById(R.id.llyt_pic);
        emoticonPicker = (EmoticonPickerView) findViewById(R.id.fv_face);
        commentLayout = (LinearLayout) findViewById(R.id.llyt_comment);
        commentTitleView = (FontTextView) findViewById(R.id.tv_comment_title);

        backButton.setOnClickListener(clickListener);
        faceLayout.setOnClickListener(clickListener);
        picLayout.setOnClickListener(clickListener);
        contentEdit.setOnClickListener(clickListener);
        actionView.setOnClickListener(clickListener);
        contentEdit.setOnFocusChangeListener(focusListener);
        contentEdit.addTextChangedListener(textWatcher);

        emoticonPicker.setWithSticker(false);
        emoticonPicker.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onStickerSelected(String categoryName, String stickerName, String path) {
            }

            @Override
            public void onEmojiSelected(String key) {
                if (key.equals("/DEL")) {
                    EmojiUtil.deleteEmoji(contentEdit);
                } else {
                    // getSelectionStart returns -1 when the field has no selection. Clamping to 0
                    // then inserts the emoji key at the start of the text instead of failing on a
                    // negative index.
                    int curPosition = Math.max(contentEdit.getSelectionStart(), 0);
                    Editable editable = contentEdit.getEditableText();
                    editable.insert(curPosition, key);
                }
            }
        });

        pickDialog = new SelectDialog(this, menuItems, com.dortavel.common.R.style.notitle_dialog);
        pickDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

            @Override
            public void selectItem(int flag) {
                pickDialog.dismiss();
                switch (flag) {
                    case 0:
                        // Caps the post at 9 images; the album branch below asks for only the
                        // remaining slots, e.g. 6 stored images allow 3 more.
                        if (imageAdapter.getImageCount() >= 9) {
                            ToastUtil.show(GroupAddDynamicActivity.this, "最多9张图片");
                        } else {
                            openCamera();
                            pickDialog.dismiss();
                        }
                        break;
                    case 1:
                        if (imageAdapter.getImageCount() >= 9) {
                            ToastUtil.show(GroupAddDynamicActivity.this, "最多9张图片");
                        } else {
                            // Type 4 and the draft id tell the picker where to store the chosen
                            // images, matching what PicGridAdapter and handleBack read.
                            ToastUtil.pickImages(GroupAddDynamicActivity.this, 4, 9 - imageAdapter.getImageCount(), Integer.parseInt(draft.getId().toString()));
                        }
                        break;
                }
            }
        });


        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The last grid cell acts as the add button only while fewer than 9 images are
                // stored. Tapping it opens the source dialog and hides both the emoji picker and
                // the keyboard.
                if (imageAdapter.getImageCount() < 9 && position == (imageAdapter.getCount() - 1)) {
                    if (pickDialog != null && !pickDialog.isShowing())
                        pickDialog.show();
                    if (faceShown) {
                        emoticonPicker.setVisibility(View.GONE);
                        faceShown = false;
                    }
                    inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                }
            }
        });
    }

    private void initData() {
        actionView.setText("发布");
        actionView.setVisibility(View.VISIBLE);
        titleView.setText("发群动态");
        // Creates the capture directory up front so launchCamera can write into it.
        File root = new File(imageDir);
        if (!root.exists()) root.mkdirs();
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            commentId = getIntent().getIntExtra("CommentId", 0);
            commentTitle = getIntent().getStringExtra("CommentTitle");
            if (commentId != 0) {
                picLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                commentTitleView.setText(commentTitle);
            }
        }
        // The draft is stored with status -1 before anything is typed, so images can be attached
        // to its id; handleBack or the discard dialog deletes it again.
        draft = new ActivityRecord();
        draft.setGroupId(groupId);
        draft.setType(1);
        draft.setUserId(String.valueOf(getUser_2().getUserId()));
        try {
            ActivityDao dao = new ActivityDao();
            draft.setStatus(-1);
            // A positive row id means success; the row is read back so draft carries the id that
            // later image calls parse.
            long result = dao.insert(draft);//插入动态记录
            if (result > 0)
                draft = new ActivityDao().findById((int) result);//获取插入的动态实体
            else {
                ToastUtil.show(this, "发布失败！");
                finish();
                return;
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        AppContext.isCleanImageData = false;
        // Constructed with the same type 4 and draft id that images are stored under, and a limit
        // of 9.
        imageAdapter = new PicGridAdapter(this, 4, Integer.parseInt(draft.getId().toString()), 9);
        imageGrid.setAdapter(imageAdapter);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llyt_pic:
                    if (pickDialog.isShowing()) pickDialog.dismiss();
                    if (faceShown) {
                        emoticonPicker.setVisibility(View.GONE);
                        faceShown = false;
                    }
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    pickDialog.show();
                    break;
                case R.id.llyt_face:
                    if (!faceShown) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        emoticonPicker.setVisibility(View.VISIBLE);
                        faceShown = true;
                    } else {
                        emoticonPicker.setVisibility(View.GONE);
                        faceShown = false;
                        // Closing the emoji picker brings the keyboard back, so one of the two
                        // stays open while editing.
                        inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);//弹出键盘
                    }
                    break;
                case R.id.tv_action:
                    if (!NetworkUtil.isNetworkConnected(GroupAddDynamicActivity.this)) {
                        ToastUtil.show(GroupAddDynamicActivity.this, (Object) GroupAddDynamicActivity.this.getText(R.string.network_not_connected).toString());
                        return;
                    }
                    // Text is trimmed for publishing, so whitespace alone counts as empty here.
                    // handleBack does not trim.
                    content = contentEdit.getText().toString().trim();
                    images = imageAdapter.getImages();
                    if (images != null && images.size() > 0) imageCount = images.size();
                    else imageCount = 0;
                    // Rejects a post only when all three are empty. Example: no text, no images
                    // and commentId 0 shows the toast, while the same input with commentId 5 is
                    // published.
                    if (imageCount == 0 && content.length() < 1 && commentId == 0) {
                        ToastUtil.show(GroupAddDynamicActivity.this, "内容不能为空");
                        return;
                    }
                    // The publish button is disabled before saving, so a second tap cannot send
                    // the draft twice.
                    actionView.setClickable(false);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    draft.setContent(content);
                    ActivityDao dao = new ActivityDao();
                    // userId is overwritten with the account here, replacing the numeric user id
                    // stored when the draft was first inserted.
                    draft.setUserId(String.valueOf(getUser_2().getAccount()));
                    // Status moves from -1 to 0 and the draft is saved before sendPost, which is
                    // given only the id.
                    draft.setStatus(0);
                    if (commentId > 0) {
                        draft.setCommentId(commentId);
                        draft.setCommentTitle(commentTitle);
                    }
                    dao.save(draft);
                    PostActions.sendPost(GroupAddDynamicActivity.this, Integer.parseInt(draft.getId().toString()));
                    finish();
                    break;
                case R.id.et_content:
                    if (faceShown) {
                        emoticonPicker.setVisibility(View.GONE);
                        faceShown = false;
                    }
                    break;
                case R.id.imgbtn_back:
                    handleBack();
                    break;
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Focus on the text field closes the emoji picker; the keyboard can then take its
            // place.
            if (hasFocus && faceShown) {
                emoticonPicker.setVisibility(View.GONE);
                faceShown = false;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Records the photo at imagePath, set by launchCamera, as an image of this draft
                // with type 4, then reloads the grid from storage.
                case 6://拍照返回
                    PostImageDao imageDao = new PostImageDao();
                    ActivityImage image = new ActivityImage();
                    image.setPath(imagePath);
                    image.setFlag("true");
                    image.setLocalPath(imagePath);
                    image.setRecordId(Integer.parseInt(draft.getId().toString()));
                    image.setType(4);
                    imageDao.insert(image);
                    imageAdapter.loadImages();
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 100://权限申请结果
                    // The permission screen returns a "data" bundle holding the requested
                    // permission names and a PermissionResult.
                    if (data == null || !data.hasExtra("data")) return;
                    Bundle bundle = (Bundle) data.getBundleExtra("data");
                    String[] pers = bundle.getStringArray("permission");
                    PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                    if (pers != null && result != null)
                        if (pers.length > 0 && pers[0].equals(Manifest.permission.CAMERA))
                            if ((int) result.getResults().get(pers[0]) == 0) launchCamera();
                            else ToastUtil.show(this.getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                // Back closes the emoji picker first; only a press with the picker hidden goes to
                // handleBack. The key is always consumed.
                if (faceShown) {
                    emoticonPicker.setVisibility(View.GONE);
                    faceShown = false;
                } else handleBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void handleBack() {
        // Unlike publishing, text is not trimmed, so even a single space triggers the discard
        // prompt.
        content = contentEdit.getText().toString();
        PostImageDao imageDao = new PostImageDao();
        // Images are read from the database rather than the adapter. The dialog then deletes the
        // files in this same list.
        images = imageDao.findByType(4, Integer.parseInt(draft.getId().toString()));
        if ((content != null && content.length() > 0) || images.size() > 0) {
            showDiscardDialog("是否放弃此动态？");
        } else {
            ActivityDao activityDao = new ActivityDao();
            // Nothing to keep: the placeholder draft row is removed before closing.
            activityDao.delete(draft.getId());
            finish();
        }
    }

    /**
     * 提示dialog
     *
     * @param msg 提示消息
     */
    private void showDiscardDialog(String msg) {
        dialog = new CommonDialog(this).setMessage(msg);
        dialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (dialog != null)
                    dialog.dismiss();
                // Deletes each stored image file that has a non-empty path, then the image rows of
                // type 4 for this draft, then the draft itself.
                if (images.size() > 0)
                    for (int i = 0; i < images.size(); i++) {
                        if (images.get(i).getPath() != null && images.get(i).getPath().length() > 0) {
                            File file = new File(images.get(i).getPath());
                            FileUtil.deleteFile(file, GroupAddDynamicActivity.this);
                        }
                    }
                PostImageDao imageDao = new PostImageDao();
                imageDao.deleteByType(4, Integer.parseInt(draft.getId().toString()));
                ActivityDao activityDao = new ActivityDao();
                activityDao.delete(draft.getId());
                finish();
            }

            @Override
            public void clickCancel() {
                // Cancel only closes the dialog; the draft and its images stay in place.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 当用户点击Home键、Task列表键离开当前界面时调用
     */
    @Override
    protected void onUserLeaveHint() {
        // Leaving the screen through Home or the task list also closes the emoji picker.
        if (faceShown) {
            emoticonPicker.setVisibility(View.GONE);
            faceShown = false;
        }
        super.onUserLeaveHint();
    }

    private void openCamera() {
        String[] pers = {Manifest.permission.CAMERA};
        HashMap<String, Object> results = new HashMap();
        results.put(pers[0], 0);
        // When request returns false, the camera starts at once. Otherwise the outcome arrives in
        // onActivityResult with request code 100, which calls launchCamera on success.
        boolean passed = PermissionRequester.request(this, pers, results, 100);
        if (!passed)
            launchCamera();
    }

    private void launchCamera() {
        // The new file name is kept in imagePath so the capture result (request code 6) can record
        // the same path.
        imagePath = imageDir + FileUtil.createFileName("p_", ".j");
        imageFile = new File(imagePath);
        CameraUtils.takePhoto(this, imageFile, 6);
    }
}
