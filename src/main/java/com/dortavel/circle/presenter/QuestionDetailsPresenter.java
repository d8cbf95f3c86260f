/*
 * Drives a question detail page shown in a WebView. init reads the ids from the launching Intent
 * and requests the first page. Each QuestionApi or CommunityApi call gets a subscriber from this
 * package that, while the view is attached, calls a package-private handler here; the handler
 * parses the JSON with Gson and pushes HTML or javascript: calls to the view. collectReady,
 * praiseReady and answerReady each allow one request of their kind at a time and are released by
 * the result path. Answers and comment pictures accumulate across pages and are cleared whenever
 * offset 0 loads.
 */
package com.dortavel.circle.presenter;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.dortavel.api.CommunityApi;
import com.dortavel.api.QuestionApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.ShareEntity;
import com.dortavel.entity.circle.CommentPic;
import com.dortavel.entity.circle.PraiseUserListEntity;
import com.dortavel.entity.circle.QuestionDetailsAnswerListEntity;
import com.dortavel.entity.circle.QuestionDetailsEntity;
import com.dortavel.entity.circle.QuestionDetailsTagListEntity;
import com.dortavel.entity.circle.QuestionExtentionEntity;
import com.dortavel.circle.contract.QuestionDetailContract;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.circle.html.QuestionHtml;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionDetailsPresenter extends PresenterBase<QuestionDetailContract.QuestionDetailView> implements QuestionDetailContract.QuestionDetailPresenter {


    private int questionId;
    private int projectId;
    private int fromCommunityId;//来源社区ID


    /**
     * Offset sent to getQuestion: 0 for the first page, otherwise the number of answers already
     * held (see showComments). It is not a page number.
     */
    private int pageIndex;
    private QuestionDetailsEntity detailsEntity;
    private boolean isFollowed;//是否关注
    /**
     * Grows with every successful page and is cleared when an offset 0 response arrives.
     */
    private ArrayList<QuestionDetailsAnswerListEntity> answerList = new ArrayList<>();
    private ArrayList<CommentPic> commentPics = new ArrayList<>();
    private boolean initialLoad = true;


    /**
     * Package-private so CollectSubscriber2 can compute the intended action on error.
     */
    boolean isCollected = false;
    /**
     * False while a collect request is in flight; only updateCollectState sets it back.
     */
    private boolean collectReady = true;
    /**
     * Question praise state. onResume flips it before the request, and handlePraiseResult flips it
     * back on a server failure.
     */
    private boolean praised;
    /**
     * Answer position saved by loadAnswers so handleAnswerPraiseResult updates the same answer.
     */
    private int selectedAnswerIndex;
    private int praiseAnswerId, praiseTargetId;
    private int answerSortType = 0;
    private boolean sortPending = false;
    /**
     * Default of 20, replaced by the server's PageSize on each successful details response; used
     * as the divisor for paging.
     */
    private int pageSize = 20;
    private int answerCount;
    private int praiseCount;
    /**
     * Becomes true once any question praise request is sent and is returned to the caller by
     * openEditor.
     */
    private boolean isPraisedEvent = false;
    private ArrayList<PraiseUserListEntity> praiseUsers;
    /**
     * Direction passed to praiseQuestion after an answer praise succeeds: true when the answer was
     * not praised.
     */
    private boolean pendingPraise;


    public ArrayList<PraiseUserListEntity> getPraiseUsers() {
        return praiseUsers;
    }

    public void setPraiseUsers(ArrayList<PraiseUserListEntity> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    /**
     * Never returns null; a null list is replaced with an empty one.
     */
    public ArrayList<QuestionDetailsAnswerListEntity> getAnswerList() {
        if (answerList == null)
            answerList = new ArrayList<>();
        return answerList;
    }

    @Override
    public boolean isFollowed() {
        return isCollected;
    }

    @Override
    public void loadQuestion(int answerSortType) {
        this.answerSortType = answerSortType;
        this.sortPending = true;
        refresh();
    }


    /**
     * View初始化
     */
    @Override
    public void init() {
        // The view context must be an Activity. Without extras the ids keep their field defaults
        // of 0. With extras but a missing key, QuestionId and ProjectId become -1 and
        // FromCommunityId becomes 0.
        Intent intent = ((Activity) getView().getContext()).getIntent();
        if (intent.getExtras() != null) {
            this.questionId = intent.getIntExtra("QuestionId", -1);
            this.projectId = intent.getIntExtra("ProjectId", -1);
            this.fromCommunityId = intent.getIntExtra("FromCommunityId", 0);
        }
        refresh();
    }

    @Override
    public void refresh() {
        // Offset 0 makes handleDetailsResponse rebuild the whole question and clear the
        // accumulated lists.
        pageIndex = 0;
        requestAnswers(pageIndex);
    }

    @Override
    public void showComments() {

        // A multiple of pageSize means the last page was full, so more answers may exist and the
        // next offset is the current count. With pageSize 20, 40 answers request offset 40, while
        // 35 answers end the refresh and toast that this is the last page. With 0 answers, 0 % 20
        // is 0, so offset 0 is requested again and treated as a first page.
        int answerCount = getAnswerList().size();
        if (answerCount % pageSize == 0) {
            pageIndex = getAnswerList().size();
            requestAnswers(pageIndex);
        } else {
            getView().webviewOnRefreshComplete();
            //已是最后一页
            ActivityNavigator.showToast(getView().getContext(), "已是最后一页");
        }
    }


    @Override
    public void showProgress() {
        if (isViewDetached())
            return;
        // The response is handled by parseExtension through ExtensionSubscriber2.
        QuestionApi.getQuestionExtention(this.questionId, new ExtensionSubscriber2(this));
    }


    @Override
    public void hideProgress() {
        // Toggles collection. A second tap while a request is in flight only shows a please-wait
        // toast. CollectType is 2 when already collected and 1 otherwise; updateCollectState
        // releases the gate.
        if (!collectReady) {
            ActivityNavigator.showToast(getView().getContext(), "收藏中，请稍候");
            return;
        }
        collectReady = false;
        HashMap<String, Object> params = new HashMap<>();
        params.put("ContentType", 1);
        params.put("TargetId", questionId);
        params.put("CollectType", isCollected ? 2 : 1);
        CommunityApi.collectContent(new CollectSubscriber2(this), params);
    }


    @Override
    public void onResume() {
        // Toggles the question praise. praised is flipped before the request, so a praised
        // question sets it false and sends cancel = true. PraiseSubscriber3 releases praiseReady.
        if (!praiseReady) {
            return;
        }
        praiseReady = false;
        if (praised) {
            praised = false;
            requestPraise(true);
        } else {
            praised = true;
            requestPraise(false);
        }
    }

    @Override
    public void loadAnswers(int position, int answerId, int tid) {

        if (!answerReady)
            return;
        answerReady = false;

        selectedAnswerIndex = position;

        // An out-of-range position sends no request, so the gate is released here; otherwise
        // nothing would ever reset it.
        if (getAnswerList().size() > position) {
            // An already praised answer sends cancel = true and records pendingPraise false for
            // the later page update.
            if (getAnswerList().get(position).IsPraised) {

                pendingPraise = false;
                requestAnswerPraise(answerId, tid, true);
            } else {

                pendingPraise = true;
                requestAnswerPraise(answerId, tid, false);
            }
        } else {
            answerReady = true;
        }
    }


    /**
     * 分享
     */
    @Override
    public void shareQuestion() {
        // Does nothing until a details response has been stored.
        if (detailsEntity != null) {
            ShareEntity shareEntity = new ShareEntity(detailsEntity.ShareInfo.Title, detailsEntity.ShareInfo.Desc, detailsEntity.ShareInfo.Link, detailsEntity.ShareInfo.ImgUrl, questionId, projectId, 14);
            ActivityNavigator.startShareForResult(((Activity) getView().getContext()), shareEntity, 0);
        }
    }

    /**
     * 切换答案点赞状态
     */
    @Override
    public void praiseQuestion(int position, boolean praise) {
        // Flips the stored IsPraised flag and tells the page script the answer id with 1 to praise
        // or 0 to unpraise. handleAnswerPraiseResult calls it after the server accepts.
        ArrayList<QuestionDetailsAnswerListEntity> tmpAnswers = getAnswerList();
        if (tmpAnswers == null || tmpAnswers.size() <= position) {
            return;
        }
        getAnswerList().get(position).IsPraised = !(tmpAnswers.get(position).IsPraised);
        getView().webViewLoadUrl(String.format("javascript:praiseAction(%1$s,%2$s)", tmpAnswers.get(position).AnswerId, praise ? "1" : "0"));
    }


    /**
     * 返回结果并关闭页面
     */
    @Override
    public void openEditor() {
        // Hands the question id, answer count and praise flags back to the launching screen, then
        // finishes the Activity.
        Intent intent = new Intent();
        intent.putExtra("result_question_id", questionId);
        intent.putExtra("result_answer_count", answerCount);
        intent.putExtra("result_is_praised_event", isPraisedEvent);
        intent.putExtra("result_is_praised", praised);
        ((Activity) getView().getContext()).setResult(20161118, intent);
        ((Activity) getView().getContext()).finish();
    }


    @Override
    public void submitAnswer() {
        ActivityNavigator.startReportComment(getView().getContext(), questionId, 1);
    }


    @Override
    public void collapse() {
        ActivityNavigator.startReplyQuestion(getView().getContext(), questionId, projectId);
    }


    @Override
    public void expand() {
        ActivityNavigator.startSearchInviteForQuestion(getView().getContext(), questionId);
    }


    @Override
    public void clearCache() {
        ActivityNavigator.startRewardAndPraise(getView().getContext(), questionId, 1, praiseCount);
    }


    @Override
    public void loadMore(int answerId) {
        ActivityNavigator.startYewenAnswerDetailsFlag(getView().getContext(), answerId, projectId, true);
    }

    /**
     * isSucceed is the new praised state. With isIncrease false the count is only redrawn, as
     * parseExtension does. With true, praiseCount 5 becomes 6 on praise or 4 on cancel, and the
     * praise script is rebuilt from the current praise user list.
     */
    public void refreshPraiseState(boolean isSucceed, boolean isIncrease) {
        getView().isPraiseAnswer(isSucceed);
        if (isIncrease) {
            if (isSucceed) {
                praiseCount++;
            } else {
                praiseCount--;
            }
        }
        getView().updateAgreeCount(praiseCount);
        ArrayList<PraiseUserListEntity> praiseList = getPraiseUsers();
        getView().webViewLoadUrl(QuestionHtml.buildPraiseScript(getView().getContext(), isIncrease, isSucceed, praiseCount, praiseList));
        setPraiseUsers(praiseList);
    }

    /**
     * Package-private so PraiseSubscriber3 can release it on a result or an error.
     */
    boolean praiseReady = true;

    private void requestAnswers(int index) {
        // Results reach handleDetailsResponse through DetailsSubscriber, with the current sort
        // type and source community id.
        QuestionApi.getQuestion(questionId, index, fromCommunityId, answerSortType, new DetailsSubscriber(this));
    }

    private void requestPraise(boolean cancel) {
        // Marks that a praise request happened, for the result Intent built in openEditor.
        isPraisedEvent = true;
        QuestionApi.praiseQuestion(questionId, cancel, new PraiseSubscriber3(this));
    }

    // 问题答案点赞
    boolean answerReady = true;

    private void requestAnswerPraise(int answerId, int tid, boolean cancel) {
        praiseAnswerId = answerId;
        praiseTargetId = tid;
        QuestionApi.praiseAnswer(questionId, answerId, tid, cancel, new AnswerPraiseSubscriber(this));
    }

    // 解析拓展数据
    void parseExtension(String json) {
        // Ends the refresh before parsing so the pull indicator stops even when the status is bad.
        getView().webviewOnRefreshComplete();
        JsonResponse<QuestionExtentionEntity, Object> response = new Gson().fromJson(json, new ExtensionTypeToken(this).getType());
        // A non-200 status resets the page with code 33 and skips all flag updates.
        if (response.StatsCode != 200) {
            getView().webViewReset("获取问问拓展详情异常", 33);
            return;
        }
        QuestionExtentionEntity extension = response.Data;
        String tags = "";
        // With a null TagList, tags stays empty and updateTagContent receives an empty string.
        if (extension.TagList != null) {
            StringBuilder builder = new StringBuilder("");
            for (QuestionDetailsTagListEntity entity : extension.TagList) {
                builder.append(QuestionHtml.buildTagLink(entity.TagId, entity.TagName, entity.TagType));
            }
            tags = builder.toString();
        }
        // The server values replace the local collect, follow and praise flags, so onResume and
        // hideProgress toggle from the server state.
        isCollected = extension.IsCollected;
        isFollowed = extension.IsFollowed;
        praised = extension.IsPraised;
        if (extension.IsReward) {
            getView().webViewLoadUrl("javascript:rewardStyle()");
        }

        // Tag HTML is escaped because it is placed inside a single-quoted JavaScript literal.
        getView().webViewLoadUrl(String.format("javascript:updateTagContent('%1$s')", toJsStringContent(tags)));
        getView().isBottomViewEnabled(true);
        // Redraws the praise UI without changing praiseCount.
        refreshPraiseState(extension.IsPraised, false);
        if (sortPending) {
            sortPending = false;
            getView().webViewLoadUrl("javascript:sortPositioning()");
        }
        // Tells the page which sort type is active, as a number.
        getView().webViewLoadUrl(String.format("javascript:answersSortText(%1$s)", answerSortType));
    }

    // 收藏
    void handleCollectResult(String json) {
        // Both branches go through updateCollectState, so collectReady is always released. On
        // success isCollected flips, e.g. false becomes true.
        JsonResponse<Object, Object> response = new Gson().fromJson(json, new CollectTypeToken(this).getType());

        if (response.StatsCode == 200) {
            ActivityNavigator.showToast(getView().getContext(), "" + response.Message);
            updateCollectState(true, !isCollected);
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + response.Message);
            updateCollectState(false, !isCollected);
        }
    }

    // 问题点赞
    void handlePraiseResult(String json) {
        // On success the count moves by one in the direction of the already flipped praised value.
        JsonResponse<Object, Object> response = new Gson().fromJson(json, new PraiseResultTypeToken(this).getType());
        if (response.StatsCode == 200) {
            ActivityNavigator.showToast(getView().getContext(), "" + response.Message);
            refreshPraiseState(praised, true);
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + response.Message);
            // Undoes onResume's early flip: a false that became true before the request returns to
            // false.
            praised = !praised;
        }
    }

    // 答案点赞
    final void handleAnswerPraiseResult(String json) {
        // Only a success changes local state, via praiseQuestion at the position saved in
        // loadAnswers.
        JsonResponse<Object, Object> response = new Gson().fromJson(json, new AnswerPraiseTypeToken(this).getType());
        if (response.StatsCode == 200) {
            ActivityNavigator.showToast(getView().getContext(), "" + response.Message);
            praiseQuestion(selectedAnswerIndex, pendingPraise);
        } else {
            ActivityNavigator.showToast(getView().getContext(), "" + response.Message);
        }
    }

    // 分页请求
    void handleDetailsResponse(String json, boolean preloading) {
        // Ends the refresh before parsing so the indicator stops on both success and failure.
        getView().webviewOnRefreshComplete();
        String html = "";
        JsonResponse<QuestionDetailsEntity, Object> question = new Gson().fromJson(json, new DetailsTypeToken(this).getType());
        // Stored before the status check, so a failed response without data leaves detailsEntity
        // null and makes shareQuestion do nothing.
        detailsEntity = question.Data;
        if (question.StatsCode == 200 && detailsEntity != null) {


            // The server's page size replaces the current value, and answerCount and praiseCount
            // are taken from the same response.
            pageSize = detailsEntity.PageSize;
            answerCount = detailsEntity.AnswerCount;
            praiseCount = detailsEntity.PraiseCount;
            // The first page builds the full question HTML and clears the accumulated answers and
            // pictures before this page's items are appended. Later pages build only the answer
            // list HTML.
            if (pageIndex <= 0) {
                html = QuestionHtml.buildQuestionHtml(getView().getContext(), this.detailsEntity, this.pageIndex);
                if (commentPics != null) {
                    commentPics.clear();
                }
                if (answerList != null) {
                    answerList.clear();
                }
            } else {
                html = QuestionHtml.buildAnswerList(getView().getContext(), this.detailsEntity, this.pageIndex);
            }


            LogUtils.logVerbose("dev_kestrel", "=====2017/2/19-16:32====>com.dortavel.mvp.presenter.presenter.YewenQuestionDetailsPresenter.parseJsonDataByDetails======处理过的html==>" + html);

            ArrayList<QuestionDetailsAnswerListEntity> answerList = detailsEntity.AnswerList;
            if (this.answerList == null)
                this.answerList = new ArrayList<>();
            if (answerList != null) {
                this.answerList.addAll(answerList);
            }
            // Pictures are taken from centered images in the generated HTML and appended, so the
            // view always receives the pictures of every loaded page.
            java.util.List<String> images = QuestionHtml.findCenteredImages(html);
            ArrayList<CommentPic> picList = QuestionHtml.extractPics(images);
            if (picList != null) {
                if (commentPics == null)
                    commentPics = new ArrayList<>();
                commentPics.addAll(picList);
            }
            //首次加载或刷新加载
            if (pageIndex <= 0) {
                // An id from the Intent wins; the server's ProjectId is used only when that id is
                // 0 or -1.
                if (projectId <= 0) {
                    projectId = detailsEntity.ProjectId;
                }
                getView().refreshQuestionDetailsWebViewData(detailsEntity, html, commentPics);
                getView().updateAgreeCount(detailsEntity.PraiseCount);
                updateFooterText(false);
            } else {//追加加载
                getView().appendQuestionDetailsWebViewData(detailsEntity, html, commentPics);
                // An empty page, or a null answer list, switches the footer to the last-page text.
                updateFooterText(answerList != null ? answerList.size() == 0 : true);
            }
            // Replaced by every successful page, not merged.
            praiseUsers = detailsEntity.PraiseUserList;
        } else {
            getView().webViewReset(question.Message, 36);//数据加载失败
        }
    }

    /**
     * The QuestionDetails subscribers in this package call this before touching the view.
     */
    final boolean isViewDetached() {
        return LifecycleUtils.isViewInvalid(getView());
    }

    /**
     * Escapes text for a single-quoted JavaScript literal inside a javascript: URL. For example,
     * a'b%c becomes a\'b\x25c.
     */
    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * With pageSize 20 and 40 answers the footer offers page 3. With 35 answers, 0 answers or
     * removeIt true it shows the last-page text.
     */
    private void updateFooterText(boolean removeIt) {
        int size = getAnswerList().size();
        if (size % pageSize == 0 && size != 0 && !removeIt) {
            int nextPage = size / pageSize + 1;
            getView().setHeaderAndFooterText("下拉刷新", "松开刷新", "上拉加载第" + nextPage + "页", "松开加载第" + nextPage + "页");
        } else {
            getView().setHeaderAndFooterText("下拉刷新", "松开刷新", "已是最后一页", "已是最后一页");
        }
    }

    // 更新收藏状态
    final void updateCollectState(boolean success, boolean collect) {
        // Released first so every result unlocks hideProgress. On failure the toast names the
        // intended action: collect when collect is true, cancel collect otherwise.
        collectReady = true;
        if (success) {
            isCollected = collect;
        } else {
            ActivityNavigator.showToast(getView().getContext(), (collect ? "收藏" : "取消收藏") + "失败");
        }
    }
}
