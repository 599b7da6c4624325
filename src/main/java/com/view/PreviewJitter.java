/*
 * Previews the jitter amount as a zigzag across the view, drawn with fresh random offsets on every
 * redraw. The slider listener stores the progress in DrawingSetup, which recomputes the shared
 * jitter the drawing view also uses, then invalidates. onSizeChanged supplies the width and height
 * the line is laid out on.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;

import java.util.Random;

public class PreviewJitter extends View implements SeekBar.OnSeekBarChangeListener
{
    private Paint paint;
    private float width;
    private float height;

    private Vec2 prevPoint;
    private Vec2 nextPoint;
    private Random random;

    private final float segments = 20.0f;
    private final float strokeDp = 2.0f;

    public PreviewJitter(Context context)
    {
        super(context);
        this.prevPoint = Vec2.zero();
        this.nextPoint = Vec2.zero();
        this.random = new Random();

        initPaint();
    }

    public PreviewJitter(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        this.prevPoint = Vec2.zero();
        this.nextPoint = Vec2.zero();
        this.random = new Random();

        initPaint();
    }

    public PreviewJitter(Context context, AttributeSet attributes, int style)
    {
        super(context, attributes, style);
        this.prevPoint = Vec2.zero();
        this.nextPoint = Vec2.zero();
        this.random = new Random();

        initPaint();
    }

    private float dpToPx(float dp)
    {
        return TypedValue.applyDimension
                (
                        TypedValue.COMPLEX_UNIT_DIP,
                        dp,
                        getResources().getDisplayMetrics()
                );
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setColor(Color.argb(0xFF, 0xCC, 0xCC, 0xCC));
        paint.setStrokeWidth(dpToPx(strokeDp));
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float jitter = DrawingSetup.BrushMetrics.getJitterAmount();
        float center = this.height / 2.0f;
        // The line starts at the left edge on the vertical middle, and only the later points are
        // offset.
        prevPoint.setXY(0, center);

        for(int index = 0; index < segments; ++index)
        {
            // Each point sits one twentieth further right, so the last one ends at the right edge.
            // Its height moves by up to half the jitter either way: a 6 px jitter in a 40 px tall
            // view keeps points between 17 and 23.
            nextPoint.setXY((width / segments) * (index + 1), center + (random.nextFloat() - 0.5f) * jitter);
            canvas.drawLine(prevPoint.x, prevPoint.y, nextPoint.x, nextPoint.y, paint);
            // Moving prevPoint to the new end joins the segments into one continuous line.
            prevPoint.setXY(nextPoint.x, nextPoint.y);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        DrawingSetup.BrushSliders.setJitterProgress(progress);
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
        this.height = h;
        this.width = w;
    }
}
