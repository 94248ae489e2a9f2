/*
 * decodeQrCodes finds every QR code in a bitmap using ZXing. The pixels are copied into an int
 * array and wrapped as an RGBLuminanceSource. The source is binarized with HybridBinarizer and
 * handed to QRCodeMultiReader. The method returns the array of results, or null when no code is
 * found.
 */
package app.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.Hashtable;

public class QrCodeDecoder {
    public static Result[] decodeQrCodes(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        //拿到图片各像素点颜色值
        int[] mImageData = new int[w * h];
        bmp.getPixels(mImageData, 0, w, 0, 0, w, h);
        RGBLuminanceSource rgbSource = new RGBLuminanceSource(
                w, h, mImageData);
        QRCodeMultiReader mr = new QRCodeMultiReader();//多个结果的Reader类

        bmp.getPixels(mImageData, 0, bmp.getWidth(), 0, 0, bmp.getWidth(),
                bmp.getHeight());

        Result[] r2 = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                    rgbSource));// 处理图片(做了黑白位图的处理)
            Hashtable<DecodeHintType, Object> mhashtable = new Hashtable<>();
            // The hints tell the reader to treat the text as UTF-8 and to spend more effort
            // decoding. PURE_BARCODE tells it the image contains only the barcode.
            mhashtable.put(DecodeHintType.CHARACTER_SET, "utf-8");
            mhashtable.put(DecodeHintType.TRY_HARDER, true);// 尽力解码
            mhashtable.put(DecodeHintType.PURE_BARCODE, true);

            r2 = mr.decodeMultiple(bitmap, mhashtable);
        } catch (NotFoundException e) {
            e.printStackTrace();
            r2 = null;
        }

        return r2;
    }
}
