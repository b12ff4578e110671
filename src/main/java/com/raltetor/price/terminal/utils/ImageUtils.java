/*
 * Shrinks a picture file for upload: it reads only the image size, picks a power-of-two sample
 * size, decodes at that size and writes a JPEG at quality 80 to a new temporary file. It returns
 * that file's path, or an empty string on any failure.
 */
package com.raltetor.price.terminal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * 压缩上传图片：按比例缩小到最长边不超过1280并存为JPEG（临时目录，即应用缓存目录），返回新路径；失败返回 ""。
     */
    public static String compressUpImage(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Doubles while the longest side still exceeds MAX_SIDE. For 4000x3000, 4000 and 2000
            // are too big, so sampleSize ends at 4 and the decode is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return "";
            }
            File out = File.createTempFile("upload_", ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
            bitmap.recycle();
            return written ? out.getPath() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
