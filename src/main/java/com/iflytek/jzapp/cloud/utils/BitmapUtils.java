package com.iflytek.jzapp.cloud.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap helpers of the image picker.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    /**
     * Reads the rotation from the EXIF orientation of an image (file path or content uri): 0, 90,
     * 180 or 270 degrees.
     */
    public static int readPictureDegree(Context context, String path) {
        InputStream in = null;
        try {
            ExifInterface exif;
            // A content uri cannot be opened as a path, so the EXIF block is read from the
            // resolver's stream instead.
            if (isContent(path)) {
                in = context.getContentResolver().openInputStream(Uri.parse(path));
                if (in == null) {
                    return 0;
                }
                exif = new ExifInterface(in);
            } else {
                exif = new ExifInterface(path);
            }
            // A missing tag counts as normal, which maps to 0 below.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and give 0, so such pictures
                // are left untouched.
                default:
                    return 0;
            }
        } catch (Exception e) {
            Logger.e(TAG, "readPictureDegree " + e.getMessage());
            return 0;
        } finally {
            // finally runs on every return, including the early ones, so the stream opened for a
            // uri is closed each time.
            close(in);
        }
    }

    /**
     * Turns a camera picture upright: when its EXIF orientation says it is rotated, the pixels are
     * rotated and written back to the same file or uri as JPEG.
     */
    public static void rotateImage(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int degree = readPictureDegree(context, path);
        // 0 means already upright; returning here avoids a decode and re-encode that would only
        // cost JPEG quality.
        if (degree <= 0) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            Bitmap bitmap;
            if (isContent(path)) {
                in = context.getContentResolver().openInputStream(Uri.parse(path));
                bitmap = BitmapFactory.decodeStream(in);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
            if (bitmap == null) {
                return;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            // Rotating by 90 or 270 swaps the sides, e.g. a 4000x3000 decode becomes 3000x4000;
            // the last argument turns on filtering for smoother resampling.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source has been fully decoded by now, so its bytes can be overwritten in place.
            out = isContent(path) ? context.getContentResolver().openOutputStream(Uri.parse(path))
                    : new FileOutputStream(path);
            if (out != null) {
                // Always re-encoded as JPEG at quality 90 whatever the source format, and
                // Bitmap.compress writes no EXIF, so a later readPictureDegree returns 0 and the
                // picture is not turned twice.
                rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            }
            // createBitmap may hand back the source object itself, so this check keeps the same
            // bitmap from being recycled twice.
            if (rotated != bitmap) {
                rotated.recycle();
            }
            bitmap.recycle();
        } catch (Exception e) {
            Logger.e(TAG, "rotateImage " + e.getMessage());
        } finally {
            close(in);
            close(out);
        }
    }

    private static boolean isContent(String path) {
        // Anything else, null included, is treated as a file path.
        return path != null && path.startsWith("content://");
    }

    /**
     * Close errors are ignored because the read or write has already finished or failed by then.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
