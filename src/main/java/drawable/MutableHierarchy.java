/*
 * Adds to DrawableHierarchy the setters for progress, failure, retry, image and final image, plus
 * reset; it is declared thread-safe.
 */
package drawable;

import android.graphics.drawable.Drawable;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface MutableHierarchy extends DrawableHierarchy {
    void setProgress(float progress, boolean immediate);
    void setFailure(Throwable t);
    void setRetry(Throwable t);
    void reset();
    void setImage(Drawable image);
    void setFinalImage(Drawable finalImage, float animationDuration, boolean immediate);
}
