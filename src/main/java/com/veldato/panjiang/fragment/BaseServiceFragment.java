/*
 * Hosts a DWebView page inside a fragment and serves as the native side of its JavaScript bridge.
 * initData builds the page address from url plus the app key and login token and loads it.
 * configureWebView then applies the settings and installs the view, chrome and download clients.
 * File inputs on the page go through ChromeClient.onShowFileChooser to an album, video or system
 * picker. The picked result comes back through onActivityResult, or an ActivityResultEvent, to
 * handleFileChooserResult, which completes the stored uploadMessage callback. EventBus subscribers
 * registered in onCreate pass login, logout, share and refresh events to the page through
 * callHandler.
 */
package com.veldato.panjiang.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import com.veldato.module.common.Model.ActivityResultEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.JsShareModel;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.WenZhengEvent;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.panjiang.R;
import com.veldato.panjiang.activity.WebViewActivity;
import com.veldato.panjiang.widget.ShareView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.mingle.widget.LoadingView;

import app.event.LoginCancelEvent;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.RefreshIndexEvent;
import app.event.ShareCloseEvent;
import app.event.ShareResultEvent;
import app.util.ContextHolder;
import app.util.KeyboardLayoutHelper;
import app.util.SpUtils;
import app.util.StringUtils;
import app.bridge.GlideImageLoader;
import app.bridge.WebJsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import wendu.dsbridge.DWebView;

