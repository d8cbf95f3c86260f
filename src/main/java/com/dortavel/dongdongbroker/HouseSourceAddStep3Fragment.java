/*
 * Runs the third step of publishing or editing a house listing: it gathers floor-plan pictures
 * (type 3, at most 4) and indoor pictures (type 4, at most 8), uploads the new ones, then submits
 * the whole listing. All shared state is static on HouseSourceAddActivity: SourceId above 0 means
 * edit mode, detail holds the listing fields, and houseTypeImg, indoorImg and deleteImg hold the
 * pictures. An add button sets type and opens the camera/album dialog. A camera result is appended
 * in onActivityResult, which posts a handler message to rebuild that grid. Submitting validates
 * the lists and builds imageList; uploadPicture then walks it by img_index, one request at a time,
 * and ends by calling saveHouseSource for a new listing or modifyHouseSource for an edit.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.dortavel.base.BaseFragment;
import com.dortavel.api.ApiClient;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.entity.SourceReturnEntity;
import com.dortavel.module.HouseTypeImageAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.SelectDialog;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/***************************************
 * 功能说明：发布房源第三步：上传图片
 ***************************************
 */

public class HouseSourceAddStep3Fragment extends BaseFragment {
    private View view;
    private ImageButton ibtn_delete_house_type, ibtn_delete_indoor;
    private ImageButton ibtn_house_type, ibtn_indoor;
    private Button btn_submit, btn_save;
    GridView gv_house_type_pic, gv_house_indoor_pic;
    FontTextView tv_indoor_hint;
    CheckBox chk_true_picture;
    Intent intent;
    /**
     * Set just before each camera launch and read back in onActivityResult, so it names the file
     * the camera was told to write for the latest shot; a null or empty value means no entry is
     * added.
     */
    String path;
    HouseTypeImageAdapter selAdapter;
    HouseTypeImageAdapter typeAdapter;
    /**
     * These request codes are what onActivityResult uses to decide whether a camera shot goes into
     * the floor-plan list or the indoor list.
     */
    private final int TAKE_PHONE_FOR_HOUSETYPE = 1;
    private final int TAKE_PHONE_FOR_INDOOR = 2;
    SelectDialog dialog;
    /**
     * Stays 0 until an add button is pressed; with 0, neither the camera branch nor the album
     * branch of the dialog does anything.
     */
    int type = 0;// 选择类型：3：户型图，4：室内图
    /**
     * Cursor into imageList shared by the recursive uploadPicture calls and their asynchronous
     * callbacks; submitHouseSource resets it to 0 before each run.
     */
    int img_index = 0; //上传图片索引
    /**
     * Each flag is passed into a new adapter whenever its grid is rebuilt, so a toggle only shows
     * once the handler rebuilds that grid.
     */
    boolean isShowDeleteHouseType, isShowDeleteIndoor; // 是否显示删除按钮
    /**
     * Work queue built by submitHouseSource: new local pictures plus, in edit mode, server
     * pictures marked for deletion.
     */
    List<SourceImageListEntity> imageList = new ArrayList<SourceImageListEntity>();
    /**
     * Results of the upload walk, serialized with Gson into the ImageList request parameter.
     */
    public List<SourceImageListEntity> uploadImageList = new ArrayList<SourceImageListEntity>();
    private String[] dialog_text = {"相机", "从手机相册选择"};
    ViewImagePopupWindow pWindow;

