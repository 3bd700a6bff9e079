/*
 * Typed reads and writes of a key-value settings store that Preferences works through; only Int
 * and String values have put calls.
 */
package org.cyvolor.shikiapp.shared.utils.data.preferences

/**
 * A key-value store of the app's settings.
 */
interface IPreferences {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String, defaultValue: Long): Long
    fun getString(key: String, defaultValue: String): String?
    fun putInt(key: String, value: Int)
    fun putString(key: String, value: String)
    fun remove(key: String)
}
