/*
 * Draws one rounded bar or dot per real page from its own fields, and measures itself from the
 * same numbers it draws with. Size setters take dp, convert them with the screen density and ask
 * for a new layout; colour setters only redraw; every setter returns the view for chaining. As a
 * PageItem it hands Banner its view and its layout params, built on first request to sit centred
 * at the parent's bottom unless setParams supplied others.
 */
package com.veldato.panjiang.citywidebanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import ui.carousel.PageItem;

/**
 * The dots under a Banner: one per real page, the selected one in its own colour. Each dot is
 * 2 x radius high and 2 x radius x ratio wide (ratio 1 draws circles; the selected dot has its
 * own ratio). Sizes are given in dp. Banner passes the page count through setCurrentPosition and
 * the selected page through onPageSelected.
 */
public class IndicatorView extends View implements PageItem {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every dot on each draw.
     */
    private final RectF rect = new RectF();

    private RelativeLayout.LayoutParams params;
    private int pageCount;
    private int selected;
    private float radius;
    private float spacing;
    private float ratio = 1f;
    private float selectedRatio = 1f;
    private int color = Color.parseColor("#88FFFFFF");
    private int selectorColor = Color.WHITE;

    public IndicatorView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 4 * density;
    }

    public IndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float selectedRatio) {
        this.selectedRatio = selectedRatio;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorRadius(float radiusDp) {
        this.radius = radiusDp * density;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorSpacing(float spacingDp) {
        this.spacing = spacingDp * density;
        requestLayout();
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        invalidate();
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
        invalidate();
        return this;
    }

    @Override
    public RelativeLayout.LayoutParams getParams() {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return params;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Banner passes the number of real pages here.
     */
    @Override
    public void setCurrentPosition(int pageCount) {
        this.pageCount = pageCount;
        // Keeps the highlight in range when the page count shrinks, e.g. selected 4 with 3 pages
        // falls back to 0.
        if (selected >= pageCount) {
            selected = 0;
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // An index at or past pageCount matches no dot, so then none is highlighted.
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float dotWidth(boolean isSelected) {
        return 2 * radius * (isSelected ? selectedRatio : ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        if (pageCount > 0) {
            // One selected dot plus pageCount - 1 plain ones and the gaps between them: radius 6
            // px, spacing 8 px, ratio 1, selected ratio 2 and 4 pages give 12 x 3 + 24 + 8 x 3 =
            // 84 px.
            width = dotWidth(false) * (pageCount - 1) + dotWidth(true) + spacing * (pageCount - 1);
        }
        int w = (int) Math.ceil(width) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact parent size, or a smaller at-most limit, win over the computed
        // size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a single page nothing is drawn, although onMeasure still reserves one dot's width.
        if (pageCount <= 1) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < pageCount; i++) {
            boolean isSelected = i == selected;
            float w = dotWidth(isSelected);
            rect.set(left, top, left + w, top + 2 * radius);
            paint.setColor(isSelected ? selectorColor : color);
            // The corner radius equals half the height, so a ratio of 1 gives a circle and larger
            // ratios give pill shapes.
            canvas.drawRoundRect(rect, radius, radius, paint);
            left += w + spacing;
        }
    }
}
