/*
 * Covers the certification flows that gate publishing in the city-wide section, all as the first
 * seed user. The tests edit the server's first certification record in place, so setUp copies it
 * and tearDown writes each saved key back into the same object. ServerLog records the requests the
 * server got, so a test can count photo uploads and save calls. The form tests submit again and
 * again, expecting the next field's toast each time. The status tests change audit_state on the
 * record and start the status screen again to see how it renders.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Certification for the city-wide: choice, the personal form and its checks, photo, submit, the status pages. */
public class CertificationTest extends AppTest {
    /**
     * JUnit rule; log.has and log.count look up the method and path of requests made during the
     * test.
     */
    @Rule
    public final ServerLog log = new ServerLog();
    /**
     * Copy of the record taken in setUp; tearDown restores from it.
     */
    private JsonObject savedCertification;

    @Before
    public void setUp() {
        savedCertification = certification().deepCopy();
    }

    @After
    public void tearDown() {
        // the server serves the seeded record itself: it is put back in place
        for (String key : savedCertification.keySet()) {
            // Keys are written back one by one into the existing object instead of replacing it,
            // so certification() still reads the same array entry.
            certification().add(key, savedCertification.get(key));
        }
    }

    /** The seed user's certification record (user 1, personal). */
    private static JsonObject certification() {
        // Index 0 of the certifications array; the status screens read it after the tests change
        // it here.
        return TestEnv.server().data().getAsJsonArray("certifications").get(0).getAsJsonObject();
    }

    private void submitExpecting(String toast) {
        submitExpecting("tv_submit", toast);
    }

    /**
     * Taps the given button and compares only the newest toast.
     */
    private void submitExpecting(String button, String toast) {
        driver.tapId(button);
        assertEquals(toast, driver.lastToast());
    }

