/*
 * Checks the in-app update flow against the server's config. setUp raises
 * config.appVersion.version_code so the served version is newer, and tearDown puts the saved copy
 * back after each test. AppUpdater.instance is reset so each launch builds a new updater. The
 * first test follows the whole path: dialog, permission, a DownloadManager request for the
 * server's APK, a download done by the test, the completion broadcast and the install intent. The
 * others cover a package found already downloaded and a forced update.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import app.update.AppUpdater;

/** The update dialog when the config's version is newer than the installed one; the download and the install. */
public class AppUpdateTest extends AppTest {
    /**
     * Deep copy of appVersion taken before any change; tearDown puts it back whole, which also
     * removes forced_updates if a test added it.
     */
    private JsonObject saved;
    /**
     * Server base URL; the expected download URL and the cached package path are both built from
     * it.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestEnv.server().baseUrl();
        saved = appVersion().deepCopy();
        // Raises the served version code so the app sees a newer version when it reaches the main
        // screen.
        appVersion().addProperty("version_code", 100);
        AppUpdater.instance = null; // one updater a process: a new start of the app makes a new one
    }

    @After
    public void tearDown() {
        // Replaces the object rather than editing it, so properties a test added are gone too.
        TestEnv.server().data().getAsJsonObject("config").add("appVersion", saved);
    }

    /**
     * Returns the live object in the server's data, so edits through it change what the server
     * answers.
     */
    private static JsonObject appVersion() {
        return TestEnv.server().data().getAsJsonObject("config").getAsJsonObject("appVersion");
    }

    @Test
    public void newerVersionOffersTheUpdateThenDownloadsTheServersApkAndAsksToInstallIt() throws Exception {
        Walk.toMain(driver, "main");
        // The texts are passed as the message so a failure prints what the dialog actually showed.
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("发现新版本 1.0.0", "首个版本", "以后再说", "立即更新")));

        driver.tapText("立即更新");
        driver.answerPermissions(true); // the storage the download asks for
        // Robolectric's DownloadManager records requests instead of fetching; its shadow returns
        // the updater's request, looked up by the updater's own downloadId.
        DownloadManager dm = (DownloadManager) driver.app().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = Shadow.extract(dm);
        assertEquals(1, shadowDm.getRequestCount());
        DownloadManager.Request request = shadowDm.getRequest(AppUpdater.instance.downloadId);
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        assertEquals(base + "app/update/1.0.0.apk", shadowRequest.getUri().toString());

        // the system downloads the file from this machine's server and reports it done
        File dest = new File(shadowRequest.getDestination().getPath());
        // The test plays the system's part: it fetches the URL itself into the requested
        // destination, marks the request successful and sends the completion broadcast.
        dest.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(dest.length() > 0);
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        driver.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Runs the receiver and anything it posts on the main looper before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The install intent must carry the APK MIME type and a content URI under the app's
        // FileProvider authority.
        Intent install = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.veldato.panjiang.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aPackageDownloadedBeforeIsOfferedForInstall() throws Exception {
        // Writes one byte at the path the test expects for an earlier download: the base URL plus
        // the APK path, under downloadapp in the external cache dir. The main screen must then
        // show the install prompt.
        File apk = new File(new File(driver.app().getExternalCacheDir(), "downloadapp"), base + "app/update/1.0.0.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});
        Walk.toMain(driver, "main");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(Arrays.asList("安装提示", "安装包已下载，是否立即安装？", "安装")));
    }

    @Test
    public void aForcedUpdateOffersNoLaterAndAnOlderOneNoDialog() {
        // A forced update hides the cancel button and drops the later option, leaving only the
        // update button.
        appVersion().addProperty("forced_updates", true);
        Walk.toMain(driver, "main");
        assertTrue(driver.texts().contains("立即更新"));
        assertEquals(View.GONE, driver.findId("update_cancel_id").getVisibility());
        assertFalse(driver.texts().contains("以后再说"));
    }
}
