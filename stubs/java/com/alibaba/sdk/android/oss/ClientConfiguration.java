// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss); not the library itself.
// The timeouts the app sets; concurrency and retries are accepted and not used.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    int connectionTimeout = 15000;
    int socketTimeout = 15000;

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public void setSocketTimeout(int millis) {
        socketTimeout = millis;
    }

    public void setMaxConcurrentRequest(int max) {
    }

    public void setMaxErrorRetry(int max) {
    }
}
