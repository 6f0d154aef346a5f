/*
 * Names the two shared services, the network SDK and the image loader, that TCoreFactory supplies.
 */
package com.lorvelia.wireless.bieshupic.application;

import com.lorvelia.design.netsdk.basenet.TINetSdk;
import com.lorvelia.wireless.bieshupic.imgloader.TIImageLoader;

public interface TICoreInterface {
    TINetSdk getNetSdk();

    TIImageLoader getImageLoader();
}
