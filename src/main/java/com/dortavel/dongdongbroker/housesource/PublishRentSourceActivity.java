/*
 * Drives a form for creating or editing a rental listing, in which every widget writes into one
 * SourceDetailEntity holding coded fields (pay type, unit type, direction and so on) and two
 * bitmasks. When the intent carries a positive SourceId, the detail and the picture list are
 * fetched, the entity is replaced and the widgets are filled from it, and a text snapshot plus the
 * loaded picture list are kept so later edits can be detected. Save or publish runs the local
 * checks, then a server check of title and description, then queues a MessageRecord carrying the
 * entity and picture list as JSON, starts a posting service and closes. Pictures come from the
 * camera, the phone album or a house-type library, up to 18 of them, and the chosen project
 * arrives through an EventBus event.
 */
package com.dortavel.dongdongbroker.housesource;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dortavel.api.DongSourceApi;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.api.RentSourceApi;
import com.dortavel.net.StringObserver;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.FastJsonUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.dao.entity.MessageRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SelectProjectEvent;
import com.dortavel.entity.housesource.SourceDetailEntity;
import com.dortavel.entity.housesource.SourceImageListEntity;
import com.dortavel.module.broker.HousePicAdapter;
import com.dortavel.service.AppContext;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.CommonDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortavel.com.yituimageutil.ImageUtil;

/**
 * All form state lives in sourceDetail and the picture list houseTypeImg. Click and text handlers
 * update the entity as the user goes, except the support and feature bitmasks, which setSupport
 * and setFeature compute from the checkboxes only just before validation, exit comparison or a
 * draft save.
 */
public class PublishRentSourceActivity extends BaseHouseSourceActivity {
    //***********************************************************************************************界面标签******************************************************************************************//
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;//返回
    @BindView(R.id.tv_cancel)
    TextView tvCancel;//关闭
    @BindView(R.id.lyt_house_name)
    LinearLayout lytHouseName;//楼盘名
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;//楼盘名
    @BindView(R.id.et_house_price)
    EditText etHousePrice;//租金
    @BindView(R.id.rb_cash_discuss)
    RadioButton rbCashDiscuss;//押金面议
    @BindView(R.id.rb_cash_by_one)
    RadioButton rbCashByOne;//押一付三
    @BindView(R.id.rb_cash_by_two)
    RadioButton rbCashByTwo;//押二付一
    @BindView(R.id.rb_cash_by_year)
    RadioButton rbCashByYear;//年付一押一
    @BindView(R.id.lyt_house_area)
    LinearLayout lytHouseArea;//面积
    @BindView(R.id.et_house_area)
    EditText etHouseArea;//面积
    @BindView(R.id.rb_house_one)
    RadioButton rbHouseOne;//一
    @BindView(R.id.rb_house_two)
    RadioButton rbHouseTwo;//二
    @BindView(R.id.rb_house_three)
    RadioButton rbHouseThree;//三
    @BindView(R.id.rb_house_four)
    RadioButton rbHouseFour;//四以上
    @BindView(R.id.rb_single_rent)
    RadioButton rbSingleRent;//整租
    @BindView(R.id.rb_joint_rent)
    RadioButton rbJointRent;//合租
    @BindView(R.id.et_house_floor)
    EditText etHouseFloor;//位置
    @BindView(R.id.et_house_all_floor)
    EditText etHouseAllFloor;//总层
    @BindView(R.id.rb_more_floor)
    RadioButton rbMoreFloor;//多层
    @BindView(R.id.rb_with_elevator)
    RadioButton rbWithElevator;//小高层
    @BindView(R.id.rb_style_villa)
    RadioButton rbStyleVilla;//洋房
    @BindView(R.id.rb_common_fitment)
    RadioButton rbCommonFitment;//精装
    @BindView(R.id.rb_perfect_fitment)
    RadioButton rbPerfectFitment;//豪装
    @BindView(R.id.rb_not_fitment)
    RadioButton rbNotFitment;//毛坯
    @BindView(R.id.rb_direction_east)
    RadioButton rbDirectionEast;//东
    @BindView(R.id.rb_direction_south)
    RadioButton rbDirectionSouth;//南
    @BindView(R.id.rb_direction_west)
    RadioButton rbDirectionWest;//西
    @BindView(R.id.rb_direction_north)
    RadioButton rbDirectionNorth;//北
    @BindView(R.id.rb_direction_southeast)
    RadioButton rbDirectionSoutheast;//东南
    @BindView(R.id.rb_direction_southwest)
    RadioButton rbDirectionSouthwest;//西南
    @BindView(R.id.rb_direction_northwest)
    RadioButton rbDirectionNorthwest;//西北
    @BindView(R.id.rb_direction_northeast)
    RadioButton rbDirectionNortheast;//东北
    @BindView(R.id.rb_direction_north_and_south)
    RadioButton rbDirectionNorthAndSouth;//南北
    @BindView(R.id.rb_direction_west_and_east)
    RadioButton rbDirectionWestAndEast;//东西
    @BindViews({R.id.cb_tv, R.id.cb_air_conditioning, R.id.cb_hot_water, R.id.cb_broadband, R.id.cb_heating,
            R.id.cb_refrigerator, R.id.cb_wardrobe, R.id.cb_washer, R.id.cb_gas, R.id.cb_adjacent,
            R.id.cb_close_park, R.id.cb_house_clean, R.id.cb_semi_furnished, R.id.cb_completely_furnished,
            R.id.cb_weekly_lease, R.id.cb_round_parking, R.id.cb_outdoor_space, R.id.cb_security, R.id.cb_tv_balcony})
    List<CheckBox> cbHouseWithList;//配套
    @BindViews({R.id.cb_green, R.id.cb_garden, R.id.cb_suburb})
    List<CheckBox> cbHouseDescribeList;//特色
    @BindView(R.id.rb_reference_picture)
    RadioButton rbReferencePicture;//参考
    @BindView(R.id.rb_real_picture)
    RadioButton rbRealPicture;//真实

    @BindView(R.id.lyt_house_coding)
    LinearLayout lytHouseCoding;//编码
    @BindView(R.id.et_house_coding)
    EditText etHouseCoding;//编码
    @BindView(R.id.lyt_house_title)
    LinearLayout lytHouseTitle;//标题
    @BindView(R.id.et_house_title)
    EditText etHouseTitle;//标题
    @BindView(R.id.lyt_house_describe)
    LinearLayout lytHouseDescribe;//描述
    @BindView(R.id.et_house_describe)
    EditText etHouseDescribe;//描述

    @BindView(R.id.tv_save)
    TextView tvSave;//存入草稿箱
    @BindView(R.id.lyt_submit)
    LinearLayout lytSubmit;//发布
    @BindView(R.id.hgv_images)
    HeightBasedGridView gvImages;//房源图片
    @BindView(R.id.sl_scroll)
    ScrollView slScroll;

