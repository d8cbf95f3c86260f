/*
 * Supplies the Gson type for ArticleAttachment, used when ShareDialog parses message types 6 and
 * 8.
 */
package com.dortavel.im.widget;

import com.google.gson.reflect.TypeToken;
import com.dortavel.im.message.ArticleAttachment;

class LinkTypeToken extends TypeToken<ArticleAttachment> {
    final ShareDialog dialog;

    LinkTypeToken(ShareDialog shareDialog) {
        dialog = shareDialog;
    }
}
