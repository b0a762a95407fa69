/*
 * Glide bitmap transformation whose pixel radius is fixed at construction. equals, hashCode and
 * updateDiskCacheKey all depend on that radius, so Glide reuses a cached result only when the
 * radius is the same.
 */
package com.example.administrator.crossingschool.net.imageloder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners (radius in dp).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.example.administrator.crossingschool.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels with the system density and does not use the context. For example,
        // density 3.0 and 8 dp give 24 px, and the cast truncates 2.75 × 5 = 13.75 to 13.
        this.radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Encodes ID plus the radius as UTF-8, so two instances with the same radius write
        // identical keys, as equals requires.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
