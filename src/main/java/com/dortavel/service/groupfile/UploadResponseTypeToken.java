/*
 * Captures JsonResponseForUploadFile<String, String> so Gson can parse segment-upload replies;
 * keeps the handler that created it.
 */
package com.dortavel.service.groupfile;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.groupfile.JsonResponseForUploadFile;

class UploadResponseTypeToken extends TypeToken<JsonResponseForUploadFile<String, String>> {
	final UploadResponseHandler handler;

	UploadResponseTypeToken(UploadResponseHandler handler) {
		this.handler = handler;
	}
}
