/*
 * Bitmap helpers: drawWXMiniBitmap centres a source bitmap on a new transparent bitmap of the
 * target size, and zoomImg stretches a bitmap to an exact width and height through a scale matrix.
 */
package com.pridetro.dance.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class WxUtils {

    public static Bitmap drawWXMiniBitmap(Bitmap bitmap, int targetWidth, int targetHeight){
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(targetBitmap, 0, 0, paint);
        // The offsets use integer division, so a 300x200 source on a 500x400 target lands at (100,
        // 100). A source larger than the target gets negative offsets and is cropped on all sides.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // 将原图居中绘制到目标尺寸的画布上
        canvas.drawBitmap(bitmap, (targetWidth - bitmapWidth)/2, (targetHeight - bitmapHeight)/2, paint);
        canvas.save();
        canvas.restore();

        return targetBitmap;
    }

    public static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio is not kept: 200x100 to
        // 100x100 gives factors 0.5 and 1.0. The filter flag in createBitmap smooths the result.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
