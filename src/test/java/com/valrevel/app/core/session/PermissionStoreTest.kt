/*
 * Walks PermissionStore through its phases (before any load, after beginLoad, after apply, after
 * fail and clear) and checks which keys and destinations it allows and how it filters the role's
 * menu sections.
 */
package com.valrevel.app.core.session

import com.valrevel.app.models.AppDestination
import com.valrevel.app.models.AppMenuFactory
import com.valrevel.app.models.AppUserRole
import com.valrevel.app.models.PermissionsMeta
import com.valrevel.app.models.PermissionsResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PermissionStoreTest {
    @Test
    fun onlyReadyTrueKeysGrantAndEmptySectionsAreDropped() {
        val store = PermissionStore()
        // Before any load, Profile is allowed but Users is not.
        assertTrue(store.allowsDestination(AppDestination.Profile))
        assertFalse(store.allowsDestination(AppDestination.Users))

        store.beginLoad()
        // While loading, nothing beyond the default is granted yet.
        assertFalse(store.allowsDestination(AppDestination.Users))
        // Only keys mapped to true grant access, so market.view set to false keeps Market closed.
        store.apply(PermissionsResponse(permissions = mapOf("user_todos.view" to true, "market.view" to false)))
        assertTrue(store.allowsDestination(AppDestination.Todos))
        assertFalse(store.allowsDestination(AppDestination.Market))

        val sections = store.filterSections(AppMenuFactory.sections(AppUserRole.COMPANY_USER))
        // A section whose items are all denied is removed, while "araclar" keeps only its
        // permitted items, in order.
        assertTrue(sections.none { it.id == "firsatlar" })
        assertEquals(listOf(AppDestination.Todos, AppDestination.Reminders), sections.first { it.id == "araclar" }.items.map { it.destination })

        // After fail, a key granted by the earlier apply is no longer allowed.
        store.fail()
        assertFalse(store.allows("user_todos.view"))
    }

    @Test
    fun elevatedBypassGrantsEveryKey() {
        val store = PermissionStore()
        // elevatedBypass grants Users with no permission keys at all, and clear removes the grant.
        store.apply(PermissionsResponse(meta = PermissionsMeta(elevatedBypass = true)))
        assertTrue(store.allowsDestination(AppDestination.Users))
        store.clear()
        assertFalse(store.allowsDestination(AppDestination.Users))
    }
}
