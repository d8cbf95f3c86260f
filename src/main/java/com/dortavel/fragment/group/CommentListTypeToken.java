/*
 * Carries the full generic type of the comment-list reply, a JsonResponse wrapping a
 * GroupJsonResponse of an ArrayList of GroupDynamicCommentEntity, so Gson can rebuild it at
 * runtime through this TypeToken subclass.
 */
package com.dortavel.fragment.group;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamicCommentEntity;
import com.dortavel.entity.group.GroupJsonResponse;

import java.util.ArrayList;

class CommentListTypeToken extends TypeToken<JsonResponse<GroupJsonResponse<ArrayList<GroupDynamicCommentEntity>>, String>> {
    final DynamicCommentLoadCallback owner;

    CommentListTypeToken(DynamicCommentLoadCallback owner) {
        this.owner = owner;
    }
}
