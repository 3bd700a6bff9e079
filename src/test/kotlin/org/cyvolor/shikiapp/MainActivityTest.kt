/*
 * Drives MainActivity under Robolectric through its Compose UI, finding nodes by their visible
 * text. It checks the settings screen at start and the link entry, which is either disabled or
 * opens a dialog that launches the system link settings and closes by button or by back. It also
 * checks that proxy edits reach the stored preferences and Network, and that a stored language
 * sets the locale. createEmptyComposeRule lets each test build the activity itself, after whatever
 * setup it needs.
 */
package org.cyvolor.shikiapp

import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.util.Locale
import org.cyvolor.shikiapp.shared.di.preferences
import org.cyvolor.shikiapp.shared.network.client.Network
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup() moves the activity through create, start and resume, so its content is composed
     * before any node is looked up.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startShowsSettings() {
        start()
        compose.onNodeWithText("Open links in the app").assertExists()
        compose.onNodeWithText("Proxy host").assertExists()
    }

    @Test
    fun deeplinkSettingIsDisabledWithoutSystemScreen() {
        start()
        // Robolectric resolves no activity for the link settings intent unless one is added, so
        // the entry explains itself and clicking it opens nothing.
        compose.onNodeWithText("This device has no settings for opening links by default").assertExists()
        compose.onNodeWithText("Open links in the app").performClick()
        compose.onNodeWithText("Open settings").assertDoesNotExist()
    }

    @Test
    fun deeplinkScreenOpensAndCloses() {
        val settings = Intent(Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS, Uri.parse("package:${app.packageName}"))
        // The resolver is registered before start(), so the screen finds the settings intent at
        // its first composition.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            settings,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android" } },
        )
        val activity = start()
        compose.onNodeWithText("This device has no settings for opening links by default").assertDoesNotExist()
        compose.onNodeWithText("Open links in the app").performClick()
        compose.onNodeWithText("Open settings").performClick()
        // Robolectric's shadow application records started intents; this reads the one the Open
        // settings button sent.
        assertEquals(Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS, shadowOf(app).nextStartedActivity.action)
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithText("Open settings").assertDoesNotExist()

        compose.onNodeWithText("Open links in the app").performClick()
        compose.onNodeWithText("Open settings").assertExists()
        // This goes through the back dispatcher, which reaches the dialog's BackHandler.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText("Open settings").assertDoesNotExist()
    }

    @Test
    fun proxySettingsAreKeptAndUsedByNetwork() {
        start()
        compose.onNodeWithText("Proxy host").performTextInput("localhost")
        compose.onNodeWithText("Proxy port").performTextInput("8080")
        // It adds two rows, fills the first and removes the empty second, so only the filled URL
        // should stay stored.
        compose.onNodeWithText("Add URL").performClick()
        compose.onNodeWithText("Mirror URL").performTextInput("https://mirror.test")
        compose.onNodeWithText("Add URL").performClick()
        compose.onNodeWithText("Remove last URL").performClick()

        assertEquals(listOf("https://mirror.test"), preferences.proxyUrls.value)
        // proxyConfig reads the preferences on each access, so it reflects the edits without a
        // restart.
        assertEquals("localhost", Network.proxyConfig?.host)
        assertEquals(8080, Network.proxyConfig?.port)
    }

    @Test
    fun storedLanguageGivesItsLocale() {
        // commit writes synchronously, so the value is stored before the activity reads it.
        app.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putString("app_language", "fr").commit()
        val activity = start()
        compose.waitForIdle()
        assertEquals("fr", Locale.getDefault().toLanguageTag())
        assertEquals("fr", activity.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags())
    }
}
