/*
 * Sends one saved house-source draft to the server in the background. When started with a type
 * extra, it loads the current user's first draft of that type, uploads any local pictures one at a
 * time, then submits the listing as new or as an edit. Progress lives in shared fields:
 * sourceImages is the list from the draft, imageIndex is the position being handled, and
 * uploadedImages holds the pictures already known to the server, which are saved back into the
 * draft after each upload so a later run can skip them. uploadImage and moveToNextImage call each
 * other until the index reaches the end, then submitNewSource or submitEditedSource runs. Every
 * outcome that reaches notifyResult ends in broadcastResult, which reports through c_2.a().c,
 * updates or deletes the draft and stops the service.
 */
package com.dortavel.housesource.service;

import com.google.gson.Gson;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dortavel.api.HouseSourceApi;
import com.dortavel.api.UploadApi;
import com.dortavel.callback.ResponseCallback;
import com.dortavel.common.util.ErrorHandler;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.entity.Draft;
import com.dortavel.dao.db.entity.User;
import com.dortavel.dao.db.helper.DraftHelper;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.SourceReturnEntity;
import com.dortavel.housesource.entity.PostHouseourceEvent;
import com.dortavel.housesource.entity.SourceDetailEntity;
import com.dortavel.housesource.entity.SourceImageListEntity;
import com.dortavel.util.StringUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.util.UserHelper;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.c_2;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Has no binding: onBind returns null, so the service is driven only through start intents
 * carrying the type extra.
 */
public class PostHouseSourceService extends Service {
    private final String TAG="PostHouseSourceService";


    /**
     * Index into sourceImages of the picture being handled; the upload callback reads
     * sourceImages.get(imageIndex), so the index must not move while a request is in flight.
     */
    private int imageIndex=0;
    private List<SourceImageListEntity> sourceImages=new ArrayList<SourceImageListEntity>();
    /**
     * Pictures already on the server, seeded from the draft and grown during the run; the list is
     * serialized as the ImageList parameter.
     */
    public List<SourceImageListEntity> uploadedImages=new ArrayList<>();
    /**
     * Counts upload transport failures; starting at 1 allows three restarts before the run is
     * reported as failed.
     */
    private int retryCount = 1;
    /**
     * Defaults to an empty entity, so getSourceId and getAddType can still be read when the draft
     * holds no detail JSON.
     */
    private SourceDetailEntity sourceDetail=new SourceDetailEntity(); //要提交的详情

    /**
     * 1 or 2 selects which request fields and endpoints are used; 2 is the rental kind, per the
     * comments in the submit methods.
     */
    private int postType = 1;
    /**
     * Holds the User from UserHelper whose id selects the drafts to load.
     */
    private User draftDao;

    private Draft currentDraft;//当前草稿

