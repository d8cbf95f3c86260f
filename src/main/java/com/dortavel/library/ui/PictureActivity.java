/*
 * Shows the images of one MediaStore bucket in a three-column grid and lets the user upload the
 * shared selection. queryImages keeps the image cursor open as a field because ChildPicAdapter
 * reads rows straight from it. The adapter's selection callback redraws the count-and-size bar
 * through updateSelectedView. Upload clicks pass through PictureClickListener and, when
 * confirmation is needed, PictureDialogListener, both ending in finishWithResult.
 */
package com.dortavel.library.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.ChildPicAdapter;
import com.dortavel.library.file.FileSizeFormatter;
import com.dortavel.library.widget.CommonDialog;

public class PictureActivity extends AppCompatActivity {

	private TextView actionView;
	private GridView gridView;
	private TextView titleView;
	private ImageView backView;

	private LinearLayout uploadLayout;
	private TextView selectedFileView;
	private Button uploadButton;
	/**
	 * Package-private so PictureDialogListener can dismiss the dialog currently shown.
	 */
	CommonDialog dialog;

	private ChildPicAdapter adapter;
	private int bucketId;
	private String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME };
	/**
	 * Stays open while the adapter reads from it; it is closed only in onDestroy.
	 */
	private Cursor cursor;
	private View.OnClickListener clickListener = new PictureClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_file_activity_picture);
		if (getIntent().getExtras() != null) {
			// Without extras bucketId stays 0 and the query is run for bucket 0.
			bucketId = getIntent().getExtras().getInt("bucketId");
		}
		initViews();
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.iv_back);
		actionView = (TextView) findViewById(R.id.tv_action);
		gridView = (GridView) findViewById(R.id.gv_gallery);
		titleView = (TextView) findViewById(R.id.tv_title);
		uploadLayout = (LinearLayout) findViewById(R.id.llyt_upload);
		selectedFileView = (TextView) findViewById(R.id.tv_selected_file);
		uploadButton = (Button) findViewById(R.id.btn_upload);

		actionView.setVisibility(View.GONE);
		backView.setOnClickListener(clickListener);
		uploadButton.setOnClickListener(clickListener);

		refreshView();
	}

	private void refreshView() {
		titleView.setText("本地相册");
		actionView.setText("确定");
		queryImages(bucketId);

		// The grid is hidden when the query failed or matched no images.
		if (cursor != null && cursor.getCount() > 0) {
			gridView.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.GONE);
		}

	}

	private void queryImages(int bucketId) {
		// No sort order is given, and the cursor goes to the adapter as is rather than being
		// copied into a list.
		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				MediaStore.Images.Media.BUCKET_ID + " = ?", new String[] { String.valueOf(bucketId) }, null);
		// On a null cursor no adapter is attached, and refreshView then hides the grid.
		if (cursor == null) {
			return;
		}
		adapter = new ChildPicAdapter(this, cursor);
		gridView.setAdapter(adapter);
		gridView.setNumColumns(3);
		adapter.setListener(new PictureAdapterListener(this));
	}

	void showDialog(String msg) {
		dialog = new CommonDialog(this).setContent(msg);

		dialog.setListener(new PictureDialogListener(this));
		dialog.show();
	}

	/**
	 * Returns an empty Intent; the selection itself lives in SelectFileActivity.selectedFiles.
	 */
	final void finishWithResult() {
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * Sums the sizes of every shared selection entry, e.g. three 1000-byte files give 3000. The
	 * bar is hidden when nothing is selected.
	 */
	final void updateSelectedView() {
		if (SelectFileActivity.selectedFiles.size() > 0) {
			long totalSize = 0;
			for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
				totalSize += SelectFileActivity.selectedFiles.get(i).size;
			}
			uploadLayout.setVisibility(View.VISIBLE);
			selectedFileView.setText("已选" + SelectFileActivity.selectedFiles.size() + "个文件(" + FileSizeFormatter.format(totalSize) + ")");
		} else {
			uploadLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Closed here, once the grid no longer needs the rows.
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateSelectedView();
	}
}
