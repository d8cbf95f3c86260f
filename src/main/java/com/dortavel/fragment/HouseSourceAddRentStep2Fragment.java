/*
 * Builds the picture step of adding or editing a rental listing, then hands the finished listing
 * to a background posting service through a local draft record. The grid always shows the shared
 * static list BaseFragmentActivity.houseTypeImg, which is filled by camera capture (request 1) or
 * by request 408 when an existing source is edited, and the picker dialog also opens the gallery
 * and the house-type library. RefreshHandler message 8 redraws the grid after each change and on
 * every resume. submit validates, packs the pictures and the static detail into a DraftEntity,
 * stores it with LocalSourceDao, starts the service if it is not running, broadcasts a refresh
 * code and finishes the activity.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dortavel.base.BaseFragment;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.bean.DraftEntity;
import com.dortavel.module.HouseTypeImageAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.service.AppContext;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MessageTipDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import android.os.Message;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.HouseTypeLibraryActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UserSession;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/***
 * 新增租房信息: 房源图片
 * */
public class HouseSourceAddRentStep2Fragment extends BaseFragment {

    private GridView picGridView;
    private LinearLayout picTypeLayout;
    private LinearLayout uploadPicLayout;
    private final String logTag = "HouseSourceAddRentStep2Fragment";

    private FontTextView uploadPicText;
    private FontTextView uploadPicHintText;

    /**
     * Delete-mode flag: toggled by the delete button and passed to the adapter on every setData
     * call, so the grid draws pictures in or out of delete mode.
     */
    boolean picSelected;
    /**
     * Shares the static picture list and gets the handler, through which it posts message 1 when
     * it removes a picture.
     */
    HouseTypeImageAdapter pictureAdapter;
    private ImageButton houseTypeButton;
    private ImageButton deleteHouseTypeButton;

    /*** 拍照的路径 */
    private String capturePath;
    /**
     * Path of the thumbnail, bounded to 200 by 200, that is built from capturePath after a
     * capture.
     */
    private String thumbPath;

    RadioButton referenceRadio;
    RadioButton trueRadio;
    private Button submitButton;
    private Button saveDraftButton;

    /**
     * Value that marks a picture as the default; hasDefaultImage compares getIsDefault against the
     * same number 1.
     */
    private final int defaultType = 1;
    /**
     * Rebuilt on every submit from the current pictures plus the removed server pictures, then
     * serialized into the draft.
     */
    private List<SourceImageListEntity> submitImages = new ArrayList<SourceImageListEntity>();
    public List<SourceImageListEntity> imageEntities = new ArrayList<SourceImageListEntity>();

    private Intent cameraIntent;
    private View rootView;

    SelectDialog pickerDialog;
    /**
     * Dialog positions 0 to 3 map to the switch cases in initPickerDialog, so reordering this
     * array changes what each entry does.
     */
    private String[] pickerItems = { "拍照", "手机相册", "户型库", "取消" };

    /**
     * Zero means no project has been recorded yet; checkProjectChanged fills it on its first call.
     */
    private int projectId;
    MessageTipDialog stockDialog;

    /**
     * Set by the button just before submit: 0 publishes and enforces the picture checks, 1 saves a
     * draft with source type 3 and skips them.
     */
    int addType = 0; // 1-草稿箱

    /*** 刷新图片区域 */
    public void updatePicView() {
        if (BaseFragmentActivity.houseTypeImg != null && BaseFragmentActivity.houseTypeImg.size() > 0) {
            pictureAdapter.setData(BaseFragmentActivity.houseTypeImg, picSelected);
            picGridView.setVisibility(View.VISIBLE);
            deleteHouseTypeButton.setSelected(picSelected);
            deleteHouseTypeButton.setVisibility(View.VISIBLE);
            houseTypeButton.setVisibility(View.GONE);
            // The label depends on whether the listing uses real pictures (isTrue 1) or reference
            // pictures.
            if(BaseFragmentActivity.detail.getIsTrue() == 1){
                uploadPicText.setText("真实图片");
                uploadPicText.setTextSize(16);
                uploadPicHintText.setVisibility(View.VISIBLE);
                uploadPicHintText.setText("(" + getString(R.string.house_pic_sel) + ")");
            }else{
                uploadPicText.setText(getString(R.string.house_pic_sel));
                uploadPicText.setTextSize(14);
                uploadPicHintText.setVisibility(View.GONE);
            }
        } else {
            picGridView.setVisibility(View.GONE);
            deleteHouseTypeButton.setSelected(picSelected);
            deleteHouseTypeButton.setVisibility(View.GONE);
            houseTypeButton.setVisibility(View.VISIBLE);
            uploadPicText.setVisibility(View.VISIBLE);
            uploadPicText.setTextSize(16);
            uploadPicHintText.setVisibility(View.VISIBLE);
            uploadPicText.setText(getString(R.string.house_house_upload_pic));
            uploadPicHintText.setText(getString(R.string.house_pic_choose_nine));
        }
    }

