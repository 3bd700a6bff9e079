/*
 * Resolves the app locale and returns a replacement LocalContext whose configuration uses the
 * override tag, or getDefaultLocale's tag when the override is null.
 */
package org.cyvolor.shikiapp.shared.utils

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

/**
 * Provides a [LocalContext] whose configuration uses the given locale tag,
 * or the app's default locale when no override is given.
 */

object AppLocale {
    val current: String
        @Composable
        get() {
            val context = LocalContext.current

            return context.getDefaultLocale()
        }


    @Composable
    fun provides(localeTagOverride: String?): ProvidedValue<*> {
        val context = LocalContext.current
        val configuration = LocalConfiguration.current

        val currentLocaleTag = localeTagOverride ?: current
        val currentLocaleOverride = Locale.forLanguageTag(currentLocaleTag)
        // Also changes the JVM-wide default locale, so formatting done outside Compose follows the
        // override as well.
        Locale.setDefault(currentLocaleOverride)
        // Mutates the configuration from LocalConfiguration in place before a new context is
        // created from it.
        configuration.setLocale(currentLocaleOverride)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Runs only on API 33 and newer, and restarts only when the resolved Locale changes.
            LaunchedEffect(currentLocaleOverride) {
                context.provideLocaleEffect(currentLocaleOverride)
            }

        }

        val newContext = context.createConfigurationContext(configuration)
        return LocalContext.provides(newContext)
    }
}
