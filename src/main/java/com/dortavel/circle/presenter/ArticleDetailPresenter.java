/*
 * Drives a post detail screen whose body is HTML in a web view. It reads the post id and starting
 * floor from the launching intent or from saved preferences, requests replies 20 per page, and
 * renders each parsed response into HTML. The navigation methods set pageIndex and isRefresh
 * before calling requestComments, and parseArticleResponse later clamps the page against the
 * server's page count. Separate requests fetch post extras, related projects and an agent card,
 * whose HTML is injected through JavaScript calls. Praise, collect and reply-praise actions each
 * clear a ready flag that blocks repeats until the matching parse method sets it again.
 */
package com.dortavel.circle.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.dortavel.api.ArticleApi;
import com.dortavel.api.CommunityApi;
import com.dortavel.api.UserApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.ArticleDetailNewActivity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.circle.ArticleAdEntity;
import com.dortavel.entity.circle.ArticleReplyEntity;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.CommentShareInfoEntity;
import com.dortavel.entity.circle.JsonArticle;
import com.dortavel.entity.circle.JsonArticleRelationEntity;
import com.dortavel.circle.contract.PostDetailContract;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.circle.html.ArticleHtml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 帖子详情presenter
 */

public class ArticleDetailPresenter extends PresenterBase<PostDetailContract.PostDetailView> implements PostDetailContract.PostDetailPresenter {

    /**
     * Id of the post; replaced by the server's CommentId after each successful detail parse.
     */
    private int articleId = 0;
    /**
     * Sent with every detail request; taken from the intent or, when 0, from the signed-in broker.
     * The agent card is loaded only when this is positive.
     */
    private int agentUserId = 0;
    private int communityId = 0; //从圈子聊天过来的回贴
    private int authorUserId;
    JsonArticle article;
    /**
     * The rendered page uses descending order only when this is 1.
     */
    private int sortType = 0; //0:正序 1:逆序
    private String subject;
    /**
     * Set to at least 1 once a detail response is parsed; it is the upper bound for pageIndex.
     */
    private int totalPages = 1;
    /**
     * 1-based page of 20 replies; page 3 requests replies from offset 40.
     */
    private int pageIndex = 1;
    private int projectId = 0;
    /**
     * Reply to locate in the rendered page; cleared when the user steps to the next or previous
     * page.
     */
    private int targetReplyId = 0; // 定位去指定回帖
    /**
     * Passed to the renderer and blocks the anchor; the paths that jump to the last page or step
     * back set it true.
     */
    private boolean isRefresh;
    /**
     * True until the first detail response is parsed; every later parse clears floor instead.
     */
    private boolean firstLoad = true;
    /**
     * Holds only the latest detail request, so detach can cancel it; other requests are not
     * tracked.
     */
    private StringObserver pendingRequest;
    /**
     * Copied from the topic's IsCanReply; when false, both reply entry points only show a locked
     * toast.
     */
    private boolean canReply;
    /**
     * Set false when a reply praise request starts and true again when its response is parsed;
     * collectReady and praiseReady guard collect and post praise the same way.
     */
    boolean replyPraiseReady = true;
    boolean collectReady = true;
    /**
     * Whether the user has praised the post; set from the extras response and flipped after each
     * successful toggle.
     */
    boolean praised;
    private boolean collected = false;
    private String tag = "";
    private boolean enabled = true;
    boolean praiseReady = true;
    private int praiseCount = 0;
    /**
     * Share data from the last successful detail parse; while it is null, onDestroy does nothing.
     */
    private CommentShareInfoEntity shareInfo;
    /**
     * Images pulled from the rendered HTML, handed out by pickCommentPics.
     */
    private ArrayList<CommentPic> commentPics;
    /**
     * Stays true until an extras response with status 200 arrives, so refreshPage keeps requesting
     * extras on any page.
     */
    boolean relationPending = true;
    /**
     * Floor from the intent, used only to choose the starting page; cleared on every detail parse
     * after the first.
     */
    private int floor = 0;
    private int pendingFloor = 0;
    /**
     * Reply whose praise request is in flight, with praiseTarget holding the state being asked
     * for; both are read when the response arrives.
     */
    private int praiseReplyId;
    boolean praiseTarget;

