/*
 * Downloads an audio file over HTTP into external storage and reports progress and outcome.
 * downloadAudio first prepares the target directory. startDownload then builds a call whose
 * network interceptor wraps the response body with a progress listener, and stores that call in
 * the shared field. The asynchronous callback streams the body to a timestamped .mp3 file and
 * posts AudioDownloadEventModel results on the default EventBus. cancelDownload cancels the stored
 * call and posts the cancel event; the callback checks the same call, so a cancelled transfer
 * deletes its partial file instead of reporting failure.
 */
package app.bridge;

import android.content.Context;
import android.os.Environment;

import com.veldato.module.common.Model.AudioDownloadEventModel;
import com.veldato.module.common.Model.Constant;
import com.veldato.panjiang.widget.DownloadDialog;
import com.veldato.panjiang.widget.RoundProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class AudioDownloader {

    /**
     * Base client with 10-second connect, read and write timeouts; startDownload derives a
     * per-download client from it through newBuilder.
     */
    public final OkHttpClient client;
    public static AudioDownloader instance;
    /**
     * Most recent call started by startDownload; cancelDownload and the error path in
     * downloadAudio read it, so starting a new download replaces the handle of the previous one.
     */
    public Call call;


    public AudioDownloader() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
    }

    public static AudioDownloader getInstance() {
        // Created lazily on the first call and reused afterwards.
        if (instance == null) {
            instance = new AudioDownloader();
        }
        return instance;
    }

    /**
     * The call is assigned to the field before enqueue, so it can be cancelled as soon as this
     * method returns; the callback runs later on OkHttp's own thread.
     */
    public final void startDownload(String url, ProgressListener listener, Callback callback) {
        // wraps the response body so that read progress is reported to the listener
        (call = client.newBuilder()
                .addNetworkInterceptor(chain -> {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), listener))
                            .build();
                })
                .build()
                .newCall(new Request.Builder()
                        .url(url)
                        .build()))
                .enqueue(callback);
    }

    public void cancelDownload(Context cxt, final DownloadDialog dlg, final RoundProgressBar progressBar) {
        // Only a call not already cancelled is cancelled and reported, so repeated cancels post
        // DOWNLOAD_CANCEL once.
        if (!call.isCanceled()) {
            call.cancel();
            EventBus.getDefault().post(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_CANCEL));
        }
    }

    public final String prepareStoragePath(String path) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
        // mkdirs returns false when the directory already exists or cannot be made; createNewFile
        // is then tried, and an IOException from it reaches the caller, which downloadAudio turns
        // into NO_MORE_SPACE.
        if (!dir.mkdirs()) {
            dir.createNewFile();
        }
        return dir.getAbsolutePath();
    }

    public void downloadAudio(final DownloadDialog dlg, final RoundProgressBar progressBar, String url, final String fileName) {
        final String path;

        try {
            path = prepareStoragePath(Constant.AUDIO_DOWNLOAD_PATH);
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new AudioDownloadEventModel(AudioDownloadEventModel.NO_MORE_SPACE));
            return;
        }

        // progressBar::setProgress serves as the ProgressListener handed to the interceptor.
        startDownload(url, progressBar::setProgress, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_FAILURE));
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fileOutputStream = null;
                // A non-2xx response is closed and reported as a failure without creating any
                // file.
                if (!response.isSuccessful()) {
                    response.close();
                    EventBus.getDefault().post(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_FAILURE));
                    return;
                }
                if (response.body() != null) {
                    is = response.body().byteStream();

                    // The timestamp suffix keeps repeated downloads apart, e.g. fileName "intro"
                    // gives intro_<currentTimeMillis>.mp3 in the prepared directory.
                    File file = new File(path, fileName + "_" + System.currentTimeMillis() + ".mp3");
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        // Copies up to 2048 bytes at a time until read returns -1 at end of
                        // stream.
                        while ((len = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.flush();
                        EventBus.getDefault().post(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_SUCCESS));

                    } catch (Exception e) {
                        // Cancelling the call makes the read fail; then the partial file is
                        // deleted and no failure is posted, since cancelDownload already posted
                        // the cancel event.
                        if (AudioDownloader.getCall(AudioDownloader.this).isCanceled()) {
                            file.delete();
                        } else {
                            EventBus.getDefault().post(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_FAILURE));
                        }
                    } finally {
                        try {
                            if (fileOutputStream != null)
                                fileOutputStream.close();
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Static accessor the anonymous callback uses to read the current call field.
     */
    public static Call getCall(AudioDownloader downloader) {
        return downloader.call;
    }
}
