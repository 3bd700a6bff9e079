package org.cyvolor.shikiapp.shared.utils.enums

/**
 * The statuses of a user's rate, in the order of the user-rates pager's pages.
 */
enum class WatchStatus { PLANNED, WATCHING, REWATCHING, COMPLETED, ON_HOLD, DROPPED }
