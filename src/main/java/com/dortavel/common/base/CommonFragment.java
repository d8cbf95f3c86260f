/*
 * Base support-library fragment that records the window width and height in pixels in onCreate,
 * using the host activity's default display, so subclasses can read screenWidth and screenHeight
 * afterwards.
 */
package com.dortavel.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

public class CommonFragment extends Fragment {

    /**手机窗口宽度（像素）*/
    protected int screenWidth;
    /**手机窗口高度（像素）*/
    protected int screenHeight;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
