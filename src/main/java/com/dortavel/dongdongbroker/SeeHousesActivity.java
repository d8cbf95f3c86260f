/*
 * Lets the user confirm a house-viewing booking: it loads the booking by the id in the launching
 * intent, shows the listing, viewing time and meeting place, and lets the user change the listing,
 * time or place before sending. Loading runs initData, getBookingSource, bookingRequestListener
 * and then parseBookingDetail, which fills the shared fields. The send button runs
 * confirmSeeHouse, and parseConfirmBooking branches on the server's RejectionEnum and ErrorStatus.
 * On success it sends a custom IM message built from the same fields, and the handler finishes the
 * screen and opens the chat. If the user has refused the other party, accepting the dialog runs
 * openChatPremission and parseRejectionChat, which retries confirmSeeHouse.
 */
package com.dortavel.dongdongbroker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.api.BookingHouseApi;
import com.dortavel.api.FriendApi;
import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.BookingDetailEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.MyLookHouseErrorEntity;
import com.dortavel.im.customNotificationEntity.IsCanChat;
import com.dortavel.im.customNotificationEntity.UserNimInfoEntity;
import com.dortavel.im.manager.ChatBlockHelper;
import com.dortavel.im.manager.MessageSendHelper;
import com.dortavel.im.message.HouseBookingMessage;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.InputUtil;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.DateTimeSelectDialog;
import com.dortavel.widget.FontTextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Listing and chat-partner values are mutable fields. parseBookingDetail or onActivityResult fills
 * them, and confirmSeeHouse and sendMessageToClient read them later.
 */
