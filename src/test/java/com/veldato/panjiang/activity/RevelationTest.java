/*
 * Drives the revelation screens end to end through the shared AppTest driver: the form's submit
 * checks, picking a topic and an album photo, submitting, and the resulting list with its delete
 * confirmation. Each test logs in first with the seeded phone and password. Assertions read the
 * driver's recorded toasts and on-screen texts, plus the request lines that the ServerLog rule
 * captures from standard output. JUnit builds a fresh instance per test, so each test gets its own
 * ServerLog, which redirects System.out when constructed and restores it when the test ends.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;

import com.veldato.panjiang.launch.TestEnv;

import org.junit.Rule;
import org.junit.Test;

/** Create a revelation (each check, a photo, a topic) and my revelations (delete, cancel). */
public class RevelationTest extends AppTest {
    /**
     * Field initialization installs the capture before any test step runs, so requests made during
     * launch and login are recorded too.
     */
    @Rule
    public final ServerLog log = new ServerLog();

    /** Every check runs on a submit, each failing one with its toast. */
    private void submitExpecting(String... toasts) {
        // Only toasts raised by this tap are compared: the size taken before the tap marks where
        // the new ones start in the driver's growing list.
        int before = driver.toasts().size();
        driver.tapId("submit_button");
        // The comparison is exact and ordered, so a missing, extra or reordered check message
        // fails; a call with no arguments asserts that the tap raised no toast at all.
        assertEquals(java.util.Arrays.asList(toasts), driver.toasts().subList(before, driver.toasts().size()));
    }

    @Test
    public void aRevelationWithAPhotoAndATopicIsCheckedSubmittedAndListedAsMine() {
        TestEnv.putPicturesOnDevice();
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        driver.back();
        driver.tapText("记者社区");
        driver.tapText("我要报料");
        assertTrue(driver.current() instanceof CreateRevelationActivity);

        // An empty form fails all four checks in one submit, in this order, so every check runs
        // rather than stopping at the first failure.
        submitExpecting("请填写报料内容或上传图片", "请填写地址", "请填写联系电话", "请选择话题");
        driver.type("content_edit_text", "河边护栏松动");
        driver.type("address_edit_text", "滨河路");
        driver.type("phone_edit_text", "13800000001");
        // With content, address and phone filled, only the topic check still fails.
        submitExpecting("请选择话题");

        driver.tapId("topic_layout");
        driver.tapText("城市管理");
        assertEquals("城市管理", ((android.widget.TextView) driver.findId("topic_name_view")).getText().toString());
        driver.tapId("image_picker_layout");
        // The album grid is located by type rather than by id: the direct children of the content
        // root are scanned, and the first cell of each GridView found is clicked at position 0.
        ViewGroup root = (ViewGroup) ((ViewGroup) driver.current().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof GridView) {
                GridView album = (GridView) root.getChildAt(i);
                album.performItemClick(album.getChildAt(0), 0, 0);
            }
        }
        // The label is given only up to the selected count, without the total after the slash.
        driver.tapText("Done (1/");

        driver.tapId("submit_button");
        assertTrue(driver.toasts().contains("创建成功"));
        assertTrue(driver.current() instanceof MyRevelationActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("河边护栏松动"));
        assertTrue(log.has("GET /files/up")); // the photo, uploaded through app/upload/upload, shows in the list

        // The first delete is cancelled to show that the cancel button leaves the item listed;
        // only the second, confirmed delete removes it.
        driver.tapId("item_iv_revelation_delete");
        driver.tapId("tv_cancel");
        assertTrue(driver.texts().contains("河边护栏松动"));
        driver.tapId("item_iv_revelation_delete");
        driver.tapId("tv_delete");
        assertEquals("删除成功", driver.lastToast());
        assertTrue(driver.texts().toString(), !driver.texts().contains("河边护栏松动"));
    }

    /** Offline, a refresh of my revelations shows the offline view. */
    @Test
    public void myRevelationsRefreshedOfflineShowTheOfflineView() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        CitySteps.open(driver, MyRevelationActivity.class);
        driver.network(false);
        // refresh is called on the current activity after the network is switched off, so the
        // failure path runs.
        driver.call("refresh");
        assertTrue(driver.texts().toString(), driver.texts().contains("网络不给力，请检查网络后重试"));
    }

    /** A publish tap while logged in opens the form at once; a later login does not open it again. */
    @Test
    public void aLaterLoginDoesNotReopenTheFormAfterADirectPublish() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        driver.back();
        driver.tapText("记者社区");
        driver.tapText("我要报料");
        assertTrue(driver.current() instanceof CreateRevelationActivity);
        driver.back();

        // A second account logs in after the form was left, to check that the earlier direct
        // publish left nothing pending that would reopen the form after login.
        CitySteps.logIn(driver, "13800000002", "654321");
        assertTrue(String.valueOf(driver.current()), !(driver.current() instanceof CreateRevelationActivity));
    }

    @Test
    public void aRevelationWithoutAPhotoIsSubmittedWithNoUpload() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        CitySteps.open(driver, CreateRevelationActivity.class);
        driver.type("content_edit_text", "路灯不亮");
        driver.type("address_edit_text", "滨河路3号");
        driver.type("phone_edit_text", "13800000001");
        driver.tapId("topic_layout");
        driver.tapText("交通出行");

        driver.tapId("submit_button");
        assertTrue(driver.toasts().contains("创建成功"));
        // With no photo attached, no upload request may appear in the captured output, while the
        // submit request still must.
        assertTrue(!log.has("POST /APP-MANAGE-SV-4J-PLUS/app/upload/"));
        assertTrue(log.has("POST /APP-MANAGE-SV-4J-PLUS/app/hotlist/submitRevelations"));
        assertTrue(driver.texts().toString(), driver.texts().contains("路灯不亮"));
    }
}
