/*
 * Read access to a drawable hierarchy's top drawable and bounds, declared thread-safe.
 */
package drawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface DrawableHierarchy {
    Drawable getTopDrawable();
    Rect getBounds();
}
