/*
 * Checks that DrawingSetup.initialize, given an xhdpi context and its display metrics, turns the
 * starting slider state and the app's resources into brush metrics and paints. The test depends on
 * the static slider values still being at their starting state when it runs.
 */
package com.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rangoli.design.maker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DrawingSetupTest
{
    // At density 2 the default sliders give 8 brushes, 5.88 dp of width and a 64 px handle step,
    // with density applied twice; the handle paint is half the brush in the primary colour.
    @Test
    public void initializeDerivesMetricsAndPaintsFromSlidersAndResources()
    {
        Context context = RuntimeEnvironment.getApplication();
        // Display metrics are passed in separately from the context; here both come from the same
        // resources, at density 2.
        DrawingSetup.initialize(context, context.getResources().getDisplayMetrics());

        assertEquals(8, DrawingSetup.BrushMetrics.getBrushCount());
        // 2 × 5.879 is about 11.76 px of brush width.
        assertEquals(2 * 5.879f, DrawingSetup.BrushMetrics.getBrushWidth(), 0.01f);
        assertEquals(64, DrawingSetup.BrushMetrics.getStepThreshold(), 0.01f);
        assertEquals(0, DrawingSetup.BrushMetrics.getJitterAmount(), 0);
        // Colour index 0 is the starting selection, so the brush takes the first entry of
        // drawing_colors.
        assertEquals(context.getResources().getIntArray(R.array.drawing_colors)[0], DrawingSetup.Paints.getBrushPaint().getColor());
        assertEquals(context.getColor(R.color.colorPrimary), DrawingSetup.Paints.getPrimaryPaint().getColor());
        // The delta is 0 because both values come from the same computation: half of about 11.76,
        // roughly 5.88 px.
        assertEquals(DrawingSetup.BrushMetrics.getBrushWidth() / 2, DrawingSetup.Paints.getPrimaryPaint().getStrokeWidth(), 0);
    }
}
