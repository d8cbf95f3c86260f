// Stand-in for the DingTalk share SDK IDDShareApi: sharing to DingTalk.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    boolean sendReq(BaseReq req);

    boolean sendReqToDing(BaseReq req);
}
