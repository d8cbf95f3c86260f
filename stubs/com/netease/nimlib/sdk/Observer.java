// Stand-in for NetEase NIM SDK Observer: receives the events of an observed kind.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
