/*
 * Stand-in for AndroidX DataStore 1.0.0-alpha01 (androidx.datastore:datastore-core), which no
 * registry serves: the interface DeviceCacheUtils.kt uses. The preferences implementation in
 * androidx.datastore.preferences keeps its values in SharedPreferences.
 */
package androidx.datastore

import kotlinx.coroutines.flow.Flow

interface DataStore<T> {
    /** The current value first, then every value written later. */
    val data: Flow<T>

    /** Replaces the stored value with the result of transform, one update at a time. */
    suspend fun updateData(transform: suspend (t: T) -> T): T
}
