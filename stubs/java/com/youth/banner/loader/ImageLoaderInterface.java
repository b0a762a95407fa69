/*
 * Stand-in for the youth banner 1.4.x API (com.youth.banner, not served at 1.x): makes the view
 * of one banner page and shows an image path in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
