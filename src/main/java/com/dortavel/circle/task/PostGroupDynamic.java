/*
 * Sends a queued group dynamic that is stored in the local database: run loads the record and its
 * images, uploads the images one at a time, then publishes the text together with image markup.
 * The uploads form a chain of callbacks, in which each success calls uploadSuccess, which either
 * starts the next image or calls doPost. Progress and results appear as notifications keyed by the
 * record id. Success deletes the record, its image rows and cached files, while failure marks the
 * record with status 1 and keeps it. Both outcomes broadcast action_refresh_group_action.
 */
package com.dortavel.circle.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.a.a.e;
import com.a.a.c.a_2;
import com.dortavel.api.DynamicApi;
import com.dortavel.model.ActivityImage;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.common.util.Logger;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dao.db.access.ActivityDao;
import com.dortavel.dao.db.access.PostImageDao;
import com.dortavel.dao.db.entity.ActivityRecord;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.group.helper.GroupActivityNavigator;
import com.dortavel.group.entity.PublishGroupDynamicEntity;
import com.dortavel.group.entity.UploadGroupDynamicImageEntity;
import com.dortavel.nimim.R;
import com.dortavel.service.post.BasePostTask;
import com.dortavel.service.post.IPostService;

import java.util.LinkedList;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

public class PostGroupDynamic extends BasePostTask {

    /**
     * Id of the ActivityRecord to send. It is -1 when the intent lacked the "postId" extra, and
     * run then does nothing.
     */
    private final int PostId;
    /**
     * Image currently being uploaded; opImgData writes the server's upload info back into this
     * object.
     */
    private ActivityImage image;
    private LinkedList<ActivityImage> imgData;
    private static final String TAG = "PostGroupDynamic";
    private ActivityRecord groupContent;
    /**
     * Index into imgData of the image being processed; only uploadSuccess advances it.
     */
    private int img_index;
    private int uploadimg_count;
    /**
     * Scaled size reported by the most recent successful compression.
     */
    private int PicHeight;
    private int PicWidth;

    /**
     * Builds the intent that the constructor reads; the id travels in the "postId" extra.
     */
    public static Intent getIntent(int postId) {
        Intent intent = new Intent();
        intent.putExtra("postId", postId);
        return intent;
    }

    public PostGroupDynamic(IPostService postService, Intent intent) {
        super(postService, intent);
        PostId = intent.getIntExtra("postId", -1);
    }

    @Override
    public void run() {
        if (PostId != -1) {
            toast("正在发送", 0);
            selectDatabase();
        }
    }

    /*获取数据库信息*/
    private void selectDatabase() {
        groupContent = new ActivityDao().query(PostId);
        if (groupContent != null) {
            Logger.e(TAG, "selectDatabase:" + groupContent.getId());
            // Images are looked up by category 4 and the record id, which is converted through its
            // string form, so the id must parse as an int.
            imgData = new PostImageDao().queryImages(4, Integer.parseInt(groupContent.getId().toString()));
            img_index = 0;
            int image_count;
            if (imgData != null && imgData.size() > 0) {
                image_count = imgData.size();
            } else {
                image_count = 0;
            }
            // With no images the upload chain is skipped and the post is published directly.
            uploadimg_count = image_count;
            if (uploadimg_count > 0) {//图片上传存在
                UploadImg();
            } else {
                doPost();
            }
        }
    }

