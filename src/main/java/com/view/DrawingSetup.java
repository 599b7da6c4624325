/*
 * Holds brush settings as static state shared by the drawing view and the preview widgets.
 * initialize stores the context and display metrics, builds the paints, then derives brush count,
 * step threshold, jitter and width from the slider values. Each slider setter recomputes only its
 * own derived metric, and a width change also pushes new stroke widths into the paints. So
 * initialize must run before any setter or getter that touches the paints.
 */
package com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.utils.Utils;
import com.rangoli.design.maker.R;

public class DrawingSetup
{
    private static Context context;
    private static DisplayMetrics metrics;

    public static void initialize(Context context, DisplayMetrics metrics)
    {
        DrawingSetup.context = context;
        DrawingSetup.metrics = metrics;

        // Paints are built first because updateWidth ends by calling Paints.updateWidths, which
        // needs the paint objects to exist.
        Paints.initialize();

        BrushMetrics.updateCount();
        BrushMetrics.updateThreshold();
        BrushMetrics.updateJitter();
        BrushMetrics.updateWidth();
    }

    public static class Toggles
    {
        public static boolean symmetryEnabled = true;
        public static boolean handleEnabled = false;
    }

    public static class BrushSliders
    {
        /**
         * These raw slider positions decide the first brush until a slider moves.
         */
        private static int countProgress = 25;
        private static int widthProgress = 70;
        private static int jitterProgress = 0;

        public static int getCountProgress()
        {
            return countProgress;
        }

        public static void setCountProgress(int progress)
        {
            countProgress = progress;
            BrushMetrics.updateCount();
        }

        public static int getWidthProgress()
        {
            return widthProgress;
        }

        public static void setWidthProgress(int progress)
        {
            widthProgress = progress;
            BrushMetrics.updateWidth();
        }

        public static int getJitterProgress()
        {
            return jitterProgress;
        }

        public static void setJitterProgress(int progress)
        {
            jitterProgress = progress;
            BrushMetrics.updateJitter();
        }
    }

    public static class BrushMetrics
    {
        private static float brushWidth;
        private static float jitterAmount;
        private static float stepThreshold;
        private static int brushCount;

        private static float dpToPx(float dp)
        {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }

        public static int getBrushCount()
        {
            return brushCount;
        }

        public static float getBrushWidth()
        {
            return brushWidth;
        }

        public static float getJitterAmount()
        {
            return jitterAmount;
        }

        public static float getStepThreshold()
        {
            return stepThreshold;
        }

        public static void updateCount()
        {
            // The cast truncates the power before the integer quarter is added. Progress 25 gives
            // 2 + 6 = 8 brushes, and progress 0 gives 1.
            brushCount = (int) Math.pow(1.0442, BrushSliders.getCountProgress()) + BrushSliders.getCountProgress() / 4;
        }

        public static void updateWidth()
        {
            // getWidthProgress() / 4 is integer division. At the default of 70 the sum is about
            // 20.6 + 17 = 37.6, which becomes 37.6 / 7 + 0.5, about 5.9 dp, before conversion to
            // pixels.
            float progress = (float) Math.pow(1.0442, BrushSliders.getWidthProgress()) + BrushSliders.getWidthProgress() / 4;
            BrushMetrics.brushWidth = dpToPx(progress / 7.0f + 0.5f);
            Paints.updateWidths();
        }

        public static void updateJitter()
        {
            // Jitter is linear in the slider. Progress 10 at density 2 gives 0.3 × 20 = 6 px, and
            // progress 0 gives 0, which makes the drawing view skip jitter.
            jitterAmount = 0.3f * dpToPx(BrushSliders.getJitterProgress());
        }

        public static void updateThreshold()
        {
            // The dp conversion is nested, so the density scales the 16 twice: density 2 yields 64
            // px.
            stepThreshold = dpToPx(dpToPx(16.0f));
        }
    }

    public static class Paints
    {
        private static Paint brushPaint;
        private static Paint primaryPaint;
        private static Paint blackPaint;

        private static int[] colors;

        private static int colorIndex;

        public static Paint getBrushPaint()
        {
            return brushPaint;
        }

        public static void setColorIndex(int index)
        {
            colorIndex = index;
            // The index must lie within the loaded color array. The brush paint changes at once,
            // so the next segments use the new color.
            brushPaint.setColor(colors[index]);
        }

        public static Paint getPrimaryPaint()
        {
            return primaryPaint;
        }

        public static Paint getBlackPaint()
        {
            return blackPaint;
        }

        public static int getColorIndex()
        {
            return colorIndex;
        }

        public static int getColor()
        {
            return colors[colorIndex];
        }

        public static void updateWidths()
        {
            brushPaint.setStrokeWidth(BrushMetrics.brushWidth);
            // The primary paint, which draws the handle line, is kept at half the brush width.
            primaryPaint.setStrokeWidth(BrushMetrics.brushWidth / 2.0f);
        }

        public static void initialize()
        {
            colors = loadColors();

            brushPaint = new Paint();
            brushPaint.setColor(colors[colorIndex]);
            // On the first initialize brushWidth is still 0, so this width holds only until
            // updateWidth runs right after.
            brushPaint.setStrokeWidth(BrushMetrics.brushWidth);
            brushPaint.setAntiAlias(true);
            brushPaint.setStrokeCap(Paint.Cap.ROUND);
            brushPaint.setStrokeJoin(Paint.Join.ROUND);
            brushPaint.setStyle(Paint.Style.STROKE);

            primaryPaint = new Paint();
            primaryPaint.setColor(Utils.getColor(context, R.color.colorPrimary));
            primaryPaint.setStrokeWidth(BrushMetrics.brushWidth / 2.0f);

            blackPaint = new Paint();
            blackPaint.setColor(Color.BLACK);
        }

        private static int[] loadColors()
        {
            TypedArray typedArray = context.getResources().obtainTypedArray(R.array.drawing_colors);
            int[] result = new int[typedArray.length()];

            for(int index = 0; index < typedArray.length(); ++index)
            {
                // Entries that are not colors are read as 0.
                result[index] = typedArray.getColor(index, 0);
            }

            typedArray.recycle();

            return result;
        }
    }
}
