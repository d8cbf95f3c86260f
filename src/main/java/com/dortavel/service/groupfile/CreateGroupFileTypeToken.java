/*
 * Captures the generic type JsonResponse<ArrayList<CreateGroupFileEntity>, String> so Gson can
 * parse create-file replies; keeps the handler that created it.
 */
package com.dortavel.service.groupfile;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.groupfile.CreateGroupFileEntity;

import java.util.ArrayList;

class CreateGroupFileTypeToken extends TypeToken<JsonResponse<ArrayList<CreateGroupFileEntity>, String>> {
	final CreateGroupFileHandler handler;

	CreateGroupFileTypeToken(CreateGroupFileHandler handler) {
		this.handler = handler;
	}
}
