/*
 * Deletes the downloaded APK file whenever any package is added, removed or replaced. The file
 * name is read from SpUtils under APKNAME, with ".apk" as the fallback.
 */
package com.veldato.panjiang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.DownloadFileUtils;
import app.util.SpUtils;

public class InitApkBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String apkName = SpUtils.getString(context, "APKNAME", ".apk");

		// The three checks are independent and each triggers the same delete. The intent's package
		// is never compared, so any app's install event qualifies.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			DownloadFileUtils.deleteDownloadFile(apkName);
		}
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			DownloadFileUtils.deleteDownloadFile(apkName);
		}
		if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			DownloadFileUtils.deleteDownloadFile(apkName);
		}
	}
}
