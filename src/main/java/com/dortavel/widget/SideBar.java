/*
 * Draws a column of letters split into equal rows and maps touches onto them. onDraw sizes each
 * row as the view height divided by the letter count and highlights selectedIndex.
 * dispatchTouchEvent turns a touch's y into a row index; each time the touch moves to a new row,
 * it tells the OnSelectListener and shows the letter in the hint view. Lifting or cancelling
 * clears the highlight and hides the hint. setLetters replaces the column and init restores the
 * default one, and both clear the selection.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index column: touching a letter tells the listener and shows the letter in the hint view.
 */
public class SideBar extends View {

    private static final char[] DEFAULT_LETTERS = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

    /**
     * Can be replaced by setLetters; when it is null or empty, the view draws nothing and swallows
     * every touch.
     */
    private char[] letters = DEFAULT_LETTERS;
    /**
     * -1 means no row is highlighted. The value also makes a finger resting in one row report that
     * row only once.
     */
    private int selectedIndex = -1;
    private final Paint paint = new Paint();
    private OnSelectListener onSelectListener;
    private TextView textView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Goes back to the full A-Z column.
     */
    public void init() {
        letters = DEFAULT_LETTERS;
        selectedIndex = -1;
        invalidate();
    }

    public void setLetters(char[] letters) {
        this.letters = letters;
        selectedIndex = -1;
        invalidate();
    }

    /**
     * The view that shows the touched letter; it is hidden again when the finger lifts.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division: with 27 letters in 550 px each row is 20 px, and the 10 px left over
        // stay empty at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selectedIndex ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            // The text is at most 80% of a row and never larger than 12 dp: with 20 px rows at
            // density 2 it is min(16, 24) = 16 px.
            paint.setTextSize(Math.min(singleHeight * 0.8f, getResources().getDisplayMetrics().density * 12));
            String letter = String.valueOf(letters[i]);
            float x = width / 2 - paint.measureText(letter) / 2;
            // The baseline sits at the bottom of row i.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null || letters.length == 0) {
            return true;
        }
        final int action = event.getAction();
        final float y = event.getY();
        // Touches are mapped using the full height, not singleHeight. At y 310 in a 540 px view
        // with 27 letters the index is (int)(310 / 540 * 27) = 15.
        final int index = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // A touch above or below the view gives an index outside the column and is
                // ignored. ACTION_DOWN and ACTION_MOVE both arrive here.
                if (index != selectedIndex && index >= 0 && index < letters.length) {
                    String letter = String.valueOf(letters[index]);
                    if (onSelectListener != null) {
                        onSelectListener.selectItem(letter);
                    }
                    if (textView != null) {
                        textView.setText(letter);
                        textView.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = index;
                    invalidate();
                }
                break;
        }
        // Every event is consumed, so touches never reach views underneath and the rest of the
        // gesture keeps arriving here.
        return true;
    }

    public interface OnSelectListener {
        void selectItem(String letter);
    }
}
