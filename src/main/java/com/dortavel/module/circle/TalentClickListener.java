/*
 * Click handler for a talent row: opens the user through ActivityNavigator.launchWithHelper, using
 * the context of the adapter the given holder belongs to and the UserId of the entity bound when
 * the listener was made.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.view.View;

import com.dortavel.entity.circle.DongkaTalentEntity;
import com.dortavel.util.ActivityNavigator;

class TalentClickListener implements View.OnClickListener {
    final DongkaTalentAdapter.OwnerViewholder holder;
    final DongkaTalentEntity entity;

    TalentClickListener(DongkaTalentAdapter.OwnerViewholder viewholder, DongkaTalentEntity entity) {
        holder = viewholder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.launchWithHelper(holder.adapter.context, entity.UserId);
    }
}
