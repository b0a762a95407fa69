package com.example.administrator.crossingschool.net.imageloder;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: each banner item is an image URL, loaded through Glide.
 */
public class MyImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof String) {
            GlideImageLoader.loadImage(context, imageView, (String) path);
        } else {
            com.bumptech.glide.Glide.with(context).load(path).into(imageView);
        }
    }
}
