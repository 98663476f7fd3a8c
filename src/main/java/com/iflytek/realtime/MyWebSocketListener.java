package com.iflytek.realtime;

import j8.f0_2;

public abstract class MyWebSocketListener extends f0_2 {
        /**
         * Does nothing by default. RealTimeManager calls it when the URL request fails, with the
         * error message.
         */
        public void onError(String str) {
        }
}
