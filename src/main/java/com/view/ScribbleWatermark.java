/*
 * Draws a drawable resource, converted to a bitmap, centred on the canvas and scaled so that its
 * longer side is 70% of the view's shorter side. It then sets two public static flags, shared by
 * every caller, to record that a draw has happened.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rangoli.design.maker.R;

public class ScribbleWatermark {
    public static boolean isFirstDraw = true;
    public static boolean hasDrawn = false;

    public static void drawScribble (Context context, Canvas canvas, View view) {
        Drawable d = context.getResources().getDrawable(R.drawable.ic_scribble);
        Bitmap scribble = com.util.BitmapUtil.drawableToBitmap(d);
        int minDimension = Math.min(view.getWidth(), view.getHeight());
        int longerSide = (int) (minDimension * 0.7);
        int longerSideScribble = Math.max(scribble.getWidth(), scribble.getHeight());
        // For a 1000x600 view and a 200x100 scribble: 420 / 200 = 2.1, so dest is 420x210, offset
        // by (290, 195).
        float ratio = longerSide / (float) longerSideScribble;
        Rect dest = new Rect(0, 0, (int) (scribble.getWidth() * ratio), (int) (scribble.getHeight() * ratio));
        dest.offset(
                (view.getWidth() - dest.width()) / 2,
                (view.getHeight() - dest.height()) / 2);
        canvas.drawBitmap(scribble, null, dest, null);
        isFirstDraw = false;
        hasDrawn = true;
    }
}