    private UserHelper dataHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The user is read on every start, since loadDraft needs its id.
        dataHelper = new UserHelper(getApplicationContext());
        draftDao = dataHelper.getUser();
        if(intent!=null)
        {
            // A missing type extra gives 0, which stops the service without doing any work, as
            // does a null intent.
            postType=intent.getIntExtra("type",0);
            if(postType>0)
            {
                loadDraft(postType);//加载草稿

            }
            else
                stopSelf();
        }
        else
            stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadDraft(int type){
        // Only the first draft returned for this user and type is posted; an empty or null list
        // stops the service.
        List<Draft> list=new DraftHelper().queryDrafts(String.valueOf(draftDao.getUserId()), type);
        if(list!=null && list.size()!=0)
        {
            currentDraft = list.get(0);
            if(currentDraft==null)
            {
                stopSelf();
                return;
            }
            // Each of the three JSON columns is optional: a blank column or a null parse result
            // leaves the field at its default, either an empty entity or an empty list.
            com.google.gson.Gson gson=new com.google.gson.Gson();
            if(!StringUtil.isEmpty(currentDraft.getSourceJson()))
            {
                Type dataType= new TypeToken<SourceDetailEntity>(){}.getType();
                SourceDetailEntity detailEntity=gson.fromJson(currentDraft.getSourceJson(),dataType);
                if(detailEntity!=null)
                {
                    sourceDetail=detailEntity;
                }
            }

            if(!StringUtil.isEmpty(currentDraft.getImagesJson()))
            {
                // Pictures still to process; entries with a non-empty thumbUrl are treated as
                // already on the server and are not uploaded.
                Type dataType= new TypeToken<ArrayList<SourceImageListEntity>>(){}.getType();
                ArrayList<SourceImageListEntity> sourceImageList=gson.fromJson(currentDraft.getImagesJson(),dataType);
                if(sourceImageList!=null)
                {
                    sourceImages=sourceImageList;//待发送的图片集合
                }
            }


            // Pictures sent in an earlier run; they let uploadImage skip pictures that were
            // uploaded before the service last stopped.
            if(!StringUtil.isEmpty(currentDraft.getUploadedImagesJson()))
            {
                Type dataType= new TypeToken<ArrayList<SourceImageListEntity>>(){}.getType();
                ArrayList<SourceImageListEntity> sourceImageList=gson.fromJson(currentDraft.getUploadedImagesJson(),dataType);
                if(sourceImageList!=null)
                {
                    uploadedImages=sourceImageList; //已经发送到服务器的图片
                }
            }

            // Reached only after currentDraft is set, which the success and failure paths later
            // rely on to delete or update the draft.
            startPosting();
        }
        else
            stopSelf();
    }

    private void startPosting() {
        // A run always begins at picture 0; pictures handled in an earlier pass are recognised
        // through uploadedImages and skipped rather than sent again.
        imageIndex=0;//下标归0
        if(sourceImages!=null && sourceImages.size()>0)
            uploadImage();
        else//沒有图片
        {
            // A positive source id means the listing already exists on the server, so the edit
            // request is used; otherwise the listing is added as new.
            if(sourceDetail.getSourceId()>0)
                submitEditedSource();//编辑的房源
            else
                submitNewSource(); //新发布房源
        }

    }


