/*
 * Turns a Drawable into a Bitmap, reusing the existing bitmap when the drawable already holds one.
 */
package com.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // This is the drawable's own backing bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Bitmap.createBitmap throws for a size of zero or less, so a drawable with no intrinsic
        // size, which reports -1, cannot be converted here.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole canvas so the drawable fills the new bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