    /**
     * When page 1 shows a reply id from one of these lists, a praise update also sends that list's
     * extra page call.
     */
    private List<Integer> hotLikedReplyIds;
    private List<Integer> likedReplyIds;

    private AppSettingsStore daoHelper;
    private QueryParams articleDao;
    private User userDao;

    public ArticleDetailPresenter() {

    }

    @Override
    public void attach(PostDetailContract.PostDetailView view) {
        // super.attach must run first so getView works; the settings and user are read once per
        // attach, and clearCache later reads the user id from userDao.
        super.attach(view);
        daoHelper = new AppSettingsStore(getView().getContext());
        articleDao = daoHelper.getSettings();
        userDao = new UserSettingsStore(getView().getContext().getApplicationContext()).getUser();
    }

    @Override
    public void init() {
        // The view's context must be an Activity, because the post comes from its intent.
        final Activity activity = (Activity) getView().getContext();
        Intent intent = activity.getIntent();
        if (intent.getExtras() != null) {
            articleId = intent.getExtras().getInt("articleId");
            agentUserId = intent.getExtras().getInt("AgentUserCardUserId", 0);
            if (agentUserId == 0) {
                agentUserId = BrokerHelper.getBrokerInfo(activity).getUserId();
            }
            communityId = intent.getExtras().getInt("FromCommunityId", 0); //从圈子聊天过来的回贴
            // Records an analytics event carrying the post id.
            StatService.onEvent(this.getView().getContext(), "1178", String.valueOf(articleId), 1);
            projectId = intent.getExtras().getInt("projectId");
            subject = intent.getExtras().getString("subject");
            floor = intent.getExtras().getInt("floor", 0);
            targetReplyId = intent.getExtras().getInt("ReplyId", 0);
            pageIndex = intent.getExtras().getInt("pageIndex", 1);
            // The starting page follows from the floor in 20-reply pages: floor 40 gives page 3,
            // while floor 25 or 0 gives page 1, replacing any pageIndex extra.
            if (floor != 0 && floor % 20 == 0) {
                pageIndex = floor / 20 + 1;
            } else {
                pageIndex = 1;
            }

            isRefresh = false;
            requestComments(true);
        } else {
            // Without extras the post is restored from the COMMENT preferences; if nothing is
            // stored, articleId stays 0.
            SharedPreferences mPreferences = this.getView().getContext().getSharedPreferences("COMMENT", Context.MODE_PRIVATE);
            articleId = mPreferences.getInt("articleId", 0);
            projectId = mPreferences.getInt("ProjectId", 0);
            subject = mPreferences.getString("Subject", "");

            isRefresh = false;
            requestComments(true);
        }
    }

    /**
     * Reloads the current page without showing the progress view.
     */
    @Override
    public void showProgress() {
        requestComments(false);
    }

    /**
     * Jumps to the last known page as a refresh.
     */
    @Override
    public void hideProgress() {
        pageIndex = totalPages;
        isRefresh = true;
        showProgress();
    }

    /**
     * Aims at the page that will hold a new reply: with 40 replies and totalPages 2, the count is
     * a multiple of 20, so page 3 is requested. The detail parse clamps it back to 2 if the server
     * still reports 2 pages.
     */
    @Override
    public void goBack() {
        pageIndex = (totalPages);
        if (article != null) {
            if (article.ReplyNum != 0 && article.ReplyNum % 20 == 0) {
                pageIndex += 1;
            }
        }
        isRefresh = true;
        showProgress();
    }

    @Override
    public ArrayList<CommentPic> pickCommentPics() {
        return commentPics;
    }

    /**
     * Opens the page chooser with the current and total page; the view itself must be an Activity.
     */
    @Override
    public void scrollToTop() {
        ActivityNavigator.startChangePageDialog((Activity) getView(), pageIndex, totalPages);
    }

    /**
     * Stops if the view or its context is gone.
     */
    @Override
    public void refreshPage() {
        if (getView() == null || getView().getContext() == null) {
            return;
        }
        LogUtils.logVerbose("trace", "=====2017/3/2-14:26====>com.dortavel.mvp.presenter.presenter.ArticleDetailsPresenter.getBbsCommentRelation========>" + pageIndex);

        // Extras and the agent card reload while extras are still pending or on page 1. Related
        // projects load only on page 1 and need the detail to have loaded already.
        if (relationPending || pageIndex == 1) {
            loadArticleById(this.articleId);
            if (agentUserId > 0) {
                loadUserCard(agentUserId);
            }
        }
        if (pageIndex == 1) {
            loadArticleRelation();
        }
    }

