/*
 * Caches LoadPaths by triple of data, resource and transcode classes in a map guarded by
 * synchronizing on the map. A missing path is cached too, as the shared EMPTY placeholder, so a
 * result for which isEmptyPath is true means no path exists, while null from get means nothing was
 * put yet. Lookups reuse one MultiClassKey borrowed from keyRef, and put always stores a fresh
 * key.
 */
package registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

public class LoadPathCache {
    // Placeholder stored for combinations that have no load path.
    public static final LoadPath<?, ?, ?> EMPTY =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)),
                    null);

    /**
     * Holds at most one spare lookup key, taken with getAndSet(null) so only one thread mutates it
     * at a time.
     */
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();

    @Nullable
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        MultiClassKey key = getKey(dataClass, resourceClass, transcodeClass);
        LoadPath<?, ?, ?> result;
        synchronized (cache) {
            result = cache.get(key);
        }
        // Returned for reuse after the lookup, replacing any key another thread put back
        // meanwhile.
        keyRef.set(key);
        return (LoadPath<Data, TResource, Transcode>) result;
    }

    public final MultiClassKey getKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        // A new key is built without classes and then set exactly like a reused one.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
        // Matches only the shared placeholder; null gives false.
        return EMPTY.equals(path);
    }

    public void put(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, @Nullable LoadPath<?, ?, ?> path) {
        synchronized (cache) {
            // A null path is stored as the placeholder so the absence is remembered.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path == null ? EMPTY : path);
        }
    }
}
