/*
 * Stand-in for the Android-PickerView 4.x API (com.bigkoo.pickerview, not served): a linked
 * options picker of up to three levels (level two and three lists are indexed by the choice
 * above). Items show IPickerViewData.getPickerViewText() or toString(). returnData() (or "确定")
 * gives the picked positions to OnOptionsSelectListener.onOptionsSelect.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        option1 = option2 = option3 = 0;
        updateWheels();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        updateWheels();
    }

    @Override
    protected void initWheels() {
        wheel1 = addWheel(null);
        wheel2 = addWheel(null);
        wheel3 = addWheel(null);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option1 = newVal;
                option2 = 0;
                option3 = 0;
                updateWheels();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option2 = newVal;
                option3 = 0;
                updateWheels();
            }
        });
        wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                option3 = newVal;
            }
        });
        updateWheels();
    }

    private List<T> level2() {
        if (options2Items == null || option1 >= options2Items.size()) {
            return null;
        }
        return options2Items.get(option1);
    }

    private List<T> level3() {
        if (options3Items == null || option1 >= options3Items.size()) {
            return null;
        }
        List<List<T>> lists = options3Items.get(option1);
        return lists == null || option2 >= lists.size() ? null : lists.get(option2);
    }

    private void updateWheels() {
        if (wheel1 == null) {
            return;
        }
        fill(wheel1, options1Items, option1);
        fill(wheel2, level2(), option2);
        fill(wheel3, level3(), option3);
    }

    private void fill(NumberPicker wheel, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(NumberPicker.GONE);
            return;
        }
        wheel.setVisibility(NumberPicker.VISIBLE);
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(selected, texts.length - 1));
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, getContentView());
        }
    }
}
