/*
 * Base activity for house-source screens that caps pictures at 18 and holds a source id and a
 * static image list, both reset when any instance is destroyed.
 */
package com.dortavel.dongdongbroker.housesource;

import com.dortavel.base.BaseFragmentActivity;
import com.dortavel.entity.housesource.SourceImageListEntity;

import java.util.ArrayList;
import java.util.List;

public class BaseHouseSourceActivity extends BaseFragmentActivity {
    public static final int MAX_PICTURE                      = 18;
    public int SourceId;
    public static List<SourceImageListEntity> houseTypeImg   = new ArrayList<SourceImageListEntity>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.SourceId = 0;
        this.houseTypeImg.clear();
    }
}