    /**
     * The first call only records the project id; a later call with a different id drops the
     * pictures chosen from the house-type library, which was opened for the old ProjectId.
     */
    public void checkProjectChanged() {
        if (projectId == 0) {
            projectId = BaseFragmentActivity.detail.getProjectId();
        } else {
            if (projectId != BaseFragmentActivity.detail.getProjectId()) {
                projectId = BaseFragmentActivity.detail.getProjectId();
                removeHouseTypeImages();
            }
        }
    }

    private void removeHouseTypeImages() {
        // Removing at i shifts later items left, so size and i are both decremented to test the
        // same index again. Example: [library, library, own]: i=0 removes, i returns to 0, removes
        // again, size becomes 1 and the own picture stays.
        int size = BaseFragmentActivity.houseTypeImg.size();
        for (int i = 0; i < size; i++) {
            if (BaseFragmentActivity.houseTypeImg.get(i).isHouseTypeLibrary()) {
                BaseFragmentActivity.houseTypeImg.remove(i);
                size--;
                i--;
            }
        }
        // Redraws once after all removals instead of per item.
        updatePicView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_house_rent_step2, container, false);
        initViews();
        // A positive SourceId means an existing source is edited, so its pictures are fetched from
        // the server.
        if (BaseFragmentActivity.SourceId > 0) {
            loadSourceDetail();
        }
        return rootView;
    }

    private void initViews() {
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        saveDraftButton = (Button) rootView.findViewById(R.id.btn_save_draft);
        picGridView = (GridView) rootView.findViewById(R.id.gv_house_pic);
        referenceRadio = (RadioButton) rootView.findViewById(R.id.rbtn_is_reference);
        trueRadio = (RadioButton) rootView.findViewById(R.id.rbtn_is_true);
        picTypeLayout = (LinearLayout) rootView.findViewById(R.id.llyt_pic_type);
        uploadPicText = (FontTextView) rootView.findViewById(R.id.tv_uploadPic);
        uploadPicHintText = (FontTextView) rootView.findViewById(R.id.tv_uploadPic_txt);

        uploadPicLayout = (LinearLayout) rootView.findViewById(R.id.llyt_uploadPic);
        deleteHouseTypeButton = (ImageButton) rootView.findViewById(R.id.ibtn_delete_house_type);
        houseTypeButton = (ImageButton) rootView.findViewById(R.id.ibtn_house_type);

        submitButton.setOnClickListener(clickListener);
        saveDraftButton.setOnClickListener(clickListener);
        uploadPicLayout.setOnClickListener(clickListener);
        referenceRadio.setOnCheckedChangeListener(checkedListener);
        trueRadio.setOnCheckedChangeListener(checkedListener);
        deleteHouseTypeButton.setOnClickListener(clickListener);
        houseTypeButton.setOnClickListener(clickListener);

        // The adapter gets the same list object that the rest of the fragment mutates, so setData
        // after a change is enough to refresh it.
        pictureAdapter = new HouseTypeImageAdapter(getActivity(), BaseFragmentActivity.houseTypeImg, picSelected, handler);
        picGridView.setAdapter(pictureAdapter);

        // The listeners are already registered, so these setChecked calls also run
        // checkedListener, which writes isTrue back to detail and sets the delete toggle's
        // visibility.
        if (BaseFragmentActivity.detail.getIsTrue() == 1) {
            referenceRadio.setChecked(false);
            trueRadio.setChecked(true);
        } else {
            referenceRadio.setChecked(true);
            trueRadio.setChecked(false);
        }

        // The draft button appears only when the activity allows drafts; otherwise only publishing
        // is possible.
        if (BaseFragmentActivity.isShowDraft){
            saveDraftButton.setVisibility(View.VISIBLE);
        } else{
            saveDraftButton.setVisibility(View.GONE);
        }

        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the list size are pictures: a tap marks it default unless
                // another default exists. Because hasDefaultImage also counts
                // detail.getDefaultImageId() > 0, a source that already carries a default id
                // rejects taps on non-default pictures the same way.
                if (position < BaseFragmentActivity.houseTypeImg.size()) {
                    if (!hasDefaultImage()) {
                        BaseFragmentActivity.houseTypeImg.get(position).setIsDefault(defaultType);
                    } else {
                        if (BaseFragmentActivity.houseTypeImg.get(position).getIsDefault() != defaultType) {
                            ToastUtil.show(getActivity(), (Object) "最多只能选择一张默认图片!");
                            return;
                        }
                    }
                    BaseFragmentActivity.houseTypeImg.get(position).setIsDefault(defaultType);
                    pictureAdapter.setData(BaseFragmentActivity.houseTypeImg, picSelected);
                } else {
                    // Positions at or past the list size are the add cell; with the 9-picture
                    // limit only positions 0 to 8 open the picker, e.g. 4 pictures and a tap at
                    // position 4 opens it.
                    if (position < 9) {
                        pickerDialog.show();
                    }
                }
            }
        });

        // Dialog with a single confirm button; both callbacks only dismiss it.
        stockDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.stock_full),
                getString(R.string.please_add_stock), getString(R.string.sure), "", false);
        stockDialog.setIconResource(R.drawable.ic_attention);
        stockDialog.setListener(new MessageTipDialog.MessageTipDialogListener() {

            @Override
            public void ClickUpBtn() {
                stockDialog.dismiss();
            }

            @Override
            public void ClickBottomBtn() {
                stockDialog.dismiss();
            }
        });

        initPickerDialog();
    }

    private void checkDetail() {
        if (BaseFragmentActivity.detail == null) {
        }
    }

    /**
     * Touching outside does not close the picker, so the user leaves it through an entry, and the
     * last entry only dismisses.
     */
    private void initPickerDialog() {
        pickerDialog = new SelectDialog(getActivity(), pickerItems, com.dortavel.common.R.style.notitle_dialog);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {

            @Override
            public void selectItem(int position) {
                pickerDialog.dismiss();

                if (pickerItems[position] != null) {
                    switch (position) {
                    case 0:
                        // The camera is reached only through the permission request, which either
                        // opens it at once or reports back as request 100.
                        requestCameraPermission();
                        break;
                    case 1:
                        ActivityNavigator.startRecentlyPhoto(getActivity(), 3, 9, 0);
                        break;
                    case 2:
                        // Started without a result code; on return onResume posts message 8, which
                        // redraws from whatever houseTypeImg then holds.
                        Intent chooseHouseType = new Intent(getActivity(), HouseTypeLibraryActivity.class);
                        chooseHouseType.putExtra("ProjectId", BaseFragmentActivity.detail.getProjectId());
                        getActivity().startActivity(chooseHouseType);
                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            // Toggles delete mode: the button's selected state, the adapter and picTypeLayout all
            // follow picSelected, and picTypeLayout is visible only in delete mode.
            case R.id.ibtn_delete_house_type: {
                picSelected = !picSelected;
                deleteHouseTypeButton.setSelected(picSelected);
                pictureAdapter.setData(BaseFragmentActivity.houseTypeImg, picSelected);
                if (!picSelected) {
                    picTypeLayout.setVisibility(View.GONE);
                } else {
                    picTypeLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.ibtn_house_type: {
                pickerDialog.show();
                break;
            }
            case R.id.llyt_uploadPic: {
                pickerDialog.show();
                break;
            }
            // addType must be set before submit because submit and refreshListAfterPost branch on
            // it.
            case R.id.btn_submit: {
                addType = 0;
                submit();
                break;
            }
            case R.id.btn_save_draft: {
                addType = 1;
                submit();
                break;
            }
            default:
                break;
            }
        };
    };

    /**
     * The two radios are kept exclusive by hand: checking one unchecks the other, which calls this
     * listener again with isChecked false, and that call does nothing.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            switch (buttonView.getId()) {
            case R.id.rbtn_is_reference: {
                if (isChecked) {
                    if (trueRadio.isChecked()) {
                        trueRadio.setChecked(false);
                    }
                    deleteHouseTypeButton.setVisibility(View.VISIBLE);
                    // Reference pictures may be deleted, so the delete toggle is shown and isTrue
                    // becomes 0.
                    BaseFragmentActivity.detail.setIsTrue(0);
                }
                break;
            }
            case R.id.rbtn_is_true: {
                if (isChecked) {
                    if (referenceRadio.isChecked()) {
                        referenceRadio.setChecked(false);
                    }
                    // Real pictures hide the delete toggle and its delete-mode display, and isTrue
                    // becomes 1.
                    deleteHouseTypeButton.setVisibility(View.GONE);
                    BaseFragmentActivity.detail.setIsTrue(1);
                    deleteHouseTypeButton.setSelected(false);
                    picTypeLayout.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
            }
        }
    };
    /**
     * A static handler class keeps an explicit fragment reference, used by the adapter, the
     * capture result and onResume.
     */
    Handler handler = new RefreshHandler(this);

    /**
     * True when any picture has isDefault 1 or the detail already carries a positive default image
     * id; submit and the grid tap both rely on it.
     */
    public boolean hasDefaultImage() {
        for (int i = 0; i < BaseFragmentActivity.houseTypeImg.size(); i++) {
            if (BaseFragmentActivity.houseTypeImg.get(i).getIsDefault() == 1) {
                return true;
            }
        }
        if (BaseFragmentActivity.detail.getDefaultImageId() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Creates the image folder with a single mkdir if it is missing, then returns folder + suffix
     * + 'IMG' + a timestamp to the second + '.jpg'; two calls with the same suffix in the same
     * second give the same path.
     */
    private String buildImagePath(String suffix) {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
        File file = new File(AppContext.IMAGE_DIR);
        if (!file.exists()) {
            file.mkdir();
        }
        return AppContext.IMAGE_DIR + suffix + dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Camera result: resultCode is not checked, so whether a file exists at capturePath
        // decides if a picture is added, and a cancelled capture leaves no file and adds nothing.
        case 1: {
            // Nine pictures is the limit here and in the grid's add cell.
            if (BaseFragmentActivity.houseTypeImg.size() < 9) {
                if (FileUtils.isFileExist(capturePath)) {
                    SourceImageListEntity entity = new SourceImageListEntity();
                    try {
                        // If scaling or saving throws, the catch copies the full image to
                        // thumbPath, which was already set at the start of this block.
                        thumbPath = buildImagePath("s_");
                        Bitmap photo = ImageUtil.getSmallBitmap(capturePath, 200, 200);
                        ImageUtil.saveBitmap(photo, thumbPath);
                        // The scaled bitmap is no longer needed once it is written, so its pixels
                        // are released.
                        if(photo!=null && !photo.isRecycled()){
                        	photo.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 缩略图生成失败时直接复制原图
                        FileUtils.copyFile(capturePath, thumbPath);
                    }

                    entity.setImageUrl(capturePath);
                    entity.setImageThumbPath(thumbPath);
                    // A fresh UUID tells local pictures apart, since they have no server id yet.
                    entity.setUuid(UUID.randomUUID().toString());
                    BaseFragmentActivity.houseTypeImg.add(entity);
                    // Redraws through the handler instead of calling updatePicView directly, so
                    // the isAdded and adapter checks in RefreshHandler apply.
                    handler.sendEmptyMessage(8);
                }
            } else {
                // When the fragment is detached the method returns before calling super.
                if (isAdded()) {
					ToastUtil.show(getActivity(), (Object) "最多添加9张图片!");
                } else {
                    return;
                }
            }
            break;
        }
        // Permission outcome sent back under request 100: a bundle under "data" holding the
        // requested names and a PermissionResult map; only the first name is checked, and a
        // granted CAMERA opens the camera.
        case 100: {
            if (data != null && data.hasExtra("data")) {
                Bundle bundle = data.getBundleExtra("data");
                String[] permissions = bundle.getStringArray("permission");
                PermissionResult result = (PermissionResult)bundle.getSerializable("result");
                if (permissions != null && result != null) {
                    if (permissions.length > 0) {
                        if (permissions[0].equals("android.permission.CAMERA")) {
                            // The result map stores Integer values that are compared with
                            // PERMISSION_GRANTED.
                            if (((Integer) result.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                            } else {
                                if (isAdded()) {
                                    ToastUtil.show(getActivity().getApplicationContext(), (Object) "没有该权限，请到设置-应用-权限中开启权限");
                                } else {
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without the "data" extra the method returns without calling super.
                return;
            }
            break;
        }
        }
        // Reached for request codes other than 1 and 100, and for those two whenever no early
        // return was taken.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request 408 with SourceId and SourceType 1; the static listener holds the fragment and
     * closes this loading dialog in each of its three callbacks.
     */
    private void loadSourceDetail() {
        createLoadingDialog(getActivity(), "获取中…");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("SourceId", BaseFragmentActivity.SourceId);
        params.put("SourceType", 1);
        ApiClient.request(getActivity(), 408, params, new DynamicClickListener(this), false);
    }

    final void submit() {

        // Only publishing requires at least one picture and a default picture; a draft may be
        // saved with none.
        if(addType ==0){
            if (BaseFragmentActivity.houseTypeImg.size() < 1) {
                ToastUtil.show(getActivity(), (Object) "请选择图片!");
                return;
            }
            if (!hasDefaultImage()) {
                ToastUtil.show(getActivity(), (Object) "请选择默认图片!");
                return;
            }
        }
        // When editing, the text is compared with detail.toString() and the pictures are compared
        // as JSON with the list loaded by request 408; if both match and this is not a draft edit,
        // nothing is sent and the screen stays open.
        if(BaseFragmentActivity.SourceId>0){
            com.google.gson.Gson objgson = new com.google.gson.Gson();
       	 	if(BaseFragmentActivity.tempEditText.equals(BaseFragmentActivity.detail.toString())&&objgson.toJson(BaseFragmentActivity.tempHousePic).equals(objgson.toJson(BaseFragmentActivity.houseTypeImg)) && !BaseFragmentActivity.isDraftEdit){

	            ToastUtil.show(getActivity(), (Object) "没有任何修改");
	            return;


       	 	}
       }
        //封装图片表 formambers里面 包括了修改的库里面的数据，和本地的草稿箱里面的图片
        submitImages.clear();
        // Current pictures first, then the removed server pictures (non-empty thumb URL), each
        // with imageId copied from id.
        for (SourceImageListEntity entity : BaseFragmentActivity.houseTypeImg) {
            submitImages.add(entity);
        }
        if (BaseFragmentActivity.SourceId > 0) {
            for (SourceImageListEntity entity : BaseFragmentActivity.deleteImg) {
                if (entity.getThumbUrl() != null && !entity.getThumbUrl().equals("")) {
                    entity.setImageId(entity.getId());
                    submitImages.add(entity);
                }
            }
        }

        // Opened here and closed after the insert or update, before the broadcast and finish.
        LocalSourceDao careHousesourceDao = new LocalSourceDao(getActivity());
        DraftEntity entity = new DraftEntity();

        com.google.gson.Gson gson = new com.google.gson.Gson();
        if (submitImages != null) {
            entity.setImageJson(gson.toJson(submitImages));
            LogUtil.d(logTag, gson.toJson(submitImages));
        }
        
       
        
        // Source type 1 or 2 is copied from detail; any other value leaves the entity's default,
        // and a draft overrides it with 3.
        if(BaseFragmentActivity.detail.getSourceType()==1){
            
            entity.setSourceType(1);
        }else if(BaseFragmentActivity.detail.getSourceType()==2){
            entity.setSourceType(2);
        }
        
       if(addType==1){
           entity.setSourceType(3);
       }
                 //记录上一步的字段 addTpe  是否编辑状态  house_id
                 BaseFragmentActivity.detail.setAddType(addType);
                 BaseFragmentActivity.detail.setSourceId(BaseFragmentActivity.SourceId);
                 BaseFragmentActivity.detail.setDraftEdit(BaseFragmentActivity.isDraftEdit);
                 entity.setContent(gson.toJson(BaseFragmentActivity.detail));

        entity.setTitle("");
        entity.setUserId(String.valueOf(UserSession.getUserId()));
        entity.setPostType(2);
        LogUtil.d(logTag+"content", gson.toJson(BaseFragmentActivity.detail));
        // The service is looked up by class name; if it is not running the record is marked in
        // progress (status 0) and the service is started, otherwise it is stored as failed (status
        // -1) and nothing is started.
        if (!ServiceUtils.isServiceRunning(getActivity(), "com.dortavel.service.PostHouseSourceService")) {
            // Both buttons stop taking clicks so a second tap cannot queue the same listing again.
            submitButton.setClickable(false);
            saveDraftButton.setClickable(false);
            entity.setStatusText("发布中……");
            entity.setStatus(0);
            
            // A databaseId of zero or less means no stored row yet, so a new row is inserted;
            // otherwise the existing row is updated with that id.
            if(BaseFragmentActivity.databaseId<=0){
                //不存在在数据库里面 直接插入
                careHousesourceDao.insert(entity);
            } else{
                //草稿已存在，更新草稿
                entity.setId(BaseFragmentActivity.databaseId);
                careHousesourceDao.update(entity, true);
            }
            ActivityNavigator.startPostHouseSourceService(getActivity(), 2);
        } else {
            entity.setStatusText("发布失败，请重试！");
            entity.setStatus(-1);
            
            if(BaseFragmentActivity.databaseId<=0){
                //插入
                careHousesourceDao.insert(entity);
            } else{
                //更新
                entity.setId(BaseFragmentActivity.databaseId);
                careHousesourceDao.update(entity, true);
            }
            
        }
        careHousesourceDao.close();
        refreshListAfterPost();
        // The activity is finished in both branches, right after the refresh broadcast.
        getActivity().finish();
    }

    /**
     * Picks the broadcast code from detail's source type, draftEdit and addType. Example: type 1,
     * not a draft edit, addType 0 sends 9; addType 1 sends 12; a draft edit with addType 0 sends
     * 13; type 2 sends 10; type 3 sends 13; any other type sends nothing.
     */
    private void refreshListAfterPost() {
        if (BaseFragmentActivity.detail.getSourceType() == 1) {
            if (BaseFragmentActivity.detail.isDraftEdit()) { // 草稿箱编辑发送刷新列表
                if(BaseFragmentActivity.detail.getAddType()==1){
                    sendRefreshBroadcast(12);
                    LogUtil.d(logTag, "刷新草稿箱列表 ");
                }else{
                sendRefreshBroadcast(13);
                LogUtil.d(logTag,"刷新速配房源和草稿箱页面 ");
                }
            } else {
                if(BaseFragmentActivity.detail.getAddType()==1){
                sendRefreshBroadcast(12);
                LogUtil.d(logTag,"刷新草稿箱列表");
                }else{
                sendRefreshBroadcast(9);
                LogUtil.d(logTag, "刷新速配列表");
                }
            }
        } else if (BaseFragmentActivity.detail.getSourceType() == 2) {
            sendRefreshBroadcast(10);
            LogUtil.d(logTag, "刷新敲门列表");
        }else if(BaseFragmentActivity.detail.getSourceType() == 3){
        	sendRefreshBroadcast(13);
            LogUtil.d(logTag,"刷新速配房源和草稿箱页面 ");
        }
    }

    /**
     * The code travels as the int extra "result" on the action "action_post_rent_housessource".
     */
    private void sendRefreshBroadcast(int result) {
        Intent broadcast = new Intent();
        broadcast.setAction("action_post_rent_housessource");
        broadcast.putExtra("result", result);
        getActivity().sendBroadcast(broadcast);
    }

    /**
     * When requestPermission returns false the camera opens at once; otherwise the outcome arrives
     * in onActivityResult under request 100.
     */
    final void requestCameraPermission() {
        String[] permissions = new String[]{ "android.permission.CAMERA" };
        HashMap<String, Object> otherConditions = new HashMap<String, Object>();
        otherConditions.put(permissions[0], 0);
        if (!PermissionHelper.requestPermission(this, permissions, otherConditions, 100)) {
            openCamera();
        }
    }

    /**
     * Each call builds a new capture path with the 'b_' prefix and asks the camera app to write
     * the full image there through EXTRA_OUTPUT as a file Uri.
     */
    private void openCamera() {
        capturePath = buildImagePath("b_");
        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        try {
            startActivityForResult(cameraIntent, 1);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastUtil.show(getActivity(), (Object) getString(R.string.system_donot_allow_taking_pictures));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        super.onResume();
        checkDetail();
        handler.sendEmptyMessage(8);
    }

    /** 1: the adapter removed a picture (obj), kept for deletion on the server when it has one; 8: show the pictures again. */
    static class RefreshHandler extends Handler {
        /**
         * Strong reference used to reach the fragment's adapter, views and isAdded from
         * handleMessage.
         */
        private final HouseSourceAddRentStep2Fragment fragment;

        RefreshHandler(HouseSourceAddRentStep2Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SourceImageListEntity removed = (SourceImageListEntity) msg.obj;
                    // Only pictures with a non-empty thumb URL, which come from the server, are
                    // queued in deleteImg; captured pictures carry a thumb path instead and are
                    // simply dropped.
                    if (removed != null && removed.getThumbUrl() != null && !removed.getThumbUrl().equals("")) {
                        BaseFragmentActivity.deleteImg.add(removed);
                    }
                    if (fragment.isAdded()) {
                        fragment.updatePicView();
                    }
                    break;
                case 8:
                    // Ignores the redraw when the fragment is detached or the adapter has not been
                    // created yet, since updatePicView touches the views.
                    if (fragment.isAdded() && fragment.pictureAdapter != null) {
                        fragment.updatePicView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Task 408: the pictures of the source being edited, kept as they were loaded for the change check. */
    static class DynamicClickListener implements RequestListener {
        /**
         * Strong reference used to close the loading dialog and reach the activity.
         */
        private final HouseSourceAddRentStep2Fragment fragment;

        DynamicClickListener(HouseSourceAddRentStep2Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onComplete(String result, int taskId) {
            fragment.cancleLoadingDialog();
            // A reply counts as success only when StatsCode is 200; otherwise its Message is
            // toasted, or an empty text when the reply could not be parsed.
            JsonResponse<List<SourceImageListEntity>, String> response = new Gson().fromJson(result,
                    new TypeToken<JsonResponse<List<SourceImageListEntity>, String>>() {}.getType());
            if (response == null || response.StatsCode != 200) {
                if (fragment.isAdded()) {
                    ToastUtil.show(fragment.getActivity(), response != null ? response.Message : "");
                }
                return;
            }
            // Both lists are cleared and refilled with the same loaded entities: houseTypeImg
            // feeds the grid and tempHousePic is the baseline for submit's change check.
            BaseFragmentActivity.houseTypeImg.clear();
            BaseFragmentActivity.tempHousePic.clear();
            if (response.Data != null) {
                BaseFragmentActivity.houseTypeImg.addAll(response.Data);
                BaseFragmentActivity.tempHousePic.addAll(response.Data);
            }
            // Redraws through the handler, which skips the update if the fragment has been
            // detached meanwhile.
            fragment.handler.sendEmptyMessage(8);
        }

        @Override
        public void onException(BaseException e, int taskId) {
            // Network failure: the dialog is closed and an error is shown only while the fragment
            // is attached.
            fragment.cancleLoadingDialog();
            if (fragment.isAdded()) {
                NetworkUtil.showNetworkError(fragment.getActivity());
            }
        }

        @Override
        public void onCancel() {
            fragment.cancleLoadingDialog();
        }
    }
}
