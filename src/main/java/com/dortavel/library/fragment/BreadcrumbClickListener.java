/*
 * Handles taps on breadcrumb views tagged with a path: pops the fragment's pathStack until the
 * current path equals the tag, then loads that path.
 */
package com.dortavel.library.fragment;

import android.view.View;

class BreadcrumbClickListener implements View.OnClickListener{

    final OtherFragment fragment;
    BreadcrumbClickListener(final OtherFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        while (!fragment.getCurrentPath().equals(v.getTag())) {
            fragment.pathStack.pop();
        }
        fragment.loadPath((String) v.getTag());
    }
}
