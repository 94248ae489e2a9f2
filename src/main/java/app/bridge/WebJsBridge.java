/*
 * Exposes native actions to JavaScript in a web view: each @JavascriptInterface method can be
 * called from the page, and those taking a CompletionHandler send a value back through it.
 * Handlers read their argument as text or JSON, then start an activity from the held Activity,
 * post an event on the default EventBus for subscribers elsewhere, or answer the caller. They
 * share static state in Constant: the logged-in user that gates many actions behind LoginActivity,
 * the last page JSON, the current location, and a cancel type recorded before login.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.veldato.module.common.Model.Article;
import com.veldato.module.common.Model.Constant;
import com.veldato.module.common.Model.ImageDetailEvent;
import com.veldato.module.common.Model.JsShareModel;
import com.veldato.module.common.Model.LocateEvent;
import com.veldato.module.common.Model.OpenBottomEvent;
import com.veldato.module.common.Model.RefreshUserEvent;
import com.veldato.module.common.Model.ReporterModel;
import com.veldato.module.common.Model.WenZhengEvent;
import com.veldato.module.common.activity.LoginActivity;
import com.veldato.panjiang.activity.CreateRevelationActivity;
import com.veldato.panjiang.activity.QuestionToReporterActivity;
import com.veldato.panjiang.activity.WebViewActivity;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import app.event.SessionDataEvent;
import app.event.XiuwenAnswerEvent;
import app.event.PhotoNumberEvent;
import app.event.ApplyReporterEvent;

import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WebJsBridge {
    /**
     * Activity that starts every screen opened here and is finished by nativeCloseCurPage.
     */
    public Activity activity;

    public WebJsBridge(Activity activity) {
        this.activity = activity;
    }


    @JavascriptInterface
    public void nativeOpenNewPage(Object str) {
        try {
            // The raw argument is saved before parsing, so nativeGetSessionData still returns it
            // when parsing fails or the url is empty.
            Constant.webJsonString = str.toString();
            final JSONObject Json = new JSONObject(str.toString());
            Intent intent = new Intent(activity, WebViewActivity.class);
            String url = Json.optString("url", "");
            // A missing or empty "url" opens nothing: {"url":"a","title":"b"} starts
            // WebViewActivity with both extras, while {"title":"b"} does nothing.
            if (StringUtils.isEmpty(url)) {
                return;
            }
            intent.putExtra("url", Json.optString("url", ""));
            intent.putExtra("title", Json.optString("title", ""));
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void nativeGetSessionData(Object str) {
        // The argument is ignored; whatever nativeOpenNewPage last stored is posted.
        EventBus.getDefault().post(new SessionDataEvent(Constant.webJsonString));
    }

    @JavascriptInterface
    public void nativeIsInAPP(Object str, CompletionHandler acceptor) {
        // Answers true whatever the argument.
        acceptor.complete(Boolean.TRUE);
    }


    @JavascriptInterface
    public void nativeGotoExplode(Object msg) throws JSONException {
        // Without a user, login opens and the argument is never parsed. For a logged-in user,
        // malformed JSON throws JSONException to the bridge caller, and missing keys become "" or
        // 0 through optString and optInt.
        if (Constant.user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            JSONObject json = new JSONObject(msg.toString());
            ReporterModel reporterModel = new ReporterModel();
            reporterModel.setUsercode(json.optString("usercode"));
            reporterModel.setUsername(json.optString("username"));
            reporterModel.setHeadimg(json.optString("headimg"));
            reporterModel.setCompname(json.optString("compname"));
            reporterModel.setCount_article(json.optInt("count_article"));
            reporterModel.setCount_read(json.optInt("count_read"));
            reporterModel.setCount_like(json.optInt("count_like"));
            reporterModel.setCount_comment(json.optInt("count_comment"));
            Intent intent = new Intent(activity, CreateRevelationActivity.class);
            intent.putExtra("reporterModel", reporterModel);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void nativeGotoAsk(Object msg) throws JSONException {
        // Same parsing as nativeGotoExplode; only the target activity differs.
        if (Constant.user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            JSONObject json = new JSONObject(msg.toString());
            ReporterModel reporterModel = new ReporterModel();
            reporterModel.setUsercode(json.optString("usercode"));
            reporterModel.setUsername(json.optString("username"));
            reporterModel.setHeadimg(json.optString("headimg"));
            reporterModel.setCompname(json.optString("compname"));
            reporterModel.setCount_article(json.optInt("count_article"));
            reporterModel.setCount_read(json.optInt("count_read"));
            reporterModel.setCount_like(json.optInt("count_like"));
            reporterModel.setCount_comment(json.optInt("count_comment"));
            Intent intent = new Intent(activity, QuestionToReporterActivity.class);
            intent.putExtra("reporterModel", reporterModel);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void nativeOpenArticleDetail(Object msg) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg.toString());
        String articleId = jsonObject.optString("articleid");
        String contentType = jsonObject.optString("content_type");
        // Choosing a screen from the content type is left to LinkRouter.
        LinkRouter.openArticleByType(activity, contentType, articleId);
    }

    @JavascriptInterface
    public void nativeScanCode(Object obj) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // Request code 1 identifies the scan result when it comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    @JavascriptInterface
    public void nativegetLocation(Object msg) {
        // The argument is ignored; the stored coordinates are posted as JSON like
        // {"lng":..,"lat":..} in a LocateEvent, and a JSONException drops the event silently.
        JSONObject obj = new JSONObject();
        try {
            obj.put("lng", Constant.latLng.longitude);
            obj.put("lat", Constant.latLng.latitude);
            LocateEvent ev = new LocateEvent();
            ev.setLatln(obj.toString());
            EventBus.getDefault().post(ev);
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void nativegoLoginOrrefreshUser(Object msg) {
        if (Constant.user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // A logged-in user gets a refresh event instead of the login screen.
            EventBus.getDefault().post(new RefreshUserEvent("login"));
        }
    }

    @JavascriptInterface
    public void nativeLogin(Object msg) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Request code 100 marks the login result; WenZhengEvent(0) is posted at once, not after
        // login completes.
        activity.startActivityForResult(intent, 100);
        EventBus.getDefault().post(new WenZhengEvent(0));
    }

    @JavascriptInterface
    public void nativeSetAcceptPicNum(Object value) {
        // The argument must arrive as an Integer; any other type throws ClassCastException.
        int number = (Integer) value;
        EventBus.getDefault().post(new PhotoNumberEvent(number));
    }

    @JavascriptInterface
    public void nativeOpenBottomWindow(Object msg) {
        OpenBottomEvent ev = new OpenBottomEvent();
        // The whole argument text is passed on as the picture URL.
        ev.setPicUrl(msg.toString());
        EventBus.getDefault().post(ev);
    }

    @JavascriptInterface
    public void nativeHideOrShowTitle(Object msg) {
        // The argument is ignored; only the event type carries meaning.
        EventBus.getDefault().post(new ImageDetailEvent());
    }

    @JavascriptInterface
    public void nativeCloseCurPage(Object msg) {
        Log.e("MSG", "" + msg.toString());
        activity.finish();

    }

    @JavascriptInterface
    public void nativeHideTitle(Object msg) {
        Log.d("bridge", "nativeHideTitle==" + msg.toString());
        // Exactly "true" posts WenZhengEvent(1), and any other text posts 2, while nativeLogin
        // uses 0.
        if ("true".equals(msg.toString())) {
            EventBus.getDefault().post(new WenZhengEvent(1));
        } else {
            EventBus.getDefault().post(new WenZhengEvent(2));
        }
    }

    @JavascriptInterface
    public void nativeUpCorrespondentMsg(Object msg) {
        ApplyReporterEvent r = new ApplyReporterEvent();
        // The argument is ignored; only the UPDATE_H5 type is sent.
        r.setType(ApplyReporterEvent.Type.UPDATE_H5);
        EventBus.getDefault().post(r);
    }

    @JavascriptInterface
    public void nativeLoginOrDowload(Object msg) {
        Log.d("bridge", "msg==" + msg);
        if (Constant.user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            try {
                // "url" and "name" are copied into an Article, which is itself posted as the
                // event; malformed JSON is logged and nothing is posted.
                JSONObject json = new JSONObject(msg.toString());
                Article article = new Article();
                article.setArticle_url(json.optString("url"));
                article.setTitle(json.optString("name"));
                EventBus.getDefault().post(article);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    @JavascriptInterface
    public void nativeShare(Object msg) {
        Gson gson = new Gson();
        // Gson maps the JSON fields onto JsShareModel by name; malformed JSON makes fromJson
        // throw.
        JsShareModel shareModel = gson.fromJson(msg.toString(), JsShareModel.class);
        EventBus.getDefault().post(shareModel);
    }

    @JavascriptInterface
    public void nativeLoginOrVote(Object msg, CompletionHandler acceptor) throws JSONException {
        // Without a user the handler is never completed, so the page gets no answer.
        if (Constant.user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Log.d("nativeLoginOrVote", "nativeLoginOrVote  enter");
            JSONObject object = new JSONObject();
            // Answers with the user's id, phone and token in one JSON string.
            object.put("userId", Constant.user.getUserid());
            object.put("phone", Constant.user.getPhone());
            object.put("token", Constant.user.getToken());
            acceptor.complete(object.toString());
        }
    }

    @JavascriptInterface
    public void nativeLoginOrgetToken(Object msg, CompletionHandler acceptor) throws JSONException {
        Constant.cancelType = "";
        // The argument is stored as the cancel type before the login check, so it is kept whether
        // login opens or the token is returned.
        Constant.cancelType = msg.toString();
        if (Constant.user == null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Log.d("nativeLoginOrgetToken", "nativeLoginOrgetToken  enter");
            acceptor.complete(Constant.user.getToken());
        }
    }

    @JavascriptInterface
    public void nativeLoginOrAnswer(Object msg) throws JSONException {
        Log.e("autoLoginUrl", "ryLogin=====>" + msg.toString());
        // The event is built before the login check but posted only for a logged-in user;
        // otherwise the cancel type becomes "xiuwenanswer" and login opens.
        JSONObject jsonObject = new JSONObject(msg.toString());
        XiuwenAnswerEvent event = new XiuwenAnswerEvent();
        event.setRedirectUrl(jsonObject.optString("ryredirect"));
        event.setApplication(jsonObject.optString("application"));
        if (Constant.user == null) {
            Constant.cancelType = "xiuwenanswer";
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Log.d("nativeLoginOrAnswer", "nativeLoginOrAnswer  enter");
            EventBus.getDefault().post(event);

        }

    }
}
