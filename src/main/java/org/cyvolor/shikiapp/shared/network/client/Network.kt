package org.cyvolor.shikiapp.shared.network.client

import org.cyvolor.shikiapp.shared.di.preferences

const val BASE_URL = "https://shikimori.one"

object Network {
    /**
     * The proxy from the proxy settings, or null when no proxy host is set.
     */
    val proxyConfig: ProxyConfig?
        get() = preferences.proxyHost.value.takeIf { it.isNotBlank() }
            ?.let { ProxyConfig(it, preferences.proxyPort.value) }

    val client by lazy {
        createHttpClient(proxyConfig) {
            install(BaseUrlResolverPlugin) {
                baseUrlProvider = { preferences.baseUrl.value }
                mirrorsProvider = { preferences.proxyUrls.value }
            }
        }
    }
}
