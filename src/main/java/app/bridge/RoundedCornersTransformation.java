/*
 * Glide bitmap transformation that center-crops the source to the output aspect ratio and paints
 * it into a new ARGB_8888 bitmap with rounded corners. The constructor stores the corner radius
 * and Glide's shared bitmap pool. transform works out the crop size, takes a recycled bitmap from
 * that pool or creates one, and draws the source through a BitmapShader shifted so the crop is
 * centred. The four corner flags, set directly or through setCorners before Glide calls transform,
 * choose which corners are squared off again by painting plain rectangles over them.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Taken from Glide's singleton in the constructor; transform uses it instead of the pool
     * argument Glide passes in.
     */
    public BitmapPool bitmapPool;
    /**
     * transform multiplies this field by targetHeight / outHeight on each call; the one-argument
     * constructor defaults it to 10.
     */
    public float radius;//圆角半径

    /**
     * A true flag keeps that corner rounded; false makes transform paint a square patch over it
     * after the rounded rect is drawn.
     */
    public boolean cornerTopLeft = true;
    public boolean cornerTopRight = true;
    public boolean cornerBottomLeft = true;
    public boolean cornerBottomRight = true;


    public RoundedCornersTransformation(Context context) {
        this(context, 10);
    }

    public RoundedCornersTransformation(Context context,float radius) {
        super(context);
        //1.获取一个到Bitmap对象的引用池
        bitmapPool=Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        //1.得到要进行转换的bitmap
        int targetWidth = 0;
        int targetHeight = 0;

        //2.计算转换后的Bitmap尺寸
        if (outWidth > outHeight){
            targetWidth = source.getWidth();
            targetHeight = (int) (source.getWidth() * (((float) outHeight) / ((float) outWidth)));
            // If the derived height is too tall, height is fitted instead, e.g. source 400x100
            // with output 200x100: height 200 exceeds 100, so the crop becomes 200x100.
            if(targetHeight > source.getHeight()){
                targetHeight = source.getHeight();
                targetWidth = (int) (source.getHeight() * (((float) outWidth) / ((float) outHeight)));
            }
        } else if (outWidth < outHeight) {
            // Portrait output starts from the full source height, e.g. source 400x300 with output
            // 100x200 gives width 300 * 0.5 = 150, so the crop is 150x300.
            targetWidth = (int) (source.getHeight() * (((float) outWidth) / ((float) outHeight)));
            targetHeight = source.getHeight();
            if(targetWidth > source.getWidth()){
                targetWidth = source.getWidth();
                targetHeight = (int) (source.getWidth() * (((float) outHeight) / ((float) outWidth)));
            }
        } else {
            // Square output takes the largest centred square, e.g. a 400x300 source gives 300x300.
            targetWidth = Math.min(source.getWidth(), source.getHeight());
            targetHeight = targetWidth;
        }

        // Example: radius 10, crop height 300 and outHeight 100 give a radius of 30 in crop
        // pixels.
        radius *= (float) targetHeight / outHeight;//防止图片缩放的之后角度发生变化。


        // Reuses a pooled bitmap of this exact size and config when one is available; the null
        // check below falls back to a new bitmap.
        Bitmap result = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        if (result == null) {
            result =  Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }

        //3.建立画布用于创建新的图像，用来创建结果图像资源
        Canvas canvas=new Canvas(result);

        //4.创建画笔，并创建矩形着色圆角
        Paint paint=new Paint();

        //4.1 创建着色器，对整个矩形进行着色
        BitmapShader shader = new BitmapShader(source,  Shader.TileMode.CLAMP,  Shader.TileMode.CLAMP);
        // Half the surplus on each axis; translating the shader by the negative offset centres the
        // crop, e.g. a 400-wide source with a 300-wide crop gives x = 50.
        int x = (source.getWidth() - targetWidth) / 2;
        int y = (source.getHeight() - targetHeight) / 2;

        // When the crop equals the source both offsets are 0 and the shader is left untranslated.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);

        //4.2 开启抗锯齿功能，防止边缘的锯齿，并绘制圆角矩形
        paint.setAntiAlias(true);
        // The canvas wraps the result bitmap, so this rect spans the whole crop.
        RectF rectF=new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        float x_radius=radius;
        float y_radius=radius;

        // The same radius is used on both axes, so the corners are circular arcs.
        canvas.drawRoundRect(rectF,x_radius,y_radius,paint);

        //4.3 绘制多边形的圆角（使没有设置成圆角的地方变成直角）
        if (!cornerTopLeft) {
            // Repaints the corner square with the same shader, filling back the area the rounding
            // cut away so this corner becomes a right angle.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!cornerTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!cornerBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!cornerBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius,
                    canvas.getWidth(), canvas.getHeight(), paint);
        }



        return  result;
    }

    @Override
    public String getId() {
        return "";
    }





    /**
     * @param cornerTopLeft if false, set this corner to a right angle.
     * @param cornerTopRight if false, set this corner to a right angle.
     * @param cornerBottomLeft if false, set this corner to a right angle.
     * @param cornerBottomRight if false, set this corner to a right angle.
     */
    public void setCorners(boolean cornerTopLeft, boolean cornerTopRight, boolean cornerBottomLeft, boolean cornerBottomRight) {
        // Only stores the flags; they take effect on the next transform call.
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerBottomRight = cornerBottomRight;
    }



}
