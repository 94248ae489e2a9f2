/*
 * Turns a Uri picked by the user into a file-system path string. resolvePath returns file Uris
 * directly, sends other Uris on API levels above KitKat through resolveDocumentPath and older ones
 * through queryContentPath. Both routes end by reading the _data column through a ContentResolver
 * query, and any Uri they cannot map yields null.
 */
package app.bridge;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

public class UriPathResolver {
    /**
     * Context captured by the first getInstance call; later calls return the same instance and
     * ignore the context they pass.
     */
    public Context context;
    public static UriPathResolver instance;

    public UriPathResolver(Context context) {
        this.context = context;
    }

    public static UriPathResolver getInstance(Context context) {
        if (instance == null) {
            instance = new UriPathResolver(context);
        }
        return instance;
    }

    public String resolvePath(Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            // The path is also shown in a short toast before being returned.
            Toast.makeText(context, path, Toast.LENGTH_SHORT).show();
            return path;
        }

        // The comparison is strict, so API 19 itself takes the queryContentPath branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return resolveDocumentPath(context, uri);
        } else {
            return queryContentPath(uri);
        }
    }

    /**
     * 1、Uri的authority和Documents类型的Uri相同；
     * 2、将Documents转换成ID；
     * 3、通过ID查询，更新selection和selectionArgs；
     * 4、然后进入Content类型的Uri逻辑。
     */
    @SuppressLint("NewApi")
    public final String resolveDocumentPath(Context context, Uri uri) {
        // Stays null for every branch that finds nothing, e.g. a non-primary storage volume or an
        // unknown media type.
        String path = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // A document id such as "primary:Music/a.mp3" splits into "primary" and
                // "Music/a.mp3", giving the external storage directory plus "/Music/a.mp3"; other
                // volumes are not mapped.
                if ("primary".equalsIgnoreCase(type)) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                // Ids prefixed "raw:" already carry the path, which is whatever follows the
                // prefix.
                if (id.startsWith("raw:")) {
                    path = id.replaceFirst("raw:", "");
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    path = queryDataColumn(context, contentUri, null, null);
                }
            } else if (isMediaDocument(uri)) {
                Uri contentUri = null;
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];
                // An id like "image:42" selects the images table, and the query below fetches the
                // row whose _id is 42.
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String[] selectionArgs = new String[]{split[1]};
                if (contentUri != null) {
                    path = queryDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = queryDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            uri.getPath();
        }
        return path;
    }

    public final String queryContentPath(Uri uri) {
        String path = null;
        // Returns the first row's data column, or null when the query gives no cursor or no rows.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    public final String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // The finally block closes the cursor even after the early return.
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public final boolean isExternalStorageDocument(Uri uri) {
        // These three checks compare the Uri authority exactly with the provider names the
        // document branches handle.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public final boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public final boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
