/*
 * Publishes a saved group-activity draft as a background post task. The draft record's name field
 * holds GroupActivityEntity JSON. A local poster is compressed and uploaded first, then each
 * attached detail image is uploaded one at a time, and finally publishActivity receives the poster
 * URL and an [img] markup string built from the uploaded images. Each step is asynchronous: the
 * StringObserver fields feed server replies into opPosterData, opImgData and opPublish, which
 * advance the chain. The chain relies on fields shared across callbacks (image, img_index,
 * posterUrl, GroupId), so steps must run in order. Both postSuccess and postFail show a result
 * notification and delete the draft row, its image rows and their local files.
 */
package com.dortavel.service.circle.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupActivityApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.GroupContentService;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.entity.ChannelRecord;
import com.dortavel.dao.image.CacheRecord;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupActivityEntity;
import com.dortavel.entity.group.GroupPromotionDetailsEntity;
import com.dortavel.entity.group.UploadActivityImageEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.service.post.BasePostTask;
import com.dortavel.service.post.IPostService;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.ui.navigation.FeedCacheManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class PostGroupPromotion extends BasePostTask {

    private static final String          TAG                           = "PostGroupPromotion";

    /**
     * Draft being published; its id is both the image-owner key and the base of the notification
     * id, and its level picks the failure title.
     */
    private ChannelRecord                groupContent;

    /**
     * Read from the "postId" extra; -1 means the intent had none, and run then does nothing.
     */
    private final int                    PostId;

    /**
     * Image records of type 6 owned by the draft; img_index walks them and uploadimg_count is
     * their number, 0 when the lookup gave none.
     */
    private LinkedList<CacheRecord>      imgData;
    private int                          img_index;

    private int                          uploadimg_count;
    /**
     * Record whose upload is in flight; opImgData writes the server result back into this same
     * object.
     */
    private CacheRecord                  image;
    /**
     * Poster URL sent to publishActivity: either the already-remote URL from the draft or the URL
     * returned by the poster upload.
     */
    private String                       posterUrl;
    /**
     * Scaled size of the most recently compressed image, overwritten on each successful
     * compression.
     */
    private int                          PicWidth;
    private int                          PicHeight;

    /**
     * Copied from the draft JSON in doPost so that opPublish can store it with the returned
     * activity id.
     */
    private int                          GroupId;

    /**
     * Builds the intent whose "postId" extra the constructor reads back.
     */
    public static Intent getIntent(int dataId) {
        return new Intent().putExtra("postId", dataId);
    }

    public PostGroupPromotion(IPostService mPostService, Intent intent) {
        super(mPostService, intent);
        PostId = intent.getIntExtra("postId", -1);
    }

    @Override
    public void run() {
        if (PostId != -1) {
            toast("正在发送", Toast.LENGTH_SHORT);

            selectDatabase();
        }
    }

    private void selectDatabase() {
        groupContent = new GroupContentService().findById(PostId);
        if (groupContent == null) {
            return;
        }
        LogUtils.logVerbose(TAG, "selectDatabase:" + groupContent.getId());

        // Type 6 with the draft id selects this draft's images; the same pair is used again in
        // doPost and in DelDataBase.
        imgData = new PostImageService().findImages(6, Integer.parseInt(groupContent.getId().toString()));
        img_index = 0;

        if (imgData != null && imgData.size() > 0) {
            uploadimg_count = imgData.size();
        } else {
            uploadimg_count = 0;
        }

        String eentity = groupContent.getName();

        // An empty name means there is no activity JSON, so nothing is uploaded or published.
        if (eentity.length() < 1) {
            return;
        }
        GroupActivityEntity entity = new Gson().fromJson(eentity, new TypeToken<GroupActivityEntity>() {
        }.getType());

        // This local shadows the posterUrl field; the field is set only after the poster is known
        // to be hosted.
        String posterUrl = entity.posterUrl;
        // The upload chain starts only here, so a draft with no poster URL is neither uploaded nor
        // published.
        if ((posterUrl != null && posterUrl.length() > 0)) {
            UploadPosterImage(posterUrl);
        }

    }

    private void UploadPosterImage(String posterUrl) {
        if (!posterUrl.contains("http://") && !posterUrl.contains("https://")) {
            ImageUtil imageUtil = null;

            int mNetWorkType = NetworkUtil.getNetworkType(getContext());
            int maxHeight = 2000;
            int maxWidth = 1200;
            int quality = 70;

            // smaller size and lower quality for these network types
            if (mNetWorkType == 0 || mNetWorkType == 2 || mNetWorkType == 3) {
                maxHeight = 1200;
                maxWidth = 700;
                quality = 50;
            }
            imageUtil = ImageUtil.builder(getContext().getApplicationContext()).setMaxHeight(maxHeight).setMaxWidth(maxWidth).setQuality(quality).build();

            String extra = null;

            ImageResult result = imageUtil.compressToBase64(posterUrl);
            if (TextUtils.isEmpty(result.error)) {
                extra = (String) result.imageData;
                PicWidth = result.scaleWidth;
                PicHeight = result.scaleHeigth;
            }

            // A compression error leaves extra null, so the task fails here rather than uploading
            // nothing.
            if (TextUtils.isEmpty(extra)) {
                postFail("发群活动失败，发海报图片对象丢失!");
                return;
            }

            try {
                // The Base64 text is URL-encoded because it can contain +, / and =; the reply
                // arrives in uploadImgRequestListener and continues in opPosterData.
                GroupActivityApi.uploadActivityImage(URLEncoder.encode(extra, "utf-8"), uploadImgRequestListener);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            this.posterUrl = posterUrl;
            UploadDetailImg();
        }
    }

    /**
     * Shared failure path: toast, failure notification, delayed cancel via CancelNotifica, then
     * removal of the draft and its files, so the draft cannot be retried afterwards.
     */
    final void postFail(String message) {
        toast(message, Toast.LENGTH_SHORT);
        // Drafts with level above 0 get the title 失败; the others keep the in-progress title.
        if (groupContent.getLevel() > 0) {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "失败", "发布失败");
        } else {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "正在发布中", "发布失败");
        }

        CancelNotifica();

        DelDataBase();
    }

    /**
     * The 1989 offset matches the one sendNotification adds, so this targets the same
     * notification; 4000 is passed through to the base class.
     */
    private void CancelNotifica() {
        int id = Integer.parseInt(groupContent.getId().toString());
        cancelNotification(id + 1989, 4000);
    }

    /**
     * Each image record's createdTime and deadline fields are treated as local file paths and
     * deleted when non-blank, before the rows themselves are removed.
     */
    private void DelDataBase() {
        // 删除图片
        if (imgData.size() > 0) {
            for (int i = 0; i < imgData.size(); i++) {
                if (!StringUtils.isBlank(imgData.get(i).getCreatedTime())) {
                    FileUtils.deleteFile(imgData.get(i).getCreatedTime());
                }
                if (!StringUtils.isBlank(imgData.get(i).getDeadline())) {
                    FileUtils.deleteFile(imgData.get(i).getDeadline());
                }
            }
        }
        new PostImageService().removeByTypeAndImage(6, Integer.parseInt(groupContent.getId().toString()));

        // 删除内容
        new GroupContentService().deleteByKey(groupContent.getId());
    }

    private void UploadDetailImg() {
        // Taken while images remain; uploadSuccess moves to doPost once img_index reaches the
        // count, so this branch handles indexes 0 to count-1.
        if (uploadimg_count > 0 && img_index <= uploadimg_count) {// 发布图片
            // The shown position is 1-based, e.g. img_index 1 of 3 shows 正在发送 2/3 图片.
            sendNotification(1, Integer.parseInt(groupContent.getId().toString()), "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片", "信息正在发送中", "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片");
            image = imgData.get(img_index);

            if (image != null) {
                String extra = null;

                // A non-empty extra means this image was uploaded on an earlier run, so it is
                // skipped without another request.
                if (image.getExtra() != null && image.getExtra().length() > 0) {
                    uploadSuccess();
                    return;
                }
                ImageUtil imageUtil = null;

                int mNetWorkType = NetworkUtil.getNetworkType(getContext());
                int maxHeight = 2000;
                int maxWidth = 1200;
                int quality = 70;

                // smaller size and lower quality for these network types
                if (mNetWorkType == 0 || mNetWorkType == 2 || mNetWorkType == 3) {
                    maxHeight = 1200;
                    maxWidth = 700;
                    quality = 50;
                }

                imageUtil = ImageUtil.builder(getContext().getApplicationContext()).setMaxHeight(maxHeight).setMaxWidth(maxWidth).setQuality(quality).build();

                // An image with no content path leaves extra null and fails below.
                if (image.getContent() != null && image.getContent().length() > 0) {
                    ImageResult result = imageUtil.compressToBase64(image.getContent());
                    if (TextUtils.isEmpty(result.error)) {
                        extra = (String) result.imageData;
                        PicWidth = result.scaleWidth;
                        PicHeight = result.scaleHeigth;
                    }
                }

                if (TextUtils.isEmpty(extra)) {
                    postFail("发群活动失败，第 " + (img_index + 1) + " 张图片对象丢失!");
                    return;
                }

                try {
                    // The reply goes to uploadDetailsImgRequestListener, then opImgData, which
                    // calls uploadSuccess to move to the next image.
                    GroupActivityApi.uploadActivityDetailImage(URLEncoder.encode(extra, "utf-8"), uploadDetailsImgRequestListener);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        } else {// 图片发布完，发主题
            // Reached when the draft has no images; publishing starts at once.
            sendNotification(0, Integer.parseInt(groupContent.getId().toString()), "正在发送中", "正在发送中", "发布中");
            doPost();
        }
    }

    /**
     * Advances the queue, e.g. with 3 images, finishing index 2 makes img_index 3, which equals
     * the count and triggers doPost.
     */
    private void uploadSuccess() {
        img_index += 1;
        if (img_index == uploadimg_count) {
            doPost();
        } else {
            UploadDetailImg();
        }
    }

    private void doPost() {
        if (groupContent == null) {
            postFail("发送失败");
            return;
        }
        // Images are re-read from the database so that the extra values written by opImgData are
        // used.
        imgData = new PostImageService().findImages(6, Integer.parseInt(groupContent.getId().toString()));

        String content = groupContent.getName();
        if (content == null) content = "";
        int img_count = imgData.size();
        String imgs = "";
        for (int i = 0; i < img_count; i++) {

            if (imgData.get(i).getExtra() == null) {
                continue;
            }

            if (imgData.get(i).getExtra().length() == 0) {
                continue;
            }

            // extra has the form url|width|height, e.g. a.jpg|640|480 becomes
            // [img=640,480]a.jpg[/img]; records that do not split into exactly 3 parts add
            // nothing.
            String[] extra = imgData.get(i).getExtra().split("\\|");
            if (extra.length == 3) {
                imgs += String.format("[img=%s,%s]%s[/img]", extra[1], extra[2], extra[0].trim());
            }
        }

        if (content.length() <= 0) {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发送失败", "正在发送失败", "发布失败");
            postFail("发布失败");
        }

        try {
            GroupActivityEntity entity = new Gson().fromJson(content, new TypeToken<GroupActivityEntity>() {
            }.getType());

            // Saved before the request so that opPublish can pair it with the server's activity
            // id.
            GroupId = entity.GroupId;

            // Poster and images go as the separately uploaded posterUrl and imgs, not as local
            // paths from the JSON; the reply goes to publishRequestListener.
            GroupActivityApi.publishActivity(entity.GroupId, entity.ActivityId, entity.Title, entity.IsNeedPhone, entity.BeginTime, entity.EndTime, entity.Address, entity.Detail, posterUrl, imgs, publishRequestListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Poster-upload callbacks; like the other two listeners, a reply is dropped when
     * LifecycleUtils reports this task's service invalid, so no further step or cleanup runs.
     */
    private StringObserver uploadImgRequestListener = new StringObserver() {
        @Override
        public void onNext(String response) {
            if (LifecycleUtils.isServiceInvalid(PostGroupPromotion.this)) {
                return;
            }
            opPosterData(response);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isServiceInvalid(PostGroupPromotion.this)) {
                return;
            }
            postFail("发布失败");
        }
    };

    private StringObserver uploadDetailsImgRequestListener = new StringObserver() {
        @Override
        public void onNext(String response) {
            if (LifecycleUtils.isServiceInvalid(PostGroupPromotion.this)) {
                return;
            }
            opImgData(response);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isServiceInvalid(PostGroupPromotion.this)) {
                return;
            }
            postFail("发布失败");
        }
    };

    private StringObserver publishRequestListener = new StringObserver() {
        @Override
        public void onNext(String response) {
            if (LifecycleUtils.isServiceInvalid(PostGroupPromotion.this)) {
                return;
            }
            opPublish(response);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isServiceInvalid(PostGroupPromotion.this)) {
                return;
            }
            postFail("发布失败");
        }
    };

    /**
     * Actions 0 to 3 fill the builder differently; any other action returns without posting
     * anything.
     */
    private void sendNotification(int action, int id, String tickerText, String titleText, String contentText) {
        NotificationCompat.Builder notification = null;

        Context context = getContext();
        // Android O and later require a channel, given here as "channel_id"; older versions use
        // the channel-less builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(getContext(), "channel_id");
        } else {
            notification = new NotificationCompat.Builder(getContext());
        }

        notification.setSmallIcon(R.drawable.ic_launcher);
        switch (action) {
            case 0:
                notification.setTicker(tickerText);
                // Action 0 is the only case that turns auto-cancel off, so tapping that
                // notification leaves it in place.
                notification.setAutoCancel(false);
                // Each case uses request code 0 with FLAG_CANCEL_CURRENT, so a new PendingIntent
                // replaces the one made by the previous notification; every case opens
                // HomeActivity.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                notification.setContentTitle(titleText);
                notification.setContentText(contentText);
                notification.setContentIntent(contentIntent);
                break;
            case 1: {
                notification.setAutoCancel(true);
                PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                notification.setContentTitle("");
                notification.setContentText(contentText);
                notification.setContentIntent(intent);
            }
            case 2: {
                notification.setTicker(tickerText);
                notification.setAutoCancel(true);
                PendingIntent failIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                notification.setContentTitle(tickerText);
                notification.setContentText(contentText);
                notification.setContentIntent(failIntent);
            }
                break;
            case 3: {
                notification.setAutoCancel(true);
                PendingIntent succIntent = PendingIntent.getActivity(context, 0, new Intent(context, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                notification.setContentTitle("");
                notification.setContentText(contentText);
                notification.setContentIntent(succIntent);
            }
            break;

            default:
                return;
        }

        // Offsetting by 1989 reuses one notification id per draft, so progress, result and cancel
        // all refer to the same entry.
        id = id + 1989;
        sendNotification(id, notification.build(), 0);
    }

    /**
     * Handles a detail-image reply; on StatsCode 200 it records the hosted URL and size on the
     * in-flight record, otherwise it fails with the server's message.
     */
    final void opImgData(String response) {
        LogUtils.logVerbose("bbs", "img:" + response);
        JsonResponse<UploadActivityImageEntity, String> result = new Gson().fromJson(response, new TypeToken<JsonResponse<UploadActivityImageEntity, String>>() {
        }.getType());

        if (result.StatsCode == 200) {
            // For example, Url x.jpg with Width 800 and Height 600 gives x.jpg|800|600, the form
            // doPost splits.
            String extra = result.Data.Url + "|" + result.Data.Width + "|" + result.Data.Height;

            image.setExtra(extra);
            // The updated record is handed to PostImageService.removeImage before the next image
            // starts.
            new PostImageService().removeImage(image);

            uploadSuccess();
        } else {
            postFail(result.Message);
            return;
        }
    }

    /**
     * Parse errors here are caught and turned into postFail, so a malformed reply still triggers
     * cleanup.
     */
    final void opPosterData(String response) {
        try {
            JsonResponse<UploadActivityImageEntity, String> result = new Gson().fromJson(response, new TypeToken<JsonResponse<UploadActivityImageEntity, String>>() {
            }.getType());

            if (result.StatsCode == 200) {
                // The server URL replaces the local path and is what doPost sends as the poster.
                posterUrl = result.Data.Url;
                UploadDetailImg();
            } else {
                postFail(result.Message);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            postFail("发布失败");
        }
    }

    /**
     * Handles the publish reply; StatsCode 200 means success, and any other code fails with the
     * server's message.
     */
    final void opPublish(String response) {
        LogUtils.logVerbose(TAG, "opPublish:" + response);
        JsonResponse<GroupPromotionDetailsEntity, String> result = new Gson().fromJson(response, new TypeToken<JsonResponse<GroupPromotionDetailsEntity, String>>() {
        }.getType());

        if (result.StatsCode == 200) {
            postSuccess();

            if (result.Data != null) {
                // postSuccess has already deleted the draft rows, but groupContent is still held
                // in memory, so getIcon still works here.
                FeedCacheManager.getInstance().savePromotionId(getContext(), result.Data.ActivityId, GroupId, groupContent.getIcon());
            }

        } else {
            postFail(result.Message);
            return;
        }
    }

    /**
     * A broadcast with action action_refresh_group_activity is sent before cleanup.
     */
    private void postSuccess() {
        toast("发送成功", Toast.LENGTH_SHORT);
        sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "发送成功", "发送成功", "发送成功");
        Intent intent = new Intent();
        intent.setAction("action_refresh_group_activity");
        getContext().sendBroadcast(intent);
        CancelNotifica();
        DelDataBase();
    }

}
