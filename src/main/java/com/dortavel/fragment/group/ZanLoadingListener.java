/*
 * Retry handler for the praise page's loadingView. Button type -1 shows a loading dialog, resets
 * pageIndex to 0 and calls loadPraises(1). Other types are ignored, as are clicks after the
 * fragment is detached.
 */
package com.dortavel.fragment.group;

import com.dortavel.widget.LoadingView;

class ZanLoadingListener implements LoadingView.OnButtonClickListener {
    final DynamicDetailZanFragment owner;

    ZanLoadingListener(DynamicDetailZanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void btnClick(int type) {
        if (type == -1) {
            if (!owner.isAdded())
                return;

            owner.createLoadingDialog(owner.getActivity(), "加载中");
            owner.pageIndex = 0;
            owner.loadPraises(1);
        }
    }
}
