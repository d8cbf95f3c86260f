/*
 * Captures JsonResponse<List<JsonToken>, String> as a runtime type so RefreshCommitCallback can
 * parse the submission reply with Data read as a list.
 */
package com.dortavel.booking.refresh;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonToken;

import java.util.List;

class RefreshCommitTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<List<JsonToken>, String>> {
    final RefreshCommitCallback owner;

    RefreshCommitTypeToken(RefreshCommitCallback refreshCommitCallback) {
        this.owner = refreshCommitCallback;
    }


}
