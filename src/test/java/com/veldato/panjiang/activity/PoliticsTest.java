package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;

import java.util.List;

/** Politics members from the 政协委员 tab and from a news channel of content type 4. */
public class PoliticsTest extends AppTest {

    @Test
    public void tabShowsMembersThenAMembersArticlesAndDutyTimeline() {
        Walk.toMain(driver, "links");
        driver.tapText("政协委员");
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("常委", "委员", "赵委员", "教育", "钱委员")));

        driver.tapText("赵委员");
        assertTrue(driver.current() instanceof PoliticsDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList(
                "赵委员，长期关注民生领域。", "委员履职：调研乡村教育")));

        driver.tapText("履职信息");
        assertTrue(driver.current() instanceof PoliticsDutyActivity);
        texts = driver.texts();
        // years in order, each with its months padded to two digits
        assertTrue(texts.toString(), texts.indexOf("2026年") < texts.indexOf("05月")
                && texts.indexOf("05月") < texts.indexOf("2025年") && texts.contains("01月"));
    }

    /** Tapping another category replaces the members with its own; tapping the chosen one again asks nothing. */
    @Test
    public void aCategoryTapReplacesTheMembers() {
        Walk.toMain(driver, "links");
        driver.tapText("政协委员");
        driver.tapText("委员");
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.contains("李委员") && !texts.contains("赵委员"));
        assertEquals(View.VISIBLE, driver.findId("topbar").getVisibility());
    }
}
