/*
 * Publishes one locally saved draft (a new post, a reply, or a question answer) to the server,
 * then reports success or failure through toasts, notifications, broadcasts and EventBus events.
 * run loads the draft record and its image records by the id in the intent. Images are compressed
 * and uploaded one at a time through UploadImg, the response handlers and uploadSuccess; each
 * upload writes "url|width|height" into that image record's hint. When every image is handled,
 * doPost appends the images to the text as [img] markup and picks an endpoint from the record's
 * user id and pinned value; most endpoints first fetch a signing key. Every outcome ends in a
 * success path that deletes the draft and its local image files, or in postFail, which sets the
 * draft's status to 1 and passes it to PostQuery.remove.
 */
package com.dortavel.service.circle.task;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ArticleApi;
import com.dortavel.api.CommentReportApi;
import com.dortavel.api.PhotoApi;
import com.dortavel.api.QuestionApi;
import com.dortavel.api.SystemApi;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.ArticleReplySuccess;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.entity.LoginTokenKeyEntity;
import com.dortavel.entity.circle.JsonCommentResult;
import com.dortavel.entity.circle.PostReplyQuestionSuccess;
import com.dortavel.entity.circle.RentEntity;
import com.dortavel.entity.circle.ReplyCommentQuestionSuccess;
import com.dortavel.entity.circle.SecondHandEntity;
import com.dortavel.entity.circle.SellEntity;
import com.dortavel.entity.circle.UploadImageEntity;
import com.dortavel.entity.circle.YeWenPostExInfo;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.nimim.R;
import com.dortavel.service.post.BasePostTask;
import com.dortavel.service.post.IPostService;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.RequestSigner;
import com.dortavel.circle.util.MentionParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * Runs as a background posting task for an IPostService. After run, all work happens inside
 * network callbacks, so the fields below carry progress from one callback to the next. Every
 * callback first checks LifecycleUtils.isServiceInvalid and returns early, so a service that is no
 * longer valid receives no further state changes or notifications.
 */
public class PostComment extends BasePostTask {
    private static final String TAG = "PostComment";

    /**
     * Draft id from the "postId" intent extra. It is -1 when the extra is missing, and in that
     * case run does nothing.
     */
    private final int PostId;
    /**
     * Set in selectDatabase and read by every later step. postFail and the success paths
     * dereference it, so they may only run after it has been loaded.
     */
    PostRecord post;
    /**
     * Image records of the draft. doPost loads them again before mergeContent, so the markup and
     * DelDataBase use the list as the store returns it at that moment.
     */
    private List<SettingRecord> imgData;
    /**
     * Number of images to process. It is 0 when the lookup returns null or an empty list, and then
     * the draft goes straight to doPost.
     */
    private int uploadimg_count;
    /**
     * Index of the image being processed. uploadSuccess increments it, and doPost starts once it
     * equals uploadimg_count.
     */
    private int img_index;
    /**
     * Record currently being uploaded. The response handlers write its hint, which is correct only
     * because a single upload is in flight at any time.
     */
    private SettingRecord image;

    /**
     * Scaled size of the image compressed last. The upload handlers append it to the hint, so an
     * image scaled to 1200x700 becomes "url|1200|700".
     */
    private int PicWidth;
    private int PicHeight;

