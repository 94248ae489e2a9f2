/*
 * Shows one web page, given by a title and an address, inside a DWebView, and connects that page
 * to the rest of the app. initView builds the view and sets up the WebView, and initData then
 * loads the page or shows an empty or offline state. Both of them must run first, because every
 * handler below uses webView. EventBus events for login, logout, location, sharing, comments,
 * session data and activity results are passed to the page through named callHandler calls. An
 * OpenBottomEvent starts a background download of a picture and decodes any QR codes in it. A
 * bottom sheet then offers to save the picture or open a decoded link. The fields results, picUrl,
 * dialogShowing and permissionRequest are shared between these steps.
 */
package com.veldato.panjiang.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.ActivityResultEvent;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.JsShareModel;
import com.veldato.module.common.Model.LocateEvent;
import com.veldato.module.common.Model.OpenBottomEvent;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.TopMuneBean;
import com.veldato.module.common.Model.User;
import com.veldato.module.common.base.BaseFragment;
import com.veldato.module.common.net.RequestUtils;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.veldato.module.common.views.StatefulLayout;
import com.veldato.panjiang.R;
import com.veldato.panjiang.widget.ShareView;
import com.google.zxing.Result;
import com.mingle.widget.LoadingView;

import app.event.CommentErrorEvent;
import app.event.CommentSuccessEvent;
import app.event.CommentsReloadEvent;
import app.event.LoginCancelEvent;
import app.event.LoginEvent;
import app.event.LogoutEvent;
import app.event.SessionDataEvent;
import app.event.WebViewCloseEvent;
import app.event.XiuwenAnswerEvent;
import app.util.NetworkUtils;
import app.util.QrCodeDecoder;
import app.util.StringUtils;
import app.bridge.ImageSaver;
import app.bridge.WebJsBridge;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * Implements the EasyPermissions callbacks so that the result of requestAudioPermission comes back
 * to onPermissionsGranted and onPermissionsDenied.
 */
