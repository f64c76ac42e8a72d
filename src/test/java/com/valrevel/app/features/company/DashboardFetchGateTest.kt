/*
 * Checks that DashboardFetchGate drops a stale response: after a second begin, succeed on the
 * first token returns false and finishing it keeps the mode at Loading, and only the newest
 * token's success and finish move the mode to Ready.
 */
package com.valrevel.app.features.company

import com.valrevel.app.features.shell.DashboardFetchGate
import com.valrevel.app.features.shell.DashboardMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardFetchGateTest {
    @Test
    fun staleResponseIsDropped() {
        val gate = DashboardFetchGate()
        val first = gate.begin()
        val second = gate.begin()
        assertFalse(gate.succeed(first))
        gate.finish(first)
        assertEquals(DashboardMode.Loading, gate.mode())
        assertTrue(gate.succeed(second))
        gate.finish(second)
        assertEquals(DashboardMode.Ready, gate.mode())
    }
}
