/*
 * Handles the result of ignoring a long-pressed demand. On success, while the fragment is
 * attached, it shows a toast. It then refreshes the whole list if it held a single item, or
 * removes the item at pressedPosition and notifies the adapter. Failures show the API message or a
 * network notice.
 */
package com.dortavel.fragment;

import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class RequireDeleteObserver extends StringObserver {
    final RequireDemandSelectListener requireListener;

    RequireDeleteObserver(RequireDemandSelectListener requireListener) {
        this.requireListener = requireListener;
    }

    public void onNext(String response) {
        this.onDeleteSucceeded(response);
    }

    public void onDeleteSucceeded(String response) {
        if(!this.requireListener.fragment.isAdded()) {
            return;
        }
        ActivityNavigator.showToast(this.requireListener.fragment.getActivity(), "删除成功");
        List<HouseRequireItemEntity> items = this.requireListener.fragment.adapter.getItems();
        // A null or empty item list gets only the toast.
        if(items != null && !items.isEmpty()) {
            // When one item remains, the list is reloaded through refresh() instead of being
            // removed locally.
            if(items.size() == 1) {
                this.requireListener.fragment.rclv_content.refresh();
            } else {
                // pressedPosition is the adapter position saved on long press; remove(int) drops by
                // index.
                items.remove(this.requireListener.fragment.pressedPosition);
                this.requireListener.fragment.adapter.notifyDataSetChanged();
            }
        }

    }

    public void onError(Throwable e) {
        if(e instanceof ApiException) {
            ActivityNavigator.showToast(this.requireListener.fragment.getActivity(), e.getMessage());
        } else {
            NetworkUtil.showNetworkError(this.requireListener.fragment.getActivity());
        }

    }
}
