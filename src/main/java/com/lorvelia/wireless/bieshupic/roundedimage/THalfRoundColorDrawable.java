/*
 * Fills its bounds with one color, rounding only the top two corners with quadratic curves of the
 * given radius. The outline path is rebuilt on each bounds or radius change, and draw fills it
 * with the current color.
 */
package com.lorvelia.wireless.bieshupic.roundedimage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

/**
 * 部分圆角
 */
public class THalfRoundColorDrawable extends ColorDrawable {
	private int radius;
	private Paint paint;
	private Path path;
	private RectF mRect;

	public THalfRoundColorDrawable(int color, int radius) {
		super(color);
		this.radius = radius;
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		path = new Path();
		mRect = new RectF();
	}

	public void setRadius(int radius) {
		this.radius = radius;
		onBoundsChange(getBounds());
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The path is rebuilt here, also when setRadius changes the radius.
		mRect.set(bounds);
		/**
		 * re-set path
		 */
		path.reset();
		// The path starts at the origin, not bounds.left/top; for bounds 100×50 and radius 10 it
		// runs from (0,10), curves to (10,0), along to (90,0), curves to (100,10), then down to
		// (100,50) and across to (0,50).
		path.moveTo(0, radius);
		path.quadTo(0, 0, radius, 0);
		path.lineTo(mRect.right - radius, 0);
		path.quadTo(mRect.right, 0, mRect.right, radius);
		path.lineTo(mRect.right, mRect.bottom);
		path.lineTo(0, mRect.bottom);
		path.close();
	}

	@Override
	public void draw(Canvas canvas) {
		// The top byte is the alpha, so a fully transparent color draws nothing.
		if (getColor() >>> 24 != 0) {
			paint.setColor(getColor());
			canvas.drawPath(path, paint);
		}
	}

}