    /**
     *
     * 上传房源图片
     * 上传前先判断每一张图片是否已经上传过了
     */
    private void uploadImage() {
        boolean hasUpload = false;
        // The picture at imageIndex must exist; uploadImage is called only from startPosting with
        // a non-empty list or from moveToNextImage while imageIndex < sourceImages.size().
        SourceImageListEntity entity = sourceImages.get(imageIndex);
        // A non-empty thumbUrl marks a picture that already came from the server, so it is never
        // uploaded; it is added to uploadedImages only when no entry there has the same thumbUrl.
        if ((sourceImages.get(imageIndex).getThumbUrl() != null) && !(sourceImages.get(imageIndex).getThumbUrl().equals("")))
        {

            if(uploadedImages!=null && uploadedImages.size()>0)
            {
                for (int i=0;i< uploadedImages.size();i++)
                {
                    if(uploadedImages.get(i).getThumbUrl()!=null && !(uploadedImages.get(i).getThumbUrl().equals(""))) //以前的ThumbUrl不空时直接比较
                    {
                        if(uploadedImages.get(i).getThumbUrl().equals(entity.getThumbUrl())) //这个ThumbUrl是否已经上传
                        {
                            hasUpload = true;
                        }
                    }
                }
            }

            if(!hasUpload)//沒有上传过
                uploadedImages.add(sourceImages.get(imageIndex)); //不需要传到接口，直接加入到处理成功的uploadedImages

            // This call and the skip paths below recurse straight into the next picture, so a run
            // of such pictures is handled synchronously on one call stack.
            moveToNextImage(); //下一张图片
        }
        else
        {
            // Local pictures are matched by uuid instead, because entries added after an upload
            // carry the picture's uuid but no thumbUrl.
            if(uploadedImages!=null && uploadedImages.size()>0)
            {
                for (int i=0;i< uploadedImages.size();i++)
                {
                    if(uploadedImages.get(i).getUuid()!=null && !uploadedImages.get(i).getUuid().equals("")) //以前的Uuid不空时直接比较
                    {
                        if(uploadedImages.get(i).getUuid().equals(entity.getUuid())) //这个Uuid是否已经上传
                        {
                            hasUpload = true;
                        }
                    }
                }
            }

            if(hasUpload)//已上传过
                moveToNextImage();
            else
            {
                if(entity instanceof SourceImageListEntity)
                {
                    // A missing local file is skipped, not reported, so the listing can still go
                    // out with the remaining pictures.
                    if(!FileUtils.exists(sourceImages.get(imageIndex).getImageUrl()))
                    {
                        moveToNextImage();
                        Logger.d("PostHouseSourceService","file not exist");
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    try {
                        // The picture is scaled to fit 560 by 420 at quality 100; a non-empty
                        // error, or any exception while compressing or URL-encoding, also skips
                        // the picture.
                        ImageResult result = ImageUtil.with(getApplicationContext())
                                .setMaxWidth(560).setMaxHeight(420)
                                .setQuality(100)
                                .build()
                                .compress(sourceImages.get(imageIndex).getImageUrl());
                        if (!TextUtils.isEmpty(result.error)) {
                            moveToNextImage();
                            return;
                        }

                        params.put("EncodeData", URLEncoder.encode((String) result.imageData, "utf-8"));
                        params.put("UploadType", 5);
                    } catch (Exception e) {
                        e.printStackTrace();
                        moveToNextImage();
                        return;
                    }

                    // The callbacks run after uploadImage returns; the next picture is started
                    // from inside onNext, which keeps uploads strictly one at a time.
                    UploadApi.uploadImage(params, new ResponseCallback() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((String) o);
                        }

                        public void handleResponse(String responseBody) {
                            Logger.d("HouseSourceAddStep3Fragment",responseBody);
                            com.google.gson.Gson gson=new com.google.gson.Gson();
                            JsonResponse<JsonUploadImage,String> jsonResponse = gson.fromJson(responseBody,new TypeToken<JsonResponse<JsonUploadImage,String>>(){}.getType());
                            // On StatsCode 200, a new entry is recorded with id 0, the server URL,
                            // and the local picture's type, default flag and uuid; the uuid is
                            // what lets a restarted run skip this picture.
                            if(jsonResponse.StatsCode==200)
                            {
                                SourceImageListEntity uploadedImageEntity=new SourceImageListEntity();
                                uploadedImageEntity.setId(0);
                                uploadedImageEntity.setImageType(sourceImages.get(imageIndex).getImageType());
                                uploadedImageEntity.setImageUrl(jsonResponse.Data.getUrl());
                                uploadedImageEntity.setIsDefault(sourceImages.get(imageIndex).getIsDefault());
                                uploadedImageEntity.setUuid(sourceImages.get(imageIndex).getUuid());

                                uploadedImages.add(uploadedImageEntity);//已处理的图片集合

                                DraftHelper draftHelper = new DraftHelper(); //修改草稿箱图片集合
                                if (currentDraft != null) {
                                    // The whole uploadedImages list is written back to the draft
                                    // after each picture, so progress survives if the service
                                    // stops midway.
                                    currentDraft.setUploadedImagesJson(gson.toJson(uploadedImages));
                                    draftHelper.saveDraft(currentDraft,false);
                                }

                                moveToNextImage(); //下一张图片

                            }
                            else
                            {
                                // Any other status fails the whole run at once; a server-side
                                // rejection is not retried.
                                ToastUtil.show(PostHouseSourceService.this, (Object) jsonResponse.Message);
                                notifyResult(false,"图片发送失败,请重试");
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            Logger.e("HouseSourceAddStep2Fragment", "重试次数" + retryCount);
                            // Transport errors restart from startPosting while retryCount is at
                            // most 3: errors seen with counts 1, 2 and 3 each restart, the count
                            // then reaches 4, and the fourth error reports failure.
                            if (retryCount <= 3) {
                                startPosting();
                                ToastUtil.show(PostHouseSourceService.this, (Object) "提交房源异常，正在重试提交…");
                            } else {
                                ToastUtil.show(PostHouseSourceService.this, (Object) error.getMessage());
                                notifyResult(false,"图片发送失败,请重试");
                            }
                            // Runs on both branches, and the count is raised after the check, not
                            // before.
                            ErrorHandler.handle(PostHouseSourceService.this);
                            retryCount++;
                        }
                    });
                }
            }
        }
    }

