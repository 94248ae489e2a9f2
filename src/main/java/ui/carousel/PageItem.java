/*
 * A carousel page that supplies its view and layout params, records its current position, and
 * receives ViewPager page-change callbacks.
 */
package ui.carousel;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

public interface PageItem extends ViewPager.OnPageChangeListener {
    RelativeLayout.LayoutParams getParams();
    View getView();
    void setCurrentPosition(int currentPosition);
}
