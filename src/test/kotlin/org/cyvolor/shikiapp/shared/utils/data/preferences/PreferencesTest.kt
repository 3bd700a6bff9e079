/*
 * Tests Preferences over the app's SharedPreferences file. It checks that get chooses its read by
 * the type of the default, and how a mismatched stored type or a null default is handled. It also
 * checks that the dispatch start index skips earlier cases, and that a change of linked type moves
 * the user-rates pager to the stored start status.
 */
package org.cyvolor.shikiapp.shared.utils.data.preferences

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.runBlocking
import org.cyvolor.shikiapp.shared.di.preferences as appPreferences
import org.cyvolor.shikiapp.shared.screens.handleLinkedTypePair
import org.cyvolor.shikiapp.shared.utils.enums.LinkedType
import org.cyvolor.shikiapp.shared.utils.enums.WatchStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val stored = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
    private val preferences = Preferences(AndroidPreferences(stored))

    @Test
    fun readsEachTypeByItsDefault() {
        // These values are written straight to SharedPreferences in their native types, then read
        // back through Preferences; the watch status is stored by its enum name.
        stored.edit().putBoolean("b", true).putInt("i", 5).putLong("l", 7L).putString("s", "text")
            .putString("user_rates_start_watch_status", "DROPPED").commit()

        assertEquals(true, preferences.get("b", false))
        assertEquals(5, preferences.get("i", 0))
        assertEquals(7L, preferences.get("l", 0L))
        assertEquals("text", preferences.get("s", ""))
        assertEquals(WatchStatus.DROPPED, preferences.userRatesStartWatchStatus.value)
    }

    @Test
    fun valueOfAnotherTypeGivesTheDefault() {
        stored.edit().putString("i", "text").commit()
        // The key holds a String, so the Int read gives back the default 3.
        assertEquals(3, preferences.get("i", 3))
    }

    @Test
    fun nullDefaultRemovesTheKey() {
        stored.edit().putString("s", "text").commit()
        // A null default picks the String action, which should return null and remove the key.
        assertNull(preferences.get("s", null))
        assertFalse(stored.contains("s"))
    }

    @Test
    fun switchDispatchStartSkipsEarlierCases() {
        // From start 0 the cases run Boolean 0, Int 1, Long 2. An Int with start 2 gives -2, while
        // a String with start 3 gives 3.
        assertEquals(2, TypeSwitchDispatch.switchDispatch(5L, 0))
        assertEquals(-2, TypeSwitchDispatch.switchDispatch(5, 2))
        assertEquals(3, TypeSwitchDispatch.switchDispatch("text", 3))
    }

    @Test
    fun linkedTypeChangeMovesThePagerToTheStartStatus() = runBlocking {
        appPreferences = preferences
        preferences.userRatesStartWatchStatus.value = WatchStatus.DROPPED
        val pager = PagerState { WatchStatus.entries.size }

        // The same type on both sides leaves page 0; ANIME to MANGA moves to DROPPED's ordinal, 5.
        handleLinkedTypePair(pager, LinkedType.ANIME to LinkedType.ANIME)
        assertEquals(0, pager.currentPage)
        handleLinkedTypePair(pager, LinkedType.ANIME to LinkedType.MANGA)
        assertEquals(WatchStatus.DROPPED.ordinal, pager.currentPage)
    }
}
