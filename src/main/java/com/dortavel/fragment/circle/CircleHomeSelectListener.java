/*
 * Maps the chosen menu index to a fragment action, 0 to deleteCommunity and 1 to toggleCollect,
 * and dismisses menuDialog after any choice, including unknown indexes.
 */
package com.dortavel.fragment.circle;

import com.dortavel.widget.SelectDialog;

class CircleHomeSelectListener implements SelectDialog.OnItemSelectListener {
    final CircleHomePageFragment fragment;

    CircleHomeSelectListener(CircleHomePageFragment fragment)
    {
        this.fragment = fragment;
    }

    public void selectItem(int which)
    {
        switch(which)
        {
            case 0:
                fragment.deleteCommunity();
                break;

            case 1:
                fragment.toggleCollect();
                break;

            default:
                break;
        }
        fragment.menuDialog.dismiss();
    }
}
