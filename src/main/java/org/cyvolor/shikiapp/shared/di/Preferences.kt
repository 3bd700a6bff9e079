package org.cyvolor.shikiapp.shared.di

import org.cyvolor.shikiapp.shared.utils.data.preferences.Preferences

/**
 * The app's preferences, set by its start.
 */
lateinit var preferences: Preferences
