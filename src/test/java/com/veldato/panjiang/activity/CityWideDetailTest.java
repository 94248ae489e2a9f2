/*
 * Opens CityWideDetailActivity either through a row of the city-wide list or straight from an
 * Intent with an id extra, and checks what the seeded items render. openDetail returns the started
 * activity, so a test can read its fragments or whether it is finishing.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;


import org.junit.Test;

import java.util.Arrays;

/** A city-wide item's detail, reached from the city-wide list: pictures (and video), dial, share. */
public class CityWideDetailTest extends AppTest {

    /**
     * The id extra selects the seeded item to show.
     */
    private CityWideDetailActivity openDetail(String id) {
        Intent intent = new Intent(driver.app(), CityWideDetailActivity.class);
        intent.putExtra("id", id);
        return (CityWideDetailActivity) driver.start(intent);
    }

    @Test
    public void aRowOpensItsDetailWithPicturesAndDialsTheLinkPhone() {
        CitySteps.launchToMain(driver);
        driver.tapText("同城");
        driver.tapText("县城中心路1号"); // the 老街米粉店 row
        CityWideDetailActivity detail = (CityWideDetailActivity) driver.current();
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("详情", "老街米粉店", "餐饮美食")));
        assertEquals(View.GONE, driver.findId("tabs").getVisibility()); // pictures only: no tab strip
        // A single page, holding the pictures.
        assertEquals(1, detail.fragments.size());

        // Clicks the view directly; the dial intent must carry the item's link phone as a tel:
        // URI.
        driver.findId("call_icon").performClick();
        Intent dial = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + detail.model.getLinkphone(), dial.getDataString());

        driver.tapId("share");
        // Sharing shows a popup rather than starting an activity.
        assertFalse(driver.popups().isEmpty());
    }

    @Test
    public void anItemWithVideoGetsAVideoTabFirst() {
        // i2 has a video, so the tab strip is visible with the video tab ahead of pictures, and
        // there are two fragments.
        CityWideDetailActivity detail = openDetail("i2");
        TabLayout tabs = (TabLayout) driver.findId("tabs");
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("视频", tabs.getTabAt(0).getText());
        assertEquals("图片", tabs.getTabAt(1).getText());
        assertEquals(2, detail.fragments.size());
    }

    @Test
    public void aMissingOrTakenDownItemSaysSoAndCloses() {
        // The activity finishes itself after a toast, both for an unknown id and for i7; the
        // newest toast is read from the full list each time.
        assertTrue(openDetail("nope").isFinishing());
        assertEquals("该信息不存在!", driver.toasts().get(driver.toasts().size() - 1));
        assertTrue(openDetail("i7").isFinishing());
        assertEquals("该信息已下架!", driver.toasts().get(driver.toasts().size() - 1));
    }
}
