/*
 * Opens the city-wide tab from MainActivity and inspects its fragments directly. openTab finds the
 * CityWideFragment among main.fragments, and names reads the item names from a list page. The
 * listing test places the device beside one seeded item, then switches sorts and checks the first
 * page's order each time. The publish test shows the button routing by login and certification
 * state.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldato.module.common.Model.CityWideChannelInfoModel;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.fragment.CityWideFragment;
import com.veldato.panjiang.fragment.CityWideInfoFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city-wide tab: banners, categories, the three sorts from the device's position, the publish button. */
public class CityWideBrowseTest extends AppTest {

    /**
     * Fails with an AssertionError if no fragment of that type is present.
     */
    private CityWideFragment openTab() {
        MainActivity main = CitySteps.launchToMain(driver);
        driver.tapText("同城");
        for (Object f : main.fragments) {
            if (f instanceof CityWideFragment) {
                return (CityWideFragment) f;
            }
        }
        throw new AssertionError("no city-wide tab");
    }

    /**
     * Collects names in the page's own item order, so comparing lists checks the sorting.
     */
    private static List<String> names(CityWideInfoFragment page) {
        List<String> names = new ArrayList<>();
        for (CityWideChannelInfoModel item : page.items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void listsBannersCategoriesAndSortsNearbyFromTheDevicesPosition() {
        CitySteps.deviceAt(26.65, 106.75); // beside 家电清洗上门
        CityWideFragment tab = openTab();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(
                Arrays.asList("老街米粉店", "全部", "餐饮美食", "家政服务", "房屋租售", "综合", "附近", "最新")));
        // Page 0 is the first category listed; the list asserted below is its default order.
        CityWideInfoFragment all = (CityWideInfoFragment) tab.fragments.get(0);
        assertEquals(Arrays.asList("老街米粉店", "自家腊肉", "家电清洗上门", "两室一厅出租"), names(all));

        driver.tapText("附近");
        // Within 0.01 of the longitude set above, so the tab took the device's position before
        // sorting nearby.
        assertEquals(106.75, tab.location.getLongitude(), 0.01);
        assertEquals("家电清洗上门", names(all).get(0));
        driver.tapText("最新");
        // The newest sort moves 自家腊肉 to the end, where the default order had it second.
        assertEquals(Arrays.asList("老街米粉店", "家电清洗上门", "两室一厅出租", "自家腊肉"), names(all));
    }

    @Test
    public void publishGoesToLoginThenByCertificationToPublishOrChoice() {
        openTab();
        // With no one signed in, the button opens LoginActivity.
        driver.tapId("btn_top_w");
        assertTrue(driver.current() instanceof LoginActivity);

        CitySteps.logIn(driver, "13800000002", "654321"); // not certified
        driver.back(); // leaves LoginActivity the publish button opened
        driver.tapId("btn_top_w");
        assertTrue(driver.current().toString(), driver.current() instanceof CertificationChoiceActivity);

        driver.back();
        CitySteps.logIn(driver, "13800000001", "123456"); // certified (audit_state 1)
        driver.back();
        driver.tapId("btn_top_w");
        assertTrue(driver.current().toString(), driver.current() instanceof CityWidePublishActivity);
    }
}