    /** The seed user on the certification choice (an uncertified user's publish button opens it) takes personal. */
    private CertificationPersonalActivity openPersonalForm() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        CitySteps.open(driver, CertificationChoiceActivity.class);
        driver.tapId("personal_certification_btn");
        // The cast fails at once if the personal button opened something other than the personal
        // form.
        return (CertificationPersonalActivity) driver.current();
    }

    private void pickBirthday() {
        // Accepts the date picker's preset date with its positive button; settle lets the form
        // update before the next step.
        driver.tapId("tv_birthday");
        ((AlertDialog) driver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    /**
     * Picks one album photo. It searches the first child of the content view for a GridView,
     * clicks the item at index, then confirms with Done (1/1), one chosen of one allowed.
     */
    private void pickPhotoFromAlbum(String photoView, int index) {
        driver.tapId(photoView);
        driver.tapText("从相册选择");
        ViewGroup root = (ViewGroup) ((ViewGroup) driver.current().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof GridView) {
                GridView album = (GridView) root.getChildAt(i);
                // index is passed as both position and id; an item is clicked in each GridView the
                // loop finds.
                album.performItemClick(album.getChildAt(index), index, index);
            }
        }
        driver.tapText("Done (1/1)");
    }

    @Test
    public void aPersonalCertificationIsSubmittedWithItsPhotoAndShowsAsPending() {
        // Grants location and sets the device's position before the form opens.
        CitySteps.deviceAt(26.6, 106.71);
        TestEnv.putPicturesOnDevice();
        openPersonalForm();
        driver.type("et_name", "李四");
        driver.tapText("男");
        pickBirthday();
        // An 18-character ID ending in X, the form the checks accept; the 17-digit value in the
        // other tests is refused.
        driver.type("et_idcard", "11010519491231002X");
        pickPhotoFromAlbum("iv_idcard_photo", 0);
        driver.type("et_phone", "13600000000");
        driver.tapId("tv_service_address");
        driver.type("edit_address_search", "医院");
        driver.tapId("button_address_search");
        driver.tapText("县城中心医院");

        driver.tapId("tv_submit");
        // The submit must upload the photo under /oss/picture/ and post the personal record; the
        // status page must then show the submitted values as pending.
        assertTrue(log.has("PUT /oss/picture/"));
        assertTrue(log.has("POST /CITY-INFO-RELEASE-4J/app/auth/user/saveAuthPersonal"));
        assertTrue(driver.toasts().contains("提交成功"));
        assertTrue(driver.current() instanceof CertificationPersonalStatusActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("审核中", "李四", "男", "11010519491231002X")));
    }

    @Test
    public void aCompanyCertificationChecksEachFieldUploadsBothPhotosAndIsModifiedWhilePending() {
        CitySteps.deviceAt(26.6, 106.71);
        TestEnv.putPicturesOnDevice();
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        CitySteps.open(driver, CertificationChoiceActivity.class);
        driver.tapId("company_certification_btn");
        // Every required field is empty in turn; the toast sequence fixes the order in which the
        // form checks them.
        submitExpecting("submit_button", "请填写公司/店铺名称");
        driver.type("company_name_input", "县城老街米粉店");
        submitExpecting("submit_button", "请填写统一信用代码");
        driver.type("credit_code_input", "91520000123456789X");
        submitExpecting("submit_button", "请上传营业执照");
        pickPhotoFromAlbum("business_license_image", 0);
        submitExpecting("submit_button", "请选择公司/店铺地址");
        driver.tapId("address_text");
        driver.tapText("[当前位置]"); // named after the nearest place the map service knows
        submitExpecting("submit_button", "请填写公司/店铺法人");
        driver.type("legal_person_input", "王五");
        submitExpecting("submit_button", "请填写公司/店铺法人身份证号码");
        // Seventeen digits fail the ID check; the 18-character value on the next line passes.
        driver.type("id_card_number_input", "12345678901234567");
        submitExpecting("submit_button", "身份证号码不合法");
        driver.type("id_card_number_input", "11010519491231002X");
        submitExpecting("submit_button", "请上传公司/店铺法人身份证照片");
        // Index 1 takes a different album picture from the licence photo.
        pickPhotoFromAlbum("identity_card_image", 1);
        submitExpecting("submit_button", "请填写公司/店铺联系人");
        driver.type("linkman_input", "王五");
        submitExpecting("submit_button", "请填写公司/店铺联系方式");
        driver.type("link_phone_input", "13600000000");

        driver.tapId("submit_button");
        // Two uploads, one for the licence and one for the ID photo.
        assertEquals(2, log.count("PUT /oss/picture/"));
        assertTrue(log.has("POST /CITY-INFO-RELEASE-4J/app/auth/user/saveAuthCompany"));
        assertTrue(driver.current() instanceof CertificationCompanyStatusActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("审核中", "县城老街米粉店", "贵州省盘江市中心区县城中心广场")));

        driver.tapText("修改"); // back into the filled form; the stored photos are sent again as they are
        driver.type("linkman_input", "赵六");
        driver.tapId("submit_button");
        // After the edit the upload count is still 2, the save count reaches 2, and the new
        // contact is shown.
        assertEquals(2, log.count("PUT /oss/picture/"));
        assertEquals(2, log.count("POST /CITY-INFO-RELEASE-4J/app/auth/user/saveAuthCompany"));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("审核中", "赵六")));
    }

    @Test
    public void thePersonalFormChecksEachFieldAndTheIdNumber() {
        openPersonalForm();
        // The first toast names the contact-name field, so the name is checked first.
        submitExpecting("请填写联系人姓名");
        driver.type("et_name", "李四");
        assertTrue(((android.widget.RadioButton) driver.findId("rb_man")).isChecked()); // the record's default
        submitExpecting("请选择出生日期");
        pickBirthday();
        submitExpecting("请填写身份证号码");
        driver.type("et_idcard", "12345678901234567");
        submitExpecting("身份证号码不合法");
        driver.type("et_idcard", "110105491231002"); // the old 15-digit form passes
        submitExpecting("请上传身份证照片");
    }

    @Test
    public void statusPagesFollowTheAuditStateAndModifyReturnsToTheFilledForm() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        // Sets audit_state to 2 on the record and on its nested personal record, with a reason;
        // the status screen must show refused, the reason and the resubmit row.
        certification().addProperty("audit_state", 2);
        certification().getAsJsonObject("cityAuthPersonal").addProperty("audit_state", 2);
        certification().getAsJsonObject("cityAuthPersonal").addProperty("audit_reason", "照片不清晰");
        // Started straight from an Intent, so it loads the record as just edited.
        driver.start(new Intent(driver.app(), CertificationPersonalStatusActivity.class));
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("未通过", "审核理由: 照片不清晰", "测试用户")));
        assertEquals(View.VISIBLE, driver.findId("reResubmit").getVisibility());

        // The next button leads back into the personal form, filled from the record.
        driver.tapId("tv_next");
        assertTrue(driver.current() instanceof CertificationPersonalActivity);
        assertEquals("测试用户", ((android.widget.EditText) driver.findId("et_name")).getText().toString());
        assertTrue(((android.widget.RadioButton) driver.findId("rb_man")).isChecked());
        driver.back();

        // State 1 is shown as passed, with the resubmit row hidden.
        certification().getAsJsonObject("cityAuthPersonal").addProperty("audit_state", 1);
        driver.start(new Intent(driver.app(), CertificationPersonalStatusActivity.class));
        assertTrue(driver.texts().contains("已通过"));
        assertEquals(View.GONE, driver.findId("reResubmit").getVisibility());
    }

    @Test
    public void aRefusedSubmitCanBeSentAgain() {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        driver.start(new Intent(driver.app(), CertificationPersonalStatusActivity.class));
        driver.tapId("tv_next");
        // With another authid the submit fails with the mismatch toast; once authid is restored,
        // the same open form submits successfully.
        certification().addProperty("authid", "auth2"); // the server now holds another passed record
        submitExpecting("认证信息不匹配");
        certification().addProperty("authid", "auth1");
        driver.tapId("tv_submit");
        assertTrue(driver.toasts().contains("提交成功"));
        assertTrue(driver.current() instanceof CertificationPersonalStatusActivity);
    }
}
