/*
 * Sends a saved group post. It loads the draft record named by the intent, compresses each
 * attached image and uploads it as Base64 one at a time, then publishes the text together with
 * markup for the uploaded images. Progress and outcome are shown through toasts and notifications
 * keyed by 1989 plus the record id. The fields groupContent, imgData, image, img_index and
 * uploadimg_count are shared state across the asynchronous callbacks. The chain UploadImg →
 * opImgData → uploadSuccess repeats until the index reaches the count, then runs doPost →
 * opPublish, ending in postSuccess or postFail.
 */
package com.dortavel.service.circle.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.GroupDynamicApi;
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
import com.dortavel.entity.group.PublishGroupDynamicEntity;
import com.dortavel.entity.group.UploadGroupDynamicImageEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.R;
import com.dortavel.service.post.BasePostTask;
import com.dortavel.service.post.IPostService;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.ui.navigation.FeedCacheManager;

import java.util.LinkedList;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class PostGroupDynamic extends BasePostTask {
    private static final String TAG = "PostGroupDynamic";

    /**
     * Image records loaded with type 4 for this post, indexed by img_index; doPost reloads this
     * list from storage.
     */
    private LinkedList<CacheRecord> imgData;
    /**
     * Scaled dimensions reported by the most recent successful compression.
     */
    private int PicWidth; private int PicHeight;
    private ChannelRecord groupContent;
    private final int PostId;
    /**
     * img_index is the position of the image being uploaded; uploadimg_count is the number of
     * loaded images, or 0 when there are none.
     */
    private int img_index, uploadimg_count;
    /**
     * Record currently being uploaded, kept so opImgData can write the server result back into it.
     */
    private CacheRecord image;

    /**
     * The constructor reads postId back with a default of -1, so an intent without it makes run do
     * nothing.
     */
    public static Intent getIntent(int PostId) {
        Intent intent = new Intent();
        intent.putExtra("postId", PostId);
        return intent;
    }

    public PostGroupDynamic(IPostService service, Intent intent) {
        super(service, intent);
        PostId = intent.getIntExtra("postId", -1);
    }

    @Override
    public void run() {
        // -1 means no post id was supplied.
        if (PostId != -1) {
            toast("正在发送", 0);
            selectDatabase();
        }
    }

    /**
     * 选择数据库
     */
    private void selectDatabase() {
        groupContent = new GroupContentService().findById(PostId);
        if (groupContent == null) {
            return;
        }
        LogUtils.logVerbose(TAG, "selectDatabase:" + groupContent.getId());
        // The record id is turned into an int through toString and parseInt, and image records are
        // fetched with type 4 for that id.
        imgData = new PostImageService().findImages(4, Integer.parseInt(groupContent.getId().toString()));
        img_index = 0;
        if (null != imgData && imgData.size() > 0)
            uploadimg_count = imgData.size();
        else
            uploadimg_count = 0;

        // With no images, publishing starts straight away.
        if (uploadimg_count > 0)
            UploadImg();
        else
            doPost();
    }

    /**
     * 上传图片
     */
    private void UploadImg() {
        // Each call handles imgData[img_index]; the else branch publishes instead.
        if (uploadimg_count > 0 && img_index <= (uploadimg_count)) {
            // The progress text is 1-based, so index 0 of 3 images reads 1/3.
            sendNotification(1, Integer.parseInt(groupContent.getId().toString()), "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片", "信息正在发送中", "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片");
            image = imgData.get(img_index);
            if (image != null) {
                String imgBase64string = null;
                // A non-empty extra already holds an upload result, so the image counts as done
                // and is not uploaded again.
                if (image.getExtra() != null && image.getExtra().length() > 0) {
                    uploadSuccess();
                    return;
                } else {
                    int type = NetworkUtil.getNetworkType(getContext());
                    // Defaults are 2000 wide, 1200 high and quality 70; network types 0, 2 and 3
                    // lower these to 1200, 700 and 50.
                    int maxHeight = 1200;
                    int maxWinth = 2000;
                    int quality = 70;
                    // slower connection types get smaller, more compressed images
                    if (type == 0 ||
                            type == 2 ||
                            type == 3) {
                        maxHeight = 700;
                        maxWinth = 1200;
                        quality = 50;
                    }
                    ImageUtil imageUtil = ImageUtil.builder(getContext().getApplicationContext()).setMaxWidth(maxWinth)
                            .setMaxHeight(maxHeight)
                            .setQuality(quality)
                            .build();//压缩原有比例
                    // A blank path or a compression error leaves imgBase64string null, so postFail
                    // reports the 1-based image number and the chain stops.
                    if (!StringUtils.isBlank(image.getContent())) {
                        ImageResult result = imageUtil.compressToBase64(image.getContent());
                        if (TextUtils.isEmpty(result.error)) {
                            imgBase64string = (String) result.imageData;
                            PicWidth = result.scaleWidth;
                            PicHeight = result.scaleHeigth;
                        }
                    }
                    if (TextUtils.isEmpty(imgBase64string)) {
                        postFail("发动态失败，第 " + (img_index + 1) + " 张图片对象丢失!");
                        return;
                    }

                    // The upload is asynchronous; the chain continues only from onNext through
                    // opImgData.
                    GroupDynamicApi.uploadDynamicImage(imgBase64string, new StringObserver() {
                        @Override
                        public void onNext(String json) {
                            // When LifecycleUtils reports the service invalid, the callback ends
                            // here and no further step of the chain runs.
                            if (LifecycleUtils.isServiceInvalid(PostGroupDynamic.this)) {
                                return;
                            }
                            opImgData(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (LifecycleUtils.isServiceInvalid(PostGroupDynamic.this)) {
                                return;
                            }
                            postFail("发布失败");
                        }
                    });
                }
            }
        } else {
            // Reached once img_index falls outside the accepted range.
            sendNotification(0, Integer.parseInt(groupContent.getId().toString()), "正在发送中", "正在发送中", "发布中");
            doPost();
        }
    }

    /**
     * 开始post
     */
    private void doPost() {
        if (groupContent == null) {
            postFail("发送失败");
            return;
        }
        String content = groupContent.getName();
        String imageString = "";
        // Only level 0 records get image markup and the empty-post check; other levels publish the
        // name and url with an empty image string, and the content may be null.
        if (groupContent.getLevel() == 0) {
            // Images are re-read through PostImageService rather than taken from the in-memory
            // list.
            imgData = new PostImageService().findImages(4, Integer.parseInt(groupContent.getId().toString()));
            if (content == null) content = "";
            //构建BBSAPI格式图片
            for (int i = 0; i < imgData.size(); i++) {
                if (imgData.get(i).getExtra() == null || imgData.get(i).getExtra().length() == 0) {
                    continue;
                }
                // For example, an extra of u|640|480 becomes [img=640,480]u[/img]; records whose
                // extra does not split into exactly three parts are dropped.
                String[] img = imgData.get(i).getExtra().split("\\|");
                if (img.length == 3) {
                    imageString += String.format("[img=%s,%s]%s[/img]", img[1], img[2], img[0]);
                }
            }
            // With no text and no usable image, a failure notification is shown and postFail runs
            // before any request is made.
            if (content.length() <= 0 && imageString.length() <= 0) {
                sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发送失败", "正在发送失败", "发布失败");
                postFail("发布失败");
                return;
            }
        }

        // The record's type, level and url are sent along with the text and image markup; the
        // reply is handled in opPublish.
        GroupDynamicApi.publishDynamic(groupContent.getType(), content, imageString, groupContent.getLevel(), groupContent.getUrl(), new StringObserver() {
            @Override
            public void onNext(String json) {
                if (LifecycleUtils.isServiceInvalid(PostGroupDynamic.this)) {
                    return;
                }
                opPublish(json);
            }

            @Override
            public void onError(Throwable e) {
                if (LifecycleUtils.isServiceInvalid(PostGroupDynamic.this)) {
                    return;
                }
                postFail("发布失败");
            }
        });
    }

    /**
     * 上传图片成功
     */
    private void uploadSuccess() {
        // With a count of 2, finishing the second image moves the index to 2, which equals the
        // count, so doPost runs.
        img_index++;
        if (img_index == uploadimg_count) {
            doPost();
        } else {
            UploadImg();
        }
    }

    /**
     * 发布动态失败
     *
     * @param msg 失败信息
     */
    final void postFail(String msg) {
        toast(msg, 0);
        if (groupContent.getType() > 0) {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "失败", "发布失败");
        } else {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "失败", "发布失败");
        }
        // Cancels under the same 1989-offset id that sendNotification uses, so the failure notice
        // is the one removed.
        CancelNotifica();
        // Sort order 1 is set on the record before it is handed to remove.
        groupContent.setSortOrder(1);
        new GroupContentService().remove(groupContent);
        // This refresh broadcast carries no getData extra, while the success broadcast sets
        // getData to true.
        Intent intent = new Intent();
        intent.setAction("action_refresh_group_action");
        getContext().sendBroadcast(intent);
    }

    /**
     * 发送动态成功
     */
    private void postSuccess() {
        toast("发送成功", 0);
        sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "发送成功", "发送成功", "发送成功");
        // Rows are deleted before the refresh broadcast, so receivers reload without this draft.
        DelDataBase();
        Intent intent = new Intent();
        intent.setAction("action_refresh_group_action");
        intent.putExtra("getData", true);
        getContext().sendBroadcast(intent);
        CancelNotifica();
    }

    /**
     * 删除图文缓存数据库
     */
    private void DelDataBase() {
        // Deletes the files at the paths held in each image's getDeadline and getCreatedTime
        // values when they are not blank, then removes the type 4 image rows and the post row.
        if (imgData.size() > 0) {
            for (int i = 0; i < imgData.size(); i++) {
                if(!StringUtils.isBlank(imgData.get(i).getDeadline())) {
                    FileUtils.deleteFile(imgData.get(i).getDeadline());
                }
                if(!StringUtils.isBlank(imgData.get(i).getCreatedTime())) {
                    FileUtils.deleteFile(imgData.get(i).getCreatedTime());
                }
            }
        }
        new PostImageService().removeByTypeAndImage(4, Integer.parseInt(groupContent.getId().toString()));
        new GroupContentService().deleteByKey(groupContent.getId());  //成功从数据库清除
    }

    private void CancelNotifica() {
        cancelNotification(1989 + (Integer.parseInt(groupContent.getId().toString())), 4000);
    }

    private void sendNotification(int type, int CircleNotifitionId, String ticker, String title, String text) {
        Context ctx = getContext();
        Notification notification = null;
        NotificationCompat.Builder builder = null;
        // On Android O and later a builder with the channel id "channel_id" is used; older
        // versions use the channel-less constructor.
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new NotificationCompat.Builder(getContext(), "channel_id") : new NotificationCompat.Builder(getContext());
        builder.setSmallIcon(R.drawable.ic_launcher);

        // Case 0 is a progress notice that stays after being tapped. Case 1 falls into case 2, so
        // its empty title is replaced by the ticker. Case 3 sets no ticker and an empty title. Any
        // other type returns without posting anything.
        switch (type) {
            case 0: {
                builder.setTicker(ticker);
                builder.setAutoCancel(false);
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setContentIntent(contentIntent);
            }
            break;
            case 1: {
                builder.setAutoCancel(true);
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle("");
                builder.setContentText(text);
                builder.setContentIntent(contentIntent);
            }
            // falls through to case 2
            case 2: {
                builder.setTicker(ticker);
                builder.setAutoCancel(true);
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle(ticker);
                builder.setContentText(text);
                builder.setContentIntent(contentIntent);
            }
            break;
            case 3: {
                builder.setAutoCancel(true);
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle("");
                builder.setContentText(text);
                builder.setContentIntent(contentIntent);
            }
            break;
            default:
                return;
        }
        notification = builder.build();
        // The id is 1989 plus the record id, matching CancelNotifica.
        sendNotification(1989 + CircleNotifitionId, notification, 0);
    }


    /**
     * Parses the upload reply. A status other than 200 ends the post through postFail with the
     * server message; otherwise the image's extra becomes url|width|height, the record is passed
     * to removeImage, and the chain advances.
     */
    final void opImgData(String result) {
        LogUtils.logVerbose("bbs", "img:" + result);
        com.dortavel.entity.JsonResponse<UploadGroupDynamicImageEntity, String> response = new Gson().fromJson(result, new TypeToken<JsonResponse<UploadGroupDynamicImageEntity, String>>() {
        }.getType());
        if (response.StatsCode != 200) {
            postFail(response.Message);
            return;
        }

        String msg = response.Data.ImageUrl + "|" + response.Data.Width + "|" + response.Data.Height;
        image.setExtra(msg);
        new PostImageService().removeImage(image);
        uploadSuccess();
    }

    /**
     * On status 200, postSuccess runs first and the returned DynamicId is then saved with the type
     * and icon; these are still readable because groupContent stays in memory after its row is
     * deleted.
     */
    final void opPublish(String json) {
        JsonResponse<PublishGroupDynamicEntity, String> resp =
                new Gson().fromJson(json, new TypeToken<JsonResponse<PublishGroupDynamicEntity, String>>() {
                }.getType());
        if (resp.StatsCode == 200) {
            postSuccess();
            FeedCacheManager.getInstance().saveDynamicId(getContext(), resp.Data.DynamicId, groupContent.getType(), groupContent.getIcon());
        } else {
            postFail(resp.Message);
        }
    }
}
