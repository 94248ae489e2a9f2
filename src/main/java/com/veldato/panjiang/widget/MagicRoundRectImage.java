package com.veldato.panjiang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to a rounded rectangle (4 dp corners), as used on carousel pages. A page knows
 * its own position and the carousel's current location; when whiteZZType is not 0 and the page
 * is not the current one, a translucent white mask is drawn over it so the current page stands
 * out.
 */
public class MagicRoundRectImage extends ImageView {
    private static final int MASK_COLOR = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerRadius;

    private int location;
    private int position;
    private int whiteZZType;

    public MagicRoundRectImage(Context context) {
        this(context, null);
    }

    public MagicRoundRectImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 4 * context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(MASK_COLOR);
    }

    public void setLocation(int location) {
        this.location = location;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setWhiteZZType(int whiteZZType) {
        this.whiteZZType = whiteZZType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (whiteZZType != 0 && position != location) {
            canvas.drawRect(rect, maskPaint);
        }
        canvas.restoreToCount(save);
    }
}
