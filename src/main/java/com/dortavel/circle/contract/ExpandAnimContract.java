/*
 * The presenter supplies Animation objects and the view only starts them. Comment and wenwen each
 * receive a scale animation plus a translate animation, the shadow receives a whole AnimationSet,
 * and the top text receives one animation.
 */
package com.dortavel.circle.contract;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;

/**
 * desc   : MVP 契约类
 */
public class ExpandAnimContract {
    public interface ExpandAnimView extends MvpView {
        Activity getContext();

        void startCloseRotate(Animation closeRotate);

        void startCommentInitAnim(Animation commentScaleIn, Animation commentTransIn);

        void startWenwenInitAnim(Animation wenwenScaleIn, Animation wenwenTransIn);

        void startShadowScale(AnimationSet shadowScaleIn);

        void startTopTextAnim(Animation shadowAlphaIn);

    }

    public interface ExpandAnimPresenter extends Presenter {

        void init();

        void onOpen();

        void onClose();

        void onToggle();

        /**
         * onSelect carries the post type and a string key.
         */
        void onSelect(int postType, String key);
    }
}
