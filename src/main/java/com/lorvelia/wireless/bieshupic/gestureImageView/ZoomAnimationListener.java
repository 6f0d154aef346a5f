/*
 * Receives the zoom factor and focus point per step, then one completion call.
 */
package com.lorvelia.wireless.bieshupic.gestureImageView;

public interface ZoomAnimationListener {

    void onZoom(float factor, float focusX, float focusY);

    void onComplete();

}
