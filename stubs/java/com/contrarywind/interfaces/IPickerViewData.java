/*
 * Stand-in for the Android-PickerView wheel library's item interface (not served): an option
 * object tells the options picker which text to show for it.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
