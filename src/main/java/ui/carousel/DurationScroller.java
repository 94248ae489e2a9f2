/*
 * Both startScroll overloads route to the base Scroller with the duration field, so setDuration
 * affects only scrolls started after it.
 */
package ui.carousel;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that always uses its own duration instead of the requested one.
 */
public class DurationScroller extends Scroller {
    /**
     * Milliseconds, as Scroller expects; 800 until setDuration is called.
     */
    public int duration = 800;

    public DurationScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Overridden as well because the base four-argument form would otherwise use Scroller's
        // own default duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
