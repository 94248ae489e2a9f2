/*
 * Logs in as the seeded user 13800000001 through CitySteps, opens MyCityWideActivity and reads
 * each tab's items directly from its fragment's cityWideList. As these tests use it, fragmentList
 * holds 全部, 已通过, 未通过 and 审核中 at indexes 0 to 3. The tests check which actions (take down, put up,
 * delete, edit) each audit state offers. They also check that a delete removes the row from the
 * fragment's list. Audit state 1 is asserted for passed items and 0 for pending ones.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.panjiang.fragment.MyCityWideInfoFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My city-wide items by audit state: take down, put up, delete, edit. */
public class MyCityWideTest extends AppTest {

    private static List<String> names(MyCityWideInfoFragment page) {
        // Collects item names in list order, so names(failed) can be compared as a list.
        List<String> names = new ArrayList<>();
        for (CityWideChannelInfoModel item : page.cityWideList) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void listsMyItemsPerStateAndTakesDownPutsUpDeletesAndEdits() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        MyCityWideActivity mine = (MyCityWideActivity) CitySteps.open(driver, MyCityWideActivity.class);
        // The header shows the certification label, the user's name and its state 已通过, which is
        // also a tab title.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("个人认证", "测试用户", "已通过", "发布信息")));
        MyCityWideInfoFragment all = (MyCityWideInfoFragment) mine.fragmentList.get(0);
        assertTrue(names(all).toString(), names(all).containsAll(Arrays.asList("自家腊肉", "保洁阿姨", "门面转让")));

        driver.tapText("下架"); // 自家腊肉, the first passed item
        assertEquals("下架成功", driver.lastToast());
        driver.tapText("上架");
        assertEquals("上架成功", driver.lastToast());

        driver.tapText("未通过"); // the failed tab: only 门面转让, which may be deleted
        MyCityWideInfoFragment failed = (MyCityWideInfoFragment) mine.fragmentList.get(2);
        assertEquals(Arrays.asList("门面转让"), names(failed));
        driver.tapText("删除");
        // tv_confirm confirms the delete dialog; the item leaves the fragment's list without a
        // reload.
        driver.tapId("tv_confirm");
        assertEquals("删除成功", driver.lastToast());
        assertFalse(names(failed).contains("门面转让"));

        driver.tapText("全部");
        driver.tapText("编辑");
        assertTrue(driver.current() instanceof CityWidePublishActivity);
        // Edit opens the publish screen with the item's name already filled in.
        assertFalse(((EditText) driver.findId("channel_name_et")).getText().toString().isEmpty());
    }

    private static void assertAllInState(MyCityWideInfoFragment page, int auditState) {
        for (CityWideChannelInfoModel item : page.cityWideList) {
            // Uses the item's name as the failure message, so a wrong-state item is named.
            assertEquals(item.getName(), auditState, item.getAudit_state());
        }
    }

    /** Taps the tab of that title (the header shows the certification's state in the same words). */
    private void tapTab(String title) {
        ArrayList<View> found = new ArrayList<>();
        driver.findId("magic_indicator_tab").findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // found.get(0) throws if no view in the tab strip shows the title.
        driver.tap(found.get(0));
    }

    @Test
    public void thePassedAndPendingTabsListTheirOwnItemsWithTheActionsTheirStateAllows() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        MyCityWideActivity mine = (MyCityWideActivity) CitySteps.open(driver, MyCityWideActivity.class);
        tapTab("已通过");
        MyCityWideInfoFragment passed = (MyCityWideInfoFragment) mine.fragmentList.get(1);
        assertTrue(names(passed).containsAll(Arrays.asList("自家腊肉", "已下架的小吃")));
        assertAllInState(passed, 1);
        // Scrolls so the taken-down item's row, with its 删除, is on screen.
        driver.scroll("");
        driver.tapText("删除"); // only the item that was taken down offers it
        driver.tapId("tv_confirm");
        assertEquals("删除成功", driver.lastToast());
        assertFalse(names(passed).contains("已下架的小吃"));

        tapTab("审核中"); // a pending item may only be edited
        MyCityWideInfoFragment pending = (MyCityWideInfoFragment) mine.fragmentList.get(3);
        assertTrue(names(pending).contains("保洁阿姨")); // with what other tests published
        // Every row in the pending tab must have audit state 0.
        assertAllInState(pending, 0);
        assertFalse(driver.texts().contains("删除") || driver.texts().contains("下架"));
        driver.tapText("编辑");
        // The first pending item is the one whose 编辑 was tapped, so the form must hold its name.
        assertEquals(pending.cityWideList.get(0).getName(), ((EditText) driver.findId("channel_name_et")).getText().toString());
    }
}
