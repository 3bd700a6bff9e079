package org.cyvolor.shikiapp.shared.utils

import android.app.LocaleManager
import android.content.Context
import android.os.LocaleList
import java.util.Locale

/**
 * The tag of the locale that this context uses.
 */
fun Context.getDefaultLocale(): String = resources.configuration.locales[0].toLanguageTag()

/**
 * Makes [locale] the app's per-app locale (Android 13 and newer).
 */
suspend fun Context.provideLocaleEffect(locale: Locale) {
    getSystemService(LocaleManager::class.java)?.applicationLocales = LocaleList(locale)
}
