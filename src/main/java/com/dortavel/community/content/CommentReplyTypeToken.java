/*
 * Gson type token for a JsonResponse with CommentReplyEntity data and a String second type
 * argument, used by CommentReplySubscriber.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.messagenotify.CommentReplyEntity;

class CommentReplyTypeToken extends TypeToken<JsonResponse<CommentReplyEntity,String>> {

    CommentReplyTypeToken(CommentReplySubscriber ownerClass)
    {
        super();
    }

}
