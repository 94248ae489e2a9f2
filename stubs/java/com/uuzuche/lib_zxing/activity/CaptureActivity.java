// Stand-in for lib_zxing's QR scanner screen (com.uuzuche.lib_zxing.activity); not the library itself.
// There is no camera scanner here: the screen closes at once with no result (RESULT_CANCELED, no
// data), as when the user backs out. Needs an <activity> entry in the app manifest.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
