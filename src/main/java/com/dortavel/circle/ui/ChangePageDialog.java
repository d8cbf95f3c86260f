/*
 * Shows a page picker anchored to the bottom of the screen, hands the chosen page back through
 * setResult and then finishes. onCreate reads the current page and the page count from the
 * launching intent in initPages and builds one label per page. It then fills the list the wheel
 * adapter shows and scrolls the wheel to the current page. The wheel listeners keep selectedPage
 * and the enlarged-text highlight in step, and the edit box takes a typed number that is checked
 * against pageCount. onClick then returns one of four results: the typed number, the wheel choice,
 * the first page or the last page.
 */
package com.dortavel.circle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.WheelTextAdapter;
import com.dortavel.widget.wheelview.OnWheelChangedListener;
import com.dortavel.widget.wheelview.OnWheelScrollListener;
import com.dortavel.widget.wheelview.WheelView;

import java.util.ArrayList;

public class ChangePageDialog extends BaseActivity implements View.OnClickListener {

	private WheelView wheelView;
	private View childLayout;
	private TextView sureButton;
	private TextView startPageView;
	private EditText pageEdit;
	private TextView endPageView;

	private PageAdapter pageAdapter;
	private ArrayList<String> pageList = new ArrayList<String>();
	/**
	 * Label of the wheel's current item, returned by the confirm button when the edit box is
	 * empty; it uses the same 第N页 form as the wheel labels so indexOfPage can find it.
	 */
	private String selectedPage = "第1页";
	/**
	 * Sizes passed to setTextSize: the item matching the current label gets selectedSize and every
	 * other item gets normalSize.
	 */
	private int selectedSize = 24;
	private int normalSize = 14;

