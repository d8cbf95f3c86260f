// Stand-in for the Jiazai Shenzhen account SDK (com.garnevex.jiazaiszsdk), not served on Maven Central:
// the callback of its account authorization.
package com.garnevex.jiazaiszsdk;

import org.json.JSONObject;

public interface AuthCallback {
    void onComplete(JSONObject json);

    void onError(Exception e);

    void onCancel();
}
