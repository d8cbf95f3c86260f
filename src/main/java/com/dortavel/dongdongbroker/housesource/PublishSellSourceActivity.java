/*
 * Android screen for entering a property for sale, either new or loaded from the server by
 * SourceId for editing, and handing it to a background posting service. Form widgets write their
 * choices into the shared sourceDetail model as they change, and judgeStep copies the text fields
 * in and validates them. Draft saves need only project, price, area and unit type, while full
 * posts need nearly every field plus pictures and a cover. Pictures live in houseTypeImg, are fed
 * by camera, folder picker and house-type library picks, and are shown through HousePicAdapter;
 * removed ones are kept in deleteImg. Save and submit run judgeStep, then a server check of title
 * and description, then submitHouseSource, which stores the record locally, starts the posting
 * service and closes the screen. Snapshots taken when an existing record loads let exit and submit
 * tell whether anything was changed.
 */
package com.dortavel.dongdongbroker.housesource;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.api.DongSourceApi;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.ActivityUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.HouseSourceService;
import com.dortavel.dao.entity.MessageRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.housesource.SelectProjectEvent;
import com.dortavel.entity.housesource.SourceDetailEntity;
import com.dortavel.entity.housesource.SourceImageListEntity;
import com.dortavel.module.broker.HousePicAdapter;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;
import com.dortavel.util.InputUtil;
import com.dortavel.widget.HeightBasedGridView;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.SelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortavel.com.yituimageutil.ImageUtil;

/**
 * 添加房源界面
 */
public class PublishSellSourceActivity extends BaseHouseSourceActivity {
    private final String TAG = "AddSellSourceActivity";
    /**
     * Largest number of pictures one folder pick may return; the pick is also capped by the room
     * left under the 18-picture limit.
     */
    private final int MAX_SEL = 3;
    /**
     * Read from the launch intent. When true and the record is not a draft, the save-draft button
     * is hidden.
     */
    private boolean isNeedModify;
    public SourceDetailEntity tempDetail = new SourceDetailEntity();
    /**
     * Pictures removed from the grid. When an existing record is submitted, those with a non-empty
     * thumbnail URL are sent next to the current pictures, each with its imageId set from its id.
     */
    public List<SourceImageListEntity> deleteImg = new ArrayList<SourceImageListEntity>();
    /**
     * Baseline copy of the loaded picture list, parsed separately from houseTypeImg so that edits
     * to the working list leave it alone; its JSON is compared with the working list's JSON to
     * detect changes.
     */
    public List<SourceImageListEntity> tempHousePic = new ArrayList<SourceImageListEntity>();
    /**
     * Baseline toString of sourceDetail taken after a loaded record fills the form; it stays empty
     * for a new record.
     */
    public String tempEditText = "";
    /**
     * Rebuilt on each submit from houseTypeImg plus the qualifying deleted pictures, then stored
     * as JSON in the record body.
     */
    private List<SourceImageListEntity> imageList = new ArrayList<SourceImageListEntity>();//新增列表图片（包含新增，更新，删除）
    boolean isDraftEdit;//是否是草稿箱编辑，true:是，默认false
    /**
     * The form model. Radio and checkbox handlers write codes into it as they change, judgeStep
     * copies the text fields into it, and a loaded record replaces it whole.
     */
    SourceDetailEntity sourceDetail = new SourceDetailEntity();
    /**
     * Options of the add-picture dialog. selectItem receives the index: 0 goes to the camera, 1 to
     * the folder picker, 2 to the house-type library, and 3 does nothing.
     */
    private String[] dialogText = new String[]{"拍照", "手机相册", "户型库", "取消"};//照片添加列表内容
    SelectDialog dialog;
    HousePicAdapter typeAdapter;
    /**
     * Set by the tapped button or by the draft dialog. judgeStep uses it to pick the draft or the
     * full rule set, and submitHouseSource copies it into the model and picks record state 3 for 1
     * and state 1 for 0.
     */
    int addType = 0;//0:新增发布，1：草稿，默认0
    /**
     * This is set while the server check runs and once a record is handed over for posting. While
     * true, further taps on save and submit are ignored.
     */
    boolean isRelease = false;//发布中控制,默认false
    //从手机拍照获取户型图
    private final int TAKE_PHONE_FOR_HOUSETYPE = 1;
    //防止特色勾选重复处理
    private boolean isClickFeature = false;

    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;
    @BindView(R.id.tv_saveDraft)
    TextView tvSaveDraft;
    @BindView(R.id.tv_cancelPost)
    TextView tv_cancelPost;
    @BindView(R.id.llyt_title)
    LinearLayout llytTitle;
    @BindView(R.id.tv_action)
    TextView tvAction;
    @BindView(R.id.svRootView)
    ScrollView svRootView;

    //房源基本条件
    @BindView(R.id.llyt_project_name)
    LinearLayout llytProjectName;
    @BindView(R.id.tv_projectName)
    TextView tvProjectName;
    @BindView(R.id.tvReferPriceText)
    TextView tvReferPriceText;
    @BindView(R.id.edt_price)
    EditText edtPrice;
    @BindView(R.id.llyt_buildingArea)
    LinearLayout llytBuildingArea;
    @BindView(R.id.edt_building_area)
    EditText edtBuildingArea;
    @BindView(R.id.rbtn_one)
    RadioButton rbtnOne;
    @BindView(R.id.rbtn_two)
    RadioButton rbtnTwo;
    @BindView(R.id.rbtn_three)
    RadioButton rbtnThree;
    @BindView(R.id.rbtn_four)
    RadioButton rbtnFour;
    //详细条件
    @BindView(R.id.rbtn_more_floor)
    RadioButton rbtnMoreFloor;
    @BindView(R.id.rbtn_high_floor)
    RadioButton rbtnHighFloor;
    @BindView(R.id.rbtn_villa)
    RadioButton rbtnVilla;
    @BindView(R.id.edt_floor)
    EditText edtFloor;
    @BindView(R.id.edt_totalFloor)
    EditText edtTotalFloor;
    @BindView(R.id.edt_sourceBM)
    EditText edtSourceBM;
    @BindView(R.id.edt_roomNum)
    EditText edtRoomNum;
    //装修情况
    @BindView(R.id.rbtn_ordinary)
    RadioButton rbtnOrdinary;//普装
    @BindView(R.id.rbtn_not_fitment)
    RadioButton rbtnNotFitment;//毛坯
    @BindView(R.id.rbtn_delicacy)
    RadioButton rbtnDelicacy;//精装
    //朝向
    @BindView(R.id.rbtn_east)
    RadioButton rbtnEast;//东
    @BindView(R.id.rbtn_west)
    RadioButton rbtnWest;//西
    @BindView(R.id.rbtn_south)
    RadioButton rbtnSouth;//南
    @BindView(R.id.rbtn_north)
    RadioButton rbtnNorth;//北
    @BindView(R.id.rbtn_east_south)
    RadioButton rbtnEastSouth;//东南
    @BindView(R.id.rbtn_west_south)
    RadioButton rbtnWestSouth;//西南
    @BindView(R.id.rbtn_east_north)
    RadioButton rbtnEastNorth;//东北
    @BindView(R.id.rbtn_west_north)
    RadioButton rbtnWestNorth;//西北
    @BindView(R.id.rbtn_south_to_north)
    RadioButton rbtnSouthToNorth;//南北
    @BindView(R.id.rbtn_east_to_west)
    RadioButton rbtnEastToWest;//东西
    //房源特色
    @BindView(R.id.chk_metro)
    CheckBox chkMetro;//地铁
    @BindView(R.id.chk_degree)
    CheckBox chkDegree;//学位
    @BindView(R.id.chk_give)
    CheckBox chkGive;//赠送
    @BindView(R.id.chk_permit_for_2_years)
    CheckBox chkPermitFor2Years;//满2年
    @BindView(R.id.chk_red_book_in_hand)
    CheckBox chkRedBookInHand;//红本在手
    @BindView(R.id.chk_garden)
    CheckBox chkGarden;//花园
    @BindView(R.id.chk_quietness)
    CheckBox chkQuietness;//清静
    @BindView(R.id.chk_not_loan)
    CheckBox chkNotLoan;//无贷款
    @BindView(R.id.chk_the_only)
    CheckBox chkTheOnly;//唯一
    @BindView(R.id.chk_permit_for_5_years)
    CheckBox chkPermitFor5Years;//满五唯一
    //标题
    @BindView(R.id.edt_title)
    EditText edtTitle;
    //房源描述
    @BindView(R.id.edt_description)
    EditText edtDescription;
    @BindView(R.id.llyt_hint)
    LinearLayout llytHint;

