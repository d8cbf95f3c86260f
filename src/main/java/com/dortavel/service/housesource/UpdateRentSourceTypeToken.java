/*
 * Gson type token capturing JsonResponse<SourceReturnEntity, String>, used by the rental edit
 * listener to parse the server reply into its generic fields.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceReturnEntity;

class UpdateRentSourceTypeToken
        extends TypeToken<JsonResponse<SourceReturnEntity, String>> {
    final UpdateRentSourceListener updateRentListener;

    UpdateRentSourceTypeToken(UpdateRentSourceListener updateRentListener) {
        this.updateRentListener = updateRentListener;
    }
}
