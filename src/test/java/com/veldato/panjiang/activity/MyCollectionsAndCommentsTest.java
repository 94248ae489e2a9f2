/*
 * Tests my collections and my comments, reached from the Mine tab by a fresh account logged in
 * during setUp. Each test seeds data through ContentApi, waits with driver.settle and then opens
 * the screen. driver.call invokes refresh or loadMore on the current screen. The final checks
 * after a refresh show that an uncollect or delete reached the server, not just the list.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.util.ContentApi;

/** My collections (uncollect from a row) and my comments (delete, cancel), from the Mine tab. */
public class MyCollectionsAndCommentsTest extends AppTest {
    /**
     * The title shown for article a101, the article each test collects or comments on.
     */
    private static final String TITLE = "县城新建体育公园开放";

    @Before
    public void setUp() throws Exception {
        String phone = LoginActivityTest.newAccount("abc12345");
        LoginActivityTest.openLoginFromMine(driver);
        LoginActivityTest.login(driver, phone, "abc12345");
    }

    @Test
    public void uncollectFromARowThenTheListIsEmptyOnRefresh() {
        ContentApi.addCollect("1", "a101");
        // Settling first makes sure the seeded collection exists before the list's first request.
        driver.settle();
        driver.tapText("我的收藏");
        assertTrue(driver.current() instanceof MyCollecttionActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains(TITLE));

        driver.tapText("取消收藏");
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // A reload from the server must come back empty, with the 暂无收藏 view.
        driver.call("refresh");
        assertFalse(driver.texts().contains(TITLE));
        assertTrue(driver.texts().toString(), driver.texts().contains("暂无收藏"));
    }

    @Test
    public void aLoadMoreThatFailsOfflineIsAskedForAgainOnceOnline() {
        ContentApi.addCollect("1", "a101");
        // Eleven collections in all; the first page lists ten, so one must come from load-more.
        for (int i = 200; i < 210; i++) ContentApi.addCollect("1", "a" + i);
        driver.settle();
        driver.tapText("我的收藏");
        MyCollecttionActivity screen = (MyCollecttionActivity) driver.current();
        assertEquals(10, screen.articles.size());

        // The offline load-more fails; the next one, back online, must request that page again and
        // add the eleventh article.
        driver.network(false);
        driver.call("loadMore");
        driver.network(true);
        driver.call("loadMore");
        assertEquals(11, screen.articles.size());
    }

    @Test
    public void deleteAMyCommentAfterCancellingOnce() {
        ContentApi.postComment("1", "a101", "我的第一条评论");
        driver.settle();
        driver.tapText("我的评论");
        assertTrue(driver.current() instanceof MyCommentActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList(TITLE, "我的第一条评论")));

        driver.tapId("deleteImage");
        // Cancelling the dialog leaves the comment in place.
        driver.tapText("取消");
        assertTrue(driver.texts().contains("我的第一条评论"));
        driver.tapId("deleteImage");
        driver.tapText("确定");
        assertFalse(driver.texts().contains("我的第一条评论"));
        // The comment disappears at once and the empty view shows, before any reload.
        assertTrue(driver.texts().toString(), driver.texts().contains("暂无评论"));
        // The refresh reloads from the server, so the comment must be gone there too.
        driver.call("refresh");
        assertFalse(driver.texts().contains("我的第一条评论"));
    }
}
