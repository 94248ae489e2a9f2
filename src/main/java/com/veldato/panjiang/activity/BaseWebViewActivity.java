/*
 * Hosts a DWebView for subclasses and links the page's JavaScript to native features through
 * dsbridge calls and EventBus events. onCreate registers with EventBus and runs the abstract hooks
 * in a fixed order: initContentView, then setUserAgent, initWebViewConfig and initBridgeHandlers.
 * It then applies its own WebSettings and installs CustomWebViewClient and CustomWebChromeClient.
 * File uploads share the static uploadCallback and fileChooserMode between the chrome client and
 * onActivityResult, so every branch answers the callback once and then clears it. A long-pressed
 * picture URL is downloaded and scanned for QR codes on a worker thread, and the result picks
 * which bottom-sheet actions appear.
 */
package com.veldato.panjiang.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.AudioDownloadEventModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.JsShareModel;
import com.veldato.module.common.Model.LocateEvent;
import com.veldato.module.common.Model.OpenBottomEvent;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseApplication;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.DownloadDialog;
import com.veldato.panjiang.widget.RoundProgressBar;
import com.veldato.panjiang.widget.ShareView;
import com.google.zxing.Result;
import com.mingle.widget.LoadingView;

import app.event.CommentErrorEvent;
import app.event.CommentSuccessEvent;
import app.event.CommentsReloadEvent;
import app.event.FontChangeEvent;
import app.event.LoginCancelEvent;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.PhotoNumberEvent;
import app.event.SessionDataEvent;
import app.event.ShareCloseEvent;
import app.event.ShareResultEvent;
import app.event.WebViewCloseEvent;
import app.event.XiuwenAnswerEvent;
import app.util.ContextHolder;
import app.util.FileUtils;
import app.util.QrCodeDecoder;
import app.util.SpUtils;
import app.util.StringUtils;
import com.app.main.listener.ScanCallback;
import app.bridge.AudioDownloader;
import app.bridge.GlideImageLoader;
import app.bridge.ImageSaver;
import app.bridge.WebJsBridge;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import org.greenrobot.eventbus.EventBus;
import com.huantansheng.easyphotos.EasyPhotos;

