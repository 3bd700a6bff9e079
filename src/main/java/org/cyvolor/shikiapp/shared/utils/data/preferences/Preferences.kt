package org.cyvolor.shikiapp.shared.utils.data.preferences

import org.cyvolor.shikiapp.shared.network.client.BASE_URL
import org.cyvolor.shikiapp.shared.utils.enums.WatchStatus

class Preferences(private val source: IPreferences) {
    val userRatesStartWatchStatus = Preference(
        "user_rates_start_watch_status", WatchStatus.WATCHING, { WatchStatus.valueOf(it as String) }, { it.name },
    )
    val appLanguage = Preference("app_language", "")
    val proxyHost = Preference("proxy_host", "")
    val proxyPort = Preference("proxy_port", 0)
    // Kept one URL a line; blank URLs are not read back.
    val proxyUrls = Preference(
        "proxy_urls", emptyList(), { (it as String).lines().filter(String::isNotBlank) }, { it.joinToString("\n") },
    )
    val baseUrl = Preference("base_url", BASE_URL)

    /**
     * Reads [key] through the action that [TypeSwitchDispatch.switchDispatch] picks for the type of
     * [defaultValue]: Boolean, Int, Long, or String, whose action also handles a null default.
     */
    fun get(key: String, defaultValue: Any?): Any? = when (TypeSwitchDispatch.switchDispatch(defaultValue, 0)) {
        0 -> BooleanGetFlowAction(source, key, defaultValue)
        1 -> IntGetFlowAction(source, key, defaultValue)
        2 -> LongGetFlowAction(source, key, defaultValue)
        else -> StringGetFlowAction(source, key, defaultValue)
    }()

    /**
     * A stored setting: [value] reads it, or the default, and a write stores it. [decode] and
     * [encode] convert between the value and what is stored.
     */
    @Suppress("UNCHECKED_CAST")
    inner class Preference<T>(
        private val key: String,
        private val defaultValue: T,
        private val decode: (Any?) -> T = { it as T },
        private val encode: (T) -> Any = { it as Any },
    ) {
        var value: T
            get() = decode(get(key, encode(defaultValue)))
            set(value) = when (val stored = encode(value)) {
                is Int -> source.putInt(key, stored)
                else -> source.putString(key, stored as String)
            }
    }
}
