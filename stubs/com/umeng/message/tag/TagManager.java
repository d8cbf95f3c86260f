// Stand-in for Umeng Push TagManager: Umeng's push service can't be reached, so adding tags answers failed.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void add(TCallBack callBack, String... tags) {
        callBack.onMessage(false, new ITagManager.Result("fail", "push service not available"));
    }
}
