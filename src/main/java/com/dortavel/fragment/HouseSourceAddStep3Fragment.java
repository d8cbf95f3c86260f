/*
 * Runs the third step of adding or changing a house listing: it collects house-type and indoor
 * pictures into lists held statically on HouseSourceAddActivity, uploads them one at a time and
 * then sends the listing fields to the server. HouseSourceAddActivity.detail, SourceId,
 * houseTypeImg and indoorImg are shared with the other steps, so this fragment reads and writes
 * state it does not own. Picked pictures come back through onActivityResult, which appends them
 * and posts a message to the SubmitHandler. uploadNextImage walks pendingImages with imageIndex
 * and fills uploadedImages, which both submit methods serialize with Gson. Server replies and
 * button events go to helper classes built with this fragment as their argument.
 */
package com.dortavel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.HouseSourceAddActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.ViewImagePopupWindow;
import com.dortavel.entity.SourceImageListEntity;
import com.dortavel.module.ImageUploadTask;
import com.dortavel.module.RequestParams;
import com.dortavel.network.HttpClient;
import com.dortavel.service.AppContext;
import com.dortavel.common.util.BitmapUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PickerDialog;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 新房源添加--第三步：添加图片并提交
 */
public class HouseSourceAddStep3Fragment extends BaseFragment {

	/**
	 * Request codes matched in onActivityResult; because they are final and set to constants, they
	 * can be used as switch case labels there.
	 */
	private final int houseTypeRequestCode = 1;
	private final int indoorRequestCode = 2;

	/* 界面控件 */
	private View rootView;
	private ImageButton deleteHouseTypeButton, houseTypeButton, deleteIndoorButton, indoorButton;
	private Button submitButton, saveButton;
	private CheckBox trueImageCheckBox;
	private FontTextView indoorHintText;
	private GridView houseTypePicGrid, indoorPicGrid;
	/* 选择图片选项对话框 */
	private String[] pickOptions = new String[] { "相机", "从手机相册选择" };
	PickerDialog pickerDialog;
	// 选择/拍摄图片的保存地址
	String pendingImagePath;
	Intent intent;

	int photoCount = 0;
	/**
	 * Shared cursor into pendingImages for uploadNextImage; it must point at an existing entry
	 * before that method runs, since get(imageIndex) throws once it reaches the list size.
	 */
	int imageIndex = 0;
	boolean isSaving, isSubmitting;
	// 待上传的图片队列
	List<SourceImageListEntity> pendingImages = new ArrayList<SourceImageListEntity>();
	// 上传成功的图片队列
	public List<SourceImageListEntity> uploadedImages = new ArrayList<SourceImageListEntity>();

