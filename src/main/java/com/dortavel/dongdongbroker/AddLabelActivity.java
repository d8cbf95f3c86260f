/*
 * Lets the user place text labels on a photo loaded from the "path" extra and then burn them into
 * that file. Labels arrive from two picker screens through onActivityResult, and addLabel places
 * each one starting at the image's bottom-right corner. They can be dragged by the touch listener
 * and removed by a long press followed by refresh(999). The labels list is the shared state: it
 * drives the status text, where the next label goes and what createBitmap draws. On confirm,
 * createBitmap writes the result and the photo is then marked in the cache.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavel.dao.ImageCacheManager;
import com.dortavel.bean.PhotoItem;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.ImageUtil;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LogUtil;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.DeletePopupWindow;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.LabelText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 修改图片标签界面
 */
@SuppressLint("NewApi")
public class AddLabelActivity extends BaseActivity {
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;
	private RelativeLayout rlyt_image;
	private RelativeLayout rlyt_bg;
	private ImageView imgv_image;
	LinearLayout llyt_add_label;// 添加标签区域
	private LinearLayout llyt_fixed_label;// 固定标签
	private LinearLayout llyt_customize_label;// 自定义标签
	private FontTextView tv_status;// 是否添加了标签提示
	private Bitmap bm;

	DeletePopupWindow delete_pop;
	Handler handler;

	/**
	 * Order matters: each new label is positioned relative to the last element of this list.
	 */
	ArrayList<LabelText> labels = new ArrayList<LabelText>();// 已添加的标签（点击确定的时候再将标签叠加到图片上去）
	/**
	 * old_x and old_y hold the finger's offset inside the label at touch-down, so the dragged
	 * label keeps that point under the finger; old_left and old_top hold where the drag started.
	 */
	int old_x = 0;
	int old_y = 0;
	int old_left = 0;
	int old_top = 0;
	/**
	 * Screen position of rlyt_image, refreshed in addLabel; raw touch coordinates minus this give
	 * coordinates inside the container.
	 */
	int Location_xy[] = new int[2];
	String path = "";// 图片存储路径
	/**
	 * Container size captured in addLabel; used for the drag margins, and as the on-screen width
	 * when createBitmap scales labels onto the bitmap.
	 */
	int rlyt_width;
	int rlyt_height;
	boolean isAddLabel = false;// 判断是否有添加标签没有

