/*
 * Publishes a draft post or reply that was saved to the local database, in the background. run
 * loads the draft by the id carried in the intent and uploads its images one at a time. Each
 * upload callback stores the result on the image row and calls uploadSuccess, which starts the
 * next upload or calls doPost. doPost builds a request map for the draft's target id and post type
 * and sends it. The fields post, imgData, image, img_index and PicWidth/PicHeight carry state
 * across these callbacks, so only one upload or request is in flight at once. On success the draft
 * rows and local image files are deleted and a broadcast or EventBus event follows; on failure the
 * row is kept with status 1.
 */
package com.dortavel.circle.task;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.api.ArticleImageApi;
import com.dortavel.api.ArticleReplyApi;
import com.dortavel.api.CircleApi;
import com.dortavel.api.CommunityApi;
import com.dortavel.api.FeedbackApi;
import com.dortavel.net.ApiSubscriber;
import com.dortavel.exception.ApiException;
import com.dortavel.circle.util.MentionParser;
import com.dortavel.circle.entity.JsonCommentResult;
import com.dortavel.circle.entity.PostReplyQuestionSuccess;
import com.dortavel.circle.entity.RentEntity;
import com.dortavel.circle.entity.ReplyCommentQuestionSuccess;
import com.dortavel.circle.entity.SecondHandEntity;
import com.dortavel.circle.entity.SellEntity;
import com.dortavel.circle.entity.UploadImageEntity;
import com.dortavel.circle.entity.YeWenPostExInfo;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtil;
import com.dortavel.util.NetworkUtils;
import com.dortavel.dao.db.dao.PostDao;
import com.dortavel.dao.db.dao.PostImageDao;
import com.dortavel.dao.db.entity.PhotoEntity;
import com.dortavel.dao.db.entity.PostEntity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.entity.ArticleReplySuccess;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;
import com.dortavel.nimim.R;
import com.dortavel.service.post.BasePostTask;
import com.dortavel.service.post.IPostService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import dortavel.com.yituimageutil.ImageUtil;
import dortavel.com.yituimageutil.entity.ImageResult;

/**
 * A BasePostTask that takes its draft id from the intent built by getIntent; toast, getContext,
 * cancelNotification and the three-argument sendNotification come from the base class.
 */
public class PostComment extends BasePostTask {
    private static final String TAG = "PostComment";
    /**
     * Database id of the draft to publish, read from the "postId" extra; it is -1 when the extra
     * is absent, and run then does nothing.
     */
    private final int PostId;
    private PostEntity post;
    /**
     * The image row being uploaded right now. opImgData and opArticleImgData write the server
     * result into this object, so it must still refer to the same row when the upload callback
     * returns.
     */
    private PhotoEntity image;
    /**
     * Image rows of the draft. They are loaded in selectDatabase and loaded again in doPost, so
     * that the ImageInfo values saved during the uploads are present when mergeContent runs.
     */
    private List<PhotoEntity> imgData;
    /**
     * Number of image rows to upload; 0 when the query returns null or an empty list.
     */
    private int uploadimg_count;
    /**
     * Zero-based position of the image being uploaded; uploadSuccess advances it after each image
     * and compares it with uploadimg_count.
     */
    private int img_index;
    /**
     * Scaled width and height of the image compressed last. They are set before the upload starts
     * and read in the success callback to build the "url|width|height" ImageInfo string.
     */
    private int PicWidth;
    private int PicHeight;

    /**
     * Only reads the id here; the database work starts in run.
     */
    public PostComment(IPostService postService, Intent intent) {
        super(postService, intent);
        PostId = intent.getIntExtra("postId", -1);
    }

    /**
     * Builds the intent the constructor reads; the "postId" key must match the one in the
     * constructor.
     */
    public static Intent getIntent(int postId) {
        Intent intent = new Intent();
        intent.putExtra("postId", postId);
        return intent;
    }

    @Override
    public void run() {
        // A missing id shows no toast and touches no database.
        if (PostId != -1) {
            toast("正在发布", Toast.LENGTH_SHORT);
            selectDatabase();
        }
    }

