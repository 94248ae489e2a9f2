package com.veldato.panjiang.launch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * FileChooserParams.parseResult asks the device's WebView package, which Robolectric lacks (it throws): this reads
 * the chooser's answer itself, the chosen files (ClipData) or the one file (data), none unless RESULT_OK. Named in
 * src/test/resources/robolectric.properties.
 */
@Implements(WebChromeClient.FileChooserParams.class)
public class FileChooserResultShadow {
    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        if (data.getClipData() != null) {
            Uri[] uris = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = data.getClipData().getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() == null ? null : new Uri[] {data.getData()};
    }
}