	private final int REQUEST_FIXED_LABEL = 1;// 固定标签Code
	private final int REQUEST_CUSTOMIZE_LABEL = 2;// 自定义标签
	String[] arrayLable;// 固定标签数组
	View long_select_view = null;
	/**
	 * Cleared once a drag moves far enough, so a long press that fires during a drag does not pop
	 * up the delete window.
	 */
	boolean isShowPop = true;// 是否显示删除弹框
	boolean isShowAddView = true;// 是否显示添加标签界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_label);
		initUI();
	}

	void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		rlyt_image = (RelativeLayout) findViewById(R.id.rlyt_image);
		rlyt_bg = (RelativeLayout) findViewById(R.id.rlyt_bg);
		imgv_image = (ImageView) findViewById(R.id.imgv_image);
		llyt_add_label = (LinearLayout) findViewById(R.id.llyt_add_label);
		llyt_fixed_label = (LinearLayout) findViewById(R.id.llyt_fixed_label);
		llyt_customize_label = (LinearLayout) findViewById(R.id.llyt_customize_label);
		tv_status = (FontTextView) findViewById(R.id.tv_status);

		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		llyt_fixed_label.setOnClickListener(clickListener);
		llyt_customize_label.setOnClickListener(clickListener);
		imgv_image.setOnClickListener(clickListener);

		delete_pop = new DeletePopupWindow(this);

		// initData reads rlyt_bg's height, which is 0 until layout has run; the 500 ms delay lets
		// layout happen first.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}, 500);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Adds the fixed labels one per message, 100 ms apart. Each addLabel needs its own
				// 5 ms post to put the label into labels before the next label can be positioned
				// relative to it. Empty entries are skipped but still advance postion, which is
				// reset to 0 at the end.
				case 1:// 固定标签添加
					if (postion < arrayLable.length) {
						if (!StringUtil.isEmpty(arrayLable[postion])) {
							addLabel(arrayLable[postion]);
						}
						postion++;
						handler.sendEmptyMessageDelayed(1, 100);
					} else {
						postion = 0;
					}

					break;
				case 3:// 是否添加了标签
					isAddLabel();
					break;
				}
			}
		};
	}

	/**
	 * 初始化数据
	 */
	void initData() {
		tv_title.setText("添加标签");
		tv_action.setVisibility(View.VISIBLE);
		tv_action.setText(getResources().getString(R.string.sure));
		int w = 0;
		int h = 0;
		if (getIntent().getExtras() != null) {
			path = getIntent().getStringExtra("path");
		}
		// An empty path only shows a toast; decoding still runs, and any failure is caught below,
		// leaving w and h at 0.
		if (StringUtil.isEmpty(path)) {
			ToastUtil.show(AddLabelActivity.this, "图片路径有误！");
		}

		isAddLabel();
		try {
			bm = ImageUtil.decodeBitmap(path, 640, 640);
			int rlyt_bg_height = rlyt_bg.getHeight();
			int max_w = screenWidth;
			// Wide or square images fill the screen width. Tall ones also fill the width unless
			// the resulting height exceeds rlyt_bg, in which case they fit its height. Example:
			// screen 1080, bitmap 480x640, background 1200 high: 640*1080/480=1440>1200, so
			// w=480*1200/640=900 and h=1200.
			if (bm.getWidth() >= bm.getHeight()) {
				w = max_w;
				h = bm.getHeight() * max_w / bm.getWidth();
			} else if (bm.getHeight() * max_w / bm.getWidth() > rlyt_bg_height) {
				w = bm.getWidth() * rlyt_bg_height / bm.getHeight();
				h = rlyt_bg_height;
			} else {
				w = max_w;
				h = bm.getHeight() * max_w / bm.getWidth();
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			imgv_image.setLayoutParams(params);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imgv_image.setImageBitmap(bm);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// rlyt_image gets the image's exact size so label positions inside it map onto the
		// picture; after a decoding failure it is 0x0.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlyt_image.setLayoutParams(params);
	}

	/**
	 * 点击事件
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgv_image:// 点击图片事件
				// Tapping the image toggles the add-label panel.
				if (isShowAddView) {
					llyt_add_label.setVisibility(View.GONE);
					isShowAddView = false;
				} else {
					llyt_add_label.setVisibility(View.VISIBLE);
					isShowAddView = true;
				}
				break;
			case R.id.llyt_fixed_label:// 固定标签
				// The panel is hidden while a picker is open; the picker's result returns through
				// onActivityResult.
				ActivityNavigator.startFixedLabel(AddLabelActivity.this, REQUEST_FIXED_LABEL);
				llyt_add_label.setVisibility(View.GONE);
				isShowAddView = false;
				break;
			case R.id.llyt_customize_label:// 自定義標籤
				ActivityNavigator.startCustomizeLabel(AddLabelActivity.this, REQUEST_CUSTOMIZE_LABEL);
				llyt_add_label.setVisibility(View.GONE);
				isShowAddView = false;
				break;
			case R.id.imgbtn_back:// 返回事件
				finish();
				break;
			case R.id.tv_action:// 确定
				// Only with labels: overwrites the file at path with the composite and, once it is
				// written, marks the photo's status 1 in the cache. A failed write keeps the screen.
				if (isAddLabel) {
					if (!createBitmap()) {
						ToastUtil.show(AddLabelActivity.this, "图片保存失败！");
						break;
					}
					ImageCacheManager imageCacheManager = new ImageCacheManager(getApplicationContext());
					PhotoItem item = imageCacheManager.getPhoto(2, path, 0);
					item.setStatus(1);
					imageCacheManager.updatePhoto(item);
					imageCacheManager.close();

				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 添加视图长按事件
	 */
	private OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Remembers the pressed label so refresh(999) knows which one to remove, whether or
			// not the popup is shown.
			long_select_view = v;
			if (isShowPop) {
				delete_pop.show(v);
			}

			return true;
		}
	};

	/**
	 * 标签移动
	 */
	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On down, the finger's offset inside the label is taken relative to the
				// container. Down returns false, so the view's own handling still sees the press
				// and the long click can fire.
				old_x = (int) event.getRawX() - Location_xy[0] - v.getLeft();// 获取锚点坐标
				old_y = (int) event.getRawY() - Location_xy[1] - v.getTop();
				old_left = v.getLeft();
				old_top = v.getTop();
				isShowPop = true;
				break;
			case MotionEvent.ACTION_MOVE:
				int xx = (int) event.getRawX();
				int yy = (int) event.getRawY();

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Example: container at screen (0,300), down at raw (500,700) on a label at
				// left/top (450,380) gives old_x=50 and old_y=20. A move to raw (600,720) then
				// gives x=550 and y=400.
				int x = xx - old_x - Location_xy[0];// 需要减去父控件的坐标
				int y = yy - old_y - Location_xy[1];
				// The right and bottom margins are the container space left beside the label at
				// its new position.
				params.setMargins(x, y, rlyt_width - x - v.getWidth(), rlyt_height - y - v.getHeight());

				v.setLayoutParams(params);

				// Moving more than 20 px from the start position counts as a drag and suppresses
				// the delete popup.
				if (Math.abs(x - old_left) > 20 || Math.abs(y - old_top) > 20) {
					isShowPop = false;
				}

				handled = true;
				break;
			}

			return handled;
		}
	};

	/**
	 * 添加标签
	 * 
	 * @param content
	 *            标签内容
	 */
	void addLabel(String content) {
		// The container size and screen position are re-read on every add, because the drag math
		// and createBitmap depend on them.
		rlyt_width = rlyt_image.getWidth();
		rlyt_height = rlyt_image.getHeight();
		rlyt_image.getLocationOnScreen(Location_xy);
		final LabelText text = new LabelText(AddLabelActivity.this);
		text.setMaxW(rlyt_width - 100);
		text.setText(content, TextView.BufferType.NORMAL);
		text.setOnTouchListener(touchListener);
		text.setOnLongClickListener(longClickListener);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		text.setLayoutParams(params);
		// These bottom-right params only let the label be laid out and measured; the post below
		// replaces them with absolute margins once its width and height are known.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 0, 20, 20);
		text.setTag(labels.size());
		rlyt_image.addView(text);
		// Runs after the current message so the label has a chance to be measured before w and h
		// are read.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				int w = text.getWidth();
				int h = text.getHeight();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				int margin_top = 0;
				int margin_left = 0;
				// Example: container 1000x800. A first label of 200x60 goes to left 780, top 720.
				// A next label 300 wide fits beside it (780-40>=300), so it goes to left 460, top
				// 720. A label 500 wide after that does not fit (460-40<500), so it wraps to left
				// 480, top 640. Placement uses the last label's current position, which it may
				// have reached by being dragged.
				if (labels.size() == 0) {// 当没有添加标签的时子，右下角定点位置
					margin_left = rlyt_width - w - 20;
					margin_top = rlyt_height - h - 20;
				} else {// 当已有标签添加
					LabelText old_text = labels.get(labels.size() - 1);
					if (old_text.getX() - 40 >= w) {// 当前距离标签左边空间大于标签宽度，则不换行
						margin_left = (int) (old_text.getX() - 20 - w);
						margin_top = (int) old_text.getY();
					} else {// 换行
						margin_left = rlyt_width - w - 20;
						margin_top = (int) old_text.getY() - h - 20;
					}
				}

				params.setMargins(margin_left, margin_top, 0, 0);

				text.setLayoutParams(params);
				// The label joins the list only after it is positioned, so the list order is the
				// placement order.
				labels.add(text);

				// Message 3 refreshes the status text and the isAddLabel flag now that the list
				// has grown.
				handler.sendEmptyMessage(3);
			}
		}, 5);

	}

	/**
	 * 是否添加了标签判断
	 */
	final void isAddLabel() {
		// With an empty list the flag is cleared, and confirm then finishes without saving.
		if (labels.size() == 0) {
			tv_status.setText("请添加固定标签或者自定义标签");
			isAddLabel = false;
		} else {
			tv_status.setText("已添加标签");
			isAddLabel = true;
		}
	}

	/**
	 * 图片叠加成一张图
	 */
	final boolean createBitmap() {
		// A null bm, which happens when decoding failed, returns false, so confirm shows the
		// failure toast and stays on the screen.
		if (bm != null) {
			int bmWidth = bm.getWidth();
			int bmHeigth = bm.getHeight();
			// sc is screen pixels per bitmap pixel; label positions are divided by it, and label
			// snapshots are scaled by its inverse. Example: a 640-wide bitmap in a 1080 container
			// gives sc=1.6875, so a label at x=540 is drawn at 320, scaled by about 0.593.
			float sc = rlyt_width / (bmWidth * 1.0f);
			// 创建一个新的和SRC长度宽度一样的位图
			Bitmap resizeBmp = Bitmap.createBitmap(bmWidth, bmHeigth, Bitmap.Config.RGB_565);
			Canvas cv = new Canvas(resizeBmp);
			// 在 0，0坐标开始画入bg
			cv.drawBitmap(bm, 0, 0, null);

			for (int i = 0; i < labels.size(); i++) {
				LabelText text = labels.get(i);

				labels.get(i).setDrawingCacheEnabled(true);// 先启用DrawingCache，然后获取DrawingCache

				Bitmap with_label_bitmap = labels.get(i).getDrawingCache();

				LogUtil.e("dongdong", "sc:" + bmWidth / (rlyt_width * 1.0f));

				cv.drawBitmap(zoomBitmap(with_label_bitmap, bmWidth / (rlyt_width * 1.0f)),
						(int) (text.getX() / sc), (int) (text.getY() / sc), null);

				labels.get(i).setDrawingCacheEnabled(false);// 使用完后一定要清空DrawingCache，否则再次获取的时会是同一张图片。
			}
			cv.save(Canvas.ALL_SAVE_FLAG);// 保存
			cv.restore();// 恢复
			// 存储新合成的图片
			return SaveBitmap(resizeBmp);
		}
		return false;
	}

	/**
	 * 按比例缩放图片
	 * 
	 * @param bitmap
	 * @param scale
	 * @return
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, float scale) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// A uniform matrix scale; the filter flag smooths the resampled snapshot.
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 保存图片
	 * 
	 * @param mbitmap
	 */
	private boolean SaveBitmap(Bitmap mbitmap) {
		// Overwrites the source image in place. The result is compress's return value, forced to
		// false if flushing or closing throws; if the stream can't be opened it stays false.
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fOut = null;
		boolean saved = false;
		try {
			fOut = new FileOutputStream(f);
			saved = mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			saved = false;
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					saved = false;
					e.printStackTrace();
				}
			}
			// The composite is recycled in every case, because nothing uses it after saving.
			mbitmap.recycle();
		}
		return saved;
	}

	/**
	 * Index of the next fixed label that handler message 1 will add.
	 */
	int postion = 0;

	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		// Code 999 removes the label remembered by the long press from both the container and the
		// list. The remaining labels keep their positions, and the next label is placed relative
		// to the last one left.
		switch (Integer.parseInt(param[0].toString())) {
		case 999:// 长按删除
			if (long_select_view != null) {
				rlyt_image.removeView(long_select_view);
				labels.remove(long_select_view);
				long_select_view = null;
				handler.sendEmptyMessage(3);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 固定标签
		if (requestCode == REQUEST_FIXED_LABEL && resultCode == Activity.RESULT_OK) {
			// Fixed labels arrive as one comma-separated string and are added one by one through
			// message 1; the custom picker returns a single label, which is added directly.
			arrayLable = data.getStringExtra("LabelData").split(",");
			postion = 0;
			handler.sendEmptyMessage(1);
		} else if (requestCode == REQUEST_CUSTOMIZE_LABEL && resultCode == Activity.RESULT_OK) {
			String lable = data.getStringExtra("label");
			if (!StringUtil.isEmpty(lable)) {
				addLabel(lable);
			}
		}
	}
}
