/*
 * Wraps ProxySettingsState.addUrl as a no-argument function that can be passed straight to a click
 * handler.
 */
package org.cyvolor.shikiapp.shared.screens

import org.cyvolor.shikiapp.shared.utils.ui.ProxySettingsState

internal class ProxySettingsAddUrl(private val receiver: ProxySettingsState) : Function0<Unit> {
    override fun invoke() {
        receiver.addUrl()
    }
}
