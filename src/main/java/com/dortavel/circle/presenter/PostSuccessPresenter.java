/*
 * Runs the screen shown after a post. init plays staggered entry animations and a close-button
 * rotation, and onOpen pulses a shadow. onSelect stores a chosen type, which onClose and onToggle
 * later pass to the next screen before finishing the current activity. The model is a DaoProvider
 * with this presenter as its listener, and onToggle reads an id from its DAO for the new post
 * record. typeId and typeName stay 0 and null until onSelect runs.
 */
package com.dortavel.circle.presenter;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.circle.promoter.APAPromoter;
import com.dortavel.circle.contract.ExpandAnimContract;
import com.dortavel.circle.community.mvp.DaoContract;
import com.dortavel.circle.community.mvp.DaoProvider;
import com.dortavel.util.ActivityNavigator;

public class PostSuccessPresenter extends ModelPresenter<ExpandAnimContract.ExpandAnimView, DaoContract> implements ExpandAnimContract.ExpandAnimPresenter, DaoContract.DaoListener {

    private String typeName;
    private int typeId;
    private ScaleAnimation enlargeAnim;
    private ScaleAnimation shrinkAnim;

    @Override
    public DaoContract getModel() {
        return createModel();
    }

    public DaoContract createModel() {
        return new DaoProvider(this);
    }

    @Override
    public void init() {
        // Five separate instances are loaded from the same resource because each needs its own
        // start offset; offsets of 0, 100 and 200 ms stagger the top text, the first pair and the
        // second pair.
        Animation anim1 = AnimationUtils.loadAnimation(getView().getContext().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation anim2 = AnimationUtils.loadAnimation(getView().getContext().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation anim3 = AnimationUtils.loadAnimation(getView().getContext().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation anim2_1 = AnimationUtils.loadAnimation(getView().getContext().getApplicationContext(), R.anim.select_post_start_enlarge);
        Animation anim3_1 = AnimationUtils.loadAnimation(getView().getContext().getApplicationContext(), R.anim.select_post_start_enlarge);

        anim2.setStartOffset(100);
        anim2_1.setStartOffset(100);
        // Only the first animation of each pair gets the overshoot interpolator; the _1 partners
        // keep the resource's own.
        anim2.setInterpolator(getView().getContext().getApplicationContext(), android.R.anim.overshoot_interpolator);
        anim3.setStartOffset(200);
        anim3_1.setStartOffset(200);
        anim3.setInterpolator(getView().getContext().getApplicationContext(), android.R.anim.overshoot_interpolator);

        getView().startTopTextAnim(anim1);
        getView().startWenwenInitAnim(anim2, anim2_1);
        getView().startCommentInitAnim(anim3, anim3_1);

        // Turns by -45 degrees about the view's centre over 300 ms, and setFillAfter keeps the
        // rotated pose after it ends.
        RotateAnimation ra = new RotateAnimation(0, -45, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        ra.setDuration(300);
        ra.setFillAfter(true);
        getView().startCloseRotate(ra);
    }

    @Override
    public void onOpen() {
        AnimationSet animSet = new AnimationSet(true);

        // Both scale animations are created once and reused on later calls; only their timing is
        // set again.
        if (enlargeAnim == null) {
            enlargeAnim = new ScaleAnimation(1, 1.2903225f, 1, 1.29032258064516f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        }
        enlargeAnim.setDuration(1000);
        if (shrinkAnim == null) {
            shrinkAnim = new ScaleAnimation(1, 0.775f, 1, 0.775f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        }
        // The shrink starts when the 1000 ms enlarge ends, so the pulse lasts 2000 ms; 1.2903225 ×
        // 0.775 ≈ 1.0, so the shadow ends at about its starting size.
        shrinkAnim.setStartOffset(1000);
        shrinkAnim.setDuration(1000);
        animSet.addAnimation(enlargeAnim);
        animSet.addAnimation(shrinkAnim);

        getView().startShadowScale(animSet);
    }

    @Override
    public void onClose() {
        ActivityNavigator.startYeWenPublishNew(new APAPromoter(getView().getContext()), typeName, typeId);
        getView().getContext().finish();
    }

    @Override
    public void onToggle() {
        PostRecord post = new PostRecord();
        // no category selected: fall back to the default one
        if (typeId == 0 && StringUtils.isBlank(typeName)) {
            post.setViewCount(100200); //设置发表类别ID
            post.setCity("凡人琐事"); //设置发表类别名称
        } else {
            post.setViewCount(typeId); //设置发表类别ID
            post.setCity(typeName); //设置发表类别名称
        }
        post.setUserId(0);
        // The DAO id becomes a string by concatenation with an empty string.
        post.setCategoryId(getModel2().getDao(getView().getContext().getApplicationContext())
                .getId() + "");
        ActivityNavigator.startCommentPost(new APAPromoter(getView().getContext()), post);
        getView().getContext().finish();
    }

    @Override
    public void onSelect(int typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }
}
