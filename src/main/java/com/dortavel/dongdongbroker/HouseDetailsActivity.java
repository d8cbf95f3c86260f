/*
 * Shows one house listing as a web page and fetches the same listing's data from the API so the
 * share menu can be built. onCreate puts an Authorization header in a shared map. initUI then
 * finds the views and calls initData, which reads the intent extras, sets up the WebView and loads
 * the Url with that map. Only after that does getHouseDetails send SourceId and SourceType to the
 * API. The result is kept in source_entity, which the popup's share button reads. A share result
 * with IsRefresh reloads the page, and the page can dial numbers through tel: links or a
 * JavaScript bridge.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.baidu.mobstat.StatService;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.HouseDetailsEntity;
import com.dortavel.entity.HouseShareEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.module.PayWebViewClient;
import com.dortavel.net.StringObserver;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.MorePopup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class HouseDetailsActivity extends BaseActivity {

    protected static final String TAG = "HouseDetailsActivity";
    /**
     * Holds the Authorization and User-Agent headers that are sent with the first loadUrl call.
     */
    private final Map<String, String> additionalHttpHeaders = new HashMap<>();
    private FontTextView tv_title;
    private ImageView imgbtn_back;
    private TextView tv_house_details_talk, tv_house_details_phone;
    private LinearLayout llytllyt_house_details_talk, llytllyt_house_details_phone;
    private WebView wv_house_details;
    private ProgressBar pb_web;

    ImageView imgbtn_more;
    MorePopup pop;
    /**
     * Read from the "SourceId" extra, defaulting to 0 when the extra is missing, and sent to the
     * API and the share entity.
     */
    int SourceId;
    String url;
    /**
     * Either 1 or 3, derived from the intent's "type" extra, and used only in the details request.
     */
    public int SourceType;

    /**
     * Stays null until getHouseDetails gets a 200 response with a first element; the share handler
     * returns early while it is null.
     */
    HouseDetailsEntity source_entity;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The talk and phone rows only show a toast here; real dialing goes through tel: links
            // or the JavaScript bridge.
            switch (view.getId()) {
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.imgbtn_more:
                    pop.showAtView(view);
                    break;
                case R.id.llyt_house_details_left:
                    ActivityNavigator.showToast(HouseDetailsActivity.this, "免费沟通");
                    break;
                case R.id.llyt_house_details_right:
                    ActivityNavigator.showToast(HouseDetailsActivity.this,"电话咨询");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_details);
        // Added before initUI because initData loads the page with this map, so the header must
        // already be present.
        additionalHttpHeaders.put("Authorization", "u=" + user.getUserId() + ",t=" + user.getToken() + ",s=" +  AppContext.SessionId + ",sourceApp=3");
        initUI();
        // Must run after initUI, since initData is where SourceId and SourceType are read from the
        // intent.
        getHouseDetails();
    }

    private void initUI() {
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        imgbtn_back = (ImageView) findViewById(R.id.imgbtn_back);
        imgbtn_back.setOnClickListener(clickListener);
        imgbtn_more = (ImageView) findViewById(R.id.imgbtn_more);
        imgbtn_more.setOnClickListener(clickListener);
        tv_house_details_talk = (TextView) findViewById(R.id.tv_house_details_talk);
        llytllyt_house_details_talk = (LinearLayout) findViewById(R.id.llyt_house_details_left);
        llytllyt_house_details_talk.setOnClickListener(clickListener);
        llytllyt_house_details_phone = (LinearLayout) findViewById(R.id.llyt_house_details_right);
        llytllyt_house_details_phone.setOnClickListener(clickListener);
        tv_house_details_phone = (TextView) findViewById(R.id.tv_house_details_phone);
        wv_house_details = (WebView) findViewById(R.id.wv_house_details);
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    void initData() {
        SourceId = this.getIntent().getIntExtra("SourceId", 0);
        // A missing or 0 "type" gives SourceType 1, and any other value gives 3; for example, type
        // 2 gives 3.
        if(this.getIntent().getIntExtra("type",0) == 0) {
            SourceType = 1;
        }else{
            SourceType = 3;
        }
        tv_title.setText(this.getIntent().getStringExtra("SourceName"));
        // Matches the 0–100 range that WebChromeClient.onProgressChanged reports.
        pb_web.setMax(100);
        StatService.bindJSInterface(this, wv_house_details);
        wv_house_details.getSettings().setJavaScriptEnabled(true);
        wv_house_details.setWebChromeClient(new WebChromeClient());
        url = getIntent().getStringExtra("Url");
        // Adds app markers to the WebView's default agent string. It is stored both as a header
        // for the first load and in the settings, so later page requests carry it too.
        additionalHttpHeaders.put("User-Agent", wv_house_details.getSettings().getUserAgentString() + " IsApp=true Appversion=" + AppContext.versionCode + " DeviceId=" + AppContext.IMEI + " fromyituapp=3");
        wv_house_details.getSettings().setUserAgentString(additionalHttpHeaders.get("User-Agent"));
        wv_house_details.loadUrl(url, additionalHttpHeaders);
        wv_house_details.setWebViewClient(new PayWebViewClient(this, wv_house_details) {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // tel: links open the dialer instead of loading in the page
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    // Starts the dialer only if some activity can handle it, but still returns
                    // true so the WebView never tries to load the tel: URL itself.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        Phone pho = new Phone();
        // Page scripts reach Phone.call as androidPhoneObject.call(number).
        wv_house_details.addJavascriptInterface(pho, "androidPhoneObject");
        pop = new MorePopup(this,user);
        pop.setButtonListener(new MorePopup.ButtonListener() {
            @Override
            public void ButtonListening(int id) {
                // Only button id 1 (share) is handled; other ids do nothing here.
                if (id == 1) {
                    final String SourceName = getIntent().getStringExtra("SourceName");
                    if (source_entity == null) {
                        return;
                    }
                    String Title, PureTitle;
                    Title = "咚咚找房好房源： " + SourceName;
                    // Listings with SourceType below 3 get the "万" price suffix, and others get
                    // "元/月". For example, Area A, BuildingArea 89, HuXing H and Pirce 150 give
                    // ",A/89㎡/H/150万".
                    if (source_entity.SourceType < 3) {
                        Title += "," + source_entity.Area + "/" + source_entity.BuildingArea + "㎡/" + source_entity.HuXing + "/" + source_entity.Pirce + "万";
                    } else {
                        Title += "," + source_entity.Area + "/" + source_entity.BuildingArea + "㎡/" + source_entity.HuXing + "/" + source_entity.Pirce + "元/月";
                    }
                    // Same fields and the same unit rule as Title, but without the fixed prefix.
                    PureTitle = SourceName + "/" + source_entity.Area + "/" + source_entity.BuildingArea + "㎡/" + source_entity.HuXing + "/" + source_entity.Pirce + (source_entity.SourceType < 3 ? "万" : "元/月");
                    HouseShareEntity entity = new HouseShareEntity(PureTitle, Title, url, source_entity.ProjectImg, 3);
                    entity.setSourceId(SourceId);
                    entity.setSourceUrl(url);
                    entity.setProjectName(source_entity.ProjectName);
                    entity.setProjectInfo(source_entity.Area + "/" + source_entity.HuXing + "/" + source_entity.BuildingArea + "㎡/");
                    entity.setSourceType(source_entity.SourceType);
                    entity.setPrice(source_entity.Pirce);
                    entity.setImageUrl(source_entity.ProjectImg);
                    entity.setRecommend(source_entity.IsRecommend);
                    entity.setBrokerUserId(source_entity.BrokerId);
                    // Request code 20 is the one onActivityResult checks for a reload.
                    ActivityNavigator.startShareForResult(HouseDetailsActivity.this, entity, 20);
                    if (pop.isShowing())
                        pop.dismiss();
                }
            }
        });
    }

    public void getHouseDetails() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("SourceId", SourceId);
        hashMap.put("SourceType", SourceType);
        HouseSourceApi.getSourceById(hashMap, new StringObserver() {
            @Override
            public void onNext(String text) {
                // Drops the response if the activity is already finishing or gone, so views are
                // not touched afterwards.
                if (LifecycleUtils.isActivityInvalid(HouseDetailsActivity.this)) {
                    return;
                }
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
                // list of HouseDetailsEntity instead of raw maps.
                Type type = new TypeToken<JsonResponse<ArrayList<HouseDetailsEntity>, String>>() {
                }.getType();
                JsonResponse<ArrayList<HouseDetailsEntity>, String> jsonResponse = gson.fromJson(text, type);

                // Only the first element of Data is used; any other outcome shows the server's
                // Message.
                if (jsonResponse.StatsCode == 200 && !jsonResponse.Data.isEmpty() && jsonResponse.Data.get(0) != null) {
                    source_entity = jsonResponse.Data.get(0);
                    // The more button, and so sharing, is offered only for active listings.
                    if (jsonResponse.Data.get(0).IsActive) {
                        imgbtn_more.setVisibility(View.VISIBLE);
                    } else
                        imgbtn_more.setVisibility(View.GONE);
                } else {
                    ActivityNavigator.showToast(HouseDetailsActivity.this,jsonResponse.Message);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isActivityInvalid(HouseDetailsActivity.this))
                    return;
                // Same lifecycle guard as onNext, then a generic network-error message.
                NetworkUtil.showNetworkError(HouseDetailsActivity.this);
            }
        });
    }


    /**
     * Bridge object exposed to page JavaScript; each call hands the number to
     * ActivityNavigator.dialPhone.
     */
    class Phone{
        @JavascriptInterface
        public void call(String Phone){
            ActivityNavigator.dialPhone(HouseDetailsActivity.this,Phone);
        }
    }

    @Override
    public void refresh(Object... params) {
        super.refresh(params);
        // The first parameter is parsed as an int; code 1000 copies the loaded page's title into
        // the header.
        if (Integer.parseInt(params[0].toString()) == 1000) {
            tv_title.setText(wv_house_details.getTitle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the share screen started with code 20, and reloads the page only when it
        // returns IsRefresh true.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            boolean isRefresh = data.getBooleanExtra("IsRefresh", false);
            if (isRefresh) {
                wv_house_details.reload();
            }
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the bar once loading completes and shows it again when a later load reports
            // progress below 100.
            if (newProgress == 100)
                pb_web.setVisibility(View.GONE);
            else {
                if (pb_web.getVisibility() == View.GONE)
                    pb_web.setVisibility(View.VISIBLE);
                pb_web.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
