package com.elsavia.sdk.engine_transfer.constant;

/**
 * 列表状态
 */

public interface TransferOrderStatus {
    //录音库状态
    int UPLOAD_PAUSE_SELF = 0;//0:暂停 --自主暂停(手动转写的时候,是这种状态)
    /**
     * UPLOAD_PAUSE_SELF, UPLOAD_PAUSE_HAND and UPLOAD_WAIT are all 0. A stored status cannot tell
     * them apart, and they cannot appear as separate case labels in one switch.
     */
    int UPLOAD_PAUSE_HAND = 0;//0:暂停--人为暂停
    int UPLOAD_DOING = 1;//1:转写中----录音库里面一上传成功就是这个状态,即使转写完成,没到预计时间,也是这个状态
    int UPLOAD_FAIL = 4;//4:转写失败(上传失败)
    int UPLOAD_FAIL_NET = 5;//5:转写失败（网络不好）
    int UPLOAD_WAIT = 0;//等待文件创建成功订单
    /**
     * ORDER_WAIT is the only status that upgradeData leaves untouched.
     */
    int ORDER_WAIT=6;//订单正在转写中
    int ORDER_FAIL = 7;//{用户信息：订单为失败状态}
    int ORDER_COMPLETE = 8;//{用户信息：订单为完成状态}

}
