package com.dortavel.dongdongbroker;

import com.a.a.c.a_2;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.LevelPrivilegeEntity;

import java.util.List;

/**
 * Only fixes the generic type JsonResponse<List<LevelPrivilegeEntity>, String>.
 */
class PersonalInfoActivityV2$7 extends
		a_2<JsonResponse<List<LevelPrivilegeEntity>, String>> {

	final PersonalInfoActivityV2 activity;

	PersonalInfoActivityV2$7(PersonalInfoActivityV2 personalinfoactivityv2) {
		activity = personalinfoactivityv2;
	}
}
