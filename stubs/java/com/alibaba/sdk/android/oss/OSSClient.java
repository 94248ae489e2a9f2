// Stand-in for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss); not the library itself.
// Puts an object with an HTTP PUT of the file to <endpoint>/<bucket>/<key> (path style, as the SDK
// addresses an IP endpoint), carrying the STS token; the callback runs on the upload's thread, as
// the SDK's does. Needed because the served SDK, under Robolectric, takes every resolvable host for
// an IP and then sends a null Host header.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OSSClient implements OSS {
    private final String endpoint;
    private final OSSCredentialProvider credentials;
    private final ClientConfiguration configuration;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentials, ClientConfiguration configuration) {
        this.endpoint = endpoint.endsWith("/") ? endpoint : endpoint + "/";
        this.credentials = credentials;
        this.configuration = configuration;
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(() -> put(request, callback)).start();
    }

    private void put(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        HttpURLConnection connection;
        int status;
        try {
            byte[] body = Files.readAllBytes(Paths.get(request.getUploadFilePath()));
            connection = (HttpURLConnection) new URL(endpoint + request.getBucketName() + "/" + request.getObjectKey()).openConnection();
            connection.setConnectTimeout(configuration.connectionTimeout);
            connection.setReadTimeout(configuration.socketTimeout);
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            if (credentials instanceof OSSStsTokenCredentialProvider) {
                connection.setRequestProperty("x-oss-security-token", ((OSSStsTokenCredentialProvider) credentials).securityToken);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            status = connection.getResponseCode();
        } catch (Exception e) {
            callback.onFailure(request, new ClientException(e.toString(), e), null);
            return;
        }
        String requestId = connection.getHeaderField("x-oss-request-id");
        if (status / 100 == 2) {
            callback.onSuccess(request, new PutObjectResult(connection.getHeaderField("ETag"), requestId));
        } else {
            callback.onFailure(request, null, new ServiceException(status, String.valueOf(status), requestId, connection.getURL().getHost(), read(connection)));
        }
    }

    private static String read(HttpURLConnection connection) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getErrorStream()) {
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } catch (java.io.IOException e) {
            return "";
        }
        return body.toString();
    }
}
