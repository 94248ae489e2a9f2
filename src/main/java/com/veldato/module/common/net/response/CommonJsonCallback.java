/*
 * Takes OkHttp results, moves them to the main thread through a Handler, and reports them as
 * strings to the DisposeDataListener taken from a DisposeDataHandle. A transport failure becomes
 * an OkHttpException message tagged NETWORK_ERROR. A response body is read in full, then parsed as
 * an AppResult on the main thread by handleResponse. A true status sends the payload,
 * re-serialized to JSON, to onSuccess. A false status, a blank body or any exception during
 * parsing goes to onFailure instead.
 */
package com.veldato.module.common.net.response;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.veldato.module.common.base.AppResult;
import com.veldato.module.common.net.exception.OkHttpException;
import com.veldato.module.common.net.listener.DisposeDataHandle;
import com.veldato.module.common.net.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.ContextHolder;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

/**
 * 自定义Json方式的OkHttp CallBack 传输方式
 * 用来处理服务器返回的数据为JSon方法时的回调
 */
public class CommonJsonCallback implements Callback {

    /**
     * the logic layer exception, may alter in different app
     */
    public final  int NETWORK_ERROR = -1;

    /**
     * the java layer exception, do not same to the logic error
     */
    public final int JSON_ERROR = -2;

    /**
     * the unkown exception
     */
    public final int OTHER_ERROR = -3;

    /**
     * 将其它线程的数据转发到UI线程
     */
    private Handler mDeliveryHandler;
    private DisposeDataListener mListener;
    private Class<?> mClass;

    private String errormsg;

    private boolean status;
    private String code;

    public CommonJsonCallback(DisposeDataHandle handle) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        // Bound to the main Looper, so every Runnable posted below, and with it every listener
        // callback, runs on the UI thread.
        this.mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(new OkHttpException(NETWORK_ERROR, e).getEmsg().toString());
            }
        });
    }


    /**
     * The body is read here on the OkHttp callback thread, and only the resulting String is
     * posted, so the UI thread does no network reads.
     */
    @Override
    public void onResponse(@NonNull final Call call, @NonNull final Response response) throws IOException {
        //此时还在非UI线程，因此要转发
        final String result = response.body().string();//result应该为服务器返回的String格式的json
        //将其它线程的数据转发到UI线程
        mDeliveryHandler.post(new Runnable() {
            @Override
            public void run() {
                handleResponse(result);
            }
        });

    }


    /**
     * 处理服务器返回的响应数据
     *
     * @param responseObj
     */
    private void handleResponse(String responseObj) {
        Log.d("CommonJsonCallback","responseObj=="+responseObj);
        // A null, empty or whitespace-only body, for example "  ", is reported as a network error
        // before any parsing.
        if (responseObj == null || responseObj.toString().trim().equals("")) {
            mListener.onFailure(new OkHttpException(NETWORK_ERROR, "网络错误").getEmsg().toString());
            return;
        }
        try {
            //disableHtmlEscaping()，禁止Html标签转义
            //setPrettyPrinting()，格式化Json数据结构
            Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
            // Parsing into the raw AppResult class leaves the result field typed as Object, so
            // Gson fills it with generic maps, lists or primitives rather than a specific model.
            final AppResult appResultDate = gson.fromJson(responseObj.toString(), AppResult.class);

            if (appResultDate.isStatus()) {

                Object result = appResultDate.getResult();
                // Turning the generic result back into JSON text lets the listener parse it into
                // its own model class; for example, a result object {"id":1} reaches onSuccess as
                // that JSON string.
                String jString = gson.toJson(result);
                if(ContextHolder.isDebug()){
                    Log.d("服务器返回",jString);
                }
                mListener.onSuccess(jString);

            } else {
                if(ContextHolder.isDebug()){
                    Log.d("服务器返回错误",appResultDate.getErrormsg());
                }
                mListener.onFailure(appResultDate.getErrormsg());
            }

        } catch (Exception e) {
            // Malformed JSON and a body of just "null" (which makes appResultDate null, so the
            // isStatus call throws) both end up here and are reported with OTHER_ERROR.
            e.printStackTrace();
            mListener.onFailure(new OkHttpException(OTHER_ERROR, e.getMessage()).getEmsg().toString());
        }
    }
}
