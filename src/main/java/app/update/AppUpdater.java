/*
 * Checks whether a newer app version is published, asks the user in a custom dialog, and downloads
 * and installs the APK. showUpdateDialog compares the installed version code with the server's and
 * sets apkExits according to whether the file already sits in the external cache's downloadapp
 * folder; the confirm button then installs it or starts a download. Both actions need storage
 * permission first; when it is missing EasyPermissions asks, and downloadOnPermission records
 * which action onPermissionsGranted should resume. startDownload enqueues a DownloadManager
 * request, stores its ID and destination path, and registers a receiver that checks the status and
 * installs on success. getInstance reuses one static instance while context, version and file name
 * stay the same.
 */
package app.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veldato.module.common.Model.ServiceVersion;
import com.veldato.module.common.base.BaseApplication;
import com.veldato.panjiang.R;

import app.util.DensityUtils;
import app.util.ContextHolder;
import app.util.FileUtils;
import app.util.SpUtils;
import app.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUpdater implements EasyPermissions.PermissionCallbacks {

    /**
     * Shared by getInstance and replaced whenever any of its three keys differ.
     */
    public static AppUpdater instance;
    public AlertDialog        dialog;
    public Context            context;
    public ServiceVersion     version;
    /**
     * ID returned by enqueue; checkDownloadStatus queries only this download.
     */
    public long                             downloadId;
    /**
     * Registered in startDownload for ACTION_DOWNLOAD_COMPLETE; unregistered only when the
     * download fails.
     */
    public BroadcastReceiver                receiver      = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            checkDownloadStatus();
        }
    };
    public DownloadManager                  downloadManager;
    public String                           fileName;
    public String                           downloadUrl;
    /**
     * Initial value only; showUpdateDialog, installApk and startDownload overwrite it with the
     * external cache path.
     */
    public String                           downloadDir   = FileUtils.getRootPath() + "/downloadapp";
    public String[]                         permissions   = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Set by showUpdateDialog; chooses between installing and downloading when confirm is tapped.
     */
    public boolean                          apkExits;
    /**
     * Tells onPermissionsGranted which action the permission request was for: true downloads,
     * false installs.
     */
    public boolean                          downloadOnPermission = true;
    /**
     * Absolute APK path, set when an existing file is found or a download starts; installApk reads
     * it.
     */
    public String                           apkPath;

    public static AppUpdater getInstance(Context context, String fileName, ServiceVersion version) {
        // Context and version are compared by reference and file name by value, e.g. a new
        // ServiceVersion object with the same data still builds a new instance.
        if (instance == null || instance.context != context || instance.version != version
                || !TextUtils.equals(instance.fileName, fileName)) {
            instance = new AppUpdater(context, fileName, version);
        }
        return instance;
    }

    private void dismissDialog(final View view) {
        dialog.dismiss();
    }

    private void onUpdateClicked(final View view) {
        dialog.dismiss();
        // The flag is set before permission is requested so that the grant callback installs
        // rather than downloads.
        if (apkExits) {
            downloadOnPermission = false;
            if(hasStoragePermission()) {
                installApk();
            } else {
                // Both permission requests use request code 100; onPermissionsGranted tells them
                // apart by downloadOnPermission, not the code. The context must be an Activity
                // here.
                EasyPermissions.requestPermissions((Activity) context, "安装APP需要访问存储权限",
                        100, permissions);
            }
        } else {
            downloadOnPermission = true;
            downloadApk(downloadUrl, fileName);
        }

    }

    public AppUpdater(Context context, String fileName, ServiceVersion version) {
        this.context = context;
        this.version = version;
        this.fileName = fileName;
        // version must be non-null; its download URL is read once here.
        this.downloadUrl = version.getDownload();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if(downloadOnPermission) {
            startDownload(downloadUrl, fileName);
        } else {
            installApk();
        }
    }

    /**
     * Runs on each download-complete broadcast; filtering by downloadId leaves at most this
     * download's row.
     */
    public final void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // An empty cursor, meaning an unknown ID, does nothing.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                // Paused, pending and running downloads wait for a later broadcast.
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Installs from the apkPath set by startDownload; the receiver stays
                    // registered.
                    installApk();
                    c.close();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT)
                            .show();
                    c.close();
                    context.unregisterReceiver(receiver);
                    break;
            }
        }
    }


    public void showUpdateDialog() {
        boolean forcedUpdates = version.isForced_updates();
        String version_description = version.getVersion_description();

        // Installed version code; the dialog is built and shown only when it is lower than the
        // server's.
        int versionCode = ContextHolder.getVersionCode(context);

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.update_dialog, null);
        TextView tvTitle = contentView.findViewById(R.id.tv_update_title);
        TextView tvContext = contentView.findViewById(R.id.update_context);
        TextView tvcancel = contentView.findViewById(R.id.update_cancel_id);
        TextView tvConfirm = contentView
                .findViewById(R.id.update_confirm_id);
        View divider = contentView.findViewById(R.id.divider_v);

        int max_width = (int) DensityUtils.dpToPx(280f);

        // The dialog is not cancelable, so only the buttons close it; for a forced update the
        // cancel button is hidden and confirm is the only way out.
        @SuppressWarnings("RestrictedApi") AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Dialog_Alert);
        builder.setCancelable(false);
        builder.setInverseBackgroundForced(false);
        dialog = builder.create();


        // Listeners are set before the branch so both dialog variants use them.
        tvcancel.setOnClickListener(v -> dismissDialog(v));
        tvConfirm.setOnClickListener(v -> onUpdateClicked(v));

        if (versionCode < version.getVersion_code()) {
            // Looks in the external cache folder, not the initial downloadDir value.
            downloadDir = getOrCreateDir("downloadapp");
            File apkFile = new File(downloadDir, fileName);

            // Any file with this name counts as already downloaded and is offered for install; the
            // forced-update flag is not applied in this branch.
            if (apkFile.exists()) {
                apkPath = apkFile.getAbsolutePath();
                tvcancel.setText(context.getString(R.string.cancel));
                tvConfirm.setText(context.getString(R.string.install));
                tvContext.setText(context.getString(R.string.apk_exits));
                tvTitle.setText(context.getString(R.string.title_apk_exit));
                apkExits = true;
                dialog.show();
                dialog.getWindow().setContentView(contentView); //必须先show对话框后再设置内容。
                // Fixes the width at 280dp and lets the height wrap the content.
                dialog.getWindow().setLayout(max_width,ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                apkExits = false;
                if (forcedUpdates) {
                    tvcancel.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    tvcancel.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }

                // The version name is inserted into the title format string.
                tvTitle.setText(String.format(context.getString(R.string.title_app_update),
                        version.getVersion_name() + ""));
                if (TextUtils.isEmpty(version_description)) {
                    tvContext.setText("");
                } else {
                    tvContext.setText(version.getVersion_description());
                }
                tvcancel.setText(R.string.dalog_dismiss);
                tvConfirm.setText(R.string.app_update);
                dialog.show();
                dialog.getWindow().setContentView(contentView);
                dialog.getWindow().setLayout(max_width,ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    /**
     * When permission is missing the context must be an Activity; a grant resumes the download
     * through onPermissionsGranted.
     */
    public final void downloadApk(String url, String fileName) {
        if(hasStoragePermission()) {
            startDownload(url, fileName);
        } else {
            EasyPermissions.requestPermissions((Activity) context, "下载安装包需要访问设备存储权限",
                    100, permissions);
        }
    }


    public final String getOrCreateDir(String downloadDir) {
        // A single-level folder under the app's external cache; its absolute path is returned
        // whether or not mkdir succeeded.
        File dir = new File(context.getExternalCacheDir(), downloadDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    public final boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    public final void installApk() {
        downloadDir = getOrCreateDir("downloadapp");

        // Sets mode 644 on the APK so the installer can read it.
        chmodFile(apkPath);

        String authority = BaseApplication.getIns().getPackageName();
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(apkPath);
            // From Nougat a file URI can't be handed to another app, so a content URI is built
            // through a FileProvider with authority package name plus ".fileprovider", which must
            // be declared in the manifest.
            Uri apkUri =FileProvider.getUriForFile(context,  authority + ".fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before Nougat a plain file URI built from downloadDir and fileName is passed
            // instead.
            installIntent.setDataAndType(Uri.fromFile(new File(downloadDir, fileName)),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }

    public final void chmodFile(String PermissionCode) {
        // exec starts the process without waiting for it; a failure to start is only logged.
        String[] command = {"chmod", "644", PermissionCode};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void startDownload(String url, String fileName) {
        downloadDir = getOrCreateDir("downloadapp");
        // Roaming is disallowed, and the notification is shown while the download runs.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(context.getString(R.string.downloading_title));

        request.setDescription(String.format(context.getString(R.string.downloading_description),
                context.getString(R.string.app_name)));
        request.setVisibleInDownloadsUi(true);
        File dest = new File(downloadDir, fileName);
        // The destination is in the app's external cache; the same path is kept in apkPath for
        // installApk.
        request.setDestinationUri(Uri.fromFile(dest));
        apkPath = dest.getAbsolutePath();

        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        if (downloadManager != null) {
            // The ID is kept both in the field and in shared preferences under extra_download_id.
            downloadId = downloadManager.enqueue(request);
            SpUtils.putLong(context, "extra_download_id", downloadId);
        }
        // Any download-complete broadcast triggers checkDownloadStatus, which filters by
        // downloadId.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial only shows a toast; nothing is retried.
        ToastUtil.show("拒绝权限可能导致某些功能的正常使用");
    }
}
