/*
 * Builds the drawing screen and connects each brush control to its preview view. onCreate gives
 * every slider, the colour spinner and both toggles its starting value from the static
 * DrawingSetup state. It then makes the preview view at the matching id that control's change
 * listener, so the preview, not this activity, reacts to later changes. The clear, save and share
 * methods only hand the work to the Drawer found in onCreate. Share sends an image only when the
 * Drawer gives back a uri.
 */
package com.rangoli.design.maker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.view.DrawableSpinnerAdapter;
import com.view.Drawer;
import com.view.DrawingSetup;
import com.view.PreviewColor;

/**
 * The main screen: the canvas, and each brush control bound to the preview that listens to it.
 */
public class MainActivity extends FragmentActivity
{
    /**
     * Assigned in onCreate; clear, save and share all use it, so they must not run before
     * onCreate.
     */
    private Drawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer);

        // Each starting progress is read from the shared static brush state, so the sliders show
        // whatever values are current for the whole app.
        bindSlider(R.id.count_slider, R.id.count_preview, DrawingSetup.BrushSliders.getCountProgress());
        bindSlider(R.id.width_slider, R.id.width_preview, DrawingSetup.BrushSliders.getWidthProgress());
        bindSlider(R.id.jitter_slider, R.id.jitter_preview, DrawingSetup.BrushSliders.getJitterProgress());

        Spinner spinner = findViewById(R.id.color_spinner);
        spinner.setAdapter(new DrawableSpinnerAdapter(this, R.array.drawing_colors));
        spinner.setSelection(DrawingSetup.Paints.getColorIndex());
        // The preview view itself is cast to the listener, so the view at color_preview has to
        // implement OnItemSelectedListener or this line throws ClassCastException.
        spinner.setOnItemSelectedListener((PreviewColor) findViewById(R.id.color_preview));

        bindToggle(R.id.symmetry_toggle, R.id.symmetry_preview, DrawingSetup.Toggles.symmetryEnabled);
        bindToggle(R.id.handle_toggle, R.id.handle_preview, DrawingSetup.Toggles.handleEnabled);
    }

    private void bindSlider(int sliderId, int previewId, int progress)
    {
        SeekBar slider = findViewById(sliderId);
        // Progress is set while no listener is attached, so this starting value is never reported
        // to the preview.
        slider.setProgress(progress);
        // The view at previewId must implement OnSeekBarChangeListener; otherwise the cast fails
        // when the activity is created.
        slider.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener) findViewById(previewId));
    }

    private void bindToggle(int toggleId, int previewId, boolean checked)
    {
        CompoundButton toggle = findViewById(toggleId);
        // As with the sliders, the checked state is set before the listener exists, so it is not
        // reported; the preview view must implement OnCheckedChangeListener.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) findViewById(previewId));
    }

    public void clear(View view)
    {
        drawer.refresh();
    }

    public void save(View view)
    {
        drawer.saveToGallery();
    }

    public void share(View view)
    {
        Uri uri = drawer.getImageUri();

        // A null uri means there is no image to send, so tapping share then does nothing.
        if(uri != null)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser has a null title and wraps the send intent, which carries the image as a
            // PNG stream.
            startActivity(Intent.createChooser(intent, null));
        }
    }
}
