package org.cyvolor.shikiapp.shared.screens

import android.os.Build
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import org.cyvolor.shikiapp.shared.ui.templates.AnimatedDialogScreen
import org.cyvolor.shikiapp.shared.ui.templates.preference
import org.jetbrains.compose.resources.stringResource
import shikiapp.composeapp.generated.resources.Res
import shikiapp.composeapp.generated.resources.preference_deep_link_explain_disabled

fun LazyListScope.deeplinkSetting(
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    // The preference is added only on Android 12 (S) and newer, so older versions never list it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        preference(
            key = "deeplink_settings",
            title = {},
            canShow = isEnabled,
            description = {
                if (!isEnabled) {
                    Text(stringResource(Res.string.preference_deep_link_explain_disabled))
                }
            },
            onClick = onClick,
        )
    }
}

@Composable
fun DeeplinkScreen(
    isVisible: Boolean,
    onBack: () -> Unit,
) = AnimatedDialogScreen(
    isOpen = isVisible,
    title = "",
    onClose = onBack,
) {}
