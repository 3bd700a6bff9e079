package org.cyvolor.shikiapp.shared.utils.enums

/**
 * The kinds of title that a user rates.
 */
enum class LinkedType { ANIME, MANGA }
