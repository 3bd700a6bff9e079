/*
 * If the pair's two linked types differ, scrolls the pager to the page whose index is the ordinal
 * of the saved starting watch status.
 */
package org.cyvolor.shikiapp.shared.screens

import androidx.compose.foundation.pager.PagerState
import org.cyvolor.shikiapp.shared.di.preferences
import org.cyvolor.shikiapp.shared.utils.enums.LinkedType

suspend fun handleLinkedTypePair(
    pagerState: PagerState,
    linkedTypePair: Pair<LinkedType, LinkedType>,
) {
    if (linkedTypePair.second != linkedTypePair.first) {
        pagerState.requestScrollToPage(preferences.userRatesStartWatchStatus.value.ordinal)
    }
}
