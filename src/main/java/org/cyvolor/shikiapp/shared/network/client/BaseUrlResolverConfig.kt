package org.cyvolor.shikiapp.shared.network.client

/**
 * Configures [BaseUrlResolverPlugin]: the base URL and its mirrors to choose from, and a listener
 * for the chosen one.
 */
class BaseUrlResolverConfig {
    lateinit var baseUrlProvider: () -> String
    var mirrorsProvider: () -> List<String> = { emptyList() }
    var onNewUrl: ((String) -> Unit)? = null
}
