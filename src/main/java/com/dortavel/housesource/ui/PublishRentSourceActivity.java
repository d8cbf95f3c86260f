/*
 * Collects a rental listing in one scrolling form and queues it for publishing, either as a new
 * listing or as an edit of an existing one. Every field listener and radio handler writes straight
 * into one shared SourceDetailEntity, while photos live in the inherited sourceImages list that
 * the grid adapter shows. When the launching intent carries a SourceId, two requests fill the form
 * and the photo list and keep snapshots of them, so later edits can be detected. Saving first runs
 * validateForm, which packs the checkbox groups into bit masks, then stores the listing as a local
 * HouseSourceRecord and asks ToastUtil to start the posting service. The back key and the cancel
 * button both go through handleExit, which confirms before discarding edits or offers to keep a
 * new entry as a draft.
 */
package com.dortavel.housesource.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.SourceApi;
import com.dortavel.api.SourceDetailApi;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.dao.local.dao.HouseSourceDao;
import com.dortavel.dao.local.entity.HouseSourceRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.housesource.adapter.SourceImageAdapter;
import com.dortavel.housesource.entity.SelectProjectEvent;
import com.dortavel.housesource.entity.SourceDetailEntity;
import com.dortavel.housesource.entity.SourceImageListEntity;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.service.AppContext;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.HeightBasedGridView;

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
 * Relies on the sourceImages list, the selectedImageIndex id, the user object and the loading
 * dialog helpers inherited from BaseHouseSourceActivity, so those must be ready before initView
 * and initData run.
 */
public class PublishRentSourceActivity extends BaseHouseSourceActivity {
    //region View
    private InputMethodManager inputMethodManager;
    @BindView(R.id.slScroll) ScrollView slScroll;
    @BindView(R.id.lyt_house_name) LinearLayout lytHouseName;
    @BindView(R.id.tv_house_name) TextView tvHouseName;
    @BindView(R.id.et_house_price) EditText etHousePrice;
    @BindView(R.id.rb_cash_discuss) RadioButton rbCashDiscuss;
    @BindView(R.id.rb_cash_by_one) RadioButton rbCashByOne;
    @BindView(R.id.rb_cash_by_two) RadioButton rbCashByTwo;
    @BindView(R.id.rb_cash_by_year) RadioButton rbCashByYear;
    @BindView(R.id.lyt_house_area) LinearLayout lytHouseArea;
    @BindView(R.id.et_house_area) EditText etHouseArea;
    @BindView(R.id.rb_house_one) RadioButton rbHouseOne;
    @BindView(R.id.rb_house_two) RadioButton rbHouseTwo;
    @BindView(R.id.rb_house_three) RadioButton rbHouseThree;
    @BindView(R.id.rb_house_four) RadioButton rbHouseFour;
    @BindView(R.id.rb_single_rent) RadioButton rbSingleRent;
    @BindView(R.id.rb_joint_rent) RadioButton rbJointRent;
    @BindView(R.id.et_house_floor) EditText etHouseFloor;
    @BindView(R.id.et_house_all_floor) EditText etHouseAllFloor;
    @BindView(R.id.rb_more_floor) RadioButton rbMoreFloor;
    @BindView(R.id.rb_with_elevator) RadioButton rbWithElevator;
    @BindView(R.id.rb_style_villa) RadioButton rbStyleVilla;
    @BindView(R.id.rb_common_fitment) RadioButton rbCommonFitment;
    @BindView(R.id.rb_perfect_fitment) RadioButton rbPerfectFitment;
    @BindView(R.id.rb_not_fitment) RadioButton rbNotFitment;
    @BindView(R.id.rb_direction_east) RadioButton rbDirectionEast;
    @BindView(R.id.rb_direction_south) RadioButton rbDirectionSouth;
    @BindView(R.id.rb_direction_west) RadioButton rbDirectionWest;
    @BindView(R.id.rb_direction_north) RadioButton rbDirectionNorth;
    @BindView(R.id.rb_direction_southeast) RadioButton rbDirectionSoutheast;
    @BindView(R.id.rb_direction_southwest) RadioButton rbDirectionSouthwest;
    @BindView(R.id.rb_direction_northwest) RadioButton rbDirectionNorthwest;
    @BindView(R.id.rb_direction_northeast) RadioButton rbDirectionNortheast;
    @BindView(R.id.rb_direction_north_and_south) RadioButton rbDirectionNorthAndSouth;
    @BindView(R.id.rb_direction_west_and_east) RadioButton rbDirectionWestAndEast;
    /**
     * The order of these ids matters: collectSupport and showSourceDetail both map list index i to
     * bit 1 << i, except the last box, which always maps to 0x100. Reordering, adding or removing
     * an id here changes which bit each box writes and reads.
     */
    @BindViews({R.id.cb_has_sofa, R.id.cb_has_wardrobe, R.id.cb_has_tv_wall, R.id.cb_has_multi_bar, R.id.cb_has_tv_stand, R.id.cb_has_tea_table, R.id.cb_has_coffee_table, R.id.cb_has_dining_table,
            R.id.cb_has_double_bed, R.id.cb_has_single_bed, R.id.cb_has_rice_cooker, R.id.cb_has_autoclave, R.id.cb_has_microwave, R.id.cb_has_fan, R.id.cb_has_blue_ray_machine, R.id.cb_has_vcd,
            R.id.cb_has_washer, R.id.cb_has_fridge, R.id.cb_has_bath_heater,R.id.cb_has_other}) List<CheckBox> cbHouseWithList;
    /**
     * Index 0, 1 and 2 map to feature bits 0x01, 0x02 and 0x04 in both collectFeature and
     * showSourceDetail, so this order has to match the order of the checks there.
     */
    @BindViews({R.id.cb_no_agent, R.id.cb_single_lift, R.id.cb_no_cooking}) List<CheckBox> cbHouseDescribeList;
    @BindView(R.id.et_house_title) EditText etHouseTitle;
    @BindView(R.id.et_house_describe) EditText etHouseDescribe;
    @BindView(R.id.gv_images) HeightBasedGridView gvImages;
    @BindView(R.id.rb_real_picture) RadioButton rbRealPicture;
    @BindView(R.id.rb_reference_picture) RadioButton rbReferencePicture;
    @BindView(R.id.et_house_coding) EditText etHouseCoding;
    @BindView(R.id.iv_title) ImageView ivTitle;
    @BindView(R.id.tv_cancel) TextView tvCancel;
    @BindView(R.id.tv_save) TextView tvSave;
    @BindView(R.id.lyt_submit) LinearLayout lytSubmit;
    @BindView(R.id.lyt_house_title) LinearLayout lytHouseTitle;
    @BindView(R.id.lyt_house_describe) LinearLayout lytHouseDescribe;
    @BindView(R.id.lyt_house_coding) LinearLayout lytHouseCoding;
    @BindView(R.id.imgbtn_back)ImageButton imgbtnBack;
    //endregion

