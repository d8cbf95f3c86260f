package com.dortavel.dongdongbroker;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;

/**
 * Gson type token for a response whose data and message are both strings.
 */
class UserInfoActivity$10$1 extends TypeToken<JsonResponse<String, String>> {
	final UserInfoActivity$10 this$1;

	UserInfoActivity$10$1(
			final UserInfoActivity$10 this$1) {
		this.this$1 = this$1;
	}
}
