/*
 * Lists the non-empty videos or files of one MediaStore bucket and lets the user upload the shared
 * selection. refreshList picks the query from the fileType extra, marks rows already in the static
 * SelectFileActivity.selectedFiles and passes them to the FolderAdapter. The adapter also gets the
 * handler, whose message 1 calls updateSelectedView to redraw the count-and-size bar. Upload
 * clicks go through FileClickListener. It either finishes with RESULT_OK at once or asks first
 * through showDialog and FileUploadDialogListener.
 */
package com.dortavel.library.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.library.R;
import com.dortavel.library.adapter.FolderAdapter;
import com.dortavel.library.entity.SelFileFolderEntity;
import com.dortavel.library.file.FileSizeFormatter;
import com.dortavel.library.widget.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FileActivity extends AppCompatActivity {
	private TextView actionView;
	private ListView listView;
	private TextView titleView;
	private ImageView backView;

	private LinearLayout uploadLayout;
	private TextView selectedFileView;
	private Button uploadButton;
	/**
	 * Package-private so FileUploadDialogListener can dismiss it; each showDialog call replaces it
	 * with the dialog currently shown.
	 */
	CommonDialog dialog;

	/**
	 * Rows shown by the adapter. refreshList reassigns this field to a new list, so the adapter
	 * must be handed that list through setEntities and cannot rely on the initial empty one.
	 */
	public List<SelFileFolderEntity> files = new ArrayList<SelFileFolderEntity>();
	private FolderAdapter adapter;
	/**
	 * Bucket to list, read from the bucketId extra; it stays 0 when the Intent has no extras.
	 */
	private int bucketId;

	/**
	 * In refreshList, 2 selects the video query and 3 selects the file query; it stays 0 if
	 * absent.
	 */
	private int fileType;

	/**
	 * Handed to FolderAdapter, so a message with what == 1 redraws the selection bar.
	 */
	private Handler handler = new FileActivityHandler(this);
	private View.OnClickListener clickListener = new FileClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_file_activity_file);
		// Without extras both fields stay 0. fileType 0 matches no case in refreshList, so the
		// list stays empty and hidden.
		if (getIntent().getExtras() != null) {
			bucketId = getIntent().getExtras().getInt("bucketId");
			fileType = getIntent().getExtras().getInt("fileType");
		}
		initViews();
	}

	private void initViews() {
		backView = (ImageView) findViewById(R.id.iv_back);
		actionView = (TextView) findViewById(R.id.tv_action);
		listView = (ListView) findViewById(R.id.lv_file);
		titleView = (TextView) findViewById(R.id.tv_title);
		uploadLayout = (LinearLayout) findViewById(R.id.llyt_upload);
		selectedFileView = (TextView) findViewById(R.id.tv_selected_file);
		uploadButton = (Button) findViewById(R.id.btn_upload);

		// The adapter is built on the still-empty list; refreshList swaps in the queried rows
		// afterwards.
		adapter = new FolderAdapter(this, files, handler);
		listView.setAdapter(adapter);

		actionView.setVisibility(View.GONE);
		backView.setOnClickListener(clickListener);
		uploadButton.setOnClickListener(clickListener);
		listView.setOnItemClickListener(new FileItemClickListener(this));

		refreshList();

	}

	private void refreshList() {
		titleView.setText("本地文件");
		actionView.setText("确定");
		// Any fileType other than 2 or 3 keeps the current list, which is empty on the first call.
		switch (fileType) {
		case 2:
			files = queryVideos(bucketId);
			break;
		case 3:
			files = queryFiles(bucketId);
			break;
		default:
			break;

		}
		//同步选择状态
		if (SelectFileActivity.selectedFiles != null) {
			// Matching is by path (ImageUrl). Each selected entry marks every listed row with the
			// same path, so files picked earlier show as selected again. This costs selected ×
			// listed comparisons.
			for (int i = 0; i < SelectFileActivity.selectedFiles.size(); i++) {
				for (int j = 0; j < files.size(); j++) {
					if (SelectFileActivity.selectedFiles.get(i).ImageUrl.equals(files.get(j).ImageUrl)) {
						files.get(j).isSelected = true;
					}
				}
			}
		}

		// Needed because files now points to a list the adapter was not built with.
		this.adapter.setEntities(files);
		// An empty or null result hides the list entirely instead of showing an empty view.
		if (files != null && files.size() > 0) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Queries the non-empty files of the given bucket whose mime type is one of the listed types.
	 */
	private LinkedList<SelFileFolderEntity> queryFiles(int bucketId) {
		LinkedList<SelFileFolderEntity> entities = new LinkedList<SelFileFolderEntity>();
		final String[] FILE_PROJECTION = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATE_MODIFIED };

		// Selects rows of the external files table in this bucket whose mime type is one of three
		// fixed types. No sort order is passed, so rows come in the provider's default order.
		Cursor cursor = this.getContentResolver().query(MediaStore.Files.getContentUri("external"), FILE_PROJECTION,
				"bucket_id = ? and (mime_type=? or mime_type=? or mime_type=?)", new String[] {
				String.valueOf(bucketId), "audio/mpeg", "application/vnd.android.package-archive", "application/octet-stream" }, null);
		// A failed query yields an empty list, which refreshList then hides.
		if (cursor == null) {
			return entities;
		}
		while (cursor.moveToNext()) {
			SelFileFolderEntity folder = new SelFileFolderEntity();

			int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
			String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
			// DATE_MODIFIED is in seconds. Multiplying by 1000L gives milliseconds in long
			// arithmetic, e.g. 12 becomes 12000.
			long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000L;
			// The row's _ID is stored in the entity's bucketId field, not the bucket being listed.
			folder.bucketId = id;
			folder.ImageUrl = data;
			folder.fileEditDate = date;
			// The shown name is the last path segment, e.g. /sdcard/Music/a.mp3 gives a.mp3.
			String fileName = new File(data).getName();
			folder.FolderName = fileName;
			folder.size = size;
			folder.fileSize = FileSizeFormatter.format(size);
			// Zero-size rows are dropped, so empty files never appear or count toward the
			// selection total.
			if (size > 0) {
				entities.add(folder);
			}
		}
		cursor.close();
		return entities;
	}

	/**
	 * Queries the non-empty videos of the given bucket.
	 */
	private LinkedList<SelFileFolderEntity> queryVideos(int bucketId) {
		LinkedList<SelFileFolderEntity> entities = new LinkedList<SelFileFolderEntity>();
		final String[] VIDEO_PROJECTION = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED };

		// Unlike queryFiles, this reads the video table and keeps every mime type found in the
		// bucket.
		Cursor cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
				MediaStore.Video.Media.BUCKET_ID + " = ?", new String[] { String.valueOf(bucketId) }, null);
		if (cursor == null) {
			return entities;
		}
		while (cursor.moveToNext()) {
			SelFileFolderEntity folder = new SelFileFolderEntity();

			int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
			String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
			String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000L;
			folder.bucketId = id;
			folder.ImageUrl = data;
			folder.fileEditDate = date;
			// Videos take the provider's DISPLAY_NAME rather than the path's last segment.
			folder.FolderName = name;
			folder.size = size;
			folder.fileSize = FileSizeFormatter.format(size);
			// As in queryFiles, rows reporting size 0 are skipped.
			if (size > 0) {
				entities.add(folder);
			}

		}
		cursor.close();
		return entities;
	}

	/**
	 * Builds a new dialog on every call and overwrites the field, so the listener dismisses the
	 * one actually on screen.
	 */
	void showDialog(String msg) {
		dialog = new CommonDialog(this).setContent(msg);

		dialog.setListener(new FileUploadDialogListener(this));
		dialog.show();
	}

	/**
	 * Returns an empty Intent; the chosen files stay in the static
	 * SelectFileActivity.selectedFiles for the caller to read.
	 */
	final void finishWithResult() {
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * Sums the sizes of the shared selection, e.g. 1024 + 2048 gives 3072 bytes for
	 * FileSizeFormatter. With nothing selected, the upload bar is hidden.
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
		// Back finishes without setting a result and reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every resume so changes other screens made to selectedFiles show here.
		updateSelectedView();
	}
}
