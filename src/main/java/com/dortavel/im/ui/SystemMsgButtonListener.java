package com.dortavel.im.ui;

import com.dortavel.im.contract.SystemMsgContract;
import com.dortavel.widget.LoadingView;

class SystemMsgButtonListener implements LoadingView.OnButtonClickListener {
    final SystemMsgActivity activity;

    SystemMsgButtonListener(SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void btnClick(int btn) {
        switch (btn) {
            case 36:

            case 37:
                activity.getPresenter().refresh();
                break;
        }
    }
}
