/*
 * Asks a reporter a question, reached through the nativeGotoAsk bridge call on the reporter's H5
 * page. The test logs in, opens the page from the stub server, checks the question screen's
 * limits, sends two questions and reads them back on my-questions.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.veldato.panjiang.launch.TestEnv;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** A question to a reporter, reached from the reporter's H5 page (nativeGotoAsk), and my questions. */
public class QuestionToReporterTest extends AppTest {

    private void ask(String question) {
        driver.type("questionEdit", question);
        driver.tapId("sendButton");
    }

    @Test
    public void asksFromTheReporterPageChecksTheQuestionAndListsMine() throws Exception {
        CitySteps.launchToMain(driver);
        CitySteps.logIn(driver, "13800000001", "123456");
        // The reporter page's URL is built from the stub server's base URL.
        driver.start(new Intent(driver.app(), ReporterDetailActivity.class)
                .putExtra("url", TestEnv.server().baseUrl() + "h5/page/reporter-r1").putExtra("title", "王记者"));
        // The JSON is escaped twice, once for Java and once as a quoted JavaScript string
        // argument.
        CitySteps.js(driver, "webview", "nativeGotoAsk", "\"{\\\"usercode\\\":\\\"r1\\\",\\\"username\\\":\\\"王记者\\\",\\\"compname\\\":\\\"县融媒体中心\\\"}\"");
        assertTrue(driver.current() instanceof QuestionToReporterActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("王记者", "县融媒体中心")));

        ask("   ");
        assertEquals("请填写问题!", driver.lastToast());
        // new char[201] is all '\0', so the replace gives 201 question characters. The length
        // toast appears while typing, before send is tapped.
        driver.type("questionEdit", new String(new char[201]).replace('\0', '问'));
        assertEquals("字数不能超过200", driver.lastToast());

        ask("体育公园几点开门？");
        assertEquals("发送成功", driver.lastToast());
        assertTrue(driver.current() instanceof MyQuestionsActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("体育公园几点开门？", "待回复")));

        driver.back(); // a second question from the same page is listed above the first
        // Only usercode is passed, yet the second question still reaches the same list.
        CitySteps.js(driver, "webview", "nativeGotoAsk", "\"{\\\"usercode\\\":\\\"r1\\\"}\"");
        ask("周末有没有夜市？");
        List<String> texts = driver.texts();
        assertTrue(texts.toString(), texts.indexOf("周末有没有夜市？") >= 0 && texts.indexOf("周末有没有夜市？") < texts.indexOf("体育公园几点开门？"));
    }
}
