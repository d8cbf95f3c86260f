/*
 * Receives the result of a message send started for a BaseChatFragment. On every outcome it logs
 * the result and removes the file whose path was passed in. Only a successful send also notifies
 * the fragment through onMessageSent with the sent message, so the fragment hears nothing after a
 * failure or an exception.
 */
package com.dortavel.nimim.chat.fragment;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;

class FragmentSendMessageCallback implements RequestCallback<Void> {

    final BaseChatFragment fragment;
    /**
     * Despite its name, this holds the fileName argument: the path to delete once the send
     * finishes. It may be blank.
     */
    final String account;
    final IMMessage message;

    FragmentSendMessageCallback(BaseChatFragment chatFragment, String fileName, IMMessage msg) {
        fragment = chatFragment;
        account = fileName;
        message = msg;
    }

    @Override
    public void onSuccess(Void result) {
        handleSuccess(result);
    }

    public void handleSuccess(Void result) {
        LogUtils.logVerbose("sendMessage", "onSuccess");
        // The file is deleted on success, on failure and on exception. A blank path means
        // there is nothing to remove.
        if (!StringUtils.isBlank(account)) {
            FileUtils.deleteFile(account);
        }
        // Runs after the file delete, and only on success.
        fragment.onMessageSent(message);
    }

    @Override
    public void onFailed(int code) {
        LogUtils.logVerbose("sendMessage", "onFailed:" + code);
        if (!StringUtils.isBlank(account)) {
            FileUtils.deleteFile(account);
        }
    }

    @Override
    public void onException(Throwable exception) {
        LogUtils.logVerbose("sendMessage", "onException:" + exception.toString());
        if (!StringUtils.isBlank(account)) {
            FileUtils.deleteFile(account);
        }
    }
}
