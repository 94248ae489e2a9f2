/*
 * Extracts a still frame from a video in one of two ways. getVideoFrameAsync uses
 * MediaMetadataRetriever on a new thread and reports through FrameCallback. createVideoThumbnail
 * uses ThumbnailUtils on the calling thread and scales or crops the frame to the requested size.
 * The two methods share no state.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.util.HashMap;

/**
 * 使用MediaMetadataRetriever类或ThumbnailUtils类获取视频缩略图
 */

public class VideoThumbnails {


    /**
     * 任务完成后的接口回调
     */
    public interface FrameCallback {
        /**
         * Runs on the worker thread, not the UI thread; bitmap may be null if the retriever found
         * no frame.
         */
        public void onFrame(Bitmap bitmap);
    }

    /**
     * 在新线程中异步获取视频帧，回调也在该线程中执行
     *
     * @param path     视频路径
     * @param callback 该帧的回调函数
     */
    public static void getVideoFrameAsync(final String path, final FrameCallback callback) {
        new Thread() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path, new HashMap<String, String>());
                    // With no time argument, the retriever picks a representative frame.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (callback != null) {
                        callback.onFrame(bitmap);
                    }
                } catch (IllegalArgumentException e) {
                    // Only IllegalArgumentException is caught; in that case the callback is never
                    // invoked.
                    e.printStackTrace();
                } finally {
                    try {
                        // Released in finally so the retriever's native resources are freed
                        // whether or not a frame was read.
                        retriever.release();
                    } catch (java.io.IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    /**
     * 获取本地视频缩略图：使用ThumbnailUtils类来实现
     *
     * @param videoPath        本地视频的绝对地址
     * @param width            返回图片的宽度
     * @param height           返回图片的高度
     * @param thumbnailOptions 传给ThumbnailUtils.createVideoThumbnail的缩略图类型
     * @return Bitmap
     */
    public static Bitmap createVideoThumbnail(String videoPath, int width, int height,
                                              int thumbnailOptions) {
        Bitmap bitmap = null;
        // Returns null when no thumbnail can be made, and that null is passed through;
        // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap, so only the returned one is
        // usable.
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, thumbnailOptions);
        //若bitmap对象不等于空
        if (bitmap != null) {
            //通过缩放或修剪bitmap参数来创建新的 Bitmap
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }


}
