/*
 * Draws a stepped slider: a horizontal track at two-thirds of the view's height with one tick and
 * one text label per step, and a thumb bitmap on the selected step. onMeasure fixes the height and
 * divides the width into equal gaps between ticks. onDraw places the ticks, labels and thumb from
 * those gaps. Each touch is snapped to a step index by updateProgress, and lifting the finger
 * passes that index to the registered listener. setLabels must be called before the view is
 * measured, because measuring, drawing and snapping all read the label count.
 */
package com.veldato.module.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.veldato.module.common.R;

import com.veldato.module.common.listener.OnSeekbarResponseListener;

import java.util.ArrayList;

public class CustomSeekbar extends View {
    public final String TAG = "CustomSeekbar";

    public int height;
    /**
     * Holds the measured width until the end of onMeasure, then that width minus a quarter of the
     * thumb height; drawing and touch snapping use the reduced value.
     */
    public int width;
    /**
     * Touch coordinates kept for each phase; updateProgress uses only the x value.
     */
    public int downX = 0;
    public int downY = 0;
    public int upX = 0;
    public int upY = 0;
    public int moveX = 0;
    public int moveY = 0;
    public Bitmap background;
    public Bitmap thumb;
    public Canvas canvas;
    public float scale = 0;
    /**
     * The constructor replaces this with half the height of the thumb bitmap, so the thumb centres
     * vertically on the track.
     */
    public int thumbHalfSize = 38;
    public int itemSpacing = 0;
    /**
     * Ticks rise tickHeight/2, which is 20 pixels, above the track line.
     */
    public int tickHeight = 40;
    public Paint linePaint;
    public int offset = 100;
    public int textSize;
    public Paint textPaint;
    /**
     * Index into labels of the selected step.
     */
    public int progress = 2;
    public Paint thumbPaint;
    public int lineWidth;

    public CustomSeekbar(Context context) {
        this(context, null, 0);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The field initializer sets progress to 2, but this constructor resets it to 0. The
        // other constructors delegate here as well.
        this.progress = 0;

        // Fixed 900 by 900 bitmap that onDraw paints at the top-left corner before the track.
        background = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(background);

        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.seek_thumb);
        thumbHalfSize = thumb.getHeight() / 2;
        // Puts each label's baseline the thumb's half height plus 22 pixels below the track, so
        // the text sits under the thumb.
        textOffset = thumbHalfSize + 22;
        textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        lineWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

        linePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        linePaint.setAntiAlias(true);
        // Raw 3-pixel stroke, not scaled for screen density.
        linePaint.setStrokeWidth(3);

