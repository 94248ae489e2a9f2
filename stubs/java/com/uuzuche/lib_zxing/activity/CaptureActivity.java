// Stand-in for lib_zxing's QR scanner screen (com.uuzuche.lib_zxing.activity); not the library itself.
// The camera is the device's: the screen asks it for a picture (ACTION_IMAGE_CAPTURE into a file of its cache, given
// through the app's "<package>.fileprovider"), decodes that frame with zxing's core and answers as the library does:
// result_type 1 and result_string with the text, or result_type 2 when the picture holds no code. With no picture
// (cancelled) it closes with no result.
// Needs an <activity> entry in the app manifest.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity {
    private File frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new File(getCacheDir(), "scan-frame.jpg");
        frame.delete();
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", frame);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "");
        Bitmap bmp = BitmapFactory.decodeFile(frame.getPath());
        if (bmp != null) {
            int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
            bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
            try {
                bundle.putString("result_string", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText());
                bundle.putInt("result_type", 1);
            } catch (ReaderException e) {
                // no code in the picture: result_type 2
            }
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
