/*
 * Builds the Android settings screen: a lazy list with an open-by-default links preference and
 * editable proxy fields, plus a dialog drawn over the list. SettingsScreen keeps the proxy state
 * and a dialog-open flag. The preference sets that flag and the dialog's back action clears it.
 * The proxy item reads each field's text from ProxySettingsState and sends edits back through its
 * update methods. The preference's enabled check and the dialog's button both use the same system
 * settings intent from openByDefaultSettings.
 */
package org.cyvolor.shikiapp.shared.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.cyvolor.shikiapp.shared.ui.templates.AnimatedDialogScreen
import org.cyvolor.shikiapp.shared.ui.templates.preference
import org.cyvolor.shikiapp.shared.utils.ui.ProxySettingsState
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import shikiapp.composeapp.generated.resources.Res
import shikiapp.composeapp.generated.resources.deep_link_explain
import shikiapp.composeapp.generated.resources.deep_link_open_settings
import shikiapp.composeapp.generated.resources.preference_deep_link
import shikiapp.composeapp.generated.resources.preference_deep_link_explain_disabled
import shikiapp.composeapp.generated.resources.proxy_add_url
import shikiapp.composeapp.generated.resources.proxy_host
import shikiapp.composeapp.generated.resources.proxy_port
import shikiapp.composeapp.generated.resources.proxy_remove_url
import shikiapp.composeapp.generated.resources.proxy_url

@Composable
fun SettingsScreen() {
    val context = LocalContext.current
    // remember keeps one ProxySettingsState across recompositions but not across configuration
    // changes, unlike the dialog flag below, which uses rememberSaveable and so stays open after a
    // rotation.
    val proxySettings = remember { ProxySettingsState() }
    var isDeeplinkOpen by rememberSaveable { mutableStateOf(false) }

    // Box stacks its children, and DeeplinkScreen is declared after the list, so the dialog draws
    // on top of it.
    Box {
        LazyColumn {
            // resolveActivity returns null when no activity on the device handles the
            // open-by-default settings intent, so isEnabled is true only when the button in the
            // dialog has somewhere to go.
            deeplinkSetting(
                isEnabled = context.openByDefaultSettings().resolveActivity(context.packageManager) != null,
                onClick = { isDeeplinkOpen = true },
            )
            proxySettings(proxySettings)
        }
        // DeeplinkScreen is always composed; AnimatedDialogScreen gets isVisible and decides
        // whether to show it.
        DeeplinkScreen(isVisible = isDeeplinkOpen, onBack = { isDeeplinkOpen = false })
    }
}

/**
 * All proxy fields live in one list item keyed "proxy_settings", so adding or removing a URL
 * changes the contents of this item rather than the list's items.
 */
fun LazyListScope.proxySettings(state: ProxySettingsState) = item("proxy_settings") {
    Column(Modifier.padding(16.dp)) {
        // Both fields pass whatever text is typed, as a String, to the state; the port is not
        // parsed here.
        SettingField(state.host, ProxySettingsUpdateHost(state), Res.string.proxy_host)
        SettingField(state.port, ProxySettingsUpdatePort(state), Res.string.proxy_port)
        // One field per URL; the captured index tells updateUrl which entry to replace, e.g.
        // editing the second field calls updateUrl(1, text).
        state.urls.forEachIndexed { index, url ->
            SettingField(url, { state.updateUrl(index, it) }, Res.string.proxy_url)
        }
        Row {
            // The handler objects implement Function0, so they go directly where TextButton
            // expects an onClick of type () -> Unit.
            TextButton(ProxySettingsAddUrl(state)) { Text(stringResource(Res.string.proxy_add_url)) }
            TextButton(ProxySettingsRemoveLastUrl(state)) { Text(stringResource(Res.string.proxy_remove_url)) }
        }
    }
}

// A text field under its label. Material's text fields read library strings that this build
// doesn't package.
@Composable
private fun SettingField(value: String, onValueChange: (String) -> Unit, label: StringResource) = BasicTextField(
    value, onValueChange, Modifier.padding(vertical = 8.dp),
    decorationBox = { field ->
        Column {
            Text(stringResource(label), style = MaterialTheme.typography.labelMedium)
            // field() draws the editable text inside the bordered box; a decorationBox must call
            // it exactly once.
            Box(Modifier.fillMaxWidth().border(1.dp, MaterialTheme.colorScheme.outline).padding(8.dp)) { field() }
        }
    },
)

// The system screen where the user lets this app open its links by default.
private fun Context.openByDefaultSettings() =
    Intent(Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS, Uri.parse("package:$packageName"))

/**
 * Adds the preference only on API 31 (S) and newer, where the open-by-default settings action
 * exists; on older versions the list gets no entry at all.
 */
fun LazyListScope.deeplinkSetting(
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // canShow receives isEnabled, so the preference is shown as unusable when no activity
        // resolves the intent.
        preference(
            key = "deeplink_settings",
            title = { Text(stringResource(Res.string.preference_deep_link)) },
            canShow = isEnabled,
            description = {
                if (!isEnabled) {
                    // Text appears only in the disabled case, explaining why the preference cannot
                    // be used; when enabled, the description stays empty.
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
    title = stringResource(Res.string.preference_deep_link),
    onClose = onBack,
) {
    val context = LocalContext.current
    Text(stringResource(Res.string.deep_link_explain))
    // Launches the same intent whose resolvability SettingsScreen checks before enabling the
    // preference that opens this dialog.
    Button({ context.startActivity(context.openByDefaultSettings()) }) {
        Text(stringResource(Res.string.deep_link_open_settings))
    }
}
