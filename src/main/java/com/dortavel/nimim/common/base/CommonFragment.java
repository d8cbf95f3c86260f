/*
 * Reads the display size in pixels once, when the fragment is created, and keeps it in two fields
 * that subclasses use for layout sizing.
 */
package com.dortavel.nimim.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

public class CommonFragment extends Fragment
{

    /**
     * Width in pixels of the default display; zero until onCreate has run.
     */
    protected int screenWidth;

    protected int screenHeight;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the fragment to be attached to an activity here, since the window manager is
        // reached through getActivity().
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
