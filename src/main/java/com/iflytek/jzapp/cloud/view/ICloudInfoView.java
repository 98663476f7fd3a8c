/*
 * Declares callbacks for a file being renamed or deleted by audio id.
 */
package com.iflytek.jzapp.cloud.view;

import com.iflytek.jzapp.base.IBaseView;

public interface ICloudInfoView extends IBaseView {

    void fileRename(String transcribeName);

    void fileDelete(String audioId);
}
