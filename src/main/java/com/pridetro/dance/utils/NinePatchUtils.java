package com.pridetro.dance.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;

public final class NinePatchUtils {
    /**
     * Returns null unless file is an existing regular file that decodes as an image. The output is 2 px larger each way,
     * e.g. 100x50 becomes 102x52. Black marks are drawn on the top row from strX to endX and on
     * the left column from strY to endY, in output pixels.
     */
    public static Bitmap draw9PatchByFile(File file, int strX, int endX, int strY, int endY, int dpi) {
        if (file.exists() && file.isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Keeps the decoded pixel size; dpi only tags the density.
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap == null) {
                return null;
            }
            bitmap.setDensity(dpi);
            //创建四周各增加了1像素的画布
            Bitmap bmpW9 = Bitmap.createBitmap(bitmap.getWidth() + 2, bitmap.getHeight() + 2, Bitmap.Config.ARGB_8888);//创建的是一个可读写的空的位图
            Canvas canvas = new Canvas(bmpW9);//建立个画布
            Paint paint = new Paint();//画笔
            paint.setStrokeWidth(1);//画笔粗细
            paint.setColor(Color.BLACK);//颜色
            canvas.drawLine(strX, 0, endX, 0, paint);//画线
            canvas.drawLine(0, strY, 0, endY, paint);//画线
            canvas.drawBitmap(bitmap, 1, 1, paint);//将资源位图放入新画布中的1，1点，
            canvas.save();
            canvas.restore();
            // Passing false returns an immutable copy.
            return bmpW9.copy(Bitmap.Config.ARGB_8888, false);
        }
        return null;
    }
}
