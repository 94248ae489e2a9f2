// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss); not the library itself.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    public static void logDebug(String message) {
        Log.d("OSS-Android-SDK", message);
    }
}
