package com.dortavel.im.ui;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.RejectListResponse;

class MyRejectFriendListTypeToken extends TypeToken<RejectListResponse>{
    final MyRejectFriendActivity activity;

    MyRejectFriendListTypeToken(MyRejectFriendActivity activity) {
        this.activity = activity;
    }
}
