/*
 * Stand-in for the youth banner 1.4.x API (com.youth.banner, not served at 1.x): told the
 * position of the banner image that was clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
