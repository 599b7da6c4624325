/*
 * Reads the colour value that a colour resource id holds, through the given context.
 */
package com.utils;

import android.content.Context;

public class Utils {

    /**
     * Returns the color that a color resource holds.
     */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
