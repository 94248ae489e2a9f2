/*
 * Shows an external channel page in a DSBridge web view inside a fragment and connects it to the
 * app's login, location, sharing and comment events. initView builds and configures the web view
 * and its clients and starts a one-shot location request; initData, which relies on the webView
 * that initView sets, chooses the URL to load and then sends the page its platform and the user's
 * phone through JS handlers. EventBus subscribers, registered in initData and unregistered in
 * onDestroy, turn app events into handler calls or reloads on the page. An OpenBottomEvent
 * downloads a picture on a worker thread, decodes QR codes into the shared scanResults field and
 * then shows a bottom sheet to save the image or open a result, with dialogShown keeping one sheet
 * open at a time.
 */
package com.veldato.panjiang.fragment;

import com.veldato.module.common.base.BaseApplication;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.veldato.module.common.Model.ActivityResultEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.JsShareModel;
import com.veldato.module.common.Model.LocateEvent;
import com.veldato.module.common.Model.OpenBottomEvent;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.Model.WenZhengEvent;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.module.common.base.BaseActivity;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ShareView;
import com.google.zxing.Result;
import com.mingle.widget.LoadingView;

import com.veldato.panjiang.location.LocationListenerImpl;
import app.bridge.ImageSaver;
import app.bridge.WebJsBridge;
import app.event.XiuwenAnswerEvent;
import app.event.CommentErrorEvent;
import app.event.CommentSuccessEvent;
import app.event.CommentsReloadEvent;
import app.event.LoginCancelEvent;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.SessionDataEvent;
import app.event.WebViewCloseEvent;
import app.util.KeyboardLayoutHelper;
import app.util.NetworkUtils;
import app.util.QrCodeDecoder;
import app.util.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 外连频道
 */

