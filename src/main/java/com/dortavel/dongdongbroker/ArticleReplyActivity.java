/*
 * Screen for writing a reply to a post: it loads a stored draft by the PostId intent extra, puts
 * its text in the edit box and shows its images in a grid fed by SelectImageAdapter. Images come
 * from the camera, after a camera permission check whose answer may arrive in onActivityResult, or
 * from an album screen opened through ActivityNavigator. A DataSetObserver on the adapter switches
 * between the grid and the camera icon and shows the image tip. The isFace flag tracks the emoji
 * panel, which back, focus and clicks close first; sending hands the post id to PostStarter, while
 * leaving by back deletes the draft.
 */
package com.dortavel.dongdongbroker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.base.Refreshable;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.widget.SelectDialog;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.module.circle.SelectImageAdapter;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.nimim.common.widget.emoji.EmojiSelectListener;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.circle.util.PostStarter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ArticleReplyActivity extends BaseFragmentActivity implements Refreshable {
	private ImageButton			imgbtn_back;
	private TextView tv_title;
	TextView tv_action;
	EditText et_content;
	private LinearLayout llyt_face,llyt_pic;
    ImageView iv_take_photos;
	EmoticonPickerView fv_face;
    SelectImageAdapter mImageAdapter;
	HeightBasedGridView gv_images;
	FontTextView tv_img_tip;
	/**
	 * True while the emoji panel fv_face is visible; every path in this class that hides the panel
	 * also resets this flag.
	 */
	Boolean isFace=false;
	InputMethodManager imm = null;
	/**
	 * Stays 0 when no id is passed; InitData then returns before loading the post or building the
	 * adapter, so post and mImageAdapter remain null.
	 */
	int PostId=0;
	PostRecord post=null;
	String content="";
    /**
     * Request code checked in onActivityResult; such results are read only when data is present,
     * from a "data" bundle holding a PermissionResult.
     */
    private static final int CODE_REQUEST_CAMERA = 0x62cd;
	/**
	 * Set by tryTakePhoto and set back to null by handleTakePhoto once the camera result has been
	 * handled.
	 */
	private File mTempPhotoFile;
	/**
	 * Limits images per reply: the camera path refuses at 9, and the album is asked for only the
	 * remaining slots, e.g. 9 - 4 = 5 when 4 are attached.
	 */
	private static final int MAX_PIC = 9;
    /**
     * Options of the picker dialog; selectItem maps index 0 to the camera path, 1 to the album and
     * any other index only dismisses.
     */
    private String[] dialog_text = {"拍照","相册选择","取消"};
    SelectDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_reply);
        // Restored before InitUI so that a camera result delivered to a recreated activity can
        // still find the file it was written to.
        if (savedInstanceState != null && savedInstanceState.containsKey("photoFile")) {
            mTempPhotoFile = new File(savedInstanceState.getString("photoFile"));
        }
        // InitUI must run first, since InitData writes into et_content and gv_images, which InitUI
        // looks up.
        InitUI();
		InitData();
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
        // Refreshes on return from other screens such as the album or image description, so the
        // grid and observer pick up image changes; the adapter is null when no post id was given.
        if (mImageAdapter != null){
            mImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the observer registered in initImageAdapterAndObserver.
        if (mImageAdapter != null){
            mImageAdapter.unregisterDataSetObserver(mImageAdapterObserver);
        }
    }

	private void InitUI() {
		imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);  
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_action = (TextView) findViewById(R.id.tv_action);
		et_content= (EditText) findViewById(R.id.et_content);
		llyt_face= (LinearLayout) findViewById(R.id.llyt_face);
		fv_face= (EmoticonPickerView) findViewById(R.id.fv_face);
        tv_img_tip = (FontTextView)findViewById(R.id.tv_img_tip);
		imgbtn_back.setOnClickListener(clickListener);
		llyt_face.setOnClickListener(clickListener);
        tv_action.setOnClickListener(clickListener);
		et_content.setOnFocusChangeListener(onFocusChangeListener);
		gv_images = (HeightBasedGridView) findViewById(R.id.gv_images);
        llyt_pic= (LinearLayout) findViewById(R.id.llyt_pic);
        iv_take_photos=(ImageView) findViewById(R.id.iv_take_photos);
        llyt_pic.setOnClickListener(clickListener);
        iv_take_photos.setOnClickListener(clickListener);
		et_content.setOnClickListener(clickListener);
		// Stickers are turned off, so only onEmojiSelected does any work.
		fv_face.setWithSticker(false);
        fv_face.setEmojiSelectListener(new EmojiSelectListener() {
            @Override
            public void onStickerSelected(String pkgName, String lbaelName, String stickerName) {
            }
            @Override
            public void onEmojiSelected(String emoji) {
                // "/DEL" is the delete key of the picker: the last emoji is removed from the text
                // instead of inserting anything.
                if (emoji.equals("/DEL")) {
                    EmojiHelper.deleteLastEmoji(et_content);

                    return;
                }
                EmojiHelper.showEmoji(ArticleReplyActivity.this, et_content, emoji, 1);
            }
        });
        dialog = new SelectDialog(this, dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                // Dismissed first so the dialog closes whichever option was picked, including the
                // refusals below.
                dialog.dismiss();
                switch (position) {
                    case 0:
                        // The camera path checks the count before any permission prompt, so a full
                        // set of 9 never reaches the camera.
                        if (mImageAdapter.getImageCount() >= MAX_PIC) {
                            ActivityNavigator.showToast(ArticleReplyActivity.this, "最多9张图片");
                            return;
                        }
                        checkPhotoPermission();
                        break;
                    case 1:
                        ActivityNavigator.startRecentlyPhoto(ArticleReplyActivity.this,
                                8,
                                MAX_PIC - mImageAdapter.getImages().size(),PostId);  //跳转到相册
                        break;
                    default:
                        break;
                }
            }
        });

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SelectImageAdapter albumAdapter =(SelectImageAdapter) gv_images.getAdapter();
                List<SettingRecord> images = albumAdapter.getImages();
                // A position at or past the image count is not an image and opens the picker
                // dialog; e.g. with 3 images, position 3 opens the dialog while 0 to 2 open the
                // description screen for that image's id.
                if (position >= images.size()) {
                    if (images.size()>=MAX_PIC) {
                        ActivityNavigator.showToast(ArticleReplyActivity.this, "最多可选" + MAX_PIC + "张图片");
                        return;
                    }

                    // Dismissing before show keeps a single instance of the dialog on screen.
                    if (dialog.isShowing())
                        dialog.dismiss();
                    dialog.show();
                } else if (position < images.size()) {
                    ActivityNavigator.startImageDesc(ArticleReplyActivity.this,
                            images.get(position).getId().intValue());
                }
            }
        });
	}
	
	private void InitData() {
		tv_action.setText(R.string.reply_comment);
        tv_action.setVisibility(View.VISIBLE);
		tv_title.setText(R.string.comment);
        // Without extras or with a non-positive PostId the screen opens empty and no image adapter
        // is created.
        if(getIntent().getExtras()==null){
            return;
        }
		PostId = getIntent().getIntExtra("PostId", 0);
        if (PostId<=0){
            return;
        }
        post = new PostQuery().findById(PostId);
        // The content goes through EmojiHelper so emoji codes render, and the cursor is placed at
        // the end of the raw content length.
        if(post!=null && !TextUtils.isEmpty(post.getContent())){
            EmojiHelper.showEmoji(this, et_content, post.getContent(), 1);
            et_content.setSelection(post.getContent().length());
        }
        initImageAdapterAndObserver();
	}
    private void initImageAdapterAndObserver() {
        mImageAdapter = new SelectImageAdapter(this, PostId, MAX_PIC);
        // The observer is registered before the adapter is attached, so changes from the first
        // load reach it.
        mImageAdapter.registerDataSetObserver(mImageAdapterObserver);
        gv_images.setAdapter(mImageAdapter);
        // A transparent selector removes the press highlight on grid cells.
        gv_images.setSelector(new ColorDrawable(0));
    }

    private DataSetObserver mImageAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Example: 2 images, none with a link, give a visible grid, a hidden camera icon and a
            // visible tip; once any image has a non-blank link the tip hides.
            boolean hasImages = mImageAdapter.getCount() > 0;
            boolean isUploading = false;
            if (hasImages) {
                // The tip stays visible only while no image has a link yet
                isUploading = true;
                List<SettingRecord> images = mImageAdapter.getImages();
                for (SettingRecord s : images){
                    if (!StringUtils.isBlank(s.getLink())){
                        isUploading = false;
                        break;
                    }
                }
            }
            gv_images.setVisibility(hasImages ? View.VISIBLE : View.GONE);
            iv_take_photos.setVisibility(hasImages ? View.GONE : View.VISIBLE);
            tv_img_tip.setVisibility(isUploading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            // On invalidation the grid and tip are hidden while the camera icon keeps its current
            // state.
            gv_images.setVisibility(View.GONE);
            tv_img_tip.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6 is the code tryTakePhoto passes to CameraUtil.takePhoto; it is handled whatever the
        // resultCode, so a cancelled capture is decided by whether the file exists.
        if (requestCode == 6) {
            handleTakePhoto();
        }else if (requestCode == CODE_REQUEST_CAMERA && data != null){
            handlePermissionRequest(data);
        }else if (requestCode == 100){
            if (data != null && data.hasExtra("data")) {
                Bundle bundle = data.getBundleExtra("data");
                String[] permissions = bundle.getStringArray("permission");
                PermissionResult result = (PermissionResult)bundle.getSerializable("result");
                if (permissions != null && result != null && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)){
                    if ((Integer)result.getResults().get(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                        tryTakePhoto();
                    } else {
                        ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    }
                }
            }
        }
    }

    private void handlePermissionRequest(Intent data) {
        Bundle bundle = data.getBundleExtra("data");
        PermissionResult result = (PermissionResult) bundle.getSerializable("result");
        if (result != null) {
            // The result map is keyed by permission name; a missing entry or any value other than
            // PERMISSION_GRANTED shows the refusal toast.
            Object resultCode = result.getResults().get(Manifest.permission.CAMERA);
            if (resultCode != null && resultCode.equals(PackageManager.PERMISSION_GRANTED)) {
                tryTakePhoto();
            } else {
                ActivityNavigator.showToast(this, R.string.system_donot_allow_taking_pictures);
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
		// The first back press only closes an open emoji panel; otherwise BackActivity runs. Both
		// cases return true, so the default back handling never runs.
		if (keyEvent.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			if (isFace) {
				fv_face.setVisibility(View.GONE);
				isFace=false;
				return true;
			}
            BackActivity();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	final void BackActivity() {
        PostQuery query = new PostQuery();
        // The draft row is deleted by PostId on every exit through BackActivity, so an unsent
        // reply is not kept.
        query.deleteByKey(Long.valueOf(PostId));
		// Image rows for the same PostId are deleted only when the adapter exists and lists at
		// least one image.
		if(mImageAdapter != null && !mImageAdapter.getImages().isEmpty())
			clearImageData();

		finish();
	}

    private void clearImageData() {
        PostImageService imageService = new PostImageService();
        imageService.deleteByKey(Long.valueOf(PostId));
    }

    @Override
	protected void onUserLeaveHint() {
		// Hides the emoji panel when the user leaves via Home, so it is closed on return.
		if (isFace) {
			fv_face.setVisibility(View.GONE);
			isFace=false;
		}
		super.onUserLeaveHint();
	}

    private void handleTakePhoto() {
        // The file exists only if the camera wrote it; it is then saved as a record holding the
        // path in value and group and PostId in updatedAt, and the adapter is notified so the
        // observer updates the grid.
        if (mTempPhotoFile.exists()) {
            PostImageService imageService = new PostImageService();
            SettingRecord img = new SettingRecord();
            img.setValue(mTempPhotoFile.getAbsolutePath());
            img.setEnabled("true");
            img.setGroup(mTempPhotoFile.getAbsolutePath());
            img.setUpdatedAt(PostId);
            imageService.save(img);
            mImageAdapter.notifyDataSetChanged();
        }
        // Cleared in both cases so onSaveInstanceState stops carrying a path already handled.
        mTempPhotoFile = null;
    }

    private void tryTakePhoto() {
        // The file path is kept in a field, and in the saved state, because the photo is only read
        // back in onActivityResult.
        mTempPhotoFile =
                new File(FileUtils.getExternalStoragePath() + "/dongdong/image/" +FileUtils.buildTimestampedName("p_", ".j"));
        // The request code 6 routes the camera result to handleTakePhoto.
        CameraUtil.takePhoto(this, mTempPhotoFile, 6);
    }


    final void checkPhotoPermission() {
        String[] permission = {Manifest.permission.CAMERA};

        HashMap<String, Object> results = new HashMap<>();
        // The results map is seeded with CAMERA mapped to 0; when requestPermission returns false
        // the photo is taken at once, otherwise the answer comes back through onActivityResult
        // with code 100.
        results.put(permission[0], 0);
        boolean isDenied = PermissionHelper.requestPermission(ArticleReplyActivity.this, permission, results, 100);
        if (!isDenied) {
            tryTakePhoto();
        }
    }
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
            switch (view.getId()) {
                // Tapping the text box closes the emoji panel so the keyboard can take its place.
                case R.id.et_content:
                    if (isFace) {
                        fv_face.setVisibility(View.GONE);
                        isFace = false;
                    }
                    break;
                case R.id.iv_take_photos:
                case R.id.llyt_pic:
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (isFace) {
                        fv_face.setVisibility(View.GONE);
                        isFace = false;
                    }
                    // The keyboard is hidden before the dialog shows so it does not sit over the
                    // dialog.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    dialog.show();
                    break;
                case R.id.imgbtn_back:
                    BackActivity();
                    break;
                case R.id.tv_action:
                    // Sending needs a network and either text or at least one image; e.g. text of
                    // only spaces with no image trims to blank and is refused.
                    if (!NetworkUtil.isNetworkAvailable(ArticleReplyActivity.this)) {
                        ActivityNavigator.showToast(ArticleReplyActivity.this, getText(R.string.network_not_connected).toString());
                        return;
                    }
                    content = et_content.getText().toString().trim();
                    if (StringUtils.isBlank(content) && mImageAdapter.getImages().isEmpty()) {
                        ActivityNavigator.showToast(getApplicationContext(), "内容不能为空");
                        return;
                    }
                    // The action is made unclickable so a second tap cannot send the same post
                    // again before finish.
                    tv_action.setClickable(false);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // The post takes the trimmed text, the user id as category and status 0, is
                    // passed to query.remove, and only its id goes to PostStarter.startComment
                    // before the screen closes.
                    post.setContent(content);
                    PostQuery query = new PostQuery();
                    post.setCategoryId(String.valueOf(user.getUserId()));
                    post.setStatus(0);
                    query.remove(post);
                    PostStarter.startComment(getApplicationContext(), post.getId().intValue());
                    finish();

                    break;
                case R.id.llyt_face:
                    // Toggles the panel: opening hides the keyboard first, closing hides the panel
                    // and forces the keyboard back up for et_content.
                    if (!isFace) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        fv_face.setVisibility(View.VISIBLE);
                        isFace = true;
                        break;
                    }
                    fv_face.setVisibility(View.GONE);
                    isFace = false;
                    imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
                    break;
            }
		}
	};

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Focus arriving at the text box while the panel is open closes the panel, matching
			// the click handler for et_content.
			if ((isFace) && (hasFocus)) {
				fv_face.setVisibility(View.GONE);
				isFace=false;
			}
		}
	};
}
