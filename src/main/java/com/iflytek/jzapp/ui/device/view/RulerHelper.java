/*
 * Holds the data behind a time ruler. setScope builds mm:ss labels for each step from start to
 * end, setCenterPoint records one x coordinate per label, and getScrollDistance snaps a scroll
 * position to the nearest recorded point and updates the current label. isFull reports when every
 * label has a point, and isLongLine reports when a length moves into a new group of five.
 */
package com.iflytek.jzapp.ui.device.view;

import java.util.ArrayList;
import java.util.List;

public class RulerHelper {

    private List<String> texts = new ArrayList<>();

    /**
     * Step between labels in seconds; it is kept when setScope receives an offset of 0.
     */
    private int offSet = 500;

    private int lineNumbers;//把标尺分成几份
    private List<Integer> mPoints = new ArrayList<>();//存储中间点的坐标
    private String currentText;
    private int mCenterPointX;
    private int currentLine = -1;//标尺终点当前偏移次数

    public RulerHelper() {
    }

    /**
     * 秒转时间（mm:ss）
     *
     * @param second 秒数
     * @return 格式化后的时间
     */
    private String formatTime(int second) {
        String preFix = "";
        String sceondPreFix = "";
        // For example, 125 seconds gives 2 minutes and 5 seconds, padded to "02:05"; minutes are
        // not carried into hours, so 6000 gives "100:00".
        int min = second / 60;
        if (min < 10) {
            preFix = "0";
        }
        preFix += min;
        int afterSecond = second - min * 60;
        if (afterSecond < 10) {
            sceondPreFix = "0";
        }
        sceondPreFix += afterSecond;
        return preFix + ":" + sceondPreFix;
    }

    /**
     * 初始化
     *
     * @param start  起始值
     * @param end    结束值
     * @param offset 间隔，为0时使用当前间隔
     */
    public void setScope(int start, int end, int offset) {
        if (offset != 0) {
            this.offSet = offset;
        }
        // With the default step of 500 seconds the count is (end - start) / 100, so 0 to 3000
        // gives 30; a step below 5 makes the divisor 0 and throws ArithmeticException.
        lineNumbers = (end - start) / (offSet / 5);

        // Labels are appended on each call, and end itself gets a label only when it falls on a
        // step; 0 to 1200 with a step of 500 gives 00:00, 08:20 and 16:40.
        while (start <= end) {
            texts.add(formatTime(start));
            start += offSet;
        }

    }

    public void setCurrentText(String text) {
        this.currentText = text;
    }

    /**
     * 设置当前的值
     *
     * @param index 下标
     */
    public void setCurrentText(int index) {
        if (index >= 0 && index < texts.size()) {
            currentText = texts.get(index);
        }
    }

    public void setCurrentItem(String text) {
        setCurrentText(text);
    }

    /**
     * 是否填满
     */
    public boolean isFull() {
        // Full means exactly one center point has been recorded for each label.
        if (texts.size() == mPoints.size()) {
            return true;
        }
        return false;
    }

    /**
     * 初始化中间点
     *
     * @param start 中间点坐标
     */
    public void setCenterPoint(int start) {
        // mCenterPointX keeps only the latest point, while every point is appended in call order;
        // getScrollDistance assumes the points are in ascending order.
        this.mCenterPointX = start;
        mPoints.add(start);
    }

    /**
     * 根据当前的位置计算出滚动距离
     *
     * @param position 当前位置
     * @return 滚动距离
     */
    public int getScrollDistance(int position) {
        // Returns the signed distance from position to the chosen point, negative when position
        // lies to its left. With points 100 and 300, position 250 is more than the half-gap of 100
        // past 100, so label 1 is chosen and -50 returned, while position 180 picks label 0 and
        // returns 80. Positions before the first point or after the last one pick the end labels,
        // and a position exactly on the first point returns 0 without changing the current label.
        for (int i = 0; i < mPoints.size(); i++) {
            int centerPoint = mPoints.get(i);
            if (i == 0 && position < centerPoint) {
                setCurrentText(i);
                return position - centerPoint;
            }
            if (i == mPoints.size() - 1 && position > centerPoint) {//最后一项
                setCurrentText(texts.size() - 1);
                return position - centerPoint;
            }
            if ((i + 1) < mPoints.size()) {
                int nextPoint = mPoints.get(i + 1);//下一个点
                if (position > centerPoint && position <= nextPoint) {
                    int everyDis = (nextPoint - centerPoint) / 2;//两个点之间的中间值
                    if ((position - centerPoint) > everyDis) {
                        setCurrentText(i + 1);
                        return position - nextPoint;
                    } else {
                        setCurrentText(i);
                        return position - centerPoint;
                    }
                }
            }

        }
        return 0;
    }

    /**
     * 根据所在滚动的位置返回某一项数据
     *
     * @param index 下标
     * @return 对应文字，越界时返回空串
     */
    public String getTextByIndex(int index) {
        if (index >= 0 && index < texts.size()) {
            return texts.get(index);
        }
        return "";
    }

    /**
     * 返回一共的次数
     */
    public int getCounts() {
        return lineNumbers;
    }

    public int getCenterPointX() {
        return mCenterPointX;
    }

    /**
     * 释放强引用
     */
    public void destroy() {
        // Both lists become null after this, so the helper must not be used again.
        mPoints.clear();
        texts.clear();
        mPoints = null;
        texts = null;
    }

    public boolean isLongLine(int length) {
        // Lengths are grouped in fives, and the method returns true only when the group differs
        // from the one seen on the previous call; 3, 4, 5 give true, false, true. The first call
        // with a non-negative length always returns true because currentLine starts at -1.
        int tmpLinePosition = length / 5;
        if (currentLine != tmpLinePosition) {
            currentLine = tmpLinePosition;
            return true;
        }
        return false;
    }

    public String getCurrentText() {
        return currentText;
    }
}
