/*
 * Sets image and background resources on views, looking up the drawable by resource id. Zero goes
 * to the plain resource setter, and background setting picks its method by API level.
 */
package com.dortavel.nimim.common.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ImageViewUtil
{
    public static void setImageRes(ImageView view, int res)
    {
        // Zero is passed straight to setImageResource, which clears the image instead of loading a
        // drawable.
        if (res == 0)
        {
            view.setImageResource(res);
        }
        else
        {
            view.setImageDrawable(view.getContext().getResources().getDrawable(res));
        }
    }

    public static void setImageRes(ImageButton btn, int res)
    {
        if (res == 0)
        {
            btn.setImageResource(res);
        }
        else
        {
            btn.setImageDrawable(btn.getContext().getResources().getDrawable(res));
        }
    }

    @SuppressLint("NewApi")
    public static void setBackgroundRes(View view, int res)
    {
        if (res == 0)
        {
            view.setBackgroundResource(res);
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        {
            view.setBackgroundDrawable(view.getContext().getResources().getDrawable(res));
        }
        else
        {
            view.setBackground(view.getContext().getResources().getDrawable(res));
        }
    }

}
