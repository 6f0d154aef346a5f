/*
 * Contract for one animation step on a GestureImageView, whose boolean result reports whether the
 * animation continues.
 */
package com.lorvelia.wireless.bieshupic.gestureImageView;

public interface Animation {

    boolean update(GestureImageView view, long currentTime);

}
