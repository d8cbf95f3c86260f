/*
 * Subclasses TypeToken so Gson can recover the JsonResponse<String, String> type of delete replies
 * at runtime.
 */
package com.dortavel.fragment.group;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

class DeleteResponseTypeToken extends TypeToken<JsonResponse<String, String>> {
    final CommentDeleteCallback owner;

    DeleteResponseTypeToken(CommentDeleteCallback owner) {
        this.owner = owner;
    }
}
