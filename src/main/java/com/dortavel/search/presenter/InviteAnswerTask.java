/*
 * Runnable that carries the chosen user's id, name and face to
 * SearchInviteQuestionPresenter.saveInviteRecord, so selectInviteSelf can store the invite record
 * off the calling thread.
 */
package com.dortavel.search.presenter;

class InviteAnswerTask implements Runnable{
    final SearchInviteQuestionPresenter presenter;
    final int userId;
    final String userName;
    final String userFace;

    InviteAnswerTask(SearchInviteQuestionPresenter presenter,int userId,String userName,String userFace){
        this.presenter=presenter;
        this.userId=userId;
        this.userName=userName;
        this.userFace=userFace;
    }
    @Override
    public void run() {
        presenter.saveInviteRecord(userId, userName, userFace);
    }
}
