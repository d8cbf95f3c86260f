/*
 * Draws a crop-frame overlay: semi-transparent black shading over everything except a centered
 * square, and a thin red outline around that square. The square's side is the view width minus a
 * fixed 100-pixel margin on each side, and the square is centered vertically.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View{

	private Paint paint;
	
	
	public ClipView(Context context){
		this(context, null);
	}
	
	public ClipView(Context context,AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public ClipView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		paint = new Paint();
	}
	

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// The margin is in raw pixels, not dp. Example: width 1080 gives border 880; with height
		// 1920 the square spans y 520 to 1400.
		int leftMargin = 100;
		int border = width - leftMargin*2;
		paint.setColor(0xaa000000);
		// The top and bottom strips span the full width, and the side strips cover only the
		// square's height, so no area is shaded twice.
		canvas.drawRect(0, 0, width, (height - border)/2, paint);
		canvas.drawRect(0, (height + border)/2, width, height, paint);
		
		canvas.drawRect(0, (height - border)/2, leftMargin, (height + border)/2, paint);
		canvas.drawRect(leftMargin + border, (height - border)/2, width, (height + border)/2, paint);
		
		paint.setColor(0xffff0000);
		paint.setStrokeWidth(2);
		canvas.drawLine(leftMargin, (height - border)/2, width - leftMargin, (height - border)/2, paint);
		canvas.drawLine(leftMargin, (height + border)/2, width - leftMargin, (height + border)/2, paint);
		canvas.drawLine(leftMargin, (height - border)/2, leftMargin, (height + border)/2, paint);
		canvas.drawLine(width - leftMargin, (height - border)/2, width - leftMargin, (height + border)/2, paint);
	}
	
}