    /**
     * Acts only on page 1; an agent id still 0 is resolved to the signed-in broker before the card
     * is loaded.
     */
    @Override
    public void loadMore() {
        if (pageIndex != 1) {
            return;
        }
        if (agentUserId == 0) {
            agentUserId = BrokerHelper.getBrokerInfo(getView().getContext()).getUserId();
        }
        if (agentUserId > 0) {
            loadUserCard(agentUserId);
        }
    }

    /**
     * Builds the share entry from the server share info, using empty strings where the post,
     * topic, summary or time is missing, then opens the share screen for a result. It needs a
     * successful detail parse first.
     */
    @Override
    public void onDestroy() {
        if (shareInfo == null) {
            return;
        }
        //帖子详情
        String shareSummary = article == null ? "" : article.Topic == null ? "" : article.Topic.ShareSummary == null ? "" : article.Topic.ShareSummary;
        String postTime = article == null ? "" : article.Topic == null ? "" : article.Topic.PostTime == null ? "" : article.Topic.PostTime;
        ShareEntity shareEntity = new ShareEntity(shareInfo.Title, shareInfo.Desc, shareInfo.Link, shareInfo.ImgUrl, articleId, projectId, shareInfo.PType, 16, BrokerHelper.getBrokerInfo(getView().getContext()).getUserId(), shareSummary, postTime);
        ActivityNavigator.startShareForResult((ArticleDetailNewActivity) getView().getContext(), shareEntity, 0);
    }

    /**
     * Opens the ad at adsIndex in the top or bottom list and reports the click; any other
     * position, or a missing list, does nothing. adsIndex must be in range and the article must be
     * loaded.
     */
    @Override
    public void showReplyDialog(int adsIndex, String position) {
        ArrayList<ArticleAdEntity> adList = null;
        if ("top".equals(position)) {
            adList = article.TopAdList;
        } else if ("down".equals(position)) {
            adList = article.DownAdList;
        }
        if (adList == null) return;
        ArticleAdEntity adEntity = adList.get(adsIndex);
        ActivityNavigator.startBrowser(getView().getContext(), adEntity.LinkUrl);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ArticleId", article.Topic.CommentId);
        map.put("AdsId", adEntity.Id);
        ArticleApi.adsStatistics(article.Topic.CommentId, adEntity.Id, null);
    }

