package com.dortavel.fragment;

import android.content.Context;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class RequireDeleteObserver extends StringObserver {
    final RequireDemandSelectListener requireListener;

    RequireDeleteObserver(RequireDemandSelectListener var1) {
        this.requireListener = var1;
    }

    public void onNext(String var1) {
        this.onDeleteSucceeded(var1);
    }

    /**
     * The success toast comes first; then the list is either reloaded or trimmed locally.
     */
    public void onDeleteSucceeded(String var1) {
        if(!this.requireListener.fragment.isAdded()) {
            return;
        }
        ActivityNavigator.showToast((Context)this.requireListener.fragment.getActivity(), (Object)"删除成功");
        List<HouseRequireItemEntity> var2 = this.requireListener.fragment.adapter.getItems();
        if(var2 != null && !var2.isEmpty()) {
            // With only one item left, the whole list is refreshed rather than edited.
            if(var2.size() == 1) {
                this.requireListener.fragment.rclv_content.refresh();
            } else {
                // lastPageNo is the adapter position saved on long press; remove(int) drops by
                // index.
                var2.remove(this.requireListener.fragment.lastPageNo);
                this.requireListener.fragment.adapter.notifyDataSetChanged();
            }
        }

    }

    public void onError(Throwable var1) {
        // API errors show their own message; anything else shows the generic network notice.
        if(var1 instanceof ApiException) {
            ActivityNavigator.showToast((Context)this.requireListener.fragment.getActivity(), (Object)var1.getMessage());
        } else {
            NetworkUtil.showNetworkError(this.requireListener.fragment.getActivity());
        }

    }
}