	ImageUploadTask imageUploader;
	RequestParams httpClient;
	ViewImagePopupWindow imagePopupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_add_house_step3, container, false);
		initViews();

		// A positive SourceId means an existing listing is being changed, so its detail is
		// fetched; zero or a negative value skips the request.
		if (HouseSourceAddActivity.SourceId > 0) {
			// 加载房源详情
			loadSourceDetail();
		}

		return rootView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onResume() {
		super.onResume();
		// Message 8 is posted on every resume, not only the first, so whatever the handler does
		// for it runs again each time the fragment comes back to the foreground.
		handler.sendEmptyMessage(8);
	}
	
	/* 界面控件初始化 */
	private void initViews() {
		deleteHouseTypeButton = (ImageButton) rootView.findViewById(R.id.ibtn_delete_house_type);
		houseTypeButton = (ImageButton) rootView.findViewById(R.id.ibtn_house_type);
		deleteIndoorButton = (ImageButton) rootView.findViewById(R.id.ibtn_delete_indoor);
		indoorButton = (ImageButton) rootView.findViewById(R.id.ibtn_indoor);

		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		saveButton = (Button) rootView.findViewById(R.id.btn_save);

		houseTypePicGrid = (GridView) rootView.findViewById(R.id.gv_house_type_pic);
		indoorPicGrid = (GridView) rootView.findViewById(R.id.gv_house_indoor_pic);

		trueImageCheckBox = (CheckBox) rootView.findViewById(R.id.chk_true_picture);

		indoorHintText = (FontTextView) rootView.findViewById(R.id.tv_indoor_hint);

		deleteHouseTypeButton.setOnClickListener(clickListener);
		deleteIndoorButton.setOnClickListener(clickListener);
		houseTypeButton.setOnClickListener(clickListener);
		indoorButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		// The listener is attached before setChecked, so the starting state taken from
		// detail.getIsTrue() also goes through TrueImageCheckListener whenever it differs from the
		// layout's default.
		trueImageCheckBox.setOnCheckedChangeListener(trueCheckListener);
		if (HouseSourceAddActivity.detail.getIsTrue() == 1) {
			trueImageCheckBox.setChecked(true);
		} else {
			trueImageCheckBox.setChecked(false);
		}
		// For an existing listing the checkbox is hidden, but its checked state has already been
		// set from detail above.
		if (HouseSourceAddActivity.SourceId > 0) {
			trueImageCheckBox.setVisibility(View.GONE);
		}
		// The dialog offers camera or phone album; the choice is handled by
		// ImagePickOptionListener, which is bound to this fragment.
		pickerDialog = new PickerDialog(getActivity(), pickOptions, R.style.notitle_dialog);
		pickerDialog.setOnOptionSelectedListener(new ImagePickOptionListener(this));
	}

	/**
	 * Returns true when any indoor image has IsDefault equal to 1, or when detail already carries
	 * a positive DefaultImageId; either condition alone is enough.
	 */
	public boolean hasDefaultImage() {
		boolean hasDefault = false;
		for (int i = 0; i < HouseSourceAddActivity.indoorImg.size(); i++) {
			if (HouseSourceAddActivity.indoorImg.get(i).getIsDefault() == 1) {
				hasDefault = true;
				break;
			}
		}
		if (HouseSourceAddActivity.detail.getDefaultImageId() > 0) {
			hasDefault = true;
		}
		return hasDefault;
	}

	/* 生成图片文件的本地保存路径 */
	final String createImageFilePath() {
		Date dt = new Date(System.currentTimeMillis());
		// Yields names of the form IMG followed by 14 digits, at one-second resolution, so two
		// calls within the same second return the same path.
		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'yyyyMMddHHmmss");

		File filePath = new File(AppContext.imageDir);
		if (!filePath.exists()) {
			// mkdir creates only the last directory level and its result is ignored, so a missing
			// parent directory is not created here.
			filePath.mkdir();
		}
		return AppContext.imageDir + sdf.format(dt) + ".jpg";
	}

	/* 处理获取图片的回调 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nulling the path makes the isNotEmpty checks below skip, so a cancelled pick adds
		// nothing, though the limit toast can still appear when a list is full.
		if (resultCode != Activity.RESULT_OK) {
			pendingImagePath = null;
		}
		switch (requestCode) {
		case houseTypeRequestCode:

			if (HouseSourceAddActivity.houseTypeImg != null) {
				// size() < 4 caps the list at four: with 3 entries a fourth is added, and with 4
				// the toast is shown and the path is dropped.
				if (HouseSourceAddActivity.houseTypeImg.size() < 4) {
					if (StringUtil.isNotEmpty(pendingImagePath)) {
						SourceImageListEntity sourceImageListEntity = new SourceImageListEntity();
						sourceImageListEntity.setImageUrl(pendingImagePath);
						HouseSourceAddActivity.houseTypeImg.add(sourceImageListEntity);
						handler.sendEmptyMessage(5);
					}
				} else {
					ToastUtil.showToast((Context) getActivity(), "最多添加4张图片!");
				}
			} else {
				if (StringUtil.isNotEmpty(pendingImagePath)) {
					// The list is created lazily, on the first picture that actually arrives.
					HouseSourceAddActivity.houseTypeImg = new ArrayList<SourceImageListEntity>();
					SourceImageListEntity sourceImageListEntity = new SourceImageListEntity();
					sourceImageListEntity.setImageUrl(pendingImagePath);
					sourceImageListEntity.setImageType(0);
					HouseSourceAddActivity.houseTypeImg.add(sourceImageListEntity);
					handler.sendEmptyMessage(5);
				}
			}
			// Cleared after each handled result so a later result cannot add the same file a
			// second time.
			pendingImagePath = null;

			break;
		case indoorRequestCode:

			if (HouseSourceAddActivity.indoorImg != null) {
				// Same pattern as above with a cap of eight: a ninth indoor picture is refused
				// with a toast.
				if (HouseSourceAddActivity.indoorImg.size() < 8) {
					if (StringUtil.isNotEmpty(pendingImagePath)) {
						SourceImageListEntity sourceImageListEntity = new SourceImageListEntity();
						sourceImageListEntity.setImageUrl(pendingImagePath);
						sourceImageListEntity.setImageType(1);
						HouseSourceAddActivity.indoorImg.add(sourceImageListEntity);
						handler.sendEmptyMessage(6);
					}
				} else {
					ToastUtil.showToast((Context) getActivity(), "最多添加8张图片!");
				}
			} else {
				if (StringUtil.isNotEmpty(pendingImagePath)) {
					HouseSourceAddActivity.indoorImg = new ArrayList<SourceImageListEntity>();
					SourceImageListEntity sourceImageListEntity = new SourceImageListEntity();
					sourceImageListEntity.setImageUrl(pendingImagePath);
					sourceImageListEntity.setImageType(1);
					HouseSourceAddActivity.indoorImg.add(sourceImageListEntity);
					handler.sendEmptyMessage(6);
				}
			}
			pendingImagePath = null;
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/* 加载待更新的房源信息 */
	private void loadSourceDetail() {
		// The loading dialog is opened before the request; nothing in this method closes it.
		showLoadingDialog(getActivity(), "获取中…");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SourceId", HouseSourceAddActivity.SourceId);
		HttpClient.request(getActivity(), 23, params, new SourceDetailCallback(this), false);
	}

	/* 提交新房源 */
	final void submitNewHouseSource() {
		// An empty uploadedImages list serializes to "[]" and is sent as is here, unlike in the
		// update path.
		String uploadedImagesJson = new com.google.gson.Gson().toJson(uploadedImages);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ProjectId", HouseSourceAddActivity.detail.getProjectId());
		params.put("Price", HouseSourceAddActivity.detail.getPrice());
		params.put("UnitType", HouseSourceAddActivity.detail.getUnitType());
		params.put("UnitType2", HouseSourceAddActivity.detail.getUnitType2());
		params.put("HouseType", HouseSourceAddActivity.detail.getHouseType());
		params.put("BuildingArea", HouseSourceAddActivity.detail.getBuildingArea());
		params.put("FloorNum", HouseSourceAddActivity.detail.getFloorNum());
		params.put("TotalFloor", HouseSourceAddActivity.detail.getTotalFloor());
		// With OptionalType 1, building, unit and room number are joined by semicolons, so 3, 2
		// and 501 become "3;2;501"; any other type sends the free-form optional text.
		if (HouseSourceAddActivity.detail.getOptionalType() == 1) {
			String houseSeat = HouseSourceAddActivity.detail.getHouseSeat() + ";"//栋
					+ HouseSourceAddActivity.detail.getHouseCell() + ";"//单元
					+ HouseSourceAddActivity.detail.getHouseNo();//房号
			params.put("RoomNum", houseSeat);
		} else {
			params.put("RoomNum", HouseSourceAddActivity.detail.getOptional());
		}
		params.put("Decoration", HouseSourceAddActivity.detail.getDecoration());
		params.put("Direct", HouseSourceAddActivity.detail.getDirect());
		params.put("Feature", HouseSourceAddActivity.detail.getFeature());
		params.put("TaxInfo", HouseSourceAddActivity.detail.getTaxInfo());
		// Broker fee and fee rate are always sent as the string "0", whatever the earlier steps
		// hold.
		params.put("BrokerFee", "0");
		params.put("BrokerFeeRate", "0");
		params.put("Title", HouseSourceAddActivity.detail.getTitle());
		params.put("Desc", HouseSourceAddActivity.detail.getDesc());
		params.put("CommonType", HouseSourceAddActivity.detail.getCommonType());
		params.put("IsTrue", HouseSourceAddActivity.detail.getIsTrue());
		params.put("ImageList", uploadedImagesJson);
		System.out.println("上传数据：" + params.toString());
		System.out.println("上传图片数据：" + uploadedImagesJson);
		HttpClient.request(getActivity(), 25, params, new SubmitNewCallback(this), false);
	}

	/* 提交更新 */
	final void submitHouseSourceUpdate() {
		// Removing "[]" turns an empty list into an empty string; it would also strip any "[]"
		// inside non-empty JSON.
		String uploadedImagesJson = new com.google.gson.Gson().toJson(uploadedImages).replace("[]", "");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SourceId", HouseSourceAddActivity.SourceId);
		params.put("ProjectId", HouseSourceAddActivity.detail.getProjectId());
		params.put("Price", HouseSourceAddActivity.detail.getPrice());
		params.put("UnitType", HouseSourceAddActivity.detail.getUnitType());
		params.put("UnitType2", HouseSourceAddActivity.detail.getUnitType2());
		params.put("HouseType", HouseSourceAddActivity.detail.getHouseType());
		params.put("BuildingArea", HouseSourceAddActivity.detail.getBuildingArea());
		params.put("FloorNum", HouseSourceAddActivity.detail.getFloorNum());
		params.put("TotalFloor", HouseSourceAddActivity.detail.getTotalFloor());
		if (HouseSourceAddActivity.detail.getOptionalType() == 1) {
			String houseSeat = HouseSourceAddActivity.detail.getHouseSeat() + ";"//栋
					+ HouseSourceAddActivity.detail.getHouseCell() + ";"//单元
					+ HouseSourceAddActivity.detail.getHouseNo();//房号
			params.put("RoomNum", houseSeat);
		} else {
			params.put("RoomNum", HouseSourceAddActivity.detail.getOptional());
		}
		params.put("Decoration", HouseSourceAddActivity.detail.getDecoration());
		params.put("Direct", HouseSourceAddActivity.detail.getDirect());
		params.put("Feature", HouseSourceAddActivity.detail.getFeature());
		params.put("TaxInfo", HouseSourceAddActivity.detail.getTaxInfo());
		params.put("BrokerFee", "0");
		params.put("BrokerFeeRate", "0");
		params.put("Title", HouseSourceAddActivity.detail.getTitle());
		params.put("Desc", HouseSourceAddActivity.detail.getDesc());
		params.put("CommonType", HouseSourceAddActivity.detail.getCommonType());
		params.put("IsTrue", HouseSourceAddActivity.detail.getIsTrue());
		// Only the update request carries DefaultImageId; the new-listing request leaves it out.
		params.put("DefaultImageId", HouseSourceAddActivity.detail.getDefaultImageId());
		params.put("ImageList", uploadedImagesJson);
		System.out.println("修改上传图片数据：" + uploadedImagesJson);
		HttpClient.request(getActivity(), 24, params, new SubmitUpdateCallback(this), false);
	}

	/* 选择真实图片的事件监听 */
	private CompoundButton.OnCheckedChangeListener trueCheckListener = new TrueImageCheckListener(this);

	/* 布局控件的点击事件监听 */
	private View.OnClickListener clickListener = new ButtonClickListener(this);

	private View.OnClickListener secondaryClickListener = new SecondaryClickListener(this);

	/**
	 * 递归上传图片，全部处理完后提交
	 */
	final void uploadNextImage() {
		// Precondition: imageIndex < pendingImages.size(), otherwise get throws before any work is
		// done.
		SourceImageListEntity pendingImage = pendingImages.get(imageIndex);
		// A null or empty thumb URL marks a picture that still has to be sent; a non-empty one
		// marks a picture the server already has.
		if (pendingImages.get(imageIndex).getThumbUrl() == null || pendingImages.get(imageIndex).getThumbUrl().equals("")) {

			/* ------------------------上传新图片-------------------------- */

			// 编码并上传当前操作对象
			if (pendingImage instanceof SourceImageListEntity) {
				// 加载/压缩Bitmap
				Bitmap bmp = BitmapUtil.loadBitmap(pendingImages.get(imageIndex).getImageUrl());
				// 将图片编码为String后再做URL编码
				String urlEncodedImage = "";
				// When the bitmap cannot be loaded, encodeData stays an empty string and the
				// request is still sent.
				if (bmp != null) {
					System.out.println("图片宽高：" + bmp.getWidth() + ":" + bmp.getHeight());
					// Only images at least 560 wide and 420 high are reloaded scaled to 560 by
					// 420: a 1200x900 photo is scaled, while a 500x800 one (width under 560) is
					// sent at its loaded size.
					if (bmp.getWidth() >= 560 && bmp.getHeight() >= 420) {
						urlEncodedImage = URLEncoder.encode(BitmapUtil.bitmapToString(BitmapUtil.loadScaledBitmap(
								pendingImages.get(imageIndex).getImageUrl(), 560, 420)));
					} else {
						urlEncodedImage = URLEncoder.encode(BitmapUtil.bitmapToString(BitmapUtil.loadBitmap(pendingImages.get(imageIndex).getImageUrl())));
					}
				}
				// 上传新图片
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("type", 1);
				params.put("encodeData", urlEncodedImage);
				// This branch neither advances imageIndex nor recurses, so carrying on through the
				// queue depends on the reply path through ImageUploadCallback.
				HttpClient.request(getActivity(), 43, params, new ImageUploadCallback(this), false);
			}

		} else {

			/* --------------------已上传过的图片直接加入队列---------------------- */
			uploadedImages.add(pendingImages.get(imageIndex));
			// Each already-uploaded entry recurses once: with three such entries, indexes 0, 1 and
			// 2 are copied, then index 3 equals the size and the update is submitted, never
			// submitNewHouseSource.
			imageIndex += 1;
			if (imageIndex < pendingImages.size()) {
				uploadNextImage();
			} else if (imageIndex == pendingImages.size()) {
				// 全部处理完毕--开始提交更新
				submitHouseSourceUpdate();
			}

		}
	}

	/**
	 * 界面消息处理
	 */
	Handler handler = new SubmitHandler(this);
}
