package com.dortavel.fragment.group;

import com.dortavel.module.group.GroupDynamicAdapter;

/**
 * Forwards each adapter action to the presenter or to a fragment dialog, passing position through
 * unchanged.
 */
class DynamicActionListener implements GroupDynamicAdapter.GroupDynamicActionListener {
    final BigGroupDynamicFragment fragment;

    DynamicActionListener(BigGroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPraiseChanged(int position, boolean currentlyLiked) {
        fragment.getPresenter().praiseDynamic(position, currentlyLiked);
    }

    @Override
    public void onItemClick(int position) {
        fragment.getPresenter().resendStoredDynamic(position);
    }

    @Override
    public void onCommentClick(int position) {
        // Opens the confirm dialog, with position passed through for the chosen entry.
        fragment.showMessageDialog("确定要删除该动态吗？", position);
    }

    @Override
    public void onShareClick(int position) {
        // Share click opens the delete dialog for this position.
        fragment.showDeleteDialog(position);
    }
}
