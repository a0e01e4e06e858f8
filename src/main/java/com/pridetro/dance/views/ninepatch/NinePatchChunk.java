package com.pridetro.dance.views.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a NinePatchDrawable at run time from a bitmap in the .9.png source layout: a 1 px border
 * around the image where black pixels on the top row mark the horizontally stretchable columns,
 * black pixels on the left column the stretchable rows, and (optionally) black pixels on the bottom
 * row / right column the content padding. The border is cut off and the marks become the chunk.
 */
public final class NinePatchChunk {

    /** Value the renderer uses for "this cell has no single colour". */
    private static final int NO_COLOR = 0x00000001;

    private NinePatchChunk() {
    }

    /**
     * Returns null for a null bitmap, and a plain BitmapDrawable of the inner image when the
     * bitmap is too small or carries no stretch marks.
     */
    public static Drawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] topRow = new int[width];
        bitmap.getPixels(topRow, 0, width, 0, 0, width, 1);
        int[] leftColumn = new int[height];
        bitmap.getPixels(leftColumn, 0, 1, 0, 0, 1, height);
        int[] bottomRow = new int[width];
        bitmap.getPixels(bottomRow, 0, width, 0, height - 1, width, 1);
        int[] rightColumn = new int[height];
        bitmap.getPixels(rightColumn, 0, 1, width - 1, 0, 1, height);

        int innerWidth = width - 2;
        int innerHeight = height - 2;
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, innerWidth, innerHeight);
        content.setDensity(bitmap.getDensity());

        int[] xDivs = divs(topRow);
        int[] yDivs = divs(leftColumn);
        if (xDivs.length == 0 && yDivs.length == 0) {
            return new BitmapDrawable(context.getResources(), content);
        }
        Rect padding = new Rect(0, 0, 0, 0);
        int[] xPad = span(bottomRow);
        if (xPad != null) {
            padding.left = xPad[0];
            padding.right = innerWidth - xPad[1];
        }
        int[] yPad = span(rightColumn);
        if (yPad != null) {
            padding.top = yPad[0];
            padding.bottom = innerHeight - yPad[1];
        }

        byte[] chunk = chunk(xDivs, yDivs, padding);
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return new BitmapDrawable(context.getResources(), content);
        }
        NinePatchDrawable drawable = new NinePatchDrawable(context.getResources(), content, chunk, padding, srcName);
        drawable.setBounds(0, 0, innerWidth, innerHeight);
        return drawable;
    }

    private static boolean isMark(int pixel) {
        return Color.alpha(pixel) == 0xFF && (pixel & 0xFFFFFF) == 0;
    }

    /**
     * Start/end pairs (end exclusive) of marked runs on a border line, in inner-image
     * coordinates; the two corner pixels are not part of the line.
     */
    private static int[] divs(int[] line) {
        List<Integer> result = new ArrayList<>();
        boolean inRun = false;
        for (int i = 1; i < line.length - 1; i++) {
            boolean mark = isMark(line[i]);
            if (mark && !inRun) {
                result.add(i - 1);
                inRun = true;
            } else if (!mark && inRun) {
                result.add(i - 1);
                inRun = false;
            }
        }
        if (inRun) {
            result.add(line.length - 2);
        }
        int[] array = new int[result.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = result.get(i);
        }
        return array;
    }

    /** First marked pixel and one past the last one, or null when the line has no mark. */
    private static int[] span(int[] line) {
        int first = -1;
        int last = -1;
        for (int i = 1; i < line.length - 1; i++) {
            if (isMark(line[i])) {
                if (first < 0) {
                    first = i - 1;
                }
                last = i - 1;
            }
        }
        return first < 0 ? null : new int[]{first, last + 1};
    }

    /**
     * Serialises the chunk in the layout the framework reads (Res_png_9patch): a flag byte, the
     * div and colour counts, two skipped offsets, the padding, a skipped offset, then the x divs,
     * y divs and one colour per cell.
     */
    private static byte[] chunk(int[] xDivs, int[] yDivs, Rect padding) {
        int xRegions = xDivs.length + 1;
        int yRegions = yDivs.length + 1;
        int colors = xRegions * yRegions;
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
