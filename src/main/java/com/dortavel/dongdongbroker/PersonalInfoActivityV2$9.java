package com.dortavel.dongdongbroker;

import com.a.a.c.a_2;
import com.dortavel.entity.DoublePointEntity;
import com.dortavel.entity.JsonResponse;

/**
 * Only fixes the generic type JsonResponse<DoublePointEntity, String>.
 */
class PersonalInfoActivityV2$9 extends
		a_2<JsonResponse<DoublePointEntity, String>> {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$9(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}
}
