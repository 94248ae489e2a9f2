// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, support-library flavour); not the library itself.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark drawn under the titles of CommonNavigator. */
public interface IPagerIndicator {
    /** The title views in order, so the indicator can place itself under them. */
    void onTitleViewsProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
