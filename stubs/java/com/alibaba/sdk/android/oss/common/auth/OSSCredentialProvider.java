// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss); not the library itself.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
