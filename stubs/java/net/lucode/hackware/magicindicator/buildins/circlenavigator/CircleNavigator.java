// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, support-library flavour); not the library itself.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** A centred row of circles, one per page, the selected one filled; a tap reports the circle's index. */
public class CircleNavigator extends View implements IPagerNavigator {
    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int circleCount;
    private int circleColor = Color.LTGRAY;
    private int selected;
    private OnCircleClickListener listener;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        this.listener = listener;
    }

    private float firstCentreX() {
        float rowWidth = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
        return (getWidth() - rowWidth) / 2 + radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(circleColor);
        float x = firstCentreX();
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setStyle(i == selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return listener != null;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && circleCount > 0) {
            float step = 2 * radius + spacing;
            int index = Math.round((event.getX() - firstCentreX()) / step);
            if (index >= 0 && index < circleCount) {
                listener.onClick(index);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * This method is empty, so the filled circle jumps straight to the new page when it is
     * selected, whereas MagicIndicator's CircleNavigator slides it with the scroll offset while
     * the pager is dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }
}
