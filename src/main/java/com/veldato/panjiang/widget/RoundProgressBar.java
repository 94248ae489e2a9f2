/*
 * Draws a circular progress indicator: a ring in the unreached colour with a filled pie slice in
 * the reached colour, growing clockwise from twelve o'clock in proportion to progress over max.
 * Colours, stroke width and the paint come from ProgressBarView, and this class adds a radius and
 * square measuring. onMeasure sets offset and rewrites radius from the size it is granted, so
 * drawing uses the measured geometry rather than the attribute value.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.veldato.panjiang.R;

public class RoundProgressBar extends ProgressBarView {
    public ProgressListener progressListener;
    public int offset;
    public int radius = 30;
    public RectF rect;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The ring is stroked at one and a half times strokeWidth; a strokeWidth of 4 gives 6.
        availableWidth = (int) (1.5F * strokeWidth);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);//可以扩展
        // Attribute index 0 supplies the radius in pixels; if it is absent, the default of 30
        // passed through dipToPx is used.
        radius = (int) ta.getDimension(0, dipToPx(radius));
        ta.recycle();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);  //设置画笔为抗锯齿
        paint.setDither(true);//设置画笔为防抖动
        paint.setStrokeCap(Paint.Cap.ROUND); //设置线型
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // After this translate the drawing's origin is the top-left of the circle's bounding
        // square, which is why the circle below is centred at (radius, radius).
        canvas.translate(getPaddingLeft() + offset, getPaddingTop() + offset);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(unreachedColor);
        paint.setStrokeWidth(availableWidth);
        canvas.drawCircle(radius, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(reachedColor);
        paint.setStrokeWidth(availableWidth);

        // For progress 25 and max 100 the sweep is 25 / 100 × 360 = 90 degrees. Starting at 270
        // degrees, which is the top, the slice fills the quarter up to three o'clock.
        float value = (float) getProgress() * 1.0f / getMax() * 360;

        // The rect is created once and resized to the current radius on every draw.
        if (rect == null) {
            rect = new RectF();
        }
        rect.set(0, 0, radius * 2, radius * 2);
        //扇形
        canvas.drawArc(rect, 270, value, true, paint);
        canvas.restore();
    }


    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        offset = strokeWidth;
        // The desired size is the diameter plus 8 pixels on each side, plus offset and the
        // horizontal padding. The same value is used for the height so the view stays square.
        int width = (radius + 8) * 2 + offset + getPaddingLeft() + getPaddingRight();
        int height = width;
        width = Math.min(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // The radius is derived back from the final width. With no padding, strokeWidth 4 and a
        // granted width of 60, radius becomes (60 - 4) / 2 - 8 = 20, and the next measure asks for
        // exactly 60 again.
        radius = (width - getPaddingRight() - getPaddingLeft() - offset) / 2 - 8;
        setMeasuredDimension(width, width);
    }

    public void setOnProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public interface ProgressListener {
    }
}
