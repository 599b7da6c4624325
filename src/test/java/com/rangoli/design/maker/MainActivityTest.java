package com.rangoli.design.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.view.Drawer;
import com.view.ScribbleWatermark;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;
    private Drawer drawer;

    @Before
    public void launch()
    {
        ScribbleWatermark.isFirstDraw = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (Drawer) activity.findViewById(R.id.drawer);
    }

    private static Bitmap frame(View view)
    {
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    // Also the README's start command: it leaves a picture of the whole window in target/start.png
    @Test
    public void start() throws Exception
    {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = frame(window);
        try(FileOutputStream out = new FileOutputStream(new File("target", "start.png")))
        {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(drawer.getHeight() > window.getHeight() / 2);
        assertTrue(activity.findViewById(R.id.share).getWidth() > 0);
        assertTrue(frame(drawer).getPixel(drawer.getWidth() / 2, drawer.getHeight() / 2) != Color.BLACK);
    }
}
