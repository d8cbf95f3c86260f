/*
 * Lets a user create a house-for-sale listing or edit an existing one, then publish it or keep it
 * as a draft. A positive SourceId extra starts edit mode: the detail and its images are fetched
 * through SourceApi, copied into the form by fillForm, and snapshotted so later changes can be
 * detected. Every click and check handler writes into the shared source entity, with ticked
 * feature boxes kept as bits of one integer, and images gathered in sourceImages from the camera
 * or other pickers. On submit, validateForm applies the draft or publish rules, then submitSource
 * stores the listing and image list as a PostHouseSourceRecord through HouseSourceDao, starts the
 * background posting service when it is not already running, and closes the screen. Back
 * navigation uses the same snapshot to choose between leaving at once, asking for confirmation, or
 * offering to save a draft.
 */
package com.dortavel.housesource.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.dortavel.api.SourceApi;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.DensityUtils;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.common.permission.PermissionRequester;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.util.CameraUtils;
import com.dortavel.util.NetworkUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dao.house.dao.HouseSourceDao;
import com.dortavel.dao.house.model.PostHouseSourceRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.JsonResponse;
import com.dortavel.housesource.adapter.SourceImageAdapter;
import com.dortavel.housesource.entity.SelectProjectEvent;
import com.dortavel.housesource.entity.SourceDetailEntity;
import com.dortavel.housesource.entity.SourceImageListEntity;
import com.dortavel.service.AppContext;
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
 * 发布房源 售房 编辑售房房源
 */
public class PublishSellSourceActivity extends BaseHouseSourceActivity {

    /**
     * Log tag that the image-list callback passes to Logger along with the raw server response.
     */
    private final String tag = "AddSellSourceActivity";

