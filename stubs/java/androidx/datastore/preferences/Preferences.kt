/*
 * Stand-in for AndroidX DataStore Preferences 1.0.0-alpha01 (androidx.datastore:datastore-preferences),
 * which no registry serves: Context.createDataStore(name), preferencesKey<T>(name), Preferences[key]
 * and DataStore<Preferences>.edit { }, as DeviceCacheUtils.kt calls them. The values are stored for
 * real, in a SharedPreferences file per data store name ("datastore_<name>"); supported value types:
 * String, Int, Long, Float, Boolean and Set<String>.
 */
package androidx.datastore.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class Preferences internal constructor() {

    class Key<T> @PublishedApi internal constructor(val name: String) {
        override fun equals(other: Any?): Boolean = other is Key<*> && other.name == name
        override fun hashCode(): Int = name.hashCode()
        override fun toString(): String = name
    }

    abstract operator fun <T> get(key: Key<T>): T?

    internal abstract fun values(): Map<String, Any>
}

class MutablePreferences internal constructor(private val map: MutableMap<String, Any>) : Preferences() {

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: Key<T>): T? = map[key.name] as T?

    operator fun <T> set(key: Key<T>, value: T) {
        if (value == null) map.remove(key.name) else map[key.name] = value as Any
    }

    override fun values(): Map<String, Any> = map

    override fun toString(): String = map.keys.toString()
}

inline fun <reified T : Any> preferencesKey(name: String): Preferences.Key<T> = Preferences.Key(name)

private val stores = HashMap<String, DataStore<Preferences>>()

/** One data store per name in the process, as the real library requires. */
fun Context.createDataStore(name: String): DataStore<Preferences> = synchronized(stores) {
    stores.getOrPut(name) { SharedPreferencesDataStore(applicationContext ?: this, name) }
}

/** Applies transform to a mutable copy of the stored preferences and stores the result. */
suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences =
    updateData { current ->
        val copy = MutablePreferences(HashMap(current.values()))
        transform(copy)
        copy
    }

internal class SharedPreferencesDataStore(context: Context, name: String) : DataStore<Preferences> {
    private val prefs: SharedPreferences = context.getSharedPreferences("datastore_$name", Context.MODE_PRIVATE)
    private val mutex = Mutex()
    /**
     * The file is read once, synchronously, when the store is created. The real DataStore reads
     * lazily, off the calling thread, on the first collection or update.
     */
    private val state = MutableStateFlow<Preferences>(read())

    override val data: Flow<Preferences>
        get() = state

    /**
     * Unlike the real DataStore, which skips the write when the transform returns data equal to
     * the current value, this stub rewrites the file and publishes a new value on every call.
     */
    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
        mutex.withLock {
            val updated = MutablePreferences(HashMap(transform(state.value).values()))
            write(updated)
            state.value = updated
            updated
        }

    private fun read(): Preferences {
        val map = HashMap<String, Any>()
        for ((key, value) in prefs.all) {
            if (value != null) map[key] = value
        }
        return MutablePreferences(map)
    }

    @Suppress("UNCHECKED_CAST")
    private fun write(preferences: Preferences) {
        val editor = prefs.edit().clear()
        for ((key, value) in preferences.values()) {
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Set<*> -> editor.putStringSet(key, value as Set<String>)
                else -> throw IllegalArgumentException("unsupported preference type for $key: ${value.javaClass}")
            }
        }
        editor.commit()
    }
}
