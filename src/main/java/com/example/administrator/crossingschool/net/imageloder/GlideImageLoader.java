/*
 * Static helpers that load images into ImageViews with Glide, each with a different placeholder,
 * size or transformation. All of them except loadIntoUseFitWidth pass the address through
 * prefixUrl first. That turns a server-relative path into a full address on the host named in
 * RetrofitClient.baseUrl. loadIntoUseFitWidth loads the address unchanged and, once the image
 * arrives, resizes the view's height to keep the image's aspect ratio at the view's current width.
 */
package com.example.administrator.crossingschool.net.imageloder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.administrator.crossingschool.GlideApp;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

public final class GlideImageLoader {

    public static void loadRoundCorner(Context context, ImageView imageView,
                                       int placeholderResId, String url) {
        // Only the view is checked here, not url; a null url goes straight into prefixUrl.
        if (imageView == null) {
            return;
        }

        // Crops to fill the view first, then applies GlideRoundTransform with 11 as its argument.
        // dontAnimate stops the placeholder from cross-fading into the loaded image.
        GlideApp.with(context)
                .load(prefixUrl(url))
                .centerCrop()
                .transform(new GlideRoundTransform(context, 11))
                .dontAnimate()
                .placeholder(placeholderResId)
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }

        GlideApp.with(context)
                .load(prefixUrl(url))
                .placeholder(R.drawable.loading)
                .into(imageView);
    }

    public static void loadImage2(Context context, ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }

        GlideApp.with(context)
                .load(prefixUrl(url))
                .placeholder(R.drawable.goodjob)
                .into(imageView);
    }

    public static void loadheadImage(Context context, ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }

        GlideApp.with(context)
                .load(prefixUrl(url))
                .placeholder(R.drawable.about_logo)
                .into(imageView);
    }


    /**
     * override asks Glide to decode at 1000 by 8000 pixels rather than at the view's measured
     * size, so tall images keep more detail.
     */
    public static void loadImageAll(Context context, ImageView imageView, String url) {
        if (imageView == null || url == null) {
            return;
        }

        GlideApp.with(context)
                .load(prefixUrl(url))
                .placeholder(R.drawable.loading)
                .override(1000,8000)
                .into(imageView);
    }

    private static String prefixUrl(String url) {
        if (!url.startsWith("http") && !url.startsWith("https")) {
            // Relative paths are served by the web host that RetrofitClient.baseUrl names.
            url = RetrofitClient.baseUrl.substring(0, RetrofitClient.baseUrl.indexOf("/webapp/"))+url;
        }
        return url;
    }

    public static void loadImage(Context context, ImageView imageView,
                                 int placeholderResId, String url) {
        if (imageView == null || url == null) {
            return;
        }

        GlideApp.with(context)
                .load(prefixUrl(url))
                .placeholder(placeholderResId)
                .into(imageView);
    }


    /**
     * Unlike the other loaders, this one uses plain Glide and skips prefixUrl, so imageUrl must
     * already be a full address.
     */
    public static void loadIntoUseFitWidth(Context context, String imageUrl, final ImageView imageView){
        Glide.with(context).load(imageUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal error handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (imageView == null) {
                    return false;
                }

                // FIT_XY stretches the drawable to exactly fill the box whose height is computed
                // below, which has the same proportions as the image.
                if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Example: a view 1080 wide with no padding and a 540x300 image gives scale 2.0
                // and height 600. If the view has not been laid out yet, getWidth() is 0, so the
                // height becomes just the top plus bottom padding.
                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                int vh = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop()
                        + imageView.getPaddingBottom();

                params.height = vh;
                imageView.setLayoutParams(params);
                return false;
            }
        }).into(imageView);

    }
}
