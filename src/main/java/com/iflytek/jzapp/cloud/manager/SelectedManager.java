package com.iflytek.jzapp.cloud.manager;

import com.iflytek.jzapp.cloud.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the image picker: the pictures the user has selected (in selection order) and
 * the pictures handed to the preview pager. The picker, the preview and the note screens that
 * upload the selection all read these same lists.
 */
public final class SelectedManager {
    private static final ArrayList<LocalMedia> SELECTED_RESULT = new ArrayList<>();
    private static final ArrayList<LocalMedia> ALL_LOCAL_MEDIA = new ArrayList<>();

    private SelectedManager() {
    }

    public static ArrayList<LocalMedia> getSelectedResult() {
        return SELECTED_RESULT;
    }

    public static int getSelectCount() {
        return SELECTED_RESULT.size();
    }

    public static void addSelectResult(LocalMedia media) {
        SELECTED_RESULT.add(media);
    }

    public static void clearSelectResult() {
        SELECTED_RESULT.clear();
    }

    public static ArrayList<LocalMedia> getAllLocalMedia() {
        return ALL_LOCAL_MEDIA;
    }

    public static void addAllLocalMedia(List<LocalMedia> list) {
        ALL_LOCAL_MEDIA.addAll(list);
    }

    public static void clearAllLocalMedia() {
        ALL_LOCAL_MEDIA.clear();
    }
}
