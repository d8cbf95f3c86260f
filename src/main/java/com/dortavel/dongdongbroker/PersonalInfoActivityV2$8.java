package com.dortavel.dongdongbroker;

import com.a.a.c.a_2;
import com.dortavel.entity.BrokerVerifyEntity;
import com.dortavel.entity.JsonResponse;

/**
 * Only fixes the generic type JsonResponse<BrokerVerifyEntity, String>.
 */
class PersonalInfoActivityV2$8 extends
		a_2<JsonResponse<BrokerVerifyEntity, String>> {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$8(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}
}
