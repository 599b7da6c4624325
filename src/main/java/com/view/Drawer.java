/*
 * Records finger strokes into an offscreen square bitmap and repeats each segment around the view
 * centre, as rotated and optionally mirrored copies. onTouchEvent keeps copies of the latest two
 * events and requests a redraw. onDraw then shows the bitmap and turns those events into segments,
 * either as a smooth stroke along the touch history or as a handle that trails the finger at a
 * fixed distance. Segments pass through drawSymmetric into a LineBuffer bound to the bitmap's
 * canvas, which is flushed at the end of each onDraw. Brush count, jitter, toggles and paints come
 * from the static DrawingSetup state.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Random;

public class Drawer extends View
{
    /**
     * The bitmap's canvas carries a translation that maps view coordinates onto the middle of the
     * bitmap, so touch positions can be drawn without converting them.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private LineBuffer lines;

    /**
     * These scratch points are reused for every sample. startPoint is the handle position and
     * persists between events, and center is the rotation pivot.
     */
    private Vec2 tempPoint;
    private Vec2 smoothPoint;
    private Vec2 center;
    private Vec2 startPoint;
    private Vec2 jitterPoint;

    private MotionEvent previousEvent;
    private MotionEvent currentEvent;

    private Random random;

    public Drawer(Context context)
    {
        super(context);
        initState();
    }

    public Drawer(Context context, AttributeSet attributes)
    {
        super(context, attributes);
        initState();
    }

    public Drawer(Context context, AttributeSet attributes, int style)
    {
        super(context, attributes, style);
        initState();
    }

    // Moves the handle towards the touch point by at most one step, drawing the covered segment
    private void limitStep(Vec2 prev, Vec2 next)
    {
        // With prev at (0,0), next at (100,0) and a limit of 48, step is (100,0) and the scaled
        // part is (48,0). The segment therefore runs to (52,0), and prev ends exactly 48 away from
        // next. Within the limit nothing is drawn and prev stays where it is.
        float delta = Vec2.distance(prev, next);
        float limit = DrawingSetup.BrushMetrics.getStepThreshold();

        if(delta > limit)
        {
            Vec2 step = Vec2.subtract(next, prev);
            Vec2 newNext = Vec2.subtract(next, Vec2.scale(step, limit / delta));
            drawSymmetric(prev, newNext, canvas);
            prev.copyFrom(newNext);
        }
    }

    private void drawSymmetric(Vec2 prev, Vec2 next, Canvas canvas)
    {
        Vec2 prevCopy = Vec2.zero();
        Vec2 nextCopy = Vec2.zero();

        int count = DrawingSetup.BrushMetrics.getBrushCount();
        // theta splits a full turn evenly, so 8 brushes give copies 45 degrees apart. brushCount
        // is at least 1 for any non-negative slider progress.
        float theta = (float) Math.PI * 2 / count;

        for(int index = 0; index < count; ++index)
        {
            // The copies are reset from the originals on every pass because rotateAround changes
            // them in place; this way each angle is measured from the original stroke.
            prevCopy.copyFrom(prev);
            nextCopy.copyFrom(next);

            prevCopy.rotateAround(center, theta * index);
            nextCopy.rotateAround(center, theta * index);

            if(DrawingSetup.BrushMetrics.getJitterAmount() != 0.0f)
            {
                applyJitter(prevCopy, nextCopy);
            }
            else
            {
                lines.addLine(prevCopy, nextCopy);
            }

            if(DrawingSetup.Toggles.symmetryEnabled)
            {
                // The mirrored copy is built from the already rotated points with the same angle,
                // so symmetry doubles the segments added per sample.
                prevCopy.reflectAround(center, theta * index);
                nextCopy.reflectAround(center, theta * index);

                if(DrawingSetup.BrushMetrics.getJitterAmount() != 0.0f)
                {
                    applyJitter(prevCopy, nextCopy);
                }
                else
                {
                    lines.addLine(prevCopy, nextCopy);
                }
            }
        }
    }

    private void applyJitter(Vec2 prev, Vec2 next)
    {
        jitterPoint.setXY(prev.x, prev.y);
        // The bend point starts at prev and moves by up to half the jitter on each axis. With a
        // jitter of 10 px it lands within 5 px of prev, and the single segment becomes two lines
        // through that point.
        jitterPoint.x += (0.5f - random.nextFloat()) * DrawingSetup.BrushMetrics.getJitterAmount();
        jitterPoint.y += (0.5f - random.nextFloat()) * DrawingSetup.BrushMetrics.getJitterAmount();
        lines.addLine(prev, jitterPoint);
        lines.addLine(jitterPoint, next);
    }

    private void drawSegment(Vec2 prev, Vec2 next, Canvas canvas)
    {
        // This draws directly with the primary paint rather than through the LineBuffer, so the
        // line lands only on the canvas passed in.
        canvas.drawLine
                (
                        prev.x, prev.y,
                        next.x, next.y,
                        DrawingSetup.Paints.getPrimaryPaint()
                );
    }

    private void initState()
    {
        tempPoint = Vec2.zero();
        smoothPoint = Vec2.zero();
        center = Vec2.zero();
        startPoint = Vec2.zero();
        jitterPoint = Vec2.zero();

        random = new Random();

        // DrawingSetup must be initialized before initCanvas, because the black and brush paints
        // that initCanvas reads are created there.
        DrawingSetup.initialize(getContext(), getResources().getDisplayMetrics());
        initCanvas();
    }

    private void initCanvas()
    {
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The side is the larger display dimension, so the square bitmap covers the view in either
        // orientation.
        int width = Math.max(display.getWidth(), display.getHeight());
        bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);

        canvas.drawRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), DrawingSetup.Paints.getBlackPaint());
        // getWidth() is still 0 while the constructor runs, so this first translation is replaced
        // in onLayout once the view has a real size.
        canvas.translate((canvas.getWidth() - getWidth()) / 2, (canvas.getHeight() - getHeight()) / 2);

        // A new LineBuffer is made on every call because the buffer keeps the canvas it draws to.
        // Its 256 floats hold 64 segments before it flushes on its own.
        lines = new LineBuffer(canvas, DrawingSetup.Paints.getBrushPaint(), 256);
    }

    private Bitmap captureBitmap()
    {
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(result);

        // This crops the view-sized middle of the bitmap with the same offset onDraw uses, so the
        // saved image matches the screen.
        resultCanvas.drawBitmap(bitmap, -(bitmap.getWidth() - getWidth()) / 2, -(bitmap.getHeight() - getHeight()) / 2, null);

        return result;
    }


    private void drawHandleStroke() {
        // The start point is reset on the down event and on the event right after it, so each new
        // touch restarts the handle at the first pointer's position.
        if(currentEvent.getActionMasked() == MotionEvent.ACTION_DOWN || previousEvent.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            startPoint.setXY(currentEvent.getX(0), currentEvent.getY(0));
        }

        if(currentEvent.getActionMasked() == MotionEvent.ACTION_MOVE)
        {
            int max = currentEvent.getHistorySize();

            // Historical samples are fed in order before the current position, so the handle
            // follows the path of a fast move instead of jumping to its last point.
            for(int index = 0; index < max; ++index)
            {
                tempPoint.setXY(currentEvent.getHistoricalX(index), currentEvent.getHistoricalY(index));
                limitStep(startPoint, tempPoint);
            }

            tempPoint.setXY(currentEvent.getX(0), currentEvent.getY(0));
            limitStep(startPoint, tempPoint);
        }
    }

    private void drawSmoothStroke() {
        if(currentEvent.getActionMasked() != MotionEvent.ACTION_DOWN)
        {
            // The stroke continues from the previous event's position, then links each historical
            // sample in turn and ends at the current point, so consecutive events join up.
            smoothPoint.setXY(previousEvent.getX(0), previousEvent.getY(0));

            int max = currentEvent.getHistorySize();

            for(int index = 0; index < max; ++index)
            {
                tempPoint.setXY(currentEvent.getHistoricalX(index), currentEvent.getHistoricalY(index));
                drawSymmetric(smoothPoint, tempPoint, canvas);
                smoothPoint.copyFrom(tempPoint);
            }

            tempPoint.setXY(currentEvent.getX(), currentEvent.getY());
            drawSymmetric(smoothPoint, tempPoint, canvas);
        }
    }

    public void refresh()
    {
        // This discards the drawing: initCanvas makes a new black bitmap, and invalidate shows it.
        initCanvas();
        invalidate();
    }

    public void saveToGallery()
    {
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException.
        // The toast appears only when a Uri comes back.
        Uri uri = ImageSaver.saveBitmap(captureBitmap(), (FragmentActivity) getContext(), getContext());

        if(uri != null)
        {
            Toast.makeText(getContext(), "Image saved to gallery", Toast.LENGTH_SHORT).show();
        }
    }

    public Uri getImageUri()
    {
        // Like saveToGallery, this writes the capture through ImageSaver, but it only returns the
        // Uri it gets, with no toast.
        return ImageSaver.saveBitmap(captureBitmap(), (FragmentActivity) getContext(), getContext());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        canvas.drawPaint(DrawingSetup.Paints.getBlackPaint());
        // The screen is cleared to black, then the bitmap is drawn shifted so that its middle
        // lines up with the view.
        canvas.drawBitmap(bitmap, -(bitmap.getWidth() - getWidth()) / 2, -(bitmap.getHeight() - getHeight()) / 2, null);

        if(currentEvent != null && previousEvent != null)
        {
            int action = currentEvent.getActionMasked();

            if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
            {
                // In handle mode only the trailing segments go into the bitmap. The circle and the
                // line to the finger are drawn on the screen canvas alone, so they appear for this
                // frame and are not kept.
                if(DrawingSetup.Toggles.handleEnabled) {


                    drawHandleStroke();

                    if(action != MotionEvent.ACTION_DOWN)
                    {
                        canvas.drawCircle(startPoint.x, startPoint.y, 5.0f, DrawingSetup.Paints.getPrimaryPaint());
                        drawSegment(tempPoint, startPoint, canvas);
                    }
                }
                else
                {
                    drawSmoothStroke();
                }

                // Flushing here writes the buffered segments into the bitmap every frame, even
                // when fewer than 64 are queued.
                lines.flush();
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean hasChanged, int left, int top, int right, int bottom)
    {
        if(canvas != null)
        {
            // The matrix is reset first so translations do not pile up across layouts. The offset
            // is half the gap between bitmap and view: a 1920 px bitmap and a 1080 px wide view
            // give 420.
            canvas.setMatrix(new Matrix());
            canvas.translate((bitmap.getWidth() - (right - left)) / 2, (bitmap.getHeight() - (bottom - top)) / 2);

            // While ScribbleWatermark.isFirstDraw is set, drawScribble paints into the bitmap's
            // canvas during layout.
            if(ScribbleWatermark.isFirstDraw)
                ScribbleWatermark.drawScribble(getContext(), canvas, this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The pivot is in view coordinates, which the canvas translation maps onto the bitmap's
        // middle.
        center.setXY(w / 2, h / 2);
    }

    //onTouch function
    @SuppressLint("Recycle")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        previousEvent = currentEvent;
        // MotionEvent.obtain makes a copy because the framework may reuse the passed event after
        // this method returns, and onDraw reads these events later.
        currentEvent = MotionEvent.obtain(event);

        // Once ScribbleWatermark.hasDrawn is set, the first move starts a fresh canvas, wiping the
        // bitmap, and clears the flag so this happens only once.
        if(ScribbleWatermark.hasDrawn && currentEvent.getActionMasked() == MotionEvent.ACTION_MOVE)
        {
            initCanvas();
            ScribbleWatermark.hasDrawn = false;
        }

        invalidate();


        // Returning true claims the gesture, so the following move and up events keep arriving
        // here.
        return true;

    }
}
