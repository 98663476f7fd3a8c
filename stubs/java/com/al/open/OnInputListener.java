// Stand-in for SplitEditTextView's input listener (com.github.WGwangguan:SplitEditTextView, not
// served): told of every change and of the moment the box is full.
package com.al.open;

public interface OnInputListener {

    void onInputFinished(String content);

    void onInputChanged(String text);
}
