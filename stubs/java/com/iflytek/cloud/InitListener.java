// Stand-in for the maker's speech SDK interface com.iflytek.cloud.InitListener: told once whether
// the recognizer could start its engine (0 = ready, else an error code).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
