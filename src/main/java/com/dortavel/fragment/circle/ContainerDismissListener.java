/*
 * When the community container's drop-down popup closes, this resets the tab drop with the label
 * 全部 and refreshes the current page. It returns to the first page if dropDownShown is set.
 */
package com.dortavel.fragment.circle;

import android.widget.PopupWindow;

class ContainerDismissListener implements PopupWindow.OnDismissListener {
        private final CommunityContainerFragment containerFragment;

        ContainerDismissListener(CommunityContainerFragment fragment) {
            this.containerFragment = fragment;
        }

        @Override
        public void onDismiss() {
            containerFragment.updateTabDrop(true, false, "全部");
            containerFragment.refreshCurrentPage(false);
            if (containerFragment.dropDownShown) {
                containerFragment.selectPage(true, 0);
            }
        }
    }