	private String[] pageNames;
	private Context context;
	private int pageIndex = 1;
	/**
	 * Stays 1 when the intent has no extras; otherwise it is read from the extras, where a missing
	 * key reads as 0.
	 */
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_myinfo_changeaddress);

		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);

		context = this;
		// 获取控件引用
		wheelView = (WheelView) findViewById(R.id.wv_address_province);
		childLayout = (View) findViewById(R.id.ly_myinfo_changeaddress_child);
		sureButton = (TextView) findViewById(R.id.btn_myinfo_sure);
		startPageView = (TextView) findViewById(R.id.tv_pages_start);
		pageEdit = (EditText) findViewById(R.id.et_page);
		endPageView = (TextView) findViewById(R.id.tv_pages_end);

		startPageView.setOnClickListener(this);
		endPageView.setOnClickListener(this);
		childLayout.setOnClickListener(this);
		sureButton.setOnClickListener(this);

		// initPages must run before fillPageList, which copies pageNames, and both must run before
		// the adapter is built, because indexOfPage searches pageList.
		initPages();
		fillPageList();

		endPageView.setFocusable(true);
		endPageView.setFocusableInTouchMode(true);
		endPageView.requestFocus();

		// Example: pageCount 5 and pageIndex 3 give labels 第1页 to 第5页, indexOfPage returns 2 and
		// the wheel opens on the third item; a label that is not found falls back to index 0 and
		// resets selectedPage to 第1页.
		pageAdapter = new PageAdapter(context, pageList, indexOfPage(selectedPage), selectedSize, normalSize);
		wheelView.setVisibleItems(5);
		wheelView.setViewAdapter(pageAdapter);
		wheelView.setCurrentItem(indexOfPage(selectedPage));

		// 添加change事件
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Reads the label back from the adapter rather than using newValue, then stores it
				// so a confirm with an empty edit box returns this page.
				String currentText = (String) pageAdapter.getItemText(wheel
						.getCurrentItem());
				selectedPage = currentText;
				updateTextSizes(currentText, pageAdapter);
			}
		});

		wheelView.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// 设置文字大小的过度效果
				String currentText = (String) pageAdapter.getItemText(wheel.getCurrentItem());
				// Re-applies the sizes once scrolling stops, so the item that settles in the
				// centre ends up large.
				updateTextSizes(currentText, pageAdapter);
			}
		});

		pageEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
										int count) {
				// do nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
											int after) {
				// do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 检测是否页数输入有误
				if (s.length() > 0) {
					if (parsePage(pageEdit.getText().toString()) < 1
							|| parsePage(pageEdit.getText().toString()) > pageCount) {
						ToastUtil.showToast(ChangePageDialog.this, "您输入的页码有误，请重新输入！");
					}
				}
			}
		});
	}

	/**
	 * 刷新滚轮选择项的文字大小
	 */
	public void updateTextSizes(String currentItemText, PageAdapter adapter) {
		// Matches by label text, not by index: each view the adapter hands back whose text equals
		// the current label gets the large size, and the rest get the normal size.
		ArrayList<View> views = adapter.getItemViews();
		int size = views.size();
		for (int i = 0; i < size; i++) {
			TextView textView = (TextView) views.get(i);
			if (currentItemText.equals(textView.getText().toString())) {
				textView.setTextSize(selectedSize);
			} else {
				textView.setTextSize(normalSize);
			}
		}
	}


	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// The result extra is always a String: the typed digits as entered, or a 第N页 label for the
		// wheel, first-page and last-page cases.
		if (v == sureButton) {
			// 如果编辑框输入的页码有误，则提示
			if (!StringUtils.isEmpty(pageEdit.getText().toString())) {
				if (parsePage(pageEdit.getText().toString()) < 1
						|| parsePage(pageEdit.getText().toString()) > pageCount) {
					ToastUtil.showToast(ChangePageDialog.this, "您输入的页码有误，请重新输入！");
					return;
				} else {
					data.putExtra("result", pageEdit.getText().toString());
				}
			} else {
				data.putExtra("result", selectedPage);
			}
			setResult(RESULT_OK, data);
			finish();
		} else if (v == startPageView) {
			data.putExtra("result", "第1页");
			setResult(RESULT_OK, data);
			finish();
		} else if (v == endPageView) {
			data.putExtra("result", "第" + pageCount + "页");
			setResult(RESULT_OK, data);
			finish();
		} else if (v == childLayout) {
			// do nothing
		}
	}

	/**
	 * 初始化页数据
	 */
	private void initPages() {
		if (getIntent().getExtras() != null) {
			pageIndex = getIntent().getExtras().getInt("pageIndex");
			pageCount = getIntent().getExtras().getInt("pageCount");
			setSelectedPage("第" + pageIndex + "页");

			// The first-page and last-page buttons are disabled only when extras are present; with
			// no extras both stay enabled.
			if (pageIndex == 1) {//如果是第一页，则禁用首页按钮
				startPageView.setEnabled(false);
			}
			if (pageIndex == pageCount) {//如果是最后一页，则禁用尾页按钮
				endPageView.setEnabled(false);
			}
		}

		//设置编辑框提示文字
		pageEdit.setHint(new StringBuilder().append("1").append("-").append(pageCount));
		// Builds one label per page, with index i holding page i+1, so pageNames[0] is 第1页.
		pageNames = new String[pageCount];
		for (int i = 0; i < pageCount; i++) {
			String p = "第" + (i + 1) + "页";
			pageNames[i] = p;
		}
	}

	public void fillPageList() {
		int length = pageNames.length;
		for (int i = 0; i < length; i++) {
			pageList.add(pageNames[i]);
		}
	}

	/**
	 * 页数滚轮的主适配器
	 */
	private class PageAdapter extends WheelTextAdapter {

		ArrayList<String> pages;

		/**
		 * currentIndex, selectSize and normalSize are passed to the base adapter;
		 * setTextViewResource names the text view inside each item_birth_year row.
		 */
		protected PageAdapter(Context context,
							  ArrayList<String> pages, int currentIndex, int selectSize, int normalSize) {
			super(context, R.layout.item_birth_year, 0, currentIndex, selectSize, normalSize);
			this.pages = pages;
			setTextViewResource(R.id.tempValue);
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			View view = super.getItemView(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return pages.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Concatenating with an empty string turns a null entry into the text "null" instead
			// of returning null.
			return "" + pages.get(index);
		}
	}

	/**
	 * * 根据页面显示名字对应到数字
	 */
	public int indexOfPage(String index) {
		// Linear search over pageList that returns the position of the first equal label.
		int i = 0;
		for (String string : pageList) {
			if (index.equals(string)) {
				return i;
			}
			i++;
		}
		// 默认索引为0,如果为制定元素找不到的话
		selectedPage = "第1页";
		return 0;
	}

	/**
	 * Parses the typed page number; text that is not a valid int gives 0, which is out of range.
	 */
	private int parsePage(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 设置当前选中的页码
	 */
	public void setSelectedPage(String selectedPage) {
		// Null or empty input is ignored, and the previous selection is kept.
		if (selectedPage != null && selectedPage.length() > 0) {
			this.selectedPage = selectedPage;
		}
	}
}
