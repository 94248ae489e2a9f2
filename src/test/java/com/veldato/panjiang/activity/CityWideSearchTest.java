package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.launch.AppDriver;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27: the city-wide search, from the tab's search bar: an empty keyword sends nothing, a hit lists, none says so. */
@RunWith(RobolectricTestRunner.class)
public class CityWideSearchTest {
    private AppDriver driver;
    private ServerLog log;

    @Before
    public void setUp() {
        TestEnv.pointAppAtStubServer();
        Constant.user = null;
        driver = new AppDriver(System.out);
        log = new ServerLog();
    }

    @After
    public void tearDown() {
        log.remove();
        driver.close();
        Walk.logout(); // the signed-in user is static: the next test starts signed out
    }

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
}
