/*
 * Robolectric tests that drive MainActivity the way a user would. Each test launches the activity
 * with external storage mounted. It feeds MotionEvents to the Drawer, placed relative to the
 * canvas centre, renders frames with View.draw and checks pixels, static brush values, scanner
 * broadcasts, toasts, dialogs and started intents. The helpers stack up: touch sends one event and
 * returns the next frame, and stroke chains DOWN, MOVE and UP. Pixel reads at an offset from the
 * centre, while inked and count tally matching pixels. restoreDefaults resets the static state
 * that outlives each activity, so the tests do not depend on their order.
 */
package com.rangoli.design.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.view.Drawer;
import com.view.DrawingSetup;
import com.view.ImageSaver;
import com.view.ScribbleWatermark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job, through the launched activity. A frame is the Drawer's draw after each event, as
 * the host does it; the brush state is static, so each test starts from the app's defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;
    private Drawer drawer;
    private int brush;

    @Before
    public void launch()
    {
        // Storage is marked mounted before the activity is built; the failed-save test later moves
        // the storage directory instead of unmounting it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = find(R.id.drawer);
        // This is the brush colour at the starting colour index; the pixel checks compare against
        // it.
        brush = DrawingSetup.Paints.getColor();
    }

    @After
    public void restoreDefaults() throws Exception
    {
        // These have to match the starting state the other tests assume; for example, the count
        // test counts eight spokes in its first preview, which is what progress 25 gives.
        DrawingSetup.BrushSliders.setCountProgress(25);
        DrawingSetup.BrushSliders.setWidthProgress(70);
        DrawingSetup.BrushSliders.setJitterProgress(0);
        DrawingSetup.Paints.setColorIndex(0);
        DrawingSetup.Toggles.symmetryEnabled = true;
        DrawingSetup.Toggles.handleEnabled = false;
        // Reset so that in the next test the first move again clears the watermark before anything
        // is drawn.
        ScribbleWatermark.isFirstDraw = true;

        // The field is set through reflection with a null target. This clears the static uri that
        // ImageSaver remembers, so each test's first save or share starts with no saved file.
        Field lastSavedUri = ImageSaver.class.getDeclaredField("lastSavedUri");
        lastSavedUri.setAccessible(true);
        lastSavedUri.set(null, null);
    }

    private <T extends View> T find(int id)
    {
        return activity.findViewById(id);
    }

    private static Bitmap frame(View view)
    {
        // The view must already be laid out; a width or height of zero makes createBitmap throw.
        Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(frame));
        return frame;
    }

    // Points are x, y pairs from the canvas centre: the history first, the current point last
    private Bitmap touch(int action, float... points)
    {
        // Integer division happens first, so an odd size rounds the centre down, for example width
        // 1081 gives 540; pixel uses the same rounding.
        float x = drawer.getWidth() / 2, y = drawer.getHeight() / 2;
        // The first pair becomes the event's position. Each addBatch then appends a newer position
        // and pushes the previous one into history, so the last pair ends up current.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x + points[0], y + points[1], 0);

        for(int index = 2; index < points.length; index += 2)
        {
            event.addBatch(0, x + points[index], y + points[index + 1], 1, 1, 0);
        }

        // Dispatch runs synchronously, so the frame drawn next is the first one after this event.
        drawer.dispatchTouchEvent(event);
        return frame(drawer);
    }

    // A DOWN at the first point, one MOVE through the others and an UP; gives the frame after the UP
    private Bitmap stroke(float... points)
    {
        touch(MotionEvent.ACTION_DOWN, points[0], points[1]);
        // The MOVE carries every pair after the first, the last one included, and the UP then
        // repeats the last pair. Stroke therefore needs at least two pairs; with one, touch is
        // given an empty array and fails on points[0].
        touch(MotionEvent.ACTION_MOVE, Arrays.copyOfRange(points, 2, points.length));
        return touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    }

    private int pixel(Bitmap frame, int x, int y)
    {
        // Positive y is below the centre, so offset (45, -50) is 45 px right of and 50 px above
        // the middle of the frame.
        return frame.getPixel(frame.getWidth() / 2 + x, frame.getHeight() / 2 + y);
    }

    // Pixels in rows [top, bottom) that are neither black nor clear
    private static int inked(Bitmap frame, int top, int bottom)
    {
        int count = 0;

        // Both row limits are clamped to the bitmap, so callers can pass a band that runs past the
        // top or bottom edge.
        for(int y = Math.max(top, 0); y < Math.min(bottom, frame.getHeight()); ++y)
        {
            for(int x = 0; x < frame.getWidth(); ++x)
            {
                // Masking off alpha means opaque black and fully clear both count as no ink, while
                // any other colour counts, however faint.
                if((frame.getPixel(x, y) & 0xFFFFFF) != 0)
                {
                    ++count;
                }
            }
        }

        return count;
    }

    private static int inked(Bitmap frame)
    {
        return inked(frame, 0, frame.getHeight());
    }

    private static int count(Bitmap frame, int color)
    {
        int count = 0;

        for(int x = 0; x < frame.getWidth(); ++x)
        {
            for(int y = 0; y < frame.getHeight(); ++y)
            {
                // This compares exact ARGB values, so blended or anti-aliased edge pixels are not
                // counted.
                if(frame.getPixel(x, y) == color)
                {
                    ++count;
                }
            }
        }

        return count;
    }

    private static Bitmap decode(Uri uri) throws Exception
    {
        // The uri's path is used as a file path, which works only for file uris such as the
        // scanner broadcasts carry.
        try(FileInputStream in = new FileInputStream(uri.getPath()))
        {
            return BitmapFactory.decodeStream(in);
        }
    }

    private List<Intent> broadcasts()
    {
        // Robolectric records the broadcasts sent from the application; each written image
        // produces one scanner broadcast, so the size of this list equals the number of saves.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    // Also the README's start command: it leaves a picture of the whole window in target/start.png
    @Test
    public void startShowsCanvasWithWatermarkAndControls() throws Exception
    {
        View window = activity.getWindow().getDecorView();
        Bitmap screen = frame(window);
        // FileOutputStream throws if the target directory does not exist under the working
        // directory.
        try(FileOutputStream out = new FileOutputStream(new File("target", "start.png")))
        {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(drawer.getHeight() > window.getHeight() / 2);
        assertTrue(find(R.id.share).getWidth() > 0);
        // The canvas centre is not black because the watermark sits there until the first stroke;
        // after it is cleared, the blank canvas has no ink at all.
        assertNotEquals(Color.BLACK, pixel(frame(drawer), 0, 0));
    }

    @Test
    public void strokeIsRepeatedAroundCentreAndMirroredOnNextFrame()
    {
        touch(MotionEvent.ACTION_DOWN, 30, -50);
        Bitmap first = touch(MotionEvent.ACTION_MOVE, 42, -50, 54, -50, 66, -50, 78, -50, 90, -50);
        // The first move clears the watermark; its segments show a frame later
        assertEquals(0, inked(first));

        Bitmap frame = touch(MotionEvent.ACTION_UP, 90, -50);
        // With eight brushes, (-75, 50) is the half-turn copy of (75, -50) on the stroke. (60, 50)
        // cannot be a rotation of (60, -50): the angle between them is about 80 degrees, not a
        // multiple of 45, so it comes from the mirror. The stroke never reaches the centre, so (0,
        // 0) stays black.
        assertEquals(brush, pixel(frame, 45, -50));
        assertEquals(brush, pixel(frame, -75, 50));
        assertEquals(brush, pixel(frame, 60, 50));
        assertEquals(Color.BLACK, pixel(frame, 0, 0));
    }

    @Test
    public void countSliderSetsCountForPreviewAndNewStrokes()
    {
        View preview = find(R.id.count_preview);
        int eightSpokes = inked(frame(preview));

        ((SeekBar) find(R.id.count_slider)).setProgress(0);

        // Progress 0 gives a single brush.
        assertEquals(1, DrawingSetup.BrushMetrics.getBrushCount());
        assertTrue(inked(frame(preview)) < eightSpokes);
        Bitmap frame = stroke(30, -50, 90, -50);
        assertEquals(brush, pixel(frame, 60, -50));
        // (-60, 50) is the half-turn copy of the stroke's middle that eight brushes would draw;
        // with one brush it stays black.
        assertEquals(Color.BLACK, pixel(frame, -60, 50));
    }

    @Test
    public void widthSliderSetsBrushAndPreviewWidth()
    {
        SeekBar slider = find(R.id.width_slider);
        View preview = find(R.id.width_preview);

        slider.setProgress(100);
        float wide = DrawingSetup.Paints.getBrushPaint().getStrokeWidth();
        int wideLine = inked(frame(preview));
        slider.setProgress(0);

        // At progress 0 the paint's stroke width equals the derived metric, and it is strictly
        // thinner than at progress 100.
        assertEquals(DrawingSetup.BrushMetrics.getBrushWidth(), DrawingSetup.Paints.getBrushPaint().getStrokeWidth(), 0);
        assertTrue(DrawingSetup.BrushMetrics.getBrushWidth() < wide);
        assertTrue(inked(frame(preview)) < wideLine);
    }

    @Test
    public void jitterSliderBendsSegmentsAndPreview()
    {
        ((SeekBar) find(R.id.count_slider)).setProgress(0);
        // One brush and no mirror leave only the touched stroke on the canvas, so every inked
        // pixel belongs to it.
        find(R.id.symmetry_toggle).performClick();
        View preview = find(R.id.jitter_preview);
        // Row is the canvas row at y = -50, using the same rounded centre as touch. The bands
        // [row-4, row+5) and [middle-2, middle+2) are tight strips around a straight line.
        int row = drawer.getHeight() / 2 - 50, middle = preview.getHeight() / 2;
        // Eleven points 10 px apart along y = -50, from x 20 to 120.
        float[] line = {20, -50, 30, -50, 40, -50, 50, -50, 60, -50, 70, -50, 80, -50, 90, -50, 100, -50, 110, -50, 120, -50};

        Bitmap straight = stroke(line);
        assertEquals(inked(straight), inked(straight, row - 4, row + 5));
        Bitmap flat = frame(preview);
        assertEquals(inked(flat), inked(flat, middle - 2, middle + 2));

        ((SeekBar) find(R.id.jitter_slider)).setProgress(100);

        // The straight stroke stays on the canvas underneath, so only ink outside the band can
        // show the bend.
        Bitmap jittered = stroke(line);
        assertTrue(inked(jittered) > inked(jittered, row - 4, row + 5));
        Bitmap zigzag = frame(preview);
        assertTrue(inked(zigzag) > inked(zigzag, middle - 2, middle + 2));
    }

    @Test
    public void colorSpinnerShowsEachColorAndSetsBrushAndSwatch()
    {
        Spinner spinner = find(R.id.color_spinner);
        TypedArray colors = activity.getResources().obtainTypedArray(R.array.drawing_colors);
        assertEquals(colors.length(), spinner.getAdapter().getCount());

        for(int index = 0; index < colors.length(); ++index)
        {
            // Passing a null convertView makes the adapter build a fresh swatch, whose background
            // has to be a ColorDrawable for the cast to work.
            View swatch = spinner.getAdapter().getView(index, null, spinner);
            assertEquals(colors.getColor(index, 0), ((ColorDrawable) swatch.getBackground()).getColor());
        }

        spinner.setSelection(2);
        // The spinner passes the new selection to its listener through a message on the main
        // looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(colors.getColor(2, 0), DrawingSetup.Paints.getBrushPaint().getColor());
        // Exact pixel matches prove the colour preview repaints in the selected colour.
        assertTrue(count(frame(find(R.id.color_preview)), colors.getColor(2, 0)) > 0);
    }

    @Test
    public void symmetryToggleSwitchesMirrorAndIcon()
    {
        View preview = find(R.id.symmetry_preview);
        // Offset (0, 0) is the centre pixel of the icon, compared before and after the toggle.
        int enabledIcon = pixel(frame(preview), 0, 0);

        find(R.id.symmetry_toggle).performClick();

        assertFalse(DrawingSetup.Toggles.symmetryEnabled);
        assertNotEquals(enabledIcon, pixel(frame(preview), 0, 0));
        Bitmap frame = stroke(30, -50, 90, -50);
        assertEquals(brush, pixel(frame, 45, -50));
        // Eight brushes are still active, but (60, 50) is only ever drawn by the mirror, so it
        // stays black once symmetry is off.
        assertEquals(Color.BLACK, pixel(frame, 60, 50));
    }

    @Test
    public void handleTrailsFingerByThresholdAndStaysOffBitmap()
    {
        View preview = find(R.id.handle_preview);
        int disabledIcon = pixel(frame(preview), 0, 0);
        // The handle is drawn in the primary colour, which differs from the brush, so the two can
        // be counted apart.
        int handle = activity.getResources().getColor(R.color.colorPrimary);

        find(R.id.handle_toggle).performClick();

        assertTrue(DrawingSetup.Toggles.handleEnabled);
        assertNotEquals(disabledIcon, pixel(frame(preview), 0, 0));
        // Both moves stay within 20 px of the down point, so the handle absorbs them and nothing
        // is drawn.
        touch(MotionEvent.ACTION_DOWN, 0, -60);
        touch(MotionEvent.ACTION_MOVE, 10, -60);
        touch(MotionEvent.ACTION_MOVE, 20, -60);
        // Within the 16 px threshold of the handle nothing was drawn
        Bitmap screen = touch(MotionEvent.ACTION_MOVE, 110, -60);
        assertEquals(0, count(screen, brush));
        // While the finger is down, the frame shows the handle but no brush pixels, not even
        // rotated or mirrored copies.
        assertTrue(count(screen, handle) > 0);

        Bitmap frame = touch(MotionEvent.ACTION_UP, 110, -60);
        // The line trails the finger at x 110 by the threshold, so it ends near x 94: x 50 is
        // inked and x 100 is not.
        assertEquals(brush, pixel(frame, 50, -60));
        assertNotEquals(brush, pixel(frame, 100, -60));
        // After the UP, no handle pixel is left in the frame.
        assertEquals(0, count(frame, handle));
    }

    @Test
    public void clearGivesBlankCanvas()
    {
        stroke(30, -50, 90, -50);

        find(R.id.clear).performClick();

        // After clearing, the frame has no ink anywhere, the watermark included.
        assertEquals(0, inked(frame(drawer)));
    }

    @Test
    public void saveWritesViewSizedPngOnceForUnchangedDrawing() throws Exception
    {
        stroke(30, -50, 90, -50);

        find(R.id.save).performClick();

        assertEquals(1, broadcasts().size());
        Intent scan = broadcasts().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The saved file sits two directory levels below the external storage root.
        assertEquals(Environment.getExternalStorageDirectory(), new File(scan.getData().getPath()).getParentFile().getParentFile());
        Bitmap saved = decode(scan.getData());
        assertEquals(drawer.getWidth(), saved.getWidth());
        assertEquals(drawer.getHeight(), saved.getHeight());
        assertEquals(brush, pixel(saved, 60, -50));
        assertEquals("Image saved to gallery", ShadowToast.getTextOfLatestToast());

        // Saving the same unchanged drawing again writes nothing, so no second broadcast is sent,
        // and the Drawer keeps returning the first file's uri.
        find(R.id.save).performClick();

        assertEquals(1, broadcasts().size());
        assertEquals(scan.getData(), drawer.getImageUri());
    }

    @Test
    public void failedSaveShowsErrorAndRetryWritesChangedDrawing() throws Exception
    {
        File storage = Environment.getExternalStorageDirectory();
        File plain = new File(activity.getFilesDir(), "plain");
        // A plain file is made so that storage can be pointed at a path beneath it, where no
        // directory can be created.
        assertTrue(plain.createNewFile());
        stroke(30, -50, 90, -50);
        find(R.id.save).performClick();
        // This stroke changes the drawing after the first save, so the Drawer no longer holds a
        // saved uri, as the check below confirms.
        stroke(0, -100, 0, -20);

        ShadowEnvironment.setExternalStorageDirectory(new File(plain, "storage").toPath());
        int toasts = ShadowToast.shownToastCount();
        assertNull(drawer.getImageUri());
        find(R.id.save).performClick();
        // The looper is idled so the error dialog is shown before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // A failed save shows no toast; it shows only the dialog.
        assertEquals(toasts, ShadowToast.shownToastCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.unable_to_save), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.saving_error), shadowOf(dialog).getMessage().toString());
        // The positive button is labelled with the save string, which offers a retry.
        assertEquals(activity.getString(R.string.ic_save), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        find(R.id.save).performClick();

        assertEquals(2, broadcasts().size());
        Bitmap saved = decode(broadcasts().get(1).getData());
        // (0, -60) lies on the vertical stroke from y -100 to -20, so the retried file holds the
        // changed drawing.
        assertEquals(brush, pixel(saved, 0, -60));
    }

    @Test
    public void shareSendsSavedImageInChooser()
    {
        // Share is pressed with no save beforehand, yet the stream equals the first scanner
        // broadcast's uri, so sharing writes the image first.
        find(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(broadcasts().get(0).getData(), stream);
        assertTrue(new File(stream.getPath()).isFile());
    }
}
