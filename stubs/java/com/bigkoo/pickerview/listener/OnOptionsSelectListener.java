/*
 * Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview, not served): receives the
 * picked position of each option level in an OptionsPickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
