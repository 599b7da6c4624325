/*
 * A toggle preview that shows one of two icons for the shared symmetry flag. Construction picks
 * the icon from the current flag so it matches any earlier choice. onCheckedChanged writes
 * DrawingSetup.Toggles.symmetryEnabled, which the drawing view reads for each segment, and then
 * swaps the icon.
 */
package com.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.rangoli.design.maker.R;

public class PreviewAxisSymmetry extends View implements CompoundButton.OnCheckedChangeListener {

    private Drawable enabledDrawable;
    private Drawable disabledDrawable;

    public PreviewAxisSymmetry(Context context) {
        super(context);

        loadDrawables();
    }

    public PreviewAxisSymmetry(Context context, AttributeSet attributes) {
        super(context, attributes);

        loadDrawables();
    }

    public PreviewAxisSymmetry(Context context, AttributeSet attributes, int style) {
        super(context, attributes, style);

        loadDrawables();
    }

    private void loadDrawables() {
        // Both drawables are loaded once per view, so a toggle only switches the background.
        enabledDrawable = getResources().getDrawable(R.drawable.ic_symmetry_enabled);
        disabledDrawable = getResources().getDrawable(R.drawable.ic_symmetry_disabled);

        applyBackground(DrawingSetup.Toggles.symmetryEnabled ? enabledDrawable : disabledDrawable);
    }

    private void applyBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DrawingSetup.Toggles.symmetryEnabled = isChecked;
        applyBackground(isChecked ? enabledDrawable : disabledDrawable);
    }
}
