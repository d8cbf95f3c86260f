/*
 * Sets an ImageView to the icon for a creditworthiness level from 0 to 5.
 */
package com.dortavel.util;

import android.widget.ImageView;

import com.dortavel.dongdongbroker.R;

public class CreditworthinessIcons {

    public static void setCreditworthinessIcon(ImageView iv, int level){
        // Levels outside 0 to 5 match no case, so resource id 0 is passed to setImageResource.
        int imageId = 0;
        switch (level){
            case 0: imageId = R.drawable.ic_creditworthiness0; break;
            case 1: imageId = R.drawable.ic_creditworthiness1; break;
            case 2: imageId = R.drawable.ic_creditworthiness2; break;
            case 3: imageId = R.drawable.ic_creditworthiness3; break;
            case 4: imageId = R.drawable.ic_creditworthiness4; break;
            case 5: imageId = R.drawable.ic_creditworthiness5; break;
        }

        iv.setImageResource(imageId);
    }
}
