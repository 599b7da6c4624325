/*
 * Shows the chosen drawing color as two filled shapes and applies a new color when an item is
 * selected in an adapter view. A selection stores the position as the shared color index, which
 * also recolors the brush paint, and the main shape takes that color while the second stays light
 * grey. The shapes are rebuilt on every size change, so onSizeChanged must run before the first
 * draw.
 */
package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

public class PreviewColor extends View implements AdapterView.OnItemSelectedListener
{
    private Paint highlightPaint;
    private Paint mainPaint;

    private Path mainPath;
    private Path highlightPath;

    public PreviewColor(Context context)
    {
        super(context);
        initPaints();
    }

    public PreviewColor(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        initPaints();
    }

    public PreviewColor(Context context, AttributeSet attributes, int style)
    {
        super(context, attributes, style);
        initPaints();
    }

    private void initPaints()
    {
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.argb(0xFF, 0xCC, 0xCC, 0xCC));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);

        mainPaint = new Paint();
        mainPaint.setColor(DrawingSetup.Paints.getColor());
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawPath(mainPath, mainPaint);
        canvas.drawPath(highlightPath, highlightPaint);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The position is used directly as an index into the loaded colors, so the selector's
        // items line up with that array by order.
        DrawingSetup.Paints.setColorIndex(position);
        mainPaint.setColor(DrawingSetup.Paints.getColor());
        invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
        //EMPTY
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // getWidth() / 24 divides integers, so the scale is a whole number. A 50 px view gets 2
        // and shapes spanning 48 px, while a width under 24 gives 0 and collapses both paths.
        float scale = getWidth() / 24;

        mainPath = new Path();
        // Coordinates sit on a 24-unit grid multiplied by scale. rCubicTo and rLineTo take offsets
        // from the current point, while the other calls take absolute positions.
        mainPath.moveTo(0,24*scale);
        mainPath.rCubicTo(13.9f*scale,0,15*scale,-2.5f*scale,15*scale,-8.9f*scale);
        mainPath.rLineTo(-4.5f*scale,-3.4f*scale);
        mainPath.cubicTo(2*scale,13.7f*scale,6.8f*scale,21.2f*scale,0,24*scale);
        mainPath.close();

        highlightPath = new Path();
        highlightPath.moveTo(18.1f*scale,0);
        highlightPath.lineTo(11.5f*scale,10.4f*scale);
        highlightPath.lineTo(15.9f*scale,13.7f*scale);
        highlightPath.lineTo(24*scale,4.5f*scale);
        highlightPath.close();
    }
}
