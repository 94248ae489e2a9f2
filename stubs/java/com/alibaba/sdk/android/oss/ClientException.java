// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss); not the library itself.
// A failure on the client's side (the file can't be read, the server can't be reached).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
