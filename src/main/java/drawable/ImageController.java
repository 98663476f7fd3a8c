package drawable;

import android.view.MotionEvent;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public interface ImageController {
    void attach();

    void detach();

    /**
     * Gets the hierarchy managed by this controller, if any.
     */
    @Nullable
    DrawableHierarchy getHierarchy();

    /**
     * Sets the hierarchy that is managed by this controller.
     *
     * @param hierarchy the new hierarchy to be managed by this controller
     */
    void setHierarchy(@Nullable DrawableHierarchy hierarchy);

    /**
     * Handles a touch event.
     *
     * @param motionEvent the motion event to react to
     * @return {@code true} the event was handled by this component, {@code false} otherwise
     */
    boolean onTouchEvent(MotionEvent motionEvent);
}
