/*
 * Caches a class list per triple of resource, data and transcode classes in a map of
 * MultiClassKey, guarded by synchronizing on the map. get borrows one reusable key from keyRef for
 * its lookup, so a lookup can avoid allocating a key, while put always stores a fresh key because
 * the borrowed one is mutated on later lookups.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public class ClassListCache {
    /**
     * Holds at most one spare key; getAndSet(null) hands it to a single thread, and a thread that
     * finds it empty allocates its own.
     */
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    @Nullable
    public List<Class<?>> get(@NonNull Class<?> resourceClass, @NonNull Class<?> dataClass, @NonNull Class<?> transcodeClasses) {
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(resourceClass, dataClass, transcodeClasses);
        } else {
            // Reuses the borrowed key by overwriting its three classes.
            key.set(resourceClass, dataClass, transcodeClasses);
        }

        List<Class<?>> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        // Returned for reuse after the lookup, replacing any key another thread put back
        // meanwhile.
        keyRef.set(key);
        // Null means the triple was never put.
        return result;
    }

    public void put(
            @NonNull Class<?> resourceClass,
            @NonNull Class<?> dataClass,
            @NonNull Class<?> transcodeClass,
            @NonNull List<Class<?>> classes) {
        synchronized (cache) {
            cache.put(new MultiClassKey(resourceClass, dataClass, transcodeClass), classes);
        }
    }
}
