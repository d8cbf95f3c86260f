/*
 * Microphone view that draws a bottom wave in full and overlays a top wave whose visible height
 * grows from the bottom with the recording level. onMeasure sizes the view to the bottom drawable
 * and sets both drawables' bounds; setLevel recomputes the visible strip and requests a redraw;
 * onDraw clips the top wave to that strip. setLevel depends on onMeasure having run, since before
 * that bottomBounds is empty and shown is 0.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dortavel.dongdongbroker.R;

public class ChatAudioRecordMicView extends View {

    private Rect bottomBounds = new Rect();
    private Rect topBounds = new Rect();
    private Rect bottomClip = new Rect();
    private Drawable bottomWave;
    private Drawable topWave;

    private int amplitude = 50;


    public ChatAudioRecordMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadWaveDrawables();
    }

    public ChatAudioRecordMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadWaveDrawables();
    }

    private void loadWaveDrawables()
    {
        // Loaded once per instance; onMeasure and onDraw assume both are non-null.
        bottomWave = getResources().getDrawable( R.drawable.ic_sound_wave_bottom);
        topWave = getResources().getDrawable( R.drawable.ic_sound_wave_top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's measure specs and always takes the bottom drawable's intrinsic
        // size.
        setMeasuredDimension(bottomWave.getIntrinsicWidth() ,bottomWave.getIntrinsicHeight());

        // Since the measured size equals the intrinsic size, both paddings are 0: a 120x160
        // drawable gives bounds (0,0,120,160).
        int bottomPadding = (getMeasuredWidth() - bottomWave.getIntrinsicWidth()) / 2;
        int topPadding = (getMeasuredHeight() - bottomWave.getIntrinsicHeight()) / 2;
        bottomBounds.set(bottomPadding,topPadding,bottomWave.getIntrinsicWidth() + bottomPadding,bottomWave.getIntrinsicHeight() + topPadding);
        bottomWave.setBounds(bottomBounds);


        // Setting topBounds and bottomClip to the same full rectangle makes the DIFFERENCE clip in
        // onDraw remove everything, so after each measure no top wave shows until setLevel runs.
        topBounds.set(bottomBounds);

        topWave.setBounds(topBounds);
        bottomClip.set(bottomBounds);
    }

    /**
     * Shows the recording level (a peak amplitude, 0 to 32767) as the part of the top wave drawn
     * from the bottom up.
     */
    public void setLevel(int level) {
        // Clamps to 0..32767 and scales to pixels: with height 160 and level 16384, shown =
        // 160*16384/32767 = 80, so topBounds covers the lower 80 px and bottomClip the upper 80.
        amplitude = Math.max(0, Math.min(level, 32767));
        int shown = bottomBounds.height() * amplitude / 32767;
        topBounds.set(bottomBounds.left, bottomBounds.bottom - shown, bottomBounds.right, bottomBounds.bottom);
        bottomClip.set(bottomBounds.left, bottomBounds.top, bottomBounds.right, bottomBounds.bottom - shown);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bottomWave.draw(canvas);

        // The save and restore pair confines both clips to drawing the top wave.
        canvas.save();



        // Intersecting with topBounds and then subtracting bottomClip leaves only the lower strip
        // of height shown.
        canvas.clipRect(topBounds);
        canvas.clipRect(bottomClip, Region.Op.DIFFERENCE);
        topWave.draw(canvas);
        canvas.restore();

    }
}
