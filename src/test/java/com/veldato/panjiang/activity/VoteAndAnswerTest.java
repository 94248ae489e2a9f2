/*
 * Tests the Mine tab's vote and form lists against the links menu set, logged in as the seed user
 * before each test. Web screens are checked by the address their first WebView was asked to load,
 * read through Walk.webUrl and compared against the server's base address.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** My votes and a vote's page, my forms, a form's page and a deleted form. */
public class VoteAndAnswerTest extends AppTest {
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.server().baseUrl();
        // The main screen must be up before Walk.login opens login on top of it and returns, and
        // only then is the Mine tab tapped.
        Walk.toMain(driver, "links");
        Walk.login(driver);
        driver.tapText("我的");
    }

    @Test
    public void myVotesListTheCompanysVotesWithTheirStateAndOpenAVotesPage() {
        driver.tapText("我的投票");
        // Both an active vote and an ended one must be listed, each with its state label.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList(
                "我的投票", "最美志愿者评选", "活动中", "年度好新闻", "活动时间: 长期有效", "已结束")));
        driver.tapText("最美志愿者评选");
        assertTrue(driver.current() instanceof VoteWebViewActivity);
        assertEquals(base + "h5/page/vote-v1", Walk.webUrl(driver.current().getWindow().getDecorView()));
    }

    /** A vote page without a share link of its own (no getAnswerShareUrl) is shared under its address. */
    @Test
    public void anActiveVoteWithoutItsOwnShareLinkIsSharedUnderItsAddress() {
        driver.tapText("我的投票");
        driver.tapText("最美志愿者评选");
        assertEquals(android.view.View.VISIBLE, driver.findId("share").getVisibility());
        driver.tapId("share");
        // The share tap first evaluates JavaScript in the page; answering its callback with false
        // makes the screen share under its own address, which shows as an open popup.
        org.robolectric.Shadows.shadowOf(Walk.web(driver.current().getWindow().getDecorView()))
                .getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        driver.settle();
        assertTrue(driver.popups().size() > 0);
    }

    @Test
    public void myFormsCountAndFilterThenAFormOpensWithTheTokenAndADeletedOneSaysSo() {
        driver.tapText("我的答题");
        // The tab labels carry the counts of all forms and of joined forms, and forms in other
        // states are listed as well.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList(
                "全部(4)", "我参与的(1)", "居民满意度调查", "活动报名表", "未开始", "往期问卷", "垃圾分类问卷")));
        driver.tapText("我参与的(1)");
        assertTrue(driver.texts().contains("居民满意度调查") && !driver.texts().contains("活动报名表"));

        driver.tapText("全部(4)");
        // Opening a deleted form only toasts and keeps the list screen up.
        driver.tapText("垃圾分类问卷");
        assertEquals("该数据已被删除", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof MyAnswerActivity);
        driver.tapText("居民满意度调查");
        assertTrue(driver.current() instanceof AnswerWebViewActivity);
        // The form's address gets its id and the logged-in user's token as query parameters.
        assertEquals(base + "h5/page/form-f1?id=f1&token=" + Constant.user.getToken(),
                Walk.webUrl(driver.current().getWindow().getDecorView()));
    }
}
