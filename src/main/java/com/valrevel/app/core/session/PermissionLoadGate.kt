package com.valrevel.app.core.session

import com.valrevel.app.models.PermissionsResponse

/**
 * Deterministik izin yaşam döngüsü — yalnızca en son başlatılan yükleme uygulanır.
 *
 * Stale çağrı kanıtı:
 * ```
 * val gate = PermissionLoadGate(PermissionStore())
 * val first = gate.begin()
 * val second = gate.begin()
 * gate.complete(first, PermissionsResponse(permissions = mapOf("old" to true)))
 * // false — stale id
 * gate.complete(second, PermissionsResponse(permissions = mapOf("new" to true)))
 * // true — granted={"new"}
 * gate.invalidate()
 * // granted=emptySet(), loaded=false
 * ```
 */
class PermissionLoadGate(
    private val store: PermissionStore,
) {
    /**
     * Each begin or invalidate bumps this counter, so an id handed out earlier never matches again
     * and its late result is dropped.
     */
    private var generation: Int = 0

    fun begin(): Int {
        generation++
        store.beginLoad()
        return generation
    }

    fun complete(id: Int, response: PermissionsResponse): Boolean {
        // A stale id leaves the store untouched, so a slow older load can never overwrite a newer
        // one or a cleared session.
        if (id != generation) return false
        store.apply(response)
        return true
    }

    fun fail(id: Int): Boolean {
        if (id != generation) return false
        store.fail()
        return true
    }

    fun invalidate() {
        // Bumping here makes any load still in flight stale, so its completion after logout
        // returns false.
        generation++
        store.clear()
    }
}