public class OutLinkFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    public LoadingView loadingView;
    public DWebView webView;
    public TextView titleView;
    /**
     * Both values are set twice: by newInstance on the new object, and again from the arguments in
     * onCreate.
     */
    public String title, url;
    public String picName, picUrl;
    /**
     * Holds the page's latest WebView permission request until the runtime permission is granted.
     */
    public PermissionRequest permissionRequest;
    public ShareView shareView;
    /**
     * Written on the decoding thread and read on the UI thread by showQrDialog and
     * onQrResultClick.
     */
    public Result[] results = null;
    public WebChromeClient chromeClient;

    /**
     * The title and address go into the arguments so they survive recreation, and into the fields
     * so they are usable before onCreate runs.
     */
    public static OutLinkFragment newInstance(String title, String url) {
        final OutLinkFragment fragment = new OutLinkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        fragment.title = title;
        fragment.url = url;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the title and the address are read back from them.
        title = getArguments().getString("title");
        url = getArguments().getString("url");
    }

    @Override
    public void initData() {
        // The guard is there because initData can run more than once, and EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // There are three outcomes: online with an address loads the page, online without one
        // shows the empty-data state, and offline shows the offline view.
        if (NetworkUtils.isConnected()){
            if (!TextUtils.isEmpty(url)){
                webView.loadUrl(url);
            }else {
                showEmpty(R.string.str_no_page, R.drawable.ic_empty_nodata);
            }
        }else {
            showOffLine();
        }
        // These handler calls run on every path, loaded page or not. They tell the page the
        // platform and the user's phone, or an empty string when no user is stored.
        webView.callHandler("getType", new String[]{"Android"});
        if (Constant.user != null) {
            User user = Constant.user;
            webView.callHandler("refreshUser", new String[]{user.getPhone()});
        } else {
            webView.callHandler("refreshUser", new String[]{""});
        }
    }

    @Override
    public View initView() {
        final View view = View.inflate(getActivity(), R.layout.fragment_outlink, null);
        titleView = view.findViewById(R.id.title);
        loadingView = view.findViewById(R.id.loading_view);
        webView = view.findViewById(R.id.webView);
        statefulLayout = view.findViewById(R.id.stateful_layout);
        final View back = view.findViewById(R.id.back);
        // The back button is always hidden for this fragment.
        back.setVisibility(View.GONE);
        titleView.setTextColor(Color.parseColor(Constant.titleColor));
        titleView.setText(title);
        // The ShareView is only made while the fragment is visible; setUserVisibleHint makes it
        // later otherwise.
        if (getUserVisibleHint()) shareView = new ShareView(getActivity());
        // This client is replaced at the setWebViewClient call further down by
        // OutLinkWebViewClient. Both cancel on SSL errors.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // A null namespace registers the WebJsBridge methods under DSBridge's default namespace
        // for scripts in the page.
        webView.addJavascriptObject(new WebJsBridge(getActivity()), null);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);

        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so the page always reflects the
        // server.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        appendUserAgent();
        chromeClient = new OutLinkChromeClient();
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new OutLinkWebViewClient());
        // These zoom, viewport and JavaScript settings are applied only when the configured app
        // key equals the panJiang key.
        if (Constant.appKey.equals(Constant.panJiangAppkey)) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        initTopMenu(view);
        return view;
    }

    public final void appendUserAgent() {
        String old = webView.getSettings().getUserAgentString();
        // The marker is appended to whatever agent is current, so a string ending in
        // "Safari/537.36" becomes "Safari/537.36 xiuwenrongmei". Calling this twice would append
        // it twice.
        String userAgent = old + " xiuwenrongmei";
        webView.getSettings().setUserAgentString(userAgent);
    }

    public void initTopMenu(View view) {
        // Styling is taken from server configuration only when it has been loaded; otherwise the
        // plain title colour set in initView stays.
        if (Constant.isConfiguration && Constant.config != null) {
            RelativeLayout rl = view.findViewById(R.id.actionbar);
            setTopbg(Constant.frame.getTop_bg_url(), rl);
            TopMuneBean topMenu = Constant.config.getBaseConfiguration().getTopMenu();
            if (topMenu != null) {
                titleView.setTextColor(Color.parseColor(topMenu.getColor_text_TopMenu()));
                // The configured size is halved, so 32 becomes 16.
                titleView.setTextSize(topMenu.getFontSize_text_TopMenu() / 2.0f);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is attached, when getActivity is null, so the
        // ShareView is built only once an activity exists.
        if (getUserVisibleHint() && getActivity() != null) {
            shareView = new ShareView(getActivity());
        }
    }

    /**
     * Request code 1000 asks for both audio permissions together. The dialog text is shown if the
     * user has to be asked again.
     */
    public final void requestAudioPermission() {
        EasyPermissions.requestPermissions(this,
                "正常使用App需要的权限",
                1000,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // PermissionRequest exists only from Lollipop, so older devices stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (permissionRequest != null) {
            // This grants every resource the page asked for in its stored request, not only audio.
            permissionRequest.grant(permissionRequest.getResources());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserinfo(RefreshUserEvent refreshUserEvent) {
        // Only a login refresh is handled. The phone is pushed to the page after 500 ms on the
        // shared handler, and refreshUser reads Constant.user at that moment.
        if (refreshUserEvent.getType() == "login") {
            handler.postDelayed(() -> refreshUser(), 500);
        }
    }

    /**
     * Posts the redirect address and application name to the server, loads the address it returns,
     * then reloads that page 500 ms later.
     */
    public void requestDtUrl(XiuwenAnswerEvent xiuwenAnswerEvent) {
        String url = Constant.URL + "app/config/xiuwen/generateDTUrl";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("redirectUrl", xiuwenAnswerEvent.getRedirectUrl());
            jsonObject.put("application", xiuwenAnswerEvent.getApplication());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestUtils.postRequest(url, jsonObject, new DisposeDataListener() {
            @Override
            public void onSuccess(String responseObj) {
                String requestUrl = responseObj.replace("\"", "");
                getWebView(OutLinkFragment.this).loadUrl(requestUrl);
                getHandler(OutLinkFragment.this).postDelayed(() -> {
                    reloadPage();
                }, 500);
            }

            @Override
            public void onFailure(String reasonObj) {
                // Failure is only logged; the page stays as it was.
                Log.e("openDevicePushFailure", reasonObj);
            }

            private void reloadPage(){
                getWebView(OutLinkFragment.this).loadUrl("javascript:window.location.reload(true)");
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void location(LocateEvent locateEvent) {
        // An event without coordinates is ignored, so the page only ever receives a real value.
        if (locateEvent.getLatln() == null) {
            return;
        } else {
            webView.callHandler("nativeLocFinish", new String[]{locateEvent.getLatln()});
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsShare(JsShareModel jsShare) {
        // An empty image from the page is passed on as null rather than as an empty string.
        String image = null;
        if (!StringUtils.isEmpty(jsShare.getImage())) {
            image = jsShare.getImage();
        }
        // Without a ShareView, which exists only once the fragment has been visible, the share
        // request is dropped.
        if (shareView == null) {
            return;
        }
        shareView.setShareData(jsShare.getUrl(), jsShare.getTitle(), jsShare.getDescription(), image);
        shareView.show2(webView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadComments(CommentsReloadEvent eventBus) {
        // The page's reloadDetailPage handler is called with no arguments.
        webView.callHandler("reloadDetailPage", new Object[0]);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(CommentSuccessEvent commentSuccessEvent) {
        toast("评论成功，等待审核");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommentError(CommentErrorEvent commentErrorEvent) {
        if (commentErrorEvent != null) {
            String message = commentErrorEvent.getMessage();
            if (!TextUtils.isEmpty(message)) {
                toast(message);
            }
        }
    }

    /**
     * The event's request code, result code and data are passed straight to this fragment's
     * onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResultEvent(ActivityResultEvent activityResultEvent) {
        if (activityResultEvent != null) {
            onActivityResult(activityResultEvent.getRequestCode(), activityResultEvent.getResultCode(), activityResultEvent.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBottom(OpenBottomEvent openBottomEvent) {
        // Only the fragment the user is looking at reacts, since several instances can be
        // subscribed to the same event.
        if (!getUserVisibleHint()) {
            return;
        }
        picUrl = openBottomEvent.getPicUrl();

        startQrDecoding();

    }

    public final void startQrDecoding() {
        // No new decode starts while a sheet from an earlier one is open.
        if (dialogShowing) {
            return;
        }
        // Downloading and decoding run on a new thread because network access on the main thread
        // is not allowed.
        new Thread(this::decodeQrFromPicUrl).start();
    }

    private void decodeQrFromPicUrl() {
        try {
            // Download or decode failures are printed, and the sheet is still shown afterwards.
            Bitmap bitmap = downloadBitmap(picUrl);
            results = QrCodeDecoder.decodeQrCodes(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = getActivity();
        if (activity != null) {
            // Dialogs must be built on the UI thread. If the fragment has been detached by then,
            // nothing is shown.
            activity.runOnUiThread(this::showQrDialog);
        }
    }

    /**
     * Created on the thread that builds the fragment, so posted tasks such as the delayed user
     * refresh run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Stays true from showing the sheet until its dismiss listener resets it. It blocks both new
     * decodes and second sheets.
     */
    public boolean dialogShowing = false;

    private void showQrDialog() {
        if (dialogShowing) {
            return;
        }
        // The open option appears only when at least one QR code was decoded.
        if (results != null && results.length > 0) {
            showQrActionDialog(true);
        } else {
            showQrActionDialog(false);
        }
        dialogShowing = true;
    }

    public final void showQrActionDialog(boolean foundQr) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_dialog, null, false);
        TextView save = view.findViewById(R.id.saveImg);
        save.setText(R.string.save_img);
        save.setTextColor(Color.parseColor("#303133"));
        TextView openUrl = view.findViewById(R.id.open_url);
        openUrl.setTextColor(Color.parseColor("#303133"));
        openUrl.setText(R.string.open_url);
        // Visibility is decided once, when the sheet is built, from the decode result.
        if (foundQr) {
            openUrl.setVisibility(View.VISIBLE);
        } else {
            openUrl.setVisibility(View.GONE);
        }
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setTextColor(Color.parseColor("#303133"));

        save.setOnClickListener(v -> savePicture(dialog, v));
        openUrl.setOnClickListener(v -> onQrResultClick(dialog, v));
        cancel.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The sheet sits at the bottom and spans the full window width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Every way of closing the sheet ends here: it clears the flag and deletes
        // screen/<picName>.png under external storage.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/screen", picName + ".png");
                file.delete();
            }
        });
    }

    /**
     * Saves the downloaded picture's address through ImageSaver, then closes the sheet.
     */
    private void savePicture(Dialog dialog, View v) {
        ImageSaver.saveImage(getActivity(), picUrl);
        dialog.dismiss();
    }


    private void onQrResultClick(Dialog dialog, View view) {
        if (results != null && results.length > 1) {
            showQrChoices(results);
        } else if (results[0].getText().startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(results[0].getText());
            intent.setData(content_url);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "无法使用浏览器打开", Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }


    /**
     * The choices keep the order of results, so the tapped index matches the code it came from.
     */
    public final void showQrChoices(Result[] results) {
        final String[] choices = new String[results.length];
        for (int i = 0; i < results.length; i++) {
            choices[i] = results[i].getText();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(choices, (dialog, which) -> openResultUrl(choices, dialog, which));
        builder.show();
    }

    /**
     * which is the tapped position in choices; only text starting with http is handed to
     * ACTION_VIEW.
     */
    private void openResultUrl(String[] choices, DialogInterface dialog, int which) {
        if (choices[which].startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(choices[which]);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "无法使用浏览器打开", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData so the fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class, so it reads and writes the fragment's fields directly.
     */
    public class OutLinkChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The dialog shows the requesting origin. OK grants location, while Cancel or backing
            // out denies it, and the choice is not retained either way.
            new AlertDialog.Builder(getActivity())
                    .setTitle(origin)
                    .setMessage("是否允许获取您的位置？")
                    .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                    .setOnCancelListener(d -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(PermissionRequest request) {

            // Stored so onPermissionsGranted can grant it after the runtime dialog.
            permissionRequest = request;
            String[] resources = request.getResources();
            // Only audio capture triggers a runtime request, and the break makes sure it is asked
            // at most once per request.
            for (String resource : resources) {
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    requestAudioPermission(OutLinkFragment.this);
                    break;
                }
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The loading view is swapped for the page only when progress reaches 100.
            if (newProgress == 100) {
                getLoadingView(OutLinkFragment.this).setVisibility(View.GONE);
                getWebView(OutLinkFragment.this).setVisibility(View.VISIBLE);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The callback is kept so the chosen file can be handed back to the page later.
            uploadMessage = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length > 0) {
                Log.d("ZZZ", "acceptTypes[0]===" + acceptTypes[0]);
            }
            // A page that gives no accept types gets the system chooser built from its own
            // parameters.
            if (acceptTypes.length == 0) {
                Intent intent = fileChooserParams.createIntent();
                getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE);
                return true;
            }

            // Only the first accept type decides, and it must match exactly, so "image/png" goes
            // to the chooser rather than to takePhoto.
            if ("image/*".equals(acceptTypes[0])) {
                takePhoto();
            } else if ("video/*".equals(acceptTypes[0])) {
                recordVideo();
            } else {
                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                getActivity().startActivityForResult(intent, REQUEST_SELECT_FILE);
            }

            for (String acceptType : acceptTypes)

            {

            }
            // Returning true tells the WebView that the app will answer through filePathCallback
            // itself.
            return true;
        }
    }

    public class OutLinkWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops any page whose certificate fails from loading.
            handler.cancel();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("ZZZ", request.getUrl().toString());
            // The address is logged and the WebView's default decision is kept.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Because the event is sticky, a login posted before registration is still delivered. Removing
     * it stops it arriving again at later subscribers. The page receives the current token.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLogin(LoginEvent loginEvent) {
        getWebView(this).callHandler("nativeLoginFinished", new String[]{Constant.usertoken});
        EventBus.getDefault().removeStickyEvent(loginEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LoginCancelEvent loginCancelEvent) {
        // Tells the page that the user left the native login without signing in.
        getWebView(this).callHandler("cancelLogin", new String[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LogoutEvent logoutEvent) {
        // Tells the page that the user has signed out.
        getWebView(this).callHandler("userLogout", new String[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void xiuwenAnswer(XiuwenAnswerEvent xiuwenAnswerEvent) {
        // The answer event is handled by requesting the answer page address from the server.
        requestDtUrl(xiuwenAnswerEvent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(SessionDataEvent sessionDataEvent) {
        // Passes the session data string from the event on to the page.
        webView.callHandler("nativeGetBackSessionData", new String[]{sessionDataEvent.getData()});
    }

    /**
     * Uses Constant.user as it is when the delayed call runs, 500 ms after the login event.
     */
    private void refreshUser() {
        User user = Constant.user;
        webView.callHandler("refreshUser", new String[]{user.getPhone()});
    }

    /**
     * 关闭webview
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void webViewClose(WebViewCloseEvent webViewClose) {
        // The page is first asked whether it defines reloadCommentPage, and the call is made only
        // when the answer is true.
        if (webView != null) {
            webView.hasJavascriptMethod("reloadCommentPage", new OnReturnValue<Boolean>() {
                @Override
                public void onValue(Boolean value) {
                    if (value) {
                        getWebView(OutLinkFragment.this).callHandler("reloadCommentPage", new String[0]);
                    }
                }
            });
        }
    }

    /**
     * These static accessors let inner and anonymous classes reach the fragment's fields through
     * an explicit instance.
     */
    public static LoadingView getLoadingView(OutLinkFragment fragment) {
        return fragment.loadingView;
    }

    public static DWebView getWebView(OutLinkFragment outLinkFragment) {
        return outLinkFragment.webView;
    }

    public static void requestAudioPermission(OutLinkFragment fragment) {
        fragment.requestAudioPermission();
    }

    public static Handler getHandler(OutLinkFragment fragment) {
        return fragment.handler;
    }

    public Bitmap downloadBitmap(String urlString) throws Exception {
        // 初始化URL
        URL url = new URL(urlString);
        // 获取连接
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // 设置URL请求方法
        conn.setRequestMethod("GET");
        // 设置请求超时时间
        conn.setConnectTimeout(5000);
        // 获取网络状态码
        int code = conn.getResponseCode();
        // Only a 200 response is decoded; a 404 or any other code returns null. decodeStream also
        // yields null for data that is not an image.
        Bitmap bitmap = null;
        if (code == 200) {
            // 获取返回的数据
             bitmap = BitmapFactory.decodeStream(conn.getInputStream());
        }
        return bitmap;
    }
}
