/*
 * Checks the boot pages that GuideActivity shows, using the stub server's bootPages array as the
 * data. Tests edit that array in place before launching. So setUp deep-copies it, and tearDown
 * writes each saved key back into the live objects and cancels the guide's timer. Every test gets
 * there through launchToGuide, which runs initDeviceAndLaunch by name and requires GuideActivity
 * to be the screen that results.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.SpecialTopic;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The boot pages getBootPage serves, shown by GuideActivity after SplashActivity's launch flow. */
public class GuideActivityTest extends AppTest {
    /**
     * Deep copy of the seeded boot pages, taken before each test and used only to restore them
     * afterwards.
     */
    private JsonArray savedBoots;

    @Before
    public void setUp() {
        savedBoots = TestEnv.server().data().getAsJsonArray("bootPages").deepCopy();
    }

    @After
    public void tearDown() {
        // The server serves the seeded objects themselves, so they are put back in place.
        for (int i = 0; i < savedBoots.size(); i++) {
            // Saved keys are written into the live objects rather than swapping in a new array,
            // because the server keeps serving those same objects.
            JsonObject live = boots().get(i).getAsJsonObject();
            for (String key : savedBoots.get(i).getAsJsonObject().keySet()) {
                live.add(key, savedBoots.get(i).getAsJsonObject().get(key));
            }
        }
        if (driver.current() instanceof GuideActivity) {
            ((GuideActivity) driver.current()).timer.cancel(); // its ticks would reach the next test
        }
    }

    private JsonArray boots() {
        return TestEnv.server().data().getAsJsonArray("bootPages");
    }

    private void launchToGuide() {
        driver.launch();
        // Runs the launch step by its method name instead of waiting on the splash screen; the
        // next assert requires it to land on GuideActivity.
        driver.call("initDeviceAndLaunch");
        assertEquals(GuideActivity.class, driver.current().getClass());
    }

    @Test
    public void showsBootPagesWithCountdownAndSkipOpensMain() {
        launchToGuide();
        ViewPager pager = (ViewPager) driver.findId("viewpager");
        // With the seed unchanged there are two pages; the jump-type test edits the third entry
        // and then taps a page at position 2.
        assertEquals(2, pager.getAdapter().getCount());
        String countdown = ((TextView) driver.findId("count_down")).getText().toString();
        // The countdown reads as a whole number of seconds in parentheses, for example "(5s)".
        assertTrue(countdown, countdown.matches("\\(\\d+s\\)"));

        driver.tapId("enter_layout");

        assertEquals(MainActivity.class, driver.current().getClass());
    }

    /** Pages of 2 s each: the count steps through both pages and then opens MainActivity by itself. */
    @Test
    public void countdownStepsThroughPagesThenOpensMain() {
        for (int i = 0; i < boots().size(); i++) {
            // Gives every page a residence_time of 2, so two pages take about 4 s in all, well
            // inside the 10 s limit of the loop below.
            boots().get(i).getAsJsonObject().addProperty("residence_time", 2);
        }
        launchToGuide();
        ViewPager pager = (ViewPager) driver.findId("viewpager");
        boolean sawSecondPage = false;
        long end = System.currentTimeMillis() + 10000;
        // Polls every 100 ms until the guide closes by itself or 10 s pass, and notes whether the
        // pager ever showed page index 1.
        while (driver.current() instanceof GuideActivity && System.currentTimeMillis() < end) {
            sawSecondPage |= pager.getCurrentItem() == 1;
            driver.waitFor(100);
        }
        assertTrue("the count never moved to the second page", sawSecondPage);
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    /** A first page whose image fails to load shows the error picture and still shows the skip button and counts down. */
    @Test
    public void firstPageWhoseImageFailsStillStartsTheCountdown() {
        JsonObject first = boots().get(0).getAsJsonObject();
        // Changes only the file name so the image request fails, for example "a.png" becomes
        // "a-gone.png".
        first.addProperty("img_url", first.get("img_url").getAsString().replace(".png", "-gone.png"));
        launchToGuide();
        assertEquals(android.view.View.VISIBLE, driver.findId("enter_layout").getVisibility());
        String before = ((TextView) driver.findId("count_down")).getText().toString();
        driver.waitFor(1500);
        // The countdown text must change within 1.5 s, which shows the timer ticks even though the
        // image failed.
        assertNotEquals(before, ((TextView) driver.findId("count_down")).getText().toString());
    }

    /** jump_type 0 opens the web page, 1 the article by its content type, 2 the special topic. */
    @Test
    public void tappingAPageOpensItsTargetByJumpType() {
        JsonObject third = boots().get(2).getAsJsonObject();
        third.addProperty("expiry_date_end", 0);
        third.addProperty("jump_type", 2);
        third.addProperty("specialid", "sp1");
        third.addProperty("special_name", "春日专题");
        launchToGuide();
        ViewPager pager = (ViewPager) driver.findId("viewpager");
        // Jumps to page 1 without animation and idles the main looper, so the pager has laid out
        // its pages before they are tapped.
        pager.setCurrentItem(1, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent web = tapPage(pager, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constant.boots.get(0).getJump_url(), web.getStringExtra("url"));
        // A web jump passes an empty string as its title.
        assertEquals("", web.getStringExtra("title"));

        Intent article = tapPage(pager, 1);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article jump passes the id "a101" taken from the seeded second page.
        assertEquals("a101", article.getStringExtra("article"));

        Intent topic = tapPage(pager, 2);
        assertEquals(SpecialTopicActivity.class.getName(), topic.getComponent().getClassName());
        SpecialTopic special = (SpecialTopic) topic.getSerializableExtra(Constant.topickey);
        assertEquals("sp1", special.getSpecialid());
        assertEquals("春日专题", special.getSpecial_name());
    }

    /** Pages are added to the pager in position order; a tap is the page image's click. */
    private Intent tapPage(ViewPager pager, int position) {
        // Robolectric's getNextStartedActivity takes the intent off the queue, so each tap's
        // intent is read exactly once.
        pager.getChildAt(position).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
