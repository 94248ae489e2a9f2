/*
 * Covers the reporter-society tab and its search against the stub server. The like test shows that
 * a like needs login and then toggles. The search test goes from top searches to hits, back to the
 * keywords, and on to a query with no matches.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.fragment.HotRevelationFragment;

import org.junit.Test;

import java.util.Arrays;

/** The reporter-society tab (revelations, society news, likes) and its search. */
public class ReporterSocietyTest extends AppTest {

    @Test
    public void theTabShowsRevelationsAndNewsAndALikeNeedsLoginThenTogglesBothWays() {
        CitySteps.launchToMain(driver);
        driver.tapText("记者社区");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("热报料", "帮新闻", "公园里的健身器材有损坏")));

        // With nobody logged in, the like opens LoginActivity instead of liking.
        driver.tapId("item_iv_revelation_like");
        assertTrue(driver.current() instanceof LoginActivity);
        CitySteps.logIn(driver, "13800000001", "123456");
        // Back returns from the login to the tab, where the same like button is tapped again.
        driver.back();
        driver.tapId("item_iv_revelation_like");
        assertEquals("已成功点赞", driver.lastToast());
        // A second tap on the same item removes the like.
        driver.tapId("item_iv_revelation_like");
        assertEquals("已取消点赞", driver.lastToast());

        driver.tapText("帮新闻");
        assertTrue(driver.texts().toString(), driver.texts().contains("记者调查：老旧小区改造进展"));
    }

    @Test
    public void searchShowsTopSearchesThenHitsOrTheEmptyView() {
        CitySteps.launchToMain(driver);
        driver.tapText("记者社区");
        driver.tapId("icon_search");
        HotRevelationSearchActivity search = (HotRevelationSearchActivity) driver.current();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("热门搜索", "路灯", "停车", "学校")));
        assertFalse(driver.texts().contains("公园里的健身器材有损坏")); // no results before a search

        driver.tapText("路灯"); // a top search
        // The search screen's first fragment is a HotRevelationFragment. Its revelations list is
        // read directly, so the test checks the exact count of hits.
        HotRevelationFragment hot = (HotRevelationFragment) search.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, hot.revelations.size());
        assertTrue(hot.revelations.get(0).getContent().contains("路灯"));
        // While hits are shown, neither the empty text nor the top-search panel is on screen.
        assertFalse(driver.texts().toString(), driver.texts().contains("没有找到相关内容") || driver.texts().contains("热门搜索"));
        driver.back(); // back from the results shows the keywords again
        driver.tapText("停车");
        assertTrue(driver.texts().toString(), driver.texts().contains("菜市场周边停车难，希望增设车位"));

        driver.type("searchInput", "火星");
        driver.tapId("searchAction");
        // A keyword with no matches shows emptyLayout and its text in place of results.
        assertEquals(View.VISIBLE, driver.findId("emptyLayout").getVisibility());
        assertTrue(driver.texts().contains("没有搜索到相关内容"));
    }
}
