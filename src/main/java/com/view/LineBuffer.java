/*
 * Segments go to the canvas and paint given at construction, and a partly filled batch is only
 * drawn when the caller flushes.
 */
package com.view;

import android.graphics.Canvas;
import android.graphics.Paint;

// Collects line segments and draws them in one batch when full or flushed
public class LineBuffer
{
    private float[] vertices;

    private Canvas canvas;
    private Paint paint;

    /**
     * This counts the floats filled, four per segment (x1, y1, x2, y2), so it is always a multiple
     * of 4.
     */
    private int count;

    public LineBuffer(Canvas canvas, Paint paint, int size)
    {
        vertices = new float[size];
        this.canvas = canvas;
        this.paint = paint;
    }

    public void flush()
    {
        canvas.drawLines(vertices, 0, count, paint);
        count = 0;
    }

    public void addLine(Vec2 prev, Vec2 next)
    {
        if(count >= vertices.length)
        {
            flush();
        }

        vertices[count]     = prev.x;
        vertices[count + 1] = prev.y;
        vertices[count + 2] = next.x;
        vertices[count + 3] = next.y;

        count += 4;
    }
}
