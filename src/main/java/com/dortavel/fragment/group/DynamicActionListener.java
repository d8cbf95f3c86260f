package com.dortavel.fragment.group;

import com.dortavel.module.group.GroupDynamicAdapter;

/**
 * Forwards each adapter action to the presenter or to a fragment dialog, passing the id through
 * unchanged.
 */
class DynamicActionListener implements GroupDynamicAdapter.GroupDynamicActionListener {
    final BigGroupDynamicFragment fragment;

    DynamicActionListener(BigGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPraiseChanged(int dynamicId, boolean currentlyLiked) {
        fragment.getPresenter().praiseDynamic(dynamicId, currentlyLiked);
    }

    @Override
    public void onResend(int baseId) {
        fragment.getPresenter().resendStoredDynamic(baseId);
    }

    @Override
    public void onDelete(int dynamicId) {
        // Opens the confirm dialog, with dynamicId passed through for the chosen entry.
        fragment.showMessageDialog("确定要删除该动态吗？", dynamicId);
    }

    @Override
    public void onLongPress(int baseId) {
        // A long press opens the delete dialog for the stored post with this baseId.
        fragment.showDeleteDialog(baseId);
    }
}
