/*
 * Second step of adding or editing a house source: it shows the picture grid, adds pictures from
 * the camera, album or 户型库, marks one as default and chooses real or reference pictures, then
 * saves everything as a DraftEntity in the local database. The pictures and source detail live in
 * static fields of BaseFragmentActivity (houseTypeImg, detail, deleteImg, tempHousePic and
 * others), so other screens and this fragment share them. The nested listeners each hold the
 * fragment and act on its fields. Grid redraws go through handler message 8, which refreshes only
 * once initViews has created the adapter. Submitting either starts PostHouseSourceService or, if
 * it is already running, stores the draft as failed.
 */
package com.dortavel.fragment;

import android.Manifest;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.dortavel.api.ApiClient;
import com.dortavel.base.BaseFragment;
import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.bean.DraftEntity;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.common.util.ServiceUtils;
import com.dortavel.dao.LocalSourceDao;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.module.HouseTypeImageAdapter;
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
import android.widget.AdapterView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UserSession;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.reflect.TypeToken;

public class HouseSourceAddStep2Fragment extends BaseFragment{
	
	/**
	 * Log tag used when refreshListAfterPost reports which list it refreshed.
	 */
	private final String tag = "HouseSourceAddStep2Fragment";
	
	private View rootView;
	private ImageButton deleteTypeButton;//图片删除按钮
	private ImageButton houseTypeButton;//添加房源照片按钮
	private Button submitButton;//提交按钮
	private Button saveDraftButton;//保存草稿箱按钮
	private GridView picGridView;
	private LinearLayout picTypeLayout;//真实、参考图按钮的布局
	private FontTextView uploadPicText;
	private FontTextView uploadPicHint;
	
	private LinearLayout uploadPicLayout;//上传图片按钮布局

    /**
     * Camera result code; the camera permission answer comes back with code 100 instead, so the
     * two must stay different.
     */
    private final int captureRequestCode = 1;//拍照请求码

    /**
     * Rebuilt on each submit from houseTypeImg plus, when editing, deleted server pictures, then
     * serialized as the draft's image JSON.
     */
    private List<SourceImageListEntity> selectedImages = new ArrayList<>();//提交的图片列表
	public List<SourceImageListEntity> imageList = new ArrayList<>();
	
	/**
	 * True while the grid is in delete mode; the delete button toggles it, and picture taps are
	 * ignored while it is set.
	 */
	boolean isSelectedMode;//图片编辑状态
	HouseTypeImageAdapter imageAdapter;
	
	/**
	 * Positions 0 to 3 match the switch in TypeDialogListener, so reorder both together.
	 */
	private String[] dialogItems = {"拍照", "手机相册", "户型库", "取消"};
	SelectDialog typeDialog;
	
	MessageTipDialog stockDialog;
	
	/**
	 * 0 means no project recorded yet; checkProjectChange sets it on its first call.
	 */
	private int projectId;
	
	private Intent cameraIntent;
    /**
     * Set in openCamera before the camera starts and read back in onActivityResult to find the
     * captured file.
     */
    private String capturePath;
    private String thumbPath;
    
    RadioButton referenceRadio;
    RadioButton trueRadio;
    
    /**
     * 1 表示保存到草稿箱，此时不检查图片
     */
    int addType = 0;
	
