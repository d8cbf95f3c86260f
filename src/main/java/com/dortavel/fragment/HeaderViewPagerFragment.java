/*
 * Abstract base joining BaseFragment with HeaderViewPagerLayout's ScrollableFragment contract,
 * adding no members of its own.
 */
package com.dortavel.fragment;

import com.dortavel.base.BaseFragment;
import com.dortavel.widget.HeaderViewPagerLayout;

public abstract class HeaderViewPagerFragment extends BaseFragment implements HeaderViewPagerLayout.ScrollableFragment {
}
