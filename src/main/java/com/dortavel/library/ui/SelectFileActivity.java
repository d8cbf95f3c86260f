/*
 * Hosts the four-page picker (document, picture, video and other fragments) in a ViewPager. It
 * owns the selection in the static selectedFiles list, which FileActivity and PictureActivity also
 * read. The handler given to two fragments, plus onResume, redraws the count-and-size bar. Upload
 * checks the five-file limit and the network type and may ask for confirmation; it then returns
 * the list as the "result" extra. groupId and selectedFiles are reset in onDestroy, so this state
 * lasts only as long as this activity.
 */
package com.dortavel.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FragmentAdapter;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.file.FileSizeFormatter;
import com.dortavel.library.file.Navigator;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.library.fragment.DocumentFragment;
import com.dortavel.library.fragment.OtherFragment;
import com.dortavel.library.fragment.PicFragment;
import com.dortavel.library.fragment.VideoFragment;
import com.dortavel.library.widget.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectFileActivity extends AppCompatActivity {

	ViewPager viewPager;

	/**
	 * Package-private so SelectFilePageListener can toggle each tab's selected state, together
	 * with the icons below.
	 */
	TextView documentTab, picTab, videoTab, otherTab;
	private TextView selectedFileView, actionView, titleView;
	ImageView documentIcon, picIcon, videoIcon, otherIcon;
	private ImageView backView;

	private LinearLayout uploadLayout;
	private Button uploadButton;

	/**
	 * Read from the GroupId extra in initPagers and reset to 0 in onDestroy.
	 */
	public static int groupId;
	/**
	 * Shared by every picker screen and cleared in onDestroy. finishWithResult casts it to
	 * Serializable, which holds while it is the ArrayList created here.
	 */
	public static List<SelFileFolderEntity> selectedFiles = new ArrayList<SelFileFolderEntity>();

	private int startPage;
	Handler handler = new SelectFileHandler(this);
	private View.OnClickListener clickListener = new SelectFileClickListener(this);
	/**
	 * The upload dialog listeners set it true on confirm. Every dialog listener sets it false on
	 * cancel.
	 */
	public static boolean confirmed;// 确定上传

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_file_activity_select_file);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Static fields outlive this instance, so clearing them keeps a later picker from starting
		// with this one's group or files.
		groupId = 0;
		selectedFiles.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the bar after returning from a screen that may have changed the shared
		// selection.
		updateSelectedView();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_file_list);
		documentTab = (TextView) findViewById(R.id.tv_document);
		picTab = (TextView) findViewById(R.id.tv_pic);
		videoTab = (TextView) findViewById(R.id.tv_video);
		otherTab = (TextView) findViewById(R.id.tv_other);

		selectedFileView = (TextView) findViewById(R.id.tv_selected_file);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		actionView = (TextView) findViewById(R.id.tv_action);
		titleView = (TextView) findViewById(R.id.tv_title);
		backView = (ImageView) findViewById(R.id.iv_back);

		documentIcon = (ImageView) findViewById(R.id.iv_document);
		picIcon = (ImageView) findViewById(R.id.iv_pic);
		videoIcon = (ImageView) findViewById(R.id.iv_video);
		otherIcon = (ImageView) findViewById(R.id.iv_other);
		uploadLayout = (LinearLayout) findViewById(R.id.llyt_upload);

		actionView.setText("上传列表");
		actionView.setVisibility(View.GONE);
		titleView.setText("本地文件");
		documentTab.setOnClickListener(clickListener);
		picTab.setOnClickListener(clickListener);
		videoTab.setOnClickListener(clickListener);
		otherTab.setOnClickListener(clickListener);
		uploadButton.setOnClickListener(clickListener);
		actionView.setOnClickListener(clickListener);
		backView.setOnClickListener(clickListener);

		// Must run before the listener and setCurrentItem, since it attaches the adapter and reads
		// startPage.
		initPagers();

		// With four pages, a limit of 3 keeps every fragment alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		// Added before setCurrentItem so that jumping to a non-zero start page updates currentPage
		// and the tab highlight.
		viewPager.addOnPageChangeListener(new SelectFilePageListener(this));
		viewPager.setCurrentItem(startPage);
	}

	/**
	 * Holds whichever dialog was shown last; both the upload and exit listeners dismiss through
	 * it.
	 */
	CommonDialog dialog;

	private void showConfirmDialog(String msg) {
		dialog = new CommonDialog(this).setContent(msg);

		dialog.setListener(new SelectFileUploadDialogListener(this));
		dialog.show();
	}

	final void showExitDialog(String msg) {
		dialog = new CommonDialog(this).setContent(msg);

		dialog.setListener(new SelectFileExitDialogListener(this));
		dialog.show();
	}

	private DocumentFragment documentFragment;
	OtherFragment otherFragment;
	private PicFragment picFragment;
	private VideoFragment videoFragment;
	private FragmentAdapter pagerAdapter;
	private ArrayList<Fragment> fragments;

	private void initPagers() {
		// Missing extras default to group 0 and the first page.
		groupId = getIntent().getIntExtra("GroupId", 0);
		startPage = getIntent().getIntExtra("pageIndex", 0);
		documentFragment = new DocumentFragment();

		// Only the document and other fragments get the handler for reporting selection changes.
		documentFragment.setHandler(handler);

		picFragment = new PicFragment();
		videoFragment = new VideoFragment();
		otherFragment = new OtherFragment();
		otherFragment.setHandler(handler);

		// List order fixes the page indexes: 0 document, 1 picture, 2 video, 3 other. The page
		// listener and the back-key check rely on this order.
		fragments = new ArrayList<Fragment>();
		fragments.add(documentFragment);
		fragments.add(picFragment);
		fragments.add(videoFragment);
		fragments.add(otherFragment);

		pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back on page 3 is always consumed. If OtherFragment refuses to exit, nothing
			// happens; otherwise an exit confirmation appears. Other pages fall through to the
			// default back handling.
			if (currentPage == 3 && otherFragment != null) {
				if (!otherFragment.canExit()) {
					return true;
				} else {
					showExitDialog("确定退出当前页面吗?");
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a screen started with request code 1002 returns RESULT_OK, this picker ends too and
		// passes the shared selection back.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			finishWithResult();
		}
	}

	int currentPage;

	final void checkNetworkAndUpload() {
		// More than five selected files, e.g. six, blocks the upload with a toast.
		if (selectedFiles.size() > 5) {
			Navigator.showToast(this, "每次只能选择5个文件");
			return;
		}
		int networkType = NetworkUtil.getNetworkType(this);
		if (networkType == 0) {
			Navigator.showToast(this, "没有网络");
		} else if (networkType != 2 && networkType != 3 && networkType != 4) {
			finishWithResult();
		} else {
			showConfirmDialog("当前使用移动网络，确定要上传？");
		}
	}

	final void finishWithResult() {
		// The list itself is put in the Intent, so the caller receives the selection as the
		// Serializable extra "result".
		setResult(RESULT_OK, new Intent().putExtra("result", (Serializable) selectedFiles));
		finish();
	}

	/**
	 * Sums the bytes of every selected entry for the label, e.g. 500 + 700 gives 1200. The bar is
	 * hidden when the list is empty.
	 */
	final void updateSelectedView() {
		if (selectedFiles.size() > 0) {
			long totalSize = 0;
			for (int i = 0; i < selectedFiles.size(); i++) {
				totalSize += selectedFiles.get(i).size;
			}
			uploadLayout.setVisibility(View.VISIBLE);
			selectedFileView.setText("已选" + selectedFiles.size() + "个文件(" + FileSizeFormatter.format(totalSize) + ")");
		} else {
			uploadLayout.setVisibility(View.GONE);
		}
	}
}
