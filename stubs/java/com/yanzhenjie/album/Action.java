/*
 * Stand-in for the Album 2.0.x gallery picker (com.yanzhenjie.album, not served in a usable
 * form): receives a picker result or cancel reason with the request code it was started with.
 */
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(int requestCode, T result);
}