    /**
     * ButterKnife fills every view field below during ButterKnife.bind(this) in onCreate, so none
     * of them may be read before setContentView and bind have both run.
     */
    @BindView(R.id.imgbtn_back)
    ImageButton imgbtnBack;                     // 返回
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_cancelPost)
    TextView tv_cancelPost;                     // 取消
    @BindView(R.id.tv_action)
    TextView tvAction;                          //标题
    @BindView(R.id.tv_saveDraft)
    TextView tvSaveDraft;                       // 保存草稿
    @BindView(R.id.svRootView)
    ScrollView svRootView;                      //根视图
    @BindView(R.id.edtBuildingArea)
    EditText edtBuildingArea;                   // 建筑面积
    /**
     * The four room buttons map to unitType codes 1 to 4 in both onCheckedChanged and fillForm;
     * when one is checked, onCheckedChanged clears the other three itself.
     */
    @BindView(R.id.rbtn_one)
    RadioButton rbtnOne;                        // 1室
    @BindView(R.id.rbtn_two)
    RadioButton rbtnTwo;                        // 2室
    @BindView(R.id.rbtn_three)
    RadioButton rbtnThree;                      // 3室
    @BindView(R.id.rbtn_four)
    RadioButton rbtnFour;                       // 4室
    /**
     * These three buttons map to houseType codes 1, 2 and 3 in onCheckedChanged and fillForm.
     */
    @BindView(R.id.rbtn_more_floor)
    RadioButton rbtnMoreFloor;
    @BindView(R.id.rbtn_high_floor)
    RadioButton rbtnHighFloor;
    @BindView(R.id.rbtn_villa)
    RadioButton rbtnVilla;
    @BindView(R.id.edtDescription)
    EditText edtDescription;                         // 描述
    @BindView(R.id.llyt_submitSource)
    LinearLayout llytSubmitSource;              // 发布
    @BindView(R.id.llyt_hint)
    LinearLayout llytHint;                      // 提示
    @BindView(R.id.llyt_uploadPic)
    LinearLayout llytUploadPic;                  //上传图片
    @BindView(R.id.edtPrice)
    EditText edtPrice;                           //价格
    @BindView(R.id.llyt_buildingArea)
    LinearLayout llytBuildingArea;               //建筑面积
    @BindView(R.id.edtSourceBM)
    EditText edtSourceBM;                          //SourceBM
    @BindView(R.id.llyt_SourceBM)
    LinearLayout llytSourceBM;                  // SourceBM

    /**
     * Decoration buttons map to codes that are not consecutive: ordinary is 1, not-fitment is 4
     * and delicacy is 5.
     */
    @BindView(R.id.rbtn_ordinary)
    RadioButton rbtnOrdinary;                              //普通
    @BindView(R.id.rbtn_not_fitment)
    RadioButton rbtnNotFitment;                              //毛坯
    @BindView(R.id.rbtn_delicacy)
    RadioButton rbtnDelicacy;                              //精装
    /**
     * Direction buttons map to direct codes 1 to 10 in this order: east, west, south, north,
     * east-south, west-south, east-north, west-north, south-to-north, east-to-west.
     */
    @BindView(R.id.rbtn_east)
    RadioButton rbtnEast;                                    //朝向东
    @BindView(R.id.rbtn_west)
    RadioButton rbtnWest;                                   //朝向西
    @BindView(R.id.rbtn_south)
    RadioButton rbtnSouth;                                   //南
    @BindView(R.id.rbtn_north)
    RadioButton rbtnNorth;                               //北
    @BindView(R.id.rbtn_east_south)
    RadioButton rbtnEastSouth;                           //东南
    @BindView(R.id.rbtn_west_south)
    RadioButton rbtnWestSouth;                           //西南
    @BindView(R.id.rbtn_east_north)
    RadioButton rbtnEastNorth;                           //东北
    @BindView(R.id.rbtn_west_north)
    RadioButton rbtnWestNorth;                           //西北
    @BindView(R.id.rbtn_south_to_north)
    RadioButton rbtnSouthToNorth;                        //南北
    @BindView(R.id.rbtn_east_to_west)
    RadioButton rbtnEastToWest;                          //东西
    /**
     * Each feature checkbox owns one bit of source.feature: metro 1, degree 2, give 4, two years
     * 8, red book 16, garden 64, quietness 4096, not-loan 16384, the-only 32768, five years 65536.
     * At most maxFeatureCount of them may be ticked.
     */
    @BindView(R.id.chk_metro)
    CheckBox chkMetro;                                   //地铁
    @BindView(R.id.chk_degree)
    CheckBox chkDegree;                                 //学位
    @BindView(R.id.chk_give)
    CheckBox chkGive;                                   //送
    @BindView(R.id.chk_permit_for_2_years)
    CheckBox chkPermitFor2Years;                         //满2
    @BindView(R.id.chk_red_book_in_hand)
    CheckBox chkRedBookInHand;                           //红本
    @BindView(R.id.chk_garden)
    CheckBox chkGarden;                                 //花园
    @BindView(R.id.chk_permit_for_5_years)
    CheckBox chkPermitFor5Years;
    @BindView(R.id.chk_not_loan)
    CheckBox chkNotLoan;
    @BindView(R.id.chk_quietness)
    CheckBox chkQuietness;
    @BindView(R.id.chk_the_only)
    CheckBox chkTheOnly;
    /**
     * This button and rbtnIsTrue act as one pair; onCheckedChanged writes isTrue as 0 for this
     * button and 1 for the other, and fillForm checks one of the two from the loaded value.
     */
    @BindView(R.id.rbtn_is_reference)
    RadioButton rbtnIsReference;
    @BindView(R.id.tvUploadPicTxt)
    TextView tvUploadPicTxt;                            // 上传图片(提示语里)
    /**
     * Shows sourceImages through picAdapter; onItemClick in initView opens the image picker from
     * its last cell.
     */
    @BindView(R.id.gvHousePic)
    HeightBasedGridView gvHousePic;                     // 上传的图片
    @BindView(R.id.tvUploadPic)
    TextView tvUploadPic;
    @BindView(R.id.rbtn_is_true)
    RadioButton rbtnIsTrue;                             //原始真实房源
    @BindView(R.id.tvTitleHint)
    TextView tvTitleHint;                               // 标题提示
    @BindView(R.id.llyt_title)
    LinearLayout llytTitle;                             // 标题
    @BindView(R.id.edtTitle)
    EditText edtTitle;                                  // 标题
    @BindView(R.id.llytPicType)
    LinearLayout llytPicType;                           // 类型
    @BindView(R.id.llyt_room_num)
    LinearLayout llytRoomNum;                     // 室 明细
    @BindView(R.id.tv_buildingAreaHint)
    TextView tvBuildingAreaHint;                   // 建筑面积输入提示
    /**
     * On publish this must be nonzero and no greater than the total floor count; fillForm shows
     * any nonzero value here.
     */
    @BindView(R.id.edtFloor)
    EditText edtFloor;                              // 楼层
    @BindView(R.id.edtTotalFloor)
    EditText edtTotalFloor;                               // 层
    @BindView(R.id.edtRoomNum)
    EditText edtRoomNum;                                  // 0栋1单元1室
    @BindView(R.id.tvRoomNumHint)
    TextView tvRoomNumHint;                           // 户型输入提示
    @BindView(R.id.tvSourceBmHint)
    TextView tvSourceBmHint;                          // sourceBM输入提示
    @BindView(R.id.llyt_project_name)
    LinearLayout llytProjectName;
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;

    /**
     * Both dialogs are built again each time their show method runs; they are held in fields so
     * the dialog listeners can dismiss them.
     */
    private CommonDialog sureDialog, draftDialog;
    /**
     * Both come from intent extras. needModify without draftEdit hides the save-draft button, and
     * draftEdit is copied onto the loaded source in handleDetail.
     */
    private boolean draftEdit, needModify;

    public PublishSellSourceActivity() {
    }

    /**
     * The one entity that every handler and validator reads and writes. handleDetail replaces it
     * with server data in edit mode, and submitSource serializes it into the saved record.
     */
    private SourceDetailEntity source = new SourceDetailEntity();                           // 编辑中的房源

    /**
     * Filled by the adapter's onDelete. In edit mode, submitSource appends the entries that have a
     * thumbUrl to the upload list, so the upload carries the removed server images as well.
     */
    public List<SourceImageListEntity> deletedImages = new ArrayList<>();               // 已经删除的照片列表
    public SourceDetailEntity originalSource = new SourceDetailEntity();                    // 原始房源详情
    /**
     * handleImages adds the same entity objects to this list and to sourceImages. A field change
     * on one of those entities therefore shows in both lists, so the Gson comparison with
     * sourceImages reacts to images being added or removed.
     */
    public List<SourceImageListEntity> remoteImages = new ArrayList<>();                    // 原始房源照片列表
    /**
     * Holds source.toString() taken right after the detail loads. It stays empty for a new
     * listing, where handleBack and validateForm skip the comparison.
     */
    public String originalSourceJson = "";                                              // 原始房源序列化json
    /**
     * Limit checked by the feature click handlers and by both submit buttons.
     */
    private final int maxFeatureCount = 3;                                              // 选中特色个数最大数量
    /**
     * Rebuilt from scratch by submitSource on each submit and serialized into the record's image
     * list JSON.
     */
    private List<SourceImageListEntity> uploadImages = new ArrayList<>();                   // 要上传的图片列表
    /**
     * The array index is the id handed to selectItem: 0 camera, 1 album, 2 house-type library, 3
     * cancel. Cancel falls to the default case and only dismisses the dialog.
     */
    private String[] dialogItems = new String[]{"拍照", "手机相册", "户型库", "取消"};         // 拍照，手机相册，户型库，取消

    /**
     * Path of the most recent camera thumbnail, set in onActivityResult just before compression.
     */
    private String thumbPath;
    /**
     * Also copied into source.addType and picks the branch in validateForm, so it must be set
     * before submitSource runs.
     */
    private int submitType = 0;                                                         // 提交类型,为0时发布,为1时保存草稿
    /**
     * Set to true once a record is handed off. It goes back to false only when the posting service
     * was already running, and the screen finishes in both cases.
     */
    private boolean submitting = false;                                                 // 正在提交至后台。防止重复提交
    private SourceImageAdapter picAdapter;
    private SelectDialog picDialog;
    /**
     * A final field with a constant initializer is a constant variable, which lets
     * onActivityResult use it as a case label.
     */
    private final int pickRequestCode = 1;
    /**
     * Set by openCamera before the camera starts; onActivityResult reads it to find the captured
     * file.
     */
    private String photoPath;
    private boolean featureBusy = false;                                 // 防止快速点击，必须为false点击才有效
    /**
     * Stays 0 until the first SelectProjectEvent. onProjectIdChanged uses it to notice when the
     * user switches to another project.
     */
    private int lastProjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind must come before initView,
        // because initView works on the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_sell_source);
        // Sets the window background to the shared color_7 resource, so any area not covered by
        // the layout shows that color.
        int color = ContextCompat.getColor(this, com.dortavel.nimim.R.color.color_7);
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
        ButterKnife.bind(this);
        // Registering here lets selectProjectEvent receive project choices; onDestroy unregisters
        // to match.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters and cancels both API subscribers so that responses arriving after
        // destruction are not delivered to this screen; the handlers also check isActivityFinished
        // on their own.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        imageListCallback.cancel();
        detailCallback.cancel();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Binds sourceImages to the adapter again each time the screen comes back to the
        // foreground, so the grid shows any changes made to the list while another screen was
        // open.
        refreshImageGrid();
    }

    private void initView() {
        Intent intent = getIntent();
        // The SourceId extra goes into selectedImageIndex. Any positive value means edit mode in
        // this class; the default of 0 means a new listing.
        selectedImageIndex = intent.getIntExtra("SourceId", 0);
        draftEdit = intent.getBooleanExtra("isDraftEdit", false);
        needModify = intent.getBooleanExtra("isNeedModify", false);
        if (selectedImageIndex > 0) {
            // The detail and image requests run at the same time. Either success handler or either
            // error handler dismisses the loading dialog that loadSourceDetail opened.
            loadSourceDetail();
            loadSourceImages();
        }

        // The save-draft button is hidden only when the listing needs modifying and is not a draft
        // edit; every other combination shows it.
        if (needModify && !draftEdit) {
            tvSaveDraft.setVisibility(View.GONE);
        } else {
            tvSaveDraft.setVisibility(View.VISIBLE);
        }
        // Built once here and reused. Because it cannot be cancelled by touching outside, a choice
        // must be made to close it.
        picDialog = new SelectDialog(this, dialogItems, com.dortavel.common.R.style.notitle_dialog);
        picDialog.setCanceledOnTouchOutside(false);
        picDialog.setOnItemSelectListener(new SelectDialog.OnItemSelectListener() {
            @Override
            public void selectItem(int id) {
                switch (id) {
                    case 0:// 0 調用系統相機
                        requestCameraPermission();
                        break;
                    case 1:// 1 調用手機相册
                        ToastUtil.openAlbum(PublishSellSourceActivity.this, 3, 18, 0);
                        break;
                    case 2:// 2 户型库
                        // The house-type library needs a chosen project. The early return skips
                        // the dismiss below, so the dialog stays open and the user can pick
                        // another option after the toast.
                        if (source.getProjectId() > 0) {
                            ToastUtil.openHouseTypeLibrary(PublishSellSourceActivity.this, source.getProjectId());
                        } else {
                            ToastUtil.show(PublishSellSourceActivity.this, "请先选择楼盘");
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // Reached for camera, album and cancel; checking isShowing first avoids dismissing
                // a dialog that is already gone.
                if (picDialog.isShowing()) {
                    picDialog.dismiss();
                }

            }

        });
        // The adapter reads sourceImages; the 18 passed here matches the image cap used by
        // onItemClick, handleImages and onActivityResult.
        picAdapter = new SourceImageAdapter(PublishSellSourceActivity.this, sourceImages, 18, true);
        gvHousePic.setAdapter(picAdapter);
        picAdapter.setOnImageActionListener(new SourceImageAdapter.OnImageActionListener() {
            @Override
            public void onSetCover(int position) {
                for (int i = 0; i < sourceImages.size(); i++) {
                    sourceImages.get(i).setIsDefault(0);
                }
                if (sourceImages.get(position).getImageUrl().contains("http://")) {
                    source.setDefaultImageId(sourceImages.get(position).getId());
                    sourceImages.get(position).setIsDefault(1);
                } else {
                    sourceImages.get(position).setIsDefault(1);
                }

                refreshImageGrid();
            }

            @Override
            public void onDelete(SourceImageListEntity image) {
                // Records the removal for submitSource before taking the image out of the visible
                // list, then redraws the grid.
                deletedImages.add(image);
                sourceImages.remove(image);
                refreshImageGrid();
            }

            @Override
            public void onPreview(int position) {
                // Builds parallel thumbnail and full-size arrays in list order, so the tapped
                // position indexes the same image in the previewer.
                if (sourceImages == null || sourceImages.size() <= 0) {
                    return;
                }
                String imageThumbs[] = new String[sourceImages.size()];
                String imageBigs[] = new String[sourceImages.size()];
                for (int i = 0; i < sourceImages.size(); i++) {
                    if (sourceImages.get(i).getId() > 0) {
                        imageThumbs[i] = sourceImages.get(i).getImageThumbPath();
                        imageBigs[i] = sourceImages.get(i).getBigUrl();
                    } else {
                        imageThumbs[i] = "file://" + sourceImages.get(i).getImageThumbPath();
                        imageBigs[i] = "file://" + sourceImages.get(i).getImageUrl();
                    }
                }
                ToastUtil.previewImages(PublishSellSourceActivity.this, position, imageThumbs, imageBigs, 1);
            }
        });

        //处理点空白处，隐藏键盘事件
        svRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard when the scroll area is touched, and returns false so the
                // touch still scrolls.
                hideKeyboard();
                return false;
            }
        });

        gvHousePic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once 18 images are present, taps are ignored. Below that, only a tap on the last
                // grid cell opens the picker dialog, and the isShowing check prevents opening it
                // twice.
                if (picAdapter.getImageCount() < 18) {
                    if (position == picAdapter.getCount() - 1) {
                        if (picDialog != null && !picDialog.isShowing()) {
                            picDialog.show();
                        }
                    }
                }

            }
        });


        //处理价格输入事件，有输入字符时恢复背景
        edtPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restores the normal input background once the price field has text. validateForm
                // sets the red error background, and this watcher never sets it.
                if (s.length() > 0) {
                    edtPrice.setBackgroundResource(R.drawable.bg_input_add_house);
                }
            }
        });

        edtBuildingArea.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Restores the area background and hides the hint while there is text; clearing
                // the field shows the hint again.
                if (s.length() > 0) {
                    llytBuildingArea.setBackgroundResource(R.drawable.bg_input_add_house);
                    tvBuildingAreaHint.setVisibility(View.GONE);
                } else {
                    tvBuildingAreaHint.setVisibility(View.VISIBLE);
                }
            }
        });

        edtFloor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the red error state that validateForm may have set on the floor field as
                // soon as anything is typed.
                if (s.length() > 0) {
                    edtFloor.setBackgroundResource(R.drawable.bg_input_add_house);
                }
            }
        });

        edtTotalFloor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same reset for the total-floor field, which validateForm also marks red when it
                // is empty.
                if (s.length() > 0) {
                    edtTotalFloor.setBackgroundResource(R.drawable.bg_input_add_house);
                }
            }
        });

        edtSourceBM.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The source code hint disappears while the field has text and comes back when the
                // field is emptied.
                if (s.length() > 0) {
                    llytSourceBM.setBackgroundResource(R.drawable.bg_input_add_house);
                    tvSourceBmHint.setVisibility(View.GONE);
                } else {
                    tvSourceBmHint.setVisibility(View.VISIBLE);
                }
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
                // Resets the room-number row background and switches its hint off once text is
                // present.
                if (s.length() > 0) {
                    llytRoomNum.setBackgroundResource(R.drawable.bg_input_add_house);
                    tvRoomNumHint.setVisibility(View.GONE);
                } else {
                    tvRoomNumHint.setVisibility(View.VISIBLE);
                }

            }
        });

        edtTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirrors the other watchers for the title row: normal background and hidden hint
                // while text exists, hint visible again when the field is emptied.
                if (s.length() > 0) {
                    llytTitle.setBackgroundResource(R.drawable.bg_input_add_house);
                    tvTitleHint.setVisibility(View.GONE);
                } else {
                    tvTitleHint.setVisibility(View.VISIBLE);
                }
            }
        });

        //处理描述输入事件，有输入字符时恢复背景
        edtDescription.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The box collapses back to the hint layer only when the trimmed text is empty and
                // the view is not focusable; otherwise the box stays visible and the hint is
                // hidden.
                if (edtDescription.getText().toString().trim().length() == 0 && !edtDescription.isFocusable()) {
                    edtDescription.setVisibility(View.GONE);
                    llytHint.setVisibility(View.VISIBLE);
                } else {
                    edtDescription.setVisibility(View.VISIBLE);
                    llytHint.setVisibility(View.GONE);
                }
                // Resets both the box and the hint layer, because validateForm turns both red when
                // the description is missing.
                if (s.length() > 0) {
                    edtDescription.setBackgroundResource(R.drawable.bg_input_add_house);
                    llytHint.setBackgroundResource(R.drawable.bg_input_add_house);
                }
            }
        });

        //焦点改变时，如果没有输入描述，则将输入框隐藏，显示提示层
        edtDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves and only whitespace was typed, the hint layer replaces the
                // text box; if real text exists, the box stays visible.
                if (!hasFocus) {
                    if (edtDescription.getText().toString().trim().length() == 0) {
                        edtDescription.setVisibility(View.GONE);
                        llytHint.setVisibility(View.VISIBLE);
                    } else {
                        edtDescription.setVisibility(View.VISIBLE);
                        llytHint.setVisibility(View.GONE);
                    }
                }

            }
        });

        //解决描述输入框和SV 滚动冲突问题
        edtDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent ScrollView from taking over drags that start in the description
                // box, so the box can scroll its own text. Returning false lets the EditText
                // handle the touch as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


    }


    private void loadSourceDetail() {
        // The loading dialog opened here is closed by either callback's success or error path.
        createLoadingDialog(this, "加载中…");
        HashMap<String, Object> mapObject = new HashMap<String, Object>();
        // The API is keyed by "SourceId" and receives the id read from the intent.
        mapObject.put("SourceId", selectedImageIndex);
        SourceApi.getSourceDetail(mapObject, detailCallback);
    }


    /**
     * Created as a field initializer, so it exists before initView can start a request with it.
     */
    private ApiSubscriber detailCallback = new ApiSubscriber() {
        @Override
        public void onNext(String response) {
            handleDetail((String) response);
        }

        @Override
        public void onError(Throwable e) {
            // When the screen is still alive, shows the error message and closes the loading
            // dialog.
            if (!NetworkUtils.isActivityFinished(PublishSellSourceActivity.this)) {
                ToastUtil.show(PublishSellSourceActivity.this, e.getMessage());
                cancleLoadingDialog();
            }
        }

        public void handleDetail(String response) {
            // Returns early when the activity has already finished, so no dialog or view is
            // touched afterwards.
            if (NetworkUtils.isActivityFinished(PublishSellSourceActivity.this)) {
                return;
            }
            Logger.log("dongdong", response);
            // A TypeToken is needed because the generic response type cannot be passed to Gson as
            // a plain class.
            JsonResponse<SourceDetailEntity, String> json = new Gson().fromJson(response, new TypeToken<JsonResponse<SourceDetailEntity, String>>() {
            }.getType());
            cancleLoadingDialog();
            // Only status 200 replaces the form data; any other status just shows the server
            // message.
            if (json.StatsCode == 200) {
                source = json.Data;
                // draftEdit and the source id are copied onto the loaded entity before the
                // snapshot, so the snapshot and later comparisons include them. fillForm runs
                // after the snapshot, and its setChecked calls write back the same codes it reads.
                source.setDraftEdit(draftEdit);
                source.setSourceId(selectedImageIndex);
                originalSourceJson = source.toString();
                fillForm();
            } else {
                ToastUtil.show(PublishSellSourceActivity.this, json.Message);
            }
        }
    };


    /**
     * 加载表单
     */
    private void fillForm() {
        // Nothing is filled when source is null; otherwise each control is set only for values
        // that are present or in range.
        if (source == null) {
            return;
        }
        // While editing, the project row stops responding to taps, so the project loaded from the
        // server stays fixed.
        llytProjectName.setClickable(false);


        if (!source.getProjectName().equals("")) {
            tvProjectName.setText(source.getAreaName() + " " + source.getPqName() + " " + source.getProjectName());
        }

        // Whole values drop the decimal part. For example, 120.0 is shown as "120" through the
        // long cast, while 98.5 stays "98.5". A negative price leaves the field empty.
        if (source.getPrice() >= 0) {
            if (source.getPrice() % 1 == 0) {
                edtPrice.setText(String.valueOf((long) source.getPrice()));
            } else {
                edtPrice.setText(String.valueOf(source.getPrice()));
            }
        }

        // Uses the same whole-number formatting as price, so an area of 89.0 appears as "89".
        if (source.getBuildingArea() >= 0) {
            if (source.getBuildingArea() % 1 == 0) {
                edtBuildingArea.setText(String.valueOf((long) source.getBuildingArea()));
            } else {
                edtBuildingArea.setText(String.valueOf(source.getBuildingArea()));
            }
        }

        // Codes outside 1 to 4 leave every room button unchecked. Each setChecked(true) fires
        // onCheckedChanged, which clears the sibling buttons and writes the same code back into
        // source.
        if (source.getUnitType() == 1) {   // 1室
            rbtnOne.setChecked(true);
        } else if (source.getUnitType() == 2) {  // 2室
            rbtnTwo.setChecked(true);
        } else if (source.getUnitType() == 3) {  // 3室
            rbtnThree.setChecked(true);
        } else if (source.getUnitType() == 4) {  // 4室
            rbtnFour.setChecked(true);
        }

        if (source.getHouseType() == 1) {    //多层
            rbtnMoreFloor.setChecked(true);
        } else if (source.getHouseType() == 2) { //高层
            rbtnHighFloor.setChecked(true);
        } else if (source.getHouseType() == 3) { //别墅
            rbtnVilla.setChecked(true);
        }

        // Any nonzero floor number, negative ones included, is shown; the total floor count
        // appears only when it is positive.
        if (source.getFloorNum() != 0) {
            edtFloor.setText(String.valueOf(source.getFloorNum()));
        }

        if (source.getTotalFloor() > 0) {
            edtTotalFloor.setText(String.valueOf(source.getTotalFloor()));
        }

        if (!StringUtils.isEmpty(source.getRoomNum())) {
            edtRoomNum.setText(source.getRoomNum());
        }

        if (source.getDecoration() == 1) {    // 普通
            rbtnOrdinary.setChecked(true);
        } else if (source.getDecoration() == 4) { // 毛坯
            rbtnNotFitment.setChecked(true);
        } else if (source.getDecoration() == 5) { // 精装
            rbtnDelicacy.setChecked(true);
        }


        if (source.getDirect() == 1) {    // 东
            rbtnEast.setChecked(true);
        } else if (source.getDirect() == 2) { // 西
            rbtnWest.setChecked(true);
        } else if (source.getDirect() == 3) { // 南
            rbtnSouth.setChecked(true);
        } else if (source.getDirect() == 4) { // 北
            rbtnNorth.setChecked(true);
        } else if (source.getDirect() == 5) {   // 东南
            rbtnEastSouth.setChecked(true);
        } else if (source.getDirect() == 6) { // 西南
            rbtnWestSouth.setChecked(true);
        } else if (source.getDirect() == 7) { // 东北
            rbtnEastNorth.setChecked(true);
        } else if (source.getDirect() == 8) { // 西北
            rbtnWestNorth.setChecked(true);
        } else if (source.getDirect() == 9) { // 南北
            rbtnSouthToNorth.setChecked(true);
        } else if (source.getDirect() == 10) { // 东西
            rbtnEastToWest.setChecked(true);
        }

        // Each set bit ticks its checkbox. For example, feature 65 is 1 plus 64, which ticks metro
        // and garden. setChecked does not fire the onclick handler, so loaded bits are not added
        // to the value a second time.
        int feature = source.getFeature();      // 按位存储的房源特色
        if ((feature & 1) == 1) {  // 地铁
            chkMetro.setChecked(true);
        }

        if ((feature & 2) == 2) {  //学位
            chkDegree.setChecked(true);
        }

        if ((feature & 4) == 4) {  // 赠送
            chkGive.setChecked(true);
        }

        if ((feature & 8) == 8) {    // 满2
            chkPermitFor2Years.setChecked(true);
        }

        if ((feature & 16) == 16) {    // 拿本
            chkRedBookInHand.setChecked(true);
        }

        if ((feature & 64) == 64) {   // 花园
            chkGarden.setChecked(true);
        }

        if ((feature & 4096) == 4096) {   //quiet
            chkQuietness.setChecked(true);
        }
        if ((feature & 16384) == 16384) {
            chkNotLoan.setChecked(true);
        }

        if ((feature & 32768) == 32768) {   //OnlyHouse2
            chkTheOnly.setChecked(true);
        }

        if ((feature & 65536) == 65536) {    // FullYear
            chkPermitFor5Years.setChecked(true);
        }

        if (!StringUtils.isEmpty(source.getTitle())) {
            edtTitle.setText(source.getTitle());
        }
        if (!StringUtils.isEmpty(source.getDesc())) {
            edtDescription.setText(source.getDesc());
        }
        if (!StringUtils.isEmpty(source.getSourceBM())) {
            edtSourceBM.setText(source.getSourceBM());
        }
        // Exactly one of the two buttons ends up checked: isTrue 1 selects the true-source button,
        // and any other value selects the reference button.
        if (source.getIsTrue() == 1) {
            rbtnIsReference.setChecked(false);
            rbtnIsTrue.setChecked(true);
        } else {
            rbtnIsReference.setChecked(true);
            rbtnIsTrue.setChecked(false);
        }

    }

    @OnClick({R.id.imgbtn_back, R.id.llyt_submitSource, R.id.chk_metro, R.id.chk_degree, R.id.chk_give, R.id.chk_permit_for_2_years,
            R.id.chk_red_book_in_hand, R.id.chk_garden, R.id.llyt_hint, R.id.tv_cancelPost, R.id.tv_saveDraft, R.id.llyt_title, R.id.llyt_buildingArea,
            R.id.chk_permit_for_5_years, R.id.llyt_SourceBM, R.id.llyt_room_num, R.id.llyt_project_name, R.id.chk_not_loan, R.id.chk_quietness, R.id.chk_the_only
    })
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_back:   // 返回
                handleBack();
                break;
            case R.id.tv_cancelPost:
                handleBack();
                break;
            case R.id.llyt_submitSource:              // 发表
                // Blocks a second submit while a record is being handed off. Features are counted
                // again so that a form loaded with more than three ticked cannot be sent.
                if (submitting) {
                    return;
                }
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "房源描述最多选择3个");
                    return;
                }
                // Publish mode; submitSource reads this value for the validation branch, the
                // record's edit type and source.addType.
                submitType = 0;
                submitSource();
                break;
            case R.id.tv_saveDraft:
                if (submitting) {
                    return;
                }
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "房源描述最多选择3个");
                    return;
                }
                // Draft mode: validateForm applies only the shorter minimum checks, and the record
                // is saved with edit type 3.
                submitType = 1;
                submitSource();
                break;
            case R.id.llyt_title:    // 标题获取焦点
                // Focuses the title, puts the cursor after the trimmed text and toggles the soft
                // keyboard, so tapping anywhere on the row acts like tapping the field.
                edtTitle.requestFocus();
                edtTitle.setSelection(edtTitle.getText().toString().trim().length());
                toggleKeyboard();
                break;
            case R.id.llyt_project_name:
                // Opens the project picker; the chosen project comes back through EventBus into
                // selectProjectEvent.
                ToastUtil.selectProject(this, 4, getString(R.string.select_house_name));
                break;
            case R.id.llyt_buildingArea:
                edtBuildingArea.requestFocus();
                edtBuildingArea.setSelection(edtBuildingArea.getText().toString().trim().length());
                toggleKeyboard();
                break;
            case R.id.llyt_SourceBM:
                edtSourceBM.requestFocus();
                edtSourceBM.setSelection(edtSourceBM.getText().toString().trim().length());
                toggleKeyboard();
                break;
            case R.id.llyt_room_num:
                edtRoomNum.requestFocus();
                edtRoomNum.setSelection(edtRoomNum.getText().toString().trim().length());
                toggleKeyboard();
                break;
            case R.id.chk_metro:
                /**
                 * 1、先判断featureBusy是否为true，如果是就return掉,反则设置为true
                 * 2、判断是否超过最大特色数，
                 * 2.1 如果超过 不勾选，设置为false(退出)
                 * 2.2 没超过则更新特色值，最后都要把featureBusy = false
                 */
                if (featureBusy) {
                    chkMetro.setChecked(false);
                    return;
                }
                // The click arrives after the checkbox has already toggled, so isChecked is the
                // new state and countSelectedFeatures includes it.
                featureBusy = true;

                // With three boxes already ticked, a tap on a fourth makes the count 4, which is
                // over the limit of 3, so the box is unticked again and its bit is never added.
                // Unticking always passes, because the count then drops.
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkMetro.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkMetro.isChecked()) {
                    chkMetro.setChecked(true);
                    // Adding or removing the bit value keeps feature a valid bitmask as long as
                    // the box state and the bit agree. For example, feature 64 becomes 65 when
                    // metro is ticked and 64 again when it is unticked.
                    source.setFeature(source.getFeature() + 1);
                } else {
                    chkMetro.setChecked(false);
                    source.setFeature(source.getFeature() - 1);
                }
                featureBusy = false;
                break;
            // Follows the same busy, limit and bit pattern as metro, using bit 2.
            case R.id.chk_degree:
                if (featureBusy) {
                    chkDegree.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkDegree.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkDegree.isChecked()) {
                    chkDegree.setChecked(true);
                    source.setFeature(source.getFeature() + 2);
                } else {
                    chkDegree.setChecked(false);
                    source.setFeature(source.getFeature() - 2);
                }
                featureBusy = false;
                break;
            // Same pattern with bit 4 for the give box.
            case R.id.chk_give:
                if (featureBusy) {
                    chkGive.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkGive.setChecked(false);
                    featureBusy = false;
                    return;
                }

                if (chkGive.isChecked()) {
                    chkGive.setChecked(true);
                    source.setFeature(source.getFeature() + 4);
                } else {
                    chkGive.setChecked(false);
                    source.setFeature(source.getFeature() - 4);
                }
                featureBusy = false;
                break;
            // Garden uses bit 64; bit 32 is not used by any box in this form.
            case R.id.chk_garden:
                if (featureBusy) {
                    chkGarden.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkGarden.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkGarden.isChecked()) {
                    chkGarden.setChecked(true);
                    source.setFeature(source.getFeature() + 64);
                } else {
                    chkGarden.setChecked(false);
                    source.setFeature(source.getFeature() - 64);
                }
                featureBusy = false;
                break;
            // Five years is the highest bit here, 65536, so with all ten boxes ticked feature
            // would be 122975, well within int range.
            case R.id.chk_permit_for_5_years:
                if (featureBusy) {
                    chkPermitFor5Years.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkPermitFor5Years.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkPermitFor5Years.isChecked()) {
                    chkPermitFor5Years.setChecked(true);
                    source.setFeature(source.getFeature() + 65536);
                } else {
                    chkPermitFor5Years.setChecked(false);
                    source.setFeature(source.getFeature() - 65536);
                }

                featureBusy = false;
                break;
            // Bit 8 for the two-year permit, the same value fillForm tests for chkPermitFor2Years.
            case R.id.chk_permit_for_2_years:
                if (featureBusy) {
                    chkPermitFor2Years.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkPermitFor2Years.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkPermitFor2Years.isChecked()) {
                    chkPermitFor2Years.setChecked(true);
                    source.setFeature(source.getFeature() + 8);
                } else {
                    chkPermitFor2Years.setChecked(false);
                    source.setFeature(source.getFeature() - 8);
                }
                featureBusy = false;
                break;
            // Bit 16 for the red-book box, matching the mask fillForm uses.
            case R.id.chk_red_book_in_hand:
                if (featureBusy) {
                    chkRedBookInHand.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkRedBookInHand.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkRedBookInHand.isChecked()) {
                    chkRedBookInHand.setChecked(true);
                    source.setFeature(source.getFeature() + 16);
                } else {
                    chkRedBookInHand.setChecked(false);
                    source.setFeature(source.getFeature() - 16);
                }
                featureBusy = false;
                break;
            // Bit 32768 for the the-only box.
            case R.id.chk_the_only:
                if (featureBusy) {
                    chkTheOnly.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkTheOnly.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkTheOnly.isChecked()) {
                    chkTheOnly.setChecked(true);
                    source.setFeature(source.getFeature() + 32768);
                } else {
                    chkTheOnly.setChecked(false);
                    source.setFeature(source.getFeature() - 32768);
                }
                featureBusy = false;
                break;
            // Bit 4096 for quietness.
            case R.id.chk_quietness:
                if (featureBusy) {
                    chkQuietness.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkQuietness.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkQuietness.isChecked()) {
                    chkQuietness.setChecked(true);
                    source.setFeature(source.getFeature() + 4096);
                } else {
                    chkQuietness.setChecked(false);
                    source.setFeature(source.getFeature() - 4096);
                }
                featureBusy = false;
                break;
            // Bit 16384 for not-loan, the last of the ten feature cases; validateForm rejects a
            // publish while the total is still 0.
            case R.id.chk_not_loan:
                if (featureBusy) {
                    chkNotLoan.setChecked(false);
                    return;
                }
                featureBusy = true;
                if (countSelectedFeatures() > maxFeatureCount) {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多选择" + maxFeatureCount + "个");
                    chkNotLoan.setChecked(false);
                    featureBusy = false;
                    return;
                }
                if (chkNotLoan.isChecked()) {
                    chkNotLoan.setChecked(true);
                    source.setFeature(source.getFeature() + 16384);
                } else {
                    chkNotLoan.setChecked(false);
                    source.setFeature(source.getFeature() - 16384);
                }
                featureBusy = false;
                break;
            case R.id.llyt_hint: // 将描述输入框显示，提示层-隐藏
                edtDescription.setVisibility(View.VISIBLE);
                llytHint.setVisibility(View.GONE);
                edtDescription.requestFocus();
                // Shows the text box in place of the hint layer, gives it focus and brings up the
                // keyboard.
                toggleKeyboard();
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged({R.id.rbtn_one, R.id.rbtn_two, R.id.rbtn_three, R.id.rbtn_four, R.id.rbtn_more_floor, R.id.rbtn_high_floor,
            R.id.rbtn_villa, R.id.rbtn_ordinary, R.id.rbtn_delicacy, R.id.rbtn_not_fitment, R.id.rbtn_east, R.id.rbtn_south,
            R.id.rbtn_west, R.id.rbtn_north, R.id.rbtn_east_south, R.id.rbtn_west_south, R.id.rbtn_east_north, R.id.rbtn_west_north,
            R.id.rbtn_south_to_north, R.id.rbtn_east_to_west, R.id.rbtn_is_reference, R.id.rbtn_is_true})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        hideKeyboard();
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rbtn_one:
                    rbtnTwo.setChecked(false);
                    rbtnThree.setChecked(false);
                    rbtnFour.setChecked(false);
                    source.setUnitType(1);
                    break;

                case R.id.rbtn_two:
                    rbtnOne.setChecked(false);
                    rbtnThree.setChecked(false);
                    rbtnFour.setChecked(false);
                    source.setUnitType(2);
                    break;

                case R.id.rbtn_three:
                    rbtnTwo.setChecked(false);
                    rbtnOne.setChecked(false);
                    rbtnFour.setChecked(false);
                    source.setUnitType(3);
                    break;

                case R.id.rbtn_four:
                    rbtnOne.setChecked(false);
                    rbtnTwo.setChecked(false);
                    rbtnThree.setChecked(false);
                    source.setUnitType(4);
                    break;

                case R.id.rbtn_more_floor:
                    rbtnHighFloor.setChecked(false);
                    rbtnVilla.setChecked(false);
                    source.setHouseType(1);
                    break;

                case R.id.rbtn_high_floor:
                    rbtnMoreFloor.setChecked(false);
                    rbtnVilla.setChecked(false);
                    source.setHouseType(2);
                    break;

                case R.id.rbtn_villa:
                    rbtnMoreFloor.setChecked(false);
                    rbtnHighFloor.setChecked(false);
                    source.setHouseType(3);
                    break;

                case R.id.rbtn_ordinary:
                    // clearDecorationChecks also unchecks the button that was just tapped, so it
                    // is checked again here. CompoundButton does not send a second notice for a
                    // state change made on itself while its own listener is running, so this does
                    // not recurse.
                    clearDecorationChecks();
                    rbtnOrdinary.setChecked(true);
                    source.setDecoration(1);
                    break;

                case R.id.rbtn_delicacy:
                    clearDecorationChecks();
                    rbtnDelicacy.setChecked(true);
                    source.setDecoration(5);
                    break;

                case R.id.rbtn_not_fitment:
                    clearDecorationChecks();
                    rbtnNotFitment.setChecked(true);
                    source.setDecoration(4);
                    break;

                // Direction codes do not follow the order of the cases below: west is 2 and south
                // is 3, matching the mapping in fillForm.
                case R.id.rbtn_east:
                    clearDirectionChecks();
                    rbtnEast.setChecked(true);
                    source.setDirect(1);
                    break;

                case R.id.rbtn_south:
                    clearDirectionChecks();
                    rbtnSouth.setChecked(true);
                    source.setDirect(3);
                    break;

                case R.id.rbtn_west:
                    clearDirectionChecks();
                    rbtnWest.setChecked(true);
                    source.setDirect(2);
                    break;
                case R.id.rbtn_north:
                    clearDirectionChecks();
                    rbtnNorth.setChecked(true);
                    source.setDirect(4);
                    break;

                case R.id.rbtn_east_south:
                    clearDirectionChecks();
                    rbtnEastSouth.setChecked(true);
                    source.setDirect(5);
                    break;

                case R.id.rbtn_west_south:
                    clearDirectionChecks();
                    rbtnWestSouth.setChecked(true);
                    source.setDirect(6);
                    break;

                case R.id.rbtn_west_north:
                    clearDirectionChecks();
                    rbtnWestNorth.setChecked(true);
                    source.setDirect(8);
                    break;

                case R.id.rbtn_east_north:
                    clearDirectionChecks();
                    rbtnEastNorth.setChecked(true);
                    source.setDirect(7);
                    break;

                case R.id.rbtn_south_to_north:
                    clearDirectionChecks();
                    rbtnSouthToNorth.setChecked(true);
                    source.setDirect(9);
                    break;

                case R.id.rbtn_east_to_west:
                    clearDirectionChecks();
                    rbtnEastToWest.setChecked(true);
                    source.setDirect(10);
                    break;

                // The two buttons are kept opposite each other by hand, and isTrue follows
                // whichever one was checked.
                case R.id.rbtn_is_reference:
                    rbtnIsReference.setChecked(true);
                    rbtnIsTrue.setChecked(false);
                    source.setIsTrue(0); //是否原始真实房源，1为是，0为否
                    break;

                case R.id.rbtn_is_true:
                    rbtnIsReference.setChecked(false);
                    rbtnIsTrue.setChecked(true);
                    source.setIsTrue(1);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Unchecks all three decoration buttons; each caller then checks the one it wants.
     */
    private void clearDecorationChecks() {
        rbtnOrdinary.setChecked(false);
        rbtnNotFitment.setChecked(false);
        rbtnDelicacy.setChecked(false);
    }

    /**
     * Clears all ten direction buttons before one is checked again.
     */
    private void clearDirectionChecks() {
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
     * 计算选择了几个房源特色
     */
    private int countSelectedFeatures() {
        // Counts from the checkbox states rather than from the feature bits, so it reflects a tap
        // that has just been made.
        int ret = 0;
        if (chkMetro.isChecked()) {
            ret++;
        }
        if (chkDegree.isChecked()) {
            ret++;
        }
        if (chkGive.isChecked()) {
            ret++;
        }
        if (chkGarden.isChecked()) {
            ret++;
        }
        if (chkQuietness.isChecked()) {
            ret++;
        }
        if (chkNotLoan.isChecked()) {
            ret++;
        }
        if (chkPermitFor2Years.isChecked()) {
            ret++;
        }
        if (chkPermitFor5Years.isChecked()) {
            ret++;
        }
        if (chkRedBookInHand.isChecked()) {
            ret++;
        }
        if (chkTheOnly.isChecked()) {
            ret++;
        }

        return ret;
    }

    /**
     * 判断是否可以保存草稿
     */
    private boolean canSaveDraft() {
        // An empty field or a lone "." counts as 0, and any other text is parsed as a double and
        // stored in source. For example, "85" gives 85.0 and "." gives 0.
        double price = StringUtils.isEmpty(edtPrice.getText().toString().trim()) ? 0 : edtPrice.getText().toString().trim().equals(
                ".") ? 0 : Double.parseDouble(edtPrice.getText().toString().trim());
        source.setPrice(price);

        double buildingArea = StringUtils.isEmpty(edtBuildingArea.getText().toString().trim()) ? 0 : edtBuildingArea.getText()
                .toString().trim().equals(".") ? 0 : Double.parseDouble(edtBuildingArea.getText().toString().trim());
        source.setBuildingArea(buildingArea);

        // Returns true only when project, price of at least 10, nonzero area and room count are
        // all present, the same minimum as the draft rules in validateForm but with no toast.
        // handleBack uses it to decide whether to offer a draft.
        if (source.getProjectId() == 0) {
            return false;
        } else if (source.getPrice() <= 0) {
            return false;
        } else if (source.getPrice() < 10) {
            return false;
        } else if (source.getBuildingArea() == 0) {
            return false;
        } else if (source.getUnitType() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 验证房源信息
     */
    private boolean validateForm() {
        // Copies every text field into source before checking anything, so source holds the typed
        // values whichever branch runs and whether validation passes or not.
        int floorNum, totalFloorNum;
        double price, buildingArea;
        int[] location;
        price = StringUtils.isEmpty(edtPrice.getText().toString().trim()) ? 0 : edtPrice.getText().toString().trim().equals(
                ".") ? 0 : Double.parseDouble(edtPrice.getText().toString().trim());
        source.setPrice(price);

        buildingArea = StringUtils.isEmpty(edtBuildingArea.getText().toString().trim()) ? 0 : edtBuildingArea.getText()
                .toString().trim().equals(".") ? 0 : Double.parseDouble(edtBuildingArea.getText().toString().trim());
        source.setBuildingArea(buildingArea);

        floorNum = StringUtils.isEmpty(edtFloor.getText().toString().trim()) ? 0 : Integer.parseInt(edtFloor.getText().toString().trim());
        source.setFloorNum(floorNum);

        totalFloorNum = StringUtils.isEmpty(edtTotalFloor.getText().toString().trim()) ? 0 : Integer.parseInt(edtTotalFloor.getText()
                .toString().trim());
        source.setTotalFloor(totalFloorNum);

        source.setRoomNum(edtRoomNum.getText().toString().trim());
        source.setTitle(edtTitle.getText().toString().trim());
        source.setDesc(edtDescription.getText().toString().trim());
        source.setSourceBM(edtSourceBM.getText().toString().trim());

        // Draft rules check only project, price, area and room count; the first failure shows a
        // toast and returns false.
        if (submitType == 1) {
            if (source.getProjectId() == 0) {
                ToastUtil.show(this, "请填写完房源基本条件再进行保存");
                return false;
            }
            if (source.getPrice() <= 0) {
                ToastUtil.show(this, "请填写完房源基本条件再进行保存");
                // Scrolls the price field into view, focuses it and marks it red. Padding is set
                // again because changing the background resource can replace the padding.
                location = new int[2];
                edtPrice.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtPrice.requestFocus();
                edtPrice.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtPrice.setPadding(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7),
                        DensityUtils.dip2px(this, 7));
                return false;
            }
            // Any price between 0 and 10 is rejected with its own message, for example 8.5.
            if (source.getPrice() < 10) {
                ToastUtil.show(this, "价格不能小于10万");
                return false;
            }
            if (source.getBuildingArea() == 0) {
                ToastUtil.show(this, "请填写完房源基本条件再进行保存");

                location = new int[2];
                edtBuildingArea.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtBuildingArea.requestFocus();
                llytBuildingArea.setBackgroundResource(R.drawable.bg_input_add_house_red);

                return false;
            }
            if (source.getUnitType() == 0) {
                ToastUtil.show(this, "请填写完房源基本条件再进行保存");
                return false;
            }
        } else {
            // Publish rules run in a fixed order and stop at the first failure, so the user fixes
            // one field at a time from the top of the form.
            if (source.getProjectId() == 0) {
                ToastUtil.show(this, "请选择楼盘");
                return false;
            }

            if (source.getPrice() <= 0) {
                ToastUtil.show(this, "请输入价格");

                location = new int[2];
                edtPrice.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtPrice.requestFocus();
                edtPrice.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtPrice.setPadding(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7),
                        DensityUtils.dip2px(this, 7));
                return false;
            }
            if (source.getPrice() < 10) {
                ToastUtil.show(this, "价格不能小于10万");
                return false;
            }
            if (source.getBuildingArea() == 0) {
                ToastUtil.show(this, "请输入面积");

                location = new int[2];
                edtBuildingArea.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtBuildingArea.requestFocus();
                llytBuildingArea.setBackgroundResource(R.drawable.bg_input_add_house_red);

                return false;
            }
            if (source.getUnitType() == 0) {
                ToastUtil.show(this, "请选择户型");
                return false;
            }
            // A floor of 0 counts as missing; the field is scrolled into view, focused and marked
            // red.
            if (source.getFloorNum() == 0) {
                ToastUtil.show(this, "请输入楼层");
                location = new int[2];
                edtFloor.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtFloor.requestFocus();
                edtFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtFloor.setPadding(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7),
                        DensityUtils.dip2px(this, 7));
                return false;
            }
            // A total floor count of 0 counts as missing in the same way.
            if (source.getTotalFloor() == 0) {
                ToastUtil.show(this, "请输入总楼层");

                location = new int[2];
                edtTotalFloor.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtTotalFloor.requestFocus();
                edtTotalFloor.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtTotalFloor.setPadding(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7),
                        DensityUtils.dip2px(this, 7));

                return false;
            }
            // Floor 12 with a total of 10 is rejected; equal values such as 10 of 10 pass.
            if (source.getFloorNum() > source.getTotalFloor()) {
                ToastUtil.show(this, "楼层数不能大于总楼层数");
                return false;
            }
            // An empty source code passes. A code of 1 to 11 characters is rejected, and lengths
            // of 12 or more are accepted here.
            if (source.getSourceBM().length() > 0 && source.getSourceBM().length() < 12) {
                ToastUtil.show(this, "房源编码为12/13个英文数字字符");
                location = new int[2];
                edtSourceBM.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtSourceBM.requestFocus();
                llytSourceBM.setBackgroundResource(R.drawable.bg_input_add_house_red);
                return false;
            }
            // The room number is required for publishing but not for drafts.
            if (StringUtils.isEmpty(source.getRoomNum())) {
                ToastUtil.show(this, "请输入房号");
                location = new int[2];
                edtRoomNum.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtRoomNum.requestFocus();
                llytRoomNum.setBackgroundResource(R.drawable.bg_input_add_house_red);
                return false;
            }
            // Each of the three radio groups must have a nonzero code before publishing.
            if (source.getHouseType() == 0) {
                ToastUtil.show(this, "请选择房型");
                return false;
            }
            if (source.getDecoration() == 0) {
                ToastUtil.show(this, "请选择装修情况");
                return false;
            }
            if (source.getDirect() == 0) {
                ToastUtil.show(this, "请选择朝向");
                return false;
            }
            // At least one feature bit must be set; the click handlers limit the count to three.
            if (source.getFeature() == 0) {
                ToastUtil.show(this, "请选择房源特色");
                return false;
            }
            if (StringUtils.isEmpty(source.getTitle())) {
                ToastUtil.show(this, "请输入标题");
                location = new int[2];
                edtTitle.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtTitle.requestFocus();
                llytTitle.setBackgroundResource(R.drawable.bg_input_add_house_red);
                return false;
            } else {
                // Title length is counted in Java chars on the trimmed text and must be between 2
                // and 30.
                if (source.getTitle().length() < 2 || source.getTitle().length() > 30) {
                    ToastUtil.show(this, "标题字数为2-30个");
                    return false;
                }
            }
            if (StringUtils.isEmpty(source.getDesc())) {
                ToastUtil.show(this, "请输入房源描述");
                location = new int[2];
                edtDescription.getLocationOnScreen(location);
                scrollToScreenY(location[1]);
                edtDescription.requestFocus();
                edtDescription.setBackgroundResource(R.drawable.bg_input_add_house_red);
                llytHint.setBackgroundResource(R.drawable.bg_input_add_house_red);
                edtDescription.setPadding(DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7), DensityUtils.dip2px(this, 7),
                        DensityUtils.dip2px(this, 7));
                return false;
            } else {
                // The description must be 20 to 1000 chars after trimming; an empty one is handled
                // in the branch above, which marks it red.
                if (source.getDesc().length() < 20 || source.getDesc().length() > 1000) {
                    ToastUtil.show(this, "房源描述字数为20-1000个");
                    return false;
                }
            }

            // The text is lower-cased before the checks, so any mix of upper and lower case is matched.
            String lowerDesc = source.getDesc().toLowerCase(Locale.ROOT);
            if (lowerDesc.contains("http:") || lowerDesc.contains("https:") || lowerDesc.contains("www.") ||
                    lowerDesc.contains(".com")) {
                ToastUtil.show(this, "房源描述不能包含网址!");
                return false;
            }
            // Publishing needs at least one image, and one of them must count as the cover
            // according to hasCoverImage.
            if (sourceImages.size() < 1) {
                ToastUtil.show(this, "请选择图片");
                return false;
            }
            if (!hasCoverImage()) {
                ToastUtil.show(this, "请设置封面图片");
                return false;
            }
            // In edit mode, a publish with the same source text and the same serialized image list
            // as when the listing was loaded is refused.
            if (selectedImageIndex > 0) {
                Gson gson = new Gson();
                if (originalSourceJson.equals(source.toString()) && gson.toJson(remoteImages).equals(gson.toJson(
                        sourceImages))) {
                    ToastUtil.show(this, "没有任何修改");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Scrolls by the gap between the view and the scroll view's top edge. For example, with
     * scrollY 300, the field at screen Y 900 and the scroll view at screen Y 100, it scrolls to
     * 1100, which brings the field to the top.
     */
    private void scrollToScreenY(int screenY) {
        int[] rootLocation = new int[2];
        svRootView.getLocationOnScreen(rootLocation);
        svRootView.scrollTo(0, svRootView.getScrollY() + screenY - rootLocation[1]);
    }

    /**
     * A cover exists when any image in the list is flagged default, or when an image in the list
     * carries the source's default image id.
     */
    public boolean hasCoverImage() {
        boolean ret = false;
        for (int i = 0; i < sourceImages.size(); i++) {
            // The defaultImageId > 0 guard stops an unset default id of 0 from matching images
            // whose id is also 0.
            if (sourceImages.get(i).getIsDefault() == 1 || (source.getDefaultImageId() > 0
                    && sourceImages.get(i).getId() == source.getDefaultImageId())) {
                ret = true;
                return ret;
            }
        }

        return ret;
    }


    /**
     * 发布
     */
    private void submitSource() {
        // Nothing is saved unless validation passes for the current submitType.
        if (!validateForm()) {
            return;
        }
        // The upload list is cleared and refilled from sourceImages each time, so a repeated
        // submit does not duplicate entries.
        uploadImages.clear();
        for (SourceImageListEntity im : sourceImages) {
            uploadImages.add(im);
        }
        // 编辑时把已经删除的照片附在uploadImages中
        if (selectedImageIndex > 0) {
            for (SourceImageListEntity deletedImage : deletedImages) {
                // Only deleted entries with a non-empty thumbUrl are attached. handleImages sets
                // thumbUrl on server images, and the camera path never sets it. imageId is filled
                // from id before the entry is added.
                if (deletedImage.getThumbUrl() != null && !deletedImage.getThumbUrl().equals("")) {
                    deletedImage.setImageId(deletedImage.getId());
                    uploadImages.add(deletedImage);
                }
            }
        }
        // The record carries the serialized source and image list to the background posting
        // service through the local HouseSourceDao store.
        HouseSourceDao dao = new HouseSourceDao();
        PostHouseSourceRecord record = new PostHouseSourceRecord();

        Gson gson = new Gson();
        if (uploadImages != null) {
            record.setImageListJson(gson.toJson(uploadImages));
        }
        // Edit type 3 marks a draft record, and 1 marks a publish record.
        if (this.submitType == 1) {
            // 草稿
            record.setEditType(3);
        } else {
            // 发布
            record.setEditType(1);
        }
        // addType is written before serialization so the stored source JSON carries the submit
        // mode.
        source.setAddType(this.submitType);
        record.setSourceJson(gson.toJson(source));
        record.setExtra("");

        // The record is stored under the current user's id, and source type 1 is used for this
        // sale form.
        record.setUserId(String.valueOf(user.getUserId()));
        record.setSourceType(1);
        record.setCreateTime(System.currentTimeMillis());
        // Set before the service check, so submit buttons and the draft dialog ignore further taps
        // while this method finishes.
        submitting = true;

        // Checks by class name whether the posting service is already running.
        String className = "com.dortavel.housesource.service.PostHouseSourceService";
        boolean working = ServiceUtils.isServiceRunning(PublishSellSourceActivity.this, className);
        if (!working) {
            // 服务没有在后台运行
            record.setStatusText("发布中……");
            // Status 0 with "in progress" text marks a record for the service to pick up; the
            // record is saved before the service is started.
            record.setStatus(0);
            dao.save(record);// 保存记录
            ToastUtil.startPostService(PublishSellSourceActivity.this, 1);
        } else {
            // 服务正在后台运行
            submitting = false;
            // With the service already busy, the record is still saved, but with status -1 and a
            // failure text, so it can be retried from the draft list as the toast says.
            record.setStatusText(submitType == 1 ? "发布失败，请重试(草稿)" : "发布失败，请重试(速配)");
            record.setStatus(-1);
            dao.save(record);// 保存记录
            ToastUtil.show(PublishSellSourceActivity.this, "发布失败，请在草稿箱列表重试");
        }
        // The screen closes in both branches; the outcome is left to the saved record.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through handleBack and consumes it. Any other key returns false and
        // is left unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    /**
     * 返回时， 如果处于编辑状态，询问用户状态的处理方法
     */
    public void handleBack() {
        // In edit mode, leaving without a prompt requires both the source text and the serialized
        // image list to match their snapshots. Text fields are copied into source only by
        // validateForm, so the comparison uses source as it currently stands.
        if (selectedImageIndex > 0) {
            Gson gson = new Gson();
            Logger.log("tempEditDetail", originalSourceJson);
            Logger.log("tempImageListText", gson.toJson(remoteImages));
            Logger.log("detail", source.toString());
            Logger.log("houseTypeImg", gson.toJson(sourceImages));
            if (originalSourceJson.equals(source.toString()) && gson.toJson(remoteImages).equals(gson.toJson(sourceImages))) {
                finish();
            } else {
                showExitDialog("确定退出房源编辑?");
            }
        } else {
            // A new listing that already meets the draft minimum offers to save a draft; otherwise
            // the screen just closes.
            if (canSaveDraft()) {
                showSaveDraftDialog("是否存为草稿");
            } else {
                finish();
            }
        }
    }

    /**
     * Confirming closes the screen and drops the edits; cancelling only closes the dialog.
     */
    public void showExitDialog(String content) {
        sureDialog = new CommonDialog(this).setContent(content);
        sureDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (sureDialog != null) {
                    sureDialog.dismiss();
                }
                finish();
            }

            @Override
            public void clickCancel() {
                if (sureDialog != null) {
                    sureDialog.dismiss();
                }
            }

        });

        sureDialog.show();
    }

    /**
     * Created as a field like detailCallback; onDestroy cancels it.
     */
    private ApiSubscriber imageListCallback = new ApiSubscriber() {
        @Override
        public void onNext(String response) {
            handleImages((String) response);
        }

        @Override
        public void onError(Throwable e) {
            // The error path also closes the loading dialog, which may be the only close if the
            // detail request is still pending.
            if (!NetworkUtils.isActivityFinished(PublishSellSourceActivity.this)) {
                ToastUtil.show(PublishSellSourceActivity.this, e.getMessage());
                cancleLoadingDialog();
            }
        }

        public void handleImages(String response) {
            if (NetworkUtils.isActivityFinished(PublishSellSourceActivity.this)) {
                return;
            }
            Logger.log(tag, response);
            JsonResponse<List<SourceImageListEntity>, String> json = new Gson().fromJson(response, new TypeToken<JsonResponse<List<SourceImageListEntity>, String>>() {
            }.getType());
            cancleLoadingDialog();
            if (json.StatsCode == 200) {
                // Each server item is copied into a new entity, and the big URL is also used as
                // imageUrl. Items past the 18th are dropped, and the cap also counts images
                // already in the list.
                for (int i = 0; i < json.Data.size(); i++) {
                    SourceImageListEntity image = new SourceImageListEntity();
                    image.setId(json.Data.get(i).getId());
                    image.setImageId(json.Data.get(i).getImageId());
                    image.setImageUrl(json.Data.get(i).getBigUrl());
                    image.setBigUrl(json.Data.get(i).getBigUrl());
                    image.setIsDefault(json.Data.get(i).getIsDefault());
                    image.setThumbUrl(json.Data.get(i).getThumbUrl());
                    image.setImageDesc(json.Data.get(i).getImageDesc());
                    image.setImageType(json.Data.get(i).getImageType());
                    if (sourceImages.size() < 18) {
                        sourceImages.add(image);
                        // The same entity object goes into both lists, and remoteImages becomes
                        // the baseline for the change checks in handleBack and validateForm.
                        remoteImages.add(image); // 保存原始列表，供返回，判断是否修改用
                    }
                }
                refreshImageGrid();
                Logger.log(tag, "获取房源图片成功！" + response);
            } else {
                ToastUtil.show(PublishSellSourceActivity.this, json.Message);
            }
        }
    };

    /**
     * Offers to keep the partial listing: "yes" submits it as a draft, subject to the submitting
     * guard, and "no" closes the screen without saving.
     */
    public void showSaveDraftDialog(String content) {
        draftDialog = new CommonDialog(this).setContent(content).setSureText("是").setCancelText("否");
        draftDialog.setOnDialogClickListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (draftDialog != null) {
                    draftDialog.dismiss();
                }
                if (submitting) {
                    return;
                }
                submitType = 1;
                submitSource();
            }

            @Override
            public void clickCancel() {
                if (draftDialog != null) {
                    draftDialog.dismiss();
                }
                finish();
            }

        });
        draftDialog.show();
    }


    /**
     * Requests the image list for the same SourceId, with SourceType 0.
     */
    private void loadSourceImages() {
        HashMap<String, Object> mapObject = new HashMap<String, Object>();
        mapObject.put("SourceId", selectedImageIndex);
        mapObject.put("SourceType", 0);
        SourceApi.getSourceImages(mapObject, imageListCallback);
    }

    /**
     * EventBus delivers project choices here, which requires the registration done in onCreate.
     */
    @Subscribe
    public void selectProjectEvent(SelectProjectEvent event) {
        if (event != null) {
            // Shows area, district and project name separated by spaces, then copies the same
            // values and the project id into source.
            tvProjectName.setText(event.getAreaName() + " " + event.getPqName() + " " + event.getProjectName());
            source.setProjectId(event.getProjectId());
            source.setProjectName(event.getProjectName());
            source.setAreaName(event.getAreaName());
            source.setPqName(event.getPqName());
            // Fills the title with the project name only when the user has not typed a title yet.
            if (edtTitle.getText().length() == 0) {
                edtTitle.setText(event.getProjectName());
            }
            // Must run after setProjectId, because onProjectIdChanged compares against the new id
            // in source.
            onProjectIdChanged();
        }
    }


    private void hideKeyboard() {
        // Uses the price field's window token, which closes the keyboard for the whole window
        // whatever field has focus.
        imm.hideSoftInputFromWindow(edtPrice.getWindowToken(), 0);
    }

    private void toggleKeyboard() {
        // Toggles the soft keyboard, using the HIDE_NOT_ALWAYS flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void onProjectIdChanged() {
        // The first project choice only records its id. A later choice of a different project
        // removes images taken from the house-type library, since those belong to the previous
        // project.
        if (lastProjectId == 0) {
            lastProjectId = source.getProjectId();
            return;
        }
        if (lastProjectId != source.getProjectId()) {
            lastProjectId = source.getProjectId();
            removeHouseTypeImages();
        }
    }

    private void removeHouseTypeImages() {
        int count = sourceImages.size();
        // After a removal, both count and i go down so the element that moved into slot i is
        // checked next. For example, for [library A, library B, C], A is removed, then B now at
        // index 0 is removed, and C is kept.
        for (int i = 0; i < count; i++) {
            if (sourceImages.get(i).isHouseTypeLibrary()) {
                sourceImages.remove(i);
                count--;
                i--;
            }
        }
        refreshImageGrid();
    }

    public void refreshImageGrid() {
        // Passes the same list object back to the adapter, so the grid shows the list as it
        // currently stands.
        if (sourceImages != null) {
            picAdapter.setData(sourceImages);
        }
    }

    private void requestCameraPermission() {
        // The extras map tags the camera permission with 0. When no request is needed, the camera
        // opens right away; otherwise the outcome returns through onActivityResult under request
        // code 100.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put(permissions[0], 0);
        boolean needRequest = PermissionRequester.request(this, permissions, extras, 100);
        if (!needRequest) {
            openCamera();
        }
    }

    private void openCamera() {
        // photoPath is stored before the camera starts so onActivityResult can find the file
        // afterwards.
        photoPath = buildImagePath("b_");
        CameraUtils.takePhoto(PublishSellSourceActivity.this, new File(photoPath), pickRequestCode);
    }

    private String buildImagePath(String prefix) {
        // The name is the cache folder, the prefix, "IMG" and a 14-digit timestamp, then ".jpg".
        // Prefix "b_" marks the full photo and "s_" its thumbnail. mkdir creates only the last
        // directory level.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");
        File dir = new File(AppContext.CACHE_IMAGE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return AppContext.CACHE_IMAGE + prefix + dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the camera result and the permission result; super is called at the end for
        // every code except a permission result that has no data, which returns early.
        switch (requestCode) {
            case pickRequestCode:// 拍照
                // Respects the 18-image cap before adding the photo, and shows a toast once the
                // cap is reached.
                if (sourceImages.size() < 18) {
                    // The file exists only if the camera actually saved a photo, so a cancelled
                    // capture adds nothing.
                    if (FileUtil.exists(photoPath)) {
                        SourceImageListEntity entity = new SourceImageListEntity();

                        try {
                            // Compresses the photo to a thumbnail of at most 200 by 200. If the
                            // compressor reports an error or throws, the original file is copied
                            // as the thumbnail, so the preview always has a file.
                            thumbPath = buildImagePath("s_");
                            // 压缩失败时直接复制原图作为缩略图
                            if (!TextUtils.isEmpty(ImageUtil.with(PublishSellSourceActivity.this).setMaxHeight(200).setMaxWidth(200)
                                    .setQuality(100).build().compress(photoPath, thumbPath).error)) {
                                FileUtil.copy(photoPath, thumbPath);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            FileUtil.copy(photoPath, thumbPath);
                        }
                        entity.setImageUrl(photoPath);
                        entity.setImageThumbPath(thumbPath);
                        // A random UUID is set on each new local photo; the entry keeps its file
                        // paths and is added to the grid.
                        entity.setUuid(UUID.randomUUID().toString());
                        sourceImages.add(entity);
                        refreshImageGrid();
                    }
                } else {
                    ToastUtil.show(PublishSellSourceActivity.this, "最多添加18张图片");

                }
                break;
            // Reads the permission name and result from the returned bundle, and opens the camera
            // only when the camera permission was granted; otherwise it points the user to system
            // settings.
            case 100:
                if (data != null && data.hasExtra("data")) {
                    Bundle bundle = data.getBundleExtra("data");
                    String[] permissions = bundle.getStringArray("permission");
                    PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                    if (permissions != null && result != null && permissions.length > 0) {
                        String permission = permissions[0];
                        if (permission.equals(Manifest.permission.CAMERA)) {
                            int resultCode1 = result.getResults().get(permission);
                            if (resultCode1 == PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                            } else {
                                ToastUtil.show(getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                            }
                        }
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // Passes every result on to the base class after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
