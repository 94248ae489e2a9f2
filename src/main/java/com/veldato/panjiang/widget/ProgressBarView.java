/*
 * Draws a horizontal progress bar with its progress value as text riding on the filled end.
 * Colors, stroke width, text size and padding are read from XML attributes at construction, with
 * dp and sp defaults converted to pixels. onMeasure computes availableWidth, which onDraw needs to
 * lay out the filled line, the label, and the unfilled line along the vertical center.
 */
package com.veldato.panjiang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.veldato.panjiang.R;

public class ProgressBarView extends ProgressBar {
    /**
     * 字体大小
     */
    public int textSize = 12;

    /**
     * 字体颜色
     */
    public int textColor = Color.BLACK;

    /**
     * 进度条背景颜色
     */
    public int backgroundColor = Color.WHITE;

    /**
     * 未填色的进度条颜色
     */
    public int unreachedColor = Color.GREEN;

    /**
     * 宽度
     */
    public int strokeWidth = 6;

    /**
     * 已填色的进度条颜色
     */
    public int reachedColor = Color.BLACK;

    /**
     * 文字和图形的空隙
     */
    public int textPadding = 10;

    /**
     * 画笔
     */
    public Paint paint;
    /**
     * progress bar可以用的宽度
     */
    public int availableWidth;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes must run before the Paint is created, because the text size set on it is the
     * value already resolved to pixels.
     */
    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        paint = new Paint();
        paint.setTextSize(textSize);
    }

    /**
     * Truncates to int, so fractional pixels are dropped; for example, 6 dp at density 1.5 gives 9
     * px.
     */
    public int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // draw reached bar
        canvas.save();
        // Moves the origin to the left padding and the vertical center, so y = 0 is the bar's line
        // in the code below.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        // 已经绘制的reach距离
        float reachDis = getProgress() * 1.0f / getMax() * availableWidth;
        // 当前进度的rate
        String progressRate = getProgress() + "%";
        // 当前进度的宽度度
        int currentRateWidth = (int) paint.measureText(progressRate);

        // draw text
        boolean alreadyFull = false;
        // Keeps the label inside the bar: with a 40 px label and a filled length of 480 px in 500
        // px, reachDis becomes 460 and the unfilled line is skipped.
        if (reachDis + currentRateWidth > availableWidth) {
            reachDis = availableWidth - currentRateWidth; // 调整字位置
            alreadyFull = true;
        }
        // 文字左侧留出一半间隙后仍有长度时才绘制已完成部分
        if (reachDis - textPadding / 2 > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(0, 0, reachDis - textPadding / 2, 0, paint);
        }

        paint.setColor(textColor);
        if (getProgress() != 0) {
            // Offsetting the baseline by half of descent plus ascent centers the text vertically
            // on the line.
            canvas.drawText(progressRate, reachDis, (int) (-((paint.descent() + paint.ascent()) / 2)), paint);
        }
        // draw unreached bar
        if (!alreadyFull) {
            // The unfilled line starts after the label plus half the gap, leaving textPadding/2 on
            // each side of the text.
            float startX = reachDis + textPadding / 2 + currentRateWidth;
            // 进度为0时不绘制文字，未完成部分从reachDis开始
            if (getProgress() == 0) {
                startX = reachDis;
            }
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(startX, 0, availableWidth, 0, paint);
        }
        canvas.restore();
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec size whatever the mode is, so wrap_content fills the
        // offered width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
        // availableWidth is only set here, so it stays 0 until the first measure pass.
        availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 测量progress bar的高
     */
    public final int measureHeight(int heightMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // The height needed is the larger of stroke and text height, plus vertical padding;
            // AT_MOST caps it at the offered size.
            int textHeight = (int) (paint.descent() - paint.ascent());
            result = getPaddingTop() + getPaddingBottom() + Math.max(strokeWidth, Math.abs(textHeight));
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;

    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
        // Each attribute index is paired with the field it fills, and the field's current value,
        // converted to pixels, is the default; for example, 12 sp at scale 2 gives 24 px.
        textSize = attributes.getDimensionPixelSize(4, spToPx(textSize));
        textColor = attributes.getColor(2, textColor);
        unreachedColor = attributes.getColor(5, unreachedColor);
        strokeWidth = (int) attributes.getDimension(0, dipToPx(strokeWidth));
        reachedColor = attributes.getColor(1, reachedColor);
        textPadding = (int) attributes.getDimension(3, dipToPx(textPadding));
        // Recycling returns the TypedArray to the system, so it must not be read after this point.
        attributes.recycle();
    }
}