    @BindView(R.id.rbtn_is_reference)
    RadioButton rbtnIsReference;
    @BindView(R.id.rbtn_is_true)
    RadioButton rbtnIsTrue;

    //上传图片
    @BindView(R.id.gv_housePic)
    HeightBasedGridView gvHousePic;
    @BindView(R.id.llyt_submitSource)
    LinearLayout llytSubmitSource;

    //提示信息
    @BindView(R.id.tvSourceBMHint)
    TextView tvSourceBmHint;
    @BindView(R.id.tvBuildingAreaHint)
    TextView tvBuildingAreaHint;
    @BindView(R.id.tvRoomNumHint)
    TextView tvRoomNumHint;
    @BindView(R.id.tvTitleHint)
    TextView tvTitleHint;

    @BindView(R.id.llyt_SourceBM)
    LinearLayout llytSourceBM;
    @BindView(R.id.llyt_room_num)
    LinearLayout llytRoomNum;
    //取消发布对话框
    CommonDialog showSaveDraftDialog;
    CommonDialog exitDialog;
    //添加照片机显示　隐藏
    @BindView(R.id.llyt_uploadPic)
    LinearLayout llytUploadPic;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.llyt_picType)
    LinearLayout llytPicType;
    @BindView(R.id.tv_uploadPic)
    TextView tvUploadPic;
    @BindView(R.id.tv_uploadPicTxt)
    TextView tvUploadPicTxt;

    /**
     * Project whose house-type library pictures the list may hold. It is set from a loaded record
     * or from the first pick, and a later pick of a different project clears those pictures.
     */
    private int tempProjectId;

    /**
     * Binding must come before initData, which touches the bound views. The EventBus registration
     * is what lets selectProjectEvent receive project picks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_sell_source);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Undoes the EventBus registration made in onCreate and cancels both request observers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pictureListener.cancel();
        reqListener.cancel();
    }

    /**
     * Hands houseTypeImg to the adapter again each time the screen comes back to the front, so the
     * grid shows whatever the list holds after another screen was shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initPic();
    }

    /**
     * Reads the launch extras, starts both loads for an existing record, then wires the picture
     * dialog, the grid, the resets of the red input highlight and the description view swap. A
     * missing or zero SourceId means a new record, so nothing is loaded.
     */
    private void initData() {
        SourceId = getIntent().getIntExtra("SourceId", 0);//房源SourceId
        isDraftEdit = getIntent().getBooleanExtra("isDraftEdit", false);//是否是草稿
        isNeedModify = getIntent().getBooleanExtra("isNeedModify", false);//是否是待修改
        if (SourceId > 0) {
            getHouseSourceDetails();
            getHouseSourceImage();
        }
        // The draft button shows for new records, drafts and ordinary edits; only a record
        // awaiting modification that is not a draft hides it.
        if (isNeedModify && !isDraftEdit) {
            tvSaveDraft.setVisibility(View.GONE);
        } else {
            tvSaveDraft.setVisibility(View.VISIBLE);
        }
        // Built once and reused for every add tap; a tap outside it does not dismiss it.
        dialog = new SelectDialog(this, dialogText, R.style.notitle_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int result) {
                if (result == 0) {
                    checkPhotoPermission();
                } else if (result == 1) {
                    // An album pick is capped at MAX_SEL and at the room left under the 18-picture
                    // limit. For example, with 16 pictures already in the list, 2 more may be chosen.
                    ActivityNavigator.startFolder(PublishSellSourceActivity.this, 3, Math.min(MAX_SEL, 18 - houseTypeImg.size()), 0);
                } else if (result == 2) {
                    // The library is per project, so a project must be chosen first; an id below 1
                    // means none is. The current picture count is passed along with the project.
                    if (sourceDetail.getProjectId() < 1) {
                        ActivityNavigator.showToast(PublishSellSourceActivity.this, "请先选择楼盘");
                        return;
                    }
                    Intent intent = new Intent(PublishSellSourceActivity.this, HouseTypeLibraryActivity.class);
                    intent.putExtra("ProjectId", sourceDetail.getProjectId());
                    intent.putExtra("ProjectName", sourceDetail.getProjectName());
                    intent.putExtra("imageCount", houseTypeImg.size());
                    startActivity(intent);
                }
            }
        });

        // The adapter shows houseTypeImg with a limit of 18. initPic hands it the list again
        // whenever the list changes or is replaced by a load.
        typeAdapter = new HousePicAdapter(this, houseTypeImg, 18, true);
        gvHousePic.setAdapter(typeAdapter);
        typeAdapter.setListener(new HousePicAdapter.PicActionListener() {
            @Override
            public void onDeletePicture(SourceImageListEntity picture) {
                for (int i = 0; i < houseTypeImg.size(); i++) {
                    if (houseTypeImg.get(i).getUuid().equals(picture.getUuid())) {
                        deleteImg.add(houseTypeImg.get(i));
                        houseTypeImg.remove(i);
                        initPic();
                        break;
                    }
                }
            }

            @Override
            public void onSelDefaultPicture(int index) {
                SourceImageListEntity picture = houseTypeImg.get(index);
                for (int i = 0; i < houseTypeImg.size(); i++) {
                    if (houseTypeImg.get(i).getUuid().equals(picture.getUuid())) {
                        houseTypeImg.get(i).setIsDefault(1);
                        if (isDraftEdit) {
                            defaultImgId = 0;
                        }
                    } else {
                        houseTypeImg.get(i).setIsDefault(0);
                    }
                }
                initPic();
            }

            @Override
            public void onPreView(int index) {
                // the sell form offers no preview of its pictures
            }
        });

        // Hides the keyboard on any touch of the scroll area. Returning false leaves the event to
        // the ScrollView, so scrolling still works.
        svRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
        // Only position 0 reacts. It opens the add dialog while the list has fewer than 18
        // pictures and shows the limit toast otherwise.
        gvHousePic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (houseTypeImg.size() < 18) {
                        dialog.show();
                    } else {
                        ActivityNavigator.showToast(PublishSellSourceActivity.this, "最多添加18张图片");
                    }
                }
            }
        });

        // These watchers undo the red error background that judgeStep puts on a field as soon as
        // its text changes. Padding is set again after the swap, since a new background drawable
        // can replace the view's padding.
        edtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                edtPrice.setBackgroundResource(R.drawable.bg_input);
                edtPrice.setPadding(DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f));
            }
        });

        // For the area, room number, code and title fields the red background sits on the
        // surrounding layout, so that layout is reset rather than the field.
        edtBuildingArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                llytBuildingArea.setBackgroundResource(R.drawable.bg_input);
            }
        });

        edtFloor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtFloor.setBackgroundResource(R.drawable.bg_input);
                edtFloor.setPadding(DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f));
            }
        });

        edtTotalFloor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtTotalFloor.setBackgroundResource(R.drawable.bg_input);
                edtTotalFloor.setPadding(DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f));
            }
        });

        edtSourceBM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                llytSourceBM.setBackgroundResource(R.drawable.bg_input);
            }
        });

        edtRoomNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                llytRoomNum.setBackgroundResource(R.drawable.bg_input);
            }
        });

        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                llytTitle.setBackgroundResource(R.drawable.bg_input);
            }
        });

        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Both the field and its collapsed summary view can carry the error background, so
            // both are reset.
            @Override
            public void afterTextChanged(Editable s) {
                edtDescription.setBackgroundResource(R.drawable.bg_input);
                llytHint.setBackgroundResource(R.drawable.bg_input);
                edtDescription.setPadding(DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f), DensityUtil.dp2px(PublishSellSourceActivity.this, 7f));
            }
        });

        // On losing focus, a description with text collapses into llytHint and an empty one keeps
        // the field visible. Tapping llytHint reverses this in onclick.
        edtDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edtDescription.getText().toString().trim().length() != 0) {
                        edtDescription.setVisibility(View.GONE);
                        llytHint.setVisibility(View.VISIBLE);
                    } else {
                        edtDescription.setVisibility(View.VISIBLE);
                        llytHint.setVisibility(View.GONE);
                    }
                }
            }
        });
        // While the description holds more text than fits, the parent ScrollView is told not to
        // intercept the gesture, so the inner text scrolls; the block is lifted on finger up.
        // Returning false lets the field handle the touch as usual.
        edtDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (edtDescription.canScrollVertically(1) || edtDescription.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the loading dialog; the complete callback of reqListener closes it on success and on
     * failure.
     */
    private void getHouseSourceDetails() {
        createLoadingDialog(this, "加载中…");
        HashMap<String, Object> map = new HashMap<>();
        map.put("SourceId", SourceId);
        HouseSourceApi.getSourceDetail(map, reqListener);
    }

    /**
     * Copies a loaded record into the widgets. Checking radio buttons fires onCheckedChanged,
     * which writes the same codes back into sourceDetail. Checkbox setChecked does not pass
     * through onclick, so the feature mask stays as loaded. The project row is made unclickable,
     * so an existing record keeps its project.
     */
    final void setSourceData() {
        if (sourceDetail == null) {
            return;
        }

        llytProjectName.setClickable(false);
        // The location line is built from area name, getPqName and project name, separated by
        // spaces, and only when the project name is not empty.
        if (!sourceDetail.getProjectName().equals("")) {
            tvProjectName.setText(sourceDetail.getAreaName() + " " + sourceDetail.getPqName() + " " + sourceDetail.getProjectName());
        }
        // Whole numbers are shown without a decimal part: 120.0 gives "120" and 120.5 stays
        // "120.5". A negative value leaves the field as it was.
        if (sourceDetail.getPrice() >= 0) {
            if (sourceDetail.getPrice() % 1 == 0) {
                edtPrice.setText(String.valueOf((long) sourceDetail.getPrice()));
            } else {
                edtPrice.setText(String.valueOf(sourceDetail.getPrice()));
            }
        }
        if (sourceDetail.getBuildingArea() >= 0) {
            if (sourceDetail.getBuildingArea() % 1 == 0) {
                edtBuildingArea.setText(String.valueOf((long) sourceDetail.getBuildingArea()));
            } else {
                edtBuildingArea.setText(String.valueOf(sourceDetail.getBuildingArea()));
            }
        }
        // Unit type codes 1 to 4 check one of the four room buttons; any other value leaves them
        // all unchecked.
        if (sourceDetail.getUnitType() == 1) {
            rbtnOne.setChecked(true);
        } else if (sourceDetail.getUnitType() == 2) {
            rbtnTwo.setChecked(true);
        } else if (sourceDetail.getUnitType() == 3) {
            rbtnThree.setChecked(true);
        } else if (sourceDetail.getUnitType() == 4) {
            rbtnFour.setChecked(true);
        }
        // House type codes 1 to 3 select one of the three building buttons.
        if (sourceDetail.getHouseType() == 1) {
            rbtnMoreFloor.setChecked(true);
        } else if (sourceDetail.getHouseType() == 2) {
            rbtnHighFloor.setChecked(true);
        } else if (sourceDetail.getHouseType() == 3) {
            rbtnVilla.setChecked(true);
        }
        // A floor of 0 stays blank, while a negative floor is still shown. Total floor is shown
        // only when positive.
        if (sourceDetail.getFloorNum() != 0) {
            edtFloor.setText(String.valueOf(sourceDetail.getFloorNum()));
        }
        if (sourceDetail.getTotalFloor() > 0) {
            edtTotalFloor.setText(String.valueOf(sourceDetail.getTotalFloor()));
        }
        if (!StringUtils.isBlank(sourceDetail.getRoomNum())) {
            edtRoomNum.setText(sourceDetail.getRoomNum());
        }
        // Decoration uses codes 1, 4 and 5 for the three buttons; other codes check nothing.
        if (sourceDetail.getDecoration() == 1) {
            rbtnOrdinary.setChecked(true);
        } else if (sourceDetail.getDecoration() == 4) {
            rbtnNotFitment.setChecked(true);
        } else if (sourceDetail.getDecoration() == 5) {
            rbtnDelicacy.setChecked(true);
        }
        // Direction codes 1 to 10 select one of the ten orientation buttons, using the same codes
        // onCheckedChanged writes.
        if (sourceDetail.getDirect() == 1) {
            rbtnEast.setChecked(true);
        } else if (sourceDetail.getDirect() == 2) {
            rbtnWest.setChecked(true);
        } else if (sourceDetail.getDirect() == 3) {
            rbtnSouth.setChecked(true);
        } else if (sourceDetail.getDirect() == 4) {
            rbtnNorth.setChecked(true);
        } else if (sourceDetail.getDirect() == 5) {
            rbtnEastSouth.setChecked(true);
        } else if (sourceDetail.getDirect() == 6) {
            rbtnWestSouth.setChecked(true);
        } else if (sourceDetail.getDirect() == 7) {
            rbtnEastNorth.setChecked(true);
        } else if (sourceDetail.getDirect() == 8) {
            rbtnWestNorth.setChecked(true);
        } else if (sourceDetail.getDirect() == 9) {
            rbtnSouthToNorth.setChecked(true);
        } else if (sourceDetail.getDirect() == 10) {
            rbtnEastToWest.setChecked(true);
        }
        // The feature value is a bit mask in which each checkbox owns one bit (1, 2, 4, 8, 16, 64,
        // 4096, 16384, 32768, 65536). Example: 4097 checks metro (1) and quietness (4096).
        int feature = sourceDetail.getFeature();
        if ((feature & 1) == 1) {
            chkMetro.setChecked(true);
        }
        if ((feature & 2) == 2) {
            chkDegree.setChecked(true);
        }
        if ((feature & 4) == 4) {
            chkGive.setChecked(true);
        }
        if ((feature & 8) == 8) {
            chkPermitFor2Years.setChecked(true);
        }
        if ((feature & 16) == 16) {
            chkRedBookInHand.setChecked(true);
        }
        if ((feature & 64) == 64) {
            chkGarden.setChecked(true);
        }
        if ((feature & 4096) == 4096) {
            chkQuietness.setChecked(true);
        }
        if ((feature & 16384) == 16384) {
            chkNotLoan.setChecked(true);
        }
        if ((feature & 32768) == 32768) {
            chkTheOnly.setChecked(true);
        }
        if ((feature & 65536) == 65536) {
            chkPermitFor5Years.setChecked(true);
        }
        if (!StringUtils.isBlank(sourceDetail.getTitle())) {
            edtTitle.setText(sourceDetail.getTitle());
        }
        if (!StringUtils.isBlank(sourceDetail.getDesc())) {
            edtDescription.setText(sourceDetail.getDesc());
        }
        if (!StringUtils.isBlank(sourceDetail.getSourceBM())) {
            edtSourceBM.setText(sourceDetail.getSourceBM());
        }
        // Any isTrue value other than 1 selects the reference button.
        if (sourceDetail.getIsTrue() == 1) {
            rbtnIsReference.setChecked(false);
            rbtnIsTrue.setChecked(true);
        } else {
            rbtnIsReference.setChecked(true);
            rbtnIsTrue.setChecked(false);
        }
    }

    @OnClick({R.id.imgbtn_back, R.id.llyt_title, R.id.llyt_submitSource, R.id.tv_cancelPost, R.id.tv_saveDraft, R.id.llyt_project_name, R.id.llyt_buildingArea, R.id.chk_metro, R.id.chk_degree, R.id.chk_give, R.id.chk_garden, R.id.chk_quietness, R.id.chk_not_loan,
            R.id.chk_permit_for_2_years, R.id.chk_permit_for_5_years, R.id.chk_red_book_in_hand, R.id.chk_the_only, R.id.llyt_SourceBM, R.id.llyt_room_num, R.id.llyt_hint})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_back://返回
                exitHouseSource();
                break;
            case R.id.tv_cancelPost://取消发布
                exitHouseSource();
                break;
            case R.id.tv_saveDraft://保存草稿
            case R.id.llyt_submitSource://提交发布
                if (isRelease) {
                    return;
                }
                // Counts the checked feature boxes; more than three stops both save and submit
                // before addType is touched.
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "房源描述最多选择3个");
                    return;
                }
                // addType decides which rule set judgeStep applies and which state the stored
                // record gets.
                switch (view.getId()) {
                    case R.id.tv_saveDraft:
                        addType = 1;
                        break;
                    case R.id.llyt_submitSource:
                        addType = 0;
                        break;
                }
                publishCheck();
                break;
            case R.id.llyt_title://标题
                // Focuses the title field with the cursor after its trimmed text and toggles the
                // keyboard. The area, code and room rows below do the same for their own fields.
                edtTitle.requestFocus();
                edtTitle.setSelection(edtTitle.getText().toString().trim().length());
                showInputMethod();
                break;
            case R.id.llyt_project_name://选择楼盘
                // Opens the selection screen titled with the project-name string.
                ActivityNavigator.startSelectArea(this, 4, getString(R.string.select_house_name));
                break;
            case R.id.llyt_buildingArea://面积
                edtBuildingArea.requestFocus();
                edtBuildingArea.setSelection(edtBuildingArea.getText().toString().trim().length());
                showInputMethod();
                break;
            case R.id.llyt_SourceBM://房源编码
                edtSourceBM.requestFocus();
                edtSourceBM.setSelection(edtSourceBM.getText().toString().trim().length());
                showInputMethod();
                break;
            case R.id.llyt_room_num://房号
                edtRoomNum.requestFocus();
                edtRoomNum.setSelection(edtRoomNum.getText().toString().trim().length());
                showInputMethod();
                break;
            case R.id.llyt_hint://房源描述
                // Expands the collapsed description back into the editable field and focuses it.
                edtDescription.setVisibility(View.VISIBLE);
                llytHint.setVisibility(View.GONE);
                edtDescription.requestFocus();
                showInputMethod();
                break;
            // Every feature case runs the same steps. The box has already flipped when the click
            // arrives, so getFeatureCount includes it: with three boxes checked, a fourth tap
            // counts 4, shows a toast and unchecks the box with the mask unchanged. Otherwise the
            // box's bit is added when it is now checked and subtracted when it is not. Example:
            // mask 0, check metro gives 1, check degree gives 3, uncheck metro gives 2.
            case R.id.chk_metro://地铁
                if (isClickFeature) {
                    chkMetro.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkMetro.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkMetro.isChecked()) {
                    chkMetro.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 1);
                } else {
                    chkMetro.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 1);
                }
                isClickFeature = false;
                break;
            // Bit 2, same steps as metro.
            case R.id.chk_degree://学位
                if (isClickFeature) {
                    chkDegree.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkDegree.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkDegree.isChecked()) {
                    chkDegree.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 2);
                } else {
                    chkDegree.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 2);
                }
                isClickFeature = false;
                break;
            // Bit 4, same steps as metro.
            case R.id.chk_give://赠送
                if (isClickFeature) {
                    chkGive.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkGive.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkGive.isChecked()) {
                    chkGive.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 4);
                } else {
                    chkGive.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 4);
                }
                isClickFeature = false;
                break;
            // Bit 64, same steps as metro.
            case R.id.chk_garden://花园
                if (isClickFeature) {
                    chkGarden.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkGarden.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkGarden.isChecked()) {
                    chkGarden.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 64);
                } else {
                    chkGarden.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 64);
                }
                isClickFeature = false;
                break;
            // Bit 4096, same steps as metro.
            case R.id.chk_quietness://清静
                if (isClickFeature) {
                    chkQuietness.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkQuietness.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkQuietness.isChecked()) {
                    chkQuietness.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 4096);
                } else {
                    chkQuietness.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 4096);
                }
                isClickFeature = false;
                break;
            // Bit 16384, same steps as metro.
            case R.id.chk_not_loan://无贷款
                if (isClickFeature) {
                    chkNotLoan.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkNotLoan.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkNotLoan.isChecked()) {
                    chkNotLoan.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 16384);
                } else {
                    chkNotLoan.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 16384);
                }
                isClickFeature = false;
                break;
            // Bit 8, same steps as metro.
            case R.id.chk_permit_for_2_years://满2年
                if (isClickFeature) {
                    chkPermitFor2Years.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkPermitFor2Years.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkPermitFor2Years.isChecked()) {
                    chkPermitFor2Years.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 8);
                } else {
                    chkPermitFor2Years.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 8);
                }
                isClickFeature = false;
                break;
            // Bit 65536, same steps as metro.
            case R.id.chk_permit_for_5_years://满5唯一
                if (isClickFeature) {
                    chkPermitFor5Years.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkPermitFor5Years.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkPermitFor5Years.isChecked()) {
                    chkPermitFor5Years.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 65536);
                } else {
                    chkPermitFor5Years.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 65536);
                }
                isClickFeature = false;
                break;
            // Bit 16, same steps as metro.
            case R.id.chk_red_book_in_hand://红本在手
                if (isClickFeature) {
                    chkRedBookInHand.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkRedBookInHand.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkRedBookInHand.isChecked()) {
                    chkRedBookInHand.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 16);
                } else {
                    chkRedBookInHand.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 16);
                }
                isClickFeature = false;
                break;
            // Bit 32768, same steps as metro.
            case R.id.chk_the_only://唯一
                if (isClickFeature) {
                    chkTheOnly.setChecked(false);
                    return;
                }
                isClickFeature = true;
                if (getFeatureCount() > 3) {
                    ActivityNavigator.showToast(this, "最多选择3个");
                    chkTheOnly.setChecked(false);
                    isClickFeature = false;
                    return;
                }
                if (chkTheOnly.isChecked()) {
                    chkTheOnly.setChecked(true);
                    sourceDetail.setFeature(sourceDetail.getFeature() + 32768);
                } else {
                    chkTheOnly.setChecked(false);
                    sourceDetail.setFeature(sourceDetail.getFeature() - 32768);
                }
                isClickFeature = false;
                break;
        }
    }

    @OnCheckedChanged({R.id.rbtn_one, R.id.rbtn_two, R.id.rbtn_three, R.id.rbtn_four,
            R.id.rbtn_more_floor, R.id.rbtn_high_floor, R.id.rbtn_villa,
            R.id.rbtn_ordinary, R.id.rbtn_not_fitment, R.id.rbtn_delicacy,
            R.id.rbtn_east, R.id.rbtn_west, R.id.rbtn_south, R.id.rbtn_north, R.id.rbtn_east_south, R.id.rbtn_west_south,
            R.id.rbtn_east_north, R.id.rbtn_west_north, R.id.rbtn_south_to_north, R.id.rbtn_east_to_west,
            R.id.rbtn_is_reference, R.id.rbtn_is_true})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        hideInputMethod();
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_one://一房
                    rbtnTwo.setChecked(false);
                    rbtnThree.setChecked(false);
                    rbtnFour.setChecked(false);
                    sourceDetail.setUnitType(1);
                    break;
                case R.id.rbtn_two://两房
                    rbtnOne.setChecked(false);
                    rbtnThree.setChecked(false);
                    rbtnFour.setChecked(false);
                    sourceDetail.setUnitType(2);
                    break;
                case R.id.rbtn_three://三房
                    rbtnTwo.setChecked(false);
                    rbtnOne.setChecked(false);
                    rbtnFour.setChecked(false);
                    sourceDetail.setUnitType(3);
                    break;
                case R.id.rbtn_four://四房
                    rbtnOne.setChecked(false);
                    rbtnTwo.setChecked(false);
                    rbtnThree.setChecked(false);
                    sourceDetail.setUnitType(4);
                    break;
                case R.id.rbtn_more_floor://多层
                    rbtnHighFloor.setChecked(false);
                    rbtnVilla.setChecked(false);
                    sourceDetail.setHouseType(1);
                    break;
                case R.id.rbtn_high_floor://高层
                    rbtnMoreFloor.setChecked(false);
                    rbtnVilla.setChecked(false);
                    sourceDetail.setHouseType(2);
                    break;
                case R.id.rbtn_villa://别墅
                    rbtnMoreFloor.setChecked(false);
                    rbtnHighFloor.setChecked(false);
                    sourceDetail.setHouseType(3);
                    break;
                // setCheckFitment also unchecks the tapped button, so it is checked again right
                // after. The orientation cases below follow the same pattern with
                // setCheckOrientation.
                case R.id.rbtn_ordinary://普装
                    setCheckFitment();
                    rbtnOrdinary.setChecked(true);
                    sourceDetail.setDecoration(1);
                    break;
                case R.id.rbtn_delicacy://精装
                    setCheckFitment();
                    rbtnDelicacy.setChecked(true);
                    sourceDetail.setDecoration(5);
                    break;
                case R.id.rbtn_not_fitment://毛坯
                    setCheckFitment();
                    rbtnNotFitment.setChecked(true);
                    sourceDetail.setDecoration(4);
                    break;
                // Direction codes do not follow button order: east is 1, west 2, south 3 and north
                // 4, matching setSourceData.
                case R.id.rbtn_east://东
                    setCheckOrientation();
                    rbtnEast.setChecked(true);
                    sourceDetail.setDirect(1);
                    break;
                case R.id.rbtn_south://南
                    setCheckOrientation();
                    rbtnSouth.setChecked(true);
                    sourceDetail.setDirect(3);
                    break;
                case R.id.rbtn_west://西
                    setCheckOrientation();
                    rbtnWest.setChecked(true);
                    sourceDetail.setDirect(2);
                    break;
                case R.id.rbtn_north://北
                    setCheckOrientation();
                    rbtnNorth.setChecked(true);
                    sourceDetail.setDirect(4);
                    break;
                case R.id.rbtn_east_south://东南
                    setCheckOrientation();
                    rbtnEastSouth.setChecked(true);
                    sourceDetail.setDirect(5);
                    break;
                case R.id.rbtn_west_south://西南
                    setCheckOrientation();
                    rbtnWestSouth.setChecked(true);
                    sourceDetail.setDirect(6);
                    break;
                case R.id.rbtn_west_north://西北
                    setCheckOrientation();
                    rbtnWestNorth.setChecked(true);
                    sourceDetail.setDirect(8);
                    break;
                case R.id.rbtn_east_north://东北
                    setCheckOrientation();
                    rbtnEastNorth.setChecked(true);
                    sourceDetail.setDirect(7);
                    break;
                case R.id.rbtn_south_to_north://南北
                    setCheckOrientation();
                    rbtnSouthToNorth.setChecked(true);
                    sourceDetail.setDirect(9);
                    break;
                case R.id.rbtn_east_to_west://东西
                    setCheckOrientation();
                    rbtnEastToWest.setChecked(true);
                    sourceDetail.setDirect(10);
                    break;
                // The reference button stores isTrue 0 and the true button stores 1; each one
                // clears the other.
                case R.id.rbtn_is_reference:
                    rbtnIsReference.setChecked(true);
                    rbtnIsTrue.setChecked(false);
                    sourceDetail.setIsTrue(0);
                    break;
                case R.id.rbtn_is_true:
                    rbtnIsReference.setChecked(false);
                    rbtnIsTrue.setChecked(true);
                    sourceDetail.setIsTrue(1);
                    break;
            }
        }
    }

    /**
     * 控制装修情况重置
     */
    private void setCheckFitment() {
        rbtnOrdinary.setChecked(false);
        rbtnNotFitment.setChecked(false);
        rbtnDelicacy.setChecked(false);
    }

    /**
     * 控制房源朝向重置
     */
    private void setCheckOrientation() {
        rbtnEast.setChecked(false);
        rbtnWest.setChecked(false);
        rbtnSouth.setChecked(false);
        rbtnNorth.setChecked(false);
        rbtnEastSouth.setChecked(false);
        rbtnWestSouth.setChecked(false);
        rbtnEastNorth.setChecked(false);
        rbtnWestNorth.setChecked(false);
        rbtnSouthToNorth.setChecked(false);
        rbtnEastToWest.setChecked(false);
    }

    /**
     * 获取特色选中数量
     */
    private int getFeatureCount() {
        // Counts from the widgets rather than the mask, so it sees the box a click has just
        // flipped. With ten boxes the result ranges from 0 to 10.
        int featureCount = 0;
        if (chkMetro.isChecked()) {
            featureCount++;
        }
        if (chkDegree.isChecked()) {
            featureCount++;
        }
        if (chkGive.isChecked()) {
            featureCount++;
        }
        if (chkGarden.isChecked()) {
            featureCount++;
        }
        if (chkQuietness.isChecked()) {
            featureCount++;
        }
        if (chkNotLoan.isChecked()) {
            featureCount++;
        }
        if (chkPermitFor2Years.isChecked()) {
            featureCount++;
        }
        if (chkPermitFor5Years.isChecked()) {
            featureCount++;
        }
        if (chkRedBookInHand.isChecked()) {
            featureCount++;
        }
        if (chkTheOnly.isChecked()) {
            featureCount++;
        }
        return featureCount;
    }

    /**
     * Silent form of the draft rules, used by exitHouseSource to decide whether to offer a draft.
     * It writes the parsed price and area into sourceDetail and returns true only with a project,
     * a price of at least 10, a nonzero area and a unit type. Example: price "8" gives false;
     * blank or a lone "." reads as 0 and also gives false.
     */
    private boolean judgeCancel() {
        double price = (StringUtils.isBlank(edtPrice.getText().toString().trim()) || edtPrice.getText().toString().trim().equals(".")) ? 0 : Double.parseDouble(edtPrice.getText().toString().trim());//价格
        sourceDetail.setPrice(price);
        double buildingArea = (StringUtils.isBlank(edtBuildingArea.getText().toString().trim()) || edtBuildingArea.getText().toString().trim().equals(".")) ? 0 : Double.parseDouble(edtBuildingArea.getText().toString().trim());//面积
        sourceDetail.setBuildingArea(buildingArea);
        if (sourceDetail.getProjectId() == 0) {
            return false;
        }
        if (sourceDetail.getPrice() <= 0) {
            return false;
        }
        if (sourceDetail.getPrice() < 10) {
            return false;
        }
        if (sourceDetail.getBuildingArea() == 0) {
            return false;
        }
        if (sourceDetail.getUnitType() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 条件限制
     */
    private boolean judgeStep() {
        // Copies every text field into sourceDetail first, then checks in field order and stops at
        // the first failure with a toast. For text fields it also scrolls to the field, focuses it
        // and outlines it in red. Drafts need only project, price, area and unit type; a post
        // needs the rest too.
        double price = (StringUtils.isBlank(edtPrice.getText().toString().trim()) || edtPrice.getText().toString().trim().equals(".")) ? 0 : Double.parseDouble(edtPrice.getText().toString().trim());//价格
        sourceDetail.setPrice(price);
        double buildingArea = (StringUtils.isBlank(edtBuildingArea.getText().toString().trim()) || edtBuildingArea.getText().toString().trim().equals(".")) ? 0 : Double.parseDouble(edtBuildingArea.getText().toString().trim());//面积
        sourceDetail.setBuildingArea(buildingArea);
        // Floors are parsed as integers, and a blank field reads as 0, which the post rules
        // reject.
        int floorNum = StringUtils.isBlank(edtFloor.getText().toString().trim()) ? 0 : Integer.parseInt(edtFloor.getText().toString().trim());//楼层
        sourceDetail.setFloorNum(floorNum);
        int totalFloor = StringUtils.isBlank(edtTotalFloor.getText().toString().trim()) ? 0 : Integer.parseInt(edtTotalFloor.getText().toString().trim());//总楼层
        sourceDetail.setTotalFloor(totalFloor);
        sourceDetail.setRoomNum(edtRoomNum.getText().toString().trim());//房号
        sourceDetail.setTitle(edtTitle.getText().toString().trim());//标题
        sourceDetail.setDesc(edtDescription.getText().toString().trim());//房源描述
        sourceDetail.setSourceBM(edtSourceBM.getText().toString().trim());//房源编码
        if (addType == 1) {//草稿箱条件
            if (sourceDetail.getProjectId() == 0) {
                ActivityNavigator.showToast(this, "请填写完房源基本条件再进行保存");
                return false;
            }
            if (sourceDetail.getPrice() <= 0) {
                ActivityNavigator.showToast(this, "请填写完房源基本条件再进行保存");
                int[] location = new int[2];
                edtPrice.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtPrice.requestFocus();
                edtPrice.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtPrice.setPadding(DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f));
                return false;
            }
            // A price below 10 fails both rule sets: 9.5 fails and 10 passes.
            if (sourceDetail.getPrice() < 10) {
                ActivityNavigator.showToast(this, "价格不能小于10万");
                return false;
            }
            if (sourceDetail.getBuildingArea() == 0) {
                ActivityNavigator.showToast(this, "请填写完房源基本条件再进行保存");
                int[] location = new int[2];
                edtBuildingArea.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtBuildingArea.requestFocus();
                llytBuildingArea.setBackgroundResource(R.drawable.bg_input_add_house_red);
                return false;
            }
            if (sourceDetail.getUnitType() == 0) {
                ActivityNavigator.showToast(this, "请填写完房源基本条件再进行保存");
                return false;
            }
        } else {//不是草稿箱条件
            if (sourceDetail.getProjectId() == 0) {
                ActivityNavigator.showToast(this, "请选择楼盘");
                return false;
            }
            if (sourceDetail.getPrice() <= 0) {
                ActivityNavigator.showToast(this, "请输入价格");
                int[] location = new int[2];
                edtPrice.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtPrice.requestFocus();
                edtPrice.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtPrice.setPadding(DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f));
                return false;
            }
            if (sourceDetail.getPrice() < 10) {
                ActivityNavigator.showToast(this, "价格不能小于10万");
                return false;
            }
            if (sourceDetail.getBuildingArea() == 0) {
                ActivityNavigator.showToast(this, "请输入面积");
                int[] location = new int[2];
                edtBuildingArea.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtBuildingArea.requestFocus();
                llytBuildingArea.setBackgroundResource(R.drawable.bg_input_add_house_red);
                return false;
            }
            if (sourceDetail.getUnitType() == 0) {
                ActivityNavigator.showToast(this, "请选择户型");
                return false;
            }
            // A floor of 0 counts as missing; a negative floor passes this check.
            if (sourceDetail.getFloorNum() == 0) {
                ActivityNavigator.showToast(this, "请输入楼层");
                int[] location = new int[2];
                edtFloor.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtFloor.requestFocus();
                edtFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtFloor.setPadding(DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f));
                return false;
            }
            if (sourceDetail.getTotalFloor() == 0) {
                ActivityNavigator.showToast(this, "请输入总楼层");
                int[] location = new int[2];
                edtTotalFloor.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtTotalFloor.requestFocus();
                edtTotalFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtTotalFloor.setPadding(DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f));
                return false;
            }
            // Example: floor 12 with total 10 fails, while equal values pass.
            if (sourceDetail.getFloorNum() > sourceDetail.getTotalFloor()) {
                ActivityNavigator.showToast(this, "楼层数不能大于总楼层数");
                return false;
            }
            // The code is optional, but when present it needs at least 12 characters: 11 fails,
            // while 12 or more passes this check.
            if (sourceDetail.getSourceBM().length() > 0) {
                if (sourceDetail.getSourceBM().length() < 12) {
                    ActivityNavigator.showToast(this, "房源编码为12/13个英文数字符");
                    int[] location = new int[2];
                    edtSourceBM.getLocationOnScreen(location);
                    scrollToScreenY(location[1]);
                    edtSourceBM.requestFocus();
                    llytSourceBM.setBackgroundResource(R.drawable.bg_input_add_house_red);
                    return false;
                }
            }
            if (StringUtils.isBlank(sourceDetail.getRoomNum())) {
                ActivityNavigator.showToast(this, "请输入房号");
                int[] location = new int[2];
                edtRoomNum.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtRoomNum.requestFocus();
                llytRoomNum.setBackgroundResource(R.drawable.bg_input_add_house_red);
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
            // The mask must hold at least one feature bit.
            if (sourceDetail.getFeature() == 0) {
                ActivityNavigator.showToast(this, "请选择房源特色");
                return false;
            }
            if (StringUtils.isBlank(sourceDetail.getTitle())) {
                ActivityNavigator.showToast(this, "请输入标题");
                int[] location = new int[2];
                edtTitle.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtTitle.requestFocus();
                llytTitle.setBackgroundResource(R.drawable.bg_input_add_house_red);
                return false;
            }
            // Lengths are those of the trimmed text: a 1-character title fails, 30 passes and 31
            // fails.
            if (sourceDetail.getTitle().length() < 2 || sourceDetail.getTitle().length() > 30) {
                ActivityNavigator.showToast(this, "标题字数为2-30个");
                return false;
            }
            if (StringUtils.isBlank(sourceDetail.getDesc())) {
                ActivityNavigator.showToast(this, "请输入房源描述");
                int[] location = new int[2];
                edtDescription.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtDescription.requestFocus();
                edtDescription.setBackgroundResource(R.drawable.bg_input_add_house_red);
                llytHint.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtDescription.setPadding(DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f), DensityUtil.dp2px(this, 7f));
                return false;
            }
            // The trimmed description must be 20 to 1000 characters long.
            if (sourceDetail.getDesc().length() < 20 || sourceDetail.getDesc().length() > 1000) {
                ActivityNavigator.showToast(this, "房源描述字数为20-1000个");
                return false;
            }

            // The text is lower-cased before the checks, so any mix of upper and lower case is
            // caught.
            String lowerDesc = sourceDetail.getDesc().toLowerCase(Locale.ROOT);
            if (lowerDesc.contains("http:") || lowerDesc.contains("https:") || lowerDesc.contains("www.") || lowerDesc.contains(".com")) {
                ActivityNavigator.showToast(this, "房源描述不能包含网址!");
                return false;
            }
            // A post needs at least one picture and a cover picture, as isExistDefault decides.
            if (houseTypeImg.size() < 1) {
                ActivityNavigator.showToast(this, "请选择图片");
                return false;
            }
            if (!isExistDefault()) {
                ActivityNavigator.showToast(this, "请设置封面图片");
                return false;
            }
            // For an existing record, an unchanged model string and picture JSON, compared against
            // the snapshots from loading, mean nothing was changed, so the post stops.
            if (SourceId > 0) {
                Gson gson = new Gson();
                if (tempEditText.equals(sourceDetail.toString()) && gson.toJson(tempHousePic).equals(gson.toJson(houseTypeImg))) {
                    ActivityNavigator.showToast(this, "没有任何修改");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Turns a screen y into the ScrollView's content offset and scrolls so that point sits at the
     * view's top. Example: with scrollY 300, a target at screen y 900 and the ScrollView's top at
     * screen y 200, it calls scrollTo(0, 1000).
     */
    private void scrollToScreenY(int screenY) {
        int[] rootLocation = new int[2];
        svRootView.getLocationOnScreen(rootLocation);
        svRootView.scrollTo(0, svRootView.getScrollY() + screenY - rootLocation[1]);
    }

    /**
     * 判断默认封面图片
     */
    public boolean isExistDefault() {
        // A picture counts as the cover when it is flagged, or when it carries the server's
        // default image id, even if no picture in the list is flagged.
        for (int i = 0; i < houseTypeImg.size(); i++) {
            if (houseTypeImg.get(i).getIsDefault() == 1 || (sourceDetail.getDefaultImageId() > 0
                    && houseTypeImg.get(i).getId() == sourceDetail.getDefaultImageId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 发布检查
     */
    final void publishCheck() {
        // Goes on only when judgeStep passes. isRelease is set before the request and cleared on
        // any answer. An answer with tips 1 shows the returned text and submits only on confirm;
        // any other tips value submits at once. An empty answer or a null parse submits nothing.
        if (judgeStep()) {
        } else {
            return;
        }
        // Only title and description are sent for the server check.
        HashMap<String, Object> map = new HashMap<>();
        map.put("Title", sourceDetail.getTitle());
        map.put("Desc", sourceDetail.getDesc());
        isRelease = true;
        DongSourceApi.publishCheck(map, new DataObserver() {
            @Override
            public void onStart(Disposable d) {
            }

            @Override
            public void success(String content) {
                isRelease = false;
                if (!TextUtils.isEmpty(content)) {
                    // PublishTime is parsed from the Data part that DataObserver hands on as JSON.
                    PublishTime pubTime = new Gson().fromJson(content, PublishTime.class);
                    if (pubTime != null) {
                        if (pubTime.getAddTips() == 1) {
                            new CommonDialog(PublishSellSourceActivity.this)
                                    .setContent(pubTime.getAddDesc())
                                    .setListener(new CommonDialog.DialogListener() {
                                        @Override
                                        public void clickSure() {
                                            submitHouseSource();
                                        }

                                        @Override
                                        public void clickCancel() {

                                        }
                                    })
                                    .show();
                        } else {
                            submitHouseSource();
                        }
                    }
                }
            }

            @Override
            public void error(String errorMessage) {
                isRelease = false;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void complete() {

            }
        });
    }

    /**
     * 提交房源
     */
    final void submitHouseSource() {
        // Builds a local MessageRecord and starts PostHouseSourceService to post it, then always
        // closes the screen. The body holds the picture JSON, the receiver holds the model JSON
        // with addType, the sender holds the user's id as text, and the state is 3 for drafts and
        // 1 for posts.
        imageList.clear();
        for (SourceImageListEntity bean : houseTypeImg) {
            imageList.add(bean);
        }
        // Deleted pictures go along only for an existing record, and only those that already have
        // a thumbnail URL; each gets imageId set from its id.
        if (SourceId > 0) {
            for (SourceImageListEntity picture : deleteImg) {
                if (picture.getThumbUrl() != null && !picture.getThumbUrl().equals("")) {
                    picture.setImageId(picture.getId());
                    imageList.add(picture);
                }
            }
        }
        HouseSourceService houseSourceService = new HouseSourceService();
        MessageRecord messageRecord = new MessageRecord();
        Gson gson = new Gson();
        if (imageList != null) {
            messageRecord.setBody(gson.toJson(imageList));
        }
        if (addType == 1) {//保存为草稿
            messageRecord.setState(3);
        } else {
            messageRecord.setState(1);
        }
        // addType goes into the model JSON as well as into the record state.
        sourceDetail.setAddType(addType);
        messageRecord.setReceiver(gson.toJson(sourceDetail));
        messageRecord.setSubject("");
        messageRecord.setSender(String.valueOf(user.getUserId()));
        messageRecord.setFlags(1);
        messageRecord.setSentTime(System.currentTimeMillis());
        isRelease = true;
        // The service is looked up by class name. If it is not running, the record is saved with
        // kind 0 and the service is started. If it is running, the record is saved with kind -1
        // and a failure note, isRelease is cleared and the user is told to retry from the draft
        // list.
        if (ActivityUtils.isServiceRunning(this, "com.dortavel.service.housesource.PostHouseSourceService") == false) {//不在发布中
            messageRecord.setAttachment("发布中……");
            messageRecord.setKind(0);
            houseSourceService.save(messageRecord);
            ActivityNavigator.startPostHouseSourceService(this, 1);
        } else {
            isRelease = false;
            messageRecord.setAttachment(addType == 1 ? "发布失败，请重试(草稿)" : "发布失败，请重试(速配)");
            messageRecord.setKind(-1);
            houseSourceService.save(messageRecord);
            ActivityNavigator.showToast(this, "发布失败，请在草稿箱列表重试");
        }
        // finish runs on both branches, so the screen closes even when posting could not start.
        finish();
    }

    /** The cover picture's id on the server, while editing a draft. */
    int defaultImgId;

    /**
     * Receives the record details. success replaces sourceDetail, fills the form and only then
     * takes the change snapshot, so values written back by the radio callbacks are already in it.
     * tempProjectId is set so that a later pick of the same project keeps the pictures.
     */
    private StringObserver reqListener = new DataObserver() {
        @Override
        public void onStart(Disposable d) {
        }

        @Override
        public void success(String content) {
            Gson gson = new Gson();
            sourceDetail = gson.fromJson(content, SourceDetailEntity.class);
            setSourceData();
            tempEditText = sourceDetail.toString();
            // Only a positive default id is copied; otherwise defaultImgId keeps its current
            // value.
            if (sourceDetail.getDefaultImageId() > 0) {
                defaultImgId = sourceDetail.getDefaultImageId();
            }
            tempProjectId = sourceDetail.getProjectId();
        }

        @Override
        public void error(String errorMessage) {
            ActivityNavigator.showToast(PublishSellSourceActivity.this, "获取房源信息失败");
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void complete() {
            cancleLoadingDialog();
        }
    };

    /**
     * 获取房源图片
     */
    private void getHouseSourceImage() {
        // Asks for the picture list of the current SourceId; pictureListener receives it.
        HashMap<String, Object> map = new HashMap<>();
        map.put("SourceId", SourceId);
        map.put("SourceType", 0);
        HouseSourceApi.getSourceImageList(map, pictureListener);
    }

    /**
     * Shows the loading dialog when subscribed and closes it on complete. The answer is parsed
     * twice into separate objects, one working list and one baseline, so flag changes on the
     * working list leave the baseline alone. A blank answer keeps the current list.
     */
    private StringObserver pictureListener = new DataObserver() {
        @Override
        public void onStart(Disposable d) {
            createLoadingDialog(PublishSellSourceActivity.this, "加载中…");
        }

        @Override
        public void success(String content) {
            if (!StringUtils.isBlank(content)) {
                houseTypeImg = new Gson().fromJson(content, new TypeToken<List<SourceImageListEntity>>() {
                }.getType());
                tempHousePic = new Gson().fromJson(content, new TypeToken<List<SourceImageListEntity>>() {
                }.getType());
                initPic();
            }
        }

        @Override
        public void error(String errorMessage) {
            ActivityNavigator.showToast(PublishSellSourceActivity.this, "获取房源信息失败");
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void complete() {
            cancleLoadingDialog();
        }
    };

    @Subscribe
    public void selectProjectEvent(SelectProjectEvent event) {
        if (event != null) {
            tvProjectName.setText(event.getAreaName() + " " + event.getPqName() + " " + event.getProjectName());
            tvReferPriceText.setText(InputUtil.isBlank(event.getReferPriceText()) ? "" : event.getReferPriceText());
            sourceDetail.setProjectId(event.getProjectId());
            sourceDetail.setProjectName(event.getProjectName());
            sourceDetail.setAreaName(event.getAreaName());
            sourceDetail.setPqName(event.getPqName());
            if (edtTitle.getText().length() == 0) {
                edtTitle.setText(event.getProjectName());
            }
            refreshPhoto();
        }
    }

    final void hideInputMethod() {
        // Uses the price field's window token; any view of the window carries the same token, so
        // this works whichever field has focus.
        imm.hideSoftInputFromWindow(edtPrice.getWindowToken(), 0);
    }

    private void showInputMethod() {
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 退出发布，修改房源者
     */
    public void exitHouseSource() {
        // Reached from the back button, the cancel button and the hardware back key. An existing
        // record closes at once when the model string and the picture JSON match the snapshots,
        // and otherwise asks first. A new record offers a draft only when judgeCancel passes, and
        // otherwise closes.
        if (SourceId > 0) {//保存修改
            Gson gson = new Gson();
            // Logs both snapshots and the current values at error level before the comparison.
            LogUtils.logError("tempEditDetail", tempEditText);
            LogUtils.logError("tempImageListText", gson.toJson(tempHousePic));
            LogUtils.logError("detail", sourceDetail.toString());
            LogUtils.logError("houseTypeImg", gson.toJson(houseTypeImg));
            if (tempEditText.equals(sourceDetail.toString()) && gson.toJson(tempHousePic).equals(gson.toJson(houseTypeImg))) {
                finish();
            } else {
                showExitEditDialog("确定退出房源编辑?");
            }
        } else {//发布房源
            if (judgeCancel()) {
                showCancelDialog("是否存为草稿");
            } else {
                finish();
            }
        }
    }

    public void showExitEditDialog(String content) {
        // Sure closes the screen without saving; cancel keeps the user editing.
        exitDialog = new CommonDialog(this).setContent(content);
        exitDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                finish();
            }

            @Override
            public void clickCancel() {
            }
        });

        exitDialog.show();
    }

    public void showCancelDialog(String content) {
        // judgeCancel has already passed before this dialog opens. Yes saves straight to drafts
        // through submitHouseSource, skipping judgeStep and the server check; no closes without
        // saving.
        showSaveDraftDialog = new CommonDialog(this).setContent(content)
                .setSureText("是")
                .setCancelText("否");
        showSaveDraftDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                addType = 1;
                submitHouseSource();
            }

            @Override
            public void clickCancel() {
                finish();
            }
        });
        showSaveDraftDialog.show();
    }

    public void refreshPhoto() {
        // Example: with tempProjectId 0, picking project 12 only records 12. Picking 15 afterwards
        // records 15 and clears the library pictures. Picking 12 again while 12 is recorded does
        // nothing.
        if (tempProjectId == 0) {
            tempProjectId = sourceDetail.getProjectId();
        } else {
            if (tempProjectId != sourceDetail.getProjectId()) {
                tempProjectId = sourceDetail.getProjectId();
                clearPhoto();
            }
        }
    }

    /**
     * 选择新楼盘清除原有户型图
     */
    private void clearPhoto() {
        // Removes only pictures flagged as from the house-type library; the others stay. After a
        // removal both i and size step back, so the item that moved into slot i is checked too:
        // with [lib, lib, cam] the loop removes index 0 twice and keeps cam.
        int size = houseTypeImg.size();
        for (int i = 0; i < size; i++) {
            if (houseTypeImg.get(i).isHouseTypeLibrary()) {
                houseTypeImg.remove(i);
                size--;
                i--;
            }
        }
        initPic();
    }

    public void initPic() {
        // A null list is skipped, leaving the adapter as it was.
        if (houseTypeImg != null) {
            typeAdapter.setPictures(houseTypeImg);
        }
    }

    final void checkPhotoPermission() {
        // Asks for the camera permission under request code 100. When the helper returns false the
        // camera opens at once; otherwise the outcome comes back through case 100 of
        // onActivityResult.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> bundleStatus = new HashMap<>();
        bundleStatus.put(permissions[0], 0);

        boolean useNormalFlow = !PermissionHelper.requestPermission(this, permissions, bundleStatus, 100);
        if (useNormalFlow) {
            openCamera();
        }
    }

    private String path;
    private String thumbPath;

    private void openCamera() {
        // The target path is kept in a field so that onActivityResult can find the photo once the
        // camera returns.
        path = getFilePath("b_");
        CameraUtil.takePhoto(this, new File(path), TAKE_PHONE_FOR_HOUSETYPE);
    }

    private String getFilePath(String prefix) {
        // Builds a cache path from the prefix, "IMG" and a timestamp to the second, creating the
        // cache folder with mkdir if it is missing. "b_" marks the full photo and "s_" its
        // thumbnail; two calls with the same prefix in the same second give the same path.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
        String filePath = "";
        File file = new File(AppContext.CACHE_IMAGE);
        if (!file.exists()) {
            file.mkdir();
        }
        filePath = AppContext.CACHE_IMAGE + prefix + dateFormat.format(date) + ".jpg";
        return filePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SourceImageListEntity sourceImageListEntity;
        switch (requestCode) {
            // The camera case does not look at resultCode; it adds a picture only when a file
            // exists at path and the list has fewer than 18 pictures.
            case TAKE_PHONE_FOR_HOUSETYPE:
                if (houseTypeImg.size() < 18) {
                    if (FileUtils.exists(path)) {
                        sourceImageListEntity = new SourceImageListEntity();
                        try {
                            // The thumbnail is limited to 200 by 200 pixels. If compression
                            // reports an error or throws, the original file is copied in its
                            // place.
                            thumbPath = getFilePath("s_");
                            // 压缩失败时直接复制原图作为缩略图
                            if (!TextUtils.isEmpty(ImageUtil.builder(this)
                                    .setMaxWidth(200)
                                    .setMaxHeight(200)
                                    .setQuality(100)
                                    .build()
                                    .compressToFile(path, thumbPath).error)) {
                                FileUtils.copyFile(path, thumbPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtils.copyFile(path, thumbPath);
                        }
                        sourceImageListEntity.setImageUrl(path);
                        sourceImageListEntity.setImageThumbPath(thumbPath);
                        // Delete and cover selection match pictures by uuid, so each new picture
                        // gets a random one.
                        sourceImageListEntity.setUuid(UUID.randomUUID().toString());
                        houseTypeImg.add(sourceImageListEntity);
                        initPic();
                    }
                } else {
                    ActivityNavigator.showToast(this, "最多添加18张图片");
                }
                break;
            // Result of the permission request. The bundle under "data" holds the requested
            // permissions and a PermissionResult, and the camera opens only when the first
            // permission is CAMERA and its result equals PERMISSION_GRANTED.
            case 100:
                if (data == null || !data.hasExtra("data")) {
                    return;
                }
                Bundle bundle = data.getBundleExtra("data");
                String[] permissions = bundle.getStringArray("permission");
                PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                if (permissions != null && result != null && permissions.length > 0
                        && permissions[0].equals(Manifest.permission.CAMERA)) {
                    if (((Integer) result.getResults().get(permissions[0])).intValue() == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        ActivityNavigator.showToast(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                    }
                }
                break;
        }
        // super runs after the local handling for every request code, except when case 100 returns
        // early for missing data.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitHouseSource();
                return true;
        }
        return false;
    }

    /**
     * Observer of an API answer that hands on its Data (as JSON) when StatsCode is 200, its Message
     * otherwise.
     */
    abstract static class DataObserver extends StringObserver {
        @Override
        public void onNext(String json) {
            // The raw answer is parsed as a JSON envelope. Data is turned back into JSON so that
            // each subclass can parse it into its own type.
            JsonResponse<Object, Object> response = new Gson().fromJson(json, new TypeToken<JsonResponse<Object, Object>>() {
            }.getType());
            if (response.StatsCode == 200) {
                success(response.Data == null ? "" : new Gson().toJson(response.Data));
            } else {
                error(response.Message);
            }
        }

        @Override
        public void onError(Throwable e) {
            error(e.getMessage());
            complete();
        }

        @Override
        public void onComplete() {
            complete();
        }

        /**
         * Default start hook that does nothing; pictureListener overrides it to show its loading
         * dialog.
         */
        public void onStart(Disposable d) {
        }

        public abstract void success(String content);

        public abstract void error(String errorMessage);

        public abstract void complete();
    }
}
