package com.iflytek.jzapp.utils.immersive;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.iflytek.jzapp.utils.config.PictureMimeType;
import com.iflytek.jzapp.utils.config.PictureSelectionConfig;
import com.iflytek.jzapp.utils.config.SdkVersionUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相机拍照输出位置
 */
public class MediaStoreUtils {

    /**
     * Where the camera writes the next photo. From Android Q on this is a new MediaStore row in
     * DCIM/Camera; below Q a file in the pictures directory, shared through the app's
     * FileProvider. The path or content URI is kept in config.cameraPath. Null when neither can be
     * made.
     */
    public static Uri createCameraOutImageUri(Context context, PictureSelectionConfig config) {
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date()) + ".jpg";
        try {
            if (SdkVersionUtils.isQ()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, PictureMimeType.ofJPEG());
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    config.cameraPath = uri.toString();
                }
                return uri;
            }
            File dir = TextUtils.isEmpty(config.outPutCameraDir)
                    ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    : new File(config.outPutCameraDir);
            if (dir == null) {
                dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, fileName);
            config.cameraPath = file.getAbsolutePath();
            return FileProvider.getUriForFile(context, "com.iflytek.jzapp.fileProvider", file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
