package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

/** The city-wide search, from the tab's search bar: an empty keyword sends nothing, a hit lists, none says so. */
public class CityWideSearchTest extends AppTest {
    @Rule
    public final ServerLog log = new ServerLog();

    @Test
    public void searchesByKeywordAndShowsHitsOrTheEmptyView() {
        CitySteps.launchToMain(driver);
        driver.tapText("同城");
        driver.tapId("search_bar");
        CityWideSearchActivity search = (CityWideSearchActivity) driver.current();

        driver.tapId("search_button");
        assertFalse(log.has("POST /CITY-INFO-RELEASE-4J/app/view/info/search"));

        driver.type("searchEditText", "腊肉");
        driver.tapId("search_button");
        assertEquals(1, search.channelList.size());
        assertTrue(driver.texts().toString(), driver.texts().contains("自家腊肉"));

        driver.type("searchEditText", "飞机票");
        driver.tapId("search_button");
        assertTrue(driver.texts().toString(), driver.texts().contains("暂无信息"));
    }

    /** A pull up after the keyword was edited but not searched again brings the next page of the searched keyword. */
    @Test
    public void loadMoreGoesOnWithTheSearchedKeyword() {
        CitySteps.launchToMain(driver);
        driver.tapText("同城");
        driver.tapId("search_bar");
        CityWideSearchActivity search = (CityWideSearchActivity) driver.current();
        search.pageSize = 3; // four published infos lie on 中心路: two pages
        driver.type("searchEditText", "中心路");
        driver.tapId("search_button");
        assertEquals(3, search.channelList.size());

        driver.type("searchEditText", "腊肉");
        driver.scroll("recyclerview");
        driver.drag(540, 1500, 540, 700);
        assertEquals(4, search.channelList.size());
    }
}
