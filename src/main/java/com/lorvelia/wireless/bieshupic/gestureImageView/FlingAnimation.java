/*
 * Decelerates a fling: each update moves by velocity times elapsed time, shrinks both velocities
 * by a factor, and reports the move to the listener until both drop to the threshold.
 */
package com.lorvelia.wireless.bieshupic.gestureImageView;

public class FlingAnimation implements Animation {

    private float velocityX;
    private float velocityY;

    private float factor = 0.95f; 
    private float threshold = 10.0f; // 阈值

    private FlingAnimationListener listener;

    public FlingAnimation() {
    }

    public boolean update(final GestureImageView imageView, long currentTime) {
        // currentTime is divided by 1000, so a value of 16 gives theta 0.016, and a velocity of
        // 1000 then moves 16 on this call.
        float theta = (currentTime / 1000.0f);

        final float xMove = velocityX * theta; // 每次移动的距离
        final float yMove = velocityY * theta;

        // Decay comes after the move is computed; with factor 0.95, a velocity of 1000 becomes 950
        // for the next call.
        velocityX *= factor;
        velocityY *= factor;

        // True while either axis is above the threshold, so the fling ends once both axes have
        // dropped to 10 or below.
        boolean stop = ((Math.abs(velocityX) > threshold) || (Math.abs(velocityY) > threshold));

        if (listener != null) {
            listener.onMove(xMove, yMove);
            // onComplete comes on the same call as the final move, after onMove.
            if (!stop) {
                listener.onComplete(); // 结束移动
            }
        }

        return stop;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }

}