    /*上传图片*/
    private void UploadImg() {
        if (uploadimg_count > 0 && img_index <= uploadimg_count) {
            sendNotification(1, Integer.parseInt(groupContent.getId().toString()), "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片", "信息正在发送中", "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片");
            image = imgData.get(img_index);
	            if (image != null) {
            	  // Stored upload info means the image was sent in an earlier attempt, so it is
            	  // skipped and a resend resumes at the first unsent image.
            	  if (image.getUploadInfo() != null && image.getUploadInfo().length() > 0) {// 图片已上传成功了
                      uploadSuccess();
                  } else// 没有上传成功
                  {
                      int type = NetworkUtil.getNetworkType(getContext());
                      String filePath = "";
                      int compressW;
                      int compressH;
                      int quality;
                      // Network types other than 0, 2 and 3 get the larger bound of 1200x2000 at
                      // quality 70; those three types get 700x1200 at quality 50.
                      if (type != 0 && type != 2 && type != 3) {
                          compressW = 1200;
                          compressH = 2000;
                          quality = 70;
                      } else {
                          compressW =700;
                          compressH = 1200;
                          quality = 50;
                      }
                   
                      ImageUtil imageUtil = ImageUtil.with(getContext()
                              .getApplicationContext()).setMaxHeight(compressH).setMaxWidth(compressW)
                              .setQuality(quality).build();
                      if (StringUtils.isEmpty(image.getPath()) == false) {
                          ImageResult imageResult = imageUtil.compress(image.getPath());
                          if (TextUtils.isEmpty(imageResult.error)) {
                              filePath = (String) imageResult.imageData;
                              PicWidth = imageResult.scaleWidth;
                              PicHeight = imageResult.scaleHeigth;
                          }

                      }
                      // filePath stays empty when the image has no path or compression reported an
                      // error, and the whole post then fails.
                      if (TextUtils.isEmpty(filePath)) {
                          postFail("发动态失败，第 " + (img_index + 1) + " 张图片对象丢失!");

                      } else {
                          DynamicApi.uploadImage(filePath,new ApiSubscriber() {
                              @Override
                              public void onNext(String s) {
                                  // If NetworkUtils.isUnavailable reports this task as
                                  // unavailable, the response is dropped and the chain stops with
                                  // neither success nor failure handling.
                                  if (NetworkUtils.isUnavailable(PostGroupDynamic.this))
                                      return;
                                  opImgData(s);
                              }
                              @Override
                              public void onError(Throwable e) {
                                  if (NetworkUtils.isUnavailable(PostGroupDynamic.this))
                                      return;
                                  postFail("发布失败");
                              }
                          });
                      }
                  }
              }
        } else {
            // Reached only when img_index exceeds uploadimg_count; it shows an ongoing
            // notification and publishes.
            sendNotification(0, Integer.parseInt(groupContent.getId().toString()), "正在发送中", "正在发送中", "发布中");
            doPost();
        }
    }

    /*发表动态*/
    private void doPost() {
        if (groupContent == null) {
            postFail("发送失败");
        } else {
            String content = groupContent.getContent();
            String image = "";
            if (groupContent.getType() == 0)//图片动态
            {
                // Images are read again from the database so that upload info saved by opImgData
                // is used. Each url|width|height string becomes markup, e.g. a.jpg|640|480 gives
                // [img=640,480]a.jpg[/img].
                imgData = new PostImageDao().queryImages(4, Integer.parseInt(groupContent.getId().toString()));
                if (content == null) {
                    content = "";
                }
                for (int i = 0; i < imgData.size(); i++) {
                    String info = imgData.get(i).getUploadInfo();
                    if (info == null || info.length() == 0) {
                        continue;
                    }
                    String[] img = info.split("\\|");
                    // Entries that don't split into exactly three parts are left out of the
                    // markup.
                    if (img.length == 3) {
                        image += String.format("[img=%s,%s]%s[/img]", img[1], img[2], img[0]);
                    }
                }
                // A picture post with neither text nor any usable image fails before any request
                // is made.
                if (content.length() <= 0 && image.length() <= 0) {
                    sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发送失败", "正在发送失败", "发布失败");
                    postFail("发布失败");
                    return;
                }

            }
            // Other post types skip the markup step and send an empty image string, along with the
            // record's extra publish data.
            DynamicApi.publishDynamic(groupContent.getGroupId(), content, image, groupContent.getType(), groupContent.getPublishExtra(), new ApiSubscriber() {
                @Override
                public void onNext(String s) {
                    if (NetworkUtils.isUnavailable(PostGroupDynamic.this))
                        return;
                    opPublish(s);
                }

                @Override
                public void onError(Throwable e) {
                    if (NetworkUtils.isUnavailable(PostGroupDynamic.this))
                        return;
                    postFail("发布失败");
                }
            });
        }
    }
    /**
     * Moves to the next image and publishes once every image is done; with 3 images, the third
     * success makes img_index 3 and calls doPost.
     */
    private void uploadSuccess() {
        img_index++;
        if (img_index == uploadimg_count) {
            doPost();
        } else
            UploadImg();

    }

