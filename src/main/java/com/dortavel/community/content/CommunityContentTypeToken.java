/*
 * Gson type token describing a JsonResponse with JsonCommunityContentEntity data and String as its
 * second type argument, used for Gson parsing.
 */
package com.dortavel.community.content;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonCommunityContentEntity;

class CommunityContentTypeToken extends TypeToken<JsonResponse<JsonCommunityContentEntity,String>> {

    CommunityContentTypeToken(CommunityContentCallback ownerClass)
    {
        super();
    }

}
