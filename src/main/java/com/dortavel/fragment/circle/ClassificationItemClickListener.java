/*
 * Shared item-click handler for the classification screen's two lists. It tells them apart by
 * comparing against the fragment's child and parent list views.
 */
package com.dortavel.fragment.circle;

import android.view.View;
import android.widget.AdapterView;

class ClassificationItemClickListener implements AdapterView.OnItemClickListener {
        private final CommunityClassificationFragment classificationFragment;

        ClassificationItemClickListener(CommunityClassificationFragment fragment) {
            this.classificationFragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> listView, View view, int pos, long id) {
            // Compares references, not ids, so clicks from any other AdapterView fall through both
            // branches and are ignored.
            if (listView == classificationFragment.lvChildBoard) {
                classificationFragment.openChildCommunity(pos);
            } else if (listView == classificationFragment.lvParentBoard) {
                classificationFragment.onParentItemClick(pos);
            }
        }
    }
