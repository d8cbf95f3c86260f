/*
 * Callback from UserPhotoLoader to the article comment screen.
 */
package com.dortavel.dongcircle.ui;

import com.dortavel.util.UserPhotoLoader;

/** Redraws the comments once the commenters' photos arrive. */
class ReplyCallback implements UserPhotoLoader.UserPhotoListener {
    final ArticleCommentListActivity parent;

    ReplyCallback(ArticleCommentListActivity parent) {
        this.parent = parent;
    }

    @Override
    public void OnGetUserPhoto(int requestId) {
        // The requestId is ignored; every comment row is redrawn, whichever photo arrived.
        parent.adapter.notifyDataSetChanged();
    }
}
