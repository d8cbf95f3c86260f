/*
 * Drives the answer details screen. It reads the answer id, project id and floor from the
 * launching Intent and requests the answer body with one page of comments through QuestionApi. It
 * turns each response into HTML with QuestionHtml for the view's web view, then fetches the
 * extension flags for collected, followed, praised, opposed and reward. Collect, praise and oppose
 * actions send requests whose subscriber objects call back into the handle*Response methods here,
 * which update the shared flags, the counters in answerDetails and the page through JavaScript
 * calls. Answer praise and oppose share the requestReady gate, collecting has its own
 * collectEnabled gate, and attach must run before init because loading uses detailAnswerId.
 */
package com.dortavel.circle.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.dortavel.api.CommunityApi;
import com.dortavel.api.QuestionApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.circle.contract.AnswerDetailContract;
import com.dortavel.circle.html.QuestionHtml;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.circle.AnswerDetailsCommentListEntity;
import com.dortavel.entity.circle.AnswerDetailsEntity;
import com.dortavel.entity.circle.AnswerExtentionEntity;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.QuestionDetailsAnswerListEntity;
import com.dortavel.entity.circle.UpdateFontSizeEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.LifecycleUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AnswerDetailsPresenter extends PresenterBase<AnswerDetailContract.AnswerDetailView> implements AnswerDetailContract.AnswerDetailPresenter {
    /**
     * Last successfully parsed answer; null until the first details response, and the share,
     * oppose and praise handlers read its fields.
     */
    private AnswerDetailsEntity answerDetails;
    /**
     * Comments from every loaded page in order; cleared when a first page arrives, and its size
     * drives paging and the footer labels.
     */
    private ArrayList<AnswerDetailsCommentListEntity> comments = new ArrayList<>();
    /**
     * Images taken from the HTML of every loaded page, handed to the view with each refresh or
     * append.
     */
    private ArrayList<CommentPic> commentPics = new ArrayList<>();

    /**
     * Index sent with the latest page request; zero or less marks a first page, which rebuilds the
     * whole page instead of appending.
     */
    private int loadOffset;
    private int detailAnswerId;
    /**
     * Base index added to the comment count when the next page is requested.
     */
    private int pageStart = 0;
    /**
     * 是否可以收藏
     */
    private boolean collectEnabled = true;
    /**
     * Current collected state; flipped only by a successful finishCollect, and read by isPraised
     * and shareAnswer.
     */
    boolean isCollected = false;
    private boolean isFollowed;
    private boolean isOpposed;
    /**
     * 当前回答是否赞同了
     */
    private boolean answerPraised;
    private boolean hasMorePages = true;
    /**
     * Default 20, replaced by the server's PageSize on each details response.
     */
    private int pageSize = 20;
    /**
     * Stays -1 until the first details response supplies QuestionId.
     */
    private int questionId = -1;
    /**
     * Shared gate for answer praise and oppose requests; cleared before sending and set back to
     * true by PraiseSubscriber2 and OpposeSubscriber on success or error.
     */
    boolean requestReady = true;
    /**
     * 赞同该回答
     */
    private boolean praiseTarget;
    private int answerId;
    private int commentId;
    int projectId;
    int floorId;
    /**
     * Praise state requested for a comment; sent to the page's praiseAction once the server
     * confirms.
     */
    private boolean commentPraised;
    /**
     * Index in comments of the comment whose praise is being toggled.
     */
    private int commentPosition;
    private int praiseCommentId;
    private int praiseCommentFloor;
    private int praiseCommentExtra;
    /**
     * Oppose state requested by openEditor; applied in handleOpposeResponse on success.
     */
    private boolean following;
    private int followId;
    private boolean fromQuestionDetails;//是否来自问答详情页面

    /**
     * Recreates the list if it is null, so callers can read its size without a null check.
     */
    public ArrayList<AnswerDetailsCommentListEntity> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }



    /**
     * Reports the collected state.
     */
    @Override
    public boolean isPraised() {
        return isCollected;
    }

    /**
     * Missing extras default to -1, and to false for the question-details flag.
     */
    @Override
    public void attach(AnswerDetailContract.AnswerDetailView view) {
        super.attach(view);
        Intent intent = ((Activity) getView().getContext()).getIntent();
        detailAnswerId = intent.getIntExtra("AnswerId", -1);
        projectId = intent.getIntExtra("ProjectId", -1);
        floorId = intent.getIntExtra("floorId", -1);
        //判断是否是从问答详情跳转过来的
        fromQuestionDetails = intent.getBooleanExtra("isFromQuestionDetails", false);
    }

    /**
     * Resets floorId to -1, so the load below starts from the first page rather than from the
     * floor in the Intent.
     */
    @Override
    public void init() {
        floorId = -1;
        showProgress();
    }

    /**
     * A list whose size is a multiple of pageSize, including an empty one, may have more pages;
     * with pageSize 20, 40 comments request the next page, while 35 end the refresh with a toast.
     */
    @Override
    public void refresh() {
        if (getComments().size() % pageSize == 0) {
            loadNextPage();
        } else {
            getView().refreshComplete();
            ActivityNavigator.showToast(getView().getContext(), "已是最后一页");
        }
    }

    /**
     * Opens question details for questionId and closes this activity, unless this screen was
     * opened from question details.
     */
    @Override
    public void showComments() {
        if (!fromQuestionDetails){//不是从问答详情跳过来的才跳转到问答详情
            ActivityNavigator.startYewenQuestionDetailsDefault(getView().getContext(), questionId, projectId);
            ((Activity) getView().getContext()).finish();
        }
    }


    /**
     * With a floor set, loading starts at floorId - 1 (floor 5 gives index 4) and leaves
     * loadOffset as it is; otherwise both offsets go back to 0.
     */
    @Override
    public void showProgress() {
        if (floorId != -1) {
            pageStart = floorId - 1;
            loadPage(floorId - 1);
        } else {
            pageStart = 0;
            loadOffset = 0;
            loadPage(pageStart);
        }
    }

    /**
     * 发起加载回答的本体请求
     */
    public void loadPage(int pageIndex) {
        // Negative indexes are clamped to 0.
        if (pageIndex <= 0) {
            pageIndex = 0;
        }
        QuestionApi.getAnswer(detailAnswerId, pageIndex, new AnswerDetailsSubscriber(this));
    }

    /**
     * The offset is the loaded comment count plus pageStart; with pageStart 4 and 20 comments it
     * is 24, and because it is positive the response is appended.
     */
    public void loadNextPage() {
        loadOffset = getComments().size();
        loadOffset += pageStart;
        loadPage(loadOffset);
    }

    /**
     * Requests the extension info only while a view with a context exists.
     */
    @Override
    public void hideProgress() {
        if (getView() == null || getView().getContext() == null) {
            return;
        }
        //获取回答的扩展信息
        QuestionApi.getAnswerExtention(detailAnswerId, new ExtensionSubscriber(this));
    }

    /**
     * Sends a collect toggle: CollectType is 2 when already collected and 1 otherwise, and a
     * second tap before the result arrives only shows a toast.
     */
    @Override
    public void shareAnswer() {
        //收藏状态反馈前不能再次提交请求
        if (!collectEnabled) {
            ActivityNavigator.showToast(getView().getContext(), "收藏中，请稍候");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("ContentType", 2);
        params.put("TargetId", detailAnswerId);
        params.put("CollectType", isCollected ? 2 : 1);
        CommunityApi.collectContent(new CollectSubscriber(this), params);
        // The gate closes after dispatch and is reopened by finishCollect, whether it is called
        // from the response handler or from CollectSubscriber.onError.
        collectEnabled = false;
    }

    /**
     * Toggles praise on the answer: an already praised answer sends a cancel (isBack true).
     * praiseTarget keeps the state to apply on success, and uuid is sent as the comment id.
     */
    @Override
    public void loadAnswer(int uuid) {
        if (!requestReady) {
            return;
        }
        requestReady = false;
        if (answerPraised) {
            praiseTarget = false;
            requestCommentPraise(questionId, detailAnswerId, uuid, true);
        } else {
            praiseTarget = true;
            requestCommentPraise(questionId, detailAnswerId, uuid, false);
        }
    }

    /**
     * uuid is an index into comments; an out-of-range index returns without a request. The
     * comment's current IsPraised value decides between cancel and praise.
     */
    @Override
    public void praiseAnswer2(int uuid, int commentId, int floor, int position) {
        if (getComments().size() > uuid) {
            this.commentPosition = uuid;
        } else {
            return;
        }
        if (getComments().get(uuid).IsPraised) {
            commentPraised = false;
            requestCommentPraiseToggle(commentId, floor, position, true);
        } else {
            commentPraised = true;
            requestCommentPraiseToggle(commentId, floor, position, false);
        }
    }

    /**
     * Toggles opposition to the answer, guarded by the same requestReady gate as answer praise.
     */
    @Override
    public void openEditor() {
        if (!requestReady) {
            return;
        }
        requestReady = false;
        if (isOpposed) {
            following = false;
            requestFollow(detailAnswerId, true);
        } else {
            following = true;
            requestFollow(detailAnswerId, false);
        }
    }

    /**
     * Opens the share screen with request code 0, built from the answer's ShareInfo; does nothing
     * before the details have loaded.
     */
    @Override
    public void submitComment() {
        if (answerDetails != null) {
            ShareEntity shareEntity = new ShareEntity(answerDetails.ShareInfo.Title,
                    answerDetails.ShareInfo.Desc,
                    answerDetails.ShareInfo.Link,
                    answerDetails.ShareInfo.ImgUrl,
                    answerDetails.AnswerId, projectId, 13);
            ActivityNavigator.startShareForResult((Activity) getView().getContext(), shareEntity, 0);
        }
    }

    /**
     * Opens the report screen for this answer with type 2.
     */
    @Override
    public void collapse() {
        ActivityNavigator.startReportComment(getView().getContext(), detailAnswerId, 2);
    }

    /**
     * With a floor set, reveals all hidden answers in the page and scrolls to the first loaded
     * comment; otherwise calls the same script with 0.
     */
    @Override
    public void expand() {
        if(floorId != -1){
            getView().webViewLoadUrl("javascript:showHiddenAllAnswerLable(1)");
            if (getComments().size() > 0)
            getView().webViewLoadUrl(String.format("javascript:scrollToId(%1$s)",getComments().get(0).CommentId));
        }else {
            getView().webViewLoadUrl("javascript:showHiddenAllAnswerLable(0)");
        }

    }

    /**
     * Opens the reply screen only when BrokerHelper.requireToken returns true.
     */
    @Override
    public void clearCache() {
        if (!BrokerHelper.requireToken(getView().getContext())) {
            return;
        }
        ActivityNavigator.startReplyQuestionByAnswer(getView().getContext(), detailAnswerId);
    }

    /**
     * Applies the font size in the page, and when opened from question details also posts it on
     * EventBus as an UpdateFontSizeEntity.
     */
    @Override
    public void loadComment(int fontSize) {
        getView().webViewLoadUrl("javascript:FontAction('" + fontSize + "')");
        if (fromQuestionDetails){
            UpdateFontSizeEntity entity = new UpdateFontSizeEntity();
            entity.fontSize = fontSize;
            EventBus.getDefault().post(entity);
        }
    }

    /**
     * 赞同或取消赞同该回答
     */
    private void requestCommentPraise(int questionId, int answerId, int commentId, boolean isBack) {
        this.answerId = answerId;
        this.commentId = commentId;
        QuestionApi.praiseAnswer(questionId, answerId, commentId, isBack, new PraiseSubscriber2(this));
    }

    /**
     * 赞同或取消赞同某个回复
     */
    private void requestCommentPraiseToggle(int commentId, int floor, int position, boolean isBack) {
        this.praiseCommentId = commentId;
        this.praiseCommentFloor = floor;
        this.praiseCommentExtra = position;
        QuestionApi.praiseAnswerComment(commentId, floor, position, isBack, new CommentPraiseSubscriber(this));
    }

    /**
     * Records the answer id and sends an oppose request; isBack true withdraws the opposition.
     */
    private void requestFollow(int answerId, boolean isBack) {
        followId = answerId;
        QuestionApi.opposeAnswer(answerId, isBack, new OpposeSubscriber(this));
    }

    /**
     * A 200 status commits the flipped collected state; any other status calls finishCollect with
     * failure, which reopens the gate. The server message is shown as a toast in both cases.
     */
    void handleCollectResponse(String response) {
        Gson gson = new Gson();
        Type type = new JsonResponseTypeToken(this).getType();
        JsonResponse<Object, Object> jsonResponse = gson.fromJson(response, type);
        if (jsonResponse.StatsCode == 200) {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
            finishCollect(true, !isCollected);
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
            finishCollect(false, !isCollected);
        }
    }

    /**
     * On 200 the requested state in following is applied with isBack true, so the oppose count
     * moves by one.
     */
    void handleOpposeResponse(String response) {
        Gson gson = new Gson();
        Type type = new OpposeTypeToken(this).getType();
        JsonResponse<Object, Object> jsonResponse = gson.fromJson(response, type);
        if (jsonResponse.StatsCode == 200) {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
            updateOpposeState(following, true, answerDetails.OpposeCount);
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
        }
    }

    /**
     * On 200 the requested praiseTarget is applied with isBack true, which adjusts the count and
     * posts the change on EventBus.
     */
    void handlePraiseAnswerResponse(String response) {
        Gson gson = new Gson();
        Type type = new PraiseTypeToken(this).getType();
        JsonResponse<Object, Object> jsonResponse = gson.fromJson(response, type);
        if (jsonResponse.StatsCode == 200) {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
            updatePraiseState(praiseTarget, true);
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
        }
    }

    /**
     * On 200 flips IsPraised of the comment at commentPosition and tells the page the new state as
     * 1 or 0 for praiseCommentId.
     */
    final void handleCommentPraiseResponse(String response) {
        Gson gson = new Gson();
        Type type = new CommentPraiseTypeToken(this).getType();
        JsonResponse<Object, Object> jsonResponse = gson.fromJson(response, type);
        if (jsonResponse.StatsCode == 200) {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
            ArrayList<AnswerDetailsCommentListEntity> commentListEntities = getComments();
            commentListEntities.get(commentPosition).IsPraised = !commentListEntities.get(commentPosition).IsPraised;
            getView().webViewLoadUrl(String.format("javascript:praiseAction(%1$s,%2$s)",
                    praiseCommentId, commentPraised ? "1" : "0"));
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + jsonResponse.Message);
        }
    }

    /**
     * 处理回答详情
     */
    final void handleAnswerDetailsResponse(String response) {
        Gson gson = new Gson();
        Type type = new AnswerDetailsTypeToken(this).getType();
        JsonResponse<AnswerDetailsEntity, Object> jsonResponse = gson.fromJson(response, type);
        if (jsonResponse.StatsCode == 200 && jsonResponse.Data != null) {
            answerDetails = jsonResponse.Data;
            // The server's page size and question id replace the local values on every successful
            // response.
            pageSize = answerDetails.PageSize;
            questionId = answerDetails.QuestionId;
            String html = "";
            // A first page builds the full answer HTML and empties both lists; later pages build
            // only the comment list HTML.
            if (loadOffset <= 0) {
                html = QuestionHtml.buildAnswerDetailHtml(getView().getContext(), answerDetails, loadOffset, pageStart);
                if (commentPics != null) {
                    commentPics.clear();
                }
                if (comments != null) {
                    comments.clear();
                }
            } else {
                html = QuestionHtml.buildCommentList(getView().getContext(), answerDetails, loadOffset, pageStart);
            }
            LogUtils.logVerbose("devlog", "=====2017/2/20-9:49====>com.dortavel.mvp.presenter.presenter.YewenAnswerDetailsPresenter.parseJsonDataByAnswer=====回答解析成的HTML===>" + html);
            ArrayList<AnswerDetailsCommentListEntity> data = answerDetails.CommentList;
            if (data != null) {
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                comments.addAll(data);
            }
            // Centered images found in the newly built HTML are converted and appended to
            // commentPics.
            java.util.List<String> rawHtml = QuestionHtml.findCenteredImages(html);
            ArrayList<CommentPic> resultList = QuestionHtml.extractPics(rawHtml);
            if (resultList != null) {
                if (commentPics == null) {
                    commentPics = new ArrayList<>();
                }
                commentPics.addAll(resultList);
            }
            // A first page replaces the web view content and shows the server oppose count as not
            // opposed until the extension response sets the real flag, plus the reply count.
            if (loadOffset <= 0) {
                getView().refreshAnswerDetailsWebViewData(answerDetails, html, commentPics);
                updateOpposeState(false, false, answerDetails.OpposeCount);
                int replyCount = answerDetails.ReplyCount;
                getView().updateCommentCount(replyCount > 0 ? String.format("回复(%1$s)", replyCount) : "回复");
                updateFooterText(false);
            } else {
                getView().appendAnswerDetailsWebViewData(answerDetails, html, commentPics);
                // An appended page with a null or empty comment list marks that no more data
                // exists.
                boolean noMoreData = data != null ? data.size() == 0 : true;
                updateFooterText(noMoreData);
            }
        } else {
            // A failed status or empty data resets the web view with the server message and code
            // 36.
            getView().webViewReset(jsonResponse.Message, 36);
        }
    }

    /**
     * Next-page labels appear only for a non-zero multiple of pageSize with more data possible; 40
     * comments with pageSize 20 give page 2 and labels for page 3, while 0 or 35 show the
     * last-page labels.
     */
    private void updateFooterText(boolean noMoreData) {
        int i = getComments().size();
        if (i % pageSize == 0 && i != 0 && !noMoreData) {
            int page = i / pageSize;
            getView().setFooterHeaderText("下拉刷新", "松开刷新", "上拉加载第" + (page + 1) + "页", "松开加载第" + (page + 1) + "页");
        } else {
            getView().setFooterHeaderText("下拉刷新", "松开刷新", "已是最后一页", "已是最后一页");
        }
    }

    /**
     * 处理回答扩展信息
     */
    final void handleExtensionResponse(String response) {
        // The refresh ends before parsing, whatever the outcome.
        getView().refreshComplete();
        Gson gson = new Gson();
        Type type = new AnswerExtentionTypeToken(this).getType();
        JsonResponse<AnswerExtentionEntity, Object> jsonResponse = gson.fromJson(response, type);
        AnswerExtentionEntity data = jsonResponse.Data;
        if (jsonResponse.StatsCode == 200 && data != null) {
            isCollected = data.IsCollected;
            isFollowed = data.IsFollowed;
            getView().isBottomViewEnabled(true);
            if (data.IsReward) {
                getView().webViewLoadUrl("javascript:rewardStyle()");
            }
            // isBack false means server state: counts stay unchanged and no EventBus event is
            // posted.
            updatePraiseState(data.IsPraise, false);
            // The oppose count falls back to 0 when the details have not loaded yet.
            updateOpposeState(data.IsOpposed, false, answerDetails == null ? 0 : answerDetails.OpposeCount);
        } else {
            ActivityNavigator.showToast(getView().getContext(), jsonResponse.Message);
        }
    }

    /**
     * isBack true marks a confirmed user action, so the count moves by one and is stored (3
     * becomes 4 on oppose). Opposing a praised answer also removes the praise, lowers PraiseCount
     * and posts IsPraised false on EventBus.
     */
    public void updateOpposeState(boolean oppose, boolean isBack, int pureCount) {
        isOpposed = oppose;
        if (isBack) {
            pureCount = oppose ? pureCount + 1 : pureCount - 1;
            answerDetails.OpposeCount = pureCount;
        }
        getView().isOppose(oppose);
        getView().setOpposeText(pureCount > 0 ? String.format("反对(%1$s)", pureCount) : "反对");
        if (oppose && answerPraised && isBack) {
            // 当前用户赞同了这个回答，但点击了反对
            int resultCount = answerDetails.PraiseCount - 1;
            answerPraised = false;
            getView().isPraiseAnswer(answerPraised);
            getView().webViewLoadUrl(String.format("javascript:praiseAnswer(%1$s,%2$s,%3$s)",
                    answerDetails.AnswerId, "0", isBack ? "0" : "1"));
            answerDetails.PraiseCount = resultCount;
            getView().setPraiseText(resultCount > 0 ? String.format("赞同(%1$s)", resultCount) : "赞同");
            QuestionDetailsAnswerListEntity entity = new QuestionDetailsAnswerListEntity();
            entity.IsPraised = false;
            EventBus.getDefault().post(entity);
        }
    }
    /**
     * Mirror of updateOpposeState: for a user action it posts the new state on EventBus and moves
     * PraiseCount by one, and praising an opposed answer withdraws the opposition and lowers
     * OpposeCount. The third script argument is 0 for user actions and 1 for loaded state.
     */
    public void updatePraiseState(boolean isPraise, boolean isBack) {
        if (isBack) {
            QuestionDetailsAnswerListEntity entity = new QuestionDetailsAnswerListEntity();
            entity.IsPraised = isPraise;
            EventBus.getDefault().post(entity);
        }
        answerPraised = isPraise;
        getView().isPraiseAnswer(answerPraised);
        getView().webViewLoadUrl(String.format("javascript:praiseAnswer(%1$s,%2$s,%3$s)",
                answerDetails.AnswerId, isPraise ? "1" : "0", isBack ? "0" : "1"));
        int i = answerDetails.PraiseCount;
        if(isBack){
            if (isPraise) {
                answerDetails.PraiseCount = i + 1;
            } else {
                answerDetails.PraiseCount = i - 1;
            }
            i = answerDetails.PraiseCount;
        }
        getView().setPraiseText(i > 0 ? String.format("赞同(%1$s)", i) : "赞同");
        if (isPraise && isOpposed && isBack) {
            // 当前用户反对了这个回答，但点击了赞同
            answerDetails.OpposeCount -= 1;
            isOpposed = false;
            getView().isOppose(isOpposed);
            int result = answerDetails.OpposeCount;
            getView().setOpposeText(result > 0 ? String.format("反对(%1$s)", result) : "反对");
        }
    }

    /**
     * Every subscriber checks this before touching the view.
     */
    final boolean isViewDetached() {
        return LifecycleUtils.isViewInvalid(getView());
    }

    /**
     * 收藏状态反馈
     *
     * @param succeeded 是否成功
     * @param status    是否已经收藏
     */
    final void finishCollect(boolean succeeded, boolean status) {
        // The gate reopens whatever the outcome; on failure the toast names the attempted action.
        collectEnabled = true;
        if (succeeded) {
            this.isCollected = status;
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + (status ? "收藏" : "取消收藏") + "失败");
        }
    }
}