	//获取组件
	private void initViews() {
		// Needs rootView to be inflated, so it runs from onCreateView.
		deleteTypeButton = (ImageButton) rootView.findViewById(R.id.ibtn_delete_house_type);
		houseTypeButton = (ImageButton) rootView.findViewById(R.id.ibtn_house_type);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		saveDraftButton = (Button) rootView.findViewById(R.id.btn_save_draft);
        picGridView = (GridView) rootView.findViewById(R.id.gv_house_pic);
        picTypeLayout = (LinearLayout) rootView.findViewById(R.id.llyt_pic_type);
        
        uploadPicText = (FontTextView) rootView.findViewById(R.id.tv_uploadPic);
        uploadPicHint = (FontTextView) rootView.findViewById(R.id.tv_uploadPic_txt);
        
        uploadPicText = (FontTextView) rootView.findViewById(R.id.tv_uploadPic);
        uploadPicHint = (FontTextView) rootView.findViewById(R.id.tv_uploadPic_txt);
        uploadPicLayout = (LinearLayout) rootView.findViewById(R.id.llyt_uploadPic);
        
        referenceRadio = (RadioButton) rootView.findViewById(R.id.rbtn_is_reference);
        trueRadio = (RadioButton) rootView.findViewById(R.id.rbtn_is_true);
        
        picTypeLayout = (LinearLayout) rootView.findViewById(R.id.llyt_pic_type);

		//添加监听
		deleteTypeButton.setOnClickListener(clickListener);
		houseTypeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		saveDraftButton.setOnClickListener(clickListener);
		uploadPicLayout.setOnClickListener(clickListener);
		referenceRadio.setOnCheckedChangeListener(checkListener);
		trueRadio.setOnCheckedChangeListener(checkListener);

        //初始化图片
        imageAdapter = new HouseTypeImageAdapter(getActivity(),BaseFragmentActivity.houseTypeImg, isSelectedMode,handler);
		picGridView.setAdapter(imageAdapter);
		
		// The check listeners are already attached, so setChecked here runs RadioCheckListener,
		// which writes the same IsTrue value back and refreshes the grid; the adapter exists by
		// this point.
		if (BaseFragmentActivity.detail.getIsTrue() == 1) {
			referenceRadio.setChecked(false);
			trueRadio.setChecked(true);
		} else {
			referenceRadio.setChecked(true);
			trueRadio.setChecked(false);
		}
		
		if (BaseFragmentActivity.isShowDraft) {
			saveDraftButton.setVisibility(View.VISIBLE);
		} else {
			saveDraftButton.setVisibility(View.GONE);
		}
        		
		picGridView.setOnItemClickListener(new PicItemClickListener(this));
		
		stockDialog = new MessageTipDialog(getActivity(), com.dortavel.common.R.style.notitle_dialog, getString(R.string.stock_full), getString(R.string.please_add_stock), getString(R.string.sure), "", false);
		stockDialog.setIconResource(R.drawable.ic_attention);
		stockDialog.setListener(new StockDialogListener(this));
		
		initTypeDialog();
	}
	
	public HouseSourceAddStep2Fragment() {
		super();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_house_step2, container, false);
        
        initViews();
        

        // A positive SourceId means an existing source is being edited, so its pictures are
        // fetched from the server.
        if (BaseFragmentActivity.SourceId > 0) {
            loadSourceDetail();
        }


        return rootView;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onResume() {
        super.onResume();
        // The shared list is shown again on each resume, so changes made to it while this fragment
        // was not in front appear.
        handler.sendEmptyMessage(8);
       
    }
    
	/**
	 * 刷新户型图片显示
	 */
    public void refreshPicView() {
        // With pictures, the grid and delete button show and the add button hides; with IsTrue 1
        // the label reads 真实图片 at 16sp plus a hint, otherwise the label is house_pic_sel at 14sp
        // and the hint hides. Without pictures, the add button and upload texts show.
        if (BaseFragmentActivity.houseTypeImg != null && BaseFragmentActivity.houseTypeImg.size() > 0) {
        	imageAdapter.refresh(BaseFragmentActivity.houseTypeImg, isSelectedMode);
            picGridView.setVisibility(View.VISIBLE);
            deleteTypeButton.setSelected(isSelectedMode);
            deleteTypeButton.setVisibility(View.VISIBLE);
            houseTypeButton.setVisibility(View.GONE);       
            
            if (BaseFragmentActivity.detail.getIsTrue() == 1) {
    			uploadPicText.setText("真实图片");
    			uploadPicText.setTextSize(16f);//16sp
    	        
    	        uploadPicHint.setVisibility(View.VISIBLE);
    	        uploadPicHint.setText("(" + getString(R.string.house_pic_sel) + ")");
    		} else {
    			uploadPicText.setText(getString(R.string.house_pic_sel));
    			uploadPicText.setTextSize(14f);
    	        
    	        uploadPicHint.setVisibility(View.GONE);
    		}
        } else {
            picGridView.setVisibility(View.GONE);
            deleteTypeButton.setSelected(isSelectedMode);
            deleteTypeButton.setVisibility(View.GONE);
            houseTypeButton.setVisibility(View.VISIBLE);
            
            uploadPicText.setVisibility(View.VISIBLE);
            uploadPicText.setTextSize(16f);//16sp
            
            uploadPicHint.setVisibility(View.VISIBLE);
            
            uploadPicText.setText(getString(R.string.house_house_upload_pic));
            uploadPicHint.setText(getString(R.string.house_pic_choose_nine));
            
        }
    }
    
