/*
 * Builder whose setters return the builder for chaining and whose build returns an
 * ImageController.
 */
package drawable;

import android.net.Uri;

import javax.annotation.Nullable;

public interface ControllerBuilder {
    ControllerBuilder setUri(Uri uri);
    ControllerBuilder setController(@Nullable ImageController firstAvailableController);
    ImageController build();
}
