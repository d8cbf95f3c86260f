package com.dortavel.common.widget.xRecyclerView;

/**
 * Indicator styles for the refresh header and the loading footer.
 */
public class ProgressStyle {
    public static final int SysProgress = -1;
    public static final int BallPulse = 0;
    public static final int BallBeat = 1;
    public static final int BallScaleRipple = 2;
    public static final int BallRotate = 3;
}
