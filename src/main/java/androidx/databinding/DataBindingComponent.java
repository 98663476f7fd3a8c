// The app's androidx.databinding.DataBindingComponent, which the data-binding compiler generates for
// each app (written by hand here). The app declares no instance binding adapters, so it has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
