/*
 * Abstract base joining BaseFragment with HeaderViewPagerLayout's scrollable-fragment contract; it
 * adds no members.
 */
package com.dortavel.dongcircle.fragment;

import com.dortavel.base.BaseFragment;
import com.dortavel.widget.HeaderViewPagerLayout;

public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderViewPagerLayout.ScrollableFragment {
}
