package com.dortavel.module;

import com.dortavel.base.BaseFragment;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.util.UserPhotoLoader;

import java.util.List;

/**
 * The posts of the circle tabs (square, mine, collected), shown like DongCircleAdapter's.
 */
public class DongCircleAdapter3 extends DongCircleAdapter {

    public DongCircleAdapter3(BaseFragment fragment, List<DongDongCircleEntity> circles, UserPhotoLoader dataManager) {
        super(fragment.getActivity(), circles, dataManager);
    }

    public void updateList(List<DongDongCircleEntity> circles) {
        setData(circles);
    }
}
