/*
 * Drives a comment detail screen: it fetches one page of a topic and its replies, 20 per page,
 * turns the response into HTML with CommentHtmlBuilder and loads it into the view's web view, then
 * fetches relation data and reply praise states that are pushed into the page through javascript:
 * calls. The view's callbacks change the page, order or offset and then call loadComments. Each
 * request is answered by a small StringObserver subclass that checks the view is still valid and
 * calls a package-private handle method here. Praise, topic praise and collect requests are gated
 * by the canPraise, canThumbUp and canCollect flags.
 */
package com.dortavel.circle.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.dortavel.api.CommentReportApi;
import com.dortavel.api.CommunityApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.CommentDetailMvpActivity;
import com.dortavel.dongdongbroker.circle.promoter.APAPromoter;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.CommentReplyEntity;
import com.dortavel.entity.circle.CommentShareInfoEntity;
import com.dortavel.entity.circle.JsonComment;
import com.dortavel.entity.circle.JsonCommentRelationEntity;
import com.dortavel.entity.circle.ReplyPraiseStatusEntity;
import com.dortavel.circle.contract.EvaluateContract;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.circle.html.CommentHtmlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * attach must run first, and init makes the first load; toggleLike, submitRating and onPageChanged
 * read currentComment.Topic directly, so they rely on a page having loaded.
 */
