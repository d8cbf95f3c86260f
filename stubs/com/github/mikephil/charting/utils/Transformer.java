// Stand-in for MPAndroidChart Transformer: maps chart values to pixels within the view port.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler viewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }
}
