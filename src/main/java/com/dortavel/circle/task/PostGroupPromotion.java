/*
 * Publishes a saved group-activity draft in stages. It loads the draft and its type 6 images from
 * the local database, uploads the poster, uploads each detail image one at a time, then sends the
 * publish request. Each stage is started from the callback of the stage before it, through the
 * three RequestListener fields. So groupContent, imgData, img_index, uploadimg_count, image,
 * posterUrl and GroupId carry state between the asynchronous calls. Local images are compressed
 * with smaller limits on some network types, then URL-encoded and sent. Progress is shown in
 * notifications whose id is 1989 plus the draft id, and both postSuccess and postFail delete the
 * draft, its image rows and its local files.
 */
package com.dortavel.circle.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupApi;
import com.dortavel.bean.PostImage;
import com.garnevex.http.async.RequestListener;
import com.dortavel.util.LogUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.dao.db.helper.ActivityDao;
import com.dortavel.dao.db.helper.PostImageDao;
import com.dortavel.dao.db.model.GroupActivityDraft;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.entity.GroupActivityEntity;
import com.dortavel.group.entity.GroupPromotionDetailsEntity;
import com.dortavel.group.entity.UploadActivityImageEntity;
import com.dortavel.group.helper.GroupActivityNavigator;
import com.dortavel.nimim.R;
import com.dortavel.service.post.BasePostTask;
import com.dortavel.service.post.IPostService;
import com.dortavel.utils.LifecycleUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class PostGroupPromotion extends BasePostTask {
    private static final String TAG = "PostGroupPromotion";
    /**
     * Set from the parsed draft in doPost and read in opPublish to open the published activity.
     */
    private int GroupId;
    /**
     * Holds -1 when the intent carries no postId, and then run does nothing.
     */
    private final int PostId;
    private GroupActivityDraft groupContent;
    /**
     * The draft's images in upload order; img_index is the next one to upload and uploadimg_count
     * is its size, or 0 when there are none.
     */
    private LinkedList<PostImage> imgData;
    private int uploadimg_count;
    private int img_index;
    /**
     * The remote poster URL passed to GroupApi.publish. It is set directly when the draft already
     * holds a remote URL, or from the upload response in opPosterData.
     */
    private String posterUrl;
    private int PicWidth;
    private int PicHeight;
    /**
     * The image currently being uploaded, which opImgData updates with the returned URL and saves.
     */
    private PostImage image;

    /**
     * The postId is the ActivityDao record id that selectDatabase looks up.
     */
    public static Intent getIntent(int postId) {
        return new Intent().putExtra("postId", postId);
    }

    public PostGroupPromotion(IPostService postService, Intent intent) {
        super(postService, intent);
        this.PostId = intent.getIntExtra("postId", -1);
    }

    @Override
    public void run() {
        if (PostId != -1) {
            toast("正在发送", Toast.LENGTH_SHORT);
            selectDatabase();
        }
    }

    private void selectDatabase() {
        // Nothing further happens when no draft matches the id.
        groupContent = new ActivityDao().getRecord(PostId);
        if (groupContent != null) {
            LogUtil.e(TAG, "selectDatabase:" + groupContent.getId());
            // Type 6 selects this task's images, and the same type is used again in doPost and
            // DelDataBase.
            imgData = new PostImageDao().getImages(6, Integer.parseInt(groupContent.getId().toString()));
            img_index = 0;
            if (imgData != null && imgData.size() > 0)
                uploadimg_count = imgData.size();
            else
                uploadimg_count = 0;
            String json = groupContent.getContent();
            // The chain towards publishing starts here, and only when the content parses to an
            // entity with a non-empty posterUrl.
            if (json.length() >= 1) {
                GroupActivityEntity activityEntity = new Gson().fromJson(json, new TypeToken<GroupActivityEntity>() {
                }.getType());
                String posterUrl = activityEntity.posterUrl;
                if (posterUrl != null && posterUrl.length() > 0) {
                    UploadPosterImage(posterUrl);
                }
            }
        }
    }

    /**
     * 上传发海报图片
     */
    private void UploadPosterImage(String posterFile) {
        if (!posterFile.contains("http://") && !posterFile.contains("https://")) {
            String posterImgData = null;
            int width = 2000;
            int shortside = 1200;
            int quality = 70;
            int type = NetworkUtil.getNetworkType(getContext());
            // Network types 0, 2 and 3 lower the limits from 2000 and 1200 at quality 70 to 1200
            // and 700 at quality 50.
            if (type == 0 || type == 2 || type == 3) {
                width = 1200;
                shortside = 700;
                quality = 50;
            }
            ImageUtil imageUtil = ImageUtil.a(getContext().getApplicationContext()).c(width).b(shortside).a(quality).a(1.0f).a();
            ImageResult result = imageUtil.a(posterFile);
            // The data and dimensions are taken only when compression reported no error. Otherwise
            // posterImgData stays null and the post fails below.
            if (TextUtils.isEmpty(result.error)) {
                posterImgData = (String) result.imageData;
                this.PicWidth = result.scaleWidth;
                this.PicHeight = result.scaleHeigth;
            }
            if (TextUtils.isEmpty(posterImgData)) {
                postFail("发群活动失败，发海报图片对象丢失!");
            } else {
                try {
                    // The response reaches opPosterData through uploadImgRequestListener.
                    GroupApi.uploadPoster(URLEncoder.encode(posterImgData, "utf-8"), uploadImgRequestListener);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.posterUrl = posterFile;
            UploadDetailImg();
        }
    }

    private void postFail(String message) {
        toast(message, Toast.LENGTH_SHORT);
        if (groupContent.getState() > 0) {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "失败", "发布失败");
        } else {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "正在发布中", "发布失败");
        }
        // The notification id is 1989 plus the draft id, so this clears the one posted just above. The delay
        // value is passed through as given.
        CancelNotifica();
        // Deleting the draft here means a failed post leaves nothing to resend.
        DelDataBase();
    }

    private void CancelNotifica() {
        cancelNotification(1989 + Integer.parseInt(groupContent.getId().toString()), 4000);

    }

    /**
     * Each listener ignores its callback once LifecycleUtil reports this task destroyed, and turns
     * any request error into postFail.
     */
    private RequestListener uploadImgRequestListener = new RequestListener() {

        @Override
        public void onNext(String results) {
            if (LifecycleUtil.isDestroyed(PostGroupPromotion.this))
                return;
            opPosterData(results);
        }


        @Override
        public void onError(Throwable e) {
            if (LifecycleUtil.isDestroyed(PostGroupPromotion.this))
                return;
            postFail("发布失败");
        }
    };
    /**
     * Receives the response for one detail image; on success opImgData moves the upload on to the
     * next image.
     */
    private RequestListener uploadDetailsImgRequestListener = new RequestListener() {
        @Override
        public void onNext(String results) {
            if (LifecycleUtil.isDestroyed(PostGroupPromotion.this))
                return;
            opImgData(results);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtil.isDestroyed(PostGroupPromotion.this))
                return;
            postFail("发布失败");
        }
    };

    /**
     * Receives the publish response, which ends in either postSuccess or postFail.
     */
    private RequestListener publishRequestListener = new RequestListener() {

        @Override
        public void onNext(String results) {
            if (LifecycleUtil.isDestroyed(PostGroupPromotion.this))
                return;
            opPublish(results);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtil.isDestroyed(PostGroupPromotion.this))
                return;
            postFail("发布失败");
        }
    };

    private void DelDataBase() {
        // For each image, the local copy and the thumbnail are deleted when their paths are
        // non-empty.
        if (imgData.size() > 0) {
            for (int i = 0; i < imgData.size(); i++) {
                if (!StringUtils.isEmpty(imgData.get(i).getLocalPath())) {
                    FileUtil.deleteFile(imgData.get(i).getLocalPath());
                }
                if (!StringUtils.isEmpty(imgData.get(i).getThumbPath())) {
                    FileUtil.deleteFile(imgData.get(i).getThumbPath());
                }
            }
        }
        // This removes the type 6 images of this draft only.
        new PostImageDao().deleteByType(6, Integer.parseInt(groupContent.getId().toString()));
        new ActivityDao().delete(groupContent.getId());
    }

    /***
     * 上传发布活动详情图
     */
    private void UploadDetailImg() {
        // With images present, this uploads imgData at img_index; with none, it goes straight to
        // publishing. uploadSuccess calls doPost itself once img_index reaches the count, so this
        // method is not re-entered after the last image.
        if (uploadimg_count > 0 && img_index <= uploadimg_count) {
            // Progress uses a 1-based number; for example, img_index 0 of 3 images shows 1/3.
            sendNotification(1, Integer.parseInt(groupContent.getId().toString()), "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片", "信息正在发送中", "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片");
            image = imgData.get(img_index);
            if (image != null) {
                // An image that already has a remote URL, as saved by opImgData, is counted as
                // done without uploading it again.
                if (image.getRemoteUrl() != null && image.getRemoteUrl().length() > 0) {
                    uploadSuccess();
                } else {
                    int width = 2000;
                    int shortside = 1200;
                    int quality = 70;
                    int type = NetworkUtil.getNetworkType(getContext());
                    if (type == 0 || type == 2 || type == 3) {
                        width = 1200;
                        shortside = 700;
                        quality = 50;
                    }
                    ImageUtil imageUtil = ImageUtil.a(getContext().getApplicationContext()).c(width).b(shortside).a(quality).a(1.0f).a();
                    String photoUrl = null;
                    // Only getImagePath is compressed. An empty path leaves photoUrl null, and the
                    // post fails with the 1-based image number.
                    if (image.getImagePath() != null && image.getImagePath().length() > 0) {
                        ImageResult result = imageUtil.a(image.getImagePath());
                        if (TextUtils.isEmpty(result.error)) {
                            photoUrl = (String) result.imageData;
                            this.PicWidth = result.scaleWidth;
                            this.PicHeight = result.scaleHeigth;
                        }
                    }
                    if (TextUtils.isEmpty(photoUrl)) {
                        postFail("发群活动失败，第 " + (img_index + 1) + " 张图片对象丢失!");
                    } else {
                        try {
                            GroupApi.uploadDetailImage(URLEncoder.encode(photoUrl, "utf-8"), uploadDetailsImgRequestListener);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } else {
            sendNotification(0, Integer.parseInt(groupContent.getId().toString()), "正在发送中", "正在发送中", "发布中");
            doPost();
        }
    }

    /**
     * With 2 images, the second success makes img_index 2, which equals the count, so doPost runs.
     */
    private void uploadSuccess() {
        img_index = img_index + 1;
        if (img_index == uploadimg_count) {
            doPost();
        } else {
            UploadDetailImg();
        }
    }

    /***
     * 开始发活动
     */
    private void doPost() {
        if (groupContent == null) {
            postFail("发送失败");
            return;
        }
        // The images are reloaded from the database so that the remote URLs saved by opImgData are
        // the ones read below.
        imgData = new PostImageDao().getImages(6, Integer.parseInt(groupContent.getId().toString()));
        String json = groupContent.getContent();
        String detailImg = "";
        if (json == null) {
            json = "";
        }
        for (int i = 0; i < imgData.size(); i++) {
            if (imgData.get(i).getRemoteUrl() != null && imgData.get(i).getRemoteUrl().length() != 0) {
                // Remote URLs are stored as url|width|height. For example, a.jpg|800|600 becomes
                // [img=800,600]a.jpg[/img], and values that don't split into exactly three parts
                // are left out.
                String[] d = imgData.get(i).getRemoteUrl().split("\\|");
                if (d.length == 3) {
                    detailImg += String.format("[img=%s,%s]%s[/img]", new Object[]{
                            d[1],
                            d[2],
                            d[0].trim()});
                }
            }
        }
        if (json.length() <= 0) {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发送失败", "正在发送失败", "发布失败");
            postFail("发布失败");
        }
        try {
            GroupActivityEntity activityEntity = new Gson().fromJson(json, new TypeToken<GroupActivityEntity>() {
            }.getType());
            // GroupId is kept for opPublish. An exception while parsing or starting the request is
            // only printed, so no notification or cleanup follows.
            GroupId = activityEntity.GroupId;
            GroupApi.publish(activityEntity.GroupId
                    , activityEntity.ActivityId
                    , activityEntity.Title
                    , activityEntity.IsNeedPhone
                    , activityEntity.BeginTime
                    , activityEntity.EndTime
                    , activityEntity.Address
                    , activityEntity.Detail
                    , posterUrl
                    , detailImg
                    , publishRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * @param type        0 持续；1、2、3 点击后自动取消；其他值不发送
     * @param requestCode 通知 id 为 1989 + requestCode
     * @param bottomtext  ticker，type 1、2 时也作标题
     * @param tickertext  type 0 时的标题
     * @param title       通知正文
     */
    private void sendNotification(int type, int requestCode, String bottomtext, String tickertext, String title) {
        Context context = getContext();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        switch (type) {
            case 0:
                mBuilder.setTicker(bottomtext);
                mBuilder.setAutoCancel(false);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), pendingFlags());
                mBuilder.setContentTitle(tickertext);
                mBuilder.setContentText(title);
                mBuilder.setContentIntent(pendingIntent);
                break;
            // Because case 1 runs on into case 2, its empty title is replaced by bottomtext and
            // the ticker is set, so types 1 and 2 give the same notification.
            case 1:
                mBuilder.setAutoCancel(true);
                PendingIntent pendingIntents = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), pendingFlags());
                mBuilder.setContentTitle("");
                mBuilder.setContentText(title);
                mBuilder.setContentIntent(pendingIntents);
                // 没有 break，继续按 case 2 设置
            case 2:
                mBuilder.setTicker(bottomtext);
                mBuilder.setAutoCancel(true);
                PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), pendingFlags());
                mBuilder.setContentTitle(bottomtext);
                mBuilder.setContentText(title);
                mBuilder.setContentIntent(pendingIntent1);
                break;
            case 3:
                mBuilder.setAutoCancel(true);
                PendingIntent pendingIntentss = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), pendingFlags());
                mBuilder.setContentTitle("");
                mBuilder.setContentText(title);
                mBuilder.setContentIntent(pendingIntentss);
                break;
            default:
                return;
        }

        // Uses the inherited overload with id 1989 + requestCode, the same id that CancelNotifica
        // cancels.
        sendNotification(1989 + requestCode, mBuilder.build(), 0);
    }

    private static int pendingFlags() {
        // Recent Android versions require a mutability flag on a PendingIntent; FLAG_IMMUTABLE
        // exists only from API 23, so older versions pass no flags.
        return Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
    }


    private void opImgData(String results) {
        LogUtil.e("bbs", "img:" + results);
        Gson gson = new Gson();
        JsonResponse jr = gson.fromJson(results, new TypeToken<JsonResponse<UploadActivityImageEntity, String>>() {
        }.getType());
        // A non-200 status fails the whole post with the server's message.
        if (jr.StatsCode != 200) {
            postFail(jr.Message);
        } else {
            // Stores url|width|height so that doPost can build the [img] tag. Saving it to the
            // database lets the reload in doPost and the skip check in UploadDetailImg see it.
            String url = ((UploadActivityImageEntity) jr.Data).Url + "|" + ((UploadActivityImageEntity) jr.Data).Width + "|" + ((UploadActivityImageEntity) jr.Data).Height;
            image.setRemoteUrl(url);
            PostImageDao dao = new PostImageDao();
            dao.save(image);
            uploadSuccess();
        }
    }


    private void opPosterData(String results) {
        // Parse errors here are caught and reported through postFail.
        try {
            Gson gson = new Gson();
            JsonResponse jr = gson.fromJson(results, new TypeToken<JsonResponse<UploadActivityImageEntity, String>>() {
            }.getType());
            if (jr.StatsCode != 200) {
                postFail(jr.Message);
            } else {
                // Only the poster URL is kept; its width and height are not passed on.
                posterUrl = ((UploadActivityImageEntity) jr.Data).Url;
                UploadDetailImg();
            }
        } catch (Exception e) {
            e.printStackTrace();
            postFail("发布失败");
        }
    }


    /***
     * 处理发活动
     */
    private void opPublish(String results) {
        LogUtil.e(TAG, "opPublish:" + results);
        Gson gson = new Gson();
        JsonResponse<GroupPromotionDetailsEntity, String> jr = gson.fromJson(results, new TypeToken<JsonResponse<GroupPromotionDetailsEntity, String>>() {
        }.getType());
        // postSuccess deletes the database rows first, but groupContent is still held in memory,
        // so its group name is available for navigation.
        if (jr.StatsCode == 200) {
            postSuccess();
            GroupPromotionDetailsEntity model = jr.Data;
            if (model != null) {
                // Opens the published activity using the id from the response and the GroupId
                // saved in doPost.
                GroupActivityNavigator.getInstance().openActivity(getContext(), model.ActivityId, GroupId, groupContent.getGroupName());
            }
        } else {
            postFail(jr.Message);
        }
    }

    private void postSuccess() {
        toast("发送成功", Toast.LENGTH_SHORT);
        sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "发送成功", "发送成功", "发送成功");
        Intent intent = new Intent();
        // Broadcasts action_refresh_group_activity so that registered receivers can reload their
        // activity lists.
        intent.setAction("action_refresh_group_activity");
        getContext().sendBroadcast(intent);
        // Cancels the success notification through the same id, 1989 plus the draft id.
        CancelNotifica();
        DelDataBase();
    }
}
