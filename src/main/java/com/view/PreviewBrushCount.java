/*
 * Draws a circle with as many evenly spaced spokes as the current brush count, and redraws it when
 * the count slider moves. onProgressChanged writes the progress into DrawingSetup, which
 * recomputes the shared count the drawing view uses, then invalidates. onSizeChanged sets the
 * centre, the first spoke tip near the top edge and the circle radius, so it must run before the
 * first draw.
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

public class PreviewBrushCount extends View implements SeekBar.OnSeekBarChangeListener
{
    private final float tickDp = 0.5f;
    private final float offsetDp = 4.0f;
    private final float strokeDp = 2.0f;

    private Paint paint;
    private Vec2 center;
    private Vec2 tick;
    private float radius;

    public PreviewBrushCount(Context context)
    {
        super(context);
        initPaint();
    }

    public PreviewBrushCount(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        initPaint();
    }

    public PreviewBrushCount(Context context, AttributeSet attributes, int style)
    {
        super(context, attributes, style);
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
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Each pass rotates the stored tip in place by one share of a full turn, 45 degrees for 8
        // brushes. After count passes the tip has made one full turn, so the next draw starts from
        // about the same place.
        for(int index = 0; index < DrawingSetup.BrushMetrics.getBrushCount(); ++index)
        {
            canvas.drawLine(center.x, center.y, tick.x, tick.y, paint);
            tick.rotateAround(center, (float) Math.PI * 2 / DrawingSetup.BrushMetrics.getBrushCount());
        }

        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        DrawingSetup.BrushSliders.setCountProgress(progress);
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
        // w / 2 is integer division before the value becomes a float, so a width of 101 gives a
        // centre of 50. The radius stops 4 dp inside the edge.
        float center = w / 2;

        this.center = new Vec2(center, h / 2);
        this.tick = new Vec2(center, dpToPx(tickDp));
        this.radius = center - dpToPx(offsetDp);
    }
}
