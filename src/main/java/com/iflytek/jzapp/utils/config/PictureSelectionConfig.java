package com.iflytek.jzapp.utils.config;

/**
 * 图片选择配置, one instance shared by the picker and its preview.
 */
public final class PictureSelectionConfig {

    private static volatile PictureSelectionConfig instance;

    /** Path or content URI of the current camera capture. */
    public String cameraPath;
    /** SelectMimeType value of what the picker lists. */
    public int chooseMode = SelectMimeType.ofImage();
    /** Ask the camera to open on the front lens. */
    public boolean isCameraAroundState;
    /** Rotate a captured image upright by its EXIF orientation. */
    public boolean isCameraRotateImage = true;
    /** Keep captures only in the app's own directory. */
    public boolean isOnlySandboxDir;
    /** Preview opens with the zoom-in effect. */
    public boolean isPreviewZoomEffect = true;
    /** Directory for camera output below Android Q; empty for the default. */
    public String outPutCameraDir;

    public static PictureSelectionConfig getInstance() {
        if (instance == null) {
            synchronized (PictureSelectionConfig.class) {
                if (instance == null) {
                    instance = new PictureSelectionConfig();
                }
            }
        }
        return instance;
    }
}
