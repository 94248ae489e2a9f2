package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldato.panjiang.fragment.CityWideFragment;
import com.veldato.panjiang.fragment.ConveniceServiceFragment;
import com.veldato.panjiang.fragment.HomeCombineFragment;
import com.veldato.panjiang.fragment.HomeListLikeFragment;
import com.veldato.panjiang.fragment.HomeLongliFragment;
import com.veldato.panjiang.fragment.HomeMatrixFragment;
import com.veldato.panjiang.fragment.HomeXiuwenFragment;
import com.veldato.panjiang.fragment.HomeXiuwenNewFragment;
import com.veldato.panjiang.fragment.InteractiveTabFragment;
import com.veldato.panjiang.fragment.MediaConvergenceFragment;
import com.veldato.panjiang.fragment.MineFragment;
import com.veldato.panjiang.fragment.OutLinkFragment;
import com.veldato.panjiang.fragment.PoliticsFragment;
import com.veldato.panjiang.fragment.ReporterSocietyFragment;
import com.veldato.panjiang.fragment.VideoandLiveFragment;
import com.veldato.panjiang.fragment.XiuWenNew2Fragment;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainActivity's bottom tabs built from the config getConfig serves, reached through Splash and Guide. */
public class MainActivityTabsTest extends AppTest {
    private static final String[] SLOTS = {"first", "second", "third", "fourth", "fifth"};
    private JsonArray savedMenus;

    @Before
    public void setUp() {
        savedMenus = menus().deepCopy();
    }

    @After
    public void tearDown() {
        // The server serves the seeded objects themselves, so they are put back in place.
        for (int i = 0; i < savedMenus.size(); i++) {
            JsonObject saved = savedMenus.get(i).getAsJsonObject();
            for (String key : saved.keySet()) {
                menus().get(i).getAsJsonObject().add(key, saved.get(key));
            }
        }
    }

    private static JsonArray menus() {
        return TestEnv.server().data().getAsJsonObject("config").getAsJsonObject("baseConfiguration").getAsJsonArray("menu");
    }

    private MainActivity launchToMain() {
        driver.launch();
        driver.call("initDeviceAndLaunch");
        ((GuideActivity) driver.current()).timer.cancel();
        driver.tapId("enter_layout");
        return (MainActivity) driver.current();
    }

    private List<String> tabTexts() {
        List<String> texts = new ArrayList<>();
        for (String slot : SLOTS) {
            if (driver.findId(slot + "_menuLayout").isShown()) {
                texts.add(((TextView) driver.findId(slot + "_text")).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void opensWithConfiguredTabsAndTheNewsTabShowsHomeData() {
        launchToMain();
        assertEquals(Arrays.asList("首页", "同城", "记者社区", "服务", "我的"), tabTexts());
        // getUserChannelList gave the news tab its channels and appHomeData the first channel's lists (the top article).
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("推荐", "本地", "县城新建体育公园开放")));
        // The reporter-society tab lists pageRevelations's newest seeded revelation under its banner.
        driver.tapText("记者社区");
        assertTrue(driver.texts().toString(), driver.texts().contains("公园里的健身器材有损坏"));
    }

    /** A disabled menu leaves no gap; every other menu gets a page of its type (NEWS: of its template), in order. */
    @Test
    public void tabsComeFromMenusInUseInOrderWithAPagePerTypeAndTemplate() {
        menus().get(1).getAsJsonObject().addProperty("isuse", false); // 同城
        MainActivity main = launchToMain();

        assertEquals(Arrays.asList("首页", "记者社区", "服务", "我的", "矩阵"), tabTexts());
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment f : main.fragments) {
            pages.add(f.getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(HomeListLikeFragment.class, ReporterSocietyFragment.class,
                ConveniceServiceFragment.class, MineFragment.class, HomeMatrixFragment.class, HomeCombineFragment.class,
                HomeXiuwenFragment.class, HomeXiuwenNewFragment.class, HomeLongliFragment.class, VideoandLiveFragment.class,
                XiuWenNew2Fragment.class, OutLinkFragment.class, pages.get(12), PoliticsFragment.class,
                InteractiveTabFragment.class), pages);
        assertTrue(MediaConvergenceFragment.class.isAssignableFrom(pages.get(12)));
        assertFalse(pages.contains(CityWideFragment.class));
    }

    /** A news menu of a template the app has no page for gets no tab, so the next tabs keep their own pages. */
    @Test
    public void newsMenuOfAnUnknownTemplateGetsNoTab() {
        menus().get(0).getAsJsonObject().addProperty("menu_templateid", "99"); // 首页
        MainActivity main = launchToMain();

        assertEquals(Arrays.asList("同城", "记者社区", "服务", "我的", "矩阵"), tabTexts());
        assertEquals(CityWideFragment.class, main.fragments.get(0).getClass());
    }

    /** Offline, a second matrix menu shows the offline view, not the channels the first one cached. */
    @Test
    public void offlineMatrixMenuShowsNoChannelsOfAnotherMenu() {
        menus().get(6).getAsJsonObject().addProperty("menu_templateid", "2"); // 组合 as a second matrix
        Walk.toMain(driver, "news");
        driver.network(false);
        driver.tapText("组合");
        assertTrue(driver.texts().toString(), driver.texts().contains("网络不给力，请检查网络后重试"));
        assertFalse(driver.texts().contains("要闻"));
    }

    @Test
    public void tappingATabShowsItsPageAndMarksOnlyThatTab() {
        MainActivity main = launchToMain();
        driver.tapId("fourth_menuLayout");

        assertEquals(3, main.viewPager.getCurrentItem());
        for (String slot : SLOTS) {
            TextView text = (TextView) driver.findId(slot + "_text");
            boolean tapped = slot.equals("fourth");
            assertEquals(slot, tapped, text.isSelected());
            assertEquals(slot, Color.parseColor(tapped ? "#2D8CF0" : "#333333"), text.getCurrentTextColor());
        }
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinTwoSeconds() {
        MainActivity main = launchToMain();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.lastBackPressTime -= 2500; // the first press was longer ago than the window
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
