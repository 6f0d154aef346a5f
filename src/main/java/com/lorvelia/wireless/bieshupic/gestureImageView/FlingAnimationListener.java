/*
 * Receives each fling step's x and y offset, then one completion call.
 */
package com.lorvelia.wireless.bieshupic.gestureImageView;

public interface FlingAnimationListener {

    void onMove(float xMove, float yMove);

    void onComplete();

}