    /**
     * Loads the draft and its images, then uploads the images first, or posts straight away when
     * there are none. If no row has this id, the method returns without a notification, a failure
     * broadcast or any status change.
     */
    private void selectDatabase() {
        PostDao postDao = new PostDao();
        post = postDao.queryById(PostId);
        if (post != null) {
            PostImageDao imageDao = new PostImageDao();
            imgData = imageDao.queryByPostId(post.getId());
            img_index = 0;
            if (imgData != null && imgData.size() > 0) {
                uploadimg_count = imgData.size();
            } else {
                uploadimg_count = 0;
            }
            // Example: a draft with 3 image rows sets the count to 3 and starts with index 0; a
            // draft with none goes straight to doPost.
            if (uploadimg_count > 0) {
                UploadImg();
            } else {
                doPost();
            }
        }
    }

    /**
     * Compresses and uploads imgData[img_index], then hands the server reply to opImgData or
     * opArticleImgData. Those continue the chain through uploadSuccess. The defaults are quality
     * 70 and a maximum of 1200 wide by 2000 high.
     */
    private void UploadImg() {
        int imageTargetQuality = 70;
        int imageMaxHeight = 2000;
        int imageMaxWidth = 1200;
        // With index 0 and a count of 3, this branch runs; uploadSuccess calls doPost itself once
        // the index reaches the count.
        if (uploadimg_count > 0 && img_index <= uploadimg_count) {
            // Flag 1 builds an auto-cancel progress notification; for the first of 3 images the
            // text reads "1/3".
            sendNotification(1, post.getId(), "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片", "信息正在发送中", "正在发送 " + (img_index + 1) + "/" + uploadimg_count + " 图片");
            image = imgData.get(img_index);
            if (image != null) {
                // An image that already has ImageInfo, for example from an earlier failed run
                // whose row was updated, is not uploaded again. The chain just moves on, so a
                // retried draft resumes after its last stored image.
                if (image.getImageInfo() != null && image.getImageInfo().length() > 0) {
                    uploadSuccess();
                } else {
                    int type = NetworkUtil.getNetworkType(getContext());
                    // For network types 0, 2 and 3, as reported by NetworkUtil, the image is
                    // compressed harder: quality 50 and at most 700 wide by 1200 high.
                    if (type == 0 || type == 2 || type == 3) {
                        imageTargetQuality = 50;
                        imageMaxHeight = 1200;
                        imageMaxWidth = 700;
                    }
                    // The builder is configured per image because the limits depend on the network
                    // type read just above.
                    ImageUtil util = ImageUtil.with(getContext().getApplicationContext())
                            .setMaxHeight(imageMaxHeight)
                            .setMaxWidth(imageMaxWidth)
                            .setQuality(imageTargetQuality)
                            .build();
                    String imagePath = null;
                    // The local path takes precedence over path. If compression reports an error,
                    // imagePath stays null and the draft fails below.
                    if (image.getLocalPath() != null && image.getLocalPath().length() > 0) {
                        ImageResult imageResult = util.compress(image.getLocalPath());
                        if (TextUtils.isEmpty(imageResult.error)) {
                            imagePath = (String) imageResult.imageData;
                            PicWidth = imageResult.scaleWidth;
                            PicHeight = imageResult.scaleHeigth;
                        }
                    } else if (image.getPath().length() > 0) {
                        ImageResult imageResult = util.compress(image.getPath());
                        if (TextUtils.isEmpty(imageResult.error)) {
                            imagePath = (String) imageResult.imageData;
                            PicWidth = imageResult.scaleWidth;
                            PicHeight = imageResult.scaleHeigth;
                        }
                    }
                    //上传图片
                    if(TextUtils.isEmpty(imagePath)){
                        postFail("发帖失败，第 "+(img_index+1)+" 张图片对象丢失!");
                    }else{
                        //上传图片
                        HashMap<String, Object> map = new HashMap<>();
                        try {
                            map.put("ImageData", URLEncoder.encode(imagePath, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Post types 7, 8 and 9 upload through CircleApi, type 10 through
                        // ArticleImageApi with the shared reqListener, and every other type
                        // through CommunityApi.
                        if (post.getPostType() == 7 || post.getPostType() == 8 || post.getPostType() == 9) {
                            CircleApi.uploadImage(imagePath, new ApiSubscriber() {
                                @Override
                                public void onError(Throwable e) {
                                    // When NetworkUtils.isInvalid reports this task, the callback
                                    // returns before doing anything, so neither failure handling
                                    // nor the next upload runs.
                                    if (NetworkUtils.isInvalid(PostComment.this))
                                        return;
                                    if (e instanceof ApiException) {
                                        // An ApiException with code 413 fails with a size message
                                        // and sends no feedback report. Other ApiException codes
                                        // also upload a feedback report, and any other Throwable
                                        // only fails the draft.
                                        if (((ApiException) e).getCode() == 413) {
                                            postFail("上传图片过大,发帖失败");
                                        } else {
                                            upLoadFeedBack("发贴失败:" + e.toString());
                                            postFail("发贴失败");
                                        }
                                    } else {
                                        postFail("发贴失败");
                                    }
                                }

                                @Override
                                public void onNext(String s) {
                                    if (NetworkUtils.isInvalid(PostComment.this))
                                        return;
                                    // The reply is parsed as UploadImageEntity; opArticleImgData
                                    // parses a different shape for type 10.
                                    opImgData(s);
                                }
                            });
                        }else if (post.getPostType() == 10) {
                            // reqListener is a field rather than a new subscriber per call; it
                            // routes replies to opArticleImgData.
                            ArticleImageApi.uploadImage(map,reqListener);
                        } else {
                            // Same error handling as the CircleApi branch above.
                            CommunityApi.uploadImage(imagePath, new ApiSubscriber() {
                                @Override
                                public void onError(Throwable e) {
                                    if (NetworkUtils.isInvalid(PostComment.this))
                                        return;
                                    if (e instanceof ApiException) {
                                        if (((ApiException) e).getCode() == 413) {
                                            postFail("上传图片过大,发帖失败");
                                        } else {
                                            upLoadFeedBack("发贴失败:" + e.toString());
                                            postFail("发贴失败");
                                        }
                                    } else {
                                        postFail("发贴失败");
                                    }
                                }

                                @Override
                                public void onNext(String s) {
                                    if (NetworkUtils.isInvalid(PostComment.this))
                                        return;
                                    opImgData(s);
                                }

                            });
                        }
                    }
                }
            }
        } else {
            // Flag 0 builds a notification that does not auto-cancel, shown while the post request
            // runs.
            sendNotification(0, post.getId(), "帖子正在发送中", "帖子正在发送中", "发帖中");
            doPost();
        }
    }

    /**
     * Builds the request for the draft and sends it. A positive target id sends a reply, either to
     * an article for type 10 or through CommunityApi.reply otherwise. Any other target id
     * publishes a new post whose endpoint and extra fields depend on the post type.
     */
    private void doPost() {
        if (post == null) {
            postFail("发送失败");
        } else {
            PostImageDao imageDao = new PostImageDao();
            // The rows are read again so that the ImageInfo saved by opImgData after each upload
            // reaches mergeContent.
            imgData = imageDao.queryByPostId(post.getId());
            // Image markup is appended to the text here; see mergeContent for an example.
            String content = mergeContent(post.getContent());
            // Only type 7 may be sent with empty content. Any other type fails here before a
            // request is made, and the images already uploaded keep their ImageInfo.
            if (content.length() <= 0 && post.getPostType() != 7) {
                sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                postFail("发贴失败");
                return;
            }
            if (post.getTargetId() > 0) {
                if (post.getPostType() == 10) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ArticleId", post.getTargetId());
                    map.put("CommentId", post.getProjectId());
                    try {
                        map.put("Content", URLEncoder.encode(content, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The article reply passes the target id, the project id and the content
                    // straight to ArticleReplyApi; the content is not URL-encoded on this path,
                    // unlike the CommunityApi reply below.
                    ArticleReplyApi.reply(post.getTargetId(), post.getProjectId(), content, new ApiSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            if (NetworkUtils.isInvalid(PostComment.this))
                                return;
                            upLoadFeedBack("发贴失败:" + e.toString());
                            postFail("发贴失败");
                        }

                        @Override
                        public void onNext(String s) {
                            if (NetworkUtils.isInvalid(PostComment.this))
                                return;
                            // Success and server-side failure are handled by opArticleReply, which
                            // does not send the failure broadcast that postFail sends.
                            opArticleReply(s);
                        }
                    });
                } else {
                    post.getQuoteContent();
                    try {
                        HashMap<String, Object> map = new HashMap<>();
                        // For a community reply, the target id is sent as CommentId.
                        map.put("CommentId", post.getTargetId());
                        map.put("ProjectId", post.getProjectId());
                        // Content and QuoteContent are URL-encoded as UTF-8, and AtUserIds is
                        // derived by MentionParser from the merged content.
                        map.put("Content", URLEncoder.encode(content, "utf-8"));
                        // Image is sent as an empty string; the uploaded images are already
                        // embedded in Content by mergeContent.
                        map.put("Image", "");
                        map.put("QuoteUserId", post.getQuoteUserId());
                        map.put("QuoteUserName", post.getQuoteUserName());
                        map.put("QuoteWriteTime", post.getQuoteWriteTime());
                        map.put("QuoteContent", URLEncoder.encode(post.getQuoteContent(), "utf-8"));
                        map.put("AtUserIds", MentionParser.getAtUserIds(content));

                        CommunityApi.reply(map, new ApiSubscriber() {
                            @Override
                            public void onError(Throwable e) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            }

                            @Override
                            public void onNext(String s) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                opReply(s);
                            }

                        });
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Base fields shared by every new-post type. Each branch below adds fields or
                // removes Subject and Image before choosing its endpoint.
                HashMap<String, Object> map = new HashMap<>();
                try {
                    map.put("ProjectId", post.getProjectId());
                    map.put("Subject", post.getSubject());
                    map.put("Detail", URLEncoder.encode(content, "utf-8"));
                    map.put("Image", "");
                    map.put("AtUserIds", MentionParser.getAtUserIds(content));
                    // DynamicId is sent only when it is positive, and TagIds only when non-empty,
                    // after MentionParser.formatTagIds reformats it.
                    if (post.getDynamicId() > 0)
                        map.put("DynamicId", post.getDynamicId());
                    if (!TextUtils.isEmpty(post.getTagIds())) {
                        map.put("TagIds", MentionParser.formatTagIds(post.getTagIds()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Type 7 drops Image and adds Lng, Lat and InviteUserId, parsed by YeWenPostExInfo
                // from the extra-info JSON, plus the draft's LocationName.
                if (post.getPostType() == 7) {
                    YeWenPostExInfo exInfo = YeWenPostExInfo.createFromJsonString(post.getExtraInfo());
                    map.remove("Image");
                    map.put("Lng", exInfo.Lng);
                    map.put("Lat", exInfo.Lat);
                    map.put("LocationName", post.getLocationName());
                    map.put("InviteUserId", exInfo.InviteUserId);
                    CircleApi.postYeWen(map, new ApiSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            if (NetworkUtils.isInvalid(PostComment.this))
                                return;
                            upLoadFeedBack("发贴失败:" + e.toString());
                            postFail("发贴失败");
                        }

                        @Override
                        public void onNext(String s) {
                            if (NetworkUtils.isInvalid(PostComment.this))
                                return;
                            opYeWen(s);
                        }

                    });
                } else if (post.getPostType() == 0) {
                    // Type 0 sends the target id, which is not positive on this path, as
                    // CommunityType.
                    map.put("CommunityType", post.getTargetId());
                    CommunityApi.publishPost(map, new ApiSubscriber() {
                        @Override
                        public void onError(Throwable e) {
                            if (NetworkUtils.isInvalid(PostComment.this))
                                return;
                            upLoadFeedBack("发贴失败:" + e.toString());
                            postFail("发贴失败");
                        }

                        @Override
                        public void onNext(String s) {
                            if (NetworkUtils.isInvalid(PostComment.this))
                                return;
                            opPost(s);
                        }

                    });
                } else if (post.getPostType() == 1) {
                    // Types 1, 2, 3, 8 and 9 need extra info. When it is empty, the failure
                    // notification is shown and the draft fails before any request.
                    if (post.getExtraInfo() == null || post.getExtraInfo().length() == 0) {
                        sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                        postFail("发贴失败");
                    } else {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<RentEntity>() {
                        }.getType();
                        // Gson fills RentEntity from the extra-info JSON, and each field is copied
                        // under the server's key name, for example rentcontact as RentContact.
                        RentEntity rentEntity = gson.fromJson(post.getExtraInfo(), type);
                        map.put("RentType", rentEntity.rentType);
                        map.put("Rentway", rentEntity.rentway);
                        map.put("Publisher", rentEntity.publisher);
                        map.put("AreaId", rentEntity.areaId);
                        map.put("RentAddress", rentEntity.rentAddress);
                        map.put("AddProjectId", rentEntity.addProjectId);
                        map.put("ProjectName", rentEntity.projectName);
                        map.put("HouseType", rentEntity.houseType);
                        map.put("HouseArea", rentEntity.houseArea);
                        map.put("Price", rentEntity.price);
                        map.put("CashPledge", rentEntity.cashPledge);
                        map.put("RentContact", rentEntity.rentcontact);
                        map.put("RentPhone", rentEntity.rentphone);
                        CommunityApi.publishRent(map, new ApiSubscriber() {
                            @Override
                            public void onError(Throwable e) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            }

                            @Override
                            public void onNext(String s) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                opPost(s);
                            }

                        });
                    }
                } else if (post.getPostType() == 2) {
                    if (post.getExtraInfo() == null || post.getExtraInfo().length() == 0) {
                        sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                        postFail("发贴失败");
                    } else {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<SellEntity>() {
                        }.getType();
                        // Same pattern as the rent branch, with SellEntity fields such as floor,
                        // total floor and direction.
                        SellEntity sellEntity = gson.fromJson(post.getExtraInfo(), type);
                        map.put("SellType", sellEntity.sellType);
                        map.put("Publisher", sellEntity.publisher);
                        map.put("AreaId", sellEntity.areaId);
                        map.put("SellAddress", sellEntity.sellAddress);
                        map.put("AddProjectId", sellEntity.addProjectId);
                        map.put("ProjectName", sellEntity.projectName);
                        map.put("HouseType", sellEntity.houseType);
                        map.put("HouseArea", sellEntity.houseArea);
                        map.put("Price", sellEntity.price);
                        map.put("Totalfloor", sellEntity.totalfloor);
                        map.put("Floor", sellEntity.floor);
                        map.put("Direction", sellEntity.direction);
                        map.put("SellContact", sellEntity.sellcontact);
                        map.put("SellPhone", sellEntity.sellphone);

                        CommunityApi.publishSell(map, new ApiSubscriber() {
                            @Override
                            public void onError(Throwable e) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            }

                            @Override
                            public void onNext(String s) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                opPost(s);
                            }

                        });
                    }
                } else if (post.getPostType() == 3) {
                    if (post.getExtraInfo() == null || post.getExtraInfo().length() == 0) {
                        sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                        postFail("发贴失败");
                    } else {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<SecondHandEntity>() {
                        }.getType();
                        // Same pattern with SecondHandEntity; this branch also sends the target id
                        // as CommunityType, like type 0.
                        SecondHandEntity rentEntity = gson.fromJson(post.getExtraInfo(), type);
                        map.put("Price", rentEntity.Price);
                        map.put("PhoneNumber", rentEntity.PhoneNumber);
                        map.put("AreaId", rentEntity.AreaId);
                        map.put("TradeType", rentEntity.TradeType);
                        map.put("Source", rentEntity.Source);
                        map.put("TradeWay", rentEntity.TradeWay);
                        map.put("CommunityType", post.getTargetId());
                        CommunityApi.publishSecondHand(map, new ApiSubscriber() {
                            @Override
                            public void onError(Throwable e) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            }

                            @Override
                            public void onNext(String s) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                opPost(s);
                            }

                        });
                    }
                } else if (post.getPostType() == 8) {
                    if (post.getExtraInfo() == null || post.getExtraInfo().length() == 0) {
                        sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                        postFail("发贴失败");
                    } else {
                        // For type 8 the extra info holds a number. Integer.parseInt throws
                        // NumberFormatException if the text is not a decimal integer, so nothing
                        // reaches postFail in that case.
                        int QuestionId = Integer.parseInt(post.getExtraInfo());
                        // The question reply endpoint gets neither Subject nor Image, but it does
                        // get QuestionId.
                        map.remove("Subject");
                        map.remove("Image");
                        map.put("QuestionId", QuestionId);
                        CircleApi.replyQuestion(map, new ApiSubscriber() {
                            @Override
                            public void onError(Throwable e) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            }

                            @Override
                            public void onNext(String s) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                opReplyQuestion(s);
                            }

                        });
                    }
                } else if (post.getPostType() == 9) {
                    if (post.getExtraInfo() == null || post.getExtraInfo().length() == 0) {
                        sendNotification(2, post.getId(), "帖子正在发送失败", "帖子正在发送失败", "发帖失败");
                        postFail("发贴失败");
                    } else {
                        // Type 9 works like type 8, with the number sent as ReplyId to
                        // replyCommentQuestion.
                        int ReplyId = Integer.parseInt(post.getExtraInfo());
                        map.remove("Subject");
                        map.remove("Image");
                        map.put("ReplyId", ReplyId);
                        CircleApi.replyCommentQuestion(map, new ApiSubscriber() {
                            @Override
                            public void onError(Throwable e) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                upLoadFeedBack("发贴失败:" + e.toString());
                                postFail("发贴失败");
                            }

                            @Override
                            public void onNext(String s) {
                                if (NetworkUtils.isInvalid(PostComment.this))
                                    return;
                                opReplyCommentQuestion(s);
                            }

                        });
                    }
                }
            }
        }
    }

    /**
     * Appends one image tag per image row whose ImageInfo has exactly three "|"-separated parts.
     * Rows with empty or malformed ImageInfo are left out. imgData must not be null here, and null
     * content counts as empty text.
     */
    private String mergeContent(String content) {
        if (content == null) {
            content = "";
        }
        String strResult;
        for (int i = 0; i < imgData.size(); i++) {
            if (imgData.get(i).getImageInfo() != null && imgData.get(i).getImageInfo().length() != 0) {
                // The pipe is escaped because split takes a regular expression, where a bare "|"
                // means alternation.
                String[] arr = imgData.get(i).getImageInfo().split("\\|");
                if (arr.length == 3) {
                    if (TextUtils.isEmpty(imgData.get(i).getDescription())) {
                        // Example: content "hi" and ImageInfo "u.jpg|700|525" give
                        // "hi[br][br][img=700,525]u.jpg[/img]"; the width and height come before
                        // the url.
                        strResult = String.format("[br][br][img=%s,%s]%s[/img]", arr[1], arr[2], arr[0]);
                    } else {
                        // A description becomes an alt attribute after StringUtils.escapeText, for
                        // example "[img=700,525 alt=...]u.jpg[/img]".
                        strResult = String.format("[br][br][img=%s,%s alt=%s]%s[/img]", arr[1], arr[2], StringUtils.escapeText(imgData.get(i).getDescription()), arr[0]);
                    }
                    content += strResult;
                }
            }
        }
        return content;
    }

    /**
     * Builds a notification that opens HomeActivity. Flag 0 sets a ticker and does not
     * auto-cancel. Flags 1 and 3 auto-cancel and use an empty title, and flag 2 uses the ticker
     * text as its title. Any other flag returns without posting.
     */
    private void sendNotification(int flag, int id, String ticker, String contentTitle, String contentText) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());
        builder.setSmallIcon(R.drawable.ic_launcher);
        switch (flag) {
            case 0:
                builder.setTicker(ticker);
                builder.setAutoCancel(false);
                Intent resultIntent = new Intent(getContext(), HomeActivity.class);
                // All four cases use request code 0 with FLAG_CANCEL_CURRENT, so each new
                // PendingIntent replaces the previous one for the same HomeActivity intent.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle(contentTitle);
                builder.setContentText(contentText);
                builder.setContentIntent(resultPendingIntent);
                break;
            case 1:
                builder.setAutoCancel(true);
                Intent resultIntent1 = new Intent(getContext(), HomeActivity.class);
                PendingIntent resultPendingIntent1 = PendingIntent.getActivity(getContext(), 0, resultIntent1, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle("");
                builder.setContentText(contentText);
                builder.setContentIntent(resultPendingIntent1);
                break;
            case 2:
                builder.setTicker(ticker);
                builder.setAutoCancel(true);
                Intent resultIntent2 = new Intent(getContext(), HomeActivity.class);
                PendingIntent resultPendingIntent2 = PendingIntent.getActivity(getContext(), 0, resultIntent2, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle(ticker);
                builder.setContentText(contentText);
                builder.setContentIntent(resultPendingIntent2);
                break;
            case 3:
                builder.setAutoCancel(true);
                Intent resultIntent3 = new Intent(getContext(), HomeActivity.class);
                PendingIntent resultPendingIntent3 = PendingIntent.getActivity(getContext(), 0, resultIntent3, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentTitle("");
                builder.setContentText(contentText);
                builder.setContentIntent(resultPendingIntent3);
                break;
            default:
                return;
        }
        // The id is 1989 plus the draft id, so draft 5 always uses id 1994, and each later
        // notification for a draft replaces its earlier one.
        sendNotification(1989 + id, builder.build(), 0);
    }

    private void removeNotification(int id) {
        // Uses the same 1989 offset as sendNotification, so it targets that draft's notification,
        // and passes 4000 as the base class's second argument.
        cancelNotification(1989 + id, 4000);
    }

    /**
     * Shared subscriber for type 10 image uploads. Unlike the inline subscribers, the feedback
     * report uses e.getMessage() rather than e.toString().
     */
    private ApiSubscriber reqListener = new ApiSubscriber() {
        @Override
        public void onError(Throwable e) {
            if (NetworkUtils.isInvalid(PostComment.this))
                return;
            upLoadFeedBack("发贴失败:" + e.getMessage());
            postFail("发贴失败");
        }

        @Override
        public void onNext(String s) {
            if (NetworkUtils.isInvalid(PostComment.this))
                return;
            opArticleImgData(s);
        }
    };
    /**
     * Both callbacks are empty, so the outcome of a feedback upload has no effect on the draft.
     */
    private ApiSubscriber requestListener = new ApiSubscriber() {
        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(String s) {
        }
    };

    /**
     * 上传反馈
     */
    private void upLoadFeedBack(String msg) {
        // Sends the error text together with the device maker and build fingerprint from
        // android.os.Build.
        FeedbackApi.upload(msg, Build.MANUFACTURER, Build.FINGERPRINT, requestListener);
    }

    /**
     * Advances to the next image or finishes the upload phase. Example with 3 images: index 0→1
     * uploads the second, 1→2 uploads the third, and 2→3 equals the count and calls doPost.
     */
    private void uploadSuccess() {
        img_index++;
        if (img_index == uploadimg_count) {
            doPost();
        } else {
            UploadImg();
        }
    }

    /**
     * Reports a failure and keeps the draft. It shows a toast and a flag 2 notification, then
     * calls cancelNotification for the same id. It also stores status 1 and broadcasts
     * "action_post_comment_fail". post must not be null here.
     */
    private void postFail(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
        // The notification text differs for replies (positive target id) and new posts.
        if (post.getTargetId() > 0) {
            sendNotification(2, post.getId(), "帖子正在发送中", "回复失败", "发帖回复失败,已存为草稿");
        } else {
            sendNotification(2, post.getId(), "帖子正在发送中", "帖子正在发送中", "发帖失败,已存为草稿");
        }
        CancelNotifica();
        // The row is updated rather than deleted, so the draft and its image rows remain. Any
        // ImageInfo already stored lets a later run skip those images.
        post.setStatus(1);
        PostDao dao = new PostDao();
        dao.update(post);
        Intent intent = new Intent();
        intent.setAction("action_post_comment_fail");
        getContext().sendBroadcast(intent);
    }

    private void CancelNotifica() {
        removeNotification(post.getId());
    }

    /**
     * A StatsCode other than 200 fails the draft. Otherwise Data, which holds the uploaded image's
     * url, is joined with the scaled size, for example "a.jpg|700|525". The result is saved on the
     * image row before the chain continues.
     */
    private void opImgData(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<UploadImageEntity>() {
        }.getType();
        UploadImageEntity model = gson.fromJson(str, type);
        if (model.StatsCode != 200) {
            postFail("上传图片失败！");
        } else {
            String ImageInfo = model.Data + "|" + PicWidth + "|" + PicHeight;
            image.setImageInfo(ImageInfo);
            PostImageDao imageDao = new PostImageDao();
            // Saving before uploadSuccess means this image stays uploaded even if a later image or
            // the final request fails.
            imageDao.update(image);
            uploadSuccess();
        }
    }
    /**
     * Same as opImgData for type 10 uploads, but the reply is wrapped in JsonResponse and the url
     * comes from Data.getUrl().
     */
    private void opArticleImgData(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<JsonResponse<JsonUploadImage, Object>>() {
        }.getType();
        JsonResponse<JsonUploadImage, Object> model = gson.fromJson(str, type);
        if (model.StatsCode != 200) {
            postFail("上传图片失败！");
        } else {
            String ImageInfo = model.Data.getUrl() + "|" + PicWidth + "|" + PicHeight;
            image.setImageInfo(ImageInfo);
            PostImageDao imageDao = new PostImageDao();
            imageDao.update(image);
            uploadSuccess();
        }
    }

    /**
     * For the new-post endpoints of types 0 to 3. On success it toasts the server's Message before
     * postSuccess shows its own toast. On failure the message comes from
     * MentionParser.getErrorMessage(StatsCode) rather than from the server's Message.
     */
    private void opPost(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
        }.getType();
        JsonResponse<JsonCommentResult, Object> model = gson.fromJson(str, type);
        if (model.StatsCode == 200) {
            toast(model.Message, Toast.LENGTH_SHORT);
            postSuccess();
        } else {
            postFail(MentionParser.getErrorMessage(model.StatsCode));
        }
    }

    /**
     * For type 7; a non-200 status fails with the server's Message.
     */
    private void opYeWen(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
        }.getType();
        JsonResponse<JsonCommentResult, Object> model = gson.fromJson(str, type);
        if (model.StatsCode == 200) {
            postYeWenSuccess();
        } else {
            postFail(model.Message);
        }
    }

    /**
     * On success the ReplyId returned by the server is passed on in a PostReplyQuestionSuccess
     * event.
     */
    private void opReplyQuestion(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
        }.getType();
        JsonResponse<JsonCommentResult, Object> model = gson.fromJson(str, type);
        if (model.StatsCode == 200) {
            postReplyQuestionSuccess(model.Data.ReplyId);
        } else {
            postFail(model.Message);
        }
    }

    /**
     * For type 9; success posts a ReplyCommentQuestionSuccess event, and failure uses the server's
     * Message.
     */
    private void opReplyCommentQuestion(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
        }.getType();
        JsonResponse<JsonCommentResult, Object> model = gson.fromJson(str, type);
        if (model.StatsCode == 200) {
            postReplyCommentQuestionSuccess();
        } else {
            postFail(model.Message);
        }
    }

    /**
     * Deletes the draft before broadcasting "action_yewen_post". Receivers therefore no longer
     * find the draft row.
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
     * Posts the event before deleting the draft, unlike postYeWenSuccess, which deletes first.
     */
    private void postReplyQuestionSuccess(int ReplyId) {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        EventBus.getDefault().post(new PostReplyQuestionSuccess(ReplyId));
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
     * Shared success path for new posts and community replies. It deletes the draft, then sends
     * the "action_refresh_comment" and "action_refresh_list" broadcasts, then calls
     * cancelNotification.
     */
    private void postSuccess() {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        DelDataBase();
        Intent intent = new Intent();
        intent.setAction("action_refresh_comment");
        getContext().sendBroadcast(intent);

        Intent intent2 = new Intent();
        intent2.setAction("action_refresh_list");
        getContext().sendBroadcast(intent2);
        CancelNotifica();
    }

    /**
     * Deletes the local file of each image that has a local path, then all image rows of the
     * draft, then the draft row. The files go first because their paths come from imgData as
     * loaded in doPost; the in-memory post object is not cleared.
     */
    private void DelDataBase() {
        if (imgData.size() > 0) {
            for (int i = 0; i < imgData.size(); i++) {
                if (imgData.get(i).getLocalPath() != null && imgData.get(i).getLocalPath().length() > 0) {
                    FileUtil.deleteFile(new File(imgData.get(i).getLocalPath()), getContext());
                }
            }
        }
        PostImageDao imageDao = new PostImageDao();
        imageDao.deleteByPostId(post.getId());
        PostDao dao = new PostDao();
        dao.deleteById(post.getId());
    }

    /**
     * For community replies; a non-200 status fails with the server's Message through postFail.
     */
    private void opReply(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
        }.getType();
        JsonResponse<JsonCommentResult, Object> model = gson.fromJson(str, type);
        if (model.StatsCode == 200) {
            postSuccess();
        } else {
            postFail(model.Message);
        }
    }
    /**
     * For type 10 article replies. A non-200 status goes to postArticleReplyFail, while transport
     * errors in doPost still go through postFail.
     */
    private void opArticleReply(String str) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<JsonResponse<JsonCommentResult, Object>>() {
        }.getType();
        JsonResponse<JsonCommentResult, Object> model = gson.fromJson(str, type);
        if (model.StatsCode == 200) {
            postArticleReplySuccess();
        } else {
            postArticleReplyFail(model.Message);
        }
    }
    /**
     * Same steps as the question-reply success paths, with an ArticleReplySuccess event.
     */
    private void postArticleReplySuccess() {
        toast("发布成功", Toast.LENGTH_SHORT);
        sendNotification(2, post.getId(), "发送成功", "发送成功", "发送成功");
        EventBus.getDefault().post(new ArticleReplySuccess());
        CancelNotifica();
        DelDataBase();
    }
    /**
     * Same as postFail except that it sends no "action_post_comment_fail" broadcast.
     */
    private void postArticleReplyFail(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
        if (post.getTargetId() > 0) {
            sendNotification(2, post.getId(), "帖子正在发送中", "回复失败", "发帖回复失败,已存为草稿");
        } else {
            sendNotification(2, post.getId(), "帖子正在发送中", "帖子正在发送中", "发帖失败,已存为草稿");
        }
        CancelNotifica();
        post.setStatus(1);
        PostDao dao = new PostDao();
        dao.update(post);
    }
}
