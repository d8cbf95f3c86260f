/*
 * Bottom-anchored page picker that returns a chosen page between 1 and pageCount to its caller as
 * the "result" extra with RESULT_OK. onCreate first reads pageIndex and pageCount from the intent
 * (initDatas), then builds one "第N页" label per page (initProvinces), then builds the wheel adapter
 * positioned on the current page's label. The user can scroll the wheel, type a number, or tap the
 * first-page or last-page shortcut. The wheel result and both shortcuts are returned as "第N页"
 * labels. A typed value is returned as the bare digits exactly as entered, so the caller receives
 * two different formats.
 */
package com.dortavel.dongdongbroker.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.module.BaseWheelAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.wheelview.OnWheelChangedListener;
import com.dortavel.widget.wheelview.OnWheelScrollListener;
import com.dortavel.widget.wheelview.WheelView;

import java.util.ArrayList;

public class ChangePageDialog  extends BaseActivity implements View.OnClickListener {

	private Context context;
	private WheelView wvProvince;

	private TextView btnSure;

	private OnAddressCListener onAddressCListener;

	private View lyChangeAddressChild;
	private TextView tv_pages_start;
	private TextView tv_pages_end;

    EditText et_page;

    private ArrayList<String> arrProvinces = new ArrayList<String>();
	private String[] mProvinceDatas;
	/**
	 * Label currently centred on the wheel. Confirm returns it when the typed field is blank; it
	 * starts as the page-1 label.
	 */
	String strProvince = "第1页";
    /**
     * Text sizes for the centred label and for the other visible labels, used both by the adapter
     * and by setTextviewSize.
     */
    private int maxsize = 24;
    private int minsize = 14;

    /**
     * These defaults are kept when the activity is started without extras, which gives a
     * single-page picker.
     */
    private int pageIndex=1;
    int pageCount=1;


