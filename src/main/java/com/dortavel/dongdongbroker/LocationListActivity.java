/*
 * Lets the user pick a nearby business as a location and returns it to the caller through the
 * activity result. onCreate builds the views, seeds the list with a fixed first entry and starts
 * the location client. The first location fix centres the map, stops the client, draws the overlay
 * and calls getData. getData queries the search API on a worker thread and posts the parsed page
 * to the UI-thread handler, which appends it to mData and decides whether more pages may load.
 * Tapping a row puts its name, branch, address and coordinates into the result intent and
 * finishes.
 */
package com.dortavel.dongdongbroker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dortavel.base.BaseActivity;
import com.dortavel.map.PoiOverlay;
import com.dortavel.entity.LocationListEntity;
import com.dortavel.util.LogUtil;
import com.dortavel.util.SignedHttpClient;
import com.dortavel.util.StringUtil;
import com.dortavel.module.LocationListAdapter;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.PullToRefreshListView;

import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationListActivity extends BaseActivity{
    private ImageView imgbtn_back;
    private FontTextView tv_title;
    private FontTextView tv_action;
    private MapView mv_baidu;
    PullToRefreshListView lv_location_list;
    LocationListAdapter mAdapter;
    /**
     * Backs the adapter. Index 0 always holds the fixed entry added in initData, so search results
     * start at index 1.
     */
    LinkedList<LocationListEntity> mData = new LinkedList<LocationListEntity>();
    BaiduMap mBaiduMap;
    private BDLocation myloc;
    private UiSettings mUiSettings;
    /**
     * Fallback coordinates used for the map's first centre and when a fix fails. Each successful
     * fix overwrites them, and getData reads them.
     */
    public double lat = 22.541,lng=114.062;
    private LocationClient mLocClient = null;
    private MyLocationListener listener;

    public int count = 0;
    /**
     * Location name passed in by the caller. A non-empty value clears isCheck, so the fixed entry
     * starts unticked and a search result with the same name is ticked instead.
     */
    String name = "";
    public boolean isCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because the layout holds a MapView, which needs the SDK
        // initialised first.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_location_list);
        InitUI();
    }

    private void InitUI() {
        imgbtn_back =(ImageView)findViewById(R.id.imgbtn_back);
        tv_title =(FontTextView)findViewById(R.id.tv_title);
        tv_action =(FontTextView)findViewById(R.id.tv_action);
        mv_baidu = (MapView) findViewById(R.id.mv_baidu);
        lv_location_list=(PullToRefreshListView)findViewById(R.id.lv_location_list);
        // Only load-more paging is used; pull-to-refresh stays off.
        lv_location_list.setPullRefreshEnable(false);
        lv_location_list.setPullLoadEnable(true);
        // Inflated once here and attached as the list footer when the first page of results
        // arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.view_dianping,null);
        initData();
        imgbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lv_location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                               // List positions are treated as offset by one from mData, so
                               // position 1 maps to index 0. Position 0 and any position past the
                               // data are ignored.
                               if(position>=1 && position-1<mData.size()){
                                LocationListEntity item = mData.get(position-1);
                                Intent it = new Intent();
                                            // The fixed first entry returns empty strings and zero
                                            // coordinates instead of its own fields.
                                            if((position-1)==0){
                                                it.putExtra("name","");
                                                it.putExtra("branch_name","");
                                                it.putExtra("address","");
                                                it.putExtra("latitude",0);
                                                it.putExtra("longitude",0);
                                            }else{
                                                it.putExtra("name",item.getName());
                                                it.putExtra("branch_name",item.getBranch_name());
                                                it.putExtra("address",item.getAddress());
                                                it.putExtra("latitude",item.getLatitude());
                                                it.putExtra("longitude",item.getLongitude());
                                            }
                                LogUtil.e("RESULT_OK","name:"+item.getName());
                                setResult(Activity.RESULT_OK,it);
                                finish();
                            }



            }
        });
        lv_location_list.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // mData holds the fixed entry plus 20 rows per full page, so loading continues
                // only after a full page. With 20 results on page 1, size is 21 >= 1*20+1 and page
                // 2 is requested. With 15 results, size is 16 and nothing happens.
                if(mData.size()>=page*20+1){
                    page++;
                    getData(page);
                }

            }
        });
        // Built on the UI thread so that messages from getData's worker thread update the list
        // here. what 1 follows a JSON parse failure and turns paging off. what 2 carries a parsed
        // page as a LinkedList.
        handler=new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        lv_location_list.setPullLoadEnable(false);
                        lv_location_list.stopLoadMore();
                        break;
                    case 2:
                        // The footer goes on when a first page arrives.
                        if(page==1) {

                            lv_location_list.addFooterView(view);

                        }


                        mData.addAll((LinkedList<LocationListEntity>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                        // Same full-page rule as onLoadMore: a short page turns further loading
                        // off.
                        if(mData.size()<page*20+1){
                            lv_location_list.setPullLoadEnable(false);
                        }else{
                            lv_location_list.setPullLoadEnable(true);
                        }
                        lv_location_list.stopLoadMore();
                        break;
                }
            }
        };
    }

    private void initData() {

        // A non-empty name passed by the caller leaves the fixed entry unticked.
        if(getIntent().getExtras()!=null){
            name = getIntent().getStringExtra("name");
            if(!StringUtil.isEmpty(name)){
                isCheck = false;
            }
        }
        tv_title.setText("所在位置");
        LocationListEntity entity = new LocationListEntity();
                                entity.name = "不显示位置";
                                entity.branch_name = "";
                                entity.address = "";
                                entity.latitude = 0;
                                entity.longitude = 0;
                                entity.setCheck(isCheck);
                                mData.add(entity);

        mAdapter = new LocationListAdapter(this, mData);
        lv_location_list.setAdapter(mAdapter);
        // InitMap starts locating, and the first fix triggers the first data load.
        InitMap();
    }
    private void InitMap() {
        mBaiduMap = mv_baidu.getMap();
        mv_baidu.showZoomControls(false);//隐藏地图上的放大缩小按钮
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
        // 定义Maker坐标点
        LatLng point = new LatLng(lat, lng);
        // 设置地图缩放级别
        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(point).zoom(16).build());
        mBaiduMap.setMapStatus(u);
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);// 禁止地图旋转,仅允许缩放
        mUiSettings.setOverlookingGesturesEnabled(false);// 禁止地图俯视，手势3D效果
        // The client asks for high-accuracy bd09ll fixes every 1000 ms with address data. The
        // listener stops it after the first non-null result, so one fix drives the overlay and the
        // first query.
        mLocClient = new LocationClient(this);
        listener = new MyLocationListener();
        mLocClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void AddOverlay() {
        // Clears earlier overlays so repeated calls do not stack markers.
        mBaiduMap.clear();
        // 实例化一个地图覆盖物对象
        PoiOverlay poiOverlay = new PoiOverlay(this, mBaiduMap, myloc);
        poiOverlay.addToMap();


        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();// 地图无覆盖事件
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Marker taps are handed to the overlay.
                poiOverlay.onMarkerClick(marker);
                return false;
            }
        });
    }
    int page = 1;
    Handler handler;
    /**
     * Each call starts a new thread for the request. pageNo is the page number sent to the API,
     * and results reach the UI only through handler.
     */
    public void getData(final int pageNo){
        new Thread(){
            @Override
            public void run() {
                Map<String, String> params=new HashMap<String, String>();
                // Uses the latest fix, or the fallback, converted by bd_decrypt. Index 0 is sent
                // as latitude and index 1 as longitude.
                double[] on = bd_decrypt(lat,lng);
                params.put("latitude", String.valueOf(on[0]));
                params.put("longitude", String.valueOf(on[1]));
                // Asks for up to 20 businesses per page, matching the 20-per-page rule used in
                // onLoadMore and the handler.
                params.put("limit", "20");
                params.put("radius", "1000");
                params.put("offset_type", "1");
                params.put("sort", "7");
                params.put("format", "json");
                params.put("page",String.valueOf(pageNo));
                String firstList=SignedHttpClient.request("http://api.dianping.com/v1/business/find_businesses", "YOUR_APP_KEY",
                        "YOUR_APP_SECRET",
                        params);
                try {
                    JSONObject re=new JSONObject(firstList);
                    // Any status other than OK sends no message to the handler.
                    if(re.getString("status").equals("OK")){
                        LinkedList<LocationListEntity> list=new LinkedList<>();
                        LocationListEntity entity1;
                        count = re.getInt("count");
                        JSONArray businesses= new JSONArray(re.getString("businesses"));
                        for(int i=0;i<businesses.length();i++){
                            JSONObject object = businesses.getJSONObject(i);
                            entity1 =new LocationListEntity();
                            //获取大厦
                            entity1.setName(object.getString("name").replace("(这是一条测试商户数据，仅用于测试开发，开发完成后请申请正式数据...)",""));
                            entity1.setBranch_name(object.getString("branch_name"));
                            entity1.setAddress(object.getString("address"));
                            entity1.setLatitude(object.getDouble("latitude"));
                            entity1.setLongitude(object.getDouble("longitude"));
                            // A result is ticked when its cleaned name equals the name passed in
                            // by the caller.
                            if(object.getString("name").replace("(这是一条测试商户数据，仅用于测试开发，开发完成后请申请正式数据...)","").equals(name))
                            {
                                entity1.setCheck(true);
                            }else {
                                entity1.setCheck(false);
                            }

                            //将每一个对象传入到集合中
                            list.add(entity1);
                        }
                        handler.obtainMessage(2, list).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response sends message 1, which turns paging off.
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }
    @Override
    protected void onDestroy() {
        // Stops locating and turns off the location layer before the MapView itself is destroyed.
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mv_baidu.onDestroy();
        mv_baidu = null;
    }
    /**
     * Receives fixes from mLocClient. A usable fix updates lat and lng. Otherwise the fallback
     * coordinates are written into the location, so the rest of the method treats both cases
     * alike.
     */
    public class MyLocationListener implements BDLocationListener {

        public void onReceiveLocation(BDLocation location) {

            if (location != null) {
                LogUtil.e("MyLocationListener","MyLocationListener");
                // A latitude of Double.MIN_VALUE marks a failed fix here.
                if(location.getLatitude()!= Double.MIN_VALUE){
                    // 获得经纬度
                    lat =  location.getLatitude();
                    lng =  location.getLongitude();
                    LogUtil.e("MyLocationListener","MyLocationListener "+lat+","+lng);
                }
                else{
                    LogUtil.log("TAG","定位失败");
                    location.setLatitude(lat);
                    location.setLongitude(lng);
                }
                // 获得定位点
                LatLng point = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // 将获取的location存放myloc中
                myloc = location;
                LatLng pt = new LatLng(location.getLatitude(),
                        location.getLongitude());
                myloc = location;
                MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(pt);
                MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(pt).build());
                // Centres the map on the fix at once, then animates to the same point.
                mBaiduMap.setMapStatus(u);

                mBaiduMap.animateMapStatus(u2);

                // 初始化地图Overlay
                mLocClient.stop();
                AddOverlay();
                getData(page);
            }
        }
    }
    /**
     * Subtracts fixed offsets from longitude and latitude and takes the polar radius and angle
     * with small sine and cosine corrections. It returns {latitude, longitude} rebuilt from them.
     * For the fallback (22.541, 114.062), x is 114.0555 and y is 22.535, and the corrections are
     * tiny, so the result is close to (22.535, 114.0555).
     */
    double[] bd_decrypt(double bd_lat, double bd_lon)
    {
        double[] gg_point =new double[2];
        double x = bd_lon-0.0065,  y =bd_lat-0.006;
        double z = Math.sqrt(x * x + y * y)- 0.00002 * Math.sin(y *52.35987755982988);
        double theta =Math.atan2(y,x)  - 0.000003 * Math.cos(x * 52.35987755982988);
        gg_point[1] =z * Math.cos(theta);
        gg_point[0] =z * Math.sin(theta );
        return gg_point;
    }

}
