/*
 * Previews the brush width as a diagonal line with a light grey, round-capped stroke. The slider
 * listener writes the progress into DrawingSetup, which resets the shared brush and handle paint
 * widths, then copies the new width into this view's own paint before redrawing. onSizeChanged
 * places the line from the top-right corner to the bottom-left, and must run before the first
 * draw.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class PreviewLineWidth extends View implements SeekBar.OnSeekBarChangeListener
{
    private Paint paint;
    private Vec2 startPoint;
    private Vec2 endPoint;

    public PreviewLineWidth(Context context)
    {
        super(context);
        initPaint();
    }

    public PreviewLineWidth(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        initPaint();
    }

    public PreviewLineWidth(Context context, AttributeSet attributes, int style)
    {
        super(context, attributes, style);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setColor(Color.argb(0xFF, 0xCC, 0xCC, 0xCC));
        // The starting width is whatever BrushMetrics holds at construction, which is 0 before
        // DrawingSetup has been initialized.
        paint.setStrokeWidth(DrawingSetup.BrushMetrics.getBrushWidth());
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        DrawingSetup.BrushSliders.setWidthProgress(progress);
        // This view's paint is separate from the shared paints, so it has to read the new width
        // back after the setter runs.
        paint.setStrokeWidth(DrawingSetup.BrushMetrics.getBrushWidth());

        invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        //EMPTY
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        //EMPTY
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        this.startPoint = new Vec2(w, 0);
        this.endPoint = new Vec2(0, h);
    }
}