	@Override
	protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_myinfo_changeaddress);
        // Full width, wrapped height and bottom gravity make the activity sit like a bottom sheet.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        context = this;

        wvProvince = (WheelView) findViewById(R.id.wv_address_province);
        lyChangeAddressChild = findViewById(R.id.ly_myinfo_changeaddress_child);
        btnSure = (TextView) findViewById(R.id.btn_myinfo_sure);
        tv_pages_start = (TextView) findViewById(R.id.tv_pages_start);
        et_page = (EditText) findViewById(R.id.et_page);
        tv_pages_end = (TextView) findViewById(R.id.tv_pages_end);
        tv_pages_start.setOnClickListener(this);
        tv_pages_end.setOnClickListener(this);
		lyChangeAddressChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);

        // Order matters: initDatas fills mProvinceDatas, initProvinces copies it into
        // arrProvinces, and getProvinceItem below needs that list filled to locate the current
        // page.
        initDatas();

        initProvinces();
        // Moves focus onto the last-page button, so the page field does not hold focus when the
        // picker opens.
        tv_pages_end.setFocusable(true);
        tv_pages_end.setFocusableInTouchMode(true);
        tv_pages_end.requestFocus();

        // Start index comes from the current label; for example, pageIndex 3 gives "第3页", which is
        // found at index 2.
        provinceAdapter = new AddressTextAdapter(context, arrProvinces,getProvinceItem(strProvince), maxsize, minsize);



		wvProvince.setVisibleItems(5);
		wvProvince.setViewAdapter(provinceAdapter);
		wvProvince.setCurrentItem(getProvinceItem(strProvince));



		wvProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The newly centred label becomes strProvince, which is what confirm returns when
				// nothing is typed.
				String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
				strProvince = currentText;
				setTextviewSize(currentText, provinceAdapter);
			}
		});

        wvProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Sizes are applied again once scrolling stops, so the final centred label ends up
                // at maxsize.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, provinceAdapter);
            }
        });

        et_page.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on every edit. Non-empty text outside 1..pageCount shows a toast, and so
                // does non-numeric text because parsePage maps it to 0. The text is left in place;
                // with pageCount 5, typing "7" warns but keeps the 7.
                if(s.length()>0) {
                    if (parsePage(et_page.getText().toString()) < 1
                            || parsePage(et_page.getText().toString()) > pageCount) {
                        ActivityNavigator.showToast(ChangePageDialog.this, "您输入的页码有误，请重新输入！");
                    }
                }
            }
        });
    }

	/**
	 * Walks the text views the adapter currently holds and compares each by its text. Views
	 * matching the given label get maxsize and every other view gets minsize.
	 */
	public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		String currentText;
		for (int i = 0; i < size; i++) {
			TextView textvew = (TextView) arrayList.get(i);
			currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}

	public void setAddresskListener(OnAddressCListener onAddressCListener) {
		this.onAddressCListener = onAddressCListener;
	}

	/**
	 * Confirm prefers the typed number and falls back to the wheel label when the field is blank.
	 * An out-of-range typed value toasts and returns without finishing. The shortcut buttons
	 * return a label directly.
	 */
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		if (v == btnSure) {
            if(!StringUtils.isBlank(et_page.getText().toString())) {
                if (parsePage(et_page.getText().toString()) < 1
                        || parsePage(et_page.getText().toString()) > pageCount) {
                    ActivityNavigator.showToast(this,"您输入的页码有误，请重新输入！");
                    return;
                } else {
                    intent.putExtra("result",et_page.getText().toString());
                }
            } else {
                intent.putExtra("result",strProvince);
            }
            setResult(RESULT_OK,intent);
            finish();

        } else if(v==tv_pages_start){
            intent.putExtra("result","第1页");
            setResult(RESULT_OK,intent);
			finish();
		} else if(v==tv_pages_end){
            intent.putExtra("result","第"+pageCount+"页");
            setResult(RESULT_OK,intent);
			finish();
		} else  if (v == lyChangeAddressChild) {
			// Taps on the inner layout are consumed with no result.
			return;
		}
	}

	private void initDatas() {
        // Bundle.getInt yields 0 for a missing key. If extras exist without "pageCount", pageCount
        // becomes 0 and the label array is empty.
        if(getIntent().getExtras()!=null) {
            pageIndex=  getIntent().getExtras().getInt("pageIndex");
            pageCount = getIntent().getExtras().getInt("pageCount");
            setAddress("第"+pageIndex+"页");
            // Shortcuts are disabled when they would point at the page already shown.
            if(pageIndex==1){
                tv_pages_start.setEnabled(false);
            }
            if(pageIndex==pageCount){
                tv_pages_end.setEnabled(false);
            }
        }
        et_page.setHint("1-"+pageCount);
        // One label per page; for example, pageCount 3 gives 第1页, 第2页, 第3页.
        mProvinceDatas = new String[pageCount];
        for(int i=0;i<pageCount;i++) {
            String str="第"+(i+1)+"页";
            mProvinceDatas[i]=str;
        }
	}

    public void initProvinces() {
        int length = mProvinceDatas.length;
        for (int i = 0; i < length; i++) {
            arrProvinces.add( mProvinceDatas[i]);
        }
    }


	/**
	 * Linear search for the label's index. With no match, it resets strProvince to the page-1
	 * label and returns 0, so the wheel position and the default result stay in agreement.
	 */
	public int getProvinceItem(String item) {
		int size = arrProvinces.size();
		int count = 0;
		for (int i = 0; i < size; i++) {
			String itemText = arrProvinces.get(i);
			if (item.equals(itemText)) {
				return count;
			}
			count++;
		}
		strProvince = "第1页";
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
	 * Null or empty labels are ignored, so the previous selection stays.
	 */
	public void setAddress(String province) {
		if (province != null && province.length() > 0) {
			strProvince = province;
		}
	}


	AddressTextAdapter provinceAdapter;
	public interface OnAddressCListener {
		public void onClick(String address);
	}

	/**
	 * Adapter for provice
	 */
	class AddressTextAdapter extends BaseWheelAdapter{
		ArrayList<String> list;
		protected AddressTextAdapter(Context context, ArrayList<String> list,
									 int currentItem, int maxsize, int minsize) {
			super(context, R.layout.item_birth_year, 0,	currentItem, maxsize, minsize);
			this.list = list;
			setItemTextResource(R.id.tempValue);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Appending "" turns the stored label into a plain String.
			return list.get(index)+"";
		}
	}

    @Override
    protected boolean isSwipeBackEnable() {
        // Swipe-back is turned off for this picker.
        return false;
    }
}
