/*
 * Callback for handing a row view back to the adapter that made it.
 */
package com.dortavel.nimim.common.adapter;

import android.view.View;

public interface ViewRecycler {

    void recycle(View view);

}
