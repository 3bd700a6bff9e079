/*
 * Backs the settings store with Android SharedPreferences and passes each call straight through.
 */
package org.cyvolor.shikiapp.shared.utils.data.preferences

import android.content.SharedPreferences

class AndroidPreferences(private val preferences: SharedPreferences) : IPreferences {
    override fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)

    /**
     * SharedPreferences returns the default for a missing key and throws ClassCastException when
     * the key holds another type.
     */
    override fun getString(key: String, defaultValue: String): String? = preferences.getString(key, defaultValue)

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    override fun remove(key: String) = preferences.edit().remove(key).apply()
}