    /**
     * 移到下一张图片
     */
    private void moveToNextImage() {
        // With two pictures, moving the index from 0 to 1 uploads picture 1, then moving from 1 to
        // 2 equals the size and the listing is submitted. The equality test means submission
        // happens once, when the index first passes the last picture.
        imageIndex++;
        if (imageIndex < sourceImages.size()) {
            uploadImage();
        } else if (imageIndex == sourceImages.size()) {//处理完上传的图片
            if(sourceDetail.getSourceId()>0)
                submitEditedSource();//编辑的房源
            else
                submitNewSource(); //发布
        }
    }

    /**
     * 提交新发布的房源
     */
    private void submitNewSource() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // All pictures, both reused and freshly uploaded, go out as one JSON array string in the
        // ImageList parameter.
        String imageListJson = gson.toJson(uploadedImages);

        HashMap<String, Object> paramMap = new HashMap<>();
        // Only types 1 and 2 send a request; any other value sends nothing and reaches neither
        // notifyResult nor stopSelf.
        switch (postType) {
            case 0:
                break;
            case 1:
                // Type 1 sends RoomNum; type 2 below sends PayType, RentType and Support instead,
                // and calls the rental endpoint.
                paramMap.put("ProjectId", sourceDetail.getProjectId());
                paramMap.put("AddType", sourceDetail.getAddType());
                paramMap.put("Price", sourceDetail.getPrice());
                paramMap.put("UnitType", sourceDetail.getUnitType());
                paramMap.put("HouseType", sourceDetail.getHouseType());
                paramMap.put("BuildingArea", sourceDetail.getBuildingArea());
                paramMap.put("FloorNum", sourceDetail.getFloorNum());
                paramMap.put("TotalFloor", sourceDetail.getTotalFloor());
                paramMap.put("RoomNum", sourceDetail.getRoomNum());
                paramMap.put("Decoration", sourceDetail.getDecoration());
                paramMap.put("Direct", sourceDetail.getDirect());
                paramMap.put("Feature",  sourceDetail.getFeature());
                paramMap.put("Title", sourceDetail.getTitle());
                paramMap.put("Desc", sourceDetail.getDesc());
                paramMap.put("IsTrue", sourceDetail.getIsTrue());
                paramMap.put("ImageList", imageListJson);
                paramMap.put("SourceBM",sourceDetail.getSourceBM());
                HouseSourceApi.addSource(paramMap, new ResponseCallback() {
                    @Override
                    public void onNext(Object s) {
                        handleResponse((String) s);
                    }
                    public void handleResponse(String s){
                        Logger.d("dongdong",s);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        JsonResponse<SourceReturnEntity,String> sourceReturnEntityJsonResponse = gson.fromJson(s,new TypeToken<JsonResponse<SourceReturnEntity,String>>(){}.getType());
                        DraftHelper draftHelper = new DraftHelper();
                        // On success the draft row is deleted, and the toast depends on AddType: 1
                        // shows a fixed saved-to-drafts text, and any other value shows the
                        // server's message.
                        if(sourceReturnEntityJsonResponse.StatsCode==200){
                            draftHelper.deleteDraft(currentDraft.getId());//删除草稿，保存在服务器
                            notifyResult(true,"");
                            if(sourceDetail.getAddType()==1){
                                ToastUtil.show(PostHouseSourceService.this, (Object) "已存草稿箱");
                            }else{
                                ToastUtil.show(PostHouseSourceService.this, (Object) sourceReturnEntityJsonResponse.Message);
                            }
                        }else{
                            // The server message becomes the failure text that broadcastResult
                            // stores on the draft.
                            notifyResult(false,sourceReturnEntityJsonResponse.Message);
                            ToastUtil.show(PostHouseSourceService.this, (Object) sourceReturnEntityJsonResponse.Message);
                        }
                    }
                    @Override
                    public void onError(Throwable error) {
                        ToastUtil.show(PostHouseSourceService.this, (Object) error.getMessage());
                        // An empty message makes broadcastResult store its default failure text on
                        // the draft.
                        notifyResult(false,"");//通知失败，添加到草稿箱
                    }
                });
                break;
            case 2://租赁房源
                paramMap.put("ProjectId", sourceDetail.getProjectId());
                paramMap.put("AddType", sourceDetail.getAddType());
                paramMap.put("Price", sourceDetail.getPrice());
                paramMap.put("UnitType", sourceDetail.getUnitType());
                paramMap.put("HouseType", sourceDetail.getHouseType());
                paramMap.put("PayType",  sourceDetail.getPayType());
                paramMap.put("RentType",  sourceDetail.getRentType());
                paramMap.put("BuildingArea", sourceDetail.getBuildingArea());
                paramMap.put("FloorNum", sourceDetail.getFloorNum());
                paramMap.put("TotalFloor", sourceDetail.getTotalFloor());
                paramMap.put("Decoration", sourceDetail.getDecoration());
                paramMap.put("Direct", sourceDetail.getDirect());
                paramMap.put("Feature", sourceDetail.getFeature());
                paramMap.put("Support", sourceDetail.getSupport());
                paramMap.put("Title", sourceDetail.getTitle());
                paramMap.put("Desc", sourceDetail.getDesc());
                paramMap.put("IsTrue", sourceDetail.getIsTrue());
                paramMap.put("ImageList", imageListJson);
                paramMap.put("SourceBM", sourceDetail.getSourceBM());
                HouseSourceApi.addRentSource(paramMap, new ResponseCallback() {
                    @Override
                    public void onNext(Object s) {
                        handleResponse((String)s);
                    }
                    // Handles the response the same way as the type 1 branch above.
                    public void handleResponse(String s){
                        Logger.d("dongdong",s);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        JsonResponse<SourceReturnEntity,String> sourceReturnEntityJsonResponse = gson.fromJson(s,new TypeToken<JsonResponse<SourceReturnEntity,String>>(){}.getType());
                        DraftHelper draftHelper = new DraftHelper();
                        if(sourceReturnEntityJsonResponse.StatsCode==200){
                            draftHelper.deleteDraft(currentDraft.getId());//删除草稿，保存在服务器
                            notifyResult(true,"");
                            if(sourceDetail.getAddType()==1){
                                ToastUtil.show(PostHouseSourceService.this, (Object) "已存草稿箱");
                            }else{
                                ToastUtil.show(PostHouseSourceService.this, (Object) sourceReturnEntityJsonResponse.Message);
                            }
                        }else{
                            notifyResult(false,sourceReturnEntityJsonResponse.Message);
                            ToastUtil.show(PostHouseSourceService.this, (Object) sourceReturnEntityJsonResponse.Message);
                        }
                    }
                    @Override
                    public void onError(Throwable error) {
                        ToastUtil.show(PostHouseSourceService.this, (Object) error.getMessage());
                        notifyResult(false,"");//通知失败，添加到草稿箱
                    }
                });
                break;
        }
    }

    /**
     * 提交编辑的房源
     */
    private void submitEditedSource() {
        // Drops entries that are not from the house type library, have a non-zero id and have a
        // zero image id, before the list is sent.
        int imageListSize = uploadedImages.size();
        for (int i = 0; i < imageListSize; i++) {
            if ((!uploadedImages.get(i).isHouseTypeLibrary() && 0 != uploadedImages.get(i).getId() && 0 == uploadedImages.get(i).getImageId())) {
                // After a removal the next entry shifts into slot i, so i and the bound both step
                // back one: with three entries and index 1 removed, the loop re-checks index 1,
                // which now holds the former third entry.
                uploadedImages.remove(i);
                imageListSize--;//移除了一项，减小变量
                i--;//坐标
            }
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String imageListJson = gson.toJson(uploadedImages);
        // An empty list serializes to "[]", which this turns into an empty string.
        imageListJson = imageListJson.replace("[]", "");

        HashMap<String, Object> paramMap = new HashMap<>();
        switch (postType) {
            case 0:
                break;
            case 1:
                // Edits add SourceId and DefaultImageId to the same fields a new listing of this
                // type sends.
                paramMap.put("SourceId", sourceDetail.getSourceId());
                paramMap.put("ProjectId", sourceDetail.getProjectId());
                paramMap.put("AddType", sourceDetail.getAddType());
                paramMap.put("Price", sourceDetail.getPrice());
                paramMap.put("UnitType", sourceDetail.getUnitType());
                paramMap.put("HouseType", sourceDetail.getHouseType());
                paramMap.put("BuildingArea", sourceDetail.getBuildingArea());
                paramMap.put("FloorNum", sourceDetail.getFloorNum());
                paramMap.put("TotalFloor", sourceDetail.getTotalFloor());
                paramMap.put("RoomNum", sourceDetail.getRoomNum());
                paramMap.put("Decoration", sourceDetail.getDecoration());
                paramMap.put("Direct", sourceDetail.getDirect());
                paramMap.put("Feature", sourceDetail.getFeature());
                paramMap.put("Title", sourceDetail.getTitle());
                paramMap.put("Desc", sourceDetail.getDesc());
                paramMap.put("IsTrue", sourceDetail.getIsTrue());
                paramMap.put("ImageList", imageListJson);
                paramMap.put("DefaultImageId", sourceDetail.getDefaultImageId());
                paramMap.put("SourceBM", sourceDetail.getSourceBM());
                HouseSourceApi.editSource(paramMap, new ResponseCallback() {
                    @Override
                    public void onNext(Object s) {
                        handleResponse((String)s);
                    }
                    public void handleResponse(String s){
                        Logger.d("dongdong",s);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        JsonResponse<SourceReturnEntity,String> sourceReturnEntityJsonResponse = gson.fromJson(s,new TypeToken<JsonResponse<SourceReturnEntity,String>>(){}.getType());
                        DraftHelper draftHelper = new DraftHelper();
                        // Unlike a new listing, the server's message is shown on both success and
                        // failure.
                        if(sourceReturnEntityJsonResponse.StatsCode==200){
                            draftHelper.deleteDraft(currentDraft.getId());//删除草稿，保存在服务器
                            notifyResult(true, "");
                        }else{
                            notifyResult(false, sourceReturnEntityJsonResponse.Message);
                        }
                        ToastUtil.show(PostHouseSourceService.this, (Object) sourceReturnEntityJsonResponse.Message);
                    }
                    @Override
                    public void onError(Throwable error) {
                        ToastUtil.show(PostHouseSourceService.this, (Object) error.getMessage());
                        notifyResult(false, "");//通知失败，添加到草稿箱
                    }
                });
                break;
            case 2://租赁房源
                paramMap.put("SourceId", sourceDetail.getSourceId());
                paramMap.put("ProjectId", sourceDetail.getProjectId());
                paramMap.put("AddType", sourceDetail.getAddType());
                paramMap.put("Price", sourceDetail.getPrice());
                paramMap.put("UnitType", sourceDetail.getUnitType());
                paramMap.put("HouseType", sourceDetail.getHouseType());
                paramMap.put("RentType",  sourceDetail.getRentType());
                paramMap.put("PayType",  sourceDetail.getPayType());
                paramMap.put("BuildingArea", sourceDetail.getBuildingArea());
                paramMap.put("FloorNum", sourceDetail.getFloorNum());
                paramMap.put("TotalFloor", sourceDetail.getTotalFloor());
                paramMap.put("Decoration", sourceDetail.getDecoration());
                paramMap.put("Direct", sourceDetail.getDirect());
                paramMap.put("Support", sourceDetail.getSupport());
                paramMap.put("Feature", sourceDetail.getFeature());
                paramMap.put("Title", sourceDetail.getTitle());
                paramMap.put("Desc", sourceDetail.getDesc());
                paramMap.put("IsTrue", sourceDetail.getIsTrue());
                paramMap.put("ImageList", imageListJson);
                paramMap.put("DefaultImageId", sourceDetail.getDefaultImageId());
                paramMap.put("SourceBM", sourceDetail.getSourceBM());
                HouseSourceApi.editRentSource(paramMap, new ResponseCallback() {
                    @Override
                    public void onNext(Object s) {
                        handleResponse((String)s);
                    }
                    public void handleResponse(String s){
                        Logger.d("dongdong",s);
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        JsonResponse<SourceReturnEntity,String> sourceReturnEntityJsonResponse = gson.fromJson(s,new TypeToken<JsonResponse<SourceReturnEntity,String>>(){}.getType());
                        DraftHelper draftHelper = new DraftHelper();
                        if(sourceReturnEntityJsonResponse.StatsCode==200){
                            draftHelper.deleteDraft(currentDraft.getId());//删除草稿，保存在服务器
                            notifyResult(true, "");
                        }else{
                            notifyResult(false, sourceReturnEntityJsonResponse.Message);
                        }
                        ToastUtil.show(PostHouseSourceService.this, (Object) sourceReturnEntityJsonResponse.Message);
                    }
                    @Override
                    public void onError(Throwable error) {
                        ToastUtil.show(PostHouseSourceService.this, (Object) error.getMessage());
                        notifyResult(false, "");//通知失败，添加到草稿箱
                    }
                });
                break;
        }
    }


    /**
     * 消息通知
     *
     * @param isSuccess 是否提交成功
     */
    private void notifyResult(boolean isSuccess, String message) {
        // The result kind depends on whether the detail was being edited from a draft: 3 for a
        // draft edit, 1 otherwise.
        Logger.e("sendMessageBroadcast", "isSuccess:" + isSuccess + "...message:" + message);
        if(sourceDetail.isDraftEdit()){
            broadcastResult(3, isSuccess, message);
        }else{
            broadcastResult(1, isSuccess, message);
        }
    }

    /**
     * @param flag    1:速配房源 3:草稿编辑
     * @param success 业务结果
     * @param data    失败时的提示信息
     */
    private void broadcastResult(int flag, boolean success, String data) {
        // Only types 1 and 2 produce an event, which carries the result, the type, the flag and
        // AddType.
        if (postType == 1) {
            c_2.a().c(new PostHouseourceEvent(success, 1, flag, sourceDetail.getAddType()));
        } else if (postType == 2) {
            c_2.a().c(new PostHouseourceEvent(success, 2, flag, sourceDetail.getAddType()));
        }

        DraftHelper draftHelper = new DraftHelper();
        // On failure the draft is kept with status -1 and a message: the given text when it is
        // non-empty, otherwise a default naming the flag, quick match for 1 and draft for any
        // other value.
        if (!success) {
            if (currentDraft != null) {
                currentDraft.setStatus(-1);
                if (data != null && !"".equals(data)) {
                    currentDraft.setMessage(data);//Message
                } else if (flag == 1) {
                    currentDraft.setMessage("发布失败,请重试(速配房源)");
                } else {
                    currentDraft.setMessage("发布失败,请重试(草稿)");
                }
                draftHelper.saveDraft(currentDraft,false);
            }
        } else {
            assert currentDraft != null;
            // On success the draft is deleted, so a later start does not pick it up again.
            draftHelper.deleteDraft(currentDraft.getId());//删除草稿，保存在服务器
        }

        // Every call to this method stops the service, making it the end point of a run.
        stopSelf();
    }

}