    /**
     * Inflates the layout, wires the UI, and in edit mode fetches the listing's existing pictures
     * from the server.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_house_step3, container,
                false);
        // initUI must run first because the fetch callback rebuilds the grids it looks up.
        initUI();
        //获取图片
        if (HouseSourceAddActivity.SourceId > 0) {
            // Appends the server's pictures to the static lists and then refreshes both grids.
            getHouseSourceDetails();
        }
        return view;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        super.onResume();
        // Message 8 rebuilds both grids from the static lists every time the fragment becomes
        // visible, for example on return from the camera or album screen.
        handler.sendEmptyMessage(8);
    }

    // 按钮UI操作
    private void initUI() {
        ibtn_delete_house_type = (ImageButton) view
                .findViewById(R.id.ibtn_delete_house_type);
        ibtn_house_type = (ImageButton) view.findViewById(R.id.ibtn_house_type);
        ibtn_delete_indoor = (ImageButton) view
                .findViewById(R.id.ibtn_delete_indoor);
        ibtn_indoor = (ImageButton) view.findViewById(R.id.ibtn_indoor);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        gv_house_type_pic = (GridView) view.findViewById(R.id.gv_house_type_pic);
        gv_house_indoor_pic = (GridView) view.findViewById(R.id.gv_house_indoor_pic);
        chk_true_picture = (CheckBox) view.findViewById(R.id.chk_true_picture);
        tv_indoor_hint = (FontTextView) view.findViewById(R.id.tv_indoor_hint);

        ibtn_delete_house_type.setOnClickListener(listener);
        ibtn_delete_indoor.setOnClickListener(listener);
        ibtn_house_type.setOnClickListener(listener);
        ibtn_indoor.setOnClickListener(listener);
        btn_submit.setOnClickListener(listener);
        btn_save.setOnClickListener(listener);
        // The listener is attached before the initial setChecked below, so setting it to true when
        // isTrue is 1 runs the listener, which writes 1 back to detail.
        chk_true_picture.setOnCheckedChangeListener(checkListener);

        if (HouseSourceAddActivity.detail.getIsTrue() == 1) {
            chk_true_picture.setChecked(true);//真实图片
        } else {
            chk_true_picture.setChecked(false);//假
        }
        // In edit mode the checkbox is hidden and detail keeps whatever isTrue value was already
        // loaded.
        if (HouseSourceAddActivity.SourceId > 0) {
            chk_true_picture.setVisibility(View.GONE);
        }

        dialog = new SelectDialog(getActivity(),
                dialog_text, R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int index) {
                switch (index) {
                    case 0://相机
                        // A new timestamped path is made for each camera launch.
                        path = getFilePath();
                        // type picks the request code, and EXTRA_OUTPUT has the camera write the
                        // full image to that file instead of returning it in the result data,
                        // which is why onActivityResult reads path and not data.
                        if (type == 3) {
                            intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(path)));
                            startActivityForResult(
                                    intent,
                                    TAKE_PHONE_FOR_HOUSETYPE);
                        } else if (type == 4) {
                            intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(path)));
                            startActivityForResult(
                                    intent,
                                    TAKE_PHONE_FOR_INDOOR);
                        }
                        // Dismissed only after the launch, so the dialog stays up if type is
                        // neither 3 nor 4.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case 1: //从相册选择
                        // The arguments passed to the album screen differ by type;
                        // onActivityResult in this fragment handles only the two camera request
                        // codes.
                        if (type == 3) {
                            ActivityNavigator.startFolder(getActivity(), 3, 4, 0);
                        } else if (type == 4) {
                            ActivityNavigator.startFolder(getActivity(), 4, 8, 0);
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        });
    }

    // 真实图片勾选监听
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Only this checkbox uses the listener, so every other id falls through to default.
            switch (buttonView.getId()) {
                case R.id.chk_true_picture:
                    // Calling setChecked with the state it already has does not notify the
                    // listener again, so there is no recursion; the only real effect is writing 1
                    // or 0 to detail.isTrue.
                    if (chk_true_picture.isChecked()) {
                        chk_true_picture.setChecked(true);
                        HouseSourceAddActivity.detail.setIsTrue(1);
                    } else {
                        chk_true_picture.setChecked(false);
                        HouseSourceAddActivity.detail.setIsTrue(0);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    //点击事件监听
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Flips the flag, then message 5 rebuilds the floor-plan grid with an adapter that
                // gets the new flag.
                case R.id.ibtn_delete_house_type://户型图显示删除按钮
                    if (isShowDeleteHouseType) {
                        isShowDeleteHouseType = false;
                    } else {
                        isShowDeleteHouseType = true;
                    }
                    handler.sendEmptyMessage(5);
                    break;
                case R.id.ibtn_house_type: //户型图添加按钮
                    // type must be set before the dialog is shown, because the dialog's item
                    // handler reads it to pick the request code and album arguments.
                    type = 3;
                    dialog.show();
                    break;
                case R.id.ibtn_delete_indoor://室内图显示删除按钮
                    if (isShowDeleteIndoor) {
                        isShowDeleteIndoor = false;
                    } else {
                        isShowDeleteIndoor = true;
                    }
                    handler.sendEmptyMessage(6);
                    break;
                case R.id.ibtn_indoor://室内图添加按钮
                    type = 4;
                    dialog.show();
                    break;
                // This switch has no case for btn_save.
                case R.id.btn_submit://提交按钮
                    submitHouseSource();
                    break;
                default:
                    break;
            }
        }
    };

    //发布房源
    private void submitHouseSource() {
        // Each list needs at least one picture; the floor-plan list is checked first, so if both
        // are empty only its toast is shown.
        if (HouseSourceAddActivity.houseTypeImg.size() < 1) {
            ToastUtil.show(getActivity(), "请选择户型图!");
            return;
        } else if (HouseSourceAddActivity.indoorImg.size() < 1) {
            ToastUtil.show(getActivity(), "请选择室内图!");
            return;
        }
        //判断是否选择默认图
        if (isExistDefault()) {
            //上传图片
            imageList.clear();
            uploadImageList.clear();
            imageList = new ArrayList<SourceImageListEntity>();
            //上传户型图
            for (SourceImageListEntity entity : HouseSourceAddActivity.houseTypeImg) {
                // An entry with no thumbUrl is a local picture not yet on the server. Pictures
                // loaded from the server carry a thumbUrl and are skipped, so unchanged pictures
                // are not uploaded again.
                if (entity.getThumbUrl() == null
                        || entity.getThumbUrl().equals("")) {
                    imageList.add(entity);
                }
            }
            //上传室内图
            for (SourceImageListEntity entity : HouseSourceAddActivity.indoorImg) {
                if (entity.getThumbUrl() == null
                        || entity.getThumbUrl().equals("")) {
                    imageList.add(entity);
                }
            }
            //上传要删除的图片
            if (HouseSourceAddActivity.SourceId > 0) {
                // In edit mode only, deleted server pictures (those with a thumbUrl) are queued
                // with imageId copied from id, so id 57 becomes imageId 57; uploadPicture passes
                // them straight through to uploadImageList without uploading.
                for (SourceImageListEntity entity : HouseSourceAddActivity.deleteImg) {
                    if (entity.getThumbUrl() != null
                            && !entity.getThumbUrl().equals("")) {
                        entity.setImageId(entity.getId());
                        imageList.add(entity);
                    }
                }
            }
            // The loading dialog opened here is closed by whichever callback ends the chain, or by
            // uploadPicture when a picture is rejected.
            if (HouseSourceAddActivity.SourceId > 0) {
                createLoadingDialog(getActivity(), "修改中…");
            } else {
                createLoadingDialog(getActivity(), "发布中…");
            }
            // Resets the cursor so the walk starts at the first queued entry.
            img_index = 0;
            // An empty queue means no picture was added or deleted, so the listing is modified
            // directly with an empty image list.
            if (imageList.size() > 0) {
                uploadPicture(); //上传图片，成功后，发布房源
            } else {
                modifyHouseSource(); //直接修改房源
            }
        } else {
            ToastUtil.show(getActivity(), "请选择默认图片!");
        }
    }

    //房源默认图片处理
    public boolean isExistDefault() {
        // Two checks, either of which is enough. Example: an edit whose detail has DefaultImageId
        // 57 passes even if no indoor entry has isDefault 1.
        boolean isDefault = false;
        //查找默认图片
        for (int i = 0; i < HouseSourceAddActivity.indoorImg.size(); i++) {
            // Only the indoor list is searched, so a cover must be an indoor picture.
            if (HouseSourceAddActivity.indoorImg.get(i).getIsDefault() == 1) {
                isDefault = true;
                break;
            }
        }
        //已有封面图片id
        if (HouseSourceAddActivity.detail.getDefaultImageId() > 0) {
            isDefault = true;
        }
        return isDefault;
    }

    /*************************************
     * 页面操作按钮动作handler
     **************************************/
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 5 rebuilds the floor-plan grid, 6 the indoor grid, and 8 both. The
            // adapters are given this same handler.
            if (msg.what == 5) {
                //初始化户型图
                initHouseType();
            }
            if (msg.what == 6) {
                // 初始化室内图
                initIndoor();
            }
            if (msg.what == 8) {
                //初始化户型图
                initHouseType();
                // 初始化室内图
                initIndoor();
            }
            super.handleMessage(msg);
        }

        public void initHouseType() {
            // A null or empty list hides the grid. Otherwise a new adapter wraps the live static
            // list, so later additions show up at the next rebuild.
            if (HouseSourceAddActivity.houseTypeImg == null
                    || HouseSourceAddActivity.houseTypeImg.size() <= 0) {
                gv_house_type_pic.setVisibility(View.GONE);
            } else {
                typeAdapter = new HouseTypeImageAdapter(
                        getActivity(), HouseSourceAddActivity.houseTypeImg, isShowDeleteHouseType, handler);
                gv_house_type_pic.setVisibility(View.VISIBLE);
                gv_house_type_pic.setAdapter(typeAdapter);
            }
        }

        public void initIndoor() {
            if (HouseSourceAddActivity.indoorImg == null
                    || HouseSourceAddActivity.indoorImg.size() <= 0) {
                // With no indoor pictures the hint goes back to the gray selection prompt.
                tv_indoor_hint.setText(getString(R.string.house_pic_choose_eight));
                tv_indoor_hint.setTextColor(getActivity().getResources().getColor(R.color.center_text_gray));
                gv_house_indoor_pic.setVisibility(View.GONE);
            } else {
                selAdapter = new HouseTypeImageAdapter(
                        getActivity(), HouseSourceAddActivity.indoorImg, isShowDeleteIndoor, handler);
                // Once indoor pictures exist, the hint turns red and says that checking a picture
                // makes it the cover.
                tv_indoor_hint.setText("(勾选可设为封面)");
                tv_indoor_hint.setTextColor(getActivity().getResources().getColor(R.color.center_text_red));
                gv_house_indoor_pic.setVisibility(View.VISIBLE);
                gv_house_indoor_pic.setAdapter(selAdapter);
            }
        }
    };

    /**
     * 创建一个以当前时间为名称的文件路径
     */
    final String getFilePath() {
        // 用于格式化日期,作为文件名称
        Date date1 = new Date(System.currentTimeMillis());
        // The pattern resolves to whole seconds, so two calls within the same second return the
        // same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'yyyyMMddHHmmss");
        // The file lives under AppContext.IMAGE_DIR, with the prefix IMG, the timestamp and a .jpg suffix.
        return AppContext.IMAGE_DIR + dateFormat.format(date1) + ".jpg";
    }

    /**
     * 获取拍照图片数据并且更新到图片集合和UI
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is added unless the result is RESULT_OK. After that, whether an entry is added depends on StringUtil.isNotEmpty(path).
        if (resultCode != Activity.RESULT_OK) {
            // Cancelled or failed captures still reach super before returning.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The request code chooses which static list gets the new shot.
        switch (requestCode) {
            case TAKE_PHONE_FOR_HOUSETYPE:
                //保存户型图
                if (HouseSourceAddActivity.houseTypeImg != null) {
                    // The limit is 4: with 3 entries the shot becomes the fourth, and with 4 it is
                    // refused with a toast.
                    if (HouseSourceAddActivity.houseTypeImg.size() < 4) {
                        if (StringUtil.isNotEmpty(path)) {
                            SourceImageListEntity entity = new SourceImageListEntity();
                            entity.setImageUrl(path);
                            HouseSourceAddActivity.houseTypeImg.add(entity);
                            handler.sendEmptyMessage(5);
                        }
                    } else {
                        ToastUtil.show(getActivity(), "最多添加4张图片!");
                    }
                } else {
                    // A null list is created here with the shot as its first entry, tagged image
                    // type 0.
                    if (StringUtil.isNotEmpty(path)) {
                        HouseSourceAddActivity.houseTypeImg = new ArrayList<SourceImageListEntity>();
                        SourceImageListEntity entity = new SourceImageListEntity();
                        entity.setImageUrl(path);
                        entity.setImageType(0);
                        HouseSourceAddActivity.houseTypeImg.add(entity);
                        handler.sendEmptyMessage(5);
                    }
                }
                break;
            case TAKE_PHONE_FOR_INDOOR:
                //保存室内图
                if (HouseSourceAddActivity.indoorImg != null) {
                    // Same logic as above with a limit of 8, and the entry is tagged image type 1.
                    if (HouseSourceAddActivity.indoorImg.size() < 8) {
                        if (StringUtil.isNotEmpty(path)) {
                            SourceImageListEntity entity = new SourceImageListEntity();
                            entity.setImageUrl(path);
                            entity.setImageType(1);
                            HouseSourceAddActivity.indoorImg.add(entity);
                            handler.sendEmptyMessage(6);
                        }
                    } else {
                        ToastUtil.show(getActivity(), "最多添加8张图片!");
                    }
                } else {
                    if (StringUtil.isNotEmpty(path)) {
                        HouseSourceAddActivity.indoorImg = new ArrayList<SourceImageListEntity>();
                        SourceImageListEntity entity = new SourceImageListEntity();
                        entity.setImageUrl(path);
                        entity.setImageType(1);
                        HouseSourceAddActivity.indoorImg.add(entity);
                        handler.sendEmptyMessage(6);
                    }
                }
                break;
            default:
                break;
        }
        // super runs after the lists are updated, on success as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //弹窗选项点击监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View view) {
            pWindow.dismiss();
            switch (view.getId()) {
                case R.id.btn_take_photo://拍照
                    path = getFilePath();
                    if (type == 3) {
                        intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(path)));
                        startActivityForResult(
                                intent,
                                TAKE_PHONE_FOR_HOUSETYPE);
                    } else if (type == 4) {
                        intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(path)));
                        startActivityForResult(
                                intent,
                                TAKE_PHONE_FOR_INDOOR);
                    }
                    break;
                case R.id.btn_pick_photo://相册选择
                    if (type == 3) {
                        ActivityNavigator.startFolder(getActivity(), 3, 4, 0);
                    } else if (type == 4) {
                        ActivityNavigator.startFolder(getActivity(), 4, 8, 0);
                    }
                    break;
            }

        }
    };

    //获取房源详情
    private void getHouseSourceDetails() {
        // Both the error callback and the success callback close this loading dialog.
        createLoadingDialog(getActivity(), "获取中…");
        HashMap<String, Object> parm = new HashMap<String, Object>();
        parm.put("SourceId", HouseSourceAddActivity.SourceId);
        // Request code 23 with the listing's SourceId; a successful response carries the listing's
        // pictures as a list in Data.
        ApiClient.request(getActivity(), 23, parm,
                new RequestListener() {

                    @Override
                    public void onException(BaseException e, int code) {
                        cancleLoadingDialog();
                        ToastUtil.show(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete(String result, int code) {
                        LogUtil.debug("dongdong", result);
                        Gson gson = new Gson();

                        JsonResponse<List<SourceImageListEntity>, String> jsonResponse = gson
                                .fromJson(result,
                                        new com.google.gson.reflect.TypeToken<JsonResponse<List<SourceImageListEntity>, String>>() {
                                        }.getType());
                        cancleLoadingDialog();
                        // A StatsCode other than 200 shows the server's Message and adds no
                        // pictures.
                        if (jsonResponse.StatsCode == 200) {
                            //获取图片
                            for (int i = 0; i < jsonResponse.Data.size(); i++) {
                                // Image type 0 goes to the floor-plan list and 1 to the indoor
                                // list; any other type is ignored. ImageUrl is filled from BigUrl
                                // so server pictures display through the same field as local file
                                // paths, while the kept thumbUrl marks them as already uploaded
                                // when submitting.
                                if (jsonResponse.Data.get(i).getImageType() == 0) {
                                    SourceImageListEntity entity = new SourceImageListEntity();
                                    entity.setId(jsonResponse.Data.get(i).getId());
                                    entity.setImageId(jsonResponse.Data.get(i).getImageId());
                                    entity.setImageUrl(jsonResponse.Data.get(i).getBigUrl());
                                    entity.setBigUrl(jsonResponse.Data.get(i).getBigUrl());
                                    entity.setIsDefault(jsonResponse.Data.get(i).getIsDefault());
                                    entity.setThumbUrl(jsonResponse.Data.get(i).getThumbUrl());
                                    entity.setImageDesc(jsonResponse.Data.get(i).getImageDesc());
                                    entity.setImageType(jsonResponse.Data.get(i).getImageType());
                                    // Entries are appended to whatever the list already holds; if
                                    // the list is null or already has 4, the entry is dropped
                                    // silently.
                                    if (HouseSourceAddActivity.houseTypeImg != null && HouseSourceAddActivity.houseTypeImg.size() < 4) {
                                        HouseSourceAddActivity.houseTypeImg.add(entity);
                                    }
                                } else if (jsonResponse.Data.get(i).getImageType() == 1) {
                                    SourceImageListEntity entity = new SourceImageListEntity();
                                    entity.setId(jsonResponse.Data.get(i).getId());
                                    entity.setImageId(jsonResponse.Data.get(i).getImageId());
                                    entity.setImageUrl(jsonResponse.Data.get(i).getBigUrl());
                                    entity.setBigUrl(jsonResponse.Data.get(i).getBigUrl());
                                    entity.setIsDefault(jsonResponse.Data.get(i).getIsDefault());
                                    entity.setThumbUrl(jsonResponse.Data.get(i).getThumbUrl());
                                    entity.setImageDesc(jsonResponse.Data.get(i).getImageDesc());
                                    entity.setImageType(jsonResponse.Data.get(i).getImageType());
                                    // Same rule for indoor pictures with a limit of 8.
                                    if (HouseSourceAddActivity.indoorImg != null && HouseSourceAddActivity.indoorImg.size() < 8) {
                                        HouseSourceAddActivity.indoorImg.add(entity);
                                    }
                                }
                            }
                            // One refresh of both grids after every picture is sorted.
                            handler.sendEmptyMessage(8);
                            System.out.println("获取房源图片成功！" + result);
                        } else {
                            ToastUtil.show(getActivity(), jsonResponse.Message);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onCache(String result, int code) {
                    }
                }, false);

    }

    //上传图片
    final void uploadPicture() {
        // Processes the entry at img_index; each call handles exactly one entry and then either
        // recurses, submits, or stops.
        final SourceImageListEntity current = imageList.get(img_index);
        // The empty branch is deliberate: a local picture falls through to the upload code below.
        // An entry with a thumbUrl can only be a queued deletion, so it is passed through as is.
        // When such an entry is last, the walk ends in modifyHouseSource, since only edit mode
        // queues deletions.
        if (imageList.get(img_index).getThumbUrl() == null
                || imageList.get(img_index).getThumbUrl().equals("")) {
        } else {
            uploadImageList.add(imageList.get(img_index));
            img_index++;
            if (img_index < imageList.size()) {
                // This recursion is synchronous, unlike the upload path, which continues from the
                // network callback.
                uploadPicture();
            } else if (img_index == imageList.size()) {
                modifyHouseSource();
            }
            return;
        }

        if (current instanceof SourceImageListEntity) {
            //获取图片尺寸
            Bitmap bitmap = BitmapUtil.loadBitmap(imageList.get(img_index)
                    .getImageUrl());
            // If the bitmap cannot be loaded, the size check is skipped and the upload still goes
            // ahead.
            if (bitmap != null) {
                System.out.println("图片宽高：" + bitmap.getWidth() + ":"
                        + bitmap.getHeight());
                // The minimum is 560 wide and 420 high; an 800x400 picture fails on height. A
                // rejection stops the whole walk. Entries already in uploadImageList stay there
                // but nothing is submitted, and the next submit clears both lists and starts over.
                if (bitmap.getWidth() < 560 // 560*420
                        || bitmap.getHeight() < 420) {
                    ToastUtil.show(getActivity(),
                            "图片不能小于560*420");
                    cancleLoadingDialog();
                    return;
                }
            }

            // type is fixed at 1. encodeData is the string form of the bitmap that
            // loadScaledBitmap returns for 700 and 560, URL-encoded with the one-argument encode,
            // which uses the platform default charset.
            HashMap<String, Object> parm = new HashMap<String, Object>();
            parm.put("type", 1);
            parm.put("encodeData",
                    URLEncoder.encode(BitmapUtil.bitmapToString(BitmapUtil.loadScaledBitmap(
                            imageList.get(img_index)
                                    .getImageUrl(), 700, 560))));
            // Request code 43. The next picture only starts from this callback, so uploads run
            // strictly one after another.
            ApiClient.request(getActivity(), 43,
                    parm, new RequestListener() {

                        @Override
                        public void onException(BaseException e, int code) {
                            cancleLoadingDialog();
                            ToastUtil.show(getActivity(), e.toString());
                        }

                        @Override
                        public void onComplete(String result, int code) {
                            Gson gson = new Gson();
                            JsonUploadImage jsonResponse = gson.fromJson(result,
                                    new com.google.gson.reflect.TypeToken<JsonUploadImage>() {
                                    }.getType());
                            // On status 200 a new entry is recorded with id 0. The image type and
                            // isDefault flag are copied from the source entry so the cover choice
                            // carries over to the submitted list.
                            if (jsonResponse.getStatusCode() == 200) {
                                //保存已上传图片
                                SourceImageListEntity sil = new SourceImageListEntity();
                                sil.setId(0);
                                sil.setImageType(imageList.get(img_index).getImageType());
                                // 修改房源时存入大图字段，新增时存入图片地址字段
                                if (HouseSourceAddActivity.detail.getSourceId() > 0) {
                                    sil.setBigUrl(jsonResponse.getUrl());
                                } else {
                                    sil.setImageUrl(jsonResponse.getUrl());
                                }
                                sil.setIsDefault(imageList.get(img_index).getIsDefault());
                                uploadImageList.add(sil);

                                img_index++;
                                // After the last entry, SourceId decides between modifying the
                                // existing listing and publishing a new one.
                                if (img_index < imageList.size()) {
                                    uploadPicture();
                                } else if (img_index == imageList.size()) {
                                    System.out.println("图片上传完成！修改房源ID:" + HouseSourceAddActivity.SourceId);
                                    //修改房源
                                    if (HouseSourceAddActivity.SourceId > 0) {
                                        modifyHouseSource();
                                    } else {
                                        //发布房源
                                        saveHouseSource();
                                    }
                                }
                                System.out.println("图片路径" + jsonResponse.getUrl());
                            } else {
                                // A non-200 upload stops the chain and closes the loading dialog;
                                // pictures after this one are not attempted.
                                cancleLoadingDialog();
                                ToastUtil.show(getActivity(), jsonResponse.getMessage());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onCache(String result, int code) {
                        }

                    }, false);

        }
    }

    //发布房源
    final void saveHouseSource() {
        //上传的图片数据
        Gson gson = new Gson();
        // The full result list goes out as a JSON array in the ImageList parameter.
        String imageJson = gson.toJson(uploadImageList);
        //房源数据
        HashMap<String, Object> parm = new HashMap<String, Object>();
        parm.put("ProjectId", HouseSourceAddActivity.detail.getProjectId());//小区ID
        parm.put("Price", HouseSourceAddActivity.detail.getPrice());//售价
        parm.put("UnitType", HouseSourceAddActivity.detail.getUnitType());//房型厅
        parm.put("UnitType2", HouseSourceAddActivity.detail.getUnitType2());//房型厅
        parm.put("HouseType", HouseSourceAddActivity.detail.getHouseType());// 房屋类型
        parm.put("BuildingArea", HouseSourceAddActivity.detail.getBuildingArea());//建筑面积
        parm.put("FloorNum", HouseSourceAddActivity.detail.getFloorNum());//楼层
        parm.put("TotalFloor", HouseSourceAddActivity.detail.getTotalFloor());//总楼层
        // With optionalType 1 the room number is built from seat, cell and number joined by
        // semicolons, so A, 2 and 801 become A;2;801; otherwise the free-form optional value is
        // sent.
        if (HouseSourceAddActivity.detail.getOptionalType() == 1) {
            parm.put("RoomNum", HouseSourceAddActivity.detail.getHouseSeat()
                    + ";" + HouseSourceAddActivity.detail.getHouseCell() + ";"
                    + HouseSourceAddActivity.detail.getHouseNo());//房号
        } else {
            parm.put("RoomNum", HouseSourceAddActivity.detail.getOptional());//房号
        }

        parm.put("Decoration", HouseSourceAddActivity.detail.getDecoration());//装修
        parm.put("Direct", HouseSourceAddActivity.detail.getDirect());//朝向
        parm.put("Feature", HouseSourceAddActivity.detail.getFeature());//亮点
        parm.put("TaxInfo", HouseSourceAddActivity.detail.getTaxInfo());//税费信息
        // Both broker fee fields are always sent as the string 0.
        parm.put("BrokerFee", "0");//交易条件
        parm.put("BrokerFeeRate", "0");//交易条件
        parm.put("Title", HouseSourceAddActivity.detail.getTitle());//标题
        parm.put("Desc", HouseSourceAddActivity.detail.getDesc());//描述
        parm.put("CommonType", HouseSourceAddActivity.detail.getCommonType());//常用标签
        parm.put("IsTrue", HouseSourceAddActivity.detail.getIsTrue());//是否真实图片
        parm.put("ImageList", imageJson);//图片地址
        //上传提交数据
        System.out.println("上传数据：" + parm.toString());
        System.out.println("上传图片数据：" + imageJson);
        // Request code 25 publishes the listing. On StatsCode 200 the activity gets result code 9
        // and finishes; otherwise the server message is shown and the screen stays open.
        ApiClient.request(getActivity(), 25, parm,
                new RequestListener() {

                    @Override
                    public void onException(BaseException e, int code) {
                        ToastUtil.show(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete(String result, int code) {
                        LogUtil.debug("dongdong", result);
                        Gson gson = new Gson();
                        JsonResponse<SourceReturnEntity, String> jsonResponse = gson
                                .fromJson(result,
                                        new com.google.gson.reflect.TypeToken<JsonResponse<SourceReturnEntity, String>>() {
                                        }.getType());
                        cancleLoadingDialog();
                        if (jsonResponse.StatsCode == 200) {
                            System.out.println("新增房源成功！");
                            // Result 9 tells the calling screen that the listing was saved.
                            getActivity().setResult(9);
                            getActivity().finish();
                            ToastUtil.show(getActivity(), jsonResponse.Message + "");
                        } else {
                            ToastUtil.show(getActivity(),
                                    jsonResponse.Message + "");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onCache(String result, int code) {
                    }
                }, false);
    }

    //修改房源
    final void modifyHouseSource() {
        //上传的图片数据
        Gson gson = new Gson();
        // Gson writes an empty list as [], and the replace turns that into an empty string, so an
        // edit with no picture changes sends ImageList as empty. The replace would also strip any
        // [] appearing inside a non-empty array.
        String imageJson = gson.toJson(uploadImageList).replace("[]", "");
        //房源数据
        HashMap<String, Object> parm = new HashMap<String, Object>();
        // Unlike saveHouseSource, this request also carries SourceId and the current
        // DefaultImageId cover id.
        parm.put("SourceId", HouseSourceAddActivity.SourceId);
        parm.put("ProjectId", HouseSourceAddActivity.detail.getProjectId());//小区ID
        parm.put("Price", HouseSourceAddActivity.detail.getPrice());//售价
        parm.put("UnitType", HouseSourceAddActivity.detail.getUnitType());//房型厅
        parm.put("UnitType2", HouseSourceAddActivity.detail.getUnitType2());//房型厅
        parm.put("HouseType", HouseSourceAddActivity.detail.getHouseType());// 房屋类型
        parm.put("BuildingArea", HouseSourceAddActivity.detail.getBuildingArea());//建筑面积
        parm.put("FloorNum", HouseSourceAddActivity.detail.getFloorNum());//楼层
        parm.put("TotalFloor", HouseSourceAddActivity.detail.getTotalFloor());//总楼层
        if (HouseSourceAddActivity.detail.getOptionalType() == 1) {
            parm.put("RoomNum", HouseSourceAddActivity.detail.getHouseSeat()
                    + ";" + HouseSourceAddActivity.detail.getHouseCell() + ";"
                    + HouseSourceAddActivity.detail.getHouseNo());//房号
        } else {
            parm.put("RoomNum", HouseSourceAddActivity.detail.getOptional());//房号
        }

        parm.put("Decoration", HouseSourceAddActivity.detail.getDecoration());//装修
        parm.put("Direct", HouseSourceAddActivity.detail.getDirect());//朝向
        parm.put("Feature", HouseSourceAddActivity.detail.getFeature());//亮点
        parm.put("TaxInfo", HouseSourceAddActivity.detail.getTaxInfo());//税费信息
        parm.put("BrokerFee", "0");//交易条件
        parm.put("BrokerFeeRate", "0");//交易条件
        parm.put("Title", HouseSourceAddActivity.detail.getTitle());//标题
        parm.put("Desc", HouseSourceAddActivity.detail.getDesc());//描述
        parm.put("CommonType", HouseSourceAddActivity.detail.getCommonType());//常用标签
        parm.put("IsTrue", HouseSourceAddActivity.detail.getIsTrue());//是否真实图片
        parm.put("DefaultImageId", HouseSourceAddActivity.detail.getDefaultImageId());//封面id
        parm.put("ImageList", imageJson);//图片地址
        //上传提交数据
        System.out.println("修改上传图片数据：" + imageJson);
        // Request code 24 updates the listing; success and failure are handled the same way as in
        // saveHouseSource, including result code 9.
        ApiClient.request(getActivity(), 24, parm,
                new RequestListener() {

                    @Override
                    public void onException(BaseException e, int code) {
                        ToastUtil.show(getActivity(), e.toString());
                    }

                    @Override
                    public void onComplete(String result, int code) {
                        LogUtil.debug("dongdong", result);
                        Gson gson = new Gson();
                        JsonResponse<SourceReturnEntity, String> jsonResponse = gson
                                .fromJson(result,
                                        new com.google.gson.reflect.TypeToken<JsonResponse<SourceReturnEntity, String>>() {
                                        }.getType());
                        cancleLoadingDialog();
                        if (jsonResponse.StatsCode == 200) {
                            System.out.println("修改房源成功！");
                            getActivity().setResult(9);
                            getActivity().finish();
                            ToastUtil.show(getActivity(), jsonResponse.Message + "");
                        } else {
                            ToastUtil.show(getActivity(),
                                    jsonResponse.Message + "");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onCache(String result, int code) {
                    }
                }, false);

    }
}
