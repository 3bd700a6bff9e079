package org.cyvolor.shikiapp.shared.utils.data.preferences

/**
 * Reads [key] with the getter that matches the type of [defaultValue] and casts the value to [Int].
 * Falls back to [defaultValue] if the read or the cast fails. An unsupported default removes the key.
 */
class IntGetFlowAction(
    private val preferences: IPreferences,
    private val key: String,
    private val defaultValue: Any?
) : () -> Any? {
    /**
     * The getter follows the default's runtime type, not Int; only the cast decides if the result
     * is usable.
     */
    override fun invoke(): Any? {
        val defaultVal: Any? = defaultValue
        val result: Result<Int> = when (defaultVal) {
            is Boolean -> runCatching { preferences.getBoolean(key, defaultVal) as Int }
            is Int -> runCatching { preferences.getInt(key, defaultVal) }
            is Long -> runCatching { preferences.getLong(key, defaultVal) as Int }
            is String -> runCatching { preferences.getString(key, defaultVal) as Int }
            else -> {
                // A null default lands here too, so the key is removed and null returned.
                preferences.remove(key)
                return defaultVal
            }
        }
        return if (result.isFailure) defaultVal else result.getOrThrow()
    }
}
