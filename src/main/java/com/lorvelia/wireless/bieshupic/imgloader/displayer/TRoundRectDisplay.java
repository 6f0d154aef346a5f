/*
 * Shows a loaded bitmap in an ImageView as a drawable with rounded corners. display wraps the
 * bitmap in a RoundRectDrawable with the radius last given to setRound, and fades the view in for
 * network, disc-cache and memory-cache loads. The drawable keeps its bitmap paint and draw rect in
 * a RoundState; each bounds change stretches the shader over the bounds, and each draw paints one
 * rounded rectangle with it.
 */
package com.lorvelia.wireless.bieshupic.imgloader.displayer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 自定义圆角显示
 */
public class TRoundRectDisplay implements BitmapDisplayer {
	/**
	 * Corner radius given to every drawable that display creates; it stays 0, drawing square
	 * corners, until setRound is called.
	 */
	private int mRound;

	@Override
	public void display(Bitmap bitmap, ImageAware aware, LoadedFrom loadedFrom) {
		if (!(aware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		} else {
			aware.setImageDrawable(new RoundRectDrawable(bitmap, mRound));
			if (loadedFrom == LoadedFrom.NETWORK || loadedFrom == LoadedFrom.DISC_CACHE || loadedFrom == LoadedFrom.MEMORY_CACHE) {
				animate(aware.getWrappedView(), 250);
			}
		}
	}

	/**
	 * Only drawables made by later display calls get the new radius; drawables already shown keep
	 * theirs.
	 */
	public void setRound(int round) {
		this.mRound = round;
	}

	/**
	 * Fades the view from fully transparent to opaque over durationMillis, slowing toward the end;
	 * a null view is skipped.
	 */
	public static void animate(View imageView, int durationMillis) {
		if (imageView != null) {
			AlphaAnimation fadeImage = new AlphaAnimation(0.0F, 1.0F);
			fadeImage.setDuration(durationMillis);
			fadeImage.setInterpolator(new DecelerateInterpolator());
			imageView.startAnimation(fadeImage);
		}

	}

	/**
	 * The copy constructor and newDrawable reuse this state's Paint, shader and RectF, so a bounds
	 * change in one drawable built from it moves the draw rect and shader matrix for all of them.
	 */
	final static class RoundState extends Drawable.ConstantState {
		final RectF mRectF;
		final Paint mPaint;
		Bitmap mBitmap = null;
		int mIntrinsicWidth;
		int mIntrinsicHeight;

		public RoundState(Bitmap mBitmap) {
			this.mBitmap = mBitmap;
			this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			BitmapShader bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			this.mPaint.setShader(bitmapShader);
			this.mIntrinsicHeight = mBitmap.getHeight();
			this.mIntrinsicWidth = mBitmap.getWidth();
			// The rect starts at the bitmap's own pixel size; onBoundsChange fits it and the
			// shader to the drawable bounds.
			this.mRectF = new RectF(0.0F, 0.0F, mIntrinsicWidth, mIntrinsicHeight);
		}

		public RoundState(RoundState state) {
			this.mPaint = state.mPaint;
			this.mBitmap = state.mBitmap;
			this.mIntrinsicHeight = state.mIntrinsicHeight;
			this.mIntrinsicWidth = state.mIntrinsicWidth;
			this.mRectF = state.mRectF;
		}

		public void draw(Canvas canvas, int roundRadius, ColorFilter colorFilter) {
			// A null filter clears any earlier filter on the shared Paint.
			this.mPaint.setColorFilter(colorFilter);
			canvas.drawRoundRect(this.mRectF, roundRadius, roundRadius, this.mPaint);
		}

		@Override
		public int getChangingConfigurations() {
			return 0;
		}

		/**
		 * Drawables made here are given radius 0, so they draw square corners whatever radius the
		 * first drawable had.
		 */
		@Override
		public Drawable newDrawable() {
			return new RoundRectDrawable(this, 0, 0);
		}
	}

	public static class RoundRectDrawable extends Drawable {

		private RoundState mRoundState;
		private int mRoundRadius;
		private ColorFilter mColorFilter;

		public RoundRectDrawable(Bitmap mBitmap, int mRoundRadius) {
			this(new RoundState(mBitmap), mRoundRadius, 0);
		}

		private RoundRectDrawable(RoundState state, int mRoundRadius, int theme) {
			this.mRoundState = state;
			this.mRoundRadius = mRoundRadius;
		}

		@Override
		public void draw(Canvas canvas) {
			if ((getIntrinsicHeight() != 0) && (getIntrinsicWidth() != 0)) {
				this.mRoundState.draw(canvas, this.mRoundRadius, this.mColorFilter);
			}
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			mRoundState.mRectF.set(bounds);
			Matrix matrix = new Matrix();
			matrix.setRectToRect(new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight()), mRoundState.mRectF, Matrix.ScaleToFit.FILL);
			mRoundState.mPaint.getShader().setLocalMatrix(matrix);
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			this.mColorFilter = colorFilter;
			invalidateSelf();
		}

		@Override
		public int getOpacity() {
			// Translucent, since the rounded corners leave transparent pixels.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public int getIntrinsicWidth() {
			return mRoundState.mIntrinsicWidth;
		}

		@Override
		public int getIntrinsicHeight() {
			return mRoundState.mIntrinsicHeight;
		}
	}
}
