package org.cyvolor.shikiapp.shared.ui.templates

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable

/**
 * A settings entry with a [title] and a [description]; [onClick] opens it when [canShow].
 */
fun LazyListScope.preference(
    key: String,
    title: @Composable () -> Unit,
    canShow: Boolean,
    description: @Composable () -> Unit,
    onClick: () -> Unit,
) = item(key) {
    ListItem(onClick = onClick, enabled = canShow, supportingContent = description, content = title)
}
