/*
 * Gson type token for a JsonResponse of SearchInviteUserEntity and String, used to parse invite
 * replies with generics intact.
 */
package com.dortavel.search.repository;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.search.SearchInviteUserEntity;

class InviteResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<SearchInviteUserEntity, String>> {
    final InviteRepository repository;

    InviteResponseType(InviteRepository repository) {
        this.repository = repository;
    }
}