public class SeeHousesActivity extends BaseActivity {
    private ImageButton imgbtn_back;
    private ImageView imgv_house_pic;
    private FontTextView tv_title,tv_action, tv_project_name, tv_house_details,tv_recommend_tip,tv_price,tv_unit;
    private Button btn_send;
    private LinearLayout llyt_see_houses_time;
    EditText edt_address,edt_remk;
    FontTextView tv_see_houses_time;
    CheckBox chk_project_address,chk_remk_address;
    /**
     * Chosen viewing time, set by parseBookingDetail (rounded up to five minutes) or by the time
     * dialog; confirmSeeHouse formats it and sendMessageToClient sends its milliseconds.
     */
    Date curDate;
    String NeteaseId,ChatUserNickName,BookingDate;
    /**
     * Starts empty; confirmSeeHouse overwrites it only when one of the two place checkboxes is
     * checked, otherwise the previous value is sent again.
     */
    private String bookingPlace = "";
    private int ChatUserId,ProjectId,SourceType,SourceID;
    private long id = 0;
    private String UID,ProjectName,ProjectImg,Area,Huxing,BuildingArea,SourceUrl,ChatUserPhoto;
    private boolean GoodFlag;
    private double Price;
    private int ChatUserType;
    int BookingHouseId;
    CommonDialog commonDialog;
    /**
     * ToUserType stays 1 and appSource stays 0 until a confirm response overwrites them;
     * findHouseType comes from the intent and picks the price unit.
     */
    private int appSource,ToUserType=1,findHouseType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_houses);
        // initUI must run first because initData writes to views it looks up.
        initUI();
        initData();
    }

    private void initUI() {
        imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_back);
        imgv_house_pic = (ImageView) findViewById(R.id.imgv_house_pic);
        tv_title = (FontTextView) findViewById(R.id.tv_title);
        tv_action = (FontTextView) findViewById(R.id.tv_action);
        tv_project_name= (FontTextView) findViewById(R.id.tv_project_name);
        tv_house_details= (FontTextView) findViewById(R.id.tv_house_details);
        tv_recommend_tip= (FontTextView) findViewById(R.id.tv_recommend_tip);
        tv_price= (FontTextView) findViewById(R.id.tv_price);
        tv_see_houses_time = (FontTextView) findViewById(R.id.tv_see_houses_time);
        llyt_see_houses_time = (LinearLayout) findViewById(R.id.llyt_see_houses_time);
        btn_send = (Button) findViewById(R.id.btn_send);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_remk = (EditText) findViewById(R.id.edt_remk);
        chk_project_address = (CheckBox) findViewById(R.id.chk_project_address);
        chk_remk_address = (CheckBox) findViewById(R.id.chk_remk_address);
        tv_unit=(FontTextView) findViewById(R.id.tv_unit);

        // Every click goes through the one listener, which switches on the view id.
        chk_project_address.setOnClickListener(lisetener);
        chk_remk_address.setOnClickListener(lisetener);
        imgbtn_back.setOnClickListener(lisetener);
        btn_send.setOnClickListener(lisetener);
        llyt_see_houses_time.setOnClickListener(lisetener);
        tv_action.setOnClickListener(lisetener);
        tv_action.setVisibility(View.VISIBLE);
        tv_action.setText(getResources().getString(R.string.change_houses));

        // Keeps the two place checkboxes mutually exclusive as the remark changes.
        edt_remk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-blank remark selects the remark box; clearing it falls back to the
                    // project box even when the address field is empty.
                    if (edt_remk.getText().toString().trim().length() > 0) {
                        chk_remk_address.setChecked(true);
                        chk_project_address.setChecked(false);
                    }else{
                        chk_remk_address.setChecked(false);
                        chk_project_address.setChecked(true);
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    private void initData() {
        tv_title.setText(R.string.see_houses);
        // 0 is the default for a missing extra, and only a positive id triggers the fetch below.
        BookingHouseId = getIntent().getIntExtra("BookingHouseId", 0);//看房记录id
        findHouseType = getIntent().getIntExtra("FindHouseType", 0);//0二手房.1租房
        // Any value other than 0 shows the monthly rent unit.
        if (findHouseType==0){
            tv_unit.setText("万");
        }else{
            tv_unit.setText("元/月");
        }
        if (BookingHouseId > 0) {
            getBookingSource();
        } else ActivityNavigator.showToast(SeeHousesActivity.this, "数据出错");
    }
    //询问是否可以联系对方
    private void showRefuseHeDialog(String message) {
       // All dialogs share the commonDialog field, so the one built last is the one the callbacks
       // dismiss.
       commonDialog = new CommonDialog(this)
               .setContent(message)
                .setSureText("开启")
                .setCancelText("不开启");
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                // Accepting leads to openChatPremission, whose success path confirms the booking
                // again.
                openChatPremission();
            }

            @Override
            public void clickCancel() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    private View.OnClickListener lisetener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.imgbtn_back:
                    finish();
                    break;
                case R.id.tv_action:
                    // Request code 15 is the one onActivityResult matches to take the newly chosen
                    // listing.
                    ActivityNavigator.startChangeHouseList(SeeHousesActivity.this, findHouseType,15);
                    break;
                case R.id.llyt_see_houses_time:
                    selDate();
                    break;
                case R.id.chk_project_address:
                    // The click has already toggled the box, so it is set explicitly: the project
                    // box stays checked only when the address text is non-blank.
                    if (edt_address.getText().toString().trim().equals("")){
                        chk_project_address.setChecked(false);
                    }else {
                        chk_project_address.setChecked(true);
                        chk_remk_address.setChecked(false);
                    }
                    break;
                case R.id.chk_remk_address:
                    // Same rule for the remark box: it can be checked only when the remark has
                    // text, and checking it clears the project box.
                    if (edt_remk.getText().toString().trim().equals("")){
                        chk_remk_address.setChecked(false);
                    }else{
                        chk_project_address.setChecked(false);
                        chk_remk_address.setChecked(true);
                    }
                    break;
                case R.id.btn_send:
                    confirmSeeHouse();
                    break;
            }
        }
    };


       //选择看房时间
    final void selDate() {
        // The time label is empty until parseBookingDetail runs, so it serves as the "details
        // loaded" check.
        if (tv_see_houses_time.getText().toString() ==null || tv_see_houses_time.getText().toString().equals("")){
            ActivityNavigator.showToast(SeeHousesActivity.this, "数据加载中");
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        try {
            // If the label does not parse, c keeps the current time as the dialog's starting
            // value.
            c.setTime(DateUtils.chineseDateTimeFormat.parse(tv_see_houses_time.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateTimeSelectDialog selectDialog = new DateTimeSelectDialog(this, "看房时间");
        // The first five arguments are the starting selection taken from the label; the last three
        // are today's year, month and day.
        selectDialog.initDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)
                , now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        selectDialog.show();
        selectDialog.setOnDateSelectedListener(new DateTimeSelectDialog.OnDateSelectedListener() {
            @Override
            public void onClick(String date) {
                // The dialog's string gets ":00" appended before it is parsed with dateTimeFormat;
                // if parsing fails, curDate and the label keep their previous values.
                BookingDate = date+":00";
                try {
                    curDate = DateUtils.dateTimeFormat.parse(BookingDate);
                    tv_see_houses_time.setText(DateUtils.formatChineseDateTime(curDate));
                    LogUtils.logError("date",date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //开启聊天
    final void openChatPremission(){
        // The loading dialog is closed in parseRejectionChat or in requestListener.onError.
        createLoadingDialog(this,"加载中");
        UserNimInfoEntity entity = new UserNimInfoEntity();
        entity.AppSource = appSource;
        entity.UID= Integer.parseInt(UID);
        entity.UserId = ChatUserId;
        entity.UserType = ToUserType;
        // Calls blockUser with false for the chat user; the reply reaches parseRejectionChat
        // through requestListener.
        FriendApi.blockUser(entity.UserId, false, requestListener);
    }

   private StringObserver requestListener = new StringObserver() {
        @Override
        public void onNext(String s) {
            // Each observer drops results once the activity is no longer valid, so no view is
            // touched after it finishes.
            if (LifecycleUtils.isActivityInvalid(SeeHousesActivity.this)) return;
            parseRejectionChat(s);
        }
        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(SeeHousesActivity.this)) return;
            NetworkUtil.showNetworkError(SeeHousesActivity.this);
            cancleLoadingDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all three request observers when the screen is destroyed.
        requestListener.cancel();
        confirmSeeHouserequestListener.cancel();
        bookingRequestListener.cancel();
    }
    //通过看房记录id获取房源信息
    private void getBookingSource() {
        createLoadingDialog(this, "加载中");
        BookingHouseApi.getBookingDetail(BookingHouseId, bookingRequestListener);
    }
    //确认看房
    final void confirmSeeHouse(){
        // Guards against the id being 0 when loading was skipped in initData.
        if(BookingHouseId <= 0){
            ActivityNavigator.showToast(SeeHousesActivity.this, "看房id有误");
            return;
        }
        // The project address wins if both boxes are somehow checked; with neither checked
        // bookingPlace keeps its last value.
        if (chk_project_address.isChecked()){
            bookingPlace = edt_address.getText().toString().trim();
        }else if(chk_remk_address.isChecked()){
            bookingPlace = edt_remk.getText().toString().trim();
        }
        createLoadingDialog(this, "加载中");
        // Sends the current source, project, place and curDate formatted by
        // DateUtils.formatDateTime; the reply goes to parseConfirmBooking.
        BookingHouseApi.confirmBooking(BookingHouseId, SourceID, SourceType,ProjectId,ProjectName,bookingPlace, DateUtils.formatDateTime(curDate), confirmSeeHouserequestListener);
    }
    //确认看房回调
    private StringObserver confirmSeeHouserequestListener = new StringObserver() {
        @Override
        public void onNext(String s) {
            if (LifecycleUtils.isActivityInvalid(SeeHousesActivity.this)) return;
            parseConfirmBooking(s);
        }
        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(SeeHousesActivity.this)) return;
            NetworkUtil.showNetworkError(SeeHousesActivity.this);
            cancleLoadingDialog();
        }
    };
    //询问对方是否能聊天结果
    final void parseRejectionChat(String s){
        Gson gson = new Gson();
        JsonResponse<IsCanChat, Object> jsonResponse = gson.fromJson(s, new TypeToken<JsonResponse<IsCanChat, Object>>() {
        }.getType());
        // The server message is shown whatever the status; only status 200 retries the
        // confirmation.
        ActivityNavigator.showToast(getApplicationContext(), jsonResponse.Message);
        cancleLoadingDialog();
        if (jsonResponse.StatsCode == 200) {
            confirmSeeHouse();
        }
    }
    final void parseConfirmBooking(String s) {
        Gson gson = new Gson();
        JsonResponse<MyLookHouseErrorEntity, String> jsonResponse = gson.fromJson(s, new TypeToken<JsonResponse<MyLookHouseErrorEntity, String>>() {
        }.getType());
        cancleLoadingDialog();
        // A non-200 status shows the message and stops before Data is read.
        if(jsonResponse.StatsCode != 200){
            ActivityNavigator.showToast(SeeHousesActivity.this, jsonResponse.Message);
            return;
        }
        // Stored so a later openChatPremission uses the values from this response.
        appSource = jsonResponse.Data.AppSource;
        ToUserType = jsonResponse.Data.UserType;
        // RejectionEnum 1 shows the block reason, 2 checks ErrorStatus, 3 offers to reopen
        // receiving, and any other value shows the "refused by the other party" dialog.
        if (jsonResponse.Data.RejectionEnum==1){//黑名单
            ActivityNavigator.showToast(SeeHousesActivity.this,  ChatBlockHelper.getBlockReason(jsonResponse.Data.RejectionEnum));
        }else if (jsonResponse.Data.RejectionEnum==2) {//状态
          // Example: RejectionEnum 2 with ErrorStatus 0 shows success, sends the IM message and
          // broadcasts a refresh.
          if (jsonResponse.Data.ErrorStatus==0){
              ActivityNavigator.showToast(SeeHousesActivity.this,  "确认成功");
              sendMessageToClient();
              sendBroadcastForLookHouse();
          }else  if (jsonResponse.Data.ErrorStatus==7){
              ActivityNavigator.showToast(SeeHousesActivity.this,  jsonResponse.Data.ErrorMsg);
              sendBroadcastForLookHouse();
          } else if (jsonResponse.Data.ErrorStatus==9||jsonResponse.Data.ErrorStatus==10){
              blackDialogForCheck(jsonResponse.Data.ErrorMsg);//黑名单
          }else{
              errorMsgDialog(jsonResponse.Data.ErrorMsg);
          }
        }else if (jsonResponse.Data.RejectionEnum==3) {//拒收
              showRefuseHeDialog("您已拒收对方消息，开启接收以约看该房源？");
        }else{
            showBeRefuseDialog();//对方已拒收你的消息
        }
    }


    private void  errorMsgDialog(String s){
        // Single-button dialog; both callbacks only dismiss it.
        commonDialog = new CommonDialog(this)
                .setContent(s)
                .setSureText("我知道了").setHideCancel(true);
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
            @Override
            public void clickCancel() {
             if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }
    private void showBeRefuseDialog(){
       // Unlike the other notice dialogs, this one does not hide the cancel button; both buttons
       // only dismiss.
       commonDialog = new CommonDialog(this).setContent("对方已拒收您的消息")
                .setSureText("我知道了");
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
            @Override
            public void clickCancel() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    final void parseBookingDetail(String s) {
        // Closed before parsing so it closes on both the success and the error branch.
        cancleLoadingDialog();
        Gson gson = new Gson();
        JsonResponse<BookingDetailEntity, String> jsonResponse = gson.fromJson(s, new TypeToken<JsonResponse<BookingDetailEntity, String>>() {
        }.getType());
        if (jsonResponse.StatsCode == 200) {
            // Copies the booking into the fields that confirmSeeHouse and sendMessageToClient read
            // later.
            ProjectImg = jsonResponse.Data.SourceImg;
            ProjectId = jsonResponse.Data.ProjectId;
            ProjectName = jsonResponse.Data.ProjectName;
            Price = jsonResponse.Data.Price;
            SourceID = jsonResponse.Data.SourceId;
            SourceType = jsonResponse.Data.SourceType;
            BookingDate = jsonResponse.Data.BookingDate;
            Area = jsonResponse.Data.Area;
            GoodFlag = jsonResponse.Data.GoodFlag;
            ChatUserType = jsonResponse.Data.ChatUserType;
            UID = jsonResponse.Data.UID;
            NeteaseId = jsonResponse.Data.NeteaseId;
            ChatUserNickName = jsonResponse.Data.ChatUserNickName;
            ChatUserId = jsonResponse.Data.ChatUserId;
            ChatUserPhoto = jsonResponse.Data.ChatUserPhoto;
            Huxing=jsonResponse.Data.Huxing;
            BuildingArea=jsonResponse.Data.BuildingArea;
            SourceUrl=jsonResponse.Data.SourceUrl;
            Glide.with(this).load(ProjectImg).
                    placeholder(R.drawable.bg_default_img).
                    into(imgv_house_pic);
            tv_project_name.setText(ProjectName);
            // Shown as Area/Huxing/BuildingArea followed by ㎡.
            tv_house_details.setText(jsonResponse.Data.Area+"/"+jsonResponse.Data.Huxing+"/"+jsonResponse.Data.BuildingArea+"㎡");
            tv_price.setText(InputUtil.formatNumber(Price));
            edt_address.setText(jsonResponse.Data.BookingPlace);

            if (jsonResponse.Data.GoodFlag) {
                tv_recommend_tip.setVisibility(View.VISIBLE);
            } else tv_recommend_tip.setVisibility(View.GONE);

            // Matches the click rule: the project box is checked only when there is a place to
            // use.
            if (jsonResponse.Data.BookingPlace!=null && !jsonResponse.Data.BookingPlace.equals("")){
                chk_project_address.setChecked(true);
            }else{
                chk_project_address.setChecked(false);
            }
            // If parsing fails, the raw server string is shown and curDate keeps its previous
            // value.
            String date = jsonResponse.Data.BookingDate;
            try {
                curDate = DateUtils.dateTimeFormat.parse(jsonResponse.Data.BookingDate);
                // Rounds minutes up to a multiple of five: 7 gives ceil(1.4)=2, so 10; 57 gives
                // 60, which Date carries into the next hour.
                curDate.setMinutes(((int)(Math.ceil(curDate.getMinutes() / 5f)) * 5));
                date = DateUtils.formatChineseDateTime(curDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_see_houses_time.setText(date);
        } else {
            ActivityNavigator.showToast(SeeHousesActivity.this, jsonResponse.Message);
        }
    }
    private StringObserver bookingRequestListener = new StringObserver() {
        @Override
        public void onNext(String s) {
            if (LifecycleUtils.isActivityInvalid(SeeHousesActivity.this)) return;
            parseBookingDetail(s);
        }
        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isActivityInvalid(SeeHousesActivity.this)) return;
            NetworkUtil.showNetworkError(SeeHousesActivity.this);
            cancleLoadingDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//房源列表返回
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the change-listing result (code 15) with RESULT_OK; data is then read
        // without a null check.
        if (requestCode==15 && resultCode ==RESULT_OK){
            ProjectId = data.getIntExtra("ProjectId",0);
            ProjectName = data.getStringExtra("ProjectName");
            SourceID = data.getIntExtra("SourceID",0);
            // SourceType defaults to 1 when the extra is absent.
            SourceType  = data.getIntExtra("SourceType",1);
            ProjectImg = data.getStringExtra("ProjectImg");
            Huxing=data.getStringExtra("Huxing");
            BuildingArea=data.getStringExtra("BuildingArea");
            SourceUrl=data.getStringExtra("SourceUrl");
            String bookingPlace_ = data.getStringExtra("BookingPlace");
            String  SubDistrict= data.getStringExtra("SubDistrict");
            // SubDistrict takes the place of Area, so the screen label and the IM houseInfo both
            // use it.
            Area = SubDistrict;
                  // GoodFlag drives the tip, and its value is what sendMessageToClient sends.
                  GoodFlag  = data.getBooleanExtra("GoodFlag",false);
            String strPrice=data.getStringExtra("Price");
            try {
                // Strips unit text before parsing: "85万元" and "85万" give 85.0, "3500元/月" gives
                // 3500.0. "万元" is removed before "万" so no "元" is left over. On failure, including
                // a missing extra, Price keeps its old value.
                Price = Double.parseDouble(strPrice.replace("万元","").replace("万","").replace("元/月",""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (BuildingArea != null) {
                // Removes ㎡ because the label and the IM houseInfo append it again.
                BuildingArea = BuildingArea.replace("㎡","");
            }


            Glide.with(SeeHousesActivity.this).load(ProjectImg).
                    placeholder(R.drawable.bg_default_img).
                    into(imgv_house_pic);
            tv_project_name.setText(ProjectName);
            tv_house_details.setText(SubDistrict+"/"+Huxing+"/"+BuildingArea+"㎡");
            // Shown with String.valueOf, so 85 appears as "85.0", unlike the InputUtil formatting
            // used after loading.
            tv_price.setText(String.valueOf(Price));
            // The address is cleared, then refilled only if the new listing carries a place;
            // otherwise the project box is unchecked.
            edt_address.setText("");
            if (GoodFlag) {
                tv_recommend_tip.setVisibility(View.VISIBLE);
            } else tv_recommend_tip.setVisibility(View.GONE);
            if (bookingPlace_!=null && !bookingPlace_.equals("")){
                edt_address.setText(bookingPlace_);
                chk_project_address.setChecked(true);
                chk_remk_address.setChecked(false);
            }else{
                chk_project_address.setChecked(false);
            }
        }
    }

    //发送一条有房源的messages
    private void sendMessageToClient(){
        // Order differs from the screen label: Area/ProjectName/Huxing/BuildingArea㎡, e.g.
        // "Area/Name/Layout/89㎡".
        String houseInfo = Area + "/" + ProjectName + "/" + Huxing + "/" + BuildingArea + "㎡";
        HouseBookingMessage attachment = new HouseBookingMessage();
        attachment.setRecommend(GoodFlag);
        // Sent as epoch milliseconds from curDate.
        attachment.setBookingDate(curDate.getTime());
        attachment.setBookingPlace(bookingPlace);
        attachment.setHouseInfo(houseInfo);
        attachment.setPrice(Price);
        attachment.setImage(ProjectImg);
        attachment.setProjectName(ProjectName);
        attachment.setSourceId(SourceID);
        attachment.setSourceType(SourceType);
        attachment.setSourceUrl(SourceUrl);
        // One-to-one custom message addressed to the chat user's IM account; MessageSendHelper
        // reports the outcome to handler.
        IMMessage message = MessageBuilder.createCustomMessage(NeteaseId, SessionTypeEnum.P2P, attachment);

        MessageSendHelper.sendWithCallback(message, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 10001 (sent) also asks the server to post its system message for this booking; 10002
            // (failed) shows a network error.
            switch (msg.what) {
                case 10001:
                    SendSystemMsg(SeeHousesActivity.this, BookingHouseId);
                    break;
                case 10002://发送失败
                    NetworkUtil.showNetworkError(SeeHousesActivity.this);
                    break;
            }
            // For any result code the screen broadcasts, closes itself and opens the chat with the
            // same user.
            sendBroadcastForChat();
            finish();
            ActivityNavigator.startP2PChat(SeeHousesActivity.this, NeteaseId, ChatUserNickName);
        }
    };

    final void sendBroadcastForChat() {
        Intent intent = new Intent();
        // Carries ChatMsgId from id and UserYou from UID to whatever receiver listens for this
        // action.
        intent.setAction("action_booking_house");
        intent.putExtra("ChatMsgId", id);
        intent.putExtra("UserYou", UID);
        sendBroadcast(intent);
    }

    private void sendBroadcastForLookHouse() {
        Intent intent = new Intent();
        // Refresh signal with no extras.
        intent.setAction("action_lookhouse_take_refresh");
        sendBroadcast(intent);
    }

    //发送创建云信成功后调用
    public static void SendSystemMsg(Context context, int bookingHosueId) {
        // The result is ignored in both callbacks, so a failure here is silent.
        BookingHouseApi.sendSystemMsg(bookingHosueId, new StringObserver() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    private void blackDialogForCheck(String message) {
        // Same single-button dismiss-only dialog as errorMsgDialog, used for ErrorStatus 9 and 10.
        commonDialog = new CommonDialog(this)
                .setContent(message).setSureText("我知道了").setHideCancel(true);
        commonDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void clickSure() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }

            @Override
            public void clickCancel() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }
}
