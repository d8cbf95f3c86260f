/*
 * Receives the community-info response and passes the raw string to the presenter's model for
 * parsing, with the presenter as the callback. On a network error, if the view is still valid, it
 * shows a connection-failure toast and switches the view to its network-error page.
 */
package com.dortavel.circle.presenter;

import com.dortavel.circle.contract.ShareContract;
import com.dortavel.circle.community.mvp.ProjectInfoContract;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class CommunityInfoObserver extends StringObserver {
    final CommunityInfoPresenter presenter;

    CommunityInfoObserver(CommunityInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        deliverResult(response);
    }

    public void deliverResult(String result) {
        ((ProjectInfoContract) this.presenter.getModel()).loadProjectInfo(result, this.presenter);
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.isViewDetached()) {
            return;
        }
        ActivityNavigator.showToast(((ShareContract.ShareView) this.presenter.getView()).getContext(), "服务器连接失败，请检查网络");
        //显示网络错误页面
        ((ShareContract.ShareView) this.presenter.getView()).setInternetError();
    }
}
