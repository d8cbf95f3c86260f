/*
 * Lets the user pick who can see a post: an "everyone" toggle, a list of user types fetched from
 * the server with request code 938, and a checkbox for showing the post in the square. onCreate
 * binds the views in initUI and then runs initData, which reads the "Type", "Select" and
 * "isShowSquare" extras, builds the adapter over the shared mData list and starts getData. A
 * successful response refills mData, restores the adapter selection and resizes the list to fit
 * every row. The confirm action returns the adapter's selected ids and the square flag through
 * setResult. refresh receives code 999 updates that either select a user or switch the "everyone"
 * toggle off.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkErrorHandler;
import com.dortavel.entity.CircleUserTypeEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.CircleUserTypeAdapter;
import com.dortavel.api.ApiClient;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 选择分享范围
 *
 */
public class ShareRightsActivity extends BaseActivity {
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	private FontTextView tv_action;

	private RelativeLayout rlyt_all_visable;
	ImageButton imgbtn_all_visable;
	private ListView lv_list;

	private CheckBox cb_show_square;

	CircleUserTypeAdapter mAdapter;
	ArrayList<CircleUserTypeEntity> mData = new ArrayList<CircleUserTypeEntity>();

	/**
	 * True while the "everyone" option is on; it decides both the toggle icon and what a click on
	 * the toggle does.
	 */
	boolean isCheckOpen = false;//"选择所有人"
	/**
	 * Mirrors the square checkbox and is sent back to the caller on confirm.
	 */
	boolean isShowSquare = false;//"在小区话题广场显示"
    private final String TAG = "ShareRightsActivity";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_rights);

		initUI();
		initData();
	}

	void initUI() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
		tv_title = (FontTextView) findViewById(R.id.tv_title);
		tv_action = (FontTextView) findViewById(R.id.tv_action);
		rlyt_all_visable = (RelativeLayout) findViewById(R.id.rlyt_all_visable);
		imgbtn_all_visable = (ImageButton) findViewById(R.id.imgbtn_all_visable);
		lv_list = (ListView) findViewById(R.id.lv_list);
		cb_show_square = (CheckBox) findViewById(R.id.cb_show_square);

		lv_list.setOverScrollMode(View.OVER_SCROLL_NEVER);

		imgbtn_all_visable.setOnClickListener(clickListener);
		imgbtn_back.setOnClickListener(clickListener);
		tv_action.setOnClickListener(clickListener);
		rlyt_all_visable.setOnClickListener(clickListener);
		// Registered before initData calls setChecked, so that programmatic change also updates
		// isShowSquare.
		cb_show_square.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isShowSquare = isChecked;
			}
		});
	}

	void initData() {
		tv_title.setText("选择分享范围");
		tv_action.setText("确定");
		tv_action.setVisibility(View.VISIBLE);

		// A missing "Type" extra reads as 0, which starts the screen with everyone visible; any
		// other value starts with partial visibility.
		int defaultType=getIntent().getIntExtra("Type",0);
		String selectType=getIntent().getStringExtra("Select");
		// Defaults to true when the caller passes no flag, so the checkbox starts checked.
		isShowSquare=getIntent().getBooleanExtra("isShowSquare", true);
		cb_show_square.setChecked(isShowSquare);

		if(defaultType==0){
			imgbtn_all_visable.setImageResource(R.drawable.ic_checkbox_find_house_press);
			isCheckOpen=true;
		}
		else//设置为默认部分可见
		{
			imgbtn_all_visable.setImageResource(R.drawable.ic_checkbox_find_house_nor);
			isCheckOpen=false;
		}

		// The adapter holds the same mData list, so getData fills it in place instead of replacing
		// the reference.
		mAdapter = new CircleUserTypeAdapter(this, mData, selectType);
		lv_list.setAdapter(mAdapter);

		getData();
	}

	void getData() {
		ApiClient.request(getApplicationContext(), 938, null,
				new RequestListener() {

					@Override
					public void onException(BaseException ex, int requestCode) {
						NetworkErrorHandler.handleError(ShareRightsActivity.this);
					}

					@Override
					public void onComplete(String response, int requestCode) {
						Gson gson = new Gson();
						Type type = new TypeToken<JsonResponse<ArrayList<CircleUserTypeEntity>, String>>() {
						}.getType();
						JsonResponse<ArrayList<CircleUserTypeEntity>, String> json = gson
								.fromJson(response, type);

						// 200 is the success code; any other code only shows the server's message
						// and leaves the list as it was.
						if (json.StatsCode == 200) {
							// Clearing and refilling keeps the list instance the adapter holds,
							// and the selection is restored before the redraw so the rows show it.
							mData.clear();
							mData.addAll(json.Data);
							mAdapter.restoreSelection();
							mAdapter.notifyDataSetChanged();

							// Measured only after the new rows are in, so the height matches the
							// new row count.
							setListViewHeightBasedOnChildren();
						} else {
							ToastUtil.show(ShareRightsActivity.this, json.Message);
						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onCache(String response, int requestCode) {
					}

				}, false);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imgbtn_back:
					finish();
					break;

				case R.id.tv_action://提交权限信息
					// The caller receives the adapter's selected ids as one string under "select",
					// plus the square flag.
					String select = mAdapter.getSelectedIds();
					Intent intent = new Intent();
					intent.putExtra("select", select);
					intent.putExtra("isShowSquare", isShowSquare);
					setResult(RESULT_OK, intent);
					finish();
					break;

				case R.id.rlyt_all_visable:
				case R.id.imgbtn_all_visable:
					// Turning "everyone" off needs at least one selected type; with none selected
					// a click leaves it on. Turning it on always selects every type.
					if (isCheckOpen)//判断是否全选着
					{
						if (mAdapter.getSelectedCount() != 0) {
							isCheckOpen = false;
							imgbtn_all_visable.setImageResource(R.drawable.ic_checkbox_find_house_nor);
						}
					} else {
						isCheckOpen = true;
						mAdapter.selectAll();
						imgbtn_all_visable.setImageResource(R.drawable.ic_checkbox_find_house_press);
					}
					break;
			}
		}
	};

	@Override
	public void refresh(Object... params) {
		super.refresh(params);

		int value=0;
		// Expects params as (value, type, flag), each parsed from its string form, for example
		// ("5", "999", "true").
		int type=Integer.parseInt(params[1].toString());
		value=Integer.parseInt(params[0].toString());
		boolean isour= Boolean.parseBoolean(params[2].toString());

		switch (type) {
		case 999:
			// With nothing selected and "everyone" off, the given user is selected; otherwise a
			// true flag switches the "everyone" toggle off.
			if(mAdapter.getSelectedCount()==0&&!isCheckOpen)
			{
				mAdapter.selectUser(value);
			}
			else if(isour)
			{
				isCheckOpen = false;
				imgbtn_all_visable.setImageResource(R.drawable.ic_checkbox_find_house_nor);
			}
			break;

		default:
			break;
		}
	}
    /**
     * 动态设置ListView高度
     */
    final void setListViewHeightBasedOnChildren() {
        // 1.获取ListView的对应的Adapter
        ListAdapter listAdapter = lv_list.getAdapter();
        // Without an adapter the list keeps its layout height.
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        // Each row is inflated fresh with no recycled view and measured with unspecified specs (0,
        // 0), so it reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, lv_list);
            // 2.计算子项View 的宽高
            listItem.measure(0, 0);
            // 3.统计所有子项view的总高度

            // listItem.getMeasuredHeight():获取子项View 的高度 这里padding需要自己加上数值
            totalHeight += listItem.getMeasuredHeight();
        }

        // 4.ListView实际的高度，最后需要ListView.setLayoutParams，即设置ListView的高度
        ViewGroup.LayoutParams params = lv_list.getLayoutParams();
        // listView.getDividerHeight():获取子项间分隔符的高度
        // dividerHeight:此值等于数据项数目listAdapter.getCount() - 1 乘以 子项间分隔符的高度
        int dividerHeight = lv_list.getDividerHeight()
                * (listAdapter.getCount() - 1);
        // Example: 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
        params.height = totalHeight + dividerHeight;
        lv_list.setLayoutParams(params);

    }
}
