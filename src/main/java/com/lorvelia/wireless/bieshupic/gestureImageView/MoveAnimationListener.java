/*
 * Receives the x and y offset for one step of a move animation.
 */
package com.lorvelia.wireless.bieshupic.gestureImageView;

public interface MoveAnimationListener {

    void onMove(float xMove, float yMove);

}
