/*
 * Reads an asset file as UTF-8 text line by line and returns it joined into one string.
 */
package com.example.administrator.crossingschool.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads a text file from assets, such as province.json for the region picker.
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with no separator.
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // A missing file or a read error is only logged. What was read before it, possibly
            // nothing, is still returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
