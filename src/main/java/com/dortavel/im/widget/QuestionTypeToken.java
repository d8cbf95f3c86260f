/*
 * Supplies the Gson type for BrokerSubjectMessage, used when ShareDialog parses types 11, 13, 14,
 * 16.
 */
package com.dortavel.im.widget;

import com.google.gson.reflect.TypeToken;
import com.dortavel.im.message.BrokerSubjectMessage;

class QuestionTypeToken extends TypeToken<BrokerSubjectMessage> {
    final ShareDialog dialog;

    QuestionTypeToken(ShareDialog shareDialog) {
        dialog = shareDialog;
    }
}
