/*
 * ButterKnife action that sets a view to GONE, so it takes no layout space.
 */
package com.dortavel.util;

import android.view.View;

import butterknife.ButterKnife;

final class GoneViewAction  implements ButterKnife.Action<View>{


    @Override
    public void apply(View view, int index) {
        view.setVisibility(View.GONE);
    }
}
