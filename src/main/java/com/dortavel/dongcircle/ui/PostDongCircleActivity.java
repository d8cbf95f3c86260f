/*
 * Composes a circle post from text, topics, camera photos, a location and a visibility choice,
 * then stores it as a pending CircleRecord and leaves the upload to PostDongCircleService. Each
 * topic is kept in two places: as an entry in topicList and as a [topic:id,title] token in the
 * editor, drawn as a #title# bitmap. syncTopics trims the list to the tokens still present before
 * the ids are saved. Camera photos pass through the image cache under category 2, which is cleared
 * after posting and on destroy. Camera, location, visibility, topic search and permission screens
 * report back through onActivityResult by request code.
 */
package com.dortavel.dongcircle.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.bean.CircleRecord;
import com.dortavel.bean.PhotoItem;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.CircleDao;
import com.dortavel.dao.ImageCacheManager;
import com.dortavel.dongcircle.module.PostImageAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.PostTopicSearchEntity;
import com.dortavel.nimim.common.widget.emoji.EmojiParser;
import com.dortavel.nimim.common.widget.emoji.EmoticonPickerView;
import com.dortavel.service.AppContext;
import com.dortavel.service.PostDongCircleService;
import com.dortavel.util.StringEncoder;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.MyEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 咚圈-发帖
 */
public class PostDongCircleActivity extends BaseActivity {
    EmoticonPickerView emoticonPicker;
    private InputMethodManager inputMethodManager;
    private ImageButton backButton, topicButton, imageButton;
    private FontTextView titleView, sendView, imageTipView;
    MyEditText contentEdit;
    private HeightBasedGridView imageGrid;//显示图片列表
    Button localAddressButton, shareRightsButton;
    ImageButton faceButton;

    SelectDialog photoDialog;
    private String[] photoOptions = new String[]{"拍照", "从相册选择", "取消"};

    SelectDialog discardDialog;
    private String[] discardOptions = new String[]{"放弃编辑", "取消"};

    PostImageAdapter adapter;

    /**
     * Full-size photos and thumbnails are written here. setupView creates the folder when it is
     * missing.
     */
    private String imageDir = FileUtils.getRootPath() + "/dongdongbroker/dongCircle/image/";
    File photoFile;//获取照片
    /**
     * capturePath is the file the camera writes to. It is set in takePhoto and read back when
     * request code 1 returns. compressedPath is the scaled copy made from it.
     */
    private String capturePath, compressedPath;

    /**
     * These fields stay empty or 0.0 unless request code 2 returns a pick. sendPost stores
     * locationName and the coordinates.
     */
    String locationName = "";//地址
    private String locationAddress = "";
    double latitude = 0.0, longitude = 0.0;//经纬度
    /**
     * Holds comma-separated visibility ids from request code 3. sendPost adds them into one share
     * type, and an empty value gives 0.
     */
    String shareRights = "";//可见范围
    boolean showSquare = true;//是否显示广场
    public boolean emojiVisible;//是否显示表情

    Bitmap topicBitmap = null;
    /**
     * Kept free of duplicate ids by addTopic and trimmed by syncTopics to the tokens still in the
     * text.
     */
    ArrayList<PostTopicSearchEntity> topicList = new ArrayList<>();//话题

