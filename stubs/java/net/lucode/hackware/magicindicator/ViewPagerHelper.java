// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, support-library flavour); not the library itself.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** Makes the indicator follow the pager; the indicator's titles move the pager through their own click listeners. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Start on the pager's current page.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
