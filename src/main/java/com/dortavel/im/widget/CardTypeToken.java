/*
 * Supplies the Gson type for UserProfileMessage, used when ShareDialog parses a card share.
 */
package com.dortavel.im.widget;

import com.google.gson.reflect.TypeToken;
import com.dortavel.im.message.UserProfileMessage;

class CardTypeToken extends TypeToken<UserProfileMessage> {
    final ShareDialog dialog;

    CardTypeToken(ShareDialog shareDialog) {
        dialog = shareDialog;
    }
}