public class BaseServiceFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    public DWebView webView;
    public LoadingView loadingView;
    /**
     * Base page address taken from newInstance; initData appends the query to it, and the
     * subscribers test it for the WENZHENG hosts.
     */
    public String url;
    /**
     * Full address sent to pages outside the WENZHENG hosts: url followed by the app key and, when
     * logged in, the token.
     */
    public String requestUrl;
    public ChromeClient chromeClient;

    public View anchorView;
    public ShareView shareView;

    /**
     * Message code that handler receives when no app can open a download URL.
     */
    private static final int FILEERRAR = 1;

    /**
     * Upper limit on photos the album picker allows in one pick.
     */
    public int maxSelectCount = 6;
    /**
     * Paths from the last album pick; chooseFile preselects them, and they are cleared once
     * delivered to the page.
     */
    public ArrayList<String> selectedPhotoPaths = new ArrayList<>();

    /**
     * Last permission request from the page; it is held here until onPermissionsGranted grants its
     * resources.
     */
    public PermissionRequest permissionRequest;

    /**
     * The url is kept in a field and not in the arguments Bundle, so the Bundle set here is empty.
     */
    public static BaseServiceFragment newInstance(String url) {
        BaseServiceFragment fragment = new BaseServiceFragment();
        fragment.setArguments(new Bundle());
        fragment.url = url;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before initView, so a subscriber can fire while webView is still
        // null; refreshLogin checks for this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the refreshUser call that doUserinfo delays, and receives FILEERRAR from
     * openExternalUrl.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    //加载界面
    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.dsbridge_webview, null);
        loadingView = view.findViewById(R.id.loading);
        webView = view.findViewById(R.id.webview);
        anchorView = view.findViewById(R.id.view_share_anchor);
        statefulLayout = view.findViewById(R.id.statefulLayout);
        new KeyboardLayoutHelper(getActivity(), anchorView);
        return view;
    }


    @Override
    public void initData() {
        // With no url nothing is loaded and shareView stays null; jsShare creates it on demand for
        // that case.
        if (TextUtils.isEmpty(url)) {
            toast("访问地址为空");
            return;
        }
        shareView = new ShareView(getContext());
        String usertoken = Constant.usertoken;
        if (TextUtils.isEmpty(usertoken)) {
            requestUrl = url + "appkey=" + Constant.appKey;
        } else {
            requestUrl = url + "appkey=" + Constant.appKey + "&token=" + usertoken;
        }

        showContent();
        // Pages on either WENZHENG host use the user's ids and token instead of requestUrl, and
        // need a logged-in user.
        if (url.contains(Constant.WENZHENG_DNS) || url.contains(Constant.WENZHENG_DNS_T)) {
            //隐藏标题栏
            getHoldingActivity().setTitlelayoutVisible(false);
            if (Constant.user != null) {
                String resultUrl = url + "?usercode=" + Constant.user.getUserid() + "&compid=" + Constant.user.getCompid() + "&token=" + Constant.user.getToken();
                // If url already ends in '?', the join gives "p??usercode=..."; the replace turns
                // that into "p?usercode=...".
                webView.loadUrl(resultUrl.replace("??", "?"));
            } else {
                // With no user, only the login screen opens; refreshLogin loads the page once a
                // LoginEvent arrives.
                startActivity(new Intent(getContext(), LoginActivity.class));
            }

        } else {
            webView.loadUrl(requestUrl);
        }
        configureWebView();
    }

    public final void configureWebView() {
        // Makes the native WebJsBridge methods callable from page JavaScript through dsbridge.
        webView.addJavascriptObject(new WebJsBridge(getActivity()), null);
        WebSettings mSettings = webView.getSettings();
        mSettings.setDomStorageEnabled(true);
        mSettings.setJavaScriptEnabled(true);
        mSettings.setBlockNetworkImage(false);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes each load fetch from the network and not from the HTTP cache.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSettings.setLoadsImagesAutomatically(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setDefaultTextEncodingName("UTF-8");
        mSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        mSettings.setAllowFileAccess(true);    // 是否可访问本地文件
        // 是否允许通过file url加载的Javascript读取本地文件
        mSettings.setAllowFileAccessFromFileURLs(false);
        // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)
        mSettings.setAllowUniversalAccessFromFileURLs(false);
        mSettings.setSupportZoom(true);          //支持缩放
        mSettings.setAllowFileAccess(true);
        mSettings.setAppCacheEnabled(false);

        mSettings.setGeolocationEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setSavePassword(false);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources, following the
            // WebView's own rules.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        // Multiple-window support is what makes the WebView call ChromeClient.onCreateWindow for
        // window.open and target=_blank links.
        mSettings.setSupportMultipleWindows(true);
        chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        // 设置Web视图客户端
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // ERROR_CONNECT failures keep the current view; every other error code switches
                // the layout to its offline state.
                if (errorCode != WebViewClient.ERROR_CONNECT) {
                    showOffLine();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; the page is never shown over a failed
                // TLS check.
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("ddd", "request.getUrl() ==" + request.getUrl());
                String url = request.getUrl().toString();
                if (url == null) return false;
                // Payment-host URLs are loaded with a Referer header taken from
                // Constant.WXPAY_DNS, since a plain loadUrl sends none.
                if (url.contains("wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", Constant.WXPAY_DNS);
                    view.loadUrl(url, extraHeaders);
                } else {
                    // Web links stay in this WebView; any other scheme is handed to the system as
                    // an ACTION_VIEW intent.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                        return true;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // When no app handles the scheme, the navigation is still marked handled,
                        // so the WebView does not try to load it.
                        return true;
                    }
                }
                return true;// 返回true,代表事件已处理,事件流到此为止.
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures switch to the offline view, so a failed image or script
                // does not hide the page.
                if (request.isForMainFrame() && error.getErrorCode() != WebViewClient.ERROR_CONNECT) {
                    showOffLine();
                }
            }

            // Pre-Lollipop overload with the same routing as the WebResourceRequest version; both
            // need to stay in sync.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.d("lzb", "shouldOverrideUrlLoading==" + url);

                if (url == null) return false;

                if (url.contains("wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", Constant.WXPAY_DNS);
                    view.loadUrl(url, extraHeaders);
                } else {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                        return true;
                    }
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                }
                return true;
            }
        });

        // Each download is passed to openExternalUrl, which lets another app fetch the file;
        // contentLength and the other metadata are not used.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> openExternalUrl(downloadUrl, userAgent, contentDisposition, mimetype, contentLength));
    }

    /**
     * Chrome client shared by the picker flow: onShowFileChooser stores uploadMessage, and
     * handleFileChooserResult completes it when the activity result arrives.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
            // The choice goes back through callback with retain=false, so the page's origin is
            // asked again on its next location request.
            new android.app.AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            Log.d("ZZZ", "onShowFileChooser-uploadMessage===" + uploadMessage);
            // A new chooser while a callback is still pending first cancels the old one with null;
            // the WebView would not open a chooser for that page otherwise.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = uploadMsg;

            // 先确认页面是否提供 getUploadType，再决定选择方式
            BaseServiceFragment.this.webView.hasJavascriptMethod("getUploadType", needType -> chooseFile(fileChooserParams, uploadMsg, needType));
            return true;
        }

        private void handleUploadType(String needType){
            // Any value other than "video", null included, opens the photo album.
            if ("video".equals(needType)) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_SELECT_VIDEO);

            }else {
                // Flag read by onActivityResult: 1 sends the next result here whatever its request
                // code, and handleFileChooserResult resets it to 0.
                REQUEST_SELECT_IMAGE = 1;
                EasyPhotos.createAlbum(BaseServiceFragment.activityOf(BaseServiceFragment.this), false, GlideImageLoader.getInstance())
                        .setCount(maxSelectCount)
                        .setPuzzleMenu(false)
                        .start(null);
            }
        }

        //webview权限请求回调
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Only stored; the request is granted in onPermissionsGranted and is never refused
            // here.
            permissionRequest = request;
        }

        // 进度改变
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100% the saved font setting is pushed to the page, and the loading view is
            // swapped for the WebView.
            if (newProgress == 100) {
                //如果有字体设置，那么立即修改
                if (SpUtils.getString(getActivity(), "textfont", null) != null) {
                    webView.callHandler("nativeChangeFont", new String[]{SpUtils.getString(getActivity(), "textfont", null)});
                }
                Log.d("lzb", "newProgress==100");

                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Offline is detected by the title text, so a page titled like "404 Not Found"
            // switches to the offline view.
            if (title.contains("404")) {
                showOffLine();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void handleFileChooserResult(int requestCode,int resultCode,  Intent data){
            Log.d("ZZZ","onActivtyResult-uploadMessage==="+uploadMessage);
            if (uploadMessage == null) return;
            // A null intent means the pick was cancelled: the image flag is reset and null is
            // delivered so the page's input stays usable.
            if (data == null){
                REQUEST_SELECT_IMAGE = 0;
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
                return;
            }
            int selectType = REQUEST_SELECT_IMAGE;
            // The image flag is checked before requestCode, so an album pick wins even if the code
            // matches video or file.
            if (selectType == 1) {
                REQUEST_SELECT_IMAGE = 0;
                selectedPhotoPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                if (selectedPhotoPaths == null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                    return;
                }
                Uri[] results = new Uri[selectedPhotoPaths.size()];
                for (int i = 0; i < selectedPhotoPaths.size(); i++) {
                    // Each picked path becomes a content URI through ContextHolder, so two photos
                    // give a two-element Uri array.
                    results[i] = ContextHolder.getUriForFile(getContext(), new File(selectedPhotoPaths.get(i)))
                            ;
                }
                uploadMessage.onReceiveValue(results);
                uploadMessage = null;
                // Clearing here means the next album opens with nothing preselected.
                selectedPhotoPaths.clear();
            }
            else if (requestCode == REQUEST_SELECT_VIDEO) {
                Uri[] results = new Uri[]{data.getData()};
                uploadMessage.onReceiveValue(results);
                uploadMessage = null;
            }else if (requestCode == REQUEST_SELECT_FILE){
                if (uploadMessage == null)
                    return;
                // parseResult turns the system chooser's result code and intent into Uris, or null
                // when it was cancelled.
                uploadMessage.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
                uploadMessage = null;
            }

        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A WebView that is never shown acts as the target of the new window; its first
            // navigation opens WebViewActivity with that URL instead.
            WebView mDoc = new WebView(view.getContext());
            mDoc.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", request.getUrl().toString());
                    startActivity(intent);
                    return true;
                }
            });
            // Passing the new view through the transport and sending the message is how WebView
            // finishes a window-creation request.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mDoc);
            resultMsg.sendToTarget();
            return true;
        }

        private void chooseFile(FileChooserParams fileChooserParams,ValueCallback uploadMsg,Boolean needType){
            // Pages that define getUploadType choose the picker themselves; other pages are routed
            // by the input's first accept type.
            if (needType) {
                webView.callHandler("getUploadType", (String needType2) -> handleUploadType(needType2));
            } else {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();

                Log.d("ZZZ", "acceptTypes[0]==="+acceptTypes[0]);
                if ("image/*".equals(acceptTypes[0])) {
                    REQUEST_SELECT_IMAGE = 1;
                    EasyPhotos.createAlbum(BaseServiceFragment.holdingActivityOf(BaseServiceFragment.this), false, GlideImageLoader.getInstance())
                            .setCount(maxSelectCount)
                            .setPuzzleMenu(false)
                            .setSelectedPhotoPaths(selectedPhotoPaths)
                            .start(null);

                }
                else if ("video/*".equals(acceptTypes[0])) {
                    recordVideo();
                } else {
                    uploadMessage = uploadMsg;
                    Intent intent = fileChooserParams.createIntent();
                    // REQUEST_SELECT_FILE lets onActivityResult route this result to
                    // handleFileChooserResult.
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                }
            }
        }

    }

    /**
     * Static accessors that give outside code the fragment's fields and holding activity.
     */
    public static int getMaxSelectCount(BaseServiceFragment fragment) {
        return fragment.maxSelectCount;
    }

    public static BaseActivity activityOf(BaseServiceFragment fragment) {
        return fragment.getHoldingActivity();
    }

    public static BaseActivity holdingActivityOf(BaseServiceFragment fragment) {
        return fragment.getHoldingActivity();
    }

    public static LoadingView getLoadingView(BaseServiceFragment fragment) {
        return fragment.loadingView;
    }

    public static DWebView getWebView(BaseServiceFragment fragment) {
        return fragment.webView;
    }

    private void openExternalUrl(String urlNewString, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // An ACTION_VIEW intent gives the URL to whatever app handles it, usually a browser
            // that starts the download.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
            this.startActivity(intent);
        } catch (Exception e) {
            // No app handles the URL, so handler is told through FILEERRAR.
            handler.sendEmptyMessage(FILEERRAR);
            e.printStackTrace();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("lzb","baseservicefragment==onActivityResult");
        // For request code 100, the current token, if there is one, is passed to the page's
        // nativeLoginFinished handler.
        if (requestCode == 100) {
            if (!TextUtils.isEmpty(Constant.usertoken)) {
                webView.callHandler("nativeLoginFinished", new String[]{Constant.usertoken});
            }
        }else if (REQUEST_SELECT_IMAGE == 1 || requestCode == REQUEST_SELECT_VIDEO || requestCode == REQUEST_SELECT_FILE){
            chromeClient.handleFileChooserResult(requestCode,resultCode,data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResultEvent(ActivityResultEvent event) {
        if (event != null){
          // Results delivered over EventBus go through the same routing as a direct
          // onActivityResult call.
          onActivityResult(event.getRequestCode(),event.getResultCode(),event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsShare(JsShareModel jsShareModel) {
        if (shareView == null) {
            shareView = new ShareView(getContext());
        }
        String image = null;
        // An empty image string becomes null, so ShareView receives no image.
        if (!StringUtils.isEmpty(jsShareModel.getImage())) {
            image = jsShareModel.getImage();
        }
        shareView.setShareData(jsShareModel.getUrl(), jsShareModel.getTitle(), jsShareModel.getDescription(), image);
        shareView.show2(anchorView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshIndexEvent refreshIndexEvent) {
        //刷新首页
        Log.d("callHandler","enter refreshIndex");
        webView.callHandler("refreshIndex", new String[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent loginEvent) {
        webView.callHandler("userLogout", new String[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LoginCancelEvent loginEvent) {
        webView.callHandler("cancelLogin", new String[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logincance(LoginCancelEvent loginCancelEvent) {
        webView.callHandler("cancelLogin", new String[0]);
        // Beyond telling the page, a WENZHENG page also closes its activity, because without login
        // it has nothing to show.
        if (url.contains(Constant.WENZHENG_DNS) || url.contains(Constant.WENZHENG_DNS_T)) {
            getHoldingActivity().finish();
        }
    }


    /**
     * Sticky, so a LoginEvent posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLogin(LoginEvent loginEvent) {
        if (webView == null) return;
        webView.callHandler("nativeLoginFinished", new String[]{Constant.usertoken});
        // Removed once handled, so the same login is not replayed to later subscribers.
        EventBus.getDefault().removeStickyEvent(loginEvent);
        if (url.contains(Constant.WENZHENG_DNS) || url.contains(Constant.WENZHENG_DNS_T)) {
            // The page is cleared before the address is rebuilt with the new user's ids and token,
            // using the same "??" fix as initData.
            webView.loadUrl("");
            String resultUrl = url + "?usercode=" + Constant.user.getUserid() + "&compid=" + Constant.user.getCompid() + "&token=" + Constant.user.getToken();
            webView.loadUrl(resultUrl.replace("??", "?"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeShareView(ShareCloseEvent shareCloseEvent) {
        shareCloseEvent.toString();
        if (shareView != null) {
            shareView.hidePopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareResult(ShareResultEvent shareResultEvent) {
        // The popup is hidden on both outcomes before the result is reported to the page.
        shareView.hidePopup();
        if (shareResultEvent.isSuccess()) {
            webView.callHandler("nativeShareSuccess", new String[0]);
        } else {
            webView.callHandler("nativeShareFailed", new String[0]);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptEvent(WenZhengEvent wenZhengEvent) {
        Log.d("lzb","acceptEvent==");
        int operateType = wenZhengEvent.getOperateType();
        // 0 closes the activity, 1 hides the title bar, 2 shows it; any other value is ignored.
        switch (operateType) {
            case 0:
                getHoldingActivity().finish();
                break;
            case 1:
                getHoldingActivity().setTitlelayoutVisible(false);
                break;
            case 2:
                getHoldingActivity().setTitlelayoutVisible(true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserinfo(RefreshUserEvent refreshUserEvent) {
        // Only "login" events trigger the refresh, which waits 500 ms on handler before calling
        // the page.
        if (refreshUserEvent.getType().equals("login")) {
            handler.postDelayed(() -> refreshUser(), 500);
        }
    }

    /**
     * 携带参数刷新页面
     */
    private void refreshUser() {
        webView.callHandler("refreshUser", new String[]{Constant.user.getPhone()});
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //权限请求成功的回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (permissionRequest != null){
                // Grants every resource the stored page request asked for.
                permissionRequest.grant(permissionRequest.getResources());
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //自定义拒绝权限提示
        for (String perm : perms) {
            Log.d("ZZZ",requestCode+"onPermissionsDenied perm == " + perm);
        }
        // The toast is shown once, however many permissions were denied.
        toast("拒绝权限可能导致某些功能的正常使用");
    }
}