public class CommentDetailPresenter extends PresenterBase<EvaluateContract.EvaluateView> implements EvaluateContract.EvaluatePresenter{
    private QueryParams commentDao;
    private AppSettingsStore cacheHelper;//缓存助手
    private User userDao;//查询用户信息类
    /**
     * Topic id sent with every detail request; each successful load replaces it with
     * Topic.CommentId.
     */
    private int commentId = 0;//评论id
    private int orderFlag = 0;//排序方式 1:倒序 0:正序
    /**
     * Kept at 1 or more by handleCommentResult; openEditor will not page forward past it.
     */
    private int totalPage = 1;//帖子总页数
    /**
     * Set once from the first successful load and never updated after, so showProgress jumps to
     * the last page as counted then.
     */
    private int initialTotalPage = 1;//首次加载时的总页数
    /**
     * 1-based; loadComments turns it into a reply offset of (pageIndex - 1) * 20.
     */
    private int pageIndex = 1;//页数
    private int projectId = 0;//小区id
    private int replyId = 0;//回复id
    JsonComment currentComment;//当前评论
    private int floor = 0;//楼层
    private int fromCommunityId = 0;//来源小区id
    /**
     * Passed to getCommentDetail as its fourth argument; hideProgress, onDestroy and showProgress
     * reset it to 0, goBack sets the topic author's id and setRating the value passed in.
     */
    private int replyOffset = 0;
    private boolean forceRefresh;//强制刷新
    private String subject;//主题
    private CommentShareInfoEntity shareInfo;//分享信息
    /**
     * Cleared by the first successful handleCommentResult; until then floor is kept and no load
     * counts as a page jump.
     */
    private boolean isFirstLoad = true;//第一次加载
    /**
     * Cleared by toggleLike and submitRating and set again by PraiseSubscriber4, so only one reply
     * praise request runs at a time.
     */
    boolean canPraise = true;//是否可发起回复点赞请求
    private boolean canReply;//是否可回复
    boolean isPraiseAction;//true = 楼层点赞 false = 评论点赞
    private boolean collected = false;//收藏状态[true = 已收藏] [false = 未收藏]
    boolean canCollect = true;//是否可发起收藏请求
    boolean praised;//点赞状态
    private boolean isFollowed;//是否关注
    boolean canThumbUp = true;//是否可点赞
    private int praiseNum = 0;//点赞数
    /**
     * Overwritten by each joinReplyIds call, so it holds only the most recent join.
     */
    private String replyIdsJoined = "";//拼接后的回复id，用来获取点赞状态
    private List<Integer> commentIds;//当前页评论的回复id
    private List<Integer> hotCommentIds;//热门评论的回复id
    private ArrayList<CommentPic> pictures;//当前页显示的图片
    private boolean isPrevPage;//判断是不是上一页
    /**
     * Set before each reply praise request and read by PraiseSubscriber4, which resets it to 0 on
     * a 200 response.
     */
    int praisedCommentId;//正在点赞的评论id
    private boolean isEnabled = true;
    private int topicUserId;//帖子用户id
    /**
     * Starts true, so toggleLike refuses until handleReplyPraiseList has seen a 200 response.
     */
    private boolean praiseStatusLoading = true;//点赞状态是否正在获取
    /**
     * Cleared only when handleRelationResult gets a 200 response with data; refresh reloads
     * relation data while it is true or on page 1.
     */
    boolean needRelationLoad = true;//是否需要加载关系数据
    /**
     * One receiver is reused for every reply praise request; canPraise keeps those requests from
     * overlapping.
     */
    private StringObserver praiseSubscriber = new PraiseSubscriber4(this);//点赞订阅者
    /**
     * super.attach runs first because the stores below are built from getView()'s context.
     */
    @Override
    public void attach(EvaluateContract.EvaluateView view) {
        super.attach(view);
        cacheHelper = new AppSettingsStore(getView().getContext());
        commentDao = cacheHelper.getSettings();
        userDao = new UserSettingsStore(getView().getContext().getApplicationContext()).getUser();
    }
    @Override
    public void init() {
        Intent cacheIntent = ((Activity)getView().getContext()).getIntent();
        Activity currentActivity = (Activity)getView().getContext();
        if (currentActivity.getIntent().getExtras() != null) {
            projectId = cacheIntent.getExtras().getInt("projectId");//初始化页面必须信息
            subject = cacheIntent.getExtras().getString("subject");//初始化页面必须信息
            commentId = cacheIntent.getExtras().getInt("commentId");//初始化页面必须信息
            floor = cacheIntent.getExtras().getInt("floor", 0);//楼层
            replyId = cacheIntent.getExtras().getInt("ReplyId", 0);//回复楼层
            fromCommunityId = cacheIntent.getExtras().getInt("FromCommunityId", 0);//所属小区id
            pageIndex = cacheIntent.getExtras().getInt("pageIndex", 1);//跳转的页码
            // Records a statistics event carrying the topic id.
            StatService.onEvent(getView().getContext(), "1177", String.valueOf(commentId), 1);//统计点击事件
            // The pageIndex extra is always replaced here. A floor opens the page that holds it,
            // 20 floors per page, e.g. floor 20 gives page 1 and floor 23 gives page 2; no floor opens page 1.
            if (floor > 0){
                pageIndex = (floor - 1) / 20 + 1;//按楼层计算页码
            }else{
                pageIndex = 1;
            }
            isPrevPage = false;
            loadComments(true);
        } else {
            // Without extras the ids and subject come from the private COMMENT preferences,
            // defaulting to 0 and an empty subject; pageIndex and floor keep their starting
            // values.
            SharedPreferences cacheParams = getView().getContext().getSharedPreferences(
                    "COMMENT", Context.MODE_PRIVATE);
            commentId = cacheParams.getInt("CommentId", 0);
            projectId = cacheParams.getInt("ProjectId", 0);
            subject = cacheParams.getString("Subject", "");
            isPrevPage = false;
            loadComments(true);
        }
    }
    /*
    恢复默认排序并从第一页重新加载
     */
    @Override
    public void hideProgress() {
        // Unlike onDestroy it leaves forceRefresh false, and unlike goBack and setRating it clears
        // replyOffset.
        pageIndex = 1;//页码
        replyOffset = 0;
        orderFlag = 0;
        isPrevPage = false;
        forceRefresh = false;//不强制刷新
        loadComments(false);//加载评论
    }

