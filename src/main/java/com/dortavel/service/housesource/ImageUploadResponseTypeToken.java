/*
 * Gson type token for JsonResponse<JsonUploadImage, String>, letting the image upload listener
 * read Data.getUrl() from the parsed reply.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;

class ImageUploadResponseTypeToken
        extends TypeToken<JsonResponse<JsonUploadImage, String>> {
    final ImageUploadListener uploadListener;

    ImageUploadResponseTypeToken(ImageUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }
}
