/*
 * BitmapDrawable that draws a replaceable inner Drawable at a fixed size. setDrawable swaps it in
 * and sets both bounds to 0, 0, width, hight.
 */
package com.lorvelia.wireless.bieshupic.imgloader;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class TNetDrawable extends BitmapDrawable {

    private Drawable drawable;
    private int width;
    private int hight;

    @Override
    public void draw(Canvas canvas) {
        // Draws only the inner drawable. The constructor sets no bounds, so its size comes from
        // setDrawable.
        drawable.draw(canvas);

    }

    public TNetDrawable(Drawable drawable, int width, int hight) {
        this.drawable = drawable;
        this.width = width;
        this.hight = hight;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.drawable.setBounds(0, 0, width, hight);
        this.setBounds(0, 0, width, hight);
    }

}