    /*
    传入帖子作者id，从第一页重新加载
     */
    @Override
    public void goBack() {
        pageIndex = 1;//页码
        // Takes the topic author's id saved by handleCommentResult, so it is 0 until a page has
        // loaded.
        replyOffset = topicUserId;
        orderFlag = 0;
        isPrevPage = false;
        forceRefresh = false;//不强制刷新
        loadComments(false);//加载评论
    }
    /*
    强制刷新并从第一页重新加载
     */
    @Override
    public void onDestroy() {
        // Same reset as hideProgress except forceRefresh, which stays set for later loads until
        // hideProgress, goBack or showProgress clears it.
        pageIndex = 1;//页码
        replyOffset = 0;
        orderFlag = 0;
        isPrevPage = false;
        forceRefresh = true;//强制刷新
        loadComments(false);//加载评论
    }

    /*
    使用传入的值从第一页重新加载
     */
    @Override
    public void setRating(int currentPage) {
        // The argument goes into replyOffset, not the page; forceRefresh keeps whatever value it
        // had.
        pageIndex = 1;//页码
        replyOffset = currentPage;
        orderFlag = 0;
        isPrevPage = false;
        loadComments(false);//加载评论
    }

    /*
    切换排序方式
     */
    @Override
    public void submit() {
        // Any positive orderFlag becomes 0 and anything else 1; pageIndex and replyOffset are
        // kept, so the same page number is fetched in the new order.
        if (orderFlag > 0) {
            orderFlag = 0;
        } else {
            orderFlag = 1;
        }
        isPrevPage = false;
        loadComments(false);//加载评论
    }
    /*
    重新加载当前页
     */
    @Override
    public void loadMore() {
        // Reuses every current paging field, so it repeats the last request unless a caller
        // changed them first.
        loadComments(false);//加载评论
    }
    /*
    跳转到最后一页
     */
    @Override
    public void showProgress() {
        // Example: initialTotalPage 3 and ReplyNum 60, a multiple of 20, give page 4; ReplyNum 45
        // stays on page 3. handleCommentResult clamps the page back if the server reports fewer
        // pages.
        pageIndex = initialTotalPage;
        if(currentComment != null && currentComment.ReplyNum != 0 && currentComment.ReplyNum % 20 == 0) {
            ++pageIndex;
        }

        // isPrevPage true is passed to buildCommentDetail and keeps isPageJump false for this
        // load.
        isPrevPage = true;
        replyOffset = 0;
        forceRefresh = false;//不强制刷新
        loadMore();
    }
    /*
    取图
     */
    @Override
    public ArrayList<CommentPic> pickCommentPics() {
        // Returns the list taken from the last rendered page, or null before any page has
        // rendered.
        return this.pictures;
    }

