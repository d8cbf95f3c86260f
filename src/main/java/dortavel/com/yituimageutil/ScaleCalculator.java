/*
 * Picks how far to shrink an image to fit a box, restricted to a fixed set of ratios built from
 * eighths. calcFitRatio gives the exact ratio that fits the image inside the limits.
 * computeScaleRatio rounds it to the nearest coarse single-step ratio or fine two-step product and
 * reports which kind it chose in a ScaleRatio. ImageUtil applies a coarse ratio as one scaling
 * pass and a fine ratio as two passes, scaleX then scaleY.
 */
package dortavel.com.yituimageutil;

import dortavel.com.yituimageutil.scale.ScaleRatio;

public class ScaleCalculator {

    /**
     * Single-pass ratios in ascending order, from 1/8 to 7/8.
     */
    private static double[] coarseRatios = new double[]{
            2.0 / 16,
            2.0 / 8,
            3.0 / 8,
            4.0 / 8,
            5.0 / 8,
            6.0 / 8,
            7.0 / 8};

    // 每一项等于同下标的X、Y两次缩放系数之积
    private static double[] fineRatios = new double[]{
            1.0 / 64,
            2.0 / 64,
            3.0 / 64,
            4.0 / 64,
            5.0 / 64,
            6.0 / 64,
            7.0 / 64,
            9.0 / 64,
            10.0 / 64,
            12.0 / 64,
            14.0 / 64,
            15.0 / 64,
            18.0 / 64,
            20.0 / 64,
            21.0 / 64,
            25.0 / 64,
            28.0 / 64,
            30.0 / 64,
            35.0 / 64,
            36.0 / 64,
            42.0 / 64,
            49.0 / 64};


    /**
     * fineRatios, fineRatioXFactors and fineRatioYFactors are parallel arrays: they must keep the
     * same length and order, and fineRatios must stay ascending for the search in
     * computeScaleRatio.
     */
    private static double[] fineRatioXFactors = new double[]{
            1.0 / 8,
            1.0 / 8,
            1.0 / 8,
            1.0 / 8,
            1.0 / 8,
            1.0 / 8,
            1.0 / 8,
            1.0 / 8 + 2.0 / 8,
            2.0 / 8,
            2.0 / 8,
            2.0 / 8,
            1.0 / 8 + 2.0 / 8,
            1.0 / 8 + 2.0 / 8,
            1.0 / 8 * 4,
            1.0 / 8 + 2.0 / 8,
            2.0 / 8 + 3.0 / 8,
            1.0 / 8 * 4,
            2.0 / 8 + 3.0 / 8,
            2.0 / 8 + 3.0 / 8,
            3.0 / 8 + 3.0 / 8,
            3.0 / 8 + 3.0 / 8,
            3.0 / 8 + 4.0 / 8};

    private static double[] fineRatioYFactors = new double[]{
            1.0 / 8,
            2.0 / 8,
            3.0 / 8,
            4.0 / 8,
            5.0 / 8,
            6.0 / 8,
            7.0 / 8,
            3.0 / 8,
            5.0 / 8,
            6.0 / 8,
            7.0 / 8,
            5.0 / 8,
            6.0 / 8,
            5.0 / 8,
            7.0 / 8,
            5.0 / 8,
            7.0 / 8,
            3.0 / 4,
            7.0 / 8,
            6.0 / 8,
            7.0 / 8,
            7.0 / 8};


    /**
     * 计算缩放比
     */
    protected static ScaleRatio computeScaleRatio(int limitedWidth, int limitedHeight, int imageWidth, int imageHeight) {
        ScaleRatio ratio = new ScaleRatio();

        // With both limits at 0 there is no scaling: keepAspect is set with scaleY 1.
        if (limitedHeight == 0 && limitedWidth == 0) {
            ratio.keepAspect = true;
            ratio.scaleY = 1;
            return ratio;
        }

        // A zero limit leaves that side unlimited.
        if (limitedWidth == 0) {
            limitedWidth = Integer.MAX_VALUE;
        }
        if (limitedHeight == 0) {
            limitedHeight = Integer.MAX_VALUE;
        }

        //算出目标缩放值
        double scale = calcFitRatio(limitedWidth, limitedHeight, imageWidth, imageHeight);

        //如果没有缩放,则直接返回原图
        if (scale >= 1.0) {
            ratio.keepAspect = true;
            ratio.scaleY = 1;
            return ratio;
        }

        int maxIndex = 0;
        // The search takes the first entry that is not smaller than scale, so the ratio rounds up
        // to the next step. A scale above every entry falls to the last one; for example, 0.9
        // picks 7/8.
        for (int i = 0, j = coarseRatios.length; i < j; i++) {
            if (scale <= coarseRatios[i]) {
                maxIndex = i;
                break;
            }

            maxIndex = coarseRatios.length - 1;
        }

        double coarseClosest = coarseRatios[maxIndex];

        maxIndex = 0;
        for (int i = 0, j = fineRatios.length; i < j; i++) {
            if (scale <= fineRatios[i]) {
                maxIndex = i;
                break;
            }

            maxIndex = fineRatios.length - 1;
        }

        double fineClosest = fineRatios[maxIndex];

        // Ties go to the coarse ratio, which needs only one pass. For example, a scale of 0.4 is
        // 0.1 from coarse 4/8 but 0.0375 from fine 28/64, so scaleX 4/8 and scaleY 7/8 are
        // returned.
        if (Math.abs(scale - coarseClosest) <= Math.abs(scale - fineClosest)) {
            ratio.keepAspect = true;
            ratio.scaleY = coarseClosest;
        } else {
            ratio.keepAspect = false;
            ratio.scaleX = fineRatioXFactors[maxIndex];
            ratio.scaleY = fineRatioYFactors[maxIndex];
        }

        return ratio;
    }

    /**
     * 计算适应宽高的缩放值
     *
     * @param boxWidth  限制宽
     * @param boxHeight 限制高
     * @param srcWidth  原图宽
     * @param srcHeight 原图高
     * @return 缩放值
     */
    protected static double calcFitRatio(int boxWidth, int boxHeight, int srcWidth, int srcHeight) {
        double scale;
        // The longer side sets the first ratio, and the other side is clamped if it still
        // overflows. For example, a box of 800x400 on a 1600x1000 image gives 0.5; 1000*0.5=500
        // exceeds 400, so the result becomes 0.4. A result above 1 means the image already fits.
        if (srcWidth >= srcHeight) {
            scale = boxWidth / (srcWidth + 0.0);
            if ((srcHeight * scale) > boxHeight) {
                scale *= (boxHeight / (srcHeight * scale));
            }
        } else {
            scale = boxHeight / (srcHeight + 0.0);
            if ((srcWidth * scale) > boxWidth) {
                scale *= (boxWidth / (srcWidth * scale));
            }
        }

        return scale;
    }
}
