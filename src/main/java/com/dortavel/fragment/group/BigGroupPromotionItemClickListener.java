/*
 * Opens promotion details for the tapped list row, using the ActivityId of the matching entry in
 * the fragment's promotions list.
 */
package com.dortavel.fragment.group;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.util.ActivityNavigator;

class BigGroupPromotionItemClickListener implements AdapterView.OnItemClickListener {

  final BigGroupPromotionFragment fragment;

  BigGroupPromotionItemClickListener(BigGroupPromotionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (fragment.promotions == null || fragment.promotions.isEmpty() || fragment.getActivity() == null) {
      return;
    }
    // Row positions count the list's header views, so the header count is subtracted to get a
    // promotions index. With one header, position 3 becomes index 2, and a tap on the header
    // becomes -1 and is ignored.
    position -= fragment.listView.getHeaderViewsCount();
    if (position < 0) {
      return;
    }
    GroupPromotionEntity entity = fragment.promotions.get(position);
    if (entity == null) {
      return;
    }
    ActivityNavigator.startGroupPromotionDetails(fragment.getActivity(), entity.ActivityId);
  }
}
