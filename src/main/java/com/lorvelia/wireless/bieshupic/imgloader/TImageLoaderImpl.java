/*
 * Implements the loader on Universal Image Loader. Every overload ends in
 * mImageLoader.displayImage with one of three option sets inherited from TAbsImageLoader: normal,
 * circle or rounded. LoadType overloads first pass the URL through getLoadType and then call the
 * matching overload without a LoadType. Listener overloads wrap a TOnLoadingListener in Universal
 * Image Loader's loading and progress listeners and forward each event. loadImage chooses the
 * shape by angle, and getImageFile reads the library's disk cache.
 */
package com.lorvelia.wireless.bieshupic.imgloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorvelia.wireless.bieshupic.application.TApplication;

import java.io.File;

public class TImageLoaderImpl extends TAbsImageLoader implements TIImageLoader {

	/**
	 * Hands the Context from TApplication to the base class, so the loader can be built with no
	 * arguments.
	 */
	public TImageLoaderImpl() {
		super(TApplication.getContext());
	}

	@Override
	public void loadNormalImage(String imgUrl, ImageView imgView) {
		// A null or empty URL returns without calling displayImage, so the view is left as it was.
		if (!TextUtils.isEmpty(imgUrl))
			mImageLoader.displayImage(imgUrl, imgView, normalDisplayImageOptions);

	}

	@Override
	public void loadNormalImage(String imgUrl, ImageView imgView, LoadType loadType) {
		// The empty check runs on the raw URL before getLoadType converts it. The inner overload
		// then checks the converted string again.
		if (!TextUtils.isEmpty(imgUrl))
			loadNormalImage(getLoadType(imgUrl, loadType), imgView);
	}