    //region private 参数
    private SourceDetailEntity sourceDetail = new SourceDetailEntity();
    /**
     * Chosen just before each submit call; validateForm and submit both branch on it, with the
     * draft path skipping most checks and the image requirements.
     */
    private int saveType = 0;//0:速配,1:草稿
    /**
     * The array position is the index passed to selectItem, so 0 opens the camera, 1 the album, 2
     * the layout library, and 3 only dismisses the dialog.
     */
    private String[] menuItems = new String[]{"拍照", "手机相册", "户型库", "取消"};
    /**
     * Holds the images loaded from the server; submit and handleExit compare its Gson JSON with
     * that of sourceImages to tell whether the photo list changed.
     */
    public List<SourceImageListEntity> originalImages = new ArrayList<>();
    /**
     * Rebuilt on every submit from the current images plus the deleted server images, then
     * serialised into the stored record.
     */
    private List<SourceImageListEntity> submitImages = new ArrayList<>();
    /**
     * Static, so it outlives one screen instance; onCreate clears it so deletions from an earlier
     * screen are not sent again.
     */
    public static List<SourceImageListEntity> removedImages = new ArrayList<>();
    /**
     * The toString of the detail as loaded; it stays empty for a new listing and is only compared
     * when selectedImageIndex is above zero.
     */
    public String originalDetailJson = "";
    /**
     * Read from the intent and copied into the detail; when true, submit skips its "no changes"
     * early return so an unchanged draft can still be sent.
     */
    private boolean isDraftEdit;
    /**
     * Set once a record has been handed off and checked by the save, submit and dialog handlers,
     * so quick repeated taps do not queue the same listing twice.
     */
    private boolean isSubmitting = false;
    /**
     * Set by openCamera before the camera starts and read back in onActivityResult, which checks
     * that the file exists before using it.
     */
    private String tempPhotoPath;
    private String thumbPath;
    private SelectDialog photoDialog;
    private SourceImageAdapter imageAdapter;
    /**
     * Zero means no project has been recorded yet, so the first pick is stored without removing
     * any images.
     */
    private int lastProjectId;
    /**
     * Replaced on each buildConfirmDialog call; the listeners read this field, so they always
     * dismiss the dialog that was created last.
     */
    private CommonDialog confirmDialog;
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is set before binding, and binding comes before initView, which
        // uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_rent_source);
        final int color = ContextCompat.getColor(this, com.dortavel.nimim.R.color.color_7);
        ColorDrawable bd = new ColorDrawable(color);
        getWindow().setBackgroundDrawable(bd);
        ButterKnife.bind(this);
        // Registration lets project picks posted by the selection screen reach selectProjectEvent;
        // onDestroy removes it again.
        EventBus.getDefault().register(this);
        // Because removedImages is static, stale deletions from a previous instance would
        // otherwise be merged into this submit.
        removedImages.clear();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both subscribers keeps late detail or image responses from touching this
        // activity after it has gone; the callbacks also check isActivityDestroyed as a second
        // guard.
        sourceDetailCallback.cancel();
        imageListCallback.cancel();
        if (EventBus.getDefault() != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Wires every listener that is not bound through ButterKnife annotations: the photo menu, the
     * image grid actions and the placeholder-to-field focus toggles.
     */
    private void initView() {
        ivTitle.setImageResource(R.drawable.ic_add_rent_house);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The dialog cannot be dismissed by tapping outside it, so only a menu choice closes it.
        photoDialog = new SelectDialog(PublishRentSourceActivity.this, menuItems, com.dortavel.common.R.style.notitle_dialog);
        photoDialog.setCanceledOnTouchOutside(false);
        photoDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int index) {
                // Choices 0 and 1 fall through to the dismiss below; choice 2 returns early when
                // no project is set, leaving the menu open after the toast.
                switch (index) {
                    case 0:
                        requestCameraPermission();
                        break;
                    case 1:
                        ToastUtil.openPhotoAlbum(PublishRentSourceActivity.this, 3, 18, 0);
                        break;
                    case 2:
                        // The layout library is opened with the current project id, which is why a
                        // project must be chosen first.
                        if (sourceDetail.getProjectId()>0) {
                            ToastUtil.openHouseTypeLibrary(PublishRentSourceActivity.this, sourceDetail.getProjectId());
                        } else {
                            ToastUtil.showToast(PublishRentSourceActivity.this,"请先选择楼盘");
                            return;
                        }
                        break;
                }
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
            }
        });
        // The adapter works on the same sourceImages list that the handlers below change, and
        // refreshImageGrid pushes that list back into it after each change.
        imageAdapter = new SourceImageAdapter(this, sourceImages, 18, true);
        gvImages.setAdapter(imageAdapter);
        imageAdapter.setOnImageActionListener(new SourceImageAdapter.OnImageActionListener() {
            @Override
            public void onSetDefault(int index) {
                for (int i = 0; i < sourceImages.size(); i++) {
                    sourceImages.get(i).setIsDefault(0);
                }
                // Server images carry an http URL as imageUrl (parseImageListResponse copies
                // bigUrl into it), so their id is also stored as defaultImageId; a local photo
                // only gets the flag.
                if (sourceImages.get(index).getImageUrl().contains("http://")) {
                    sourceDetail.setDefaultImageId(sourceImages.get(index).getId());
                    sourceImages.get(index).setIsDefault(1);
                } else {
                    sourceImages.get(index).setIsDefault(1);
                }
                refreshImageGrid();
            }

            @Override
            public void onDelete(SourceImageListEntity image) {
                // The id > 0 test limits the reset to server images, so deleting a local photo
                // never clears a stored cover id.
                if (image.getId() > 0 && image.getId() == sourceDetail.getDefaultImageId()) {
                    sourceDetail.setDefaultImageId(0);
                }
                removedImages.add(image);
                sourceImages.remove(image);
                refreshImageGrid();
            }

            @Override
            public void onPreview(int index) {
                if (sourceImages != null && sourceImages.size() > 0) {
                    String[] imagesThumbUrls = new String[sourceImages.size()];
                    String[] imagesBigUrls = new String[sourceImages.size()];
                    for (int i = 0; i < sourceImages.size(); i++) {
                        if (sourceImages.get(i).getId() > 0) {
                            imagesThumbUrls[i] = sourceImages.get(i).getThumbUrl();
                            imagesBigUrls[i] = sourceImages.get(i).getBigUrl();
                        } else {
                            imagesThumbUrls[i] = "file://" + sourceImages.get(i).getImageThumbPath();
                            imagesBigUrls[i] = "file://" + sourceImages.get(i).getImageUrl();
                        }
                    }
                    ToastUtil.openImagePreview(PublishRentSourceActivity.this, index, imagesThumbUrls, imagesBigUrls, 1);
                }
            }
        });
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell only exists while fewer than 18 images are shown, and it is the
                // last cell: with 5 images the count is 6, so only position 5 opens the photo
                // menu.
                if (imageAdapter.getImageCount() < 18 && position == imageAdapter.getCount() - 1) {
                    if (photoDialog != null && !photoDialog.isShowing()) {
                        photoDialog.show();
                    }
                }
            }
        });
        etHouseDescribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent ScrollView from taking over drags that start in the description
                // box, so the multi-line text can scroll; returning false still lets the field
                // handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        slScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the form hides the keyboard; returning false lets the scroll view
                // go on scrolling as normal.
                inputMethodManager.hideSoftInputFromWindow(etHousePrice.getWindowToken(), 0);
                return false;
            }
        });
        etHouseDescribe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // Same rule for the four optional fields: on losing focus, an empty or blank field
                // is swapped back for its placeholder row, and a filled one stays visible.
                if (!hasFocus) {
                    if (etHouseDescribe.getText().toString().trim().length() == 0) {
                        etHouseDescribe.setVisibility(View.GONE);
                        lytHouseDescribe.setVisibility(View.VISIBLE);
                    } else {
                        etHouseDescribe.setVisibility(View.VISIBLE);
                        lytHouseDescribe.setVisibility(View.GONE);
                    }
                }
            }
        });
        etHouseArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etHouseArea.getText().toString().trim().length() == 0) {
                        etHouseArea.setVisibility(View.GONE);
                        lytHouseArea.setVisibility(View.VISIBLE);
                    } else {
                        etHouseArea.setVisibility(View.VISIBLE);
                        lytHouseArea.setVisibility(View.GONE);
                    }
                }
            }
        });
        etHouseCoding.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etHouseCoding.getText().toString().trim().length() == 0) {
                        etHouseCoding.setVisibility(View.GONE);
                        lytHouseCoding.setVisibility(View.VISIBLE);
                    } else {
                        etHouseCoding.setVisibility(View.VISIBLE);
                        lytHouseCoding.setVisibility(View.GONE);
                    }
                }
            }
        });
        etHouseTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etHouseTitle.getText().toString().trim().length() == 0) {
                        etHouseTitle.setVisibility(View.GONE);
                        lytHouseTitle.setVisibility(View.VISIBLE);
                    } else {
                        etHouseTitle.setVisibility(View.VISIBLE);
                        lytHouseTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Starts edit mode only when the intent holds a positive SourceId; with no extras or an id of
     * 0 the form stays empty for a new listing.
     */
    private void initData() {
        if(getIntent().getExtras() != null) {
            selectedImageIndex = getIntent().getIntExtra("SourceId", 0);
            isDraftEdit = getIntent().getBooleanExtra("isDraftEdit", false);
        }
        if (selectedImageIndex > 0){
            // Both requests are sent together; each callback closes the loading dialog on success
            // or error, whichever arrives first.
            createLoadingDialog(PublishRentSourceActivity.this, "加载中…");
            HashMap<String, Object> params = new HashMap<>();
            params.put("SourceId", selectedImageIndex);
            SourceDetailApi.getSourceDetail(params, sourceDetailCallback);
            HashMap<String, Object> imageParams = new HashMap<>();
            imageParams.put("SourceId", selectedImageIndex);
            // SourceType 1 is sent with the image request; the detail request sends only the id.
            imageParams.put("SourceType", 1);
            SourceApi.getSourceImages(imageParams, imageListCallback);
        }
    }
    //endregion

    public void refreshImageGrid() {
        // Hands the adapter the current list after each add, delete, cover change or reload, since
        // the handlers change sourceImages directly.
        if (sourceImages != null) {
            imageAdapter.setData(sourceImages);
        }
    }

    /**
     * Copies the loaded detail into the widgets; it is called only after a successful detail
     * response, so the project row is locked and cannot be changed while editing.
     */
    private void showSourceDetail() {
        if (sourceDetail != null) {
            lytHouseName.setClickable(false);
            if(!sourceDetail.getProjectName().equals("")){
                tvHouseName.setText(sourceDetail.getAreaName()+" "+sourceDetail.getPqName()+" "+sourceDetail.getProjectName());
            }
            // Whole values drop the decimal part: a price of 2500.0 is shown as 2500, while 2500.5
            // keeps its fraction. setText also fires the text watcher, which parses the same value
            // back into the model.
            if (sourceDetail.getPrice() >= 0) {
                if (sourceDetail.getPrice() % 1 == 0) {
                    etHousePrice.setText(String.valueOf((long) sourceDetail.getPrice()));
                } else {
                    etHousePrice.setText(String.valueOf(sourceDetail.getPrice()));
                }
            }
            // The pay type codes 1, 2, 3 and 6 are the same ones OnClickCash writes; any other
            // code leaves every button unchecked.
            switch (sourceDetail.getPayType()) {
                case 1://商谈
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
            }
            // Any area of zero or more switches the placeholder row for the edit field, so a
            // loaded area of 0 is shown as 0.
            if (sourceDetail.getBuildingArea() >= 0) {
                etHouseArea.setVisibility(View.VISIBLE);
                lytHouseArea.setVisibility(View.GONE);
                if (sourceDetail.getBuildingArea() % 1 == 0) {
                    etHouseArea.setText(String.valueOf((long) sourceDetail.getBuildingArea()));
                } else {
                    etHouseArea.setText(String.valueOf(sourceDetail.getBuildingArea()));
                }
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
            }
            if (sourceDetail.getRentType() == 1) {
                rbSingleRent.setChecked(true);
            } else if (sourceDetail.getRentType() == 2) {
                rbJointRent.setChecked(true);
            }
            // Only zero is skipped, so negative floors, which afterTextChangedFloor accepts, are
            // shown as well.
            if (sourceDetail.getFloorNum() != 0) {
                etHouseFloor.setText(String.valueOf(sourceDetail.getFloorNum()));
            }
            if (sourceDetail.getTotalFloor() > 0) {
                etHouseAllFloor.setText(String.valueOf(sourceDetail.getTotalFloor()));
            }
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
            }
            // Decoration codes are 1, 5 and 4, matching OnClickFitment; the switch order does not
            // follow the numbers.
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
            }
            // Direction codes match OnClickDirection: 1 east, 2 west, 3 south, 4 north, 5
            // southeast, 6 southwest, 7 northeast, 8 northwest, 9 and 10 the two paired
            // directions.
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
                case 8:
                    rbDirectionNorthwest.setChecked(true);
                    break;
                case 7:
                    rbDirectionNortheast.setChecked(true);
                    break;
                case 9:
                    rbDirectionNorthAndSouth.setChecked(true);
                    break;
                case 10:
                    rbDirectionWestAndEast.setChecked(true);
                    break;
            }
            // Reverses collectSupport: box i is checked when bit 1 << i is set, and the last box
            // when 0x100 is set. For example a support value of 5 checks boxes 0 and 2.
            int bit = 1;
            int numHouseSupport = sourceDetail.getSupport();
            for (int i = 0; i < cbHouseWithList.size(); i++) {
                if (i == cbHouseWithList.size() - 1) {
                    if ((numHouseSupport & 0x100) == 0x100) {
                        cbHouseWithList.get(i).setChecked(true);
                    }
                    break;
                }
                if ((numHouseSupport & bit) == bit) {
                    cbHouseWithList.get(i).setChecked(true);
                }
                bit *= 2;
            }
            // Feature bits 0x01, 0x02 and 0x04 check the three description boxes in list order;
            // for example 6 checks boxes 1 and 2.
            int numHouseFeature = sourceDetail.getFeature();
            if ((numHouseFeature & 0x01) == 0x01) {
                cbHouseDescribeList.get(0).setChecked(true);
            }
            if ((numHouseFeature & 0x02) == 0x02) {
                cbHouseDescribeList.get(1).setChecked(true);
            }
            if ((numHouseFeature & 0x04) == 0x04) {
                cbHouseDescribeList.get(2).setChecked(true);
            }
            // Filled title and description fields replace their placeholder rows, just as the
            // focus listeners do for typed text.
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
            if (!StringUtils.isEmpty(sourceDetail.getSourceBM())){
                etHouseCoding.setText(sourceDetail.getSourceBM());
            }
            // An isTrue of 1 selects the real picture option and any other value the reference
            // option, so a loaded listing always has one of the two checked.
            if (sourceDetail.getIsTrue() == 1) {
                rbReferencePicture.setChecked(false);
                rbRealPicture.setChecked(true);
            } else{
                rbReferencePicture.setChecked(true);
                rbRealPicture.setChecked(false);
            }
        }
    }

    //region TextWatcher
    @OnTextChanged(value = R.id.et_house_price, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)void afterTextChangedPrice(Editable editable) {
        // Clears the red error background that validateForm may have set, then parses the text. An
        // empty field or a lone "." maps to 0 so typing can begin with a decimal point without a
        // parse error; "12." parses to 12.0.
        etHousePrice.setBackgroundResource(R.drawable.bg_input_add_house);
        double price = etHousePrice.getText().toString().equals("") || etHousePrice.getText().toString().equals(".") ? 0 : Double.parseDouble(etHousePrice.getText().toString().trim());
        sourceDetail.setPrice(price);
    }
    @OnTextChanged(value = R.id.et_house_area, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterTextChangedArea(Editable editable) {
        // Both the placeholder row and the field lose their red background, since validateForm
        // marks both.
        lytHouseArea.setBackgroundResource(R.drawable.bg_input_add_house);
        etHouseArea.setBackgroundResource(R.drawable.bg_input_add_house);
        double area = etHouseArea.getText().toString().equals("") || etHouseArea.getText().toString().equals(".") ? 0 : Double.parseDouble(etHouseArea.getText().toString().trim());
        sourceDetail.setBuildingArea(area);
    }
    @OnTextChanged(value = R.id.et_house_floor, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterTextChangedFloor(Editable editable) {
        etHouseFloor.setBackgroundResource(R.drawable.bg_input_add_house);
        // A lone "-" maps to 0 so negative floors can be typed; "-2" then parses to -2 and is
        // stored as is.
        int floorNum = etHouseFloor.getText().toString().equals("") || etHouseFloor.getText().toString().equals("-") ? 0 : Integer.parseInt(etHouseFloor.getText().toString().trim());
        sourceDetail.setFloorNum(floorNum);
    }

    @OnTextChanged(value = R.id.et_house_all_floor, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterTextChangedAllFloor(Editable editable) {
        etHouseAllFloor.setBackgroundResource(R.drawable.bg_input_add_house);
        // Only an empty field maps to 0 here; a lone "-" is not handled the way it is for the
        // floor field.
        int totalFloor = etHouseAllFloor.getText().toString().equals("") ? 0 : Integer.parseInt(etHouseAllFloor.getText().toString().trim());
        sourceDetail.setTotalFloor(totalFloor);
    }

    @OnTextChanged(value = R.id.et_house_coding, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterTextChangedCoding(Editable editable) {
        // The trimmed code is what validateForm measures, so surrounding spaces never count toward
        // its length.
        sourceDetail.setSourceBM(etHouseCoding.getText().toString().trim());
    }

    @OnTextChanged(value = R.id.et_house_title, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterTextChangedTitle(Editable editable) {
        lytHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house);
        etHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house);
        // Trimmed text is stored, so a title made only of spaces counts as empty in validateForm.
        sourceDetail.setTitle(etHouseTitle.getText().toString().trim());
    }

    @OnTextChanged(value = R.id.et_house_describe, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterTextChangedDescribe(Editable editable) {
        lytHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house);
        etHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house);
        sourceDetail.setDesc(etHouseDescribe.getText().toString().trim());
    }
    //endregion

    //region View.OnClickListener
    @OnClick({R.id.imgbtn_back, R.id.tv_cancel, R.id.lyt_house_name, R.id.lyt_house_area, R.id.lyt_house_coding, R.id.lyt_house_title, R.id.lyt_house_describe, R.id.tv_save, R.id.lyt_submit}) public void OnClickBasic(View view) {
        // Handles the buttons and placeholder rows; choosing the project is asynchronous, and its
        // result comes back through selectProjectEvent.
        switch (view.getId()) {
            case R.id.imgbtn_back:
                // The back arrow closes the screen at once without the change check that
                // handleExit performs.
                finish();
                break;
            case R.id.tv_cancel:
                handleExit();
                break;
            case R.id.lyt_house_name:
                ToastUtil.openProjectSelect(PublishRentSourceActivity.this, 4, getString(R.string.select_house_name));
                break;
            case R.id.lyt_house_area:
                // The field is made visible before requestFocus, because a view that is GONE
                // cannot take focus, and showKeyboard then targets whatever view now has focus.
                lytHouseArea.setVisibility(View.GONE);
                etHouseArea.setVisibility(View.VISIBLE);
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
                // Publish (0) and draft (1) share submit; saveType has to be set first because
                // validation and record type both depend on it.
                if (!isSubmitting) {
                    saveType = 1;
                    submit();
                }
                break;
            case R.id.lyt_submit:
                if (!isSubmitting) {
                    saveType = 0;
                    submit();
                }
                break;
        }
    }

    /**
     * Uses the price field's window token, which belongs to the same window as every other field
     * here.
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(etHousePrice.getWindowToken(), 0);
    }

    @OnClick({R.id.rb_cash_discuss, R.id.rb_cash_by_one, R.id.rb_cash_by_two, R.id.rb_cash_by_year}) public void OnClickCash(View view) {
        // Each radio handler hides the keyboard, unchecks every button in its group, then checks
        // the tapped one and stores its code, so exactly one button stays checked.
        hideKeyboard();
        resetCashRadios();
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
        }
    }

    @OnClick({R.id.rb_house_one, R.id.rb_house_two, R.id.rb_house_three, R.id.rb_house_four}) public void OnClickHouseNumber(View view) {
        hideKeyboard();
        resetHouseNumberRadios();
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
        }
    }

    /**
     * Rent type 1 and 2 match the codes showSourceDetail reads back.
     */
    @OnClick({R.id.rb_single_rent, R.id.rb_joint_rent}) public void OnClickRentStyle(View view) {
        hideKeyboard();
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
        }
    }

    /**
     * House type codes 1 to 3 follow the order of the three buttons.
     */
    @OnClick({R.id.rb_more_floor, R.id.rb_with_elevator, R.id.rb_style_villa}) public void OnClickHouseStyle(View view) {
        hideKeyboard();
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
        }
    }

    @OnClick({R.id.rb_common_fitment, R.id.rb_perfect_fitment, R.id.rb_not_fitment}) public void OnClickFitment(View view) {
        hideKeyboard();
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
        }
    }

    @OnClick({R.id.rb_direction_east, R.id.rb_direction_west, R.id.rb_direction_south, R.id.rb_direction_north, R.id.rb_direction_southeast, R.id.rb_direction_southwest, R.id.rb_direction_northwest, R.id.rb_direction_northeast, R.id.rb_direction_north_and_south, R.id.rb_direction_west_and_east}) public void OnClickDirection(View view) {
        hideKeyboard();
        resetDirectionRadios();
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
        }
    }

    @OnClick({R.id.cb_has_sofa, R.id.cb_has_wardrobe, R.id.cb_has_tv_wall, R.id.cb_has_multi_bar, R.id.cb_has_tv_stand, R.id.cb_has_tea_table, R.id.cb_has_coffee_table, R.id.cb_has_dining_table,
            R.id.cb_has_double_bed, R.id.cb_has_single_bed, R.id.cb_has_rice_cooker, R.id.cb_has_autoclave, R.id.cb_has_microwave, R.id.cb_has_fan, R.id.cb_has_blue_ray_machine, R.id.cb_has_vcd,
            R.id.cb_has_washer, R.id.cb_has_fridge, R.id.cb_has_bath_heater,R.id.cb_has_other}) public void OnClickHouseWith(View view) {
        // Checkbox taps only hide the keyboard; their checked state is read later by
        // collectSupport and collectFeature.
        hideKeyboard();
    }

    @OnClick({R.id.cb_no_agent, R.id.cb_single_lift, R.id.cb_no_cooking}) public void OnClickHouseDescribe(View view) {
        hideKeyboard();
    }

    /**
     * isTrue is 1 for real pictures and 0 for reference pictures, the same mapping
     * showSourceDetail uses.
     */
    @OnClick({R.id.rb_real_picture, R.id.rb_reference_picture}) public void OnClickHousePicture(View view) {
        hideKeyboard();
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
        }
    }
    //endregion

    //region 私有方法
    private void resetCashRadios() {
        rbCashDiscuss.setChecked(false);
        rbCashByOne.setChecked(false);
        rbCashByTwo.setChecked(false);
        rbCashByYear.setChecked(false);
    }

    private void resetHouseNumberRadios() {
        rbHouseOne.setChecked(false);
        rbHouseTwo.setChecked(false);
        rbHouseThree.setChecked(false);
        rbHouseFour.setChecked(false);
    }

    private void resetDirectionRadios() {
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

    /**
     * A cover counts as set when any image carries the default flag or a server image id is stored
     * as the default, so a stored id alone is enough.
     */
    public boolean hasCoverImage() {
        boolean hasCover = false;
        for (int i = 0; i < sourceImages.size(); i++) {
            if (sourceImages.get(i).getIsDefault() == 1) {
                hasCover = true;
                break;
            }
        }
        if (sourceDetail.getDefaultImageId() > 0) {
            hasCover = true;
        }
        return hasCover;
    }

    /**
     * Checks the form, requires photos and a cover only when publishing, rejects an unchanged
     * edit, then stores a record for the posting service and closes the screen.
     */
    private void submit() {
        if (validateForm()) {
            // Drafts (saveType 1) may be saved with no photos and no cover.
            if(saveType == 0) {
                if (sourceImages.size() < 1) {
                    ToastUtil.showToast(this, "请选择图片");
                    return;
                }
                if (!hasCoverImage()) {
                    ToastUtil.showToast(this, "请设置封面图片");
                    return;
                }
            }
            // In edit mode an unchanged detail and photo list is rejected unless the screen was
            // opened as a draft edit, so a draft can be resent without changes.
            if (selectedImageIndex > 0) {
                Gson gson = new Gson();
                if (originalDetailJson.equals(sourceDetail.toString())
                        && gson.toJson(originalImages).equals(gson.toJson(sourceImages))
                        && !sourceDetail.isDraftEdit()) {
                    ToastUtil.showToast(this, "没有任何修改");
                    return;
                }
            }
            // Current images are copied first; deleted server images are then appended so the
            // record carries both.
            submitImages.clear();
            for (SourceImageListEntity entity : sourceImages) {
                submitImages.add(entity);
            }
            if (selectedImageIndex > 0) {
                for (SourceImageListEntity entity : removedImages) {
                    // Only deleted images with a thumbnail URL, which are server images, are sent,
                    // each with imageId set to its id; deleted local photos are simply dropped.
                    if (entity.getThumbUrl() != null && !entity.getThumbUrl().equals("")) {
                        entity.setImageId(entity.getId());
                        submitImages.add(entity);
                    }
                }
            }
            HouseSourceDao houseSourceDao = new HouseSourceDao();
            HouseSourceRecord sourceRecord = new HouseSourceRecord();
            Gson gson = new Gson();
            if (submitImages != null) {
                sourceRecord.setImagesJson(gson.toJson(submitImages));
            }
            // Drafts get publish type 3 and published listings type 1, and addType repeats
            // saveType inside the detail JSON.
            if (saveType == 1) {
                sourceRecord.setPublishType(3);
            } else {
                sourceRecord.setPublishType(1);
            }
            sourceDetail.setAddType(saveType);
            sourceRecord.setDetailJson(gson.toJson(sourceDetail));
            sourceRecord.setRemark("");
            // The record is tagged with the logged-in user's id and trade type 2, and stamped with
            // the current time in milliseconds.
            sourceRecord.setUserId(String.valueOf(user.getUserId()));
            sourceRecord.setTradeType(2);
            sourceRecord.setCreateTime(System.currentTimeMillis());
            // The guard is set before the record is handed off, so a second tap cannot queue it
            // again.
            isSubmitting = true;
            // When the posting service is not running, the record is stored as pending (status 0)
            // and the service is started. When it is running, the record is stored as failed
            // (status -1) with a retry message so it can be resent from the drafts list.
            if (!ServiceUtils.isServiceRunning(PublishRentSourceActivity.this, "com.dortavel.housesource.service.PostHouseSourceService")) {
                sourceRecord.setStatusMessage("发布中……");
                sourceRecord.setStatus(0);
                houseSourceDao.insert(sourceRecord);
                ToastUtil.startPostService(this, 2);
            } else {
                isSubmitting = false;
                sourceRecord.setStatusMessage(saveType == 1 ? "发布失败，请重试(草稿)" : "发布失败，请重试(速配)");
                sourceRecord.setStatus(-1);
                houseSourceDao.insert(sourceRecord);
                ToastUtil.showToast(this, "发布失败，请在草稿箱列表重试");
            }
            // Both branches close the screen; failed validation returns before this point and
            // leaves the form open.
            finish();
        }
    }
    //endregion

    //region 退出事件
    public void handleExit() {
        if (selectedImageIndex > 0) {
            Gson gson = new Gson();
            // The checkbox masks are rebuilt first, so ticking or unticking a box also counts as a
            // change.
            collectSupport();
            collectFeature();
            boolean isModyfied = !originalDetailJson.equals(sourceDetail.toString()) || !gson.toJson(originalImages).equals(gson.toJson(sourceImages));
            if (isModyfied)
                showConfirmDialog("确定退出房源编辑?", 0);
            else
                finish();
        } else if (canSaveAsDraft())
            showConfirmDialog("是否存为草稿", 1);
        else
            finish();
    }

    //endregion

    //region 弹出框
    private void buildConfirmDialog(String content, int type) {
        // Type 0 is a plain exit confirmation: confirming closes the screen and cancelling keeps
        // editing.
        if (type == 0) {
            confirmDialog = new CommonDialog(this).setContent(content);
            confirmDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void clickSure() {
                    if (confirmDialog != null)
                        confirmDialog.dismiss();
                    finish();
                }

                @Override
                public void clickCancel() {
                    if (confirmDialog != null)
                        confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else if (type == 1) {
            // Type 1 offers the draft: yes saves through submit as a draft, no closes the screen
            // without saving.
            confirmDialog = new CommonDialog(this).setContent(content).setSureText("是").setCancelText("否");
            confirmDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void clickSure() {
                    if (confirmDialog != null)
                        confirmDialog.dismiss();
                    // canSaveAsDraft already passed the checks that draft validation runs, so this
                    // submit normally stores the record and finishes.
                    if (!isSubmitting) {
                        saveType = 1;
                        submit();
                    }
                }

                @Override
                public void clickCancel() {
                    if (confirmDialog != null)
                        confirmDialog.dismiss();
                    finish();
                }
            });
            confirmDialog.show();
        }
    }

    public void showConfirmDialog(String content, int type) {
        buildConfirmDialog(content, type);
    }

    /**
     * Mirrors the draft-level checks in validateForm: project, positive price, pay type, non-zero
     * area, unit type and rent type. The draft dialog is offered only when these all pass.
     */
    private boolean canSaveAsDraft() {
        return sourceDetail.getProjectId() != 0 &&
                !(sourceDetail.getPrice() <= 0) &&
                sourceDetail.getPayType() > 0 &&
                sourceDetail.getBuildingArea() != 0 &&
                sourceDetail.getUnitType() != 0 &&
                sourceDetail.getRentType() > 0;
    }
    //endregion

    //region 表单验证
    private boolean validateForm() {
        // Packs the checkboxes into the model before any check, because submit serialises
        // sourceDetail right after this returns true.
        collectSupport();
        collectFeature();
        // Checks run in form order and stop at the first failure with one toast; the text fields
        // also get a red background and the view scrolls to the top.
        if (sourceDetail.getProjectId() == 0) {
            ToastUtil.showToast(this, "请选择楼盘");
            return false;
        }
        if (sourceDetail.getPrice() <= 0) {
            slScroll.scrollTo(0, 0);
            etHousePrice.setBackgroundResource(R.drawable.bg_input_add_house_red);
            // The left padding is set again along with the red background, so the text stays inset
            // inside the new frame.
            etHousePrice.setPadding(DensityUtils.dp2px(this, 7.0F), 0, 0, 0);
            ToastUtil.showToast(this, "请输入租金");
            return false;
        }
        if (sourceDetail.getPayType() <= 0) {
            ToastUtil.showToast(this, "请选择押金支付方式");
            return false;
        }
        if (sourceDetail.getBuildingArea() == 0) {
            slScroll.scrollTo(0, 0);
            lytHouseArea.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseArea.setBackgroundResource(R.drawable.bg_input_add_house_red);
            ToastUtil.showToast(this, "请输入面积");
            return false;
        }
        if (sourceDetail.getUnitType() == 0) {
            ToastUtil.showToast(this, "请选择户型");
            return false;
        }
        if (sourceDetail.getRentType() <= 0) {
            ToastUtil.showToast(this, "请选择出租方式");
            return false;
        }
        // A draft needs only the fields checked above; everything below applies only when
        // publishing.
        if (saveType == 1)
            return true;
        if (sourceDetail.getFloorNum() == 0) {
            slScroll.scrollTo(0, 0);
            etHouseFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseFloor.setGravity(Gravity.CENTER);
            ToastUtil.showToast(this, "请输入楼层");
            return false;
        }
        if (sourceDetail.getTotalFloor() == 0) {
            slScroll.scrollTo(0, 0);
            etHouseAllFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseAllFloor.setGravity(Gravity.CENTER);
            ToastUtil.showToast(this, "请输入总楼层");
            return false;
        }
        // A floor above the total is rejected, e.g. floor 12 of 10; negative floors pass this
        // check.
        if (sourceDetail.getFloorNum() > sourceDetail.getTotalFloor()) {
            ToastUtil.showToast(this, "楼层数不能大于总楼层数");
            return false;
        }
        if (sourceDetail.getHouseType() == 0) {
            ToastUtil.showToast(this, "请选择房型");
            return false;
        }
        if (sourceDetail.getDecoration() == 0) {
            ToastUtil.showToast(this, "请选择装修情况");
            return false;
        }
        if (sourceDetail.getDirect() == 0) {
            ToastUtil.showToast(this, "请选择朝向");
            return false;
        }
        // An empty code passes; a code of 1 to 11 characters is rejected, e.g. one of 8
        // characters, and longer codes are not limited here.
        if(sourceDetail.getSourceBM().length()>0 && sourceDetail.getSourceBM().length() < 12){
            ToastUtil.showToast(this, "房源编码为12/13个英文数字符");
            return false;
        }
        if (sourceDetail.getSupport() == 0) {
            ToastUtil.showToast(this, "请选择配套");
            return false;
        }
        if (sourceDetail.getFeature() == 0) {
            ToastUtil.showToast(this, "请选择房源特色");
            return false;
        }
        if (sourceDetail.getTitle().equals("")) {
            // Scrolling to the screen's width and height as coordinates moves to the bottom,
            // because ScrollView clamps scrollTo to its content range.
            slScroll.scrollTo(DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this));
            lytHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseTitle.setBackgroundResource(R.drawable.bg_input_add_house_red);
            ToastUtil.showToast(this, "请输入标题");
            return false;
        }
        // Only the lower bound of the 2 to 30 length is checked here.
        if(sourceDetail.getTitle().length()<2){
            ToastUtil.showToast(this, "标题字数为2-30个");
            return false;
        }
        if (sourceDetail.getDesc().equals("")) {
            slScroll.scrollTo(DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this));
            lytHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house_red);
            etHouseDescribe.setBackgroundResource(R.drawable.bg_input_add_house_red);
            ToastUtil.showToast(this, "请输入房源描述");
            return false;
        }
        // Only the 20-character minimum is checked here.
        if(sourceDetail.getDesc().length()<20){
            ToastUtil.showToast(this, "房源详情字数为20-500个");
            return false;
        }
        // The text is lower-cased before the checks, so any mix of upper and lower case is
        // matched.
        String lowerDesc = sourceDetail.getDesc().toLowerCase(Locale.ROOT);
        if(lowerDesc.contains("http:") || lowerDesc.contains("https:") ||
                lowerDesc.contains("www.") || lowerDesc.contains(".com")){
            ToastUtil.showToast(this, "房源描述不能包含网址");
            return false;
        }
       // The two picture radios are read directly rather than through isTrue, so one of them must
       // have been tapped or filled from a loaded listing.
       if (!rbRealPicture.isChecked() && !rbReferencePicture.isChecked()) {
            ToastUtil.showToast(this, "请选择房源图片参考来源");
            return false;
        }
        return true;
    }

    /**
     * Builds the support mask: box i adds 1 << i and the last box adds 0x100. For example, boxes 0
     * and 3 give 1 + 8 = 9, and ticking the last box as well gives 265.
     */
    private void collectSupport() {
        int bit = 1;
        int numHouseSupport = 0;
        for (int i = 0; i < cbHouseWithList.size(); i++) {
            if (i == cbHouseWithList.size() - 1) {
                if (cbHouseWithList.get(i).isChecked()) {
                    numHouseSupport += 0x100;
                }
                break;
            }
            if (cbHouseWithList.get(i).isChecked()) {
                numHouseSupport += bit;
            }
            bit *= 2;
        }
        sourceDetail.setSupport(numHouseSupport);
    }

    /**
     * Each description box adds its positional bit: boxes 0 and 2 give 1 + 4 = 5, and none checked
     * gives 0, which validateForm rejects when publishing.
     */
    private void collectFeature() {
        int bit = 1;
        int numHouseFeature = 0;
        for (int i = 0; i < cbHouseDescribeList.size(); i++) {
            if (cbHouseDescribeList.get(i).isChecked()) {
                numHouseFeature += bit;
            }
            bit *= 2;
        }
        sourceDetail.setFeature(numHouseFeature);
    }
    //endregion

    //region EventBus 选择楼盘
    @Subscribe
    public void selectProjectEvent(SelectProjectEvent event) {
        if (event != null) {
            sourceDetail.setProjectId(event.getProjectId());
            tvHouseName.setText(event.getAreaName()+" "+event.getPqName()+" "+event.getProjectName());
            sourceDetail.setProjectName(event.getProjectName());
            sourceDetail.setAreaName(event.getAreaName());
            sourceDetail.setPqName(event.getPqName());
        }
        // An empty title is prefilled with the project name, which the title watcher then copies
        // into the model.
        if(etHouseTitle.getText().length()==0){
            lytHouseTitle.setVisibility(View.GONE);
            etHouseTitle.setVisibility(View.VISIBLE);
            etHouseTitle.setText(event.getProjectName());
        }
        // Runs after the id is stored, so the comparison sees the new project.
        checkProjectChanged();
    }

    /**
     * The first pick only records the id; a later pick of a different project removes images taken
     * from the old project's layout library, since that library is opened by project id.
     */
    public void checkProjectChanged() {
        if (lastProjectId == 0) {
            lastProjectId = sourceDetail.getProjectId();
        } else if (lastProjectId != sourceDetail.getProjectId()) {
            lastProjectId = sourceDetail.getProjectId();
            removeHouseTypeLibraryImages();
        }
    }

    /**
     * After a removal both the index and the bound step back so the element that moved into the
     * gap is checked too: for [library, other] the library image is removed at 0, i returns to 0,
     * and the other image is then tested.
     */
    private void removeHouseTypeLibraryImages() {
        int count = sourceImages.size();
        for (int i = 0; i < count; i++) {
            if (sourceImages.get(i).isHouseTypeLibrary()) {
                sourceImages.remove(i);
                count--;
                i--;
            }
        }
        refreshImageGrid();
    }
    //endregion

    public void showKeyboard() {
        //显示输入法
        View focused = getCurrentFocus();
        // Does nothing when no view has focus, which is why the placeholder handlers request focus
        // first.
        if (focused != null) {
            inputMethodManager.showSoftInput(focused, 0);
        }
    }

    //region 拍照
    private void requestCameraPermission() {
        // The results map starts the camera entry at 0 and is handed to PermissionRequester with
        // request code 100.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> requestResults = new HashMap<>();
        requestResults.put(permissions[0], 0);
        // A false result means no request was started, so the camera opens at once; otherwise the
        // outcome arrives in onActivityResult under code 100.
        boolean isRequesting = PermissionRequester.checkAndRequest(this, permissions, requestResults, 100);
        if (!isRequesting) {
            openCamera();
        }
    }

    private void openCamera() {
        // The photo is written to a new cache path, and the result returns under request code 6.
        tempPhotoPath = createTempImagePath("b_");
        CameraUtils.takePhoto(this, new File(tempPhotoPath), 6);
    }

    private String createTempImagePath(String prefix) {
        // The name is the prefix, "IMG", a second-precision timestamp and ".jpg", e.g.
        // b_IMGyyyyMMddHHmmss.jpg; the b_ and s_ prefixes keep a photo and its thumbnail apart
        // within the same second.
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat fmt = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
        File theDir = new File(AppContext.CACHE_IMAGE);
        // mkdir creates only the last folder of the cache path, and its result is not checked.
        if(!theDir.exists()){
            theDir.mkdir();
        }
        return AppContext.CACHE_IMAGE + prefix + fmt.format(dt) + ".jpg";
    }
    //endregion

    //region Callback
    private ApiSubscriber sourceDetailCallback = new ApiSubscriber() {
        @Override
        public void onNext(String jsonString) {
            parseDetailResponse((String) jsonString);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onError(Throwable e) {
            // Skips the UI work when the activity is already destroyed, because the dialog and
            // toasts need a live activity.
            if (NetworkUtils.isActivityDestroyed(PublishRentSourceActivity.this))
                return;
            cancleLoadingDialog();
            ToastUtil.showToast(PublishRentSourceActivity.this, e.getMessage());
        }

        public void parseDetailResponse(String jsonString) {
            if (NetworkUtils.isActivityDestroyed(PublishRentSourceActivity.this))
                return;
            Gson gson = new Gson();
            JsonResponse<SourceDetailEntity,String> response = gson.fromJson(jsonString, new TypeToken<JsonResponse<SourceDetailEntity, String>>() {
            }.getType());
            cancleLoadingDialog();
            // A StatsCode of 200 means success; any other code shows the server message and keeps
            // the current model.
            if (response.StatsCode == 200) {
                sourceDetail = response.Data;
                // The draft flag and id come from this screen rather than the response, so they
                // are set on the new object before the snapshot.
                sourceDetail.setDraftEdit(isDraftEdit);
                sourceDetail.setSourceId(selectedImageIndex);
                // The snapshot is taken before the widgets are filled; the text watchers fired by
                // showSourceDetail write the same values back into the model.
                originalDetailJson = sourceDetail.toString();
                showSourceDetail();
            } else {
                ToastUtil.showToast(PublishRentSourceActivity.this, response.Message);
            }
        }
    };

    /**
     * Handles the image request: each server image is copied into a new entity, added to the grid
     * and recorded as original.
     */
    private ApiSubscriber imageListCallback = new ApiSubscriber() {
        @Override
        public void onNext(String jsonString) {
            parseImageListResponse((String) jsonString);
        }

        @Override
        public void onError(Throwable throwable) {
            if (NetworkUtils.isActivityDestroyed(PublishRentSourceActivity.this))
                return;
            ToastUtil.showToast(PublishRentSourceActivity.this, throwable.getMessage());
            cancleLoadingDialog();
        }

        public void parseImageListResponse(String jsonString) {
            if (NetworkUtils.isActivityDestroyed(PublishRentSourceActivity.this))
                return;
            Gson gson = new Gson();
            JsonResponse<List<SourceImageListEntity>, String> response = gson.fromJson(jsonString, new TypeToken<JsonResponse<List<SourceImageListEntity>, String>>() {
            }.getType());
            cancleLoadingDialog();
            if (response.StatsCode == 200) {
                for (int i = 0; i < response.Data.size(); i++) {
                    SourceImageListEntity entity = new SourceImageListEntity();
                    entity.setId(response.Data.get(i).getId());
                    entity.setImageId(response.Data.get(i).getImageId());
                    // imageUrl is set to the big URL so onSetDefault's http test and the grid
                    // treat it as a server image.
                    entity.setImageUrl(response.Data.get(i).getBigUrl());
                    entity.setBigUrl(response.Data.get(i).getBigUrl());
                    entity.setIsDefault(response.Data.get(i).getIsDefault());
                    entity.setThumbUrl(response.Data.get(i).getThumbUrl());
                    entity.setImageDesc(response.Data.get(i).getImageDesc());
                    entity.setImageType(response.Data.get(i).getImageType());
                    // Images past the first 18 are skipped, which keeps the list within the grid's
                    // add limit.
                    if (sourceImages.size() < 18) {
                        sourceImages.add(entity);
                        originalImages.add(entity);
                    }
                }
                refreshImageGrid();
                System.out.println("获取房源图片成功！" + jsonString);
            } else {
                ToastUtil.showToast(PublishRentSourceActivity.this, response.Message);
            }
        }
    };
    //endregion

    //region Intent-Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 6 is a camera photo to add with a thumbnail; code 100 is the permission result,
        // which opens the camera when granted.
        switch (requestCode) {
            case 6:
                if (sourceImages.size() < 18) {
                    // The file test also covers a cancelled capture, since no photo file is
                    // written then; resultCode itself is not checked.
                    if (FileUtil.fileExists(tempPhotoPath)) {
                        SourceImageListEntity entity = new SourceImageListEntity();
                        try {
                            //generate thumb image path
                            thumbPath = createTempImagePath("s_");
                            // 压缩失败时直接复制原图作为缩略图
                            if (!TextUtils.isEmpty(ImageUtil.with(this).setMaxHeight(200).setMaxWidth(200).setQuality(100).build().compress(tempPhotoPath, thumbPath).error)) {
                                FileUtil.copyFile(tempPhotoPath, thumbPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception from compression falls back to the same copy, so a new
                            // photo always gets a thumbnail path.
                            FileUtil.copyFile(tempPhotoPath, thumbPath);
                        }
                        entity.setImageUrl(tempPhotoPath);
                        entity.setImageThumbPath(thumbPath);
                        // A random UUID tells new local photos apart, since they have no server id
                        // yet.
                        entity.setUuid(UUID.randomUUID().toString());
                        sourceImages.add(entity);
                        refreshImageGrid();
                    }
                } else {
                    ToastUtil.showToast(this, "最多添加18张图片");
                }
                break;
            //权限请求结果
            case 100:
                // A missing result returns before super.onActivityResult runs; the other paths
                // reach it at the end.
                if (data == null || !data.hasExtra("data"))
                    return;
                Bundle bundle = data.getBundleExtra("data");
                String[] permissions = bundle.getStringArray("permission");
                PermissionResult requestResults = (PermissionResult) bundle.getSerializable("result");
                if (permissions == null || requestResults == null || permissions.length <= 0)
                    break;
                if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    // The stored state for the camera permission is compared with
                    // PERMISSION_GRANTED; any other state shows a settings hint.
                    int state = (int) requestResults.getResults().get(permissions[0]);
                    if (state == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on each return to the screen, e.g. after an album or layout library
        // screen may have changed the list.
        refreshImageGrid();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // The back key always goes through handleExit and is consumed; other keys return false and
        // never reach the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            isHandled = true;
        }
        return isHandled;
    }
}
