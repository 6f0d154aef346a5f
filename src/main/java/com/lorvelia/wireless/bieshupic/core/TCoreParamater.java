/*
 * Supplies the image loader to use for a given Android Context.
 */
package com.lorvelia.wireless.bieshupic.core;

import android.content.Context;

import com.lorvelia.wireless.bieshupic.imgloader.TIImageLoader;

public interface TCoreParamater {
	
	public TIImageLoader getImageLoader(Context context);
	
}
