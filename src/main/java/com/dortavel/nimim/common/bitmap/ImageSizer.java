package com.dortavel.nimim.common.bitmap;

public class ImageSizer {
    /**
     * Makes the shorter side at least maxH and the longer side at most maxW, keeping orientation.
     * Example: 100x400 with maxW 300 and maxH 150 scales up to 150x600, then the long side is
     * clamped, giving 150x300.
     */
    public static Size fitSize( float w, float h, float maxW, float maxH )
    {
        if (w <= 0 || h <= 0)
            return new Size( (int)maxH, (int)maxH );

        // make w the shorter side
        boolean interchanged = false;
        if ( h < w )
        {
            interchanged = true;
            float tmp = w;
            w = h;
            h = tmp;
        }

        // now h is the longer side, scale up or down to fit window
        if ( w < maxH )	// scale up
        {
            float tH = ( maxH / w ) * h;
            if ( tH > maxW )
            {
                tH = maxW;
            }
            w = maxH;
            h = tH;
        }
        else if ( h > maxW )
        {
            float tW = ( maxW / h ) * w;
            if ( tW < maxH )	// smaller then the min, than scale up
            {
                tW = maxH;
            }
            w = tW;
            h = maxW;
        }

        if ( interchanged )
        {
            float tmp = w;
            w = h;
            h = tmp;
        }

        return new Size( (int)w, (int)h );
    }

    public static class Size
    {
        public int width = 0;
        public int height = 0;

        public Size( int w, int h )
        {
            width = w;
            height = h;
        }
    }
}
