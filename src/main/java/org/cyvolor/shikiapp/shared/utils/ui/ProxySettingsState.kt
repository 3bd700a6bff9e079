package org.cyvolor.shikiapp.shared.utils.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import org.cyvolor.shikiapp.shared.di.preferences

/**
 * The proxy settings as they are edited: the proxy's host, its port as typed, and the mirror URLs.
 * Each change is kept in [preferences].
 */
class ProxySettingsState {
    var host by mutableStateOf(preferences.proxyHost.value)
        private set
    var port by mutableStateOf(preferences.proxyPort.value.takeIf { it != 0 }?.toString().orEmpty())
        private set
    val urls = preferences.proxyUrls.value.toMutableStateList()

    fun updateHost(host: String) {
        this.host = host
        preferences.proxyHost.value = host
    }

    fun updatePort(port: String) {
        this.port = port
        preferences.proxyPort.value = port.toIntOrNull() ?: 0
    }

    fun addUrl() {
        urls.add("")
    }

    fun updateUrl(index: Int, url: String) {
        urls[index] = url
        preferences.proxyUrls.value = urls
    }

    fun removeLastUrl() {
        urls.removeLastOrNull()
        preferences.proxyUrls.value = urls
    }
}
