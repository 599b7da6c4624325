/*
 * A toggle preview for the shared handle flag that shows one of two icons. The icon is chosen from
 * the current flag at construction. onCheckedChanged writes DrawingSetup.Toggles.handleEnabled,
 * which the drawing view checks in each onDraw to choose between handle and smooth strokes, and
 * then swaps the icon.
 */
package com.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.rangoli.design.maker.R;

public class PreviewBrushHandle extends View implements CompoundButton.OnCheckedChangeListener
{
    private Drawable enabledDrawable;
    private Drawable disabledDrawable;

    public PreviewBrushHandle(Context context)
    {
        super(context);

        loadDrawables();
    }

    public PreviewBrushHandle(Context context, AttributeSet attributes)
    {
        super(context, attributes);

        loadDrawables();
    }

    public PreviewBrushHandle(Context context, AttributeSet attributes, int style)
    {
        super(context, attributes, style);

        loadDrawables();
    }

    private void loadDrawables()
    {
        // Both drawables are loaded once per view, so a toggle only switches the background.
        enabledDrawable = getResources().getDrawable(R.drawable.ic_brush_handle_enabled);
        disabledDrawable = getResources().getDrawable(R.drawable.ic_brush_handle_disabled);

        applyBackground(DrawingSetup.Toggles.handleEnabled ? enabledDrawable : disabledDrawable);
    }

    private void applyBackground(Drawable background)
    {
        setBackgroundDrawable(background);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        DrawingSetup.Toggles.handleEnabled = isChecked;
        applyBackground(isChecked ? enabledDrawable : disabledDrawable);
    }
}
