/*
 * Static bitmap helpers that decode a file, scale a bitmap down and write one to a file.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Returns null when the file cannot be decoded, as BitmapFactory does.
     */
    public static Bitmap getBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Shrinks the bitmap to 1/sampleSize of its width and height.
     * @param recycle 是否回收原图
     */
    public static Bitmap compressBitmap(Bitmap src, int sampleSize, boolean recycle) {
        // Each side is divided with integer division and kept at least 1. A 100x50 image with
        // sampleSize 3 becomes 33x16, and with sampleSize 200 becomes 1x1. sampleSize 0 throws
        // ArithmeticException.
        Bitmap ret = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / sampleSize),
                Math.max(1, src.getHeight() / sampleSize), true);
        // createScaledBitmap may return src itself when the size is unchanged, as with sampleSize
        // 1; recycling it then would destroy the result.
        if (recycle && ret != src) {
            src.recycle();
        }
        return ret;
    }

    public static boolean saveBitmap(Bitmap src, File file, Bitmap.CompressFormat format) {
        try (OutputStream os = new FileOutputStream(file)) {
            // Quality 100, which PNG ignores. Returns false if compression fails or if opening or
            // writing throws; the stream is closed either way.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
