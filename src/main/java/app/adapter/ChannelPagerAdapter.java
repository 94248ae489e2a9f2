/*
 * Supplies a fixed list of fragments and optional page titles to a ViewPager. Both are held as
 * passed in, so the count and the titles follow whatever the caller's list and array contain.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = null;
    public String[] titles; // 每个标题的名字

    public ChannelPagerAdapter(FragmentManager fm, List<Fragment> fb, String[] titles) {
        super(fm);
        this.fragments = fb;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // An index past the end falls back to the first fragment instead of throwing.
        if (i < fragments.size()) {
            return fragments.get(i);
        }
        return fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same position as the fragments. A null or empty array gives no
        // titles.
        if (titles != null && titles.length > 0)
            return titles[position];
        return null;
    }
}