public class OutLinkChannelFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Assigned in initView and used by almost every method and subscriber below, so those need the
     * view to have been created first.
     */
    public DWebView webView;
    public LoadingView loadingView;

    /**
     * Set directly by newInstance; when the system recreates the fragment these start null and
     * initData restores them from the arguments bundle.
     */
    public String channelName;
    public String url;

    /**
     * A new client is created on each startLocation call, while the listener and option are
     * created once and then reused.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationListener locationListener = null;
    public AMapLocationClientOption locationOption = null;
    public ShareView shareView;
    /**
     * Written by the decoding worker thread and read on the UI thread by the action sheet; it
     * stays null when decoding has never produced a result.
     */
    public Result[] scanResults = null;
    /**
     * Image address from the last OpenBottomEvent, used both to download the picture for decoding
     * and to save it.
     */
    public String picUrl;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; used for the delayed page reload and the delayed user refresh.
     */
    public Handler handler = new Handler();
    public WebChromeClient webChromeClient;
    /**
     * Holds the most recent web permission request until onPermissionsGranted grants its
     * resources.
     */
    public PermissionRequest permissionRequest;
    /**
     * Base name, without the .png extension, of the file under the external "screen" directory
     * that is deleted when the action sheet is dismissed.
     */
    public String screenFileName;
    /**
     * True from the moment a sheet is shown until it is dismissed; startDecoding and
     * showDecodeResult both check it so a second event cannot stack another sheet.
     */
    public boolean dialogShown = false;
    
    /**
     * Stores the values both in the fields, for immediate use, and in the arguments bundle, which
     * Android keeps when it recreates the fragment with the no-argument constructor.
     */
    public static OutLinkChannelFragment newInstance(String channelName, String channelUrl) {
        OutLinkChannelFragment outLinkChannelFragment = new OutLinkChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelName", channelName);
        bundle.putString("url", channelUrl);
        outLinkChannelFragment.setArguments(bundle);
        outLinkChannelFragment.channelName = channelName;
        outLinkChannelFragment.url = channelUrl;
        return outLinkChannelFragment;
    }

    @Override
    public void initData() {
        // Only fills the fields when newInstance did not set them, as happens after recreation.
        if (url == null && getArguments() != null) {
            channelName = getArguments().getString("channelName");
            url = getArguments().getString("url");
        }
        // The result comes back through onRequestPermissionsResult under request code 100;
        // initData carries on loading without waiting for it.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            EasyPermissions.requestPermissions(this, "需要使用定位权限",
                    100, perms);
        }
        // EventBus throws if the same subscriber is registered twice, so the check lets initData
        // run again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With no network the offline state is shown, and with an empty URL the empty state is
        // shown; in both cases nothing is loaded.
        if (NetworkUtils.isConnected()) {
            if (!TextUtils.isEmpty(url)){
                appendUserAgent();
                setupKeyListener();
                Log.e("OutLinkChannel", "containsurl=====>" + url);
                if (url.contains(Constant.WENZHENG_DNS)  || url.contains(Constant.WENZHENG_DNS_T) ){
                    //文正直接取缓存中的用户信息拼接在url后
                    BaseActivity activity = (BaseActivity)getActivity();
                    if(activity != null){
                        activity.setTitlelayoutVisible(false);
                    }
                    String containsUrl = url;
                    if (Constant.user!=null){
                        containsUrl = containsUrl + "?usercode=" + Constant.user.getUserid() + "&compid=" + Constant.user.getCompid() + "&token=" + Constant.user.getToken() ;
                        webView.loadUrl(containsUrl);
                    }else{
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                }else{
                    Log.e("autoLoginUrl", "ryLogin=====>" + url.toString());
                    // The raw URL is stored first so that pages other than the shop load
                    // unchanged; only the shop hosts overwrite it with the appLogin address.
                    Constant.nanmingshopUrl = url;
                    if (url.contains("https://shop-test.h5.example") || url.contains("h5.shop.example")){

                        // Returning here skips the getType and refreshUser handler calls at the
                        // end of the method.
                        if (Constant.user ==null){
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            return;
                        }
                        // Example: url "U", phone P and token t give
                        // "U/appLogin?telephone=P&userName=P&token=t". Setting cancelType to
                        // "nanmingshop" makes a later LoginCancelEvent close the activity.
                        Constant.nanmingshopUrl = url + "/appLogin?telephone=" + Constant.user.getPhone()  + "&userName=" + Constant.user.getPhone() + "&token=" + Constant.user.getToken();
                        Constant.cancelType = "nanmingshop";

                    }
                    webView.loadUrl(BaseApplication.toLocal(Constant.nanmingshopUrl));
                }
            }else {
                showEmpty();
            }
        } else {
            showOffLine();
        }
        // Runs after any loadUrl above and even in the offline and empty cases; the page is told
        // the platform, then the user's phone, or an empty string when nobody is logged in.
        webView.callHandler("getType", new String[]{"Android"});

        User usr = Constant.user;
        if (usr != null) {
            webView.callHandler("refreshUser", new String[]{usr.getPhone()});
        } else {
            webView.callHandler("refreshUser", new String[]{""});
        }
    }

    /**
     * 发送通知让h5刷新用户信息
     */
    private void pushUserRefresh() {
        // Requires Constant.user to be set; it is only reached through doUserinfo after a login
        // event.
        webView.callHandler("refreshUser", new String[]{Constant.user.getPhone()});
    }

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.activity_web_only, null);
        TextView title = view.findViewById(android.support.v4.R.id.title);
        loadingView = view.findViewById(R.id.loading_view);
        webView = view.findViewById(R.id.channel_web_view);
        statefulLayout = view.findViewById(R.id.stateful_layout);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            /**
             * 证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webChromeClient = new ChannelChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // File URLs may not read other files or other origins, and the WebView does not store form
        // passwords.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The geolocation database lives in the app-private "database" directory, whose path is
        // read here and passed to the settings below.
        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The bridge is registered with a null namespace, so the page calls its methods without a
        // prefix; the ChannelWebViewClient set next is the client that handles navigation and SSL
        // errors.
        webView.addJavascriptObject(new WebJsBridge(getActivity()), null); //加载js
        webView.setWebViewClient(new ChannelWebViewClient());// web view client
        // Only this app key gets the extra zoom controls, hidden on screen, and the single-column
        // layout on top of the settings above.
        if (Constant.appKey == Constant.panJiangAppkey) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
        }

        // Started during view creation, so a position can be requested before initData decides
        // what page to load.
        startLocation();
        new KeyboardLayoutHelper(getActivity(), view);
        return view;
    }

    /**
     * 在原UA后追加标识
     */
    public final void appendUserAgent() {
        // Each call adds the marker again to whatever string is current; initData calls it once
        // for each page it loads.
        String orginalUserAgent = webView.getSettings().getUserAgentString() + " xiuwenrongmei";
        webView.getSettings().setUserAgentString(orginalUserAgent);
    }

    /**
     * 加载动态令牌url
     */
    public void loadGeneratedUrl(XiuwenAnswerEvent event) {
        // The server is given the redirect target and application from the event and answers with
        // the address to load; if building the JSON fails, the request is still sent with whatever
        // fields were added.
        String generateDTUrl = Constant.URL + "app/config/xiuwen/generateDTUrl";
        JSONObject jsonObject =  new JSONObject();
        try {
            jsonObject.put("redirectUrl", event.getRedirectUrl());
            jsonObject.put("application", event.getApplication());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(generateDTUrl, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                String dtUrl = responseObj.replace("\"", "");
                webView.loadUrl(dtUrl);
                //延迟500ms重加载
                handler.postDelayed(() -> reloadPage(), 500);
            }

            @Override
            public void onFailure(String reasonObj) {
                // Failures are only logged; the current page stays as it is.
                Log.e("openDevicePushFailure", reasonObj);
            }

            private void reloadPage() {
                webView.loadUrl("javascript:window.location.reload(true)");
            }
        });
    }

    /**
     * 设置按键监听
     */
    public final void setupKeyListener() {
        // The web view must be focusable and focused, otherwise key events never reach the
        // listener set below.
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setOnKeyListener((v, keyCode, event) -> {
            return handleKey(v, keyCode, event);
        });
    }

    /**
     * 问政页面中拦截返回键
     */
    private final boolean handleKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key on a question-politics page is consumed; every other
        // key, and the press half of back, returns false and is handled as normal.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (url.contains(Constant.WENZHENG_DNS) || url.contains(Constant.WENZHENG_DNS_T)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 弹出操作屏幕图片的窗口
     */
    public final void showActionDialog(boolean containsCode) {
        // Builds a full-width bottom sheet; the open row is shown only when decoding found at
        // least one QR code.
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_xiuwen_share, null, false);
        TextView save = v.findViewById(R.id.tvSetLogoBg);
        save.setText(R.string.save);
        save.setTextColor(Color.parseColor("#303133"));
        TextView open = v.findViewById(R.id.tvChangeLogo);
        open.setTextColor(Color.parseColor("#303133"));
        open.setText(R.string.open);
        if (containsCode) {
            open.setVisibility(View.VISIBLE);
        } else {
            open.setVisibility(View.GONE);
        }
        TextView cancel = v.findViewById(R.id.tv_cancel);
        cancel.setTextColor(Color.parseColor("#303133"));
        save.setOnClickListener(v1 -> saveImage(dialog, v1));
        open.setOnClickListener(v1 -> openScanResult(dialog, v1));
        cancel.setOnClickListener(v1 -> dialog.dismiss());
        
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // The listener is attached after show, which is fine because dismissal always happens
        // later; on dismissal it clears dialogShown and deletes the screen file.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShown = false;
                String fullFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen";
                File screenFile = new File(fullFileName, screenFileName + ".png");
                screenFile.delete();
            };
        });
    }
    
    /**
     * 保存图片
     *
     * @param dialog
     * @param v
     */
    private final void saveImage(Dialog dialog, View v) {
        // Saves the picture that picUrl points to and then closes the sheet, which fires the
        // dismiss cleanup.
        ImageSaver.saveImage(getActivity(), picUrl);
        dialog.dismiss();
    }

    /**
     * 识别扫描结果
     *
     * @param dialog
     * @param v
     */
    private final void openScanResult(Dialog dialog, View v) {
        // With more than one result the user picks one from a list; with a single result that one
        // is opened directly.
        if (scanResults != null && scanResults.length > 1) {
            showResultChoices(scanResults);
        } else {
            // The "http" prefix also matches "https"; any other text cannot be handed to a
            // browser, so a toast is shown instead.
            if (scanResults[0].getText().startsWith("http")) { // 使用浏览器打开
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(scanResults[0].getText()));
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "无法使用浏览器打开", Toast.LENGTH_LONG).show();
            }
        }
        dialog.dismiss();
    }

    /**
     * 弹出扫描结果选择窗口
     *
     * @param results
     */
    public final void showResultChoices(Result[] results) {
        // Choices keep the order in which the decoder returned them, and the tapped index selects
        // the same text in openResultAt.
        final String[] choices = new String[results.length];
        for (int i = 0; i < results.length; i ++) {
            choices[i] = results[i].getText();
        }
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setItems(choices, (dialog, which) -> openResultAt(choices, dialog, which));
        alertBuilder.show();
    }

    private void openResultAt(String[] choices, DialogInterface dialog, int which) {
        // Uses the same rule as a single result: only http and https text opens in a browser,
        // anything else shows the toast.
        if (choices[which].startsWith("http")) { // 使用浏览器打开
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(choices[which]));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "无法使用浏览器打开", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 在后台线程识别图片中的二维码
     *
     */
    public final void startDecoding() {
        // Decoding is skipped while a sheet is open; otherwise the download and decode run on a
        // new thread to keep network work off the UI thread.
        if (dialogShown) {
            return;
        }
        new Thread(() -> decodeScanResult()).start();
    }

    /**
     * 下载图片并识别二维码
     */
    private final void decodeScanResult() {
        // Any failure while downloading or decoding is only printed, and the sheet is still shown
        // afterwards.
        try {
            Bitmap qrImage = downloadBitmap(picUrl);
            scanResults = QrCodeDecoder.decodeQrCodes(qrImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragment may have been detached while the worker ran, so the result is only posted
        // back when an activity is still attached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showDecodeResult());
        }
    }

    /**
     * 展示识别后的结果
     *
     */
    private void showDecodeResult() {
        // Checked again on the UI thread because two decodes started before either finished would
        // otherwise both open a sheet.
        if (dialogShown) {
            return;
        }
        if (scanResults != null && scanResults.length > 0) {
            showActionDialog(true);
        } else {
            showActionDialog(false);
        }
        // Set only after the sheet is shown; the dismiss listener clears it again.
        dialogShown = true;
    }

    /**
     * Returns null for any status other than 200, and BitmapFactory also returns null when the
     * body is not an image; the connect timeout is 5000 ms.
     */
    public Bitmap downloadBitmap(String myurl) throws Exception {
        URL url = new URL(myurl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(5000);
        int responseCode = connection.getResponseCode();
        Bitmap bitmap = null;
        if (responseCode == 200) {
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        return bitmap;
    }

    /**
     * Asks for audio recording and audio-settings access under request code 1000; when they are
     * granted, onPermissionsGranted grants the pending web request.
     */
    public final void requestMediaPermissions() {
        EasyPermissions.requestPermissions(this,
                "正常使用App需要的权限", 1000,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    public final void startLocation() {
        // Location is skipped entirely when either of these two Constant flags is set.
        if (!Constant.FOR_SUCTRY_CHECK && !Constant.MODEL_ONLY_LOOK) {
            if (locationListener == null) {
                locationListener = new LocationListenerImpl();
            }
            try {
                // Constructor and setup exceptions are printed and the fragment goes on without a
                // location.
                locationClient = new AMapLocationClient(getContext());
                if (locationOption == null) {
                    locationOption = new AMapLocationClientOption();
                }
                locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // A single high-accuracy fix with address, without cached positions, delivered to
                // LocationListenerImpl.
                locationOption.setOnceLocation(true);
                locationOption.setNeedAddress(true);
                locationOption.setLocationCacheEnable(false);
                locationClient.setLocationOption(locationOption);
                locationClient.setLocationListener(locationListener);
                locationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Runs for any granted request code, including the location request, and grants every
        // resource of the stored web request when one exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (permissionRequest != null) {
                permissionRequest.grant(permissionRequest.getResources());
            }
        }
    }

    public class ChannelChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With no activity the request is denied; in every branch the last argument is false,
            // so the browser does not remember the choice.
            if (getActivity() == null) {
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(getActivity())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                    .show();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // The request is stored, but the runtime permission prompt only opens when audio
            // capture is among its resources; any other request stays pending here.
            permissionRequest = request;
            String[] resources = request.getResources();
            for (int i = 0; i < resources.length; i ++) {
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resources[i])) {
                    requestMediaPermissions();
                    break;
                }
            }
        }
        
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The loading indicator is hidden and the page revealed only when progress reaches
            // 100.
            if (newProgress == 100) {
                loadingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // The callback is kept in uploadMessage so the chosen files can be returned once the
            // activity result arrives, which onActivityResultEvent forwards to this fragment.
            uploadMessage = filePathCallback;
            String[] types = fileChooserParams.getAcceptTypes();
            // With no accept types the system chooser is started from the activity rather than
            // from the fragment.
            if (types.length == 0) {
                Intent intent2 = fileChooserParams.createIntent();
                getActivity().startActivityForResult(intent2, REQUEST_SELECT_FILE);
                return true;
            }
            Log.d("ZZZ", "acceptTypes[0]===" + types[0]);
            if ("image/*".equals(types[0])) { // 选择拍照
                takePhoto();
            } else if ("video/*".equals(types[0])) { // 录像
                recordVideo();
            } else { //其他类型
                uploadMessage = filePathCallback;
                Intent intent2 = fileChooserParams.createIntent();
                startActivityForResult(intent2, REQUEST_SELECT_FILE);
            }
            return true;
        }
    }

    public class ChannelWebViewClient extends WebViewClient {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("ddd", "request.getUrl() ==" + request.getUrl());
            // Payment-host pages get a Referer header, http and https links load in this same web
            // view, and other schemes go to an ACTION_VIEW intent whose failure, such as no app to
            // handle it, is ignored.
            String url = request.getUrl().toString();
            if (url == null) return false;
            if (url.contains("wx.tenpay.com")) {
                //添加Referer信息
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", Constant.WXPAY_DNS);
                view.loadUrl(url, extraHeaders);
            } else {
                //如果非以上情况，这些个微信url的外部url的话，则直接在webView加载。
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch(Exception e) {

                    }
                }
            }

            // Returning true means the WebView never loads the address by itself; every case above
            // has already been handled.
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
           super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The older string overload applies the same routing, and returns the same value,
                // for pre-Lollipop callbacks.
                if (url == null) return false;
                //处理外链问题
                if (url.contains("wx.tenpay.com")) {
                    //添加Referer信息
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", Constant.WXPAY_DNS);
                    view.loadUrl(url, extraHeaders);
                } else {
                    //如果非以上情况，这些个微信url的外部url的话，则直接在webView加载。
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch(Exception e) {

                        }
                    }
                }


            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);


        }

        /** 证书错误时取消加载 */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load stops on any certificate error; there is no path that proceeds.
            handler.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsShare(JsShareModel share) {
        // An empty image address is passed as null, and the share panel is shown anchored to the
        // web view.
        shareView.setShareData(share.getUrl(), share.getTitle(), share.getDescription(),
                StringUtils.isEmpty(share.getImage()) ? null : share.getImage());
        shareView.show2(webView);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getLocationWeather(AMapLocation mapLocation) {
        if (mapLocation != null) {
            Constant.latLng.latitude = mapLocation.getLatitude();
            Constant.latLng.longitude = mapLocation.getLongitude();
            Log.d("LocationDebug", "Constant.latLng.latitude =" + Constant.latLng.latitude);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewClose(WebViewCloseEvent webViewCloseEvent) {
        if (webView != null) {
            // The page is first asked whether it has the handler, and the reload runs only when
            // the asynchronous answer is true.
            webView.hasJavascriptMethod("reloadCommentPage", new OnReturnValue<Boolean>() {
                @Override
                public void onValue(Boolean webViewData) {
                    if (webViewData){
                        webView.callHandler("reloadCommentPage", new String[]{});
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xiuwenAnswer(XiuwenAnswerEvent event) {
        loadGeneratedUrl(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(SessionDataEvent event) {
        // Passes the session data string from the event to the page without changes.
        webView.callHandler("nativeGetBackSessionData", new String[]{event.getData()});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent event) {
        webView.callHandler("userLogout", new String[]{});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LoginCancelEvent event) {
        // The page is always told; the activity is then closed for question-politics pages, or
        // when cancelType shows the login was needed to open the answer or shop page.
        webView.callHandler("cancelLogin", new String[]{});
        if (url.contains(Constant.WENZHENG_DNS) || url.contains(Constant.WENZHENG_DNS_T)) {
            getActivity().finish();
        }
        if ("answer".equals(Constant.cancelType) || "nanmingshop".equals(Constant.cancelType)) {
            getActivity().finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CommentSuccessEvent event) {
        toast("评论成功，等待审核");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadComments(CommentsReloadEvent event) {
        webView.callHandler("reloadDetailPage", new Object[]{});
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Each denied permission is logged, followed by one toast per callback.
        for (String perm : perms) {
            Log.d("ZZZ", requestCode + "onPermissionsDenied perm == " + perm);
        }
        toast("拒绝权限可能导致某些功能的正常使用");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserinfo(RefreshUserEvent event) {
        if (event.getType() == "login") {
            // The user refresh waits 500 ms before calling pushUserRefresh.
            handler.postDelayed(() -> pushUserRefresh(), 500);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptEvent(WenZhengEvent event) {
        Log.d("OutLinkChannel", "acceptEvent==");
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity == null){
            return;
        }
        // 0 closes the page, 1 hides and 2 shows the title bar; any other value is ignored.
        switch (event.getOperateType()) {
            case 0://关闭页面
                getActivity().finish();
                break;
            case 1://隐藏标题栏
                activity.setTitlelayoutVisible(false );
                break;
            case 2://显示标题栏
                activity.setTitlelayoutVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * As a sticky subscriber it also receives a LoginEvent posted before registration; removing
     * the event afterwards stops it from being delivered again. It requires Constant.user to be
     * set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLogin(LoginEvent event) {
        Log.d("OutLinkChannel", "LoginSuccess==");
        //登录成功，通知h5
        webView.callHandler("nativeLoginFinished", new String[] {Constant.usertoken});

        //移除粘性登录事件
        EventBus.getDefault().removeStickyEvent(event);
        if (url.contains(Constant.WENZHENG_DNS) || url.contains(Constant.WENZHENG_DNS_T)) {
            webView.loadUrl("");
            String containsUrl = url;
            containsUrl = containsUrl + "?usercode=" + Constant.user.getUserid() + "&compid=" + Constant.user.getCompid() + "&token=" + Constant.user.getToken() ;
            webView.loadUrl(containsUrl);
        } else {
            // Any page that is not question-politics is reloaded through the same appLogin address
            // that initData builds for the shop.
            Constant.nanmingshopUrl = url + "/appLogin?telephone=" + Constant.user.getPhone()  + "&userName=" + Constant.user.getPhone() + "&token=" + Constant.user.getToken();
            webView.loadUrl(BaseApplication.toLocal(Constant.nanmingshopUrl));
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(LocateEvent event) {
        String latLang = event.getLatln();
        // A null position is ignored, so the page only receives real coordinates.
        if (latLang == null) {
            return;
        }
        webView.callHandler("nativeLocFinish", new String[]{event.getLatln()});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBottom(OpenBottomEvent event) {
        // Only the fragment whose user-visible hint is set reacts, so other channel fragments
        // subscribed at the same time do not each start a decode.
        boolean visibleHint = getUserVisibleHint();
        if (!visibleHint) {
            return;
        }
        picUrl = event.getPicUrl();
        startDecoding();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResultEvent(ActivityResultEvent event) {
        // Passes the activity result to onActivityResult so the file chooser callback stored in
        // uploadMessage can be completed.
        if (event != null)
            onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and clears the shared shop address so the next page does not
        // reuse it.
        EventBus.getDefault().unregister(this);
        Constant.nanmingshopUrl = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentError(CommentErrorEvent event) {
        if (event != null) {
            String error = event.getMessage();
            // Empty or null messages show no toast.
            if (!TextUtils.isEmpty(error)) {
                toast(error);
            }
        }

    }

}
