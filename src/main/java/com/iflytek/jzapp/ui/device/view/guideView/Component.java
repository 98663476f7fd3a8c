/*
 * Describes one button component of the beginner guide: the view it inflates, where it sits
 * relative to the highlighted area, how it aligns there, and its x and y offsets.
 */
package com.iflytek.jzapp.ui.device.view.guideView;

import android.view.LayoutInflater;
import android.view.View;

/*************************************************************************
     【类描述】： 新手引导的按钮组件
 *************************************************************************/
public interface Component {
    /**
     * ROUNDRECT:圆角样式
     * CIRCLE:圆样式
     */
    int ROUNDRECT = 0;
    int CIRCLE = 1;
    /**
     * ANCHOR_LEFT:在高亮区域左侧
     * ANCHOR_TOP:在高亮区域上侧
     * ANCHOR_RIGHT:在高亮区域右侧
     * ANCHOR_BOTTOM:在高亮区域下侧
     */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    /**
     * ANCHOR_OVER has no entry in the comment above; its value follows the four side anchors.
     */
    int ANCHOR_OVER = 5;

    /**
     * 与anchor结合使用的对齐方式
     * FIT_START:当anchor的位置为ANCHOR_LEFT和ANCHOR_RIGHT时，以View的上边沿为基点，
     * 当anchor的位置为ANCHOR_TOP和ANCHOR_BOTTOM时，以View的左边沿为基点，正方向对齐
     * FIT_CENTER:居中对齐
     * FIT_END:与FIT_START相反
     */
    int FIT_CENTER = 0x20;
    int FIT_START = 0x10;
    int FIT_END = 0x30;

    /**
     * The inflater is supplied by the caller, so implementations build their view on demand rather
     * than holding one.
     */
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
