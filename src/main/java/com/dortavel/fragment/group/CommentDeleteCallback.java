/*
 * Handles the server reply to deleting a comment on the owning DynamicDetailCommentFragment.
 * onNext hands the raw string to handleDeleteResponse, which parses it with Gson. On status 200 it
 * removes the comment held in the owner's selectedComment from the comments list, pushes the list
 * to the adapter, fixes the first-page empty view and sends a broadcast. Both the success and
 * error paths return early once the fragment is no longer added, and close the loading dialog
 * before any UI work.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

class CommentDeleteCallback extends StringObserver {
    final DynamicDetailCommentFragment owner;

    CommentDeleteCallback(DynamicDetailCommentFragment dynamicDetailCommentFragment) {
        owner = dynamicDetailCommentFragment;
    }

    @Override
    public void onNext(String result) {
        String response = result;
        handleDeleteResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        // Replies can arrive after the fragment is detached, when getActivity() would return null
        // for the error display.
        if (!owner.isAdded())
            return;

        owner.cancleLoadingDialog();
        NetworkUtil.showNetworkError(owner.getActivity());
    }

    public void handleDeleteResponse(String response) {

        if (!owner.isAdded())
            return;

        owner.cancleLoadingDialog();
        // DeleteResponseTypeToken supplies the full JsonResponse<String, String> type, so
        // StatsCode and Message are read as typed fields.
        JsonResponse<String, String> result = new Gson().fromJson(response, new DeleteResponseTypeToken(this).getType());
        if (result.StatsCode == 200) {
            // Only the first comment whose id matches is removed. A null selection or a
            // non-positive id leaves the list unchanged, but the adapter refresh and broadcast
            // still run.
            if ((owner.selectedComment != null) && (owner.selectedComment.CommentId > 0)) {
                for (int i = 0; i < owner.comments.size(); i++) {
                    if (owner.comments.get(i).CommentId == owner.selectedComment.CommentId) {
                        owner.comments.remove(i);
                        break;
                    }
                }
            }
            owner.commentAdapter.setComments(owner.comments);

            // The empty-state switch only applies while showing from offset 0; deleting the last
            // comment there shows loadingView in state 3 and hides the list.
            if (owner.offset == 0) {
                if (owner.comments.size() == 0) {
                    owner.loadingView.setVisibility(View.VISIBLE);
                    owner.listView.setVisibility(View.GONE);
                    owner.loadingView.setState(3);
                } else {
                    owner.loadingView.setVisibility(View.GONE);
                    owner.listView.setVisibility(View.VISIBLE);
                }
            }

            // Sends no comment and code 2 so other screens can react to the removal.
            owner.sendCommentBroadcast(null, 2);
            ActivityNavigator.showToast(owner.getActivity(), "删除成功");
        } else {
            // Non-200 replies show the server's Message text and leave the list untouched.
            ActivityNavigator.showToast(owner.getActivity(), result.Message);
        }
    }
}
