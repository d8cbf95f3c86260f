/*
 * Gson type token for JsonResponse<SourceReturnEntity, String>, so getType() lets the rental
 * listener parse replies with generic fields filled.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceReturnEntity;

class AddRentSourceTypeToken
        extends TypeToken<JsonResponse<SourceReturnEntity, String>> {
    final AddRentSourceListener addRentListener;

    AddRentSourceTypeToken(AddRentSourceListener addRentListener) {
        this.addRentListener = addRentListener;
    }
}
