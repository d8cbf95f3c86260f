/*
 * Keeps BigGroupPromotionFragment's promotion list in step with three broadcasts, using promotion
 * objects that other code leaves in AppContext. A cancel removes one entry and reloads when none
 * remain. A sign-up copies the enrollment fields into the matching entry. A refresh reloads
 * outright.
 */
package com.dortavel.fragment.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.service.AppContext;

class PromotionActionReceiver extends BroadcastReceiver {
    final BigGroupPromotionFragment fragment;

    PromotionActionReceiver(BigGroupPromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!fragment.isAdded())
            return;

        String action = intent.getAction();
        if ("cancle_promotion".equals(action)) {
            if (fragment.promotions == null || fragment.promotions.isEmpty())
                return;
            if (AppContext.toCanclePromotion != null) {
                // remove and indexOf match through GroupPromotionEntity.equals. Clearing the
                // shared field after use means a repeated broadcast removes nothing more.
                fragment.promotions.remove(AppContext.toCanclePromotion);
                fragment.adapter.setPromotions(fragment.promotions);
                AppContext.toCanclePromotion = null;
            }
            if (fragment.promotions == null || fragment.promotions.isEmpty()) {
                fragment.getPresenter().loadPromotions(true, fragment.teamId, fragment.groupId);
            }
        } else if ("action_sign".equals(action)) {
            if (fragment.promotions == null || fragment.promotions.isEmpty())
                return;
            if (AppContext.toCheckPromotion != null) {
                int index = fragment.promotions.indexOf(AppContext.toCheckPromotion);
                if (index > -1) {
                    // Removing and re-adding at the same index keeps row order while IsEnrolled
                    // and EnrollCount are copied in. An entry that is not in the list is skipped.
                    GroupPromotionEntity remove = fragment.promotions.remove(index);
                    remove.IsEnrolled = AppContext.toCheckPromotion.IsEnrolled;
                    remove.EnrollCount = AppContext.toCheckPromotion.EnrollCount;
                    fragment.promotions.add(index, remove);
                    fragment.adapter.setPromotions(fragment.promotions);
                }
            }
        } else if ("action_refresh_group_activity".equals(action)) {
            fragment.getPresenter().loadPromotions(true, fragment.teamId, fragment.groupId);
        }
    }
}
