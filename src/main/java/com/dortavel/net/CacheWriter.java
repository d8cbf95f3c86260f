/*
 * Passes each network JSON through unchanged, first saving it in the request's cache under
 * cacheKey(path, params) when that cache judges it valid.
 */
package com.dortavel.net;

import io.reactivex.functions.Function;

class CacheWriter implements Function<String, String> {
    final ApiRequest request;

    CacheWriter(ApiRequest request) {
        this.request = request;
    }

    @Override
    public String apply(String json) throws Exception {
        if (request.cache.isValidJson(json)) {
            request.cache.saveCachedJson(
                    ApiRequest.cacheKey(request.path, request.params),
                    json
            );
        }
        return json;
    }
}
