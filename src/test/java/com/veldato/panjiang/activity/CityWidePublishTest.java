/*
 * Drives CityWidePublishActivity as the certified seed user, reached through the city-wide tab's
 * publish button. The full test fills the form and adds a label. It takes a place from the address
 * search, two album pictures and a video. ServerLog must then show an STS credential request,
 * picture and video uploads to OSS paths, and the submit. The other tests run the field and label
 * checks; the label test also calls addTagToList directly and reads the tags list.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Rule;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Publishing a city-wide item: the form's checks, labels, an address from the place search, pictures and a video to OSS. */
public class CityWidePublishTest extends AppTest {
    /**
     * JUnit rule recording the requests the server got during the test.
     */
    @Rule
    public final ServerLog log = new ServerLog();

    /** The certified seed user taps the city-wide tab's publish button. */
    private CityWidePublishActivity openForm() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        // Leaves the login screen so the main tabs are on top again.
        driver.back();
        driver.tapText("同城");
        driver.tapId("btn_top_w");
        return (CityWidePublishActivity) driver.current();
    }

    /**
     * Taps submit and compares only the newest toast.
     */
    private void submitExpecting(String toast) {
        driver.tapId("submit_tv");
        assertEquals(toast, driver.lastToast());
    }

    @Test
    public void publishesWithALabelAPlaceTwoPicturesAndAVideoThenShowsTheStatus() {
        CitySteps.deviceAt(26.6, 106.71);
        TestEnv.putPicturesOnDevice();
        openForm();
        driver.type("channel_name_et", "新开的面馆");
        driver.type("linkman_et", "王先生");
        driver.type("phone_et", "13700000000");

        // Opens the label dialog, whose field and button are input and confirm.
        driver.tapText("添加标签");
        driver.type("input", "实惠");
        driver.tapId("confirm");

        driver.tapId("address_tv");
        driver.type("edit_address_search", "中心");
        driver.tapId("button_address_search");
        driver.tapText("县城中心广场");
        // The address text joins the chosen place's full address with its name.
        assertEquals("贵州省盘江市中心区县城中心路8号县城中心广场", ((android.widget.TextView) driver.findId("address_tv")).getText().toString());

        driver.tapId("add_icon");
        GridView album = findGrid();
        // Two items clicked at positions 0 and 1; the done button then reads Done (2/5), two
        // chosen of five allowed.
        album.performItemClick(album.getChildAt(0), 0, 0);
        album.performItemClick(album.getChildAt(1), 1, 1);
        driver.tapText("Done (2/5)");
        driver.tapId("video_thumb");
        // The second device file is handed back as the video from the outside picker.
        driver.answerOutside(java.util.Collections.singletonList(TestEnv.putFilesOnDevice().get(1)));

        driver.tapId("submit_tv");
        // Each upload path and the submit are checked with log.has, which does not check their
        // order.
        assertTrue(log.has("POST /CITY-INFO-RELEASE-4J/app/resource/getResourceSTSAuthInfo"));
        assertTrue(log.has("PUT /oss/picture/"));
        assertTrue(log.has("PUT /oss/video/"));
        assertTrue(log.has("POST /CITY-INFO-RELEASE-4J/app/release/info/submit"));
        assertTrue(driver.current() instanceof CityWidePublishStatusActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("审核中", "新开的面馆", "实惠", "王先生")));
    }

    /**
     * Fails unless the current screen is the EasyPhotos album; returns the first GridView among
     * the layout's top-level children.
     */
    private GridView findGrid() {
        assertTrue(driver.current() instanceof EasyPhotosActivity);
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) driver.current().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof GridView) {
                return (GridView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no album grid");
    }

    @Test
    public void eachFieldIsCheckedInTurn() {
        openForm();
        submitExpecting("请填写名称");
        driver.type("channel_name_et", "面");
        // A one-character name gets the minimum-length toast.
        submitExpecting("名称最少为2个字符");
        driver.type("channel_name_et", "面馆");
        submitExpecting("请选择地址");
    }

    @Test
    public void labelsMustBeNewNonEmptyAndAtMostFive() {
        CityWidePublishActivity form = openForm();
        driver.tapText("添加标签");
        // Confirming an empty input gives the empty-label toast.
        driver.tapId("confirm");
        assertEquals("标签不能为空", driver.lastToast());
        driver.type("input", "实惠");
        driver.tapId("confirm");
        // Adding 実惠 again after it was confirmed through the dialog must be refused as a
        // duplicate.
        form.addTagToList("实惠");
        assertEquals("不能添加重复的标签", driver.lastToast());
        for (String tag : new String[] {"a", "b", "c", "d"}) {
            form.addTagToList(tag);
        }
        // After a to d the list holds five labels, so e is refused.
        form.addTagToList("e");
        assertEquals("最多只能添加5个标签", driver.lastToast());
        // tags holds the newest label first: d down to the first one added.
        assertEquals(Arrays.asList("d", "c", "b", "a", "实惠"), form.tags);
    }
}
