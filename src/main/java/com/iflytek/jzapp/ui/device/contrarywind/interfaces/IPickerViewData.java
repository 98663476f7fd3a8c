package com.iflytek.jzapp.ui.device.contrarywind.interfaces;

/**
 * 滚轮显示的数据必须实现此接口
 */
public interface IPickerViewData {

    /**
     * 返回当前对象所持有的显示对象，
     * 不建议返回集合等对象
     */
    String getPickerViewText();
}
