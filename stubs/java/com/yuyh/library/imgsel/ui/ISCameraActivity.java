// Stand-in for ImageSelector 2.x (com.yuyh.library.imgsel); not the library itself.
// The camera screen. There is no camera here: it closes at once with no result (RESULT_CANCELED,
// no "result" path), as when the user backs out of the camera. Needs an <activity> entry in the
// app manifest.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.os.Bundle;

public class ISCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
