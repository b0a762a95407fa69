/*
 * Stand-in for the MagicViewPager page transformers (com.zhy.magicviewpager, not served): fades
 * pages away from the centre down to MIN_ALPHA, then applies the wrapped transformer (if any).
 */
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.5f;
    private final ViewPager.PageTransformer pageTransformer;

    public AlphaPageTransformer() {
        this(null);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(MIN_ALPHA);
        } else {
            page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
        }
        if (pageTransformer != null) {
            pageTransformer.transformPage(page, position);
        }
    }
}
