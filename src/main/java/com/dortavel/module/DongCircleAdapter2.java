package com.dortavel.module;

import android.content.Context;

import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.util.UserPhotoLoader;

import java.util.List;

/**
 * The posts of a topic page, shown like DongCircleAdapter's.
 */
public class DongCircleAdapter2 extends DongCircleAdapter {

    /**
     * True on a topic's own page.
     */
    private final boolean isTopic;

    public DongCircleAdapter2(Context context, List<DongDongCircleEntity> circles, UserPhotoLoader dataManager, boolean isTopic) {
        super(context, circles, dataManager);
        this.isTopic = isTopic;
    }
}
