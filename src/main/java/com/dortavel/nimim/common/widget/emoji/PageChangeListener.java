/*
 * Callback that receives the index of the newly selected page.
 */
package com.dortavel.nimim.common.widget.emoji;

public interface PageChangeListener {
    void onPageSelected(int page);
}
