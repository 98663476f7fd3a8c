// Stand-in for androidx.databinding.adapters.SeekBarBindingAdapter of the data-binding adapters
// library: the progress setter that the generated bindings call.
package androidx.databinding.adapters;

import android.widget.SeekBar;

public class SeekBarBindingAdapter {
    /** Sets the progress unless the bar already shows it (no spurious change callbacks). */
    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }
}