    /**
     * When the project differs from the one recorded, library pictures are dropped. For example,
     * recorded 5 and detail now 7: projectId becomes 7 and every library picture is removed. Other
     * pictures are kept.
     */
    public void checkProjectChange() {
    	if (projectId == 0) {
    		projectId = BaseFragmentActivity.detail.getProjectId();
    	} else {
    		if (projectId != BaseFragmentActivity.detail.getProjectId()) {
				projectId = BaseFragmentActivity.detail.getProjectId();
				removeLibraryImages();
			}
    	}
    }
    
    private void removeLibraryImages() {
    	int len = BaseFragmentActivity.houseTypeImg.size();
		// After a removal, i-- re-checks the element that shifted into slot i and len-- keeps the
		// bound equal to the size. For [lib, lib, photo], index 0 is removed twice and photo
		// stays.
		for (int i = 0; i < len; i++) {
			if (BaseFragmentActivity.houseTypeImg.get(i).isHouseTypeLibrary()) {
				BaseFragmentActivity.houseTypeImg.remove(i);
				len--;
				i--;
			}
		}
		
		refreshPicView();
    }
	
	/**
	 * 初始化图片选择对话框
	 */
	private void initTypeDialog() {
        typeDialog = new SelectDialog(
                getActivity(), dialogItems, com.dortavel.common.R.style.notitle_dialog);
        // The dialog closes only through an item, whose listener dismisses it.
        typeDialog.setCanceledOnTouchOutside(false);
        typeDialog.setOnItemSelectListener(new TypeDialogListener(this));
	}
	
	/**
	 * 是否包含默认图片
	 */
	public boolean hasDefaultImage() {
		// True if any picture carries the default flag set by PicItemClickListener, or if the
		// detail already has a default image id.
		for (int i = 0; i < BaseFragmentActivity.houseTypeImg.size(); i++) {
			if (BaseFragmentActivity.houseTypeImg.get(i).getIsDefault() == 1) {
				return true;
			}
		}
        
        
        if (BaseFragmentActivity.detail.getDefaultImageId() > 0)
        	return true;
        
		return false;
	}

