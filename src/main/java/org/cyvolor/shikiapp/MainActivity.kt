/*
 * Starts the app: it sets the shared preferences over the app's private preferences file, then
 * shows the settings screen under the locale of the stored app language.
 */
package org.cyvolor.shikiapp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import org.cyvolor.shikiapp.shared.di.preferences
import org.cyvolor.shikiapp.shared.screens.SettingsScreen
import org.cyvolor.shikiapp.shared.utils.AppLocale
import org.cyvolor.shikiapp.shared.utils.data.preferences.AndroidPreferences
import org.cyvolor.shikiapp.shared.utils.data.preferences.Preferences

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run before setContent, since code in the composition reads this lateinit
        // global.
        preferences = Preferences(AndroidPreferences(getSharedPreferences("preferences", MODE_PRIVATE)))
        setContent {
            // The stored language defaults to empty, and an empty value is passed on as null.
            CompositionLocalProvider(AppLocale.provides(preferences.appLanguage.value.ifEmpty { null })) {
                SettingsScreen()
            }
        }
    }
}
