/*
 * Drives the page-to-app calls of a WebViewActivity opened on an outlink page after reaching the
 * main screen. Calls go in through Walk.js, which invokes the DSBridge object's call method as a
 * page script would, and then the driver settles. Answers come back as the last JavaScript the
 * WebView evaluated, the driver's printed output collected in said, toasts, or the activity now on
 * top. Native graphics mode makes Android bitmaps hold real pixels, which the QR decoding and the
 * saved picture's width check rely on.
 */
package com.veldato.panjiang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.R;
import com.veldato.panjiang.launch.AppDriver;
import com.veldato.panjiang.launch.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What a page asks of the app through WebJsBridge (the DSBridge call of the page), in a web page screen. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class WebJsBridgeTest extends AppTest {
    private String page;
    private String base;
    /**
     * Collects everything the driver prints, so tests can assert on what the page received and on
     * outgoing intents.
     */
    private final java.io.ByteArrayOutputStream said = new java.io.ByteArrayOutputStream();

    @Before
    public void setUp() {
        base = TestEnv.server().baseUrl();
        page = base + "h5/page/outlink-home";
        // The driver is replaced before any step so that its output goes to said from the start.
        driver = new AppDriver(new java.io.PrintStream(said, true));
        Walk.toMain(driver, "main");
        driver.start(new Intent(driver.app(), WebViewActivity.class).putExtra("url", page).putExtra("title", "页面"));
    }

    private WebView webView() {
        // Looked up on each call because the current activity changes as pages open.
        return driver.current().findViewById(R.id.web_view);
    }

    private void js(String method, String arg) {
        Walk.js(webView(), method, arg);
        // Settling after each call lets posted work, such as a started activity or an evaluated
        // answer, finish before the assertions.
        driver.settle();
    }

    @Test
    public void pageOpensAPageAndAnArticle() throws Exception {
        // The argument is a JSON string holding escaped JSON: the outer layer travels in
        // DSBridge's data field, and the app parses the inner object.
        js("nativeOpenNewPage", "\"{\\\"url\\\":\\\"" + page + "?p=2\\\",\\\"title\\\":\\\"第二页\\\"}\"");
        assertTrue(driver.current() instanceof WebViewActivity);
        assertEquals(page + "?p=2", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(driver.texts().contains("第二页"));

        js("nativeOpenArticleDetail", "\"{\\\"articleid\\\":\\\"a101\\\",\\\"content_type\\\":\\\"1\\\"}\"");
        assertTrue(driver.current() instanceof ArticleDetailActivity);
        // The article id travels in the intent extra named article.
        assertEquals("a101", driver.current().getIntent().getStringExtra("article"));
    }

    /** The scanner decodes the camera's picture: the code's text goes to the page, no code is told, a cancel says nothing. */
    @Test
    public void scannedCodeReachesThePage() throws Exception {
        // The QR picture is written to a temporary PNG that the driver then returns as the
        // camera's output.
        java.io.File code = java.io.File.createTempFile("code", ".png");
        javax.imageio.ImageIO.write(qrPicture("ticket-42"), "png", code);
        js("nativeScanCode", "\"\"");
        driver.answerOutside(java.util.Collections.singletonList(code));
        String answer = shadowOf(webView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("nativeScanFinished") && answer.contains("ticket-42"));

        js("nativeScanCode", "\"\"");
        // A device picture holds no QR code, so decoding fails with a toast.
        driver.answerOutside(TestEnv.putPicturesOnDevice().subList(0, 1));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        // A cancel is shown by nothing changing: the same toast count, the same last evaluated
        // script, and still the web screen.
        int toasts = ShadowToast.shownToastCount();
        js("nativeScanCode", "\"\"");
        driver.answerOutside(java.util.Collections.<java.io.File>emptyList());
        assertTrue(driver.current() instanceof WebViewActivity);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(answer, shadowOf(webView()).getLastEvaluatedJavascript());
    }

    private static java.awt.image.BufferedImage qrPicture(String text) throws Exception {
        // QRCodeWriter gives a 240 by 240 bit matrix; each set bit becomes a black pixel and each
        // clear one white, so if bits.get(0, 0) is true, pixel (0, 0) is painted black.
        com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return img;
    }

    @Test
    public void tokenHandOffAsksForLoginFirstThenAnswersTheToken() throws Exception {
        // With no user logged in, the token request first opens login; after login the app returns
        // to the web screen.
        js("nativeLoginOrgetToken", "\"vote\"");
        assertTrue(driver.current() instanceof LoginActivity);
        driver.type("et_username", "13800000001");
        driver.type("et_pwd", "123456");
        driver.tapId("login_text");
        assertTrue(driver.current() instanceof WebViewActivity);

        js("nativeLoginOrgetToken", "\"vote\"");
        // The answer to an async call is a call to the cb stub that Walk.js named, with code 0 and
        // the token as data.
        assertEquals("cb(" + "{\"code\":0,\"data\":\"" + Constant.user.getToken() + "\"}.data);",
                shadowOf(webView()).getLastEvaluatedJavascript());
        js("nativeLoginOrVote", "\"\"");
        String answer = shadowOf(webView()).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("u1") && answer.contains("13800000001") && answer.contains(Constant.user.getToken()));
    }

    @Test
    public void locationGoesBackToThePageAndShareOpensTheSharePanel() throws Exception {
        // The location reaches the page through a script calling nativeLocFinish that carries a
        // lat field.
        js("nativegetLocation", "\"\"");
        String script = shadowOf(webView()).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("nativeLocFinish") && script.contains("lat"));

        // No popup is open before the call, so the one after it must come from nativeShare.
        assertFalse(driver.popups().size() > 0);
        js("nativeShare", "\"{\\\"url\\\":\\\"" + page + "\\\",\\\"title\\\":\\\"分享标题\\\",\\\"description\\\":\\\"说明\\\"}\"");
        assertTrue(driver.popups().size() > 0);
    }

    /** The page's file input: pictures from the album reach it as the app's content addresses, other files as chosen. */
    @Test
    public void fileInputHandsThePageAlbumPicturesAndChosenFiles() {
        java.util.List<java.io.File> pictures = TestEnv.putPicturesOnDevice();
        // Permissions are granted ahead of time so the album picker opens at once.
        driver.answerPermissions(true);
        driver.fileInput("image/*");
        driver.tapAt(180, 350); // the album's first picture, the newest
        driver.tapText("Done (1/6)");
        // Album pictures reach the page as content addresses from the app's file provider, not as
        // file paths.
        assertTrue(said.toString(), said.toString().contains(
                "page received: [content://com.veldato.panjiang.fileprovider/external/DCIM/Camera/IMG_3.png]"));

        // For any type, the chooser's answer is passed through as a file address.
        driver.fileInput("*/*");
        driver.answerOutside(pictures.subList(0, 1));
        assertTrue(said.toString(), said.toString().contains("page received: [file://" + pictures.get(0) + "]"));
    }

    /** A video recording started for the page's file input is cancelled: the page is told that nothing came. */
    @Test
    public void cancelledVideoRecordingTellsThePageNothing() {
        driver.fileInput("video/*");
        // An empty answer from outside is how the cancelled recording reaches the app.
        driver.answerOutside(java.util.Collections.emptyList());
        assertTrue(said.toString(), said.toString().contains("page received: nothing"));
    }

    /** A picture with a QR code (put on this machine's server) is long-pressed on the page: saved, and its link opened. */
    @Test
    public void longPressedPictureIsSavedAndItsQrCodeDecodedAndOpened() throws Exception {
        TestEnv.putPicturesOnDevice();
        String picture = base + "oss/test/qr.png";
        // The picture is uploaded to the server by PUT so the page's long press can load it over
        // HTTP; a 200 response confirms it is stored.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(picture).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Content-Type", "image/png");
        javax.imageio.ImageIO.write(qrPicture(base + "h5/page/from-qr"), "png", put.getOutputStream());
        assertEquals(200, put.getResponseCode());

        // The long-press sheet is opened through the bridge with the picture's address, and it
        // must offer both save and open in browser.
        js("nativeOpenBottomWindow", "\"" + picture + "\"");
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("保存图片", "在浏览器中打开")));
        driver.tapText("在浏览器中打开");
        // the decoded link goes to the browser (the intent prints its address up to the path)
        assertTrue(said.toString(), said.toString().contains("act=android.intent.action.VIEW dat=" + base + "..."));

        js("nativeOpenBottomWindow", "\"" + picture + "\"");
        driver.tapText("保存图片");
        // the picture is loaded and saved to the device's pictures: the album lists it first
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The saved file is found as the first row of the device's image store, and its 240-pixel
        // width shows that it is the QR picture.
        try (android.database.Cursor album = driver.app().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            album.moveToFirst();
            assertEquals(240, android.graphics.BitmapFactory.decodeFile(album.getString(0)).getWidth());
        }
    }
}
