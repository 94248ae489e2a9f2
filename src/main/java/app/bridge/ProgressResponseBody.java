/*
 * Decorates an OkHttp response body: type and length come from the wrapped body. source() hands
 * out one buffered source whose reads pass through a counting ForwardingSource. Each read adds its
 * byte count to a running total. When the length is known, that total becomes a whole percent,
 * which goes to the listener only when it differs from the last one sent.
 */
package app.bridge;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps a download's response body and reports the share of it read so far to a
 * ProgressListener, each time the percentage changes. Without a known length nothing is reported.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated calls share one running byte
        // count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;
            int lastPercent = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // -1 marks the end of the stream and is not added to the total.
                if (bytesRead != -1) {
                    totalBytesRead += bytesRead;
                }
                long length = contentLength();
                if (progressListener != null && length > 0) {
                    // Multiplying before dividing keeps whole percents: 512 of 2048 bytes gives
                    // 51200 / 2048 = 25.
                    int percent = (int) (totalBytesRead * 100 / length);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progressListener.onProgress(percent);
                    }
                }
                return bytesRead;
            }
        };
    }
}
