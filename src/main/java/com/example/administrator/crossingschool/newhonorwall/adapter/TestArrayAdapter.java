/*
 * Binds a list of level names to a spinner, with one layout for the closed spinner and another for
 * the dropdown rows, each row showing the string itself.
 */
package com.example.administrator.crossingschool.newhonorwall.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.example.administrator.crossingschool.R;

import java.util.List;

/**
 * Level names for the honour wall spinner.
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

    public TestArrayAdapter(Context context, List<String> levelNames) {
        super(context, R.layout.item_honor_spinner, levelNames);
        setDropDownViewResource(R.layout.item_honor_spinner_dropdown);
    }
}