    boolean submitting = false;//是否发布

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_dongcircle);
        initViews();
    }

    /**
     * Built in initViews. onActivityResult sends it message 1 after a location is picked.
     */
    private Handler handler;

    /**
     * 初始化控件
     */
    void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        topicButton = (ImageButton) findViewById(R.id.imgbtn_topic);
        imageButton = (ImageButton) findViewById(R.id.imgbtn_image);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        sendView = (FontTextView) findViewById(com.dortavel.nimim.R.id.tv_action);
        imageTipView = (FontTextView) findViewById(R.id.tv_img_tip);
        contentEdit = (MyEditText) findViewById(R.id.et_content);
        imageGrid = (HeightBasedGridView) findViewById(R.id.gv_images);
        localAddressButton = (Button) findViewById(R.id.bt_localaddress);
        shareRightsButton = (Button) findViewById(R.id.bt_share_rights);
        faceButton = (ImageButton) findViewById(R.id.imgbtn_face);
        emoticonPicker = (EmoticonPickerView) findViewById(R.id.fv_face);
        emoticonPicker.setWithSticker(false);
        emoticonPicker.setEmojiSelectListener(new PostEmoticonListener(this));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        backButton.setOnClickListener(clickListener);
        sendView.setOnClickListener(clickListener);
        localAddressButton.setOnClickListener(clickListener);
        shareRightsButton.setOnClickListener(clickListener);
        topicButton.setOnClickListener(clickListener);
        imageButton.setOnClickListener(clickListener);
        faceButton.setOnClickListener(clickListener);
        contentEdit.setOnClickListener(clickListener);
        contentEdit.addTextChangedListener(textWatcher);

        photoDialog = new SelectDialog(this, photoOptions, com.dortavel.common.R.style.notitle_dialog);
        photoDialog.setListener(new PhotoDialogListener(this));
        discardDialog = new SelectDialog(this, discardOptions, com.dortavel.common.R.style.notitle_dialog);
        discardDialog.setListener(new DiscardDialogListener(this));

        imageGrid.setOnItemClickListener(new ImageGridClickListener(this));

        handler = new PostHandler(this);
    }

    /**
     * Runs on every onResume, not once. It re-adds the intent's topic (addTopic ignores it while
     * its id is still listed), reapplies the length limit, resets AppContext.postFlag and replaces
     * the adapter, which onResume then reloads.
     */
    void setupView() {
        Intent intent = getIntent();
        addTopic(intent.getIntExtra("TopicID", 0), intent.getStringExtra("TopicTitle").trim());
        sendView.setVisibility(View.VISIBLE);
        sendView.setText(getResources().getText(com.dortavel.nimim.R.string.send));
        // The limit counts characters of the raw [topic:...] tokens, not of the #title# images
        // shown.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppContext.maxPostLength)});
        AppContext.postFlag = false;
        File imageCacheFolder = new File(imageDir);
        if (!imageCacheFolder.exists())
            imageCacheFolder.mkdirs();
        adapter = new PostImageAdapter(this);
        imageGrid.setAdapter(adapter);
    }

    /**
     * Reads the comma-separated ids that StringEncoder.getTopicIds finds in the text. With none,
     * the whole list is cleared; otherwise any topic whose id is absent from the text is removed.
     */
    final void syncTopics() {
        String s = StringEncoder.getTopicIds(contentEdit.getText().toString());
        if (StringUtil.isEmpty(s)) {
            if (topicList.size() > 0)
                topicList.clear();
        } else {
            String[] sts = s.split(",");
            int length = topicList.size();
            for (int j = 0; j < length; j++) {
                boolean contains = false;
                for (int i = 0; i < sts.length; i++) {
                    if (topicList.get(j).TopicId == Integer.parseInt(sts[i]))
                        contains = true;
                }
                // After a removal, j and length step back so the element shifted into slot j is
                // checked next. Example: ids [5,7,9] with text ids 5,9 removes 7 at j=1, then
                // checks 9, now at index 1.
                if (!contains) {
                    topicList.remove(j);
                    j--;
                    length--;
                }
            }
        }
    }

    /**
     * Does not upload here. It saves the post through CircleDao with status 0 and progress 0 for
     * the service to pick up, then closes the screen.
     */
    private void sendPost(String content) {
        content = StringEncoder.encodeTopics(content, topicList);
        CircleDao circleDao = new CircleDao(getApplicationContext());
        CircleRecord record = new CircleRecord();
        record.setUserId(String.valueOf(user.getUserId()));
        record.setContent(content);
        record.setRemark("");
        record.setSourceId(0);
        record.setLatitude(String.valueOf(latitude));
        record.setLongitude(String.valueOf(longitude));
        record.setAddress(locationName);
        String imgPathS = "";
        String imgThumbS = "";
        // For each image, ImageThumbs gets the full path and tag joined by "|", and ImagePaths
        // gets the thumbnail path. Both are joined with commas and the trailing comma is cut.
        for (int i = 0; i < adapter.getImageCount(); i++) {
            PhotoItem item = (PhotoItem) adapter.getItem(i);
            imgThumbS += item.getPath() + "|" + item.getTag() + ",";
            imgPathS += item.getThumbPath() + ",";
        }
        if (!StringUtil.isEmpty(imgThumbS))
            imgThumbS = imgThumbS.substring(0, imgThumbS.length() - 1);
        if (!StringUtil.isEmpty(imgPathS))
            imgPathS = imgPathS.substring(0, imgPathS.length() - 1);

        record.setImagePaths(imgPathS);
        record.setImageThumbs(imgThumbS);
        record.setStatus(0);
        record.setPostType(1);
        record.setSourceJson("");
        record.setProgress(0);
        // Visibility ids are added together. Example: "1,2" gives share type 3, and an empty
        // choice gives 0.
        int shareTypeId = 0;
        if (!StringUtil.isEmpty(shareRights)) {
            String[] shareTypeIds = shareRights.split(",");
            for (int i = 0; i < shareTypeIds.length; i++) {
                shareTypeId += Integer.parseInt(shareTypeIds[i]);
            }
        }
        record.setShareType(shareTypeId);
        record.setShowSquare(showSquare ? 1 : 0);

        // Topics are trimmed before their ids are joined, so a topic whose token was deleted is
        // not saved. Example: topics 5 and 9 give "5,9".
        syncTopics();
        String ids = "";
        for (int i = 0; i < topicList.size(); i++)
            ids += topicList.get(i).TopicId + ",";
        if (!StringUtil.isEmpty(ids))
            ids = ids.substring(0, ids.length() - 1);
        record.setTopicIds(ids);
        circleDao.insert(record);
        circleDao.close();
        // Removes the category-2 cache entries now that their paths are in the record.
        sendUpdateBroadcast();
        // The running check compares a class-name string, which must match PostDongCircleService's
        // full name.
        if (!ServiceUtils.isServiceRunning(getApplicationContext(), "com.dortavel.service.PostDongCircleService")) {
            Intent intent = new Intent();
            intent.setClass(this, PostDongCircleService.class);
            startService(intent);
        }
        finish();
    }

    private View.OnClickListener clickListener = new PostClickListener(this);

    private TextWatcher textWatcher = new PostTextWatcher(this);

    /**
     * setupView runs here, so returning from any child screen rebuilds the adapter and reloads
     * images from the cache before the tip is shown for a non-zero image count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupView();
        adapter.loadImages();
        adapter.notifyDataSetChanged();
        if (adapter.getImageCount() > 0)
            imageTipView.setVisibility(View.VISIBLE);
        else
            imageTipView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return before any case runs, and super is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1://拍照，照片放入临时缓存的地址，这个地址将会保存在图片预览列表里
                // The photo is cached as category 2, the category that sendUpdateBroadcast
                // deletes. Its thumbnail is a copy decoded with a 250 by 250 target and saved
                // under an s_ name.
                PhotoItem capture = new PhotoItem();
                ImageCacheManager imageCache = new ImageCacheManager(getApplicationContext());
                capture.setCategory(2);
                capture.setPath(capturePath);
                capture.setState(0);
                capture.setProgress(0);
                capture.setFromCamera("true");
                try {
                    compressedPath = imageDir + FileUtils.createFileName("s_", ".j");
                    Bitmap bitmap = ImageUtil.decodeBitmap(capture.getPath(), 250, 250);
                    ImageUtil.saveBitmap(bitmap, compressedPath);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FileUtils.copyFile(capture.getPath(), compressedPath);
                }
                capture.setThumbPath(compressedPath);
                imageCache.insert(capture);
                imageCache.close();
                adapter.loadImages();
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Missing coordinates default to 0.0. Message 1 goes to the handler only when
                // extras are present.
                if (data.getExtras() != null) {
                    locationName = data.getStringExtra("name");
                    locationAddress = data.getStringExtra("address");
                    latitude = data.getDoubleExtra("latitude", 0.0d);
                    longitude = data.getDoubleExtra("longitude", 0.0d);
                    handler.sendEmptyMessage(1);
                }
                break;
            case 3://可见范围回调
                if (data.getExtras() != null) {
                    shareRights = data.getStringExtra("select");
                    showSquare = data.getBooleanExtra("isShowSquare", true);
                    if (StringUtil.isEmpty(shareRights)) {
                        shareRightsButton.setText(getApplicationContext().getResources().getString(R.string.open));
                    } else {
                        shareRightsButton.setText(getApplicationContext().getResources().getString(R.string.not_for_whom));
                    }
                }
                break;
            case 4://话题搜索回调，增加话题
                if (data.getExtras() != null)
                    addTopic(data.getIntExtra("TopicId", 0), data.getStringExtra("Title").trim());
                break;
            // Acts only when the first permission is CAMERA. A stored result of 0 counts as
            // granted and takes the photo; any other value shows a toast.
            case 100://相关权限回调
                if (data != null && data.hasExtra("data")) {
                    Bundle bundle = data.getBundleExtra("data");
                    String[] permissions = bundle.getStringArray("permission");
                    PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                    if ((permissions != null && result != null) && (permissions.length > 0
                            && permissions[0].equals(Manifest.permission.CAMERA))) {
                        if ((int) result.getResults().get(permissions[0]) == 0) {
                            takePhoto();
                        } else {
                            ToastUtil.show(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                        }
                    }
                    // With a permission bundle the switch breaks to super. Without one it returns
                    // and super is skipped.
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores id 0, blank titles and ids already listed. Otherwise it records the topic and
     * inserts the token at the cursor under an ImageSpan. Example: id 12 with title Park inserts
     * [topic:12,Park], shown as #Park#.
     */
    private void addTopic(int id, String title) {
        if (id == 0 || StringUtils.isEmpty(title))
            return;
        for (int i = 0; i < topicList.size(); i++) {
            if (topicList.get(i).TopicId == id)
                return;
        }

        PostTopicSearchEntity entity = new PostTopicSearchEntity();
        entity.Title = title;
        entity.TopicId = id;
        topicList.add(entity);
        String title1 = "#" + title + "#";
        String content1 = "[topic:" + id + "," + title + "]";
        TextView topicTitleView = new TextView(this);
        topicTitleView.setText(title1);
        topicTitleView.setTextColor(this.getResources().getColor(R.color.topic_title));
        topicTitleView.setTextSize(18);
        topicBitmap = PostDongCircleActivity.viewToBitmap(topicTitleView);
        ImageSpan span = new ImageSpan(this, topicBitmap);
        SpannableString spanString = new SpannableString(content1);
        spanString.setSpan(span, 0, content1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable et = contentEdit.getEditableText();
        et.insert(Math.max(contentEdit.getSelectionStart(), 0), spanString);
        // After the first insert the cursor sits past the token, so the space lands after it.
        et.insert(Math.max(contentEdit.getSelectionStart(), 0), " ");
    }

    /**
     * Deletes every category-2 entry from the image cache. It runs after posting and again in
     * onDestroy.
     */
    final void sendUpdateBroadcast() {
        ImageCacheManager imageCache = new ImageCacheManager(this);
        imageCache.deleteByCategory(2);
        imageCache.close();
    }

    /**
     * Deletes the full-size file of each image the adapter holds; thumbnails are left in place.
     */
    final void deleteImageCache() {
        for (int i = 0; i < adapter.getImageCount(); i++) {
            PhotoItem item = (PhotoItem) adapter.getItem(i);
            FileUtils.deleteFile(item.getPath());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes at once only when the text is blank and no image is attached. Otherwise
            // the discard dialog opens, unless it is already showing.
            if (StringUtil.isEmpty(contentEdit.getText().toString().trim()) && (adapter.getImageCount() == 0)) {
                finish();
            } else {
                if (discardDialog != null && !discardDialog.isShowing()) {
                    discardDialog.show();
                }
            }
            return true;
        }
        // Only the back key is reported as handled here; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears leftover camera entries whether or not a post was sent.
        sendUpdateBroadcast();
        hideKeyboard();
    }

    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        // params[0] must parse as an int. Code 999 hides the image tip; other codes do nothing
        // here.
        switch (Integer.parseInt(params[0].toString())) {
            case 999:
                imageTipView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at that
     * size, and returns its drawing-cache bitmap.
     */
    public static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 检查拍照权限
     */
    final void checkCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> param = new HashMap<>();
        param.put(permissions[0], 0);
        // When checkAndRequest returns false, the photo is taken at once. Otherwise the answer
        // comes back to onActivityResult under request code 100, the code passed here.
        if (!PermissionHelper.checkAndRequest(this, permissions, param, 100)) {
            takePhoto();
        }
    }

    private void takePhoto() {
        // Each shot gets a new b_ file in imageDir, passed to the camera as EXTRA_OUTPUT.
        capturePath = imageDir + FileUtils.createFileName("b_", ".j");
        photoFile = new File(capturePath);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        try {
            startActivityForResult(capture, 1);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.system_donot_allow_taking_pictures));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    final void showKeyboard() {
        inputMethodManager.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
    }

    public void hideEmoticonPicker() {
        if (emojiVisible) {
            faceButton.setImageResource(R.drawable.ic_post_dongcircle_face);
            emojiVisible = false;
            emoticonPicker.setVisibility(!emojiVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Inserts str at the cursor with its emoji parsed and each topic token covered by a #title#
     * image. Span offsets come from matching str itself. Example: "hi [topic:5,Park]" gets a span
     * over 3..17.
     */
    final void showContent(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(EmojiParser.parse(getApplicationContext(), str, 0.6f, 0));
        Matcher match = Pattern.compile("\\[topic:(\\d+),(.*?)\\]").matcher(str);
        String msg;
        while (match.find()) {
            msg = "#" + match.group(2) + "#";
            TextView topicTitleView = new TextView(this);
            topicTitleView.setTextColor(this.getResources().getColor(R.color.topic_title));
            topicTitleView.setTextSize(18);
            topicTitleView.setText(msg);
            topicBitmap = PostDongCircleActivity.viewToBitmap(topicTitleView);
            ImageSpan span = new ImageSpan(this, topicBitmap);
            builder.setSpan(span, match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int selectionPosition = Math.max(contentEdit.getSelectionStart(), 0);
        Editable et = contentEdit.getEditableText();
        et.insert(selectionPosition, builder);
    }
}