    /**
     * Response observer for the pinned 10 image upload. That endpoint returns a JsonResponse with
     * a JsonUploadImage, so its result goes to opArticleImgData rather than opImgData.
     */
    private StringObserver reqListener=new StringObserver() {
        @Override
        public void onNext(String json) {
            if (LifecycleUtils.isServiceInvalid(PostComment.this))
                return;
            opArticleImgData(json);
        }

        @Override
        public void onError(Throwable e) {
            if (LifecycleUtils.isServiceInvalid(PostComment.this))
                return;
            upLoadFeedBack("发贴失败:" + e.getMessage());
            postFail("发贴失败");
        }
    };
    /**
     * Observer for the error-log request sent by upLoadFeedBack. Both callbacks are empty, so the
     * result of sending the log is ignored.
     */
    private StringObserver requestListener=new StringObserver() {
        @Override
        public void onNext(String json) {

        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Reads the draft id once. The intent is expected to come from getIntent, which writes the
     * same "postId" key.
     */
    public PostComment(IPostService service, Intent intent) {
        super(service, intent);
        PostId = intent.getIntExtra("postId", -1);
    }

    /**
     * Builds the only input this task needs, the draft id under "postId". The service creates the
     * task from this intent.
     */
    public static Intent getIntent(int PostId) {
        Intent intent = new Intent();
        intent.putExtra("postId", PostId);
        return intent;
    }

    /**
     * With a valid id it shows a short toast and starts the pipeline. With -1 it returns with no
     * toast or notification.
     */
    @Override
    public void run() {
        if (PostId != -1) {
            toast("正在发布", Toast.LENGTH_SHORT);
            selectDatabase();
        }
    }

    /**
     * If no record exists it returns silently. postFail cannot be used here because it
     * dereferences post. For example, a draft with 3 images gives uploadimg_count 3, and UploadImg
     * starts at index 0.
     */
    private void selectDatabase() {
        post = new PostQuery().findById(PostId);
        if (post == null)
            return;
        // The record id is narrowed to int for the image lookup.
        imgData = new PostImageService().findByPostId(post.getId().intValue());
        img_index = 0;
        if (imgData != null && imgData.size() > 0)
            uploadimg_count = imgData.size();
        else
            uploadimg_count = 0;
        if (uploadimg_count > 0)
            UploadImg();
        else
            doPost();
    }

    /**
     * Handles the image at img_index. A type 1 notification shows progress; at index 1 of 3 it
     * reads "2/3". Images whose hint is already filled are skipped through uploadSuccess, so a
     * draft that is sent again re-uploads only the images that have no stored URL.
     */
    private void UploadImg() {
        if (uploadimg_count > 0 && img_index <= uploadimg_count) {
            sendNotification(1, post.getId(), "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片", "信息正在发送中", "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片");
            image = imgData.get(img_index);
            if (image != null) {
                // opImgData and opArticleImgData store "url|w|h" in the hint, so a non-empty hint
                // means the upload is already done and is counted without a new request.
                if (image.getHint() != null && image.getHint().length() > 0) {
                    uploadSuccess();
                    return;
                }
                String srcImg = null;

                // The network type selects the compression limits. The default is at most
                // 2000x1200 at quality 70; network types 0, 2 and 3 lower this to 1200x700 at
                // quality 50.
                int netType = NetworkUtil.getNetworkType(getContext());
                int maxWidth = 2000, maxHeight = 1200;
                int quality = 70;
                if (netType == 0 || netType == 2 || netType == 3) {
                    maxWidth = 1200;
                    maxHeight = 700;
                    quality = 50;
                }

                ImageUtil imageUtil = ImageUtil
                        .builder(getContext().getApplicationContext())
                        .setMaxWidth(maxWidth)
                        .setMaxHeight(maxHeight)
                        .setQuality(quality)
                        .build();

                // The path in group is used first, then the path in value. The Base64 data and the
                // scaled size are taken only when the result has an empty error. Otherwise srcImg
                // stays null and the check below fails the draft.
                if (image.getGroup() != null && image.getGroup().length() > 0) {
                    ImageResult imageResult = imageUtil
                            .compressToBase64(image.getGroup());
                    if (TextUtils.isEmpty(imageResult.error)) {
                        srcImg = (String) imageResult.imageData;
                        PicWidth = imageResult.scaleWidth;
                        PicHeight = imageResult.scaleHeigth;
                    }
                } else if (image.getValue().length() > 0) {
                    ImageResult imageResult = imageUtil
                            .compressToBase64(image.getValue());
                    if (TextUtils.isEmpty(imageResult.error)) {
                        srcImg = (String) imageResult.imageData;
                        PicWidth = imageResult.scaleWidth;
                        PicHeight = imageResult.scaleHeigth;
                    }
                }

                // The failure message names the position counted from 1; for example, a failure at
                // index 1 reports image 2.
                if (TextUtils.isEmpty(srcImg)) {
                    postFail("发帖失败，第 " + (img_index + 1) + " 张图片对象丢失!");
                    return;
                }
                // Holds the URL-encoded Base64 data. Only the pinned 10 branch sends this map; the
                // other branches pass the raw srcImg string.
                final HashMap<String,Object> map=new HashMap<>();
                // UTF-8 support is required on every Java platform, so this catch is not expected
                // to run.
                try {
                    map.put("ImageData", URLEncoder.encode(srcImg, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The pinned value selects the upload endpoint: 7, 8 and 9 go to QuestionApi, 10
                // goes to PhotoApi with reqListener, and any other value goes to CommentReportApi.
                // Both QuestionApi and CommentReportApi results are parsed by opImgData.
                int pinned = post.getPinned();
                if (pinned == 7 || pinned == 8 || pinned == 9){
                    QuestionApi.uploadImage(srcImg,new StringObserver() {
                        @Override
                        public void onNext(String json) {
                            if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                return;
                            opImgData(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                return;
                            // An ApiException with code 413 fails with the size message and sends
                            // no error log. Any other ApiException is logged through
                            // upLoadFeedBack before failing. Errors of any other kind fail without
                            // a log.
                            if (e instanceof ApiException){
                                if (((ApiException) e).getCode() == 413){
                                    postFail("上传图片过大,发帖失败");
                                    return;
                                }
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            } else {
                                postFail("发贴失败");
                            }
                        }
                    });
                }else if (pinned == 10){
                    PhotoApi.uploadArticleCommentImage(map,reqListener);
                }else {
                    // Uses the same error handling as the question branch: 413 gives the size
                    // message, other ApiExceptions are logged, and everything else fails directly.
                    CommentReportApi.postImage(srcImg, new StringObserver() {
                        @Override
                        public void onNext(String json) {
                            if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                return;
                            opImgData(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                return;
                            if (e instanceof ApiException){
                                if (((ApiException) e).getCode() == 413){
                                    postFail("上传图片过大,发帖失败");
                                    return;
                                }
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            } else {
                                postFail("发贴失败");
                            }
                        }
                    });
                }
            }
        } else {
            // Reached when uploadimg_count is 0 or img_index is above it. It shows the ongoing
            // type 0 notification and sends the text.
            sendNotification(0, post.getId(), "帖子正在发送中", "帖子正在发送中", "发帖中");
            doPost();
        }
    }

    /**
     * A positive user id means a reply: pinned 10 goes to ArticleApi.reply, anything else goes to
     * CommentReportApi.commentReply. Zero or below means a new post, dispatched on pinned 7, 0, 1,
     * 2, 3, 8 or 9. For any other pinned value with a non-positive user id, no request is made.
     */
    private void doPost() {
        if (post == null) {
            postFail("发送失败");
            return;
        }

        // Loads the image records again so that mergeContent builds markup from the current
        // records and DelDataBase later deletes the files listed here.
        imgData = new PostImageService().findByPostId(post.getId().intValue());
        // The merged text is the draft text followed by one [img] tag for each uploaded image.
        final String content = mergeContent(post.getContent());
        // Empty merged content fails for every pinned value except 7. An image-only draft still
        // passes, because the image markup makes the content non-empty.
        if (content.length() <= 0 && post.getPinned() != 7) {
            sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
            postFail("发贴失败");
            return;
        }

        // On this branch the positive user id is sent as the target of the reply: as ArticleId for
        // pinned 10 and as CommentId otherwise.
        if (post.getUserId() > 0) {

            // The pinned 10 reply sends the user id as the article id and the view count as the
            // comment id to ArticleApi.reply, together with the signed parameters.
            if (post.getPinned() == 10) {
                // Signed requests first fetch a key bundle. RequestSigner.buildSignedParams
                // combines its Time, LongNumber, EncryptKey, CombineType and PublicKey into one
                // string, which is sent together with LongNumber. A non-200 code, null Data or a
                // request error all fail with the key-failure message.
                SystemApi.getOperateTokenKey(new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;

                        JsonResponse<LoginTokenKeyEntity, String> response = new Gson().fromJson(json,
                                new TypeToken<JsonResponse<LoginTokenKeyEntity, String>>() {
                                }.getType());
                        if (response.StatsCode == 200) {
                            LoginTokenKeyEntity loginTokenKeyEntity=response.Data;
                            if (loginTokenKeyEntity!=null){
                                String shortNumber = RequestSigner.buildSignedParams(loginTokenKeyEntity.Time, loginTokenKeyEntity.LongNumber,
                                        loginTokenKeyEntity.EncryptKey, loginTokenKeyEntity.CombineType, loginTokenKeyEntity.PublicKey);

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("ArticleId", post.getUserId());
                                map.put("CommentId", post.getViewCount());
                                try {
                                    map.put("Content", URLEncoder.encode(content, "utf-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // The result goes to opArticleReply. On failure that handler uses
                                // postArticleReplyFail, which sends no failure broadcast.
                                ArticleApi.reply(post.getUserId(), post.getViewCount(), content, shortNumber, loginTokenKeyEntity.LongNumber, new StringObserver() {
                                    @Override
                                    public void onNext(String json) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        opArticleReply(json);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        upLoadFeedBack("发贴失败:" + e.toString());
                                        postFail("发贴失败");
                                    }
                                });

                            }else {
                                postFail("获取密钥失败，发贴失败");
                            }

                        } else {
                            postFail("获取密钥失败，发贴失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        postFail("获取密钥失败，发贴失败");
                    }
                });
                return;
            }

            post.getAuthor();
            // Replies other than pinned 10 follow the same key-then-request order and end in
            // CommentReportApi.commentReply.
            SystemApi.getOperateTokenKey(new StringObserver() {
                @Override
                public void onNext(String json) {

                    if (LifecycleUtils.isServiceInvalid(PostComment.this))
                        return;

                    JsonResponse<LoginTokenKeyEntity, String> response = new Gson().fromJson(json,
                            new TypeToken<JsonResponse<LoginTokenKeyEntity, String>>() {
                            }.getType());
                    if (response.StatsCode == 200) {
                        LoginTokenKeyEntity loginTokenKeyEntity=response.Data;
                        if (loginTokenKeyEntity!=null){
                            String shortNumber = RequestSigner.buildSignedParams(loginTokenKeyEntity.Time, loginTokenKeyEntity.LongNumber,
                                    loginTokenKeyEntity.EncryptKey, loginTokenKeyEntity.CombineType, loginTokenKeyEntity.PublicKey);

                            // Field mapping: CommentId comes from the user id, ProjectId from the
                            // view count, and the quote fields from the author id, avatar,
                            // creation time and author. Content and QuoteContent are URL-encoded.
                            // AtUserIds is extracted from the merged content.
                            try {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("CommentId", post.getUserId());
                                map.put("ProjectId", post.getViewCount());
                                map.put("Content", URLEncoder.encode(content, "utf-8"));
                                map.put("Image", "");
                                map.put("QuoteUserId", post.getAuthorId());
                                map.put("QuoteUserName", post.getAvatar());
                                map.put("QuoteWriteTime", post.getCreatedAt());
                                map.put("QuoteContent", URLEncoder.encode(post.getAuthor(), "utf-8"));
                                map.put("AtUserIds", MentionParser.extractMentionIds(content));
                                map.put("EncryptKey", shortNumber);
                                map.put("LongNumber", loginTokenKeyEntity.LongNumber);
                                // A 200 response leads through opReply to postSuccess; any other
                                // code goes to postFail with the server message.
                                CommentReportApi.commentReply(map, new StringObserver() {
                                    @Override
                                    public void onNext(String json) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        opReply(json);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        upLoadFeedBack("发贴失败:" + e.toString());
                                        postFail("发贴失败");
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }else {
                            postFail("获取密钥失败，发贴失败");
                        }
                    } else {
                        postFail("获取密钥失败，发贴失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (LifecycleUtils.isServiceInvalid(PostComment.this))
                        return;
                    postFail("获取密钥失败，发贴失败");
                }
            });

        } else {

            // Base parameters shared by every new-post branch; each branch then adds or removes
            // keys. Detail is URL-encoded and Subject is sent as stored. DynamicId is added only
            // when the sort order is positive, and TagIds only when the location is non-empty.
            HashMap<String, Object> map = new HashMap<String, Object>();

            try {
                map.put("ProjectId", post.getViewCount());
                map.put("Subject", post.getTitle());
                map.put("Detail", URLEncoder.encode(content, "utf-8"));
                map.put("Image", "");
                map.put("AtUserIds", MentionParser.extractMentionIds(content));
                if (post.getSortOrder() > 0)
                    map.put("DynamicId", post.getSortOrder());
                if (!TextUtils.isEmpty(post.getLocation()))
                    map.put("TagIds", MentionParser.extractUserIds(post.getLocation()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Removes Image and adds coordinates and an invite id parsed from the tags JSON, plus
            // the city as LocationName. The map is changed inside the key callback, after doPost
            // has returned, and is then sent to QuestionApi.postQuestion.
            if (post.getPinned() == 7) {//问答
                SystemApi.getOperateTokenKey(new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;

                        JsonResponse<LoginTokenKeyEntity, String> response = new Gson().fromJson(json,
                                new TypeToken<JsonResponse<LoginTokenKeyEntity, String>>() {
                                }.getType());
                        if (response.StatsCode == 200) {
                            LoginTokenKeyEntity loginTokenKeyEntity=response.Data;
                            if (loginTokenKeyEntity!=null){
                                String shortNumber = RequestSigner.buildSignedParams(loginTokenKeyEntity.Time, loginTokenKeyEntity.LongNumber,
                                        loginTokenKeyEntity.EncryptKey, loginTokenKeyEntity.CombineType, loginTokenKeyEntity.PublicKey);

                                // Parses the tags JSON into the extra question info; Lng, Lat and
                                // InviteUserId are read from it.
                                YeWenPostExInfo exInfo = YeWenPostExInfo.createFromJsonString(post.getTags());
                                map.remove("Image");
                                map.put("Lng", exInfo.Lng);
                                map.put("Lat", exInfo.Lat);
                                map.put("LocationName", post.getCity());
                                map.put("InviteUserId", exInfo.InviteUserId);
                                map.put("EncryptKey", shortNumber);
                                map.put("LongNumber", loginTokenKeyEntity.LongNumber);
                                QuestionApi.postQuestion(map, new StringObserver() {
                                    @Override
                                    public void onNext(String json) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        opYeWen(json);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        upLoadFeedBack("发贴失败:" + e.toString());
                                        postFail("发贴失败");
                                    }
                                });

                            }else {
                                postFail("获取密钥失败，发贴失败");
                            }

                        } else {
                            postFail("获取密钥失败，发贴失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        postFail("获取密钥失败，发贴失败");
                    }
                });

            } else if (post.getPinned() == 0) {
                // Sends the user id, which is zero or below on this branch, as CommunityType. The
                // signed request goes to commentPost, and its result is handled by opPost.
                map.put("CommunityType", post.getUserId());
                SystemApi.getOperateTokenKey(new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;

                        JsonResponse<LoginTokenKeyEntity, String> response = new Gson().fromJson(json,
                                new TypeToken<JsonResponse<LoginTokenKeyEntity, String>>() {
                                }.getType());
                        if (response.StatsCode == 200) {
                            LoginTokenKeyEntity loginTokenKeyEntity=response.Data;
                            if (loginTokenKeyEntity!=null){
                                String shortNumber = RequestSigner.buildSignedParams(loginTokenKeyEntity.Time, loginTokenKeyEntity.LongNumber,
                                        loginTokenKeyEntity.EncryptKey, loginTokenKeyEntity.CombineType, loginTokenKeyEntity.PublicKey);
                                map.put("EncryptKey", shortNumber);
                                map.put("LongNumber", loginTokenKeyEntity.LongNumber);
                                CommentReportApi.commentPost(map, new StringObserver() {
                                    @Override
                                    public void onNext(String json) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        opPost(json);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        upLoadFeedBack("发贴失败:" + e.toString());
                                        postFail("发贴失败");
                                    }
                                });

                            }else {
                                postFail("获取密钥失败，发贴失败");
                            }

                        } else {
                            postFail("获取密钥失败，发贴失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        postFail("获取密钥失败，发贴失败");
                    }
                });
            } else if (post.getPinned() == 1) {//租房
                // Pinned values 1, 2 and 3 need the tags JSON. Empty tags fail with a failure
                // notification before any request is made. Here the JSON is parsed as RentEntity
                // and its fields are copied into the map.
                if (post.getTags() == null || post.getTags().length() == 0) {
                    sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                    postFail("发贴失败");
                    return;
                }
                RentEntity data = new Gson().fromJson(post.getTags(), new TypeToken<RentEntity>() {

                }.getType());
                map.put("RentType", data.rentType);
                map.put("Rentway", data.rentway);
                map.put("Publisher", data.publisher);
                map.put("AreaId", data.areaId);
                map.put("RentAddress", data.rentAddress);
                map.put("AddProjectId", data.addProjectId);
                map.put("ProjectName", data.projectName);
                map.put("HouseType", data.houseType);
                map.put("HouseArea", data.houseArea);
                map.put("Price", data.price);
                map.put("CashPledge", data.cashPledge);
                map.put("RentContact", data.rentcontact);
                map.put("RentPhone", data.rentphone);

                // This branch sends no signing key, so the request goes out directly. Its result
                // is handled by opPost, like the other new-post branches.
                CommentReportApi.addSecondhandRentSubject(map, new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        opPost(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        upLoadFeedBack("发贴失败:" + e.toString());
                        postFail("发贴失败");
                    }
                });
            } else if (post.getPinned() == 2) {//出售
                if (post.getTags() == null || post.getTags().length() == 0) {
                    sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                    postFail("发贴失败");
                    return;
                }
                // Parses the tags JSON as SellEntity and copies its listing fields into the map.
                SellEntity data = new Gson().fromJson(post.getTags(), new TypeToken<SellEntity>() {

                }.getType());
                map.put("SellType", data.sellType);
                map.put("Publisher", data.publisher);
                map.put("AreaId", data.areaId);
                map.put("SellAddress", data.sellAddress);
                map.put("AddProjectId", data.addProjectId);
                map.put("ProjectName", data.projectName);
                map.put("HouseType", data.houseType);
                map.put("HouseArea", data.houseArea);
                map.put("Price", data.price);
                map.put("Totalfloor", data.totalfloor);
                map.put("Floor", data.floor);
                map.put("Direction", data.direction);
                map.put("SellContact", data.sellcontact);
                map.put("SellPhone", data.sellphone);

                CommentReportApi.addSecondhandSellSubject(map, new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        opPost(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        upLoadFeedBack("发贴失败:" + e.toString());
                        postFail("发贴失败");
                    }
                });
            } else if (post.getPinned() == 3) {//二手市场
                if (post.getTags() == null || post.getTags().length() == 0) {
                    sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                    postFail("发贴失败");
                    return;
                }
                // Parses the tags JSON as SecondHandEntity. CommunityType is set from the user id,
                // as in the pinned 0 branch.
                SecondHandEntity secondentity = new Gson().fromJson(post.getTags(), new TypeToken<SecondHandEntity>() {

                }.getType());

                map.put("Price", secondentity.Price);
                map.put("PhoneNumber", secondentity.PhoneNumber);
                map.put("AreaId", secondentity.AreaId);
                map.put("TradeType", secondentity.TradeType);
                map.put("Source", secondentity.Source);
                map.put("TradeWay", secondentity.TradeWay);
                map.put("CommunityType", post.getUserId());

                CommentReportApi.addSecondhandSubject(map, new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        opPost(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        upLoadFeedBack("发贴失败:" + e.toString());
                        postFail("发贴失败");
                    }
                });
            } else if (post.getPinned() == 8) {//问答回复

                // The tags hold the question id as a decimal string. It is parsed inside the key
                // callback, where Integer.parseInt throws NumberFormatException for non-numeric
                // text; for example, "42" gives QuestionId 42. Subject and Image are removed
                // before the signed replyQuestion request.
                if (post.getTags() == null || post.getTags().length() == 0) {
                    sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                    postFail("发贴失败");
                    return;
                }
                SystemApi.getOperateTokenKey(new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;

                        JsonResponse<LoginTokenKeyEntity, String> response = new Gson().fromJson(json,
                                new TypeToken<JsonResponse<LoginTokenKeyEntity, String>>() {
                                }.getType());
                        if (response.StatsCode == 200) {
                            LoginTokenKeyEntity loginTokenKeyEntity=response.Data;
                            if (loginTokenKeyEntity!=null){
                                String shortNumber = RequestSigner.buildSignedParams(loginTokenKeyEntity.Time, loginTokenKeyEntity.LongNumber,
                                        loginTokenKeyEntity.EncryptKey, loginTokenKeyEntity.CombineType, loginTokenKeyEntity.PublicKey);
                                int questionId = Integer.parseInt(post.getTags());

                                map.remove("Subject");
                                map.remove("Image");

                                map.put("QuestionId", questionId);
                                map.put("EncryptKey", shortNumber);
                                map.put("LongNumber", loginTokenKeyEntity.LongNumber);
                                QuestionApi.replyQuestion(map, new StringObserver() {
                                    @Override
                                    public void onNext(String json) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        opReplyQuestion(json);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                                            return;
                                        upLoadFeedBack("发贴失败:" + e.toString());
                                        postFail("发贴失败");
                                    }
                                });

                            }else {
                                postFail("获取密钥失败，发贴失败");
                            }

                        } else {
                            postFail("获取密钥失败，发贴失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        postFail("获取密钥失败，发贴失败");
                    }
                });

            } else if (post.getPinned() == 9) {//问答回复回复
                if (post.getTags() == null || post.getTags().length() == 0) {
                    sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                    postFail("发贴失败");
                    return;
                }
                // The tags hold the reply id as a decimal string, parsed here in doPost before the
                // request. This branch sends no signing key.
                int commentId = Integer.parseInt(post.getTags());

                map.remove("Subject");
                map.remove("Image");

                map.put("ReplyId", commentId);

                QuestionApi.replyCommentQuestion(map, new StringObserver() {
                    @Override
                    public void onNext(String json) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;

                        opReplyCommentQuestion(json);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LifecycleUtils.isServiceInvalid(PostComment.this))
                            return;
                        upLoadFeedBack("发贴失败:" + e.toString());
                        postFail("发贴失败");
                    }
                });


            }
        }
    }

    /**
     * For each image whose hint splits into exactly url, width and height, appends two [br] tags
     * and an [img] tag. For example, the hint "a.jpg|1200|700" with no link gives
     * "[br][br][img=1200,700]a.jpg[/img]", and a link adds alt= with the escaped link text. Images
     * are appended in list order, and empty hints are skipped.
     */
    private String mergeContent(String content) {
        if (content == null)
            content = "";
        for (int i = 0; i < imgData.size(); i++) {
            if (imgData.get(i).getHint() == null
                    || imgData.get(i).getHint().length() == 0)
                continue;

            // split takes a regular expression, so the pipe has to be escaped. A URL that itself
            // contains "|" yields more than three parts and is skipped.
            String[] arr = imgData.get(i).getHint().split("\\|");
            if (arr.length == 3) {
                if (TextUtils.isEmpty(imgData.get(i).getLink()))
                    content += String.format("[br][br][img=%s,%s]%s[/img]",
                            arr[1], arr[2], arr[0]);
                else
                    content += String.format(
                            "[br][br][img=%s,%s alt=%s]%s[/img]", arr[1],
                            arr[2], StringUtils.escapeUnicode(imgData.get(i).getLink()),
                            arr[0]);
            }
        }
        return content;
    }

    /**
     * Type 0 is an ongoing notification that is not auto-cancelled. Type 1 falls into type 2,
     * which overwrites its empty title with the ticker. Type 3 has an empty title. Any other type
     * posts nothing. The id is postId + 1989, so draft 12 uses id 2001, and each draft has one
     * notification slot that later calls replace.
     */
    @SuppressWarnings("deprecation")
    private void sendNotification(int type, long postId, String ticker, String title, String text) {
        NotificationCompat.Builder notiBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notiBuilder = new NotificationCompat.Builder(getContext(), "channel_id");
        } else {
            notiBuilder = new NotificationCompat.Builder(getContext());
        }

        notiBuilder.setSmallIcon(R.drawable.ic_launcher);
        switch (type) {
            case 0: {
                notiBuilder.setTicker(ticker);
                notiBuilder.setAutoCancel(false);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                // Every notification here uses request code 0 with FLAG_CANCEL_CURRENT, so
                // creating a new PendingIntent cancels the one created before. Each tap opens
                // HomeActivity.
                PendingIntent pintent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notiBuilder.setContentTitle(title);
                notiBuilder.setContentText(text);
                notiBuilder.setContentIntent(pintent);
                break;
            }
            case 1: {
                notiBuilder.setAutoCancel(true);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                PendingIntent pintent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notiBuilder.setContentTitle("");
                notiBuilder.setContentText(text);
                notiBuilder.setContentIntent(pintent);
                // falls through to case 2
            }
            case 2: {
                notiBuilder.setTicker(ticker);
                notiBuilder.setAutoCancel(true);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                PendingIntent pintent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notiBuilder.setContentTitle(ticker);
                notiBuilder.setContentText(text);
                notiBuilder.setContentIntent(pintent);
                break;
            }
            case 3: {
                notiBuilder.setAutoCancel(true);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                PendingIntent pintent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notiBuilder.setContentTitle("");
                notiBuilder.setContentText(text);
                notiBuilder.setContentIntent(pintent);
                break;
            }
            default:
                return;
        }
        sendNotification((int) (postId + 1989), notiBuilder.build(), 0);
    }

    /**
     * Uses the same postId + 1989 formula, so it targets the notification posted by
     * sendNotification for this draft.
     */
    private void removeNotification(long postId) {
        cancelNotification((int) (postId + 1989), 4000);
    }

    /**
     * Sends the message together with the device manufacturer and build fingerprint to the
     * error-log endpoint.
     */
    final void upLoadFeedBack(String msg) {
        SystemApi.sendErrorLog(msg, Build.MANUFACTURER, Build.FINGERPRINT, requestListener);
    }

    /**
     * With 2 images: the first success sets the index to 1 and UploadImg runs again; the second
     * sets it to 2, which equals the count, so doPost runs.
     */
    private void uploadSuccess() {
        img_index++;
        if (img_index == uploadimg_count)
            doPost();
        else
            UploadImg();
    }

    /**
     * Requires post to be loaded. Posts a failure notification, worded for a reply when the user
     * id is positive, and then asks to cancel that same notification id. It sets status 1, passes
     * the record to PostQuery.remove, and broadcasts "action_post_comment_fail".
     */
    final void postFail(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
        if (post.getUserId() > 0) {
            sendNotification(2, post.getId(), "帖子正在发送中", "回复失败", "发帖回复失败,已存为草稿");
        } else {
            sendNotification(2, post.getId(), "帖子正在发送中", "帖子正在发送中", "发帖失败,已存为草稿");
        }
        CancelNotifica();

        post.setStatus(1);
        new PostQuery().remove(post);
        Intent intent = new Intent();
        intent.setAction("action_post_comment_fail");
        getContext().sendBroadcast(intent);
    }

    private void CancelNotifica() {
        removeNotification(post.getId());
    }

    /**
     * PicWidth and PicHeight still hold the size of this image, because the next compression
     * starts only after uploadSuccess. The hint is set before the record goes to
     * PostImageService.remove.
     */
    final void opImgData(String data) {
        UploadImageEntity entuty = new Gson().fromJson(data,
                new TypeToken<UploadImageEntity>() {
                }.getType());
        if (entuty.StatsCode != 200) {
            postFail("上传图片失败！");
            return;
        }
        String hint = entuty.Data + "|" + PicWidth + "|" + PicHeight;
        image.setHint(hint);
        new PostImageService().remove(image);
        uploadSuccess();
    }

    /**
     * Same as opImgData, except that the URL is read from Data.getUrl() of the article-style
     * JsonResponse.
     */
    final void opArticleImgData(String data) {
        JsonResponse<JsonUploadImage, Object> response = new Gson().fromJson(data,
                new TypeToken<JsonResponse<JsonUploadImage, Object>>() {
        }.getType());
        if (response.StatsCode != 200) {
            postFail("上传图片失败！");
            return;
        }
        String hint = response.Data.getUrl() + "|" + PicWidth + "|" + PicHeight;
        image.setHint(hint);
        new PostImageService().remove(image);
        uploadSuccess();
    }

    /**
     * On 200 it toasts the server message before postSuccess. Any other code is turned into text
     * by MentionParser.getReplyErrorText from the code and the message.
     */
    final void opPost(String data) {
        JsonResponse<JsonCommentResult, Object> response = new Gson().fromJson(data,
                new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
                }.getType());
        if (response.StatsCode == 200) {
            toast(response.Message, Toast.LENGTH_SHORT);
            postSuccess();
        } else {
            postFail(MentionParser.getReplyErrorText(response.StatsCode, response.Message));
        }
    }

    /**
     * Result of a new question post. Success broadcasts through postYeWenSuccess; otherwise the
     * server message is passed to postFail.
     */
    final void opYeWen(String data) {
        JsonResponse<JsonCommentResult, Object> response = new Gson().fromJson(data,
                new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
                }.getType());
        if (response.StatsCode == 200) {
            postYeWenSuccess();
        } else {
            postFail(response.Message);
        }
    }

    /**
     * On success, Data.ReplyId is passed on so that the event carries the new answer id.
     */
    final void opReplyQuestion(String data) {
        JsonResponse<JsonCommentResult, Object> response = new Gson().fromJson(data,
                new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
                }.getType());
        if (response.StatsCode == 200) {
            postReplyQuestionSuccess(response.Data.ReplyId);
        } else {
            postFail(response.Message);
        }
    }

    /**
     * Result of a reply to a question comment. This response's data is not used; only the status
     * code decides the path.
     */
    final void opReplyCommentQuestion(String data) {
        JsonResponse<JsonCommentResult, Object> response = new Gson().fromJson(data,
                new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
                }.getType());
        if (response.StatsCode == 200) {
            postReplyCommentQuestionSuccess();
        } else {
            postFail(response.Message);
        }
    }

    /**
     * Deletes the draft before broadcasting "action_yewen_post", so receivers no longer find the
     * local record.
     */
    private void postYeWenSuccess() {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        DelDataBase();
        Intent intent = new Intent();
        intent.setAction("action_yewen_post");
        getContext().sendBroadcast(intent);
        CancelNotifica();
    }

    /**
     * Posts PostReplyQuestionSuccess with the answer id on the default EventBus, then removes the
     * notification and the draft.
     */
    private void postReplyQuestionSuccess(int answerId) {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        EventBus.getDefault().post(new PostReplyQuestionSuccess(answerId));
        CancelNotifica();
        DelDataBase();
    }

    private void postReplyCommentQuestionSuccess() {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        EventBus.getDefault().post(new ReplyCommentQuestionSuccess());
        CancelNotifica();
        DelDataBase();
    }

    /**
     * Broadcasts both "action_refresh_comment" and "action_refresh_list" after deleting the draft.
     */
    private void postSuccess() {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        DelDataBase();
        Intent intent = new Intent();
        intent.setAction("action_refresh_comment");
        getContext().sendBroadcast(intent);
        Intent intent1 = new Intent();
        intent1.setAction("action_refresh_list");
        getContext().sendBroadcast(intent1);
        CancelNotifica();
    }

    /**
     * Deletes only the local files at the group paths, through FileUtils.deleteFileWithMedia, then
     * removes the image records and the draft record by the draft id. Paths stored only in value
     * are not deleted. Requires imgData to be non-null.
     */
    private void DelDataBase() {
        if (imgData.size() > 0) {
            for (int i = 0; i < imgData.size(); i++) {
                if (imgData.get(i).getGroup() != null
                        && imgData.get(i).getGroup().length() > 0)
                    FileUtils.deleteFileWithMedia(
                            new File(imgData.get(i).getGroup()), getContext());
            }
        }
        new PostImageService().deleteByKey(post.getId());
        new PostQuery().deleteByKey(post.getId());
    }

    /**
     * Result of a comment reply; a 200 response shares postSuccess with new posts.
     */
    final void opReply(String data) {
        JsonResponse<JsonCommentResult, Object> response = new Gson().fromJson(data,
                new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
                }.getType());
        if (response.StatsCode == 200) {
            postSuccess();
        } else {
            postFail(response.Message);
        }
    }

    /**
     * Article replies use their own success and failure paths, which post an EventBus event
     * instead of the refresh broadcasts.
     */
    final void opArticleReply(String data) {
        JsonResponse<JsonCommentResult, Object> response = new Gson().fromJson(data,
                new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
                }.getType());
        if (response.StatsCode == 200) {
            postArticleReplySuccess();
        } else {
            postArticleReplyFail(response.Message);
        }
    }


    /**
     * Posts ArticleReplySuccess on the default EventBus, then removes the notification and the
     * draft.
     */
    private void postArticleReplySuccess() {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        EventBus.getDefault().post(new ArticleReplySuccess());
        CancelNotifica();
        DelDataBase();
    }

    /**
     * Unlike postFail, this sends no failure broadcast.
     */
    private void postArticleReplyFail(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
        // Uses the same notification wording and status update as postFail.
        if (post.getUserId() > 0) {
            sendNotification(2, post.getId(), "帖子正在发送中", "回复失败", "发帖回复失败,已存为草稿");
        } else {
            sendNotification(2, post.getId(), "帖子正在发送中", "帖子正在发送中", "发帖失败,已存为草稿");
        }
        CancelNotifica();
        post.setStatus(1);
        new PostQuery().remove(post);
    }
}
