/*
 * Click handler for the certification popup. Views are matched by identity against the activity's
 * buttons: confirm opens the personal-info screen, cancel does nothing itself, and every click
 * then dismisses the popup if one exists.
 */
package com.dortavel.base;

import android.view.View;

import com.dortavel.util.ActivityNavigator;

class CertificationPopClickListener implements android.view.View.OnClickListener{
    final BaseActivity activity;
    CertificationPopClickListener(BaseActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View view) {
        if(view==activity.btn_confirm){
            ActivityNavigator.startPersonalInfo(activity);
        }else if(view==activity.btn_cancel){

        }

        if(activity.certificationPopWindow!=null){
            activity.certificationPopWindow.dismiss();
        }
    }
}