	@Override
	public void loadNormalImage(String imgUrl, ImageView imgView, final TOnLoadingListener iLoadingListener) {
            // There is no empty-URL check here, and iLoadingListener is dereferenced in every
            // callback with no null check, so callers must pass a non-null listener.
            mImageLoader.displayImage(imgUrl, imgView,
            		normalDisplayImageOptions,
            		new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                	iLoadingListener.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                	iLoadingListener.onLoadingFailed(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                	iLoadingListener.onLoadingComplete(imageUri, view, bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                	iLoadingListener.onLoadingCancelled(imageUri, view);
                }

            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                	// current and total pass through unchanged, just as Universal Image Loader
                	// reports them.
                	iLoadingListener.onProgressUpdate(imageUri, view, current, total);
                }
            });
	}

	@Override
	public void loadNormalImage(String imgUrl, ImageView imgView, TOnLoadingListener iLoadingListener, LoadType loadType) {
		 // Unlike the overload without a listener, this converts the URL with getLoadType without
		 // first checking it for emptiness.
		 loadNormalImage(getLoadType(imgUrl, loadType), imgView, iLoadingListener);
	}

	@Override
	public void loadCircleImage(String imgUrl, ImageView imgView) {
        if (!TextUtils.isEmpty(imgUrl))
            mImageLoader.displayImage(imgUrl, imgView, circleDisplayImageOptions);
	}

	@Override
	public void loadCircleImage(String imgUrl, ImageView imgView, final TOnLoadingListener iLoadingListener) {
            // Forwards events the same way as the normal listener overload, differing only in
            // circleDisplayImageOptions. The listener must again be non-null.
            mImageLoader.displayImage(imgUrl, imgView,
            		circleDisplayImageOptions,
            		new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                	iLoadingListener.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                	iLoadingListener.onLoadingFailed(imageUri, view);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                	iLoadingListener.onLoadingComplete(imageUri, view, bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                	iLoadingListener.onLoadingCancelled(imageUri, view);
                }

            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                	iLoadingListener.onProgressUpdate(imageUri, view, current, total);
                }
            });
	}

	@Override
	public void loadCircleImage(String imgUrl, ImageView imgView, LoadType loadType) {
        if (!TextUtils.isEmpty(imgUrl))
            loadCircleImage(getLoadType(imgUrl, loadType), imgView);
	}

	@Override
	public void loadCircleImage(String imgUrl, ImageView imgView, TOnLoadingListener iLoadingListener, LoadType loadType) {
        loadCircleImage(getLoadType(imgUrl, loadType), imgView, iLoadingListener);
	}

	@Override
	public void loadImage(String imgUrl, ImageView imgView, int angle) {
        // Example: angle 0 goes to loadNormalImage, 360 to loadCircleImage, and 20 to
        // loadAngleImage with a rounding of 20.
        if (!TextUtils.isEmpty(imgUrl)) {
            if (angle == NORMAL_IMG) {
                loadNormalImage(imgUrl, imgView);
            } else if (angle == CIRCLE_IMG) {
                loadCircleImage(imgUrl, imgView);
            } else {
                loadAngleImage(imgUrl, imgView, angle);
            }
        }
	}

	@Override
	public void loadImage(String imgUrl, ImageView imgView, int angle, final TOnLoadingListener iLoadingListener) {
        // Routes by angle the same way, but without the empty-URL check. Each target's listener
        // rules apply, so only the rounded path accepts a null listener.
        if (angle == NORMAL_IMG) {
            loadNormalImage(imgUrl, imgView, iLoadingListener);
        } else if (angle == CIRCLE_IMG) {
            loadCircleImage(imgUrl, imgView, iLoadingListener);
        } else {
            loadAngleImage(imgUrl, imgView, angle, iLoadingListener);
        }
	}

	@Override
	public void loadImage(String imgUrl, ImageView imgView, int angle, LoadType loadType) {
        // Converts the URL through getLoadType only when it is non-empty, then routes by angle as
        // above.
        if (!TextUtils.isEmpty(imgUrl))
            loadImage(getLoadType(imgUrl, loadType), imgView, angle);
	}
 
	@Override
	public void loadImage(String imgUrl, ImageView imgView, int angle, TOnLoadingListener iLoadingListener, LoadType loadType) {
        loadImage(getLoadType(imgUrl, loadType), imgView, angle, iLoadingListener);
	}
        
        
        /**
         * Rounded load without callbacks: passes a null listener, which every callback in the
         * four-argument version guards against.
         */
        private void loadAngleImage(String imgUrl, ImageView imgView, int angle) {
            if (!TextUtils.isEmpty(imgUrl)) 
                loadAngleImage(imgUrl, imgView, angle, null);
        }
        
        private void loadAngleImage(String imgUrl, ImageView imgView,
				int angle, final TOnLoadingListener iLoadingListener) {
            // mRoundRectDisplay is a field shared by all calls, so it holds whichever angle was
            // set most recently before this displayImage with roundDisplayImageOptions.
            mRoundRectDisplay.setRound(angle);
            mImageLoader.displayImage(imgUrl, imgView, roundDisplayImageOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // These null checks are what let the three-argument loadAngleImage pass null.
                    if (iLoadingListener != null) {
                    	iLoadingListener.onLoadingStarted(imageUri, view);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (iLoadingListener != null) {
                    	iLoadingListener.onLoadingFailed(imageUri, view);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (iLoadingListener != null) {
                    	iLoadingListener.onLoadingComplete(imageUri, view, bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (iLoadingListener != null) {
                    	iLoadingListener.onLoadingCancelled(imageUri, view);
                    }
                }

            }, new ImageLoadingProgressListener() {

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    if (iLoadingListener != null) {
                    	iLoadingListener.onProgressUpdate(imageUri, view, current, total);
                    }
                }
            });
		
	}
        
        @Override
        public File getImageFile(String imgUrl) {
        	// Universal Image Loader caches by the URI given to displayImage. To find a file from
        	// an earlier LoadType load, pass getLoadType's result, not the raw URL.
        	return mImageLoader.getDiskCache().get(imgUrl);
        }
        
        
}