    /**
     * Keeps only the digits of the link, so "page-3" becomes page 3. A link with no digits fails
     * to parse and the exception is caught. Asking for the current page only shows a toast.
     */
    @Override
    public void loadPageUrl(String url) {
        try {
            url = stripNonDigits(url);
            int page = Integer.parseInt(url);
            if (page == pageIndex) {
                ActivityNavigator.showToast(getView().getContext(), getView().getContext().getText(R.string.pages_current_page).toString());
                return;
            }
            pageIndex = page;
            isRefresh = false;
            requestComments(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps to the next page. Past the last page it ends the pull refresh, stays on totalPages and
     * shows an end toast.
     */
    @Override
    public void openEditor() {
        isRefresh = false;
        pageIndex = (pageIndex + 1);
        targetReplyId = 0;
        if (pageIndex <= totalPages) {
            requestComments(false);
            return;
        }
        getView().webViewRefreshComplete();
        pageIndex = (totalPages);
        ActivityNavigator.showToast(getView().getContext(), getView().getContext().getText(R.string.pages_theend).toString());
    }

    /**
     * Steps to the previous page as a refresh. Stepping back from page 1 gives 0, which is reset
     * to page 1 without the refresh flag.
     */
    @Override
    public void shareContent() {
        isRefresh = true;
        pageIndex = (pageIndex - 1);
        targetReplyId = 0;
        if (pageIndex > 1) {
            requestComments(false);
            return;
        }
        if (pageIndex == 1) {
            requestComments(false);
            return;
        }
        pageIndex = (1);
        isRefresh = false;
        requestComments(false);
    }

    /**
     * Ignored while a reply praise is in flight. praiseTarget stores the wanted state, the
     * opposite of isPraise, for parsePraiseResponse. The article must already be loaded.
     */
    @Override
    public void updatePraiseState(int replyId, int replyFloor, boolean isPraise, boolean isExpand) {
        if (!replyPraiseReady) return;
        replyPraiseReady = false;
        praiseTarget = isPraise ^ true;
        praiseReplyId = replyId;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ArticleId", article.Topic.CommentId);
        map.put("ReplyId", replyId);
        map.put("PraiseType", 2); //PraiseType 1:帖子 2:评论
        map.put("OperateType", !isPraise ? 1 : 2); //OperateType 1:赞 2:取消赞
        map.put("ReplyFloor", replyFloor);

        ArticleApi.praiseReply(article.Topic.CommentId, isPraise, replyId, replyFloor, new ToggleSubscriber(this, isExpand));
    }

    /**
     * Without a parsed topic the related projects are not requested.
     */
    private void loadArticleRelation() {
        if (article == null || article.Topic == null) {
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ArticleId", article.Topic.CommentId);

        ArticleApi.getProjectList(article.Topic.CommentId, new ProjectListSubscriber(this));
    }

    /**
     * Toggles the post praise; a second tap before parseArticlePraiseResponse runs only shows a
     * wait toast.
     */
    @Override
    public void expand() {
        if (!praiseReady) {
            ActivityNavigator.showToast(this.getView().getContext(), "点赞中，请稍候");
            return;
        }
        praiseReady = false;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ArticleId", articleId);
        map.put("PraiseType", 1); //PraiseType 1:帖子 2:评论
        map.put("OperateType", praised ? 2 : 1); //OperateType 1:赞 2:取消赞
        ArticleApi.praise(articleId, praised, new ArticleFlagSubscriber(this));
    }

    /**
     * Opens the report screen for this post.
     */
    @Override
    public void collapse() {
        ActivityNavigator.startReportComment(getView().getContext(), articleId, 3);
    }

    /**
     * A locked post only shows a toast; without a login token nothing happens.
     */
    @Override
    public void onPageChanged(int position, int type) {
        if (canReply) {
            if (!BrokerHelper.requireToken(getView().getContext())) {
                return;
            }
            PostRecord postRecord = new PostRecord();
            // Type -2 picks from the hot replies by position.
            if (type == -2) {
                ArticleReplyEntity replyEntity = this.article.HotCommentList.get(position);
                postRecord.setUserId(this.article.Topic.CommentId);
                postRecord.setAuthorId(String.valueOf(replyEntity.UserId));
                postRecord.setAvatar(replyEntity.UserName);
                postRecord.setAuthor(replyEntity.Detail);
                postRecord.setCreatedAt(replyEntity.PostTime);
                postRecord.setViewCount(replyEntity.ReplyCommentId);
            } else {
                // Position 0 is the post itself.
                if (position - 1 == -1) {
                    postRecord.setUserId(this.article.Topic.CommentId);
                    postRecord.setAuthorId(String.valueOf(this.article.Topic.UserId));
                    postRecord.setAvatar(this.article.Topic.UserName);
                    postRecord.setAuthor(this.article.Topic.Detail);
                    postRecord.setCreatedAt(this.article.Topic.PostTime);
                    postRecord.setViewCount(this.article.Topic.CommentId);
                } else {
                    // Later positions map into the current 20-reply page: position 5 gives index
                    // 4, 21 gives 0, and 20 gives 19.
                    ArticleReplyEntity replyEntity = this.article.CommentList.get(position % 20 > 0 ? position % 20 - 1 : 19);
                    postRecord.setUserId(this.article.Topic.CommentId);
                    postRecord.setAuthorId(String.valueOf(replyEntity.UserId));
                    postRecord.setAvatar(replyEntity.UserName);
                    postRecord.setAuthor(replyEntity.Detail);
                    postRecord.setCreatedAt(replyEntity.PostTime);
                    postRecord.setViewCount(replyEntity.ReplyCommentId);
                }
            }
            ActivityNavigator.startArticleReply(getView().getContext(), postRecord);
        } else {
            ActivityNavigator.showToast(this.getView().getContext(), "此帖子已被锁定,不能评论");
        }
    }

    /**
     * Starts a reply to the post itself, with view count 0 and the user id as category id; it
     * needs canReply and a login token.
     */
    @Override
    public void clearCache() {
        if (!canReply) {
            ActivityNavigator.showToast(this.getView().getContext(), "此帖子已被锁定,不能评论");
        } else if (BrokerHelper.requireToken(getView().getContext())) {
            PostRecord postRecord = new PostRecord();
            postRecord.setUserId(articleId);
            postRecord.setViewCount(0);
            postRecord.setCategoryId(String.valueOf(userDao.getUserId()));
            ActivityNavigator.startArticleReply(getView().getContext(), postRecord);
        }
    }

    /**
     * Requests collect or uncollect depending on collected. collectReady drops only after the
     * request is issued, and parseCollectResponse restores it.
     */
    @Override
    public void submitComment() {
        if (!collectReady) {
            ActivityNavigator.showToast(this.getView().getContext(), "收藏中，请稍候");
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("TargetId", articleId);
        map.put("ContentType", 3);
        map.put("CollectType", !collected ? 1 : 2); //CollectType 1下收藏 2取消收藏
        CommunityApi.collectContent(new ArticleRefreshSubscriber(this), map);
        collectReady = false;
    }

    /**
     * Reports whether the post is collected.
     */
    @Override
    public boolean isLoggedIn() {
        return collected;
    }

    /**
     * Only the detail request is cancelled; other requests keep running.
     */
    @Override
    public void detach(PostDetailContract.PostDetailView view) {
        super.detach(view);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    private void loadArticleById(int articleId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ArticleId", articleId);

        ArticleApi.getArticleRelation(articleId, new ArticleRelationSubscriber(this));
    }

    private void loadUserCard(int userId) {
        UserApi.getAgentUserCard(userId, new DongStoreCardSubscriber(this));
    }

    /**
     * Fetches 20 replies starting at (pageIndex - 1) * 20, so page 1 starts at 0. The subscriber
     * is kept in pendingRequest so detach can cancel it.
     */
    private void requestComments(boolean initialLoad) {
        if (initialLoad) {
            this.getView().showProView(true, 32);
        }
        int stepIndex = 20;
        ArticleApi.getArticleDetail(articleId, (pageIndex - 1) * stepIndex, communityId, agentUserId, pendingRequest = new ArticleInfoSubscriber(this));
    }

    /*
    获取帖子额外信息
     */
    void parseRelationResponse(String response) {
        // Any status other than 200 leaves relationPending true, so refreshPage asks again.
        Gson gson = new Gson();
        JsonResponse<JsonArticleRelationEntity, Object> relationEntityJsonResponse = gson.fromJson(response, new ArticleRelationTypeToken(this).getType());
        if (relationEntityJsonResponse.StatsCode != 200) {
            return;
        }
        relationPending = false;
        JsonArticleRelationEntity articleRelationEntity = relationEntityJsonResponse.Data;
        // TagNameList部分
        String tagHtml = ArticleHtml.buildTagSection(articleRelationEntity);

        // 热门收藏、点赞部分
        String hotHtml = ArticleHtml.buildHotGroup(articleRelationEntity);

        // 相关评论部分
        String relationHtml = ArticleHtml.buildRelatedComments(articleRelationEntity);

        // Each section is escaped for a single-quoted JavaScript literal before the three are
        // passed to insertHotHtml in the page.
        String script = "javascript:insertHotHtml('" + escapeJsString(tagHtml) + "','" + escapeJsString(hotHtml) + "','" + escapeJsString(relationHtml) + "')";
        getView().webViewLoadUrl(script);
        getView().eventViewEnabled(true);
        LogUtils.logVerbose("trace", "=====2017/3/2-9:39====>com.dortavel.mvp.presenter.presenter.ArticleDetailsPresenter.parseGetBbsCommentRelation========>帖子额外信息加载完成=tagHtml=>" + tagHtml + "==hotGroupHtml=>" + hotHtml + "==relateCommentHtml=>" + relationHtml);

        // Praise and collection state come from this response, so later toggles start from the
        // server's state.
        praised = articleRelationEntity.IsPraise;
        getView().setPraiseImage(praised ? R.drawable.ic_comment_detai_praise_press : R.drawable.ic_comment_detai_praise_nor);
        collected = articleRelationEntity.IsCollection;
    }

    /**
     * 原帖子
     *
     * @param response
     */
    void parseArticleResponse(String response) {
        // Status 1000 and other failures both toast the message but pass different progress
        // states; missing data or topic is treated like a failure.
        Gson gson = new Gson();
        JsonResponse<JsonArticle, Object> jsonResponse = gson.fromJson(response, new ArticleDetailTypeToken(this).getType());
        if (jsonResponse.StatsCode == 1000) {
            ActivityNavigator.showToast(getView().getContext(), jsonResponse.Message + "");
            getView().showProView(true, 0);
            return;
        }
        if (jsonResponse.StatsCode != 200) {
            ActivityNavigator.showToast(getView().getContext(), jsonResponse.Message + "");
            getView().showProView(true, 36);
            return;
        }
        // 帖子基本信息部分
        this.article = jsonResponse.Data;
        if (this.article == null || this.article.Topic == null) {
            getView().showProView(true, 36);
            return;
        }
        // Server values replace the launch values, so later requests use the returned post id.
        this.authorUserId = article.Topic.UserId;
        this.articleId = article.Topic.CommentId;
        this.shareInfo = article.ShareInfo;
        this.subject = article.Topic.Subject;
        this.projectId = article.Topic.ProjectId;
        this.totalPages = article.TotalPage;
        // TotalPage 0 becomes 1, and a pageIndex of 5 against 3 pages becomes 3.
        totalPages = totalPages < 1 ? 1 : totalPages;
        pageIndex = pageIndex > totalPages ? totalPages : pageIndex; // 帖子页码验证

        canReply = article.Topic.IsCanReply;

        if (canReply) {
            getView().setCommentButText("写评论", R.drawable.ic_comment_detail_comment);
        } else {
            getView().setCommentButText("已锁帖", R.drawable.ic_comment_detail_lock);
        }

        this.praiseCount = article.PraiseNum;
        showPraiseNum(praiseCount);

        // title部分
        getView().setCurrentPageText(pageIndex + "/" + totalPages);

        getView().setFooterHeaderText(totalPages, pageIndex);

        boolean isRelateReply = targetReplyId != 0;
        // The anchor is shown only on a later, non-refresh load of a page past the first that is
        // not locating a reply.
        boolean canShowAnchor = !isRelateReply && !isRefresh && !firstLoad && pageIndex != 1;

        if (firstLoad) {
            firstLoad = false;
        } else {
            floor = 0;
        }
        boolean sortTypeDesc = sortType == 1;
        String detailHtml = ArticleHtml.renderDetail(getView().getContext(), targetReplyId, article, pageIndex, totalPages, sortTypeDesc, isRefresh, canShowAnchor);

        LogUtils.logVerbose("trace", "=====2017/3/2-11:42====>com.dortavel.mvp.presenter.presenter.ArticleDetailsPresenter.parseGetBbsComment========>获取的是模板帖子==>" + detailHtml);
        // Images are taken from the final HTML, so pickCommentPics matches what is displayed.
        commentPics = ArticleHtml.extractPics(ArticleHtml.findCenteredImages(detailHtml));

        getView().webViewloadDataWithBaseUrl(detailHtml, pageIndex + "");
        getView().setTitle("");// 设置标题


    }

    final void parseCollectResponse(String response) {
        // Restored first, so a failed response also allows another attempt.
        collectReady = true;
        Gson gson = new Gson();
        JsonResponse<String, Object> jsonResponse = gson.fromJson(response, new ArticleDataTypeToken(this).getType());
        if (jsonResponse.StatsCode != 200) {
            ActivityNavigator.showToast(this.getView().getContext(), jsonResponse.Message);
            return;
        }
        // The local state flips only on status 200.
        collected ^= true;
        ActivityNavigator.showToast(this.getView().getContext(), jsonResponse.Message);
    }

    // 赞评论（包括取消赞)
    void parsePraiseResponse(String response, boolean isPraiseCancel) {
        // Restored before parsing, so a failed response still allows another tap.
        replyPraiseReady = true;
        Gson gson = new Gson();
        JsonResponse<String, Object> jsonResponse = gson.fromJson(response, new ArticleInfoTypeToken(this).getType());
        if (jsonResponse.StatsCode != 200) {
            ActivityNavigator.showToast(getView().getContext(), jsonResponse.Message);
            return;
        }

        // The second argument of each PariseItem call is 1 for a new praise and 0 for an undo. The
        // extra calls for ids in hotLikedReplyIds or likedReplyIds are sent only on page 1.
        if (praiseTarget) {
            //页面上 点赞放置
            getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",1,1,1)");
            if (pageIndex == 1 && hotLikedReplyIds != null && hotLikedReplyIds.contains(praiseReplyId)) {
                getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",1,1,0)");
            }
        } else {
            getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",0,1,1)");
            if (pageIndex == 1 && hotLikedReplyIds != null && hotLikedReplyIds.contains(praiseReplyId)) {
                getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",0,1,0)");
            }
        }
        if (praiseTarget) {
            getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",1,1,0)");
            if (pageIndex == 1 && likedReplyIds != null && likedReplyIds.contains(praiseReplyId)) {
                getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",1,1,1)");
            }
        } else {
            getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",0,1,0)");
            if (pageIndex == 1 && likedReplyIds != null && likedReplyIds.contains(praiseReplyId)) {
                getView().webViewLoadUrl("javascript:PariseItem(" + praiseReplyId + ",0,1,1)");
            }
        }
        // Cleared so the next response cannot reuse this reply id.
        praiseReplyId = 0;
    }

    final void parseArticlePraiseResponse(String response) {
        // Re-enabled before parsing, so a failed praise can be retried.
        praiseReady = true;
        Gson gson = new Gson();
        JsonResponse<String, Object> jsonResponse = gson.fromJson(response, new ArticleTypeToken(this).getType());
        if (jsonResponse.StatsCode != 200) {
            ActivityNavigator.showToast(this.getView().getContext(), jsonResponse.Message);
            return;
        }
        // On 200 the state flips and the count moves by one: 5 becomes 6 on praise and goes back
        // to 5 on undo.
        praised ^= true;
        if (praised) {
            praiseCount += 1;
            showPraiseNum(praiseCount);
            getView().setPraiseImage(R.drawable.ic_comment_detai_praise_press);
            ActivityNavigator.showToast(this.getView().getContext(), "点赞成功");
            return;
        }
        praiseCount -= 1;
        showPraiseNum(praiseCount);
        getView().setPraiseImage(R.drawable.ic_comment_detai_praise_nor);
        ActivityNavigator.showToast(this.getView().getContext(), "取消点赞成功");

    }

    /**
     * Inserts related houses only for a 200 response with a non-empty list; a failed response
     * shows its message.
     */
    final void parseUserList(String response) {
        Gson gson = new Gson();
        JsonResponse jsonResponse = gson.fromJson(response, new ProjectListTypeToken(this).getType());
        if (jsonResponse.StatsCode != 200) {
            ActivityNavigator.showToast(getView().getContext(), jsonResponse.Message);
            return;
        }
        // Data is read as a raw list and handed to the HTML builder unchanged.
        ArrayList relatedPropertyEntityList = (ArrayList) jsonResponse.Data;
        if (relatedPropertyEntityList == null || relatedPropertyEntityList.isEmpty()) {
            return;
        }
        String str = ArticleHtml.buildRelatedHouses(relatedPropertyEntityList);
        getView().webViewLoadUrl("javascript:insertHousersHtml('" + escapeJsString(str) + "')");
    }

    /**
     * Escapes text for a single-quoted JavaScript string literal: backslash, both quote marks, CR,
     * LF, and U+2028 and U+2029, which also end a line in JavaScript source. Null becomes an empty
     * string.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes every non-digit character, so "p12" becomes "12".
     */
    private String stripNonDigits(String url) {
        Pattern p = Pattern.compile("[^0-9]");
        return p.matcher(url).replaceAll("").trim();
    }

    /**
     * Counts of 10000 and above show "9999+": 9999 prints as "9999", and 10000 as "9999+".
     */
    private void showPraiseNum(int praiseCount) {
        if (praiseCount + 1 > 10000) {
            getView().setPraiseNum("9999+");
        } else {
            getView().setPraiseNum(String.valueOf(praiseCount));
        }
    }
}
