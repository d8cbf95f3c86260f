/*
 * Gson type token capturing JsonResponse<SourceReturnEntity, String>, used by the sale edit
 * listener to parse the server reply with its generic fields filled.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceReturnEntity;

class UpdateSaleSourceTypeToken
        extends TypeToken<JsonResponse<SourceReturnEntity, String>> {
    final UpdateSaleSourceListener updateSaleListener;

    UpdateSaleSourceTypeToken(UpdateSaleSourceListener updateSaleListener) {
        this.updateSaleListener = updateSaleListener;
    }
}