    /*发送失败*/
    private void postFail(String pReason) {
        // The record is not deleted but set to status 1 and saved, so the post and any upload info
        // already stored stay available for another attempt.
        toast(pReason, 0);
        if (groupContent.getGroupId() > 0) {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "失败", "发布失败");
        } else {
            sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "正在发布中", "失败", "发布失败");
        }

        CancelNotifica();
        groupContent.setStatus(1);
        new ActivityDao().update(groupContent);
        // The refresh broadcast on failure carries no getData extra, unlike the one sent on
        // success.
        Intent intentUpdte = new Intent();
        intentUpdte.setAction("action_refresh_group_action");
        this.getContext().sendBroadcast(intentUpdte);

    }

    /*发送成功*/
    private void postSuccess() {
        toast("发送成功", 0);
        sendNotification(2, Integer.parseInt(groupContent.getId().toString()), "发送成功", "发送成功", "发送成功");
        // Local files and database rows are removed before the refresh broadcast is sent.
        DelDataBase();



        Intent intentUpdte = new Intent();
        intentUpdte.setAction("action_refresh_group_action");
        intentUpdte.putExtra("getData", true);
        this.getContext().sendBroadcast(intentUpdte);
        CancelNotifica();
    }

    private void DelDataBase() {
        // Deletes each image's cached and compressed files when those paths are set; imgData must
        // be non-null here.
        if (imgData.size() > 0) {
            for (int i = 0; i < imgData.size(); i++) {
                if (!StringUtils.isEmpty(imgData.get(i).getCachePath())) {
                    FileUtil.deleteFile(imgData.get(i).getCachePath());
                }
                if (!StringUtils.isEmpty(imgData.get(i).getCompressedPath())) {
                    FileUtil.deleteFile(imgData.get(i).getCompressedPath());
                }
            }

        }
        new PostImageDao().deleteImages(4, Integer.parseInt(groupContent.getId().toString()));//删除图片
        new ActivityDao().delete(groupContent.getId());
    }

    /*取消通知*/
    private void CancelNotifica() {
        cancelNotification(Integer.parseInt(groupContent.getId().toString()), 4000);
    }

    private void sendNotification(int type, int postId, String ticker, String title, String content) {
        Context ctx = this.getContext();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        // Type 0 gives a notification that is not auto-cancelled; any type outside 0 to 3 returns
        // without posting anything.
        switch (type) {
            case 0:
                mBuilder.setTicker(ticker);
                mBuilder.setAutoCancel(false);
                PendingIntent p = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
                mBuilder.setContentTitle(title);
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(p);
                break;
            case 1://图片上传
                mBuilder.setAutoCancel(true);
                PendingIntent p1 = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
                mBuilder.setContentTitle("");
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(p1);
                // 没有 break，继续执行 case 2
            case 2:
                // Type 1 also runs this case, so its empty title and its text are replaced by
                // ticker and content.
                mBuilder.setTicker(ticker);
                mBuilder.setAutoCancel(true);
                PendingIntent p2 = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
                mBuilder.setContentTitle(ticker);
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(p2);
                break;
            case 3:
                mBuilder.setAutoCancel(true);
                PendingIntent p3 = PendingIntent.getActivity(ctx, 0, new Intent(ctx, HomeActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
                mBuilder.setContentTitle("");
                mBuilder.setContentText(content);
                mBuilder.setContentIntent(p3);
                break;
            default:
                return;
        }
        // The notification id is the post id offset by 1989, e.g. post 12 uses id 2001.
        int mId = postId + 1989;
        sendNotification(mId, mBuilder.build(), 0);
    }

    private void opImgData(String data) {
        Logger.e("bbs", "img:" + data);
        e gson = new e();
        JsonResponse<UploadGroupDynamicImageEntity, String> jRes = gson.a(data, new a_2<JsonResponse<UploadGroupDynamicImageEntity, String>>() {
        }.getType());
        // A status code other than 200 fails the whole post with the server's message.
        if (jRes.StatsCode != 200) {
            postFail(jRes.Message);
        } else {
            // Stores the result as url|width|height, the form that doPost splits apart, and saves
            // it so a retry skips this image.
            String url = jRes.Data.ImageUrl + "|" + jRes.Data.Width + "|" + jRes.Data.Height;
            image.setUploadInfo(url);
            new PostImageDao().updateImage(image);
            uploadSuccess();
        }
    }

    private void opPublish(String data) {
        e gson = new e();
        JsonResponse<PublishGroupDynamicEntity, String> jRes = gson.a(data, new a_2<JsonResponse<PublishGroupDynamicEntity, String>>() {
        }.getType());
        if (jRes.StatsCode == 200) {
            // postSuccess has already deleted the database rows, but the in-memory groupContent
            // still supplies the group id and name here.
            postSuccess();
            GroupActivityNavigator.getInstance().onDynamicPublished(getContext(), jRes.Data.DynamicId, groupContent.getGroupId(), groupContent.getGroupName());
        } else {
            postFail(jRes.Message);
        }
    }
}
