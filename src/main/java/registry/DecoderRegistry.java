/*
 * Registers ResourceDecoders in named groups and answers which decoders, or which resource
 * classes, can turn a given data class into a given resource class. keys holds the group order and
 * decoders maps each group to its entries in insertion order. Queries walk the groups in keys
 * order, so earlier groups come first in every result. reorderKeys changes group priority without
 * touching entries, and all public methods synchronize on the registry.
 */
package registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class DecoderRegistry {
    /**
     * Group priority order; entriesFor keeps each key once, appending a new key at the end.
     */
    public final List<String> keys = new ArrayList<>();

    public final Map<String, List<DecoderRegistry.DecoderEntry<?, ?>>> decoders = new HashMap<>();

    public synchronized <T, R> void add(@NonNull String key, @NonNull ResourceDecoder<T, R> decoder, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        entriesFor(key).add(new DecoderEntry<>(dataClass, resourceClass, decoder));
    }

    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getDecoders(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        for (String key : keys) {
            List<DecoderEntry<?, ?>> entries = decoders.get(key);
            // Keys added by reorderKeys before any decoder was registered under them have no entry
            // list yet and are skipped.
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                // A decoder registered under several groups, or several times, is returned once
                // per entry.
                if (entry.handles(dataClass, resourceClass)) {
                    result.add((ResourceDecoder<T, R>) entry.decoder);
                }
            }
        }
        return result;
    }

    /**
     * Creates the group on first use, so a key is appended to keys and gets an empty list the
     * first time it is seen.
     */
    @SuppressWarnings("rawtypes")
    @NonNull
    public final synchronized List<DecoderRegistry.DecoderEntry<?, ?>> entriesFor(@NonNull String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }

        List<DecoderRegistry.DecoderEntry<?, ?>> entries = decoders.get(key);
        if (entries == null) {
            entries = new ArrayList<DecoderRegistry.DecoderEntry<?, ?>>();
            decoders.put(key, entries);
        }

        // A raw cast so the entry list can be returned with the wildcard element type.
        return (List) entries;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String key : keys) {
            List<DecoderEntry<?, ?>> entries = decoders.get(key);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry<?, ?> entry : entries) {
                // Each resource class is listed once: two decoders that both yield the same class
                // add it only the first time.
                if (entry.handles(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
                    result.add((Class<R>) entry.resourceClass);
                }
            }
        }
        return result;
    }

    /**
     * The given names go first in the given order, then the remaining old keys in their previous
     * order. Example: keys [a, b, c] with name [c, x] become [c, x, a, b]. A name given twice is
     * added twice.
     */
    public synchronized void reorderKeys(@NonNull List<String> name) {
        List<String> previousKeys = new ArrayList<>(keys);
        keys.clear();
        for (String key : name) {
            keys.add(key);
        }

        for (String key : previousKeys) {
            if (!name.contains(key)) {
                keys.add(key);
            }
        }
    }

    public static class DecoderEntry<T, R> {
        public final Class<T> dataClass;
        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> decoder;

        public DecoderEntry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            // The entry's data class must be a supertype of the requested one, and the requested
            // resource class a supertype of the entry's. Example: an entry for InputStream to
            // Bitmap handles a request for FileInputStream to Object.
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
