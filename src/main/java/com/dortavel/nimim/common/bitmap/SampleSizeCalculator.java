package com.dortavel.nimim.common.bitmap;

public class SampleSizeCalculator {
    private static int sampleCache;

    /**
     * Example: a 4000x3000 image with a 1000x750 request gives ratio 4; 12,000,000 / 16 = 750,000
     * pixels, which is within the 1,500,000 cap, so the result is 4.
     */
    public static int computeInSampleSize(int imageW, int imageH, int reqW , int reqH ) {
        if ( imageW <= 0 || imageH <= 0 ) return 1;
        if ( reqW <= 0 && reqH <= 0 ) return 1;
        // derive the missing requested side from the image aspect ratio
        if ( reqW <= 0 )
        {
            // Example: a 4000x3000 image with reqH 750 gives reqW 1000, rounded to the nearest
            // pixel.
            reqW = (int)( imageW * reqH / (float)imageH + 0.5f );
        }
        else if ( reqH <= 0 )
        {
            reqH = (int)( imageH * reqW / (float)imageW + 0.5f );
        }

        int inSampleSize = 1;
        // with sub sampling
        if (imageH > reqH || imageW > reqW) {

            final int heightRatio = Math.round((float) imageH / reqH);
            final int widthRatio = Math.round((float) imageW / reqW);
            int ratio = heightRatio < widthRatio ? heightRatio : widthRatio;
            // A side requested at more than twice the image size rounds to 0; in that case the
            // sample size stays 1.
            if (ratio != 0) {
                inSampleSize = ratio;
            }

            // increase the sample size until the sampled pixel count is
            // at most twice the requested pixel count
            final float totalPixels = imageW * imageH;
            final float totalReqPixelsCap = reqW * reqH * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