public abstract class BaseWebViewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Last font name received from a FontChangeEvent. It is also saved under "textfont" so that
     * onProgressChanged can apply it again after later page loads.
     */
    public String fontName;

    //WebView 相关
    public static ValueCallback<Uri[]> uploadCallback = null;
    /**
     * Set while a custom (fullscreen) view is shown. exitFullscreen calls onCustomViewHidden on it
     * so the WebView knows the view is gone.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Match-parent layout params, used only when the WebView's parent is not a FrameLayout and the
     * custom view goes into the window's decor view.
     */
    public static final FrameLayout.LayoutParams FULLSCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * initContentView must assign this, because setUserAgent and the settings code in onCreate use
     * it right after that hook returns.
     */
    public DWebView webView;// dsbridge对应的webview
    /**
     * Non-null only while a custom view is shown through the decor-view path of showCustomView.
     * exitFullscreen removes it and sets it back to null.
     */
    public FrameLayout fullscreenContainer;
    /**
     * Non-null exactly while a custom view is on screen. showCustomView and exitFullscreen test it
     * to avoid stacking two views or tearing down nothing.
     */
    public View customView;
    /**
     * Shown while the page loads. onProgressChanged hides it and reveals the WebView when progress
     * reaches 100.
     */
    public LoadingView loadingView;

    //分享相关
    public String pictureUrl;
    /**
     * Base name of a PNG under external storage's "screen" folder, which the bottom dialog deletes
     * on dismiss. It is not assigned in this class.
     */
    public String shareFileName;
    /**
     * QR results decoded from pictureUrl on a worker thread. Null or empty means the "open in
     * browser" action is hidden.
     */
    public Result[] scanResults = null;
    /**
     * Stops a second bottom dialog while one is open. It is set true after the dialog is shown and
     * reset in the dialog's dismiss listener.
     */
    public boolean dialogShowing = false;

    //上传文件标志
    public int fileChooserMode = 0;
    //选择视频
    public int videoRequestCode = 1002;
    //上传文档
    public int fileRequestCode = 1003;
    //拍照
    public int photoRequestCode = 1004;
    //拍摄短视频
    public int videoCaptureRequestCode = 1005;
    /**
     * Most photos the album picker lets the user select. A PhotoNumberEvent from the page replaces
     * the value of 6.
     */
    public int maxPhotoCount = 6;
    /**
     * Paths preselected when the album opens from the accept-type path. onUploadResult replaces
     * this list with the picker's result and empties it after delivery.
     */
    public ArrayList<String> selectedPhotoPaths = new ArrayList<>();

    /**
     * Output Uri that launchCamera hands to the camera app. onActivityResult delivers it for
     * photoRequestCode.
     */
    public Uri photoUri;
    /**
     * File behind photoUri. It is created empty, so a length of 0 after capture means nothing was
     * written.
     */
    public File photoFile;
    /**
     * Latest WebView permission request. onPermissionsGranted grants it audio capture once the
     * runtime permission is granted.
     */
    public PermissionRequest permissionRequest;

    /**
     * Kept as a field so onActivityResult can pass upload results to onUploadResult.
     */
    public CustomWebChromeClient chromeClient;
    /**
     * Makes requestDtUrl run at most once for each activity instance, whether that request
     * succeeds or not.
     */
    public boolean answerSent = false;
    /**
     * Read only when a login cancel arrives with cancelType "xiuwenanswer". While it is false,
     * that cancel finishes the activity.
     */
    public boolean answerSubmitted = false;
    /**
     * Must be non-null before a LoginEvent (with a WebView) or a LoginCancelEvent arrives, because
     * both call contains on it.
     */
    public String currentUrl;
    /**
     * When false, no ShareView is created and requestRecordPermission asks for nothing.
     */
    public boolean shareEnabled=true;

    //音频下载管理
    public DownloadDialog downloadDialog;

    /**
     * 加载图片分享对话框
     */
    public final void loadShareImage() {
        // Returns at once if the share sheet is already open, so a repeated trigger does not start
        // another download.
        if (dialogShowing) return;
        // The picture is fetched over HTTP inside loadScanResult, so that work must stay off the
        // main thread. loadScanResult posts the dialog back to the UI thread.
        new Thread(() -> {
            loadScanResult();
        }).start();
    }

    /**
     * Created on the main thread, so its messages run there. Message 0 dismisses the audio
     * download dialog and is sent 2000 ms after success or cancel. Message 1 comes from a failed
     * openDownloadUrl and shows a toast. postDelayed runnables for reloads also use this handler.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (downloadDialog != null)
                        downloadDialog.dismiss();
                    break;
                case 1:
                    toast("没有App可以打开");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Black container for fullscreen video placed over the decor view. Because onTouchEvent always
     * returns true, touches its children do not handle stop here and do not reach the views
     * underneath.
     */
    public static class TouchBlockingFrameLayout extends FrameLayout {

        @SuppressWarnings("deprecation")
        public TouchBlockingFrameLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(
                    android.R.color.black));

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Chrome client that covers file upload, popup windows, load progress, geolocation, microphone
     * permission and HTML5 fullscreen video for the page.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private void onFileChooserType(FileChooserParams fileChooserParams, ValueCallback<Uri[]> valueCallback, Boolean hasMethod) {

            if (hasMethod) {

                // The page answers asynchronously, and handleUploadType runs with that answer.
                webView.callHandler("getUploadType", (String type) -> handleUploadType(type));

            } else {
                //本地根据fileChooserParams来决定如何做
                String[] strings = fileChooserParams.getAcceptTypes();
                Log.d("ZZZ", "acceptTypes[0]===" + strings[0]);
                if ("image/*".equals(strings[0])) {
                    // Mode 1 makes onActivityResult send the album result to onUploadResult
                    // whatever its request code is.
                    fileChooserMode = 1;
                    EasyPhotos.createAlbum(BaseWebViewActivity.this, false, GlideImageLoader.getInstance()).setCount(maxPhotoCount).setSelectedPhotoPaths(selectedPhotoPaths).setPuzzleMenu(false).start(null);
                } else if ("video/*".equals(strings[0])) {
                    //系统自带相机录制
                    startVideoCapture();
                } else {
                    // onShowFileChooser has already stored this same callback. The assignment
                    // keeps it in place for the chooser result.
                    uploadCallback = valueCallback;
                    Intent intent = fileChooserParams.createIntent();
                    // The result arrives under fileRequestCode and is parsed with
                    // FileChooserParams.parseResult in onUploadResult.
                    startActivityForResult(intent, fileRequestCode);
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onUploadResult(int requestCode, int resultCode, Intent data) {
            Log.d("ZZZ", "onActivtyResult-uploadMessage===" + uploadCallback);
            // Nothing is pending, or it was already answered, so the result is ignored.
            if (uploadCallback == null) return;
            if (data == null) {
                // Resets the mode so an unrelated later result is not sent here.
                fileChooserMode = 0;
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
                return;
            }
            if (fileChooserMode == 1) {
                fileChooserMode = 0;
                // Result key the album picker uses for its chosen file paths. A missing list is
                // treated as a cancel.
                selectedPhotoPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (selectedPhotoPaths == null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                    return;
                }
                Uri[] uris = new Uri[selectedPhotoPaths.size()];
                for (int i = 0; i < selectedPhotoPaths.size(); i++) {
                    uris[i] = ContextHolder.getUriForFile(ContextHolder.getContext(),
                            new File(selectedPhotoPaths.get(i)));
                }
                uploadCallback.onReceiveValue(uris);
                uploadCallback = null;
                // Emptying the list means the next album opens with no photos preselected.
                selectedPhotoPaths.clear();
            } else if (requestCode == videoRequestCode) {
                // The video picker returns a single item, delivered as a one-element array.
                Uri[] uris = new Uri[1];
                uris[0] = data.getData();
                uploadCallback.onReceiveValue(uris);
                uploadCallback = null;
            } else if (requestCode == fileRequestCode) {

                if (uploadCallback == null)
                    return;
                // parseResult gives null when the result is not RESULT_OK or carries no data, so a
                // cancelled chooser reaches the page as null.
                Uri[] results = FileChooserParams.parseResult(resultCode, data);
                uploadCallback.onReceiveValue(results);
                uploadCallback = null;
            }

        }

        private void handleUploadType(String type) {
            if ("video".equals(type)) {
                Intent i = new Intent();
                i.setType("video/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(i, videoRequestCode);
            } else {

                fileChooserMode = 1;
                EasyPhotos.createAlbum(BaseWebViewActivity.this, false, GlideImageLoader.getInstance()).setCount(maxPhotoCount).setPuzzleMenu(false).start(null);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // If a request is still open, it is answered with null before being replaced, so each
            // page request gets exactly one answer.
            Log.d("ZZZ", "onShowFileChooser-uploadMessage===" + uploadCallback);
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            uploadCallback = valueCallback;
            // The check is asynchronous, so onFileChooserType runs later. Returning true tells the
            // WebView that the app will call the callback itself.
            BaseWebViewActivity.this.webView.hasJavascriptMethod("getUploadType", (Boolean v) -> {
                onFileChooserType(fileChooserParams, valueCallback, v);
            });
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            // Popups (window.open, target=_blank) are allowed because setSupportMultipleWindows is
            // on. This WebView is never attached to the layout. It only catches the popup's first
            // navigation and opens that URL in a new WebViewActivity.
            WebView newWebView = new WebView(webView.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent mIntent = new Intent(BaseWebViewActivity.this, WebViewActivity.class);
                    mIntent.putExtra("url", url);
                    startActivity(mIntent);
                    return true;
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Intent mIntent = new Intent(BaseWebViewActivity.this, WebViewActivity.class);
                    mIntent.putExtra("url", request.getUrl().toString());
                    startActivity(mIntent);

                    return true;
                }
            });
            // The message carries the WebViewTransport. Setting the new WebView and sending the
            // message completes the popup handshake.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
            transport.setWebView(newWebView);
            message.sendToTarget();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress can report 100 more than once. Each time, the saved "textfont" value is
            // pushed to the page and the loading view is swapped for the WebView.
            if (newProgress == 100) {
                //加载完成，隐藏加载组件
                if (SpUtils.getString(BaseWebViewActivity.this, "textfont", null) != null) {
                    webView.callHandler("nativeChangeFont", new String[]{SpUtils.getString(BaseWebViewActivity.this, "textfont", null)});
                }
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location to every requesting origin and asks the WebView to remember the
            // grant (retain = true).
            callback.invoke(origin, true, true);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            // exitFullscreen does not change orientation, so portrait is restored here after the
            // video closes.
            exitFullscreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onPermissionRequest(PermissionRequest request) {
            // Only a request containing AUDIO_CAPTURE leads to the runtime RECORD_AUDIO prompt.
            // The stored request is granted later in onPermissionsGranted. Requests for other
            // resources are stored but not answered here.
            permissionRequest = request;
            String[] resources = request.getResources();
            for (String resource : resources) {
                // This string is the value of PermissionRequest.RESOURCE_AUDIO_CAPTURE.
                if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                    requestRecordPermission();
                    break;
                }
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            showCustomView(view, callback);
        }
    }

    /**
     * Two layouts are handled. If the WebView's parent is a FrameLayout, the video view is added
     * beside it, and the WebView and title bar are hidden with landscape forced. Otherwise a
     * TouchBlockingFrameLayout covering the decor view holds the video and the window becomes
     * fullscreen. exitFullscreen tests the same parent type to undo the matching branch.
     */
    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one custom view is allowed, so a second request is closed right away through
            // its own callback.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        ViewParent parent = webView.getParent();
        boolean isFrameLayout = (parent instanceof FrameLayout);

        if (isFrameLayout) {
            Log.d("wvlog", "isFrameLayout==true");
            FrameLayout frameLayout = (FrameLayout) parent;
            frameLayout.addView(customView);
            customViewCallback = callback;
            webView.setVisibility(View.GONE);
            setTitlelayoutVisible(false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            Log.d("wvlog", "isFrameLayout==false");
            // The decor view is cast to FrameLayout so the full-screen container can be layered
            // over all content.
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            fullscreenContainer = new TouchBlockingFrameLayout(this);
            fullscreenContainer.addView(view, FULLSCREEN_PARAMS);
            decor.addView(fullscreenContainer, FULLSCREEN_PARAMS);
            // false means "not restoring", which sets FLAG_FULLSCREEN.
            setFullscreenFlag(false);
            customViewCallback = callback;
        }

    }

    /**
     * Only the FLAG_FULLSCREEN bit is masked. restore=true passes 0 and clears it, and
     * restore=false passes the flag and sets it, so other window flags stay as they are.
     */
    public final void setFullscreenFlag(boolean restore) {
        int flags = restore ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns when no custom view is shown. Otherwise it undoes whichever branch showCustomView
     * took and calls onCustomViewHidden so the WebView resumes inline playback.
     */
    public final void exitFullscreen() {
        if (customView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        boolean isFrameLayout = (parent instanceof FrameLayout);

        if (isFrameLayout) {
            FrameLayout frameLayout = (FrameLayout) parent;
            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            frameLayout.removeView(customView);
            customViewCallback.onCustomViewHidden();
            setTitlelayoutVisible(true);
            customView = null;
        } else {
            setFullscreenFlag(true);
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();

            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both shouldOverrideUrlLoading overloads route the same way and always return true, so the
     * WebView never loads a URL without this code. URLs containing the payment host are loaded
     * with a Referer of Constant.WXPAY_DNS. http and https load in the same view. Any other scheme
     * goes to an ACTION_VIEW activity.
     */
    public class CustomWebViewClient extends WebViewClient {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            Log.d("ddd", "request.getUrl() ==" + request.getUrl());
            String url = request.getUrl().toString();
            if (url == null) return false;

            if (url.contains("wx.tenpay.com")) {//微信支付页面带上Referer
                Map<String, String> extraHeaders = new HashMap();
                extraHeaders.put("Referer", Constant.WXPAY_DNS);
                webView.loadUrl(url, extraHeaders);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // For example, a tel: link opens the dialer. If no activity handles the
                    // scheme, the exception is swallowed and the page stays where it is.
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
            return true;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;
            if (url.contains("wx.tenpay.com")) {//微信支付页面带上Referer
                Map<String, String> extraHeaders = new HashMap();
                extraHeaders.put("Referer", Constant.WXPAY_DNS);
                view.loadUrl(url, extraHeaders);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
            return true;

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // The primary error code is turned into a name for the log only. The user sees a short
            // warning toast.
            String message = "onReceivedSslError: ";
            switch (sslError.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID:
                    message += "SSL_DATE_INVALID";
                    break;
                case SslError.SSL_EXPIRED:
                    message += "SSL_EXPIRED";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message += "SSL_IDMISMATCH";
                    break;
                case SslError.SSL_INVALID:
                    message += "SSL_INVALID";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message += "SSL_NOTYETVALID";
                    break;
                case SslError.SSL_UNTRUSTED:
                    message += "SSL_UNTRUSTED";
                    break;
                default:
                    message += "SslError unknown";
                    break;
            }

            Log.d("wvlog", message);
            ToastUtils.showShort("该网站的证书错误，请谨慎操作！");
            // This handler is the SslErrorHandler parameter, which hides the activity's Handler
            // field. Cancelling it stops loading the resource that has the certificate error.
            handler.cancel();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        if (shareEnabled) {
            shareView = new ShareView(this);
        }
    }

    /**
     * Appends a token to the WebView's default user agent, with a leading space so the token stays
     * separate. Each call appends again, so it should run once per WebView.
     */
    public void setUserAgent() {
        WebSettings xeWebSettings = webView.getSettings();
        String Note2 = " xiuwenrongmei";

        xeWebSettings.setUserAgentString(xeWebSettings.getUserAgentString() + Note2);
    }


    /**
     * Runs after initContentView and setUserAgent. Settings it applies can be overridden by the
     * fixed WebSettings block that onCreate runs afterwards (for example cache mode, zoom and
     * JavaScript).
     */
    public abstract void initWebViewConfig();

    /**
     * Runs before the WebJsBridge object is added in onCreate.
     */
    public abstract void initBridgeHandlers();

    /**
     * Must create webView and loadingView, because onCreate uses webView right after this returns.
     */
    public abstract void initContentView();

    private void showBottomDialogIfNeeded() {
        // The QR button is shown only when at least one code was decoded. dialogShowing is set
        // after the dialog is created, so a second finished decode is ignored.
        if (dialogShowing) return;
        if (scanResults != null && scanResults.length > 0) {
            showBottomDialog(true);
        } else {
            showBottomDialog(false);
        }
        dialogShowing = true;
    }

    /**
     * 下载资源
     */
    private void openDownloadUrl(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Downloads are handed to an external app through ACTION_VIEW on the URL. If no activity
        // handles it, message 1 shows the "no app" toast on the main thread.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

        } catch (Exception e) {
            handler.sendEmptyMessage(1);
            e.printStackTrace();


        }
    }

    private void loadScanResult() {
        // Runs on the worker thread from loadShareImage. If download or decode throws, scanResults
        // keeps its earlier value and the dialog is still posted to the UI thread.
        try {
            //在图像中识别二维码
            scanResults = QrCodeDecoder.decodeQrCodes(downloadBitmap(pictureUrl));
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> showBottomDialogIfNeeded());
    }

    private void onOpenInBrowserClicked(Dialog dialog, View v) {
        // With more than one decoded code the user picks from a list. With exactly one, it opens
        // only if its text starts with "http". The button is visible only when results exist, so
        // index 0 is present.
        if (scanResults != null && scanResults.length > 1) {
            showChoiceDialog(scanResults);
        } else {
            if (scanResults[0].getText().startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(scanResults[0].getText());
                intent.setData(content_url);
                startActivity(intent);
            } else {
                Toast.makeText(this, "无法使用浏览器打开", Toast.LENGTH_LONG).show();
            }
        }
        dialog.dismiss();
    }

    private void onChoiceClicked(String[] choices, DialogInterface dialog, int which) {
        if (choices[which].startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(choices[which]);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            Toast.makeText(this, "无法使用浏览器打开", Toast.LENGTH_LONG).show();
        }
    }

    private void onSaveImageClicked(Dialog dialog, View v) {
        // The image is saved from pictureUrl itself, not from the bitmap decoded for QR scanning.
        ImageSaver.saveImage(this, pictureUrl);
        dialog.dismiss();
    }

    public final void showChoiceDialog(Result[] results) {
        // One list row for each decoded code text, in decoder order, so the clicked index matches
        // the choices array in onChoiceClicked.
        String[] chooseArr = new String[results.length];
        for (int k = 0; k < results.length; k++) {
            chooseArr[k] = results[k].getText();
        }
        final String[] items = chooseArr;
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(BaseWebViewActivity.this);
        listDialog.setItems(items, (dialog, which) -> onChoiceClicked(items, dialog, which));
        listDialog.show();
    }

    /**
     * Connects with a 5000 ms timeout and decodes the body only on HTTP 200. Any other status
     * returns null, and BitmapFactory also returns null for a body it cannot decode.
     */
    public Bitmap downloadBitmap(String imgUrl) throws Exception {
        URL url = new URL(imgUrl);//根据网址，建立一个新的URL
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();//从URL打开链接
        conn.setRequestMethod("GET");//设置此HttpURLConnection实例的请求方法，此处为GET
        conn.setConnectTimeout(5 * 1000);//设置连接超时的时间，即在5000毫秒内无法连接操作超时
        if (conn.getResponseCode() == 200) {//如果返回值的response是200，即表示请求服务器成功
            InputStream is = conn.getInputStream();//获取该路径下所有字节输入流，并返回一个InputStream输入流实例
            return BitmapFactory.decodeStream(is);//通过BitmapFactory.decodeStream(is)方法将输入流转换为位图
        }
        return null;//如果失败则返回位图为空
    }

    public final void showBottomDialog(boolean hasQrCode) {
        // Reuses the generic action-sheet layout and relabels its rows: pick_picture_layout
        // becomes "save image", take_photo_layout becomes "open in browser" (hidden without a QR
        // code), and close_layout only dismisses. The dialog sits at the bottom at full width.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        //用于加载视图
        View view = layoutInflater.inflate(R.layout.view_action_sheet, null, false);
        TextView saveImage = view.findViewById(R.id.pick_picture_layout);
        saveImage.setText(R.string.save_image);
        saveImage.setTextColor(Color.parseColor("#303133"));

        TextView openInBrowser = view.findViewById(R.id.take_photo_layout);
        openInBrowser.setTextColor(Color.parseColor("#303133"));
        openInBrowser.setText(R.string.open_in_browser);
        if (hasQrCode) {
            openInBrowser.setVisibility(View.VISIBLE);
        } else {
            openInBrowser.setVisibility(View.GONE);
        }

        TextView title = view.findViewById(R.id.close_layout);
        title.setTextColor(Color.parseColor("#303133"));
        saveImage.setOnClickListener(v -> onSaveImageClicked(dialog, v));
        openInBrowser.setOnClickListener(v -> onOpenInBrowserClicked(dialog, v));
        title.setOnClickListener(v -> dialog.dismiss());
        //将布局设置给Dialog
        dialog.setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Registered after show(), but it still runs on every later dismiss. It re-enables
        // loadShareImage and deletes the shared PNG. A null shareFileName makes the name
        // "null.png".
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialogShowing = false;
                File shareFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen", shareFileName + ".png");
                shareFile.delete();
            }
        });
    }

    public void startVideoCapture() {
        // EXTRA_VIDEO_QUALITY 1 asks for high quality, and EXTRA_DURATION_LIMIT is in seconds, so
        // clips stop at 10 s. The result goes to the videoCaptureRequestCode branch of
        // onActivityResult, not to onUploadResult.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, videoCaptureRequestCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPhotoNumber(PhotoNumberEvent event) {
        // The page sets the album's selection limit before it opens the picker.
        maxPhotoCount = event.getNumber();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsShare(JsShareModel event) {
        // An empty image string is normalised to null before it reaches ShareView. shareAnchorView
        // must be assigned before this event arrives.
        String image = null;
        if (!StringUtils.isEmpty(event.getImage())) {
            image = event.getImage();
        }
        shareView.setShareData(event.getUrl(), event.getTitle(), event.getDescription(), image);
        shareView.show2(shareAnchorView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadComments(CommentsReloadEvent event) {
        webView.callHandler("reloadDetailPage", new Object[0]);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLogin(LoginEvent event) {
        Log.d("wvlog", "refreshLogin==");
        if (webView != null) {
            webView.callHandler("nativeLoginFinished", new String[]{Constant.usertoken});

        }
        EventBus.getDefault().removeStickyEvent(event);
        if (webView == null) {
            return;
        }
        if (currentUrl.contains(Constant.WENZHENG_DNS) || currentUrl.contains(Constant.WENZHENG_DNS_T)) {
            webView.loadUrl("");
            String newUrl = currentUrl + "?usercode=" + Constant.user.getUserid() + "&compid=" + Constant.user.getCompid() + "&token=" + Constant.user.getToken();
            webView.loadUrl(newUrl);
        } else if (Constant.nanmingshopUrl != null) {
            String shopUrl = Constant.nanmingshopUrl + "/appLogin?telephone=" + Constant.user.getPhone() + "&userName=" + Constant.user.getPhone() + "&token=" + Constant.user.getToken();
            webView.loadUrl(shopUrl);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xiuwenAnswer(XiuwenAnswerEvent event) {

        // A reload request reloads the current page. Otherwise requestDtUrl runs only the first
        // time for this activity.
        if (event.isReload()) {
            webView.reload();

        } else {
            if (!answerSent) {
                requestDtUrl(event);
                answerSent = true;
            }
        }
    }

    public void requestDtUrl(XiuwenAnswerEvent event) {
        String url = Constant.URL + "app/config/xiuwen/generateDTUrl";
        JSONObject params = new JSONObject();
        try {
            params.put("redirectUrl", event.getRedirectUrl());
            params.put("application", event.getApplication());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestUtils.postRequest(url, params, new DisposeDataListener() {
            @Override
            public void onSuccess(String str) {
                Log.d("nativeLoginOrAnswer", "nativeLoginOrAnswer str = " + str);
                String originStr = str.replace("\"", "");
                webView.loadUrl(originStr);
                handler.postDelayed(() -> reloadPage(), 500);
            }

            @Override
            public void onFailure(String error) {
                Log.e("nativeLoginOrAnswer", error);
            }
        });
    }

    private void reloadPage() {
        // reload(true) asks the browser to reload the current location through page JavaScript.
        webView.loadUrl("javascript:window.location.reload(true)");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(SessionDataEvent event) {
        // Passes session data from native code into the page's nativeGetBackSessionData handler.
        webView.callHandler("nativeGetBackSessionData", new String[]{event.getData()});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent event) {
        webView.callHandler("userLogout", new String[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LoginCancelEvent event) {
        webView.callHandler("cancelLogin", new String[0]);
        if ("answer".equals(Constant.cancelType) || "nanmingshop".equals(Constant.cancelType)) {
            finish();
        }
        if ("xiuwenanswer".equals(Constant.cancelType)) {
            if (!answerSubmitted)
                finish();
        }
        if ((currentUrl.contains(Constant.WENZHENG_DNS) || currentUrl.contains(Constant.WENZHENG_DNS_T))) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentError(CommentErrorEvent event) {
        if (event != null) {
            String m = event.getMessage();
            if (!TextUtils.isEmpty(m)) {
                toast(m);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewClose(WebViewCloseEvent event) {
        if (webView != null) {
            webView.hasJavascriptMethod("reloadCommentPage", (Boolean b) -> {
                if (b) {
                    webView.callHandler("reloadCommentPage", new String[0]);
                }
            });
        }
    }

    /**
     * Request code 1000. Results pass through onRequestPermissionsResult to EasyPermissions, then
     * to onPermissionsGranted, which grants the stored WebView request. With shareEnabled false
     * nothing is requested, so permissionRequest stays unanswered.
     */
    public final void requestRecordPermission() {
                if(shareEnabled)
                    EasyPermissions.requestPermissions(this, "正常使用App需要的权限", 1000, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(LocateEvent event) {
        // A missing coordinate string is ignored, so the page only ever receives a location.
        if (event.getLatln() == null) return;

        webView.callHandler("nativeLocFinish", new String[]{event.getLatln()});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareResult(ShareResultEvent event) {
        shareView.hidePopup();
        if (event.isSuccess()) {
            webView.callHandler("nativeShareSuccess", new String[0]);
        } else {
            webView.callHandler("nativeShareFailed", new String[0]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserinfo(RefreshUserEvent event) {
        if (event.getType() == "login") {
            handler.postDelayed(() -> refreshUserInfo(), 500);
        }
    }

    private void refreshUserInfo() {
        // Constant.user must be non-null when this delayed runnable runs.
        webView.callHandler("refreshUser", new String[]{Constant.user.getPhone()});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioArticleEvent(Article article) {
        Log.d("wvlog", "onAudioArticleEvent==");
        AudioDownloader audioDownloader = AudioDownloader.getInstance();
        downloadDialog = new DownloadDialog(this, new DownloadDialog.DownloadListener() {
            @Override
            public void onDialogCreated(DownloadDialog downloadDialog, RoundProgressBar progressBar) {
                audioDownloader.downloadAudio(downloadDialog, progressBar, article.getArticle_url(), article.getTitle());
            }

            @Override
            public void onCancel(DownloadDialog downloadDialog, RoundProgressBar progressBar) {
                audioDownloader.cancelDownload(BaseWebViewActivity.this, downloadDialog, progressBar);
            }
        });
        downloadDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioDownloadEvent(AudioDownloadEventModel event) {
        // No-space and failure close the dialog at once. Success and cancel first show their
        // state, then message 0 closes the dialog 2000 ms later. Other event types are ignored.
        if (event.getEventType() == AudioDownloadEventModel.NO_MORE_SPACE) {
            Toast.makeText(this, "无法创建目录，请检查您的手机存储空间", Toast.LENGTH_LONG).show();
            downloadDialog.dismiss();
        } else if (event.getEventType() == AudioDownloadEventModel.DOWNLOAD_SUCCESS) {
            downloadDialog.showDownloadComplete();
            Toast.makeText(this, "下载成功", Toast.LENGTH_LONG).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        } else if (event.getEventType() == AudioDownloadEventModel.DOWNLOAD_FAILURE) {
            Toast.makeText(this, "下载失败,请重试", Toast.LENGTH_LONG).show();
            downloadDialog.dismiss();
        } else if (event.getEventType() == AudioDownloadEventModel.DOWNLOAD_CANCEL) {
            downloadDialog.showCancelled();
            Toast.makeText(this, "已取消下载", Toast.LENGTH_LONG).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }


    /**
     * Created in initView only when shareEnabled is true. Share and close events use it.
     */
    public ShareView shareView;
    /**
     * View the share popup is shown against. It must be assigned before a JsShareModel event
     * arrives.
     */
    public View shareAnchorView;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                //处理扫描结果
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    webView.callHandler("nativeScanFinished", new String[]{result});
                } else if (bundle.getInt("result_type") == 2) {
                    toast("解析二维码失败");
                }
            }
        } else if (requestCode == 100) {
            if (!TextUtils.isEmpty(Constant.usertoken))
                webView.callHandler("nativeLoginFinished", new String[]{Constant.usertoken});
        } else {
            if (fileChooserMode == 1 || requestCode == videoRequestCode || requestCode == fileRequestCode) {
                chromeClient.onUploadResult(requestCode, resultCode, data);
            } else if (requestCode == 10104 || requestCode == 10103) {
                // 10103 and 10104 results are passed to Tencent.handleResultData with a
                // ScanCallback, but only when the result is RESULT_OK.
                if (resultCode == RESULT_OK) {
                    Tencent.handleResultData(data, new ScanCallback());
                }
            } else if (requestCode == photoRequestCode) {//外部拍照返回
                // launchCamera pre-creates the file empty, so length 0 means the camera was
                // cancelled or wrote nothing, and the page gets null.
                if (photoFile.length() == 0) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                    return;
                }
                Uri[] uris = new Uri[1];
                uris[0] = photoUri;
                uploadCallback.onReceiveValue(uris);
                uploadCallback = null;
            } else if (requestCode == videoCaptureRequestCode) {
                // A null Intent from the recorder is treated as a cancel.
                if (data == null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                    return;
                }
                Uri[] uris = new Uri[1];
                uris[0] = data.getData();
                uploadCallback.onReceiveValue(uris);
                uploadCallback = null;
            }
        }
    }

    public void launchCamera() {
        File photoFileDir = new File(FileUtils.getAppPath() + "/images");
        if (!photoFileDir.exists()) {
            photoFileDir.mkdir();
        }
        photoFile = new File(photoFileDir, System.currentTimeMillis() + ".jpg");
        try {
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(ContextHolder.getContext(), BaseApplication.getIns().getPackageName() + ".fileprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, photoRequestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeMessages(1);
        //销毁WebView
        webView.destroy();
        Constant.nanmingshopUrl = null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.initContentView();
        setUserAgent();

        this.initWebViewConfig();

        this.initBridgeHandlers();

        // The WebJsBridge object is registered in the default (null) namespace, so page calls
        // reach it without a prefix.
        webView.addJavascriptObject(new WebJsBridge(this), null);


        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);

        // Only when the app key equals panJiangAppkey: pinch zoom without on-screen buttons, and
        // single-column layout.
        if (Constant.appKey == Constant.panJiangAppkey) {
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);

            settings.setDisplayZoomControls(false);//不显示webview缩放按钮
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
        }


        // A size and path for the app cache are set, but setAppCacheEnabled(false) below keeps
        // that cache off.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 设置缓存路径
        String cacheDirPath = getCacheDir().getPath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        //支持定位
        settings.setGeolocationEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //禁用密码自动填充
        webView.getSettings().setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets HTTPS pages load some HTTP content, as the WebView defines
            // that mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);

        // Turns on onCreateWindow, which opens popup URLs in a new WebViewActivity.
        settings.setSupportMultipleWindows(true);

        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                openDownloadUrl(url, userAgent, contentDisposition, mimeType, contentLength));


        // Assigned before it is installed, so onActivityResult can use chromeClient for upload
        // results.
        chromeClient = new CustomWebChromeClient();
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(chromeClient);

        // Only logs whether the page registered refreshUser. Nothing depends on the answer.
        webView.hasJavascriptMethod("refreshUser", (Boolean v) -> {
            if (v) {
                Log.d("CCC", "hasmethod");
            } else {
                Log.d("CCC", "no hasmethod");
            }
        });

        // Tells the page its platform is "Android", then pushes the user's phone, or an empty
        // string when no user is logged in.
        webView.callHandler("getType", new String[]{"Android"});
        if (Constant.user != null) {
            webView.callHandler("refreshUser", new String[]{Constant.user.getPhone()});
        } else {
            webView.callHandler("refreshUser", new String[]{""});
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doFont(FontChangeEvent event) {
        fontName = event.getFont();
        SpUtils.putString(BaseWebViewActivity.this, "textfont", fontName);
        webView.callHandler("nativeChangeFont", new String[]{fontName});
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (requestCode) {
                case 100:
                    launchCamera();
                    break;
            }
            if (permissionRequest != null) {
                permissionRequest.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        for (String perm : perms) {
            Log.d("ZZZ", requestCode + "onPermissionsDenied perm == " + perm);
        }
        toast("拒绝权限可能导致某些功能的正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给权限库分发结果
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeShareView(ShareCloseEvent event) {
        event.toString();
        if (this.shareView != null) {
            this.shareView.hidePopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CommentSuccessEvent event) {
        toast("评论成功，等待审核");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBottom(OpenBottomEvent event) {
        pictureUrl = event.getPicUrl();
        loadShareImage();
    }
}
