package com.veldato.panjiang.launch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.veldato.module.common.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.SpUtils;
import stubserver.StubServer;

/** Starts the stub server once and points the app's local environment at it, the way SetPathActivity saves one. */
public final class TestEnv {
    private static StubServer server;
    /** The app logs every request and reply body; kept quiet here so the screens stay readable. */
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");

    private TestEnv() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer().start();
                // the device trusts the stub server's certificate (avatars are loaded over https)
                javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.clientTls().getSocketFactory());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return server;
    }

    /**
     * True while a request is on its way: an OkHttp call running (OkHttp names its thread after the call's address
     * while it runs), or one the stub server has not answered, or answered less than 200 ms ago.
     */
    static boolean requestsInFlight() {
        if (server != null && (server.inFlight() > 0 || System.nanoTime() - server.lastAnswered() < 200_000_000L)) {
            return true;
        }
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Thread[] threads = new Thread[root.activeCount() + 16];
        for (int i = root.enumerate(threads, true) - 1; i >= 0; i--) {
            if (threads[i].getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    /** Saves the local environment with the stub server's address and applies it, as the app does at start. */
    public static StubServer pointAppAtStubServer() {
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);
        // a test starts signed out: the user and token an earlier test signed in stay in the app's statics
        com.veldato.module.common.Model.Constant.user = null;
        com.veldato.module.common.Model.Constant.usertoken = "";
        // a fresh start, as a new process has: the event bus of an earlier test, whose screens may still listen, goes
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // and the file provider's folders, which are new for each test
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.putString(app, "type", "local");
        SpUtils.putString(app, BaseApplication.KEY_LOCAL_URL, server().baseUrl());
        BaseApplication.applyEnvironment(app);
        // the map SDK's place search (a stand-in) asks the stub server's place service
        System.setProperty("amap.search.url", server().baseUrl() + "v3/place/text");
        return server;
    }

    /**
     * The folder of the device's camera pictures, in its external storage (Robolectric gives the public folders
     * another root than the external storage, which a FileProvider's external-path names).
     */
    public static File pictureFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
    }

    /** The folder of the device's downloaded files. */
    public static File downloadFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Puts two files in the device's downloads: a document of just over 50 MB (large.pdf), sparse so that it takes
     * no room on disk, and a short video (clip.mp4, an MP4 file type box and no frames: nothing here decodes it).
     */
    public static List<File> putFilesOnDevice() {
        File large = new File(downloadFolder(), "large.pdf");
        File video = new File(downloadFolder(), "clip.mp4");
        downloadFolder().mkdirs();
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(large, "rw")) {
            out.setLength(50L * 1024 * 1024 + 1);
            java.nio.file.Files.write(video.toPath(), new byte[] {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return Arrays.asList(large, video);
    }

    /**
     * Puts three small pictures (red, green, blue PNGs) on the device and lets the device's media store list the
     * pictures folder, where an album looks for the device's pictures.
     */
    public static List<File> putPicturesOnDevice() {
        File dir = pictureFolder();
        dir.mkdirs();
        int[] colors = {0xffe53935, 0xff43a047, 0xff1e88e5};
        for (int i = 0; i < colors.length; i++) {
            Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, "IMG_" + (i + 1) + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        return pictures();
    }

    private static List<File> pictures() {
        File[] files = pictureFolder().listFiles();
        List<File> pictures = new ArrayList<>(files == null ? new ArrayList<File>() : Arrays.asList(files));
        pictures.sort(java.util.Comparator.comparing(File::lastModified).thenComparing(File::getName));
        return pictures;
    }

    /**
     * The device's media store, as far as an album reads it (the pictures folder's files, the newest first) and a
     * picture is saved to it (an insert names a file of the pictures folder, which then takes the written bytes).
     */
    public static class DeviceMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            List<File> pictures = pictures();
            for (int i = pictures.size() - 1; i >= 0; i--) {
                File f = pictures.get(i);
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case MediaStore.Images.Media._ID: row[c] = i + 1; break;
                        case MediaStore.Images.Media.DATA: row[c] = f.getAbsolutePath(); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[c] = f.getName(); break;
                        case MediaStore.Images.Media.MIME_TYPE: row[c] = "image/png"; break;
                        case MediaStore.Images.Media.SIZE: row[c] = f.length(); break;
                        case MediaStore.Images.Media.DATE_ADDED:
                        case MediaStore.Images.Media.DATE_MODIFIED: row[c] = f.lastModified() / 1000 + i; break;
                        default: row[c] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) + ".jpg");
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(pictureFolder(), uri.getLastPathSegment()),
                    android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
