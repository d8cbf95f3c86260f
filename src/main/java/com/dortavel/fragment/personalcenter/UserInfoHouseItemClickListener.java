/*
 * Opens a tapped house listing's SourceUrl in the browser screen through the owning fragment's
 * host activity; the adapter hands over the house item itself, not a position.
 */
package com.dortavel.fragment.personalcenter;

import android.view.View;

import com.dortavel.module.adapter2.HouseListAdapter;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.entity.personalcenter.ProjectSourceItem;

class UserInfoHouseItemClickListener implements HouseListAdapter.HouseClickListener {
    final UserInfoHouseFragment owner;

    UserInfoHouseItemClickListener(UserInfoHouseFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onHouseClick(View view, ProjectSourceItem house) {
        ActivityNavigator.startBrowser(owner.getHostActivity(), house.SourceUrl);
    }
}
