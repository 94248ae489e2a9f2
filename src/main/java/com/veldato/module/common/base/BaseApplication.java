package com.veldato.module.common.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.veldato.module.common.Model.Constant;

import app.util.SpUtils;

/**
 * The app's Application. Before any screen runs it points the server addresses in Constant at
 * the environment SetPathActivity saved (RequestUrl and CommonOkHttpClient copy them once, when
 * first loaded).
 */
public class BaseApplication extends Application {

    /** SpUtils key of the local environment's base address, e.g. "http://127.0.0.1:8085/". */
    public static final String KEY_LOCAL_URL = "localUrl";

    private static final String REAL_URL = "https://api.service.example/";
    private static final String REAL_WENZHENG = "http://politics.service.example/#/?";
    private static final String REAL_GANGCHANG = "http://forum.service.example/#/?";
    private static final String REAL_HUATI = "http://topic.service.example/#/?";
    private static final String TEST_URL = "https://api.test.service.example/";
    private static final String TEST_WENZHENG = "http://politics.test.service.example/#/?";
    private static final String TEST_GANGCHANG = "http://forum.test.service.example/#/?";
    private static final String TEST_HUATI = "http://topic.test.service.example/#/?";

    private static BaseApplication ins;
    /** The local environment's base address; null in the real and test environments. */
    private static String localBase;

    public static BaseApplication getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        applyEnvironment(this);
    }

    /**
     * Sets the Constant addresses from the saved environment ("type": real, test or local; real
     * when nothing is saved). Real and test use the addresses SetPathActivity saved for them; the
     * local environment takes its base address from the setting KEY_LOCAL_URL.
     */
    public static void applyEnvironment(Context context) {
        String type = SpUtils.getString(context, "type", "real");
        String url;
        String wenzheng;
        String gangchang;
        String huati;
        String localUrl = SpUtils.getString(context, KEY_LOCAL_URL, "");
        if ("local".equals(type) && !TextUtils.isEmpty(localUrl)) {
            url = localUrl.endsWith("/") ? localUrl : localUrl + "/";
            wenzheng = url + "politics/#/?";
            gangchang = url + "forum/#/?";
            huati = url + "topic/#/?";
        } else if ("test".equals(type)) {
            url = SpUtils.getString(context, "url", TEST_URL);
            wenzheng = SpUtils.getString(context, "wenzhengUrl", TEST_WENZHENG);
            gangchang = SpUtils.getString(context, "gangchangUrl", TEST_GANGCHANG);
            huati = SpUtils.getString(context, "huatiUrl", TEST_HUATI);
        } else {
            boolean saved = "real".equals(type);
            url = saved ? SpUtils.getString(context, "url", REAL_URL) : REAL_URL;
            wenzheng = saved ? SpUtils.getString(context, "wenzhengUrl", REAL_WENZHENG) : REAL_WENZHENG;
            gangchang = saved ? SpUtils.getString(context, "gangchangUrl", REAL_GANGCHANG) : REAL_GANGCHANG;
            huati = saved ? SpUtils.getString(context, "huatiUrl", REAL_HUATI) : REAL_HUATI;
        }
        localBase = "local".equals(type) && !TextUtils.isEmpty(localUrl) ? url : null;
        Constant.URL = url + "APP-MANAGE-SV-4J-PLUS/";
        Constant.tongchengUrl = url + "CITY-INFO-RELEASE-4J/";
        Constant.wenzhengUrl = wenzheng;
        Constant.gangchangUrl = gangchang;
        Constant.huatiUrl = huati;
        // the H5 topic (话题) and square (广场) modules of the interaction tab
        Constant.topicUrl = huati;
        Constant.squareUrl = gangchang;
        Constant.domainName = url;
        Constant.domainNameTest = TEST_URL;
        Constant.WENZHENG_DNS = siteOf(wenzheng);
        Constant.WENZHENG_DNS_T = siteOf(TEST_WENZHENG);
    }

    /**
     * An address the code names for another host (votes, forms, weather, reporter centre, policy
     * pages, mall, update path): in the local environment its scheme and host give way to the
     * local base address, so that it reaches this machine; real and test keep it as written.
     * "https://form.example/CUSTOM-FORM/x?a=1" -> "http://127.0.0.1:8085/CUSTOM-FORM/x?a=1".
     */
    public static String toLocal(String address) {
        int host = address == null || localBase == null ? -1 : address.indexOf("://");
        if (host < 0) {
            return address;
        }
        int path = address.indexOf('/', host + 3);
        return path < 0 ? localBase : localBase + address.substring(path + 1);
    }

    /** "http://politics.service.example/#/?" -> "politics.service.example/" */
    private static String siteOf(String pageUrl) {
        String site = pageUrl;
        int scheme = site.indexOf("://");
        if (scheme >= 0) {
            site = site.substring(scheme + 3);
        }
        int hash = site.indexOf('#');
        return hash >= 0 ? site.substring(0, hash) : site;
    }
}
