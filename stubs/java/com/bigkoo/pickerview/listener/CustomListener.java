/*
 * Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview, not served): called with the
 * inflated custom picker layout so the caller can wire its own buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
