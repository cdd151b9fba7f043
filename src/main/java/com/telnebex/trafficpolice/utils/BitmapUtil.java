/*
 * Turns an image file into a Base64 JPEG string small enough to upload. It reads the file twice
 * through decode: first for the size only, then for the pixels at a power-of-two subsample that
 * fits 480x800. The image is then compressed and encoded.
 */
package com.telnebex.trafficpolice.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 图片缩小到 480x800 以内, 压缩为 JPEG 后转为 Base64
     */
    public static String bitmapToString(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        decode(filePath, options);
        int sampleSize = 1;
        // The sample size doubles until both sides fit. For example, 3000x4000 gives 1500x2000 at
        // 2 and 750x1000 at 4, then 375x500 at 8, which stops.
        while (options.outWidth / sampleSize > 480 || options.outHeight / sampleSize > 800) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(filePath, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        // NO_WRAP keeps the Base64 on one line, so it can go straight into a form field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A new stream is opened for each pass, because decoding consumes it. The try-with-resources
     * closes the stream, and null is returned when the file can't be read.
     */
    private static Bitmap decode(String filePath, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(filePath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
