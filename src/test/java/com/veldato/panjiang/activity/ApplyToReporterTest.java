/*
 * Walks one correspondent application from an empty form to the status page and back, as the
 * second seed user. The test submits again and again so each required field's toast appears in
 * turn before that field is filled. For the attachment, a device file is first refused by the size
 * check, removed, and replaced by a picture. After a successful submit, the status page's WebView
 * calls nativeUpCorrespondentMsg through the JS bridge, which must reopen the form with the saved
 * name.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.veldato.panjiang.launch.TestEnv;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/** Applying to become a correspondent with an attachment; the status page; the H5 page's way back to the form. */
public class ApplyToReporterTest extends AppTest {

    /**
     * Compares only the newest toast, so it checks what the last tap produced.
     */
    private void submitExpecting(String toast) {
        driver.tapId("txt_apply_reporter_submit");
        assertEquals(toast, driver.lastToast());
    }

    @Test
    public void anApplicationWithAnAttachmentIsCheckedSubmittedAndShownThenOpensForEditing() throws Exception {
        // Puts the picture on the device before launch, so it exists when the picker is answered.
        File attachment = TestEnv.putPicturesOnDevice().get(0);
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000002", "654321");
        CitySteps.open(driver, ApplyToReporterActivity.class);

        submitExpecting("请填写姓名");
        driver.type("edtext_apply_reporter_name", "赵六");
        submitExpecting("请填写电话号码");
        driver.type("edtext_apply_reporter_phone", "13800000002");
        submitExpecting("请填写工作单位");
        driver.type("edtext_apply_reporter_company", "县一中");
        submitExpecting("请填写通讯地址");
        driver.type("edtext_apply_reporter_address", "学府路3号");
        submitExpecting("请填写申请理由");
        driver.type("edtext_apply_recporter_reason", "热爱新闻");

        driver.tapId("img_apply_reporter_file");
        // answerOutside hands the chosen file back as the outside picker's reply; this first
        // device file must fail the size limit.
        driver.answerOutside(Collections.singletonList(TestEnv.putFilesOnDevice().get(0)));
        submitExpecting("文件最大为50M");
        driver.tapId("txt_apply_reporter_deletefile");
        driver.tapId("img_apply_reporter_file");
        driver.answerOutside(Collections.singletonList(attachment));
        // The picked file's name is shown in the form before submitting.
        assertEquals(attachment.getName(), ((TextView) driver.findId("txt_apply_reportor_filename")).getText().toString());

        driver.tapId("txt_apply_reporter_submit");
        // Checked among all toasts rather than only the newest.
        assertTrue(driver.toasts().contains("提交成功"));
        assertTrue(driver.current() instanceof ApplyReporterStatusActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("入驻申请", "申请已提交，正在审核中")));

        // Passes an empty JSON string as the argument; the call must bring back the form filled
        // with what was submitted.
        CitySteps.js(driver, "base_webview", "nativeUpCorrespondentMsg", "\"\"");
        assertTrue(driver.current() instanceof ApplyToReporterActivity);
        assertEquals("赵六", ((EditText) driver.findId("edtext_apply_reporter_name")).getText().toString());
    }
}
