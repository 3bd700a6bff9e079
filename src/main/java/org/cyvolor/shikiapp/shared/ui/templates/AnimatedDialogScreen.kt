/*
 * Shows a full-screen panel that slides up from below while isOpen is true and slides back down
 * when it turns false. It has a title row and a close button above the caller's content. The
 * caller owns the open state: the button and the system back action only call onClose, which has
 * to set isOpen to false for the panel to leave.
 */
package org.cyvolor.shikiapp.shared.ui.templates

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import shikiapp.composeapp.generated.resources.Res
import shikiapp.composeapp.generated.resources.close

/**
 * A full screen that slides in while [isOpen], with a [title] and a close control; closing it or
 * going back calls [onClose].
 */
@Composable
fun AnimatedDialogScreen(
    isOpen: Boolean,
    title: String,
    onClose: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = AnimatedVisibility(
    visible = isOpen,
    enter = slideInVertically { it },
    exit = slideOutVertically { it },
) {
    // This is composed only with the panel's content, so back is caught while the panel is in
    // composition and reaches the activity otherwise.
    BackHandler(onBack = onClose)
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight gives the title the leftover width, which keeps the close button at
                // the row's end.
                Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                TextButton(onClose) { Text(stringResource(Res.string.close)) }
            }
            content()
        }
    }
}
