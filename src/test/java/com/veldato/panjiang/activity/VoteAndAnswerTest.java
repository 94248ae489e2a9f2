package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J43 my votes and a vote's page, J44 my forms, a form's page and a form deleted meanwhile. */
public class VoteAndAnswerTest extends AppTest {
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.server().baseUrl();
        Walk.toMain(driver, "links");
        Walk.login(driver);
        driver.tapText("我的");
    }

    @Test
    public void myVotesListTheCompanysVotesWithTheirStateAndOpenAVotesPage() {
        driver.tapText("我的投票");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList(
                "我的投票", "最美志愿者评选", "活动中", "年度好新闻", "活动时间: 长期有效", "已结束")));
        driver.tapText("最美志愿者评选");
        assertTrue(driver.current() instanceof VoteWebViewActivity);
        assertEquals(base + "h5/page/vote-v1", Walk.webUrl(driver.current().getWindow().getDecorView()));
    }

    @Test
    public void myFormsCountAndFilterThenAFormOpensWithTheTokenAndADeletedOneSaysSo() {
        driver.tapText("我的答题");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList(
                "全部(3)", "我参与的(1)", "居民满意度调查", "活动报名表", "未开始", "往期问卷")));
        driver.tapText("我参与的(1)");
        assertTrue(driver.texts().contains("居民满意度调查") && !driver.texts().contains("活动报名表"));

        driver.tapText("全部(3)");
        // 活动报名表 goes while the list shows it (the server no longer finds its id)
        JsonObject form = null;
        for (JsonElement f : TestEnv.server().data().getAsJsonArray("forms")) {
            if ("活动报名表".equals(f.getAsJsonObject().get("name").getAsString())) {
                form = f.getAsJsonObject();
            }
        }
        String id = form.get("id").getAsString();
        form.addProperty("id", id + "-deleted");
        try {
            driver.tapText("活动报名表");
            assertEquals("该数据已被删除", ShadowToast.getTextOfLatestToast());
            assertTrue(driver.current() instanceof MyAnswerActivity);
        } finally {
            form.addProperty("id", id);
        }
        driver.tapText("居民满意度调查");
        assertTrue(driver.current() instanceof AnswerWebViewActivity);
        assertEquals(base + "h5/page/form-f1?id=f1&token=" + Constant.user.getToken(),
                Walk.webUrl(driver.current().getWindow().getDecorView()));
    }
}
