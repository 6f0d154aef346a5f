/*
 * All placement goes through one Matrix, applied with setImageMatrix. fit resets it to the fitted
 * scale, and move and zoom post translations and scales onto it. Every change ends in applyMatrix,
 * which maps the picture's bounds and shifts the result so that it stays centred or edge-to-edge.
 * Touches feed a ScaleGestureDetector and a GestureDetector. A fling runs as a frame-by-frame
 * animation that calls move, so it gets the same edge limits. Without a picture that has an
 * intrinsic size, move and zoom do nothing.
 */
package com.lorvelia.wireless.bieshupic.gestureImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的大图 view: the picture is fitted and centred; a pinch zooms around the fingers' midpoint
 * (between the fitted scale and 4 times it), a drag or fling moves a zoomed picture within its
 * edges, and a tap calls performClick.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_ZOOM = 4f; // relative to the fitted scale

    private final Matrix matrix = new Matrix();
    /**
     * This is a scratch array for Matrix.getValues, reused so that getScale allocates nothing.
     */
    private final float[] values = new float[9];
    private final RectF picture = new RectF(); // intrinsic picture bounds, empty without a picture
    private float fitScale = 1f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private Animation animation;
    private long lastFrame;
    /**
     * Each frame hands update the milliseconds since the previous frame. It reposts itself only
     * while update returns true, and otherwise drops the animation.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (animation != null && animation.update(GestureImageView.this, now - lastFrame)) {
                lastFrame = now;
                postOnAnimation(this);
            } else {
                animation = null;
            }
        }
    };

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is required, or the view ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to make the picture follow the finger.
                move(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                FlingAnimation fling = new FlingAnimation();
                fling.setVelocityX(velocityX);
                fling.setVelocityY(velocityY);
                fling.setListener(new FlingAnimationListener() {
                    @Override
                    public void onMove(float xMove, float yMove) {
                        move(xMove, yMove);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                runAnimation(fling);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // With quick scale off, a double-tap followed by a drag does not zoom; only a two-finger
        // pinch does.
        scaleDetector.setQuickScaleEnabled(false);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch cancels any running fling, so the finger takes over at once.
            animation = null;
            removeCallbacks(frame);
        }
        // 放大后或双指时, 不让 ViewPager 抢走滑动
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && getParent() != null) {
            // At the first touch, the parent may keep the swipe only while the picture is at the
            // fitted scale. A second finger always holds the gesture in this view.
            getParent().requestDisallowInterceptTouchEvent(
                    action == MotionEvent.ACTION_POINTER_DOWN || getScale() > fitScale);
        }
        // The scale detector sees each event before the gesture detector.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Runs the animation frame by frame, handing update the milliseconds since the last frame,
     * until it returns false; a new touch stops it.
     */
    private void runAnimation(Animation animation) {
        this.animation = animation;
        lastFrame = SystemClock.uptimeMillis();
        removeCallbacks(frame);
        postOnAnimation(frame);
    }

    private float getScale() {
        matrix.getValues(values);
        // Only uniform scales and translations are ever posted, so the X scale is the overall
        // scale.
        return values[Matrix.MSCALE_X];
    }

    private void move(float dx, float dy) {
        if (picture.isEmpty()) return;
        // The translation is unbounded here; applyMatrix then pulls it back, so a drag or fling
        // past an edge stops there.
        matrix.postTranslate(dx, dy);
        applyMatrix();
    }

    // 以 view 坐标 (focusX, focusY) 为中心缩放, 限制在适应比例与其 4 倍之间
    private void zoom(float factor, float focusX, float focusY) {
        if (picture.isEmpty()) return;
        float scale = getScale();
        // For example, with fitScale 0.5, a current scale of 1.8 and a factor of 1.5, the wish of
        // 2.7 is clamped to 2.0, and the posted ratio is 2.0 / 1.8.
        float target = Math.max(fitScale, Math.min(scale * factor, fitScale * MAX_ZOOM));
        // The image matrix works in content coordinates inside the padding, so the focus point is
        // shifted by the padding.
        matrix.postScale(target / scale, target / scale, focusX - getPaddingLeft(), focusY - getPaddingTop());
        applyMatrix();
    }

    // 图片适应 view 并居中
    private void fit() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (vw <= 0 || vh <= 0) return; // also the call from the super constructor, before the fields exist
        Drawable d = getDrawable();
        matrix.reset();
        picture.setEmpty();
        fitScale = 1f;
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            picture.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // vw is an int divided by a float, so the division is in floats. For example, a
            // 2000x1000 picture in a 1000x1000 content area gives min(0.5, 1.0) = 0.5, so it is
            // drawn 1000x500.
            fitScale = Math.min(vw / picture.width(), vh / picture.height());
            matrix.setScale(fitScale, fitScale);
        }
        // The call is made even without a picture, so an identity matrix replaces the old
        // placement.
        applyMatrix();
    }

    // 小于 view 的方向居中, 大于 view 的方向不留空边
    private void applyMatrix() {
        if (!picture.isEmpty()) {
            RectF r = new RectF(picture);
            // r becomes the picture's current on-screen rectangle in content coordinates.
            matrix.mapRect(r);
            matrix.postTranslate(
                    correction(r.left, r.right, getWidth() - getPaddingLeft() - getPaddingRight()),
                    correction(r.top, r.bottom, getHeight() - getPaddingTop() - getPaddingBottom()));
        }
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, float size) {
        // If the picture fits, it is centred: the new start is (size - length) / 2. For example,
        // with 0..500 in 1000, the shift is (1000 - 500 - 0) / 2 = 250.
        if (end - start <= size) return (size - end - start) / 2;
        // If the picture is larger than the view, any gap at one edge is closed. For example, a
        // picture at 100..2100 in 1000 moves by -100, and one at -1500..500 moves by +500.
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }
}
