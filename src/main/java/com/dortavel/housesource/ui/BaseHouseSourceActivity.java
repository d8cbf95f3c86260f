/*
 * Base activity whose instances share one static image list; destroying any instance empties that
 * list and resets its own selected image index to zero.
 */
package com.dortavel.housesource.ui;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.housesource.entity.SourceImageListEntity;

import java.util.ArrayList;
import java.util.List;

public class BaseHouseSourceActivity extends BaseFragmentActivity {
    public static List<SourceImageListEntity> sourceImages = new ArrayList<>();
    public int selectedImageIndex = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedImageIndex = 0;
        sourceImages.clear();
    }
}
