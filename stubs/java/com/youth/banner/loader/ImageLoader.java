/*
 * Stand-in for the youth banner 1.4.x API (com.youth.banner, not served at 1.x): an image loader
 * whose pages are plain ImageViews; subclasses only load the picture.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