        // 画字体
        textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xffb5b5b4);

        thumbPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        thumbPaint.setAntiAlias(true);
    }

    public ArrayList<String> labels;

    /**
     * A null argument installs three default labels. A non-null list is stored by reference, and
     * it needs at least two entries because onMeasure divides by size minus one.
     */
    public void setLabels(ArrayList<String> labels) {
        if (labels != null)
            this.labels = labels;
        else {
            String[] labelsDef = new String[]{"低", "中", "高"};
            this.labels = new ArrayList<>();
            for (int i = 0; i < labelsDef.length; i++) {
                this.labels.add(labelsDef[i]);
            }
        }
    }

    /**
     * Index 0 colours the track, the ticks and unselected labels; index 1 colours the selected
     * label.
     */
    public String colors[] = new String[]{"#333333", "#F14545"};

    /**
     * Snaps x to the step whose tick it is nearest, rounding up once the touch passes two-thirds
     * of a gap: with itemSpacing 511, x=400 gives (400+170)/511 = 1. Touches right of width minus
     * a quarter of the thumb height select the last label.
     */
    public final void updateProgress(int x, int y) {
        if (x <= width - thumbHalfSize/2)
            progress = Math.max(0, (x + itemSpacing/3) / itemSpacing);
        else
            progress = labels.size() - 1;
        invalidate();
    }

    public int textOffset = 20;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAlpha(0);
        canvas.drawRect(0,0, getMeasuredWidth(), getMeasuredHeight(), linePaint);
        canvas.drawBitmap(background, 0, 0, null);

        // linePaint is shared with the invisible fill above, so full opacity must be restored
        // before the track is drawn.
        linePaint.setAlpha(255);
        linePaint.setColor(Color.parseColor(colors[0]));
        canvas.drawLine(thumbHalfSize, height * 2/3, width - thumbHalfSize, height * 2/3, linePaint);
        // Steps before progress get their tick plus the segment to the next tick. The other steps
        // get only a tick, and the last one is pinned to the right end of the track.
        for (int i = 0; i < labels.size(); i++) {
            // 中间的线
            if (i  < progress) {
                // Tick i sits at half the thumb width plus i gaps.
                canvas.drawLine(thumb.getWidth() / 2 + itemSpacing * i, height * 2/3, thumb.getWidth() / 2 + itemSpacing * i + itemSpacing, height * 2/3, linePaint);
                canvas.drawLine(thumb.getWidth() / 2 + itemSpacing * i, height * 2/3, thumb.getWidth() / 2 + itemSpacing * i, height * 2/3 - tickHeight/2, linePaint);
            } else {
                linePaint.setAlpha(255);
                if (i == labels.size() - 1)
                    canvas.drawLine(width - thumbHalfSize, height * 2/3 - tickHeight/2, width - thumbHalfSize, height * 2/3, linePaint);
                else
                    canvas.drawLine(thumb.getWidth()/2 + itemSpacing * i, height * 2/3 - tickHeight/2, thumb.getWidth()/2 + itemSpacing * i, height * 2/3, linePaint);
            }

            // 画字体
            if (progress == i)
                textPaint.setColor(Color.parseColor(colors[1]));
            else
                textPaint.setColor(Color.parseColor(colors[0]));

            // The last label is shifted left by textSize pixels from the track end so it stays
            // inside the view. The other labels start an eighth of the thumb width past their gap
            // offset.
            if (i == labels.size() - 1)
                canvas.drawText(labels.get(i), width - thumbHalfSize - textSize, height * 2 / 3 + textOffset, textPaint);
            else
                canvas.drawText(labels.get(i), thumb.getWidth() / 8 + itemSpacing * i, height * 2 / 3 + textOffset, textPaint);
        }

        // 画滑块
        if (progress == labels.size() - 1) {
            // The last step pins the thumb to the right edge instead of using the gap multiple.
            canvas.drawBitmap(thumb, width - thumbHalfSize/2 - thumb.getWidth()/2, height * 2 / 3 - thumbHalfSize, thumbPaint);
        } else {
            canvas.drawBitmap(thumb, itemSpacing * progress + thumb.getWidth() / 4 - thumbHalfSize/2, height * 2/3 - thumbHalfSize, thumbPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 得到其建议的值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        width = widthSize;

        // 按照比例缩放的值
        scale = Math.max(width / 1080, heightSize / 1920);

        // 高度dp
        height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

        // Height is 80dp whatever the parent's height spec allows; width takes the spec's size.
        setMeasuredDimension(width, height);

        width = width - thumbHalfSize/2;
        // With width 1080 and a 76-pixel square thumb: width becomes 1080 - 19 = 1061, and with
        // three labels itemSpacing = (1061 - 38) / 2 = 511.
        itemSpacing = (width - thumb.getWidth() / 2) / (labels.size() - 1);
        offset = itemSpacing / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                //判断滑块的位置（设置滑块显示）

                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.seek_thumb);

                downX = (int) event.getX();
                downY = (int) event.getY();
                updateProgress(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE: {
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.seek_thumb);
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                updateProgress(moveX, moveY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.seek_thumb);
                upX = (int) event.getX();
                upY = (int) event.getY();
                updateProgress(upX, upY);

                // The listener must be registered before the first finger lift; it receives the
                // snapped step index.
                this.responseListener.onResponse(this.progress);
                break;
            }
        }

        // Returning true for every event keeps move and up events coming after the down.
        return true;
    }

    /**
     * Stores the index as given, without clamping, and redraws; unlike touch input, it does not
     * notify the listener.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public OnSeekbarResponseListener responseListener;

    public void setResponseOnTouch(OnSeekbarResponseListener btnChangeListener) {
        this.responseListener = btnChangeListener;
    }
}
