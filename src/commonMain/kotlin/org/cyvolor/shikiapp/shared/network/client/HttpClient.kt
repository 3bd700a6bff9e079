package org.cyvolor.shikiapp.shared.network.client

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig

/**
 * Creates an HTTP client that goes through [proxyConfig] when one is given; [block] configures
 * the rest.
 */
expect fun createHttpClient(proxyConfig: ProxyConfig?, block: HttpClientConfig<*>.() -> Unit): HttpClient
