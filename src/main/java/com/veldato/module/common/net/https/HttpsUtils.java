package com.veldato.module.common.net.https;

import android.net.Uri;
import android.text.TextUtils;

import com.veldato.module.common.Model.Constant;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS set-up of the app's OkHttp clients: the system's trusted certificates (initTrustManager)
 * and a socket factory built on them (initSSLSocketFactory); OkHttp 3.14 takes the pair through
 * Builder.sslSocketFactory(factory, trustManager). getHostnameVerifier accepts only the hosts of
 * the app's own addresses (Constant), each checked against its certificate.
 */
public class HttpsUtils {

    private static X509TrustManager trustManager;
    private static SSLSocketFactory sslSocketFactory;

    /** The platform's default trust manager (the system certificate store). */
    public static synchronized X509TrustManager initTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                TrustManager[] managers = factory.getTrustManagers();
                for (TrustManager manager : managers) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                        break;
                    }
                }
                if (trustManager == null) {
                    throw new IllegalStateException("No X509TrustManager: " + Arrays.toString(managers));
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    /** A TLS socket factory that trusts what initTrustManager trusts. */
    public static synchronized SSLSocketFactory initSSLSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{initTrustManager()}, null);
                sslSocketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return sslSocketFactory;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return initSSLSocketFactory();
    }

    /**
     * Accepts a host only if it is the host of one of the app's addresses, and then only if the
     * certificate matches it (the platform's check).
     */
    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return isKnownHost(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    private static boolean isKnownHost(String hostname) {
        String[] known = {Constant.URL, Constant.tongchengUrl, Constant.domainName, Constant.domainNameTest,
                Constant.wenzhengUrl, Constant.topicUrl, Constant.squareUrl, Constant.exposureUrl,
                Constant.gangchangUrl, Constant.huatiUrl, Constant.WXPAY_DNS, Constant.WENZHENG_DNS,
                Constant.WENZHENG_DNS_T, Constant.REDIRECT_URL, Constant.shareURL};
        for (String address : known) {
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(hostname)) {
                continue;
            }
            String host = Uri.parse(address.contains("://") ? address : "https://" + address).getHost();
            if (hostname.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }
}
