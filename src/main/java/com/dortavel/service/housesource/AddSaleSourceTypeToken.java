/*
 * Gson type token capturing JsonResponse<SourceReturnEntity, String>, which the sale listener
 * needs to deserialize replies with their generic fields.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SourceReturnEntity;

class AddSaleSourceTypeToken
        extends TypeToken<JsonResponse<SourceReturnEntity, String>> {
    final AddSaleSourceListener addSaleListener;

    AddSaleSourceTypeToken(AddSaleSourceListener addSaleListener) {
        this.addSaleListener = addSaleListener;
    }
}
