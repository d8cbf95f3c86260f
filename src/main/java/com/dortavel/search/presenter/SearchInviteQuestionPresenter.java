/*
 * Runs the invite-to-answer screen: it builds the three invite tabs, checks the chosen user
 * against the current user, stores invite records locally and sends the invite request.
 * rejectInvite stores the question id and loadInviteByType adds the invitee to the same params
 * map, then sends it with an InviteAnswerCallback. rejectInvite must therefore run first for the
 * request to carry a question id. answerInvite reports inviting oneself as a failure and otherwise
 * hands the user back to the view, and selectInviteSelf saves the record on a background thread.
 */
package com.dortavel.search.presenter;

import com.dortavel.api.QuestionApi;
import com.dortavel.base.mvp.DaoPresenter;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dao.db.dao.SearchInviteQuery;
import com.dortavel.dao.entity.SearchInviteRecord;
import com.dortavel.module.contract.search.InviteContract;
import com.dortavel.search.repository.InviteQuestionModel;
import com.dortavel.search.repository.InviteQuestionRepository;
import com.dortavel.search.TabInfo;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.HashMap;

public class SearchInviteQuestionPresenter extends DaoPresenter implements InviteContract.InvitePresenter, InviteQuestionModel.InviteQuestionCallback {

    /**
     * This array fixes the tab order, and both loadInvite and getInviteTabs use it, so pager
     * positions match its indices.
     */
    private final TabInfo[] tabTypes = {TabInfo.RECOMMEND, TabInfo.FANS, TabInfo.ATTENTION};
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    public Model getModel() {
        return createDataSource();
    }

    public InviteQuestionModel createDataSource() {
        return new InviteQuestionRepository(this);
    }

    @Override
    public void loadInvite() {
        // The view's context is read here with no detach check, so this must be called while the
        // view is attached.
        FragmentPagerItems pagerItems = new FragmentPagerItems(((InviteContract.InviteView) getView()).getContext());
        for (TabInfo tabInfo : tabTypes) {
            // Each tab's title is resolved from its string resource and paired with its fragment
            // class.
            pagerItems.add(FragmentPagerItem.of(((InviteContract.InviteView) getView()).getContext().getString(tabInfo.getTitleResId()), tabInfo.getFragmentClass()));
        }
        ((InviteContract.InviteView) getView()).onTabAdapter(pagerItems);
    }

    @Override
    public TabInfo[] getInviteTabs() {
        return tabTypes;
    }

    @Override
    public void answerInvite(int userId, String userName, String userFace) {
        int uid = getDao().getUserId();
        // Inviting oneself is rejected here, before any record is saved or any request is sent.
        if (uid == userId) {
            ((InviteContract.InviteView) getView()).onInviteSelfFail();
        } else {
            ((InviteContract.InviteView) getView()).onNotSelectedSelf(userId, userName, userFace);
        }
    }

    @Override
    public void selectInviteSelf(int userId, String userName, String userFace) {
        if (isViewDetached()) {
            return;
        }
        new Thread(new InviteAnswerTask(this, userId, userName, userFace)).start();
    }

    @Override
    public void loadInviteByType(int inviteUserId) {
        // The invitee is stored even when the view is detached, and QuestionId keeps the value
        // from the last rejectInvite call.
        params.put("InviteUserId", inviteUserId);
        if (isViewDetached()) {
            return;
        }
        LogUtils.logObject("SearchInvitePresenter", "requestInviteUserAnswerQuestion:" + inviteUserId + "------questionId:" + params.get("QuestionId"));
        QuestionApi.inviteUserAnswerQuestion(params, new InviteAnswerCallback(this));
    }

    @Override
    public void rejectInvite(int questionId) {
        params.put("QuestionId", questionId);
    }

    final Boolean saveInviteRecord(int userId, String userName, String userFace) {
        if (!isViewDetached()) {
            final int uid = getDao().getUserId();
            final SearchInviteQuery inviteQueryManager = new SearchInviteQuery();
            // A found record gets its time and face refreshed; otherwise a new record is filled
            // with the invitee's id and name before the same refresh.
            SearchInviteRecord history = inviteQueryManager.findInvite(uid, userId);
            if (history == null) {
                history = new SearchInviteRecord();
                history.setUserId(userId);
                history.setUserName(userName);
            }
            history.setTime(System.currentTimeMillis());
            history.setUserFace(userFace);
            return inviteQueryManager.update(history);
        }else {
            return false;
        }
    }
}
