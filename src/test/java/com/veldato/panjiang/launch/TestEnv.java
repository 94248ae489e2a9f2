package com.veldato.panjiang.launch;

import android.content.Context;

import com.veldato.module.common.base.BaseApplication;

import org.robolectric.RuntimeEnvironment;

import app.util.SpUtils;
import stubserver.StubServer;

/** Starts the stub server once and points the app's local environment at it, the way SetPathActivity saves one. */
public final class TestEnv {
    private static StubServer server;
    /** The app logs every request and reply body; kept quiet here so the screens stay readable. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");

    private TestEnv() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start();
                // the device trusts the stub server's certificate (avatars are loaded over https)
                javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.clientTls().getSocketFactory());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /**
     * True while a request is on its way: an OkHttp call running (OkHttp names its thread after the call's address
     * while it runs), or one the stub server has not answered, or answered less than 200 ms ago.
     */
    static boolean requestsInFlight() {
        if (server != null && (server.inFlight() > 0 || System.nanoTime() - server.lastAnswered() < 200_000_000L)) {
            return true;
        }
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        for (int i = root.enumerate(threads, true) - 1; i >= 0; i--) {
            if (threads[i].getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Saves the local environment with the stub server's address and applies it, as the app does at start. */
    public static StubServer pointAppAtStubServer() {
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.putString(app, "type", "local");
        SpUtils.putString(app, BaseApplication.KEY_LOCAL_URL, server().baseUrl());
        BaseApplication.applyEnvironment(app);
        // the map SDK's place search (a stand-in) asks the stub server's place service
        System.setProperty("amap.search.url", server().baseUrl() + "v3/place/text");
        return server;
    }
}