    @BindView(R.id.iv_title)
    ImageView ivTitle;//图标
    //***********************************************************************************************界面标签******************************************************************************************//
    SourceDetailEntity sourceDetail = new SourceDetailEntity();
    /**
     * Input method service, used to hide the keyboard on taps and to show it when a placeholder
     * row is swapped for its EditText.
     */
    InputMethodManager imm;
    /**
     * Read from the intent extra of the same name and copied into the loaded entity, where it
     * makes submitHouseSource accept an edit even when nothing changed.
     */
    boolean isDraftEdit;
    /**
     * 0 means publish and 1 means save as draft. The save and submit buttons and the draft dialog
     * set it, and it decides how strict isCanSubmit is, whether pictures are required and which
     * state the queued MessageRecord gets.
     */
    int addType = 0;
    HousePicAdapter typeAdapter;
    SelectDialog dialog;
    /**
     * selectItem matches the chosen entry by its text, not its position, so the last entry matches
     * no branch and starts nothing.
     */
    private String[] dialogText = {"拍照", "手机相册", "户型库", "取消"};
    /**
     * Picture list as returned inside the loaded detail; its Gson form is compared with that of
     * houseTypeImg to tell whether pictures were edited.
     */
    public List<SourceImageListEntity> tempHousePic = new ArrayList<>();
    /**
     * Rebuilt on every submit from houseTypeImg plus, when editing, the deleted server pictures;
     * this is the list serialized into the message body.
     */
    private List<SourceImageListEntity> imageList = new ArrayList<>();
    //**************************************************************************************************图片选择****************************************************************************//
    private String path;
    /**
     * Path of the thumbnail written next to the camera photo in onActivityResult.
     */
    private String thumbPath;
    CommonDialog commonDialog;
    //**************************************************************************************************图片选择****************************************************************************//
    public String tempEditText = "";

    /**
     * Set once a message has been queued, so a second tap on save or publish returns early instead
     * of queuing a duplicate. It is reset when the posting service is already running and the
     * record is stored as failed.
     */
    boolean isRelease = false;
    //存放已被删除图片列表
    public static List<SourceImageListEntity> deleteImg = new ArrayList<>();
    /**
     * Project id seen at the previous project selection. It is 0 until the first one, and
     * refreshPhoto uses it to detect a change of project.
     */
    private int tempProjectId;


