/*
 * Draws a grey full ring with a white arc over it whose sweep grows with progress; setting max or
 * progress stores the value and requests a redraw.
 */
package com.tordenor.core.sdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A ring that fills clockwise as the progress nears the max. */
public class IsCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long max = 100;
    private long progress = 0;

    public IsCircleProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress((long) progress);
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one eighth of the width, and the bounds are inset by half a stroke so the
        // ring lies wholly inside the view. For example, an 80 px view gets a 10 px ring with
        // bounds from 5 to 75.
        float stroke = getWidth() / 8f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.GRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // The sweep starts at the top (-90 degrees) and is progress, clamped to max, as a share of
        // 360. With max 100 and progress 25 it is 90 degrees; progress above max gives a full
        // ring, and a max of zero or less gives none.
        canvas.drawArc(bounds, -90, max > 0 ? 360f * Math.min(progress, max) / max : 0, false, paint);
    }
}
