package com.dortavel.dongdongbroker;

import com.a.a.c.a_2;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.SignEntity;

/**
 * Only fixes the generic type JsonResponse<SignEntity, String>.
 */
class PersonalInfoActivityV2$6 extends a_2<JsonResponse<SignEntity, String>> {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$6(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}
}
