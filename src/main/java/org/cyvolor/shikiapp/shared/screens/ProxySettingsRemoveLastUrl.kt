/*
 * Wraps ProxySettingsState.removeLastUrl as a no-argument function that can be passed straight to
 * a click handler.
 */
package org.cyvolor.shikiapp.shared.screens

import org.cyvolor.shikiapp.shared.utils.ui.ProxySettingsState

internal class ProxySettingsRemoveLastUrl(private val receiver: ProxySettingsState) : Function0<Unit> {
    override fun invoke() {
        receiver.removeLastUrl()
    }
}
