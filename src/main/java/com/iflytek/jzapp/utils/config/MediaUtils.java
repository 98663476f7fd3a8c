/*
 * Static helpers that turn local media into MediaStore values: a content URI chosen by MIME type,
 * a MIME type from a file extension, folder bucket ids and names, the upright pixel size of an
 * image, and finding or deleting a just-added image row. No state is kept between calls, and MIME
 * and URL tests come from PictureMimeType. Resolver and decoder failures are printed and turned
 * into defaults (-1, a size of 0, JPEG) rather than thrown.
 */
package com.iflytek.jzapp.utils.config;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import com.iflytek.jzapp.cloud.entity.MediaExtraInfo;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * 本地媒体信息
 */
public class MediaUtils {

    /**
     * Content URI of a MediaStore row, in the collection its MIME type belongs to.
     */
    public static String getRealPathUri(long id, String mimeType) {
        Uri contentUri;
        // Tests run video, then audio, then image, and anything else, null included, goes to the
        // generic Files collection; for example "video/mp4" with id 42 gives the Video collection
        // URI ending in /42.
        if (PictureMimeType.isHasVideo(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (PictureMimeType.isHasAudio(mimeType)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (PictureMimeType.isHasImage(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        return ContentUris.withAppendedId(contentUri, id).toString();
    }

    /**
     * MIME type from the file extension; JPEG when the extension is unknown.
     */
    public static String getMimeTypeFromMediaUrl(String path) {
        if (!TextUtils.isEmpty(path)) {
            int dot = path.lastIndexOf('.');
            // Both a path with no dot and one ending in a dot, such as "a.", skip the lookup and
            // fall back to JPEG; "/x/clip.MP4" gives the extension "mp4".
            if (dot >= 0 && dot < path.length() - 1) {
                // MimeTypeMap keys are lower case, and a fixed locale keeps the case mapping the
                // same on every device language.
                String extension = path.substring(dot + 1).toLowerCase(Locale.US);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (!TextUtils.isEmpty(mimeType)) {
                    return mimeType;
                }
            }
        }
        return PictureMimeType.ofJPEG();
    }

    /**
     * MediaStore's bucket id of a folder: the hash of its lower-cased absolute path. A non-empty
     * folderPath overrides the file's own parent folder.
     */
    public static long generateCameraBucketId(Context context, File cameraFile, String folderPath) {
        return bucketIdOf(cameraFile, folderPath);
    }

    public static long generateSoundsBucketId(Context context, File soundsFile, String folderPath) {
        return bucketIdOf(soundsFile, folderPath);
    }

    /**
     * folderPath is used first and the file's parent second; with neither, the result is -1.
     */
    private static long bucketIdOf(File file, String folderPath) {
        String dir;
        if (!TextUtils.isEmpty(folderPath)) {
            dir = folderPath;
        } else if (file != null && file.getParentFile() != null) {
            dir = file.getParentFile().getAbsolutePath();
        } else {
            return -1;
        }
        // The int hash is widened to long, so the id stays within int range and can be negative.
        return dir.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * Name of the folder holding the file, "Camera" when it has none.
     */
    public static String generateCameraFolderName(String absolutePath) {
        // A bare file name has no parent and the root folder has an empty name, so both give
        // "Camera"; "/sdcard/DCIM/Pic/a.jpg" gives "Pic".
        File parent = TextUtils.isEmpty(absolutePath) ? null : new File(absolutePath).getParentFile();
        return parent != null && !TextUtils.isEmpty(parent.getName()) ? parent.getName() : "Camera";
    }

    /**
     * Pixel size of an image (path or content URI), upright: at EXIF orientation 90/270 the width
     * and height are swapped. Duration stays 0.
     */
    public static MediaExtraInfo getImageSize(Context context, String url) {
        MediaExtraInfo info = new MediaExtraInfo();
        if (TextUtils.isEmpty(url)) {
            return info;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: no pixels are allocated, and outWidth and outHeight are filled
        // in.
        options.inJustDecodeBounds = true;
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            if (PictureMimeType.isContent(url)) {
                Uri uri = Uri.parse(url);
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                // The first stream is used up by the decode and a content stream cannot be
                // rewound, so EXIF is read from a second one.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    if (in != null) {
                        orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }
                }
            } else {
                BitmapFactory.decodeFile(url, options);
                orientation = new ExifInterface(url).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only these two orientations swap the sides, so 4000x3000 at ROTATE_90 becomes width 3000
        // and height 4000; Math.max turns the negative size left by a failed decode into 0.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            info.setWidth(Math.max(options.outHeight, 0));
            info.setHeight(Math.max(options.outWidth, 0));
        } else {
            info.setWidth(Math.max(options.outWidth, 0));
            info.setHeight(Math.max(options.outHeight, 0));
        }
        return info;
    }

    /**
     * Id of the newest image MediaStore holds in the folder dirPath, if it was added in the last
     * few seconds (a copy the camera app made of the capture); -1 when there is none.
     */
    public static int getDCIMLastImageId(Context context, String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return -1;
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED};
        String selection = MediaStore.Images.Media.DATA + " like ?";
        // The trailing % makes LIKE match every row whose stored path starts with dirPath, and the
        // descending _ID order puts the highest id first.
        String[] args = {dirPath + "%"};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Images.Media._ID + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                long added = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                // DATE_ADDED is in seconds, so the clock is divided by 1000; a row added at 998
                // with the clock at 1000 is 2 seconds old and its id is returned, while at 996 it
                // is 4 seconds old and -1 is returned.
                long ageSeconds = System.currentTimeMillis() / 1000 - added;
                return ageSeconds <= 3 ? id : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Deletes the row with this _id from the Images collection, such as the id found by
     * getDCIMLastImageId; a failure is only printed.
     */
    public static void removeMedia(Context context, int id) {
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
