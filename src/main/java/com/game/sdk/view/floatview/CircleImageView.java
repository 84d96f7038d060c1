/*
 * Draws a standard ImageView's image clipped to a circle centred in the view, with smoothing flags
 * applied while drawing. The circle is built from the view's size on the first draw and reused
 * after that. The background is transparent, so the area outside the circle shows what lies
 * behind.
 */
package com.game.sdk.view.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
	private Paint paint = null;
	private PaintFlagsDrawFilter drawFilter = null;
	private Path clipPath = null;

	public CircleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		paint = new Paint();
		paint.setColor(Color.WHITE);// 设置白色
		paint.setStyle(Paint.Style.STROKE);// 设置空心
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);// 消除锯齿

		// Clears no flags and turns on anti-aliasing and bitmap filtering for every paint drawn
		// through this canvas, so the clipped edge and the scaled image look smoother.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

		setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

	}

	/**
	 * 刷新布局
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 获得imageView的宽w,高h
		int w = getWidth();
		int h = getHeight();

		// 只执行一次
		if (clipPath == null) {
			clipPath = new Path();
			// The radius is the smaller half-side, so a 120 by 80 view gets a circle centred at
			// (60, 40) with radius 40, touching only the top and bottom edges.
			clipPath.addCircle(w / 2f, h / 2f, Math.min(w / 2f, h / 2f), Path.Direction.CCW);
			clipPath.close();
		}

		// Saving first lets restoreToCount remove the circular clip after super draws, so nothing
		// drawn later on this canvas is clipped.
		int count = canvas.save();
		canvas.setDrawFilter(drawFilter);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);// 结合，取交集，裁剪
		super.onDraw(canvas);
		canvas.restoreToCount(count);

	}

}
