package com.dortavel.dongdongbroker;

import com.a.a.c.a_2;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.JsonUploadImage;

/**
 * Only fixes the generic type JsonResponse<JsonUploadImage, String>. It adds no behaviour of its
 * own.
 */
class PersonalInfoActivityV2$10 extends
		a_2<JsonResponse<JsonUploadImage, String>> {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$10(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}
}
