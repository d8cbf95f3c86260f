/*
 * Network observer that parses a daily send-quota reply and shows it on the home fragment. onNext
 * hands the raw string to handleSourceCount. That method deserializes it through the fragment's
 * shared dataParser with the HandSourceCountType token, stores the entity on the fragment and
 * fills three labels. Errors are ignored, so the labels keep their previous text.
 */
package com.dortavel.fragment;

import com.dortavel.entity.HandSourceCountEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;

import java.lang.reflect.Type;

class HandSourceCountCallback extends StringObserver {
    final HomeFragment homeFragment;

    HandSourceCountCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onNext(String result) {
        handleSourceCount(result);
    }

    @Override
    public void onError(Throwable e) {

    }

    public void handleSourceCount(String strResult) {
        Type type = new HandSourceCountType(this).getType();
        JsonResponse<HandSourceCountEntity, Object> response = (JsonResponse<HandSourceCountEntity, Object>) homeFragment.dataParser.fromJson(strResult, type);

        // Only a 200 status with non-null Data changes anything. Other replies leave the stored
        // data and the labels untouched.
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                homeFragment.handSourceCountData = response.Data;
                // A positive Count, such as 3, fills all three labels with the number 3 in the
                // middle. Zero or less blanks the first two labels and puts a different message in
                // the unit label.
                if (response.Data.Count > 0) {
                    homeFragment.tvCanSend.setText("本日可发");
                    homeFragment.tvCanSendNum.setText(String.valueOf(response.Data.Count));
                    homeFragment.tvUnit.setText("条");
                } else {
                    homeFragment.tvCanSend.setText("");
                    homeFragment.tvCanSendNum.setText("");
                    homeFragment.tvUnit.setText("本日已满");
                }
            }
        }
    }
}
