/*
 * Supplies the Gson type for CircleShareMessage, used when ShareDialog parses message type 3.
 */
package com.dortavel.im.widget;

import com.google.gson.reflect.TypeToken;
import com.dortavel.im.message.CircleShareMessage;

class HouseTypeToken extends TypeToken<CircleShareMessage> {
    final ShareDialog dialog;

    HouseTypeToken(ShareDialog shareDialog) {
        dialog = shareDialog;
    }
}
