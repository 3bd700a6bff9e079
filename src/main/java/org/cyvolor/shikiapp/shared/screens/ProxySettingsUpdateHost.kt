/*
 * Wraps ProxySettingsState.updateHost as a one-string function that can serve as a text field's
 * value-change callback.
 */
package org.cyvolor.shikiapp.shared.screens

import org.cyvolor.shikiapp.shared.utils.ui.ProxySettingsState

internal class ProxySettingsUpdateHost(private val receiver: ProxySettingsState) : Function1<String, Unit> {
    override fun invoke(proxyHost: String) {
        receiver.updateHost(proxyHost)
    }
}
