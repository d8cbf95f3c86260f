/*
 * Reacts to a child community being chosen: it records the position, passes the child entity to
 * the presenter, then shows a loading dialog that cannot be closed by touching outside it.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.circle.ChildCommunityEntity;
import com.dortavel.module.circle.ChildBoardAdapter;
import com.dortavel.circle.contract.CommunitySelectContract;
import com.dortavel.widget.LoadingDialog;

class ClassificationSelectListener implements ChildBoardAdapter.ChildBoardSelectListener {
        private final CommunityClassificationFragment classificationFragment;

        ClassificationSelectListener(CommunityClassificationFragment fragment) {
            this.classificationFragment = fragment;
        }

        @Override
        public void onChildSelected(int pos) {
            // The position is stored on the fragment first, so it is already set when selectChild
            // runs.
            classificationFragment.pendingChildPosition = pos;
            ChildCommunityEntity childCommunityEntity = classificationFragment.childAdapter.getChild(pos);
            ((CommunitySelectContract.CommunitySelectPresenter) classificationFragment.getPresenter()).selectChild(childCommunityEntity);
            // The dialog is created once and reused; each selection re-applies the outside-touch
            // setting and sets a fresh dismiss listener.
            if (classificationFragment.loadingDialog == null) {
                classificationFragment.loadingDialog = new LoadingDialog(classificationFragment.getActivity(), "请稍等...");
            }
            classificationFragment.loadingDialog.setCanceledOnTouchOutside(false);
            classificationFragment.loadingDialog.show();
            classificationFragment.loadingDialog.setOnDismissListener(new ClassificationDismissListener(this));
        }
    }
