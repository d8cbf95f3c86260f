// Stand-in for NetEase NIM SDK QueryDirectionEnum: whether a history query goes to older or newer messages.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
