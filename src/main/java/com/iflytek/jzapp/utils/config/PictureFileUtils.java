/*
 * Resolves a URI to a file-system path. File URIs give their path directly, document-provider URIs
 * are handled by their provider authority and document id, and other content URIs are read from
 * the data column of a resolver query. The authority checks choose the branch in getPath, and
 * every query goes through getDataColumn.
 */
package com.iflytek.jzapp.utils.config;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 由 Uri 取得文件路径
 */
public class PictureFileUtils {

    /**
     * These authorities belong to the platform's external-storage, downloads and media document
     * providers.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * File path behind a file:// or content:// URI. When the provider keeps no file path, the
     * URI's own path is returned, so the result is never null.
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
            } else if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if (isExternalStorageDocument(uri)) {
                    String[] split = docId.split(":");
                    // "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg" and gives the
                    // external storage directory plus "/DCIM/a.jpg"; other volumes leave path null
                    // and reach the fallback.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if (isDownloadsDocument(uri)) {
                    if (docId.startsWith("raw:")) {
                        // A "raw:" id holds the file path itself, and substring(4) removes that
                        // prefix; any other id must be numeric, otherwise parseLong throws and the
                        // catch below takes over.
                        path = docId.substring(4);
                    } else {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    }
                } else if (isMediaDocument(uri)) {
                    // "image:35" selects the Images collection and queries _id=35; any other type
                    // leaves contentUri null, so no query is made.
                    String[] split = docId.split(":");
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null && split.length > 1) {
                        path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = getDataColumn(context, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty check also covers a query that returned null, and a URI with no path gives "".
        if (TextUtils.isEmpty(path)) {
            path = uri.getPath() == null ? "" : uri.getPath();
        }
        return path;
    }

    /**
     * Returns the data column of the first row, or null when there is no row, the column is
     * missing (getColumnIndexOrThrow throws and the exception is caught) or the query fails; the
     * cursor is closed by try-with-resources.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
