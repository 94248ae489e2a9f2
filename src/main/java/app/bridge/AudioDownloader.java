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

import l.b0;
import l.d0;

import n.b.a.c_2;

public class AudioDownloader {

    public final l.y client;
    public static AudioDownloader instance;
    public l.e_2 call;


    public AudioDownloader() {
        client = new l.y.b_2()
                .e(10000L, TimeUnit.MILLISECONDS)
                .n(10000L, TimeUnit.MILLISECONDS)
                .s(10000L, TimeUnit.MILLISECONDS)
                .c();
    }

    public static AudioDownloader getInstance() {
        if (instance == null) {
            instance = new AudioDownloader();
        }
        return instance;
    }

    public final void startDownload(String url, ProgressListener listener, l.f_2 callback) {
        // wraps the response body so that read progress is reported to the listener
        (call = client.s()
                .b(chain -> {
                    d0 originalResponse = chain.proceed(chain.request());
                    return originalResponse.P()
                            .b(new ProgressResponseBody(originalResponse.a(), listener))
                            .c();
                })
                .c()
                .a(new b0.a_2()
                        .m(url)
                        .b()))
                .k(callback);
    }

    public void cancelDownload(Context cxt, final DownloadDialog dlg, final RoundProgressBar progressBar) {
        if (!call.isCanceled()) {
            call.cancel();
            c_2.c().l(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_CANCEL));
        }
    }

    public final String prepareStoragePath(String path) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), path);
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
            c_2.c().l(new AudioDownloadEventModel(AudioDownloadEventModel.NO_MORE_SPACE));
            return;
        }

        startDownload(url, progressBar::setProgress, new l.f_2() {
            @Override
            public void onFailure(l.e_2 call, IOException e) {
                c_2.c().l(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_FAILURE));
            }

            @Override
            public void onResponse(l.e_2 call, d0 response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fileOutputStream = null;
                if (response.a() != null) {
                    is = response.a().byteStream();

                    File file = new File(path, fileName + "_" + System.currentTimeMillis() + ".mp3");
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                        }
                        fileOutputStream.flush();
                        c_2.c().l(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_SUCCESS));

                    } catch (Exception e) {
                        if (AudioDownloader.getCall(AudioDownloader.this).isCanceled()) {
                            file.delete();
                        } else {
                            c_2.c().l(new AudioDownloadEventModel(AudioDownloadEventModel.DOWNLOAD_FAILURE));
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

    public static l.e_2 getCall(AudioDownloader downloader) {
        return downloader.call;
    }
}