    /*
    选择页码
     */
    @Override
    public void scrollToTop() {
        // Passes the view itself, cast to Activity, with the current page and total page count.
        ActivityNavigator.startChangePageDialog((Activity)getView(), pageIndex, totalPage);//跳转页码位置
    }
    /*
    刷新
     */
    @Override
    public void refresh() {
        // Relation data is fetched again while it has never loaded successfully or when on page 1;
        // reply praise states are requested every time, and loadReplyPraiseStatus skips them when
        // no page has loaded.
        if(needRelationLoad || pageIndex == 1) {
            loadPraiseStatus(commentId);
        }

        loadReplyPraiseStatus(currentComment);//加载点赞状态
    }
    /*
    分享帖子
     */
    @Override
    public void onResume() {
        // Nothing to share until a loaded page has supplied ShareInfo.
        if(shareInfo == null) {
            return;
        }

        ShareEntity entity = new ShareEntity(shareInfo.Title, shareInfo.Desc, shareInfo.Link, shareInfo.ImgUrl,commentId, projectId, 11);
        ActivityNavigator.startShareForResult((CommentDetailMvpActivity) getView().getContext(), entity, 0);
    }
    /*
    添加评论
     */
    @Override
    public void onPause() {
        // Packs the topic id, project id and broker user id into a PostRecord through setUserId,
        // setViewCount and setCategoryId, then opens the editor with position 0.
        PostRecord postRecord = new PostRecord();
        postRecord.setUserId(commentId);
        postRecord.setViewCount(projectId);
        postRecord.setCategoryId("" + BrokerHelper.getBrokerInfo(getView().getContext()).getUserId());
        ActivityNavigator.startCommentPostWithType(new APAPromoter((Activity)getView().getContext()), postRecord, 0);
    }
    /*
    跳转到输入的页码
     */
    @Override
    public void submitText(String pageString) {
        try {
            // Non-digits are dropped first, e.g. "p12 " gives 12 and "-3" gives 3; input with no
            // digits leaves an empty string, whose parseInt failure is caught below, as is a
            // number too long for an int.
            int newPage = Integer.parseInt(this.stripNonDigits(pageString));
            // 0 becomes page 1; a number above totalPage is sent as is and clamped by
            // handleCommentResult after the response.
            if(newPage < 1) {
                newPage = 1;
            }
            if(newPage == pageIndex) {
                ActivityNavigator.showToast(getView().getContext(), getView().getContext().getText(R.string.pages_current_page).toString());
                return;
            } else {
                this.pageIndex = newPage;
                isPrevPage = false;
                loadComments(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
    下一页
     */
    @Override
    public void openEditor() {
        // Clearing replyId stops it reaching buildCommentDetail and lets isPageJump become true.
        isPrevPage = false;
        ++pageIndex;
        replyId = 0;
        // Example: on page 5 of 5, pageIndex becomes 6, so it is put back to 5, the refresh
        // indicator stops and the end toast shows without a request.
        if(pageIndex <= totalPage) {
            loadComments(false);
        } else {
            getView().webViewRefreshComplete();
            pageIndex = totalPage;
            ActivityNavigator.showToast(getView().getContext(), getView().getContext().getText(R.string.pages_theend).toString());
        }
    }
    /*
    上一页
     */
    @Override
    public void shareContent() {
        // Going back from page 1 gives 0, which is reset to page 1 and loaded as a forward load;
        // from page 2 or later it steps back with isPrevPage true.
        isPrevPage = true;
        --pageIndex;
        replyId = 0;
        if(pageIndex > 1) {
            loadComments(false);
        } else if(pageIndex == 1) {
            loadComments(false);
        } else {
            pageIndex = 1;
            isPrevPage = false;
            loadComments(false);
        }
    }

    /*
    评论点赞
     */
    @Override
    public void toggleLike(int commentId, boolean isPraiseAction) {
        // isPraiseStatusReady returns true while praise states are still loading, so the request
        // is refused then as well as while another praise runs.
        if(isPraiseStatusReady() || !canPraise) {
            return;
        }

        // canPraise stays false until PraiseSubscriber4 sees a response or an error.
        canPraise = false;
        this.praisedCommentId = commentId;
        this.isPraiseAction = false;
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("SubjectId", currentComment.Topic.CommentId);
        requestParams.put("CommentId", commentId);
        requestParams.put("PraiseType", 0);
        // Sends the topic id from the loaded page, the reply id, floor 0 and praise type 0.
        CommentReportApi.praiseReplyComment(currentComment.Topic.CommentId, commentId, 0, 0, praiseSubscriber);
    }

    /*
    楼层点赞
     */
    @Override
    public void submitRating(int commentId, int floor, boolean isPraiseAction) {
        // Unlike toggleLike it does not wait for praise states to finish loading; only a praise in
        // flight blocks it.
        if(!canPraise) {
            return;
        }
        canPraise = false;
        this.isPraiseAction = true;
        this.praisedCommentId = commentId;
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("SubjectId", currentComment.Topic.CommentId);
        requestParams.put("CommentId", commentId);
        requestParams.put("CommentFloor", floor);
        requestParams.put("PraiseType", 1);
        // Type 1 with the floor number marks a floor praise; isPraiseAction true makes
        // PraiseSubscriber4 send 1 as the second script argument.
        CommentReportApi.praiseReplyComment(currentComment.Topic.CommentId, commentId, floor, 1, praiseSubscriber);
    }
    /*
    点赞主题
     */
    @Override
    public void clearCache() {
        // canThumbUp closes here and reopens in handlePraiseResult or ThumbUpSubscriber.onError; a
        // second tap meanwhile only shows a wait toast.
        if(!canThumbUp) {
            ActivityNavigator.showToast(getView().getContext(), "点赞中，请稍候");
            return;
        }
        canThumbUp = false;
        // Asks for the opposite of the current praised state; praised itself changes only after a
        // 200 response.
        CommentReportApi.praiseComment(commentId, !praised, new ThumbUpSubscriber(this));
    }
    /*
    跳转 举报
     */
    @Override
    public void expand() {
        ActivityNavigator.startReportComment(getView().getContext(), commentId, 0);
    }
    /*
    回复帖子或评论
     */
    @Override
    public void onPageChanged(int flag, int position) {
        // canReply is false until a page loads, so a reply attempt before then also gets the
        // locked toast; a false requireToken stops silently.
        if(!canReply) {
            ActivityNavigator.showToast(getView().getContext(), "此帖子已被锁定,不能评论");
            return;
        }
        if(!BrokerHelper.requireToken(getView().getContext())) {
            return;
        }
        PostRecord record = new PostRecord();
        // position -2 picks a hot comment, using flag as a direct index; otherwise flag 0 means
        // the topic itself and any other flag is a floor number.
        if(position == -2) {
            CommentReplyEntity comment = this.currentComment.HotCommentList.get(flag);
            // The target's id, author id, name, text and time travel in the PostRecord through
            // setUserId, setAuthorId, setAvatar, setAuthor and setCreatedAt.
            record.setUserId(comment.CommentId);
            record.setAuthorId(String.valueOf(comment.UserId));
            record.setAvatar(comment.UserName);
            record.setAuthor(comment.Detail);
            record.setCreatedAt(comment.PostTime);
        } else if(flag - 1 == -1) {
            record.setUserId(this.currentComment.Topic.CommentId);
            record.setAuthorId(String.valueOf(this.currentComment.Topic.UserId));
            record.setAvatar(this.currentComment.Topic.UserName);
            record.setAuthor(this.currentComment.Topic.Detail);
            record.setCreatedAt(this.currentComment.Topic.PostTime);
        } else {
            LinkedList<CommentReplyEntity> commentList = this.currentComment.CommentList;
            // Floors map to 0-based slots on a 20-reply page: floor 23 gives 23 % 20 = 3, slot 2;
            // floor 40 gives 0, slot 19.
            int index = flag % 20 > 0?flag % 20 - 1:19;
            CommentReplyEntity comment = commentList.get(index);
            record.setUserId(comment.CommentId);
            record.setAuthorId(String.valueOf(comment.UserId));
            record.setAvatar(comment.UserName);
            record.setAuthor(comment.Detail);
            record.setCreatedAt(comment.PostTime);
        }
        ActivityNavigator.startCommentPostWithType(new APAPromoter((Activity) getView().getContext()), record, position);
    }
    /*
   点击收藏
    */
    @Override
    public void collapse() {
        if(!canCollect) {
            ActivityNavigator.showToast(getView().getContext(), "收藏中，请稍候");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("TargetId", commentId);
        params.put("ContentType", 0);
        // CollectType 1 asks to collect and 2 to uncollect, chosen from the current collected
        // state.
        params.put("CollectType", !collected ? 1 : 2);
        CommunityApi.collectContent(new CollectSubscriber3(this), params);
        // canCollect is cleared after the request starts and set again by handleCollectResult or
        // CollectSubscriber3.onError.
        canCollect = false;
    }

    /**
     * Returns the collected state as loaded by handleRelationResult and flipped by
     * handleCollectResult.
     */
    @Override
    public boolean isPraised() {
        return collected;
    }

    /**
     * Follow state as last loaded by handleRelationResult; false until then.
     */
    @Override
    public boolean isOpposed() {
        return isFollowed;
    }

    /**
     * Returns orderFlag rather than pageIndex.
     */
    @Override
    public int getCurrentPage() {
        return orderFlag;
    }

    //加载是否关注信息
    private void loadPraiseStatus (int commentId){
        // The result goes through CommentRelationSubscriber to handleRelationResult.
        CommentReportApi.getCommentRelation(commentId, new CommentRelationSubscriber(this));
    }

    //加载评论信息
    private void loadComments(boolean isFirstLoad) {
        // Only init passes true, so the progress view with code 32 appears only on the first load.
        if(isFirstLoad){
            getView().showProView(true, 32);//显示加载框
        }
        // Example: page 3 requests offset (3 - 1) * 20 = 40; the page number itself is also sent.
        CommentReportApi.getCommentDetail(commentId, (pageIndex - 1) * 20, orderFlag, replyOffset, fromCommunityId, pageIndex, forceRefresh, new CommentDetailSubscriber(this));
    }

    //加载点赞状态
    private void loadReplyPraiseStatus(JsonComment item) {
        // No page has loaded yet, so there are no replies to ask about.
        if(item == null) {
            return;
        }
        // Set before the requests so toggleLike waits until handleReplyPraiseList sees a 200
        // response.
        praiseStatusLoading = true;
        this.hotCommentIds = toIdList(item.HotCommentList);
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("CommentIds", joinReplyIds(item.CommentList));
        // Praise states for the current page's replies are always requested; hot comments get a
        // second request only on page 1.
        CommentReportApi.getReplyPraiseStatus(joinReplyIds(item.CommentList), new PraiseSubscriber(this));
        if (pageIndex == 1){
            // commentIds is filled only on page 1, while hotCommentIds is filled on every call.
            this.commentIds = this.toIdList(item.CommentList);
            requestParams.put("CommentIds", this.joinReplyIds(item.HotCommentList));
            CommentReportApi.getReplyPraiseStatus(this.joinReplyIds(item.HotCommentList), new PraiseUndoSubscriber(this));
        }
    }

    /*
    处理帖子点赞或取消点赞的结果
     */
    void handlePraiseResult(String result) {
        // canThumbUp reopens first so both failed and successful responses allow another tap.
        canThumbUp = true;
        Gson gson = new Gson();
        JsonResponse<Object, Object> response = (JsonResponse)gson.fromJson(result, new ArticleResponseType(this).getType());
        if(response.StatsCode != 200) {
            ActivityNavigator.showToast(getView().getContext(), response.Message);
            return;
        }
        // The local flag and count change only after the server accepts, e.g. praiseNum 41 goes to
        // 42 on a praise or to 40 on an undo.
        praised = !praised;
        if(praised) {
            setPraiseNumText(++praiseNum);
            getView().setPraiseImage(R.drawable.ic_comment_detai_praise_press);
            ActivityNavigator.showToast(getView().getContext(), "点赞成功");
        } else {
            setPraiseNumText(--praiseNum);
            getView().setPraiseImage(R.drawable.ic_comment_detai_praise_nor);
            ActivityNavigator.showToast(getView().getContext(), "取消点赞成功");
        }
    }

    void handleRelationResult(String result) {
        Gson gson = new Gson();
        JsonResponse<JsonCommentRelationEntity, Object> response = (JsonResponse)gson.fromJson(result, new CommentRelationTypeToken(this).getType());
        // A failed or empty response leaves needRelationLoad true, so refresh asks again.
        if(response.StatsCode != 200 || response.Data == null) {
            return;
        }
        this.needRelationLoad = false;
        Object relation = response.Data;
        String tagsHtml = CommentHtmlBuilder.buildCommentTags((JsonCommentRelationEntity)relation);
        String hotHtml = CommentHtmlBuilder.buildEmptyRelation((JsonCommentRelationEntity)relation);
        String relatedHtml = CommentHtmlBuilder.buildRelatedComments((JsonCommentRelationEntity)relation);
        // gson.toJson turns each HTML string into a quoted, escaped string literal, so quotes and
        // line breaks in the HTML do not break the insertHotHtml call.
        this.getView().webViewLoadUrl("javascript:insertHotHtml(" + gson.toJson(tagsHtml) + "," + gson.toJson(hotHtml) + "," + gson.toJson(relatedHtml) + ")");
        getView().eventViewEnabled(true);
        LogUtils.logVerbose("CommentDebug" ,"=====2017/2/16-9:46====>com.dortavel.mvp.presenter.presenter.CommentDetailsPresenter.parseGetBbsCommentRelation========>帖子额外信息加载完成=tagHtml=>" + tagsHtml
                + "==hotGroupHtml=>" + hotHtml + "==relateCommentHtml=>" + relatedHtml);//调试代码

        // Praise, collect and follow states from the server replace the local ones, so later
        // toggles start from them.
        this.praised = response.Data.IsPraise;
        this.getView().setPraiseImage(this.praised?R.drawable.ic_comment_detai_praise_press:R.drawable.ic_comment_detai_praise_nor);
        this.collected = response.Data.IsCollection;
        this.isFollowed = response.Data.IsFollow;
    }

    final void handleCommentResult(String result) {
        Gson gson = new Gson();
        JsonResponse<JsonComment, Object> response = (JsonResponse)gson.fromJson(result, new CommentTypeToken(this).getType());
        // On a non-200 code the progress view shows code 36 and currentComment keeps the previous
        // page.
        if(response.StatsCode != 200) {
            ActivityNavigator.showToast(getView().getContext(), response.Message);
            getView().showProView(true, 36);
            return;
        }
        // currentComment is replaced before the null check, so a response with no data or no Topic
        // leaves it null.
        currentComment = response.Data;
        if(currentComment==null||currentComment.Topic==null){
            getView().showProView(true, 36);
            return;
        }
        // Topic fields overwrite the ids taken from the intent, so later requests use the server's
        // values.
        topicUserId = currentComment.Topic.UserId;
        commentId = currentComment.Topic.CommentId;
        shareInfo = currentComment.ShareInfo;
        subject = currentComment.Topic.Subject;
        projectId = currentComment.Topic.ProjectId;
        totalPage = currentComment.TotalPage;
        // Clamping keeps totalPage at 1 or more and pageIndex within it: a request for page 9 of 5
        // renders as page 5.
        if(totalPage < 1) {
            totalPage = 1;
        }

        if(pageIndex > totalPage) {
            pageIndex = totalPage;
        }
        // 控制是否可评论
        canReply = currentComment.Topic.IsCanReply;
        if(canReply) {
            getView().setCommentButText("写评论",R.drawable.ic_comment_detail_comment);
        } else {
            getView().setCommentButText("已锁帖",R.drawable.ic_comment_detail_lock);
        }
        praiseNum = currentComment.PraiseNum;
        setPraiseNumText(praiseNum);
        getView().setCurrentPageText(pageIndex + "/" + totalPage);
        getView().setFooterHeaderText(totalPage, pageIndex);
        // True only for a forward load to a page other than 1, after the first load, with no reply
        // target.
        boolean isPageJump =  replyId == 0 && !isPrevPage && !isFirstLoad && pageIndex != 1;
        // The first load records initialTotalPage and the evaluate flag once; every later load
        // clears floor.
        if(isFirstLoad) {
            isFirstLoad = false;
            initialTotalPage = currentComment.TotalPage;
            getView().setIsHouseEvaluate(currentComment.Topic.IsHouseEvaluate);
        }else {
            floor = 0;
        }
        boolean sortDeasc = orderFlag==1;
        String body = CommentHtmlBuilder.buildCommentDetail(getView().getContext(), replyId, currentComment, pageIndex, totalPage, sortDeasc, isPrevPage, isPageJump);
        LogUtils.logVerbose("CommentDebug","=====2017/2/24-15:06====>com.dortavel.mvp.presenter.presenter.CommentDetailsPresenter.parseGetBbsComment=====帖子模板生成的代码===>" + body);//调试代码
        // Images centred in the generated HTML become the list returned by pickCommentPics.
        this.pictures = CommentHtmlBuilder.extractPics(CommentHtmlBuilder.findCenteredImages(body));
        // The page number is passed as a string alongside the HTML.
        this.getView().webViewloadDataWithBaseUrl(body, "" + pageIndex);
    }

    void handleReplyPraiseList(String result, boolean isPraiseAction) {
        Gson gson = new Gson();
        JsonResponse<List<ReplyPraiseStatusEntity>, Object> response = (JsonResponse)gson.fromJson(result, new PraiseStatusTypeToken(this).getType());
        // Only a 200 response clears praiseStatusLoading, even when Data is null; any other code
        // leaves toggleLike blocked and shows the message.
        if(response.StatsCode == 200) {
            if(response.Data != null) {
                for(ReplyPraiseStatusEntity status : response.Data)
                    try {
                        int isPraise = status.IsPraise?1:0;
                        getView().webViewLoadUrl("javascript:PariseItem(" + status.CommentId + "," + isPraise + ",0," + (isPraiseAction?1:0) + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            praiseStatusLoading = false;
        } else {
            ActivityNavigator.showToast(getView().getContext(), response.Message);
        }
    }

    /**
     * Joins ReplyCommentId values with commas and drops the final comma, e.g. ids 5 and 7 give
     * "5,7"; an empty list gives an empty string.
     */
    private String joinReplyIds(LinkedList<CommentReplyEntity> replies) {
        replyIdsJoined = "";
        for(CommentReplyEntity reply : replies) {
            this.replyIdsJoined = this.replyIdsJoined + reply.ReplyCommentId + ",";
        }
        if(this.replyIdsJoined.endsWith(",")) {
            this.replyIdsJoined = this.replyIdsJoined.substring(0, this.replyIdsJoined.length() - 1);
        }
        return replyIdsJoined;
    }

    /**
     * A null list gives an empty id list.
     */
    private List<Integer> toIdList(List<CommentReplyEntity> replies) {
        List<Integer> idList = new ArrayList<>();
        if(replies != null) {
            for(CommentReplyEntity entity : replies) {
                idList.add(entity.ReplyCommentId);
            }
        }
        return idList;
    }

    /**
     * Returns true while praise states are loading, showing a wait toast in that case.
     */
    private boolean isPraiseStatusReady() {
        if(this.praiseStatusLoading) {
            ActivityNavigator.showToast(getView().getContext(), "正在获取点赞状态...");
        }
        return praiseStatusLoading;
    }

    private String stripNonDigits(String str) {
        // Removes every character outside 0-9.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void setPraiseNumText(int num) {
        // num + 1 > 10000 means 10000 and above show "9999+", while 9999 shows as is.
        if(num + 1 > 10000) {
            getView().setPraiseNum("9999+");
        } else {
            getView().setPraiseNum(String.valueOf(num));
        }
    }

    final void handleCollectResult(String result) {
        // canCollect reopens first so any response allows another tap.
        canCollect = true;
        Gson gson = new Gson();
        JsonResponse<Object, Object> response = gson.fromJson(result, new CollectTypeToken2(this).getType());
        if(response.StatsCode != 200) {
            ActivityNavigator.showToast(getView().getContext(), response.Message);
            return;
        }
        // collected flips only on a 200 response, and the toast reports the new state.
        collected = !collected;
        ActivityNavigator.showToast(getView().getContext(), collected ? "收藏成功" : "取消收藏成功");
    }
}
