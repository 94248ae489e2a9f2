/*
 * Wraps a support-library TabLayout inflated from a layout. Each tab gets a custom view with a
 * label, an icon and its own indicator bar, and those views are recolored whenever a tab is
 * selected. initView calls readAttributes first, so styling from XML is ready before any addTab
 * call. Each addTab call adds one entry to tabTitles, one to customViews and one tab to the
 * TabLayout. The selection listener from initView, and the optional second one from
 * setupWithViewPager that also moves a ViewPager, both show the selected tab's indicator and color
 * the text of every tab.
 */
package com.veldato.module.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldato.module.common.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends FrameLayout {

    /**
     * Holds tab views in addTab order, so index i matches tab position i as long as tabs are added
     * only through addTab.
     */
    public List<View> customViews;//存放所有的控件，用来控制显示
    public List<String> tabTitles;//文本
    public TabLayout tabLayout;

    public int indicatorColor;//下标颜色
    public int indicatorWidth;//下表宽
    public int indicatorHeight;
    public int textSize;

    /**
     * Read from the tab_Mode attribute: 1 gives a fixed TabLayout, and any other value (default 2)
     * gives a scrollable one.
     */
    public int tabMode;//移动方式scroll  固定 fixed
    public int textColor;//文本颜色
    public int selectTextColor; //选中文本颜色

    public MyTabLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }


    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 创建对应的tabView
     *
     * @param bookName       下面文本名字
     * @param indicatorWidth 指示器长度
     * @param indicatorHigh  指示器高度
     * @param textSize       文字大小
     * @param mode           0 显示视频图标，其他显示直播图标
     * @return tab 的自定义视图
     */
    public static View createTabView(Context context, String bookName, int indicatorWidth, int indicatorHigh, int textSize, int mode) {
        View indicatorView;
        ImageView viewTabImg;
        TextView textView;

        // Inflated without a parent, so the item is not attached here; TabLayout takes it as a
        // custom view in addTab.
        View itemView = LayoutInflater.from(context).inflate(R.layout.mytablayout_tab_layout, null);
        textView = itemView.findViewById(R.id.tab_lable);
        viewTabImg = itemView.findViewById(R.id.tab_img);
        // A width of 0 or less (the attribute default is 0) keeps the indicator size from the
        // layout file, and then the height argument is ignored as well.
        if (indicatorWidth > 0) {
            indicatorView = itemView.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
            layoutParams.width = indicatorWidth;
            layoutParams.height = indicatorHigh;
            indicatorView.setLayoutParams(layoutParams);
        }
        // Only mode 0 picks the video icon; every other value, including negative ones, picks the
        // live icon.
        if (0 == mode) {
            viewTabImg.setImageResource(R.mipmap.video_tabimg);
        } else {
            viewTabImg.setImageResource(R.mipmap.live_tabimg);
        }

        // The size is applied as raw pixels because readAttributes already converts the attribute
        // with getDimensionPixelSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        textView.setText(bookName);
        return itemView;
    }

    /**
     * Needs the lists and tabLayout created in initView, which every constructor runs. No colors
     * are applied here; only the selection listeners apply them.
     */
    public void addTab(String name, int mode) {
        tabTitles.add(name);
        View tabView = createTabView(getContext(), name, indicatorWidth, indicatorHeight, textSize, mode);

        customViews.add(tabView);

        TabLayout.Tab tab = tabLayout.newTab();

        tabLayout.addTab(tab.setCustomView(tabView));
    }

    /**
     * Attributes are read before inflation because tabMode decides the TabLayout mode right
     * afterwards. The layout is attached to this FrameLayout, so view here is this widget itself.
     */
    public final void initView(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        tabTitles = new ArrayList<>();
        customViews = new ArrayList<>();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mytablayout_layout, this, true);

        tabLayout = view.findViewById(R.id.enhance_tab_view);
        //设置显示模式
        if (tabMode == 1) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        //添加tab选中监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Repaints every tab on each selection rather than only the old and new ones, which is
            // why onTabUnselected can stay empty.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View view = tabLayout.getTabAt(i).getCustomView();

                    // A tab without a custom view ends the whole pass, so tabs after it keep their
                    // previous colors.
                    if (view == null) {
                        return;
                    }
                    TextView textView = view.findViewById(R.id.tab_lable);
                    View indicatorView = view.findViewById(R.id.tab_item_indicator);
                    // Example: with three tabs and tab 1 selected, tab 1 gets selectTextColor and
                    // a visible indicator in indicatorColor. Tabs 0 and 2 get textColor and an
                    // invisible indicator that still keeps its space.
                    if (i == tab.getPosition()) {
                        textView.setTextColor(selectTextColor);
                        indicatorView.setBackgroundColor(indicatorColor);
                        indicatorView.setVisibility(VISIBLE);
                    } else {
                        textView.setTextColor(textColor);
                        indicatorView.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    public List<View> getCustomViewList() {
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout);
        // Selection and indicator colors fall back to the app's colorAccent, and normal text falls
        // back to a fixed gray.
        indicatorColor = typedArray.getColor(R.styleable.MyTabLayout_tabIndicatorColor, context.getResources().getColor(R.color.colorAccent));
        textColor = typedArray.getColor(R.styleable.MyTabLayout_tabTextColor, Color.parseColor("#666666"));
        selectTextColor = typedArray.getColor(R.styleable.MyTabLayout_tabSelectTextColor, context.getResources().getColor(R.color.colorAccent));
        // Defaults: indicator height 1px, width 0px, text size 19sp (read as pixels, like a set value).
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.MyTabLayout_tabIndicatorHeight, 1);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.MyTabLayout_tabIndicatorWidth, 0);
        textSize = typedArray.getDimensionPixelSize(R.styleable.MyTabLayout_tabTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, context.getResources().getDisplayMetrics()));
        tabMode = typedArray.getInt(R.styleable.MyTabLayout_tab_Mode, 2);
        // Every field is copied out of the TypedArray before it is recycled, so nothing reads it
        // afterwards.
        typedArray.recycle();
    }

    /**
     * Adds a listener beside the one from initView instead of replacing it, so each selection
     * recolors the tabs twice and also moves the pager. This method registers nothing that feeds
     * page swipes back to the tabs.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        tabLayout.addOnTabSelectedListener(new ViewPagerTabListener(viewPager, this));
    }

    public static class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {

        public final ViewPager viewPager;
        /**
         * Held weakly so this listener, which the TabLayout keeps, does not keep the widget alive
         * by itself; once the widget is collected, only the page change happens.
         */
        public final WeakReference<MyTabLayout> tabLayoutRef;


        public ViewPagerTabListener(ViewPager viewPager, MyTabLayout tabLayout) {
            this.viewPager = viewPager;
            this.tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager is moved before the weak reference is checked, so page switching still
            // works after the widget is gone.
            viewPager.setCurrentItem(tab.getPosition());
            MyTabLayout tabLayout = tabLayoutRef.get();
            if (tabLayout == null) {
                return;
            }

            List<View> customViews = tabLayout.getCustomViewList();

            if (customViews == null || customViews.size() == 0) {
                return;
            }

            // Walks customViews rather than the TabLayout's tabs, so it relies on both having the
            // same order and length, which addTab keeps.
            for (int i = 0; i < customViews.size(); i++) {
                View view = customViews.get(i);

                if (view == null) {
                    return;
                }
                TextView textView = view.findViewById(R.id.tab_lable);
                View indicatorView = view.findViewById(R.id.tab_item_indicator);
                // Same coloring rule as the initView listener, but the colors are read through the
                // static accessors from the widget held by the weak reference.
                if (i == tab.getPosition()) {
                    textView.setTextColor(getSelectTextColorOf(tabLayout));
                    indicatorView.setBackgroundColor(getIndicatorColorOf(tabLayout));
                    indicatorView.setVisibility(VISIBLE);
                } else {
                    textView.setTextColor(getTextColorOf(tabLayout));
                    indicatorView.setVisibility(INVISIBLE);
                }
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Static accessors that let the nested listener class read the widget's fields.
     */
    public static TabLayout getTabLayoutOf(MyTabLayout myTabLayout) {
        return myTabLayout.tabLayout;
    }

    public static int getSelectTextColorOf(MyTabLayout tabLayout) {
        return tabLayout.selectTextColor;
    }

    public static int getTextColorOf(MyTabLayout tabLayout) {
        return tabLayout.textColor;
    }

    public static int getIndicatorColorOf(MyTabLayout tabLayout) {
        return tabLayout.indicatorColor;
    }

}