    /**
     * Binding must come before initUi, which uses the bound views, and the EventBus registration
     * here pairs with the unregister in onDestroy. The shared static deleteImg is emptied so
     * deletions from an earlier screen are not sent with this one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_rent_source);
        // A color value of 0 has zero alpha, so the window background is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0000000));
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        deleteImg.clear();
        initUi();
        initData();

    }

    /**
     * Cancels the detail and picture observers started in initData and drops the EventBus
     * subscription made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailListener.cancel();
        pictureListener.cancel();
        if (EventBus.getDefault() != null)
            EventBus.getDefault().unregister(this);
    }

    /**
     * Wires the picture dialog, the picture grid with its adapter callbacks, and the touch and
     * focus behaviour of the scroll view and the swap-in text fields. It runs before initData, so
     * the grid and adapter exist when loaded data arrives.
     */
    private void initUi() {
        ivTitle.setImageResource(R.drawable.ic_add_rent_house);
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        dialog = new SelectDialog(this, dialogText, R.style.notitle_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int position) {
                String text = dialogText[position];
                if (text.equals("拍照")) {
                    checkPhotoPermission();
                } else if (text.equals("手机相册")) {
                    // The count passed is the number of free slots under the limit of 18: with 5
                    // pictures present, the album may add up to 13 more.
                    ActivityNavigator.startFolder(PublishRentSourceActivity.this, 3, 18 - houseTypeImg.size(), 0);
                } else if (text.equals("户型库")) {
                    // The library is opened for the current project id, which stays 0 until a
                    // project has been chosen or loaded.
                    ActivityNavigator.startHouseTypeLibrary(PublishRentSourceActivity.this, sourceDetail.getProjectId());
                }
            }
        });

        // The adapter is given houseTypeImg and the limit of 18, and initPic pushes the same list
        // to it again after each change.
        typeAdapter = new HousePicAdapter(this, houseTypeImg, 18, true);
        gvImages.setAdapter(typeAdapter);
        typeAdapter.setListener(new HousePicAdapter.PicActionListener() {
            @Override
            public void onSelDefaultPicture(int index) {
                // Exactly one picture ends up flagged as the cover.
                for (int i = 0; i < houseTypeImg.size(); i++) {
                    houseTypeImg.get(i).setIsDefault(i == index ? 1 : 0);
                }
                initPic();
            }

            @Override
            public void onDeletePicture(SourceImageListEntity picture) {
                // If the removed picture is the server's recorded cover, the stored cover id is
                // cleared so isExistDefault stops counting a cover that is gone.
                if (picture.getId() > 0 && picture.getId() == sourceDetail.getDefaultImageId()) {
                    sourceDetail.setDefaultImageId(0);
                }
                houseTypeImg.remove(picture);
                // The deletion list is kept only when editing an existing source, so
                // deletions are tracked only for sources with a server id.
                if (SourceId > 0) {
                    deleteImg.add(picture);
                }
                initPic();
            }

            @Override
            public void onPreView(int index) {
                SourceImageListEntity picture = houseTypeImg.get(index);
                // The preview uses the large URL and falls back to the image URL when the large
                // one is blank. Camera pictures, for example, get only an image URL and a
                // thumbnail path in onActivityResult.
                ActivityNavigator.startPreviewPhoto(PublishRentSourceActivity.this,
                        StringUtils.isBlank(picture.getBigUrl()) ? picture.getImageUrl() : picture.getBigUrl());
            }
        });
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the add tile while fewer than 18 pictures are present.
                if (houseTypeImg.size() < 18 && position == typeAdapter.getCount() - 1) {
                    dialog.show();
                }
            }
        });
        // While a finger is down on the description field, the parent chain is told not to
        // intercept touches, so the field can scroll its own text inside the ScrollView.
        // Interception is allowed again on ACTION_UP, and returning false lets the EditText still
        // handle the event.
        etHouseDescribe.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        // Any touch on the scroll view hides the keyboard; returning false keeps scrolling
        // working.
        slScroll.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                hideInputMethod();
                return false;
            }
        });
        // When editing an existing source, the description field is swapped back for its
        // placeholder row if it loses focus while empty. The area, coding and title fields below
        // follow the same rule, and for a new source a field stays shown once opened.
        etHouseDescribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && etHouseDescribe.getText().toString().trim().equals("") && SourceId > 0) {
                    lytHouseDescribe.setVisibility(View.VISIBLE);
                    etHouseDescribe.setVisibility(View.GONE);
                }
            }
        });
        etHouseArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(etHouseArea.getText().toString().trim()) && SourceId > 0) {
                    etHouseArea.setVisibility(View.GONE);
                    lytHouseArea.setVisibility(View.VISIBLE);
                }
            }
        });
        etHouseCoding.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(etHouseCoding.getText().toString().trim()) && SourceId > 0) {
                    lytHouseCoding.setVisibility(View.VISIBLE);
                    etHouseCoding.setVisibility(View.GONE);
                }
            }
        });
        etHouseTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && TextUtils.isEmpty(etHouseTitle.getText().toString().trim()) && SourceId > 0) {
                    lytHouseTitle.setVisibility(View.VISIBLE);
                    etHouseTitle.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * A positive SourceId from the intent starts two independent requests: the detail fills the
     * form and the picture list fills the grid. Both rebuild houseTypeImg from scratch, so
     * whichever answer arrives last sets the grid's contents. Without a positive SourceId no
     * request is made and the form starts as a new listing.
     */
    private void initData() {

        if (getIntent().getExtras() != null) {
            SourceId = getIntent().getIntExtra("SourceId", 0);
            isDraftEdit = getIntent().getBooleanExtra("isDraftEdit", false);
        }
        if (SourceId > 0) {
            createLoadingDialog(this, "加载中…");
            HashMap<String, Object> params = new HashMap<>();
            params.put("SourceId", SourceId);
            RentSourceApi.getRentSourceDetail(params, detailListener);
            HashMap<String, Object> paramsPic = new HashMap<>();
            paramsPic.put("SourceId", SourceId);
            paramsPic.put("SourceType", 1);
            HouseSourceApi.getSourceImageList(paramsPic, pictureListener);
        }
    }

    /**
     * Puts the loaded pictures into houseTypeImg, the default (cover) picture first.
     */
    private void sortPhoto(List<SourceImageListEntity> list) {
        // Clearing first means a null list leaves the grid empty.
        houseTypeImg.clear();
        if (list == null) {
            return;
        }
        for (SourceImageListEntity picture : list) {
            // Each flagged picture is inserted at the front, so [a, b*, c] becomes [b, a, c].
            if (picture.getIsDefault() == 1) {
                houseTypeImg.add(0, picture);
            } else {
                houseTypeImg.add(picture);
            }
        }
    }

    public void initPic() {
        // Hands the whole houseTypeImg list to the adapter again; changes to the list are followed
        // by a call here so the grid matches it.
        if (houseTypeImg != null) {
            typeAdapter.setPictures(houseTypeImg);
        }
    }

    /**
     * 设置房源数据
     */
    final void setSourceData() {
        // Runs after the detail arrives and mainly sets widgets. Each setText also fires the
        // matching text watcher, which parses the shown text and writes it back into the entity.
        // Project selection is disabled for an existing source.
        if (sourceDetail == null) return;
        lytHouseName.setClickable(false);
        if (!sourceDetail.getProjectName().equals("")) {
            tvHouseName.setText(sourceDetail.getAreaName() + " " + sourceDetail.getPqName() + " " + sourceDetail.getProjectName());
        }
        // Whole values drop the fraction: a price of 3500.0 shows as 3500, while 3500.5 stays
        // 3500.5.
        if (sourceDetail.getPrice() >= 0) {
            if (sourceDetail.getPrice() % 1 == 0) {
                etHousePrice.setText(String.valueOf((long) sourceDetail.getPrice()));
            } else etHousePrice.setText(String.valueOf(sourceDetail.getPrice()));
        }
        // Pay type codes 1, 2, 3 and 6 match the values OnClickCash writes; any other code leaves
        // all four buttons unchecked.
        switch (sourceDetail.getPayType()) {
            case 1:
                rbCashDiscuss.setChecked(true);
                break;
            case 2:
                rbCashByOne.setChecked(true);
                break;
            case 3:
                rbCashByTwo.setChecked(true);
                break;
            case 6:
                rbCashByYear.setChecked(true);
                break;
            default:
                break;
        }
        // A non-negative area swaps the placeholder row for the field before filling it, using the
        // same whole-number formatting as the price.
        if (sourceDetail.getBuildingArea() >= 0) {
            etHouseArea.setVisibility(View.VISIBLE);
            lytHouseArea.setVisibility(View.GONE);
            if (sourceDetail.getBuildingArea() % 1 == 0) {
                etHouseArea.setText(String.valueOf((long) sourceDetail.getBuildingArea()));
            } else
                etHouseArea.setText(String.valueOf(sourceDetail.getBuildingArea()));
        }
        switch (sourceDetail.getUnitType()) {
            case 1:
                rbHouseOne.setChecked(true);
                break;
            case 2:
                rbHouseTwo.setChecked(true);
                break;
            case 3:
                rbHouseThree.setChecked(true);
                break;
            case 4:
                rbHouseFour.setChecked(true);
                break;
            default:
                break;
        }
        if (sourceDetail.getRentType() == 1)
            rbSingleRent.setChecked(true);
        else if (sourceDetail.getRentType() == 2)
            rbJointRent.setChecked(true);
        // Floor 0 is treated as unset and leaves the field empty; any other value, negative
        // included, is shown.
        if (sourceDetail.getFloorNum() != 0)
            etHouseFloor.setText("" + sourceDetail.getFloorNum());
        if (sourceDetail.getTotalFloor() > 0)
            etHouseAllFloor.setText("" + sourceDetail.getTotalFloor());
        switch (sourceDetail.getHouseType()) {
            case 1:
                rbMoreFloor.setChecked(true);
                break;
            case 2:
                rbWithElevator.setChecked(true);
                break;
            case 3:
                rbStyleVilla.setChecked(true);
                break;
            default:
                break;
        }
        // Decoration codes are 1, 5 and 4 in button order, mirroring OnClickFitment.
        switch (sourceDetail.getDecoration()) {
            case 1:
                rbCommonFitment.setChecked(true);
                break;
            case 5:
                rbPerfectFitment.setChecked(true);
                break;
            case 4:
                rbNotFitment.setChecked(true);
                break;
            default:
                break;
        }
        // Direction codes are 1 east, 2 west, 3 south, 4 north, 5 southeast, 6 southwest, 7
        // northeast, 8 northwest, 9 north-south and 10 west-east, the same mapping
        // OnClickDirection writes.
        switch (sourceDetail.getDirect()) {
            case 1:
                rbDirectionEast.setChecked(true);
                break;
            case 2:
                rbDirectionWest.setChecked(true);
                break;
            case 3:
                rbDirectionSouth.setChecked(true);
                break;
            case 4:
                rbDirectionNorth.setChecked(true);
                break;
            case 5:
                rbDirectionSoutheast.setChecked(true);
                break;
            case 6:
                rbDirectionSouthwest.setChecked(true);
                break;
            case 7:
                rbDirectionNortheast.setChecked(true);
                break;
            case 8:
                rbDirectionNorthwest.setChecked(true);
                break;
            case 9:
                rbDirectionNorthAndSouth.setChecked(true);
                break;
            case 10:
                rbDirectionWestAndEast.setChecked(true);
                break;
            default:
                break;
        }
        // Decodes the support mask using the scheme setSupport encodes: checkbox k tests bit 2^k,
        // and the last checkbox tests 256. For example, support 5 checks the first and third
        // boxes.
        int support = sourceDetail.getSupport();
        for (int i = 1, k = 0; k < cbHouseWithList.size(); i *= 2, k++) {
            if (k == cbHouseWithList.size() - 1) {//最后一项固定对应 256
                if ((support & 256) == 256)
                    cbHouseWithList.get(k).setChecked(true);
            } else if ((support & i) == i) {
                cbHouseWithList.get(k).setChecked(true);
            }
        }
        // Feature bits 1, 2 and 4 map to the three feature checkboxes in list order, so feature 6
        // checks the second and third.
        int feature = sourceDetail.getFeature();
        if ((feature & 1) == 1) cbHouseDescribeList.get(0).setChecked(true);
        if ((feature & 2) == 2) cbHouseDescribeList.get(1).setChecked(true);
        if ((feature & 4) == 4) cbHouseDescribeList.get(2).setChecked(true);
        // A non-empty title or description reveals its EditText and hides the placeholder row.
        if (!sourceDetail.getTitle().equals("")) {
            lytHouseTitle.setVisibility(View.GONE);
            etHouseTitle.setVisibility(View.VISIBLE);
            etHouseTitle.setText(sourceDetail.getTitle());
        }
        if (!sourceDetail.getDesc().equals("")) {
            lytHouseDescribe.setVisibility(View.GONE);
            etHouseDescribe.setVisibility(View.VISIBLE);
            etHouseDescribe.setText(sourceDetail.getDesc());
        }
        if (!StringUtils.isBlank(sourceDetail.getSourceBM()))
            etHouseCoding.setText(sourceDetail.getSourceBM());
        // isTrue 1 selects real pictures and every other value selects reference pictures, so
        // exactly one of the two is checked after loading.
        if (sourceDetail.getIsTrue() == 1) {
            rbRealPicture.setChecked(true);
            rbReferencePicture.setChecked(false);
        } else {
            rbReferencePicture.setChecked(true);
            rbRealPicture.setChecked(false);
        }
    }

    /**
     * 监听租金
     */
    @OnTextChanged(value = R.id.et_house_price, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedPrice(Editable editable) {
        // Resets the red error background that isCanSubmit may have set. An empty field or a lone
        // "." would make Double.parseDouble throw, so both count as 0, which isCanSubmit rejects
        // as missing rent.
        etHousePrice.setBackgroundResource(R.drawable.bg_input_add_house);
        double rent;
        if (!etHousePrice.getText().toString().equals("") && !etHousePrice.getText().toString().equals("."))
            rent = Double.parseDouble(etHousePrice.getText().toString().trim());
        else rent = 0;
        sourceDetail.setPrice(rent);
    }

    /**
     * 监听面积
     */
    @OnTextChanged(value = R.id.et_house_area, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedArea(Editable editable) {
        // Same rule as the rent: empty or "." becomes 0, and an area of 0 blocks submission.
        lytHouseArea.setBackgroundResource(R.drawable.bg_input_add_house);
        etHouseArea.setBackgroundResource(R.drawable.bg_input_add_house);
        double area;
        if (!etHouseArea.getText().toString().equals("") && !etHouseArea.getText().toString().equals("."))
            area = Double.parseDouble(etHouseArea.getText().toString().trim());
        else area = 0;
        sourceDetail.setBuildingArea(area);
    }

    /**
     * 监听楼层
     */
    @OnTextChanged(value = R.id.et_house_floor, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedFloor(Editable editable) {
        // A lone "-" is accepted while a negative floor is being typed and counts as 0 until
        // digits follow, so "-" gives 0 and "-2" gives -2.
        etHouseFloor.setBackgroundResource(R.drawable.bg_input_add_house);
        int position;
        if (!etHouseFloor.getText().toString().equals("") && !etHouseFloor.getText().toString().equals("-"))
            position = Integer.parseInt(etHouseFloor.getText().toString().trim());
        else position = 0;
        sourceDetail.setFloorNum(position);
    }

    /**
     * 监听总楼层
     */
    @OnTextChanged(value = R.id.et_house_all_floor, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedAllFloor(Editable editable) {
        // Only the empty case is guarded here; a total floor of 0 fails the publish check.
        etHouseAllFloor.setBackgroundResource(R.drawable.bg_input_add_house);
        int allFloor;
        if (!etHouseAllFloor.getText().toString().equals(""))
            allFloor = Integer.parseInt(etHouseAllFloor.getText().toString().trim());
        else allFloor = 0;
        sourceDetail.setTotalFloor(allFloor);
    }

    /**
     * 监听房源编码
     */
    @OnTextChanged(value = R.id.et_house_coding, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedCoding(Editable editable) {
        // Stored trimmed. isCanSubmit rejects lengths from 1 to 11 and lets an empty code through.
        sourceDetail.setSourceBM(etHouseCoding.getText().toString().trim());
    }

    /**
     * 监听标题
     */
    @OnTextChanged(value = R.id.et_house_title, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedTitle(Editable editable) {
        // Clears the red highlight on both the row and the field and stores the trimmed title,
        // which the length check and the server check both use.
        lytHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house);
        etHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house);
        sourceDetail.setTitle(etHouseTitle.getText().toString().trim());
    }

    /**
     * 监听房源描述
     */
    @OnTextChanged(value = R.id.et_house_describe, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChangedDescribe(Editable editable) {
        // Same for the description: the trimmed text is what the 20-character minimum and the web
        // address check see.
        lytHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house);
        etHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house);
        sourceDetail.setDesc(etHouseDescribe.getText().toString().trim());
    }

    /**
     * 返回 / 关闭 / 楼盘名 / 面积 / 编码 / 标题 / 描述 / 存草稿 / 发布
     */
    @OnClick({R.id.imgbtn_back, R.id.tv_cancel, R.id.lyt_house_name, R.id.lyt_house_area, R.id.lyt_house_coding,
            R.id.lyt_house_title, R.id.lyt_house_describe, R.id.tv_save, R.id.lyt_submit})
    public void OnClickBasic(View view) {
        // The back button finishes at once without the unsaved-changes prompt, while the cancel
        // text goes through ExitHouseSource. Each of the four placeholder rows swaps itself for
        // its EditText, focuses it and opens the keyboard. Save and submit differ only in addType,
        // and both are ignored once isRelease is set.
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.tv_cancel:
                ExitHouseSource();
                break;
            case R.id.lyt_house_name:
                // The chosen project comes back through selectProjectEvent.
                ActivityNavigator.startSelectArea(this, 4, getString(R.string.select_house_name));
                break;
            case R.id.lyt_house_area:
                lytHouseArea.setVisibility(View.GONE);
                etHouseArea.setVisibility(View.VISIBLE);
                // Focus is enabled explicitly before requestFocus, and showKeyboard runs after it
                // so it sees the newly focused field.
                etHouseArea.setFocusable(true);
                etHouseArea.setFocusableInTouchMode(true);
                etHouseArea.requestFocus();
                showKeyboard();
                break;
            case R.id.lyt_house_coding:
                lytHouseCoding.setVisibility(View.GONE);
                etHouseCoding.setVisibility(View.VISIBLE);
                etHouseCoding.setFocusable(true);
                etHouseCoding.setFocusableInTouchMode(true);
                etHouseCoding.requestFocus();
                showKeyboard();
                break;
            case R.id.lyt_house_title:
                lytHouseTitle.setVisibility(View.GONE);
                etHouseTitle.setVisibility(View.VISIBLE);
                etHouseTitle.setFocusable(true);
                etHouseTitle.setFocusableInTouchMode(true);
                etHouseTitle.requestFocus();
                showKeyboard();
                break;
            case R.id.lyt_house_describe:
                lytHouseDescribe.setVisibility(View.GONE);
                etHouseDescribe.setVisibility(View.VISIBLE);
                etHouseDescribe.setFocusable(true);
                etHouseDescribe.setFocusableInTouchMode(true);
                etHouseDescribe.requestFocus();
                showKeyboard();
                break;
            case R.id.tv_save:
                if (isRelease) return;
                addType = 1;
                publishCheck();
                break;
            case R.id.lyt_submit:
                if (isRelease) return;
                addType = 0;
                publishCheck();
                break;
            default:
                break;
        }
    }

    private void hideInputMethod() {
        // Any view's token identifies the same window, so this hides the keyboard whichever field
        // has focus.
        imm.hideSoftInputFromWindow(etHousePrice.getWindowToken(), 0);// 隐藏键盘
    }

    /**
     * 押金方式
     */
    @OnClick({R.id.rb_cash_discuss, R.id.rb_cash_by_one, R.id.rb_cash_by_two, R.id.rb_cash_by_year})
    public void OnClickCash(View view) {
        // Each option group is cleared and the clicked button rechecked, so exactly one stays
        // checked. Negotiable deposit stores 1, and the other three store 2, 3 and 6.
        hideInputMethod();
        resetCash();
        switch (view.getId()) {
            case R.id.rb_cash_discuss:
                rbCashDiscuss.setChecked(true);
                sourceDetail.setPayType(1);
                break;
            case R.id.rb_cash_by_one:
                rbCashByOne.setChecked(true);
                sourceDetail.setPayType(2);
                break;
            case R.id.rb_cash_by_two:
                rbCashByTwo.setChecked(true);
                sourceDetail.setPayType(3);
                break;
            case R.id.rb_cash_by_year:
                rbCashByYear.setChecked(true);
                sourceDetail.setPayType(6);
                break;
            default:
                break;
        }
    }

    /**
     * 户型
     */
    @OnClick({R.id.rb_house_one, R.id.rb_house_two, R.id.rb_house_three, R.id.rb_house_four})
    public void OnClickHouseNumber(View view) {
        // Unit type stores 1 to 4, where the fourth button is labelled four or more.
        hideInputMethod();
        resetHouseNumber();
        switch (view.getId()) {
            case R.id.rb_house_one:
                rbHouseOne.setChecked(true);
                sourceDetail.setUnitType(1);
                break;
            case R.id.rb_house_two:
                rbHouseTwo.setChecked(true);
                sourceDetail.setUnitType(2);
                break;
            case R.id.rb_house_three:
                rbHouseThree.setChecked(true);
                sourceDetail.setUnitType(3);
                break;
            case R.id.rb_house_four:
                rbHouseFour.setChecked(true);
                sourceDetail.setUnitType(4);
                break;
            default:
                break;
        }
    }

    /**
     * 出租方式
     */
    @OnClick({R.id.rb_single_rent, R.id.rb_joint_rent})
    public void OnClickRentStyle(View view) {
        // Rent type 1 is whole rental and 2 is shared rental; clearing both first keeps the pair
        // exclusive.
        hideInputMethod();
        rbSingleRent.setChecked(false);
        rbJointRent.setChecked(false);
        switch (view.getId()) {
            case R.id.rb_single_rent:
                rbSingleRent.setChecked(true);
                sourceDetail.setRentType(1);
                break;
            case R.id.rb_joint_rent:
                rbJointRent.setChecked(true);
                sourceDetail.setRentType(2);
                break;
            default:
                break;
        }
    }

    /**
     * 房型
     */
    @OnClick({R.id.rb_more_floor, R.id.rb_with_elevator, R.id.rb_style_villa})
    public void OnClickHouseStyle(View view) {
        // House type codes 1, 2 and 3 follow the button order and are decoded the same way in
        // setSourceData.
        hideInputMethod();
        rbMoreFloor.setChecked(false);
        rbWithElevator.setChecked(false);
        rbStyleVilla.setChecked(false);
        switch (view.getId()) {
            case R.id.rb_more_floor:
                rbMoreFloor.setChecked(true);
                sourceDetail.setHouseType(1);
                break;
            case R.id.rb_with_elevator:
                rbWithElevator.setChecked(true);
                sourceDetail.setHouseType(2);
                break;
            case R.id.rb_style_villa:
                rbStyleVilla.setChecked(true);
                sourceDetail.setHouseType(3);
                break;
            default:
                break;
        }
    }

    /**
     * 装修情况
     */
    @OnClick({R.id.rb_common_fitment, R.id.rb_perfect_fitment, R.id.rb_not_fitment})
    public void OnClickFitment(View view) {
        // The stored codes are not in button order: the first button writes 1, the second 5 and
        // the third 4.
        hideInputMethod();
        rbCommonFitment.setChecked(false);
        rbPerfectFitment.setChecked(false);
        rbNotFitment.setChecked(false);
        switch (view.getId()) {
            case R.id.rb_common_fitment:
                rbCommonFitment.setChecked(true);
                sourceDetail.setDecoration(1);
                break;
            case R.id.rb_perfect_fitment:
                rbPerfectFitment.setChecked(true);
                sourceDetail.setDecoration(5);
                break;
            case R.id.rb_not_fitment:
                rbNotFitment.setChecked(true);
                sourceDetail.setDecoration(4);
                break;
            default:
                break;
        }
    }

    /**
     * 朝向
     */
    @OnClick({R.id.rb_direction_east, R.id.rb_direction_south, R.id.rb_direction_west, R.id.rb_direction_north,
            R.id.rb_direction_southeast, R.id.rb_direction_southwest, R.id.rb_direction_northwest, R.id.rb_direction_northeast,
            R.id.rb_direction_north_and_south, R.id.rb_direction_west_and_east})
    public void OnClickDirection(View view) {
        // The codes for the west, south, northeast and northwest buttons differ from their button
        // order, and this mapping must stay in step with the switch in setSourceData.
        hideInputMethod();
        resetDirection();
        switch (view.getId()) {
            case R.id.rb_direction_east:
                rbDirectionEast.setChecked(true);
                sourceDetail.setDirect(1);
                break;
            case R.id.rb_direction_south:
                rbDirectionSouth.setChecked(true);
                sourceDetail.setDirect(3);
                break;
            case R.id.rb_direction_west:
                rbDirectionWest.setChecked(true);
                sourceDetail.setDirect(2);
                break;
            case R.id.rb_direction_north:
                rbDirectionNorth.setChecked(true);
                sourceDetail.setDirect(4);
                break;
            case R.id.rb_direction_southeast:
                rbDirectionSoutheast.setChecked(true);
                sourceDetail.setDirect(5);
                break;
            case R.id.rb_direction_southwest:
                rbDirectionSouthwest.setChecked(true);
                sourceDetail.setDirect(6);
                break;
            case R.id.rb_direction_northwest:
                rbDirectionNorthwest.setChecked(true);
                sourceDetail.setDirect(8);
                break;
            case R.id.rb_direction_northeast:
                rbDirectionNortheast.setChecked(true);
                sourceDetail.setDirect(7);
                break;
            case R.id.rb_direction_north_and_south:
                rbDirectionNorthAndSouth.setChecked(true);
                sourceDetail.setDirect(9);
                break;
            case R.id.rb_direction_west_and_east:
                rbDirectionWestAndEast.setChecked(true);
                sourceDetail.setDirect(10);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.cb_tv, R.id.cb_air_conditioning, R.id.cb_hot_water, R.id.cb_broadband, R.id.cb_heating,
            R.id.cb_refrigerator, R.id.cb_wardrobe, R.id.cb_washer, R.id.cb_gas, R.id.cb_adjacent,
            R.id.cb_close_park, R.id.cb_house_clean, R.id.cb_semi_furnished, R.id.cb_completely_furnished,
            R.id.cb_weekly_lease, R.id.cb_round_parking, R.id.cb_outdoor_space, R.id.cb_security, R.id.cb_tv_balcony})
    public void OnClickHouseWith(View view) {
        // Checkbox states are read only by setSupport, at validation, exit or draft time, so this
        // handler just hides the keyboard.
        hideInputMethod();
    }

    @OnClick({R.id.cb_green, R.id.cb_garden, R.id.cb_suburb})
    public void OnClickHouseDescribe(View view) {
        // Feature checkboxes are likewise read only by setFeature.
        hideInputMethod();
    }

    /**
     * 图片参考来源
     */
    @OnClick({R.id.rb_reference_picture, R.id.rb_real_picture})
    public void OnClickHousePicture(View view) {
        // isTrue 0 means reference pictures and 1 means real ones; isCanSubmit also requires one
        // of the two to be checked.
        hideInputMethod();
        rbReferencePicture.setChecked(false);
        rbRealPicture.setChecked(false);
        switch (view.getId()) {
            case R.id.rb_reference_picture:
                rbReferencePicture.setChecked(true);
                sourceDetail.setIsTrue(0);
                break;
            case R.id.rb_real_picture:
                rbRealPicture.setChecked(true);
                sourceDetail.setIsTrue(1);
                break;
            default:
                break;
        }
    }

    /**
     * 重置押金方式
     */
    private void resetCash() {
        rbCashDiscuss.setChecked(false);
        rbCashByOne.setChecked(false);
        rbCashByTwo.setChecked(false);
        rbCashByYear.setChecked(false);
    }

    /**
     * 重置户型
     */
    private void resetHouseNumber() {
        rbHouseOne.setChecked(false);
        rbHouseTwo.setChecked(false);
        rbHouseThree.setChecked(false);
        rbHouseFour.setChecked(false);
    }

    /**
     * 重置朝向
     */
    private void resetDirection() {
        rbDirectionEast.setChecked(false);
        rbDirectionSouth.setChecked(false);
        rbDirectionWest.setChecked(false);
        rbDirectionNorth.setChecked(false);
        rbDirectionSoutheast.setChecked(false);
        rbDirectionSouthwest.setChecked(false);
        rbDirectionNorthwest.setChecked(false);
        rbDirectionNortheast.setChecked(false);
        rbDirectionNorthAndSouth.setChecked(false);
        rbDirectionWestAndEast.setChecked(false);
    }

    public boolean isExistDefault() {
        // Returns true when any picture in the grid is flagged as cover, or when a server cover id
        // is still set after any deletions. With no flagged picture and an id of 0 it returns
        // false.
        for (int k = 0; k < houseTypeImg.size(); k++) {
            if (houseTypeImg.get(k).getIsDefault() == 1)
                return true;
        }
        if (sourceDetail.getDefaultImageId() > 0)
            return true;
        return false;
    }

    /**
     * 发布校验
     */
    final void publishCheck() {
        // The local checks run first and also recompute the support and feature masks. Only then
        // are title and description sent to the server. Submission happens in the success
        // callback, so a server rejection shows its message (or a fallback) and leaves the form
        // open.
        if (!isCanSubmit()) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("Title", sourceDetail.getTitle());
        params.put("Desc", sourceDetail.getDesc());
        DongSourceApi.publishCheck(params, new DataObserver() {
            @Override
            public void onSuccess(String data) {
                submitHouseSource();
            }

            @Override
            public void onFailure(Throwable e) {
                ActivityNavigator.showToast(PublishRentSourceActivity.this,
                        TextUtils.isEmpty(e.getMessage()) ? "发布校验失败" : e.getMessage());
            }
        });
    }

    /**
     * 提交去发布服务发布
     */
    final void submitHouseSource() {
        // Publishing requires at least one picture and a cover; drafts skip both checks.
        if (addType == 0) {
            if (houseTypeImg.size() < 1) {
                ActivityNavigator.showToast(this, "请选择图片");
                return;
            } else if (!isExistDefault()) {
                ActivityNavigator.showToast(this, "请设置封面图片");
                return;
            }
        }

        // For an edit, submission is refused with a no-change message when three things hold: the
        // entity text matches the loaded snapshot, the pictures serialize the same as when loaded,
        // and the source did not come from a draft.
        if (SourceId > 0) {//编辑
            com.google.gson.Gson gson = new com.google.gson.Gson();
            if (tempEditText.equals(this.sourceDetail.toString())
                    && gson.toJson(tempHousePic).equals(gson.toJson(houseTypeImg))
                    && !sourceDetail.isDraftEdit()) {
                ActivityNavigator.showToast(PublishRentSourceActivity.this, "没有任何修改");
                return;
            }
        }
        // Current pictures go first. For an edit, deleted pictures that have a thumbnail URL
        // follow, each given its own id as imageId, and deleted pictures without a thumbnail URL
        // are left out.
        imageList.clear();
        for (SourceImageListEntity image : houseTypeImg) {//新增的要发送到服务器的图片
            imageList.add(image);
        }
        if (SourceId > 0) {//编辑,加上已删除图片发送到服务器
            for (SourceImageListEntity deletePic : deleteImg) {
                if (deletePic.getThumbUrl() != null && !deletePic.getThumbUrl().equals("")) {
                    deletePic.setImageId(deletePic.getId());
                    imageList.add(deletePic);
                }
            }
        }
        HouseSourceService houseSourceService = new HouseSourceService();
        MessageRecord msg = new MessageRecord();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The body is the Gson JSON array of imageList, "[]" when it is empty.
        if (imageList != null)
            msg.setBody(gson.toJson(imageList));
        // State 3 marks a draft and 1 a publish. The whole entity, addType included, goes into the
        // receiver field as JSON, and the sender is the current user's id.
        if (addType == 1) {
            msg.setState(3);
        } else msg.setState(1);
        sourceDetail.setAddType(addType);
        msg.setReceiver(gson.toJson(sourceDetail));
        msg.setSubject("");
        msg.setSender(String.valueOf(user.getUserId()));
        msg.setFlags(2);
        msg.setSentTime(System.currentTimeMillis());
        isRelease = true;
        // When the posting service is not running, the record is saved as in progress (kind 0) and
        // the service is started. Otherwise it is saved with kind -1 and a retry message naming
        // draft or quick publish, and the user is pointed to the draft list. Either way the screen
        // finishes.
        if (!ActivityUtils.isServiceRunning(PublishRentSourceActivity.this, "com.dortavel.service.housesource.PostHouseSourceService")) {
            msg.setAttachment("发布中……");
            msg.setKind(0);
            houseSourceService.save(msg);
            ActivityNavigator.startPostHouseSourceService(PublishRentSourceActivity.this, 2);
        } else {
            isRelease = false;
            msg.setAttachment(addType == 1 ? "发布失败，请重试(草稿)" : "发布失败，请重试(速配)");
            msg.setKind(-1);
            houseSourceService.save(msg);
            ActivityNavigator.showToast(PublishRentSourceActivity.this, "发布失败，请在草稿箱列表重试");
        }
        finish();
    }

    /**
     * 退出发布出租房源页面提示
     */
    public void ExitHouseSource() {
        // For an edit, the masks are recomputed first so checkbox changes take part in the
        // comparison with the loaded snapshot, and any difference asks for confirmation. For a new
        // source, a draft is offered only when the six fields needSave checks are filled;
        // otherwise the screen just closes.
        if (SourceId > 0) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            setSupport();
            setFeature();
            if (tempEditText.equals(sourceDetail.toString()) && gson.toJson(tempHousePic).equals(gson.toJson(houseTypeImg))) {
                finish();
            } else showDialog("确定退出房源编辑?", 0);
        } else {
            if (needSave()) showDialog("是否存为草稿", 1);
            else finish();
        }
    }

    private void initAlertDialog(String text, int code) {
        // Code 0 is a plain exit confirmation. Code 1 asks whether to keep a draft: yes forces
        // addType 1 and submits directly, without isCanSubmit or the server check, and no closes
        // without saving.
        if (code == 0) {
            commonDialog = new CommonDialog(this).setContent(text);
            commonDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void clickSure() {
                    finish();
                }

                @Override
                public void clickCancel() {
                }
            });
            commonDialog.show();
        } else if (code == 1) {
            commonDialog = new CommonDialog(this).setContent(text).setSureText("是").setCancelText("否");
            commonDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void clickSure() {
                    addType = 1;
                    // The masks are recomputed here because submitHouseSource serializes the
                    // entity as it stands.
                    setSupport();
                    setFeature();
                    submitHouseSource();
                }

                @Override
                public void clickCancel() {
                    finish();
                }
            });
            commonDialog.show();
        }
    }

    public void showDialog(String text, int cancelable) {
        // The second argument is passed on as the dialog code, 0 or 1, not as a cancelable flag.
        initAlertDialog(text, cancelable);
    }

    /**
     * 验证是否需要保存为草稿
     */
    private boolean needSave() {
        // Mirrors the first six checks of isCanSubmit, without messages: a project, positive rent,
        // a pay type, a non-zero area, a unit type and a rent type.
        if (sourceDetail.getProjectId() == 0) return false;
        if (sourceDetail.getPrice() <= 0) return false;
        if (sourceDetail.getPayType() <= 0) return false;
        if (sourceDetail.getBuildingArea() == 0) return false;
        if (sourceDetail.getUnitType() == 0) return false;
        if (sourceDetail.getRentType() <= 0) return false;
        return true;
    }

    /**
     * 获取是否可以提交
     */
    private boolean isCanSubmit() {
        // The masks are recomputed before any check so the support and feature tests further down
        // read the current checkbox states.
        setSupport();
        setFeature();
        if (sourceDetail.getProjectId() == 0) {
            ActivityNavigator.showToast(this, "请选择楼盘");
            return false;
        }
        // A missing field is flagged by scrolling to the top, turning the field red and showing a
        // toast; the field's text watcher clears the red background on the next edit.
        if (sourceDetail.getPrice() <= 0) {
            slScroll.scrollTo(0, 0);
            etHousePrice.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHousePrice.setPadding(DensityUtil.dpToPx(this, 7), 0, 0, 0);
            ActivityNavigator.showToast(this, "请输入租金");
            return false;
        }

        if (sourceDetail.getPayType() <= 0) {
            ActivityNavigator.showToast(this, "请选择押金支付方式");
            return false;
        }
        if (sourceDetail.getBuildingArea() == 0) {
            slScroll.scrollTo(0, 0);
            lytHouseArea.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseArea.setBackgroundResource(R.drawable.bg_input_add_house_red);
            ActivityNavigator.showToast(this, "请输入面积");
            return false;
        }
        if (sourceDetail.getUnitType() == 0) {
            ActivityNavigator.showToast(this, "请选择户型");
            return false;
        }
        if (sourceDetail.getRentType() <= 0) {
            ActivityNavigator.showToast(this, "请选择出租方式");
            return false;
        }
        // Drafts stop here, after the same six checks needSave makes; everything below applies
        // only to publishing.
        if (addType == 1) return true;
        if (sourceDetail.getFloorNum() == 0) {
            slScroll.scrollTo(0, 0);
            etHouseFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseFloor.setGravity(Gravity.CENTER);
            ActivityNavigator.showToast(this, "请输入楼层");
            return false;
        }
        if (sourceDetail.getTotalFloor() == 0) {
            slScroll.scrollTo(0, 0);
            etHouseAllFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseAllFloor.setGravity(Gravity.CENTER);
            ActivityNavigator.showToast(this, "请输入总楼层");
            return false;
        }
        // Floor must not exceed total floor, so floor 12 of 10 is rejected; a negative floor
        // passes this test.
        if (sourceDetail.getFloorNum() > sourceDetail.getTotalFloor()) {
            ActivityNavigator.showToast(this, "楼层数不能大于总楼层数");
            return false;
        }
        if (sourceDetail.getHouseType() == 0) {
            ActivityNavigator.showToast(this, "请选择房型");
            return false;
        }
        if (sourceDetail.getDecoration() == 0) {
            ActivityNavigator.showToast(this, "请选择装修情况");
            return false;
        }
        if (sourceDetail.getDirect() == 0) {
            ActivityNavigator.showToast(this, "请选择朝向");
            return false;
        }
        // An empty code passes and 1 to 11 characters fail; longer codes are not limited here.
        if (sourceDetail.getSourceBM().length() > 0 && sourceDetail.getSourceBM().length() < 12) {
            ActivityNavigator.showToast(this, "房源编码为12/13个英文数字符");
            return false;
        }
        // Both masks were just recomputed at the top, so 0 means no box in that group is checked.
        if (sourceDetail.getSupport() == 0) {
            ActivityNavigator.showToast(this, "请选择配套");
            return false;
        }
        if (sourceDetail.getFeature() == 0) {
            ActivityNavigator.showToast(this, "请选择房源特色");
            return false;
        }
        if (sourceDetail.getTitle().equals("")) {
            // Scrolling towards the bottom brings the title and description rows into view.
            slScroll.scrollTo(DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this));
            lytHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house_red);
            ActivityNavigator.showToast(this, "请输入标题");
            return false;
        }
        // A single-character title is rejected; the upper bound in the message is not enforced
        // here.
        if (sourceDetail.getTitle().length() < 2) {
            ActivityNavigator.showToast(this, "标题字数为2-30个");
            return false;
        }
        if (sourceDetail.getDesc().equals("")) {
            slScroll.scrollTo(DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this));
            lytHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house_red);
            ActivityNavigator.showToast(this, "请输入房源描述");
            return false;
        }
        // Fewer than 20 characters after trimming are rejected; no upper limit is applied here.
        if (sourceDetail.getDesc().length() < 20) {
            ActivityNavigator.showToast(this, "房源详情字数为20-500个");
            return false;
        }
        // The text is lower-cased before the checks, so any mix of upper and lower case is caught.
        String lowerDesc = sourceDetail.getDesc().toLowerCase(Locale.ROOT);
        if (lowerDesc.contains("http:") || lowerDesc.contains("https:") || lowerDesc.contains("www.") ||
                lowerDesc.contains(".com")) {
            ActivityNavigator.showToast(this, "房源描述不能包含网址");
            return false;
        }
        // Neither picture source can be left unchecked after loading from the server, so this
        // mainly catches a new listing.
        if (!rbRealPicture.isChecked() && !rbReferencePicture.isChecked()) {
            ActivityNavigator.showToast(this, "请选择房源图片参考来源");
            return false;
        }
        return true;
    }

    /**
     * 配套
     */
    private void setSupport() {
        // Sums the checked boxes: box k adds 2^k and the last box adds 256. With only the first
        // two boxes checked, the mask is 1 + 2 = 3.
        int support = 0;
        for (int i = 1, k = 0; k < cbHouseWithList.size(); i *= 2, k++) {
            if (k == cbHouseWithList.size() - 1) {//最后一项固定对应 256
                if (cbHouseWithList.get(k).isChecked())
                    support += 256;
            } else if (cbHouseWithList.get(k).isChecked())
                support += i;
        }
        sourceDetail.setSupport(support);
    }

    /**
     * 房源特色
     */
    private void setFeature() {
        // The three feature boxes add 1, 2 and 4, so all checked gives 7 and none gives 0, which
        // publishing rejects.
        int feature = 0;
        for (int i = 1, k = 0; k < cbHouseDescribeList.size(); i *= 2, k++) {
            if (cbHouseDescribeList.get(k).isChecked())
                feature += i;
        }
        sourceDetail.setFeature(feature);
    }

    /**
     * 选择楼盘返回
     */
    @Subscribe
    public void selectProjectEvent(SelectProjectEvent event) {
        // Delivered through the EventBus subscription made in onCreate; the entity's project
        // fields and the shown name are updated together.
        if (event != null) {
            sourceDetail.setProjectId(event.getProjectId());
            tvHouseName.setText(event.getAreaName() + " " + event.getPqName() + " " + event.getProjectName());
            sourceDetail.setProjectName(event.getProjectName());
            sourceDetail.setAreaName(event.getAreaName());
            sourceDetail.setPqName(event.getPqName());

        }
        // An empty title is prefilled with the project name, and its field is revealed.
        if (etHouseTitle.getText().length() == 0) {
            lytHouseTitle.setVisibility(View.GONE);
            etHouseTitle.setVisibility(View.VISIBLE);
            etHouseTitle.setText(event.getProjectName());
        }
        // Runs after the project is stored, so refreshPhoto compares against the new id.
        refreshPhoto();
    }

    public void refreshPhoto() {
        // The first selection only records the id. Picking a different project later removes the
        // pictures flagged as from the house-type library and leaves the rest.
        if (tempProjectId == 0)
            tempProjectId = sourceDetail.getProjectId();
        else {
            if (tempProjectId != sourceDetail.getProjectId()) {
                tempProjectId = sourceDetail.getProjectId();
                clearPhoto();
            }
        }
    }

    private void clearPhoto() {
        int max = houseTypeImg.size();
        // After a removal the index steps back, so the element that moved into the freed slot is
        // checked too. For [lib, lib, own], both library entries are removed and own stays.
        for (int i = 0; i < max; ) {
            if (houseTypeImg.get(i).isHouseTypeLibrary()) {
                houseTypeImg.remove(i);
                max--;
                i--;
            }
            i++;
        }
        initPic();
    }

    public void showKeyboard() {
        // Shows the keyboard for the field just focused, even when it is already open.
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.showSoftInput(focused, 0);
        }
    }

    /**
     * 拍照请求摄像头权限
     */
    final void checkPhotoPermission() {
        String[] permission = new String[]{Manifest.permission.CAMERA};

        HashMap<String, Object> grantResults = new HashMap<>();
        grantResults.put(permission[0], PackageManager.PERMISSION_GRANTED);

        // When requestPermission returns false the camera opens at once. Otherwise the outcome
        // comes back through onActivityResult under request code 100, the code passed here.
        if (!PermissionHelper.requestPermission(this, permission, grantResults, 100)) {
            openCamera();
        }
    }

    private void openCamera() {
        // The photo path is kept in a field because onActivityResult, under request code 6, reads
        // it to find the file.
        path = getFilePath("b_");
        CameraUtil.takePhoto(this, new File(path), 6);
    }

    private String getFilePath(String str) {
        Date d = new Date(System.currentTimeMillis());
        // Names are the prefix, "IMG", a timestamp to the second and ".jpg", placed in the image
        // cache folder, which is created when missing. Two calls with the same prefix within one
        // second give the same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
        File file = new File(AppContext.CACHE_IMAGE);
        if (!file.exists()) {
            file.mkdir();
        }
        return AppContext.CACHE_IMAGE + str + dateFormat.format(d) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The result code is not consulted: a picture is added only when the photo file exists
            // and fewer than 18 pictures are present.
            case 6:
                if (houseTypeImg.size() < 18) {
                    if (FileUtils.exists2(path)) {
                        SourceImageListEntity pic = new SourceImageListEntity();
                        try {
                            thumbPath = getFilePath("s_");
                            // The thumbnail is compressed to at most 200 by 200. On a reported
                            // error or an exception, the full photo is copied in its place, so the
                            // picture still gets a thumbnail file.
                            String error = ImageUtil.builder(this).setMaxWidth(200).setMaxHeight(200).setQuality(100).build().compressToFile(path, thumbPath).error;
                            if (!TextUtils.isEmpty(error))
                                FileUtils.copyFile(path, thumbPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtils.copyFile(path, thumbPath);
                        }
                        pic.setImageUrl(path);
                        pic.setImageThumbPath(thumbPath);
                        // A random UUID tags the new local picture.
                        pic.setUuid(UUID.randomUUID().toString());
                        houseTypeImg.add(pic);
                        initPic();
                    }
                } else ActivityNavigator.showToast(this, "最多添加18张图片");
                break;
            case 100:
                // Permission results arrive in a "data" bundle holding the requested permissions
                // and a PermissionResult. Only a granted CAMERA result opens the camera; a refusal
                // shows a hint to enable it in settings.
                if (data == null || !data.hasExtra("data")) return;
                Bundle bundle = data.getBundleExtra("data");
                String[] permissions = bundle.getStringArray("permission");
                PermissionResult ret = (PermissionResult) bundle.getSerializable("result");
                if (permissions == null || ret == null || permissions.length <= 0) break;
                if (!permissions[0].equals(Manifest.permission.CAMERA)) break;
                if (((Integer) ret.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds houseTypeImg to the grid each time the screen returns to the foreground.
        initPic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through ExitHouseSource and is consumed; any other key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitHouseSource();
            return true;
        }
        return false;
    }

    private StringObserver detailListener = new DataObserver() {
        @Override
        public void onSuccess(String data) {
            // The loaded entity replaces the form's entity, and its toString is taken as the
            // snapshot before isDraftEdit is copied in. The grid is then rebuilt from
            // initRentImage copies of the image list, and only after that does setSourceData fill
            // the widgets.
            cancleLoadingDialog();
            sourceDetail = FastJsonUtils.getBean(data, SourceDetailEntity.class);
            tempEditText = sourceDetail.toString();
            sourceDetail.setDraftEdit(isDraftEdit);
            tempHousePic = sourceDetail.getImageList();
            houseTypeImg.clear();
            for (int k = 0; k < tempHousePic.size(); k++) {
                SourceImageListEntity image = new SourceImageListEntity();
                image.initRentImage(tempHousePic.get(k));
                houseTypeImg.add(image);
            }
            initPic();
            setSourceData();
            // When a title is loaded, the hint on the project name is cleared.
            if (!StringUtils.isBlank(sourceDetail.getTitle())) {
                tvHouseName.setHint("");
            }
        }

        @Override
        public void onFailure(Throwable e) {
            cancleLoadingDialog();
        }
    };

    private StringObserver pictureListener = new DataObserver() {
        @Override
        public void onSuccess(String data) {
            // The list is parsed and the cover put first; on failure nothing happens and the grid
            // keeps what it had.
            List<SourceImageListEntity> list = FastJsonUtils.getBeanList(data, SourceImageListEntity.class);
            sortPhoto(list);
            initPic();
        }

        @Override
        public void onFailure(Throwable e) {
        }
    };

    /**
     * Observer of an API answer that hands on its Data (as JSON) when StatsCode is 200.
     */
    abstract static class DataObserver extends StringObserver {
        @Override
        public void onNext(String json) {
            // Each answer is parsed into a JsonResponse. On StatsCode 200, the Data part is turned
            // back into JSON for onSuccess, or an empty string when Data is null. Any other code
            // calls onFailure with the server message.
            JsonResponse<Object, Object> response = new Gson().fromJson(json, new TypeToken<JsonResponse<Object, Object>>() {
            }.getType());
            if (response.StatsCode == 200) {
                onSuccess(response.Data == null ? "" : new Gson().toJson(response.Data));
            } else {
                onFailure(new Exception(response.Message));
            }
        }

        @Override
        public void onError(Throwable e) {
            // Transport errors also end in onFailure, so subclasses handle a single failure path.
            onFailure(e);
        }

        public abstract void onSuccess(String data);

        public abstract void onFailure(Throwable e);
    }
}