    /**
     *  创建图片路径
     * @param typePre 文件名前缀
     * @return 绝对路径
     */
    private String createImagePath(String typePre) {
        // The name is IMAGE_DIR + prefix + IMG + yyyyMMddHHmmss + .jpg, e.g. b_IMG followed by 14
        // digits; two calls with the same prefix within one second give the same path.
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat timeFormat = new SimpleDateFormat(
                "'IMG'yyyyMMddHHmmss");
        File dir = new File(AppContext.IMAGE_DIR);
        if (!dir.exists()) {
            // mkdir creates only the last directory level of IMAGE_DIR.
            dir.mkdir();
        }
        return AppContext.IMAGE_DIR + typePre + timeFormat.format(currentDate) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case captureRequestCode:
                // The nine-picture limit is checked when the photo comes back. resultCode is not
                // read: a picture is added only if a file exists at capturePath.
                if (BaseFragmentActivity.houseTypeImg.size() < 9) {
                    if (FileUtils.isFileExist(capturePath)) {
                        SourceImageListEntity pic = new SourceImageListEntity();
                        try {
                            // thumbPath is assigned before decoding, so the catch below can copy
                            // the full photo to it when decoding or saving the 200 by 200
                            // thumbnail fails.
                            thumbPath = createImagePath("s_");
                            Bitmap bm = ImageUtil.decodeBitmap(capturePath, 200, 200);
                            ImageUtil.saveBitmap(bm, thumbPath);
                            if (bm != null && !bm.isRecycled()) {
                                bm.recycle();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            //创建缩略图失败，复制原图为缩略图
                            FileUtils.copyFile(capturePath, thumbPath);
                        }
                        pic.setImageUrl(capturePath);
                        pic.setImageThumbPath(thumbPath);
                        // A random UUID identifies the new local picture.
                        pic.setUuid(UUID.randomUUID().toString());

                        BaseFragmentActivity.houseTypeImg.add(pic);

                        // The redraw goes through the handler rather than calling refreshPicView
                        // directly.
                        handler.sendEmptyMessage(8);
                    }
                } else {
                    ToastUtil.show(getActivity(), "最多添加9张图片!");
                }
                break;
            // Code 100 comes from checkCameraPermission; the answer is a bundle under data with a
            // permission array and a PermissionResult map, and only the first permission is
            // checked.
            case 100: {
                if (data != null && data.hasExtra("data")) {
                    Bundle bundle = data.getBundleExtra("data");
                    String[] permissions = bundle.getStringArray("permission");
                    PermissionResult result = (PermissionResult) bundle.getSerializable("result");
                    if (permissions != null && result != null && permissions.length > 0) {
                        if (permissions[0].equals(Manifest.permission.CAMERA)) {
                            if (((Integer) result.getResults().get(permissions[0])) == PackageManager.PERMISSION_GRANTED) {
                                openCamera();
                            } else {
                                if (isAdded()) {
                                    ToastUtil.show(getActivity().getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
                                } else {
                                    // These returns skip super.onActivityResult, as the one below
                                    // does when data is missing.
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
	
	
	/**
	 * Task 408 with SourceType 0; SourceDetailCallback closes the loading dialog in every outcome.
	 */
	private void loadSourceDetail() {
		createLoadingDialog(getActivity(), "获取中…");
		HashMap<String, Object> params = new HashMap<>();
		params.put("SourceId", BaseFragmentActivity.SourceId);
		params.put("SourceType", 0);
		//获取详情
		ApiClient.request(getActivity(), 408, params, new SourceDetailCallback(this), false);
	}
	
	/**
	 * Publishing (addType 0) needs at least one picture and a default one; drafts skip both
	 * checks. When editing, it stops with a toast if detail.toString(), the picture JSON and the
	 * draft-edit flag all match their saved state.
	 */
	final void submit() {
		if (addType == 0) {
			if (BaseFragmentActivity.houseTypeImg.size() < 1) {
		        ToastUtil.show(getActivity(), "请选择图片!");
		        return;
		    }
			
			if (!hasDefaultImage()) {
				ToastUtil.show(getActivity(), "请选择默认图片!");
				return;
			}
		}
		
		if (BaseFragmentActivity.SourceId > 0) {//编辑时检查是否有修改
			Gson gson = new Gson();
			if (BaseFragmentActivity.tempEditText.equals(BaseFragmentActivity.detail.toString())
					&& gson.toJson(BaseFragmentActivity.tempHousePic).
					equals(gson.toJson(BaseFragmentActivity.houseTypeImg))
					 && !BaseFragmentActivity.isDraftEdit) {
		        ToastUtil.show(getActivity(), "没有任何修改");
		        return;
		    }
		}

        selectedImages.clear();
        for (SourceImageListEntity image :BaseFragmentActivity.houseTypeImg) {
        	selectedImages.add(image);
        }

        // Deleted server pictures travel in the same image JSON, with imageId taken from id.
        if (BaseFragmentActivity.SourceId > 0) {
        	for (SourceImageListEntity image : BaseFragmentActivity.deleteImg) {
                if (image.getThumbUrl() != null && !image.getThumbUrl().equals("")) {
                	image.setImageId(image.getId());
                    selectedImages.add(image);
                }
            }
        }
        
        //保存到数据库
        LocalSourceDao localDao = new LocalSourceDao(getActivity());
        DraftEntity draft = new DraftEntity();
        
        Gson gson = new Gson();
        
        if (selectedImages != null)
            draft.setImageJson(gson.toJson(selectedImages));
        // insertType is 1 when a room number is set and 2 otherwise; a draft save overrides it
        // with 3.
        if (BaseFragmentActivity.detail.getRoomNum() != null && !BaseFragmentActivity.detail.getRoomNum().equals("")) {
            draft.setInsertType(1);
        } else {
        	draft.setInsertType(2);
        }
        
        if (addType == 1) {
        	draft.setInsertType(3);
        }
        
        // These go into the detail before it is serialized, and refreshListAfterPost reads addType
        // and draftEdit back from it.
        BaseFragmentActivity.detail.setAddType(addType);
        BaseFragmentActivity.detail.setSourceId(BaseFragmentActivity.SourceId);
        BaseFragmentActivity.detail.setDraftEdit(BaseFragmentActivity.isDraftEdit);
        draft.setDetailJson(gson.toJson(BaseFragmentActivity.detail));
        
        draft.setRemark("");
        draft.setUserId(String.valueOf(UserSession.getUserId()));
        draft.setPostType(1);
        
        //判断是否有service在发布   如果没有 直接发布和保存本地 否则直接保存到草稿箱
        if (!ServiceUtils.isServiceRunning(getActivity(), "com.dortavel.service.PostHouseSourceService") ) {    	
        	submitButton.setClickable(false);
			saveDraftButton.setClickable(false);
			
			draft.setStatusMessage("发布中……");
			draft.setStatus(0);

            // A databaseId of 0 or less means no local row exists yet, so insert; otherwise update
            // that row.
            if (BaseFragmentActivity.databaseId <= 0) {//新插入
                localDao.insert(draft);
    		} else {
    			draft.setId(BaseFragmentActivity.databaseId);
    			localDao.update(draft, true);
    		}

			ActivityNavigator.startPostHouseSourceService(getActivity(), 1);
		} else {

			draft.setStatusMessage("发布失败，请重试！");
			draft.setStatus(-1);
			
			if (BaseFragmentActivity.databaseId <= 0) {
	            localDao.insert(draft);
			} else {
				draft.setId(BaseFragmentActivity.databaseId);
				localDao.update(draft, true);
			}
		}
        
        localDao.close();
        
        refreshListAfterPost();
        // The screen closes after either branch, once the lists are told to refresh.
        getActivity().finish();
	}
	
	/**
	 * 提交任务后刷新草稿箱和房源列表中的数据
	 */
	private void refreshListAfterPost() {
		// For SourceType 1: a draft save sends 12; a publish sends 13 when editing a draft and 9
		// otherwise. Any other SourceType sends 10. For example, draftEdit true with addType 0
		// gives 13.
		if (BaseFragmentActivity.detail.getSourceType() == 1) {
			if (BaseFragmentActivity.detail.isDraftEdit()) {
				if (BaseFragmentActivity.detail.getAddType() == 1) {//单纯的草稿箱操作
					sendRefreshBroadcast(12);
					LogUtil.debug(tag, "刷新草稿箱列表 ");
				} else {//既刷新草稿箱，也刷新速配房源列表
					sendRefreshBroadcast(13);
					LogUtil.debug(tag, "刷新速配房源和草稿箱页面 ");
				}
				
			} else {
				if (BaseFragmentActivity.detail.getAddType() == 1) {
					sendRefreshBroadcast(12);
					LogUtil.debug(tag, "刷新草稿箱列表");
				} else {
					sendRefreshBroadcast(9);
					LogUtil.debug(tag, "刷新速配列表");
				}
				
				
			}
		} else {//敲门
			sendRefreshBroadcast(10);
			LogUtil.debug(tag, "刷新敲门列表");
		}
	}
	
	private void sendRefreshBroadcast(int result) {
		Intent intent = new Intent();
        // Receivers must listen for this exact action and read the result extra.
        intent.setAction("action_post_housessource");
        intent.putExtra("result", result);
        getActivity().sendBroadcast(intent);
	}
	
	/**
     * 检测摄像权限
     */
    final void checkCameraPermission() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        HashMap<String, Object> map = new HashMap<>();
        map.put(permissions[0], 0);
        if (!PermissionHelper.requestPermission(this, permissions, map, 100)) {
            openCamera();
        }
    }

    private void openCamera() {
        // The camera writes the full-size photo to this b_ path given as EXTRA_OUTPUT.
        capturePath = createImagePath("b_");

        cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));

        try {
            startActivityForResult(cameraIntent, captureRequestCode);
        } catch (SecurityException ex) {
            ex.printStackTrace();
            ToastUtil.show(getActivity(), getString(R.string.system_donot_allow_taking_pictures));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Field initializers run before onCreateView, so these listeners and the handler exist when
	 * initViews attaches them.
	 */
	private View.OnClickListener clickListener = new ButtonClickListener(this);
	
	private CompoundButton.OnCheckedChangeListener checkListener = new RadioCheckListener(this);
	
	Handler handler = new PostHandler(this);
	

	/** The add tile opens the picture choice; a picture becomes the default one, unless pictures are being deleted. */
	static class PicItemClickListener implements AdapterView.OnItemClickListener {
		private final HouseSourceAddStep2Fragment fragment;

		PicItemClickListener(HouseSourceAddStep2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			List<SourceImageListEntity> images = BaseFragmentActivity.houseTypeImg;
			// Positions at or past the list size open the picture dialog; with three pictures,
			// position 3 does.
			if (position >= images.size()) {
				fragment.typeDialog.show();
				return;
			}
			if (fragment.isSelectedMode) {
				return;
			}
			for (int i = 0; i < images.size(); i++) {
				// Exactly one picture ends up default: tapping position 1 sets it to 1 and every
				// other picture to 0.
				images.get(i).setIsDefault(i == position ? 1 : 0);
			}
			fragment.refreshPicView();
		}
	}

	/** The "stock full" notice only closes. */
	static class StockDialogListener implements MessageTipDialog.MessageTipDialogListener {
		private final HouseSourceAddStep2Fragment fragment;

		StockDialogListener(HouseSourceAddStep2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void ClickUpBtn() {
			fragment.stockDialog.dismiss();
		}

		@Override
		public void ClickBottomBtn() {
			fragment.stockDialog.dismiss();
		}
	}

	/** 拍照, 手机相册 (up to nine pictures in all), 户型库 of the chosen project, 取消. */
	static class TypeDialogListener implements SelectDialog.OnItemSelectListener {
		private final HouseSourceAddStep2Fragment fragment;

		TypeDialogListener(HouseSourceAddStep2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void selectItem(int position) {
			// The dialog is dismissed before any action starts.
			fragment.typeDialog.dismiss();
			switch (position) {
				case 0:
					fragment.checkCameraPermission();
					break;
				case 1:
					ActivityNavigator.startRecentlyPhoto(fragment.getActivity(), 3, 9, 0);
					break;
				case 2:
					// The library opens for the current project id, which is why
					// checkProjectChange removes library pictures when the project changes.
					ActivityNavigator.startHouseTypeLibrary(fragment.getActivity(), BaseFragmentActivity.detail.getProjectId());
					break;
				default:
					break;
			}
		}
	}

	/** Task 408: the pictures of the source being edited, kept as they were loaded for the change check. */
	static class SourceDetailCallback implements RequestListener {
		private final HouseSourceAddStep2Fragment fragment;

		SourceDetailCallback(HouseSourceAddStep2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onComplete(String result, int taskId) {
			fragment.cancleLoadingDialog();
			JsonResponse<List<SourceImageListEntity>, String> response = new Gson().fromJson(result,
					new TypeToken<JsonResponse<List<SourceImageListEntity>, String>>() {}.getType());
			// A null or non-200 response leaves both lists unchanged and shows the message, or an
			// empty one when there is no response.
			if (response == null || response.StatsCode != 200) {
				if (fragment.isAdded()) {
					ToastUtil.show(fragment.getActivity(), response != null ? response.Message : "");
				}
				return;
			}
			// Both lists get the same entries, so submit's JSON comparison reports no change until
			// the user edits.
			BaseFragmentActivity.houseTypeImg.clear();
			BaseFragmentActivity.tempHousePic.clear();
			if (response.Data != null) {
				BaseFragmentActivity.houseTypeImg.addAll(response.Data);
				BaseFragmentActivity.tempHousePic.addAll(response.Data);
			}
			fragment.handler.sendEmptyMessage(8);
		}

		@Override
		public void onException(BaseException e, int taskId) {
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

	/** Delete mode on and off, adding pictures, publishing (addType 0) and saving a draft (addType 1). */
	static class ButtonClickListener implements View.OnClickListener {
		private final HouseSourceAddStep2Fragment fragment;

		ButtonClickListener(HouseSourceAddStep2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ibtn_delete_house_type:
					// Each tap flips delete mode, and the refresh redraws the grid and the delete
					// button's selected state.
					fragment.isSelectedMode = !fragment.isSelectedMode;
					fragment.refreshPicView();
					break;
				case R.id.ibtn_house_type:
				case R.id.llyt_uploadPic:
					fragment.typeDialog.show();
					break;
				case R.id.btn_submit:
					// addType must be set first because submit reads it at its start.
					fragment.addType = 0;
					fragment.submit();
					break;
				case R.id.btn_save_draft:
					fragment.addType = 1;
					fragment.submit();
					break;
				default:
					break;
			}
		}
	}

	/** 参考图 (IsTrue 0) or 真实图 (IsTrue 1): one of the two, and the picture texts follow. */
	static class RadioCheckListener implements CompoundButton.OnCheckedChangeListener {
		private final HouseSourceAddStep2Fragment fragment;

		RadioCheckListener(HouseSourceAddStep2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uncheck events are ignored, including the ones caused by the setChecked(false) calls
			// below, so the two radios do not call each other in a loop.
			if (!isChecked) {
				return;
			}
			if (buttonView == fragment.trueRadio) {
				fragment.referenceRadio.setChecked(false);
				BaseFragmentActivity.detail.setIsTrue(1);
			} else if (buttonView == fragment.referenceRadio) {
				fragment.trueRadio.setChecked(false);
				BaseFragmentActivity.detail.setIsTrue(0);
			}
			// The grid refreshes only once the adapter exists.
			if (fragment.imageAdapter != null) {
				fragment.refreshPicView();
			}
		}
	}

	/** 1: the adapter removed a picture (obj), kept for deletion on the server when it has one; 8: show the pictures again. */
	static class PostHandler extends Handler {
		private final HouseSourceAddStep2Fragment fragment;

		PostHandler(HouseSourceAddStep2Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					SourceImageListEntity removed = (SourceImageListEntity) msg.obj;
					// Only pictures with a thumb URL are queued for server deletion; other
					// pictures are simply dropped.
					if (removed != null && removed.getThumbUrl() != null && !removed.getThumbUrl().equals("")) {
						BaseFragmentActivity.deleteImg.add(removed);
					}
					// The message can arrive after the fragment is detached, so the view is
					// touched only while it is added.
					if (fragment.isAdded()) {
						fragment.refreshPicView();
					}
					break;
				case 8:
					if (fragment.isAdded() && fragment.imageAdapter != null) {
						fragment.refreshPicView();
					}
					break;
				default:
					break;
			}
		}
	}
}
