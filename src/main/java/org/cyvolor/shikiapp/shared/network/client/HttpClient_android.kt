/*
 * Builds an OkHttp-backed Ktor client on Android, running the caller's configuration first and
 * then the OkHttp settings and an optional proxy. For an authenticated SOCKS proxy the credentials
 * go through the process-wide java.net.Authenticator. For an HTTP proxy they go through OkHttp's
 * proxy authenticator.
 */
package org.cyvolor.shikiapp.shared.network.client

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp
import java.net.Authenticator
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Credentials

actual fun createHttpClient(proxyConfig: ProxyConfig?, block: HttpClientConfig<*>.() -> Unit) = HttpClient(OkHttp) {
    block()
    engine {
        config {
            retryOnConnectionFailure(true)
            connectTimeout(30, TimeUnit.SECONDS)
            if (proxyConfig != null) {
                val proxyType = if (proxyConfig.isSocks()) Proxy.Type.SOCKS else Proxy.Type.HTTP
                proxy = Proxy(proxyType, InetSocketAddress(proxyConfig.host, proxyConfig.port))

                if (proxyConfig.hasAuth) {
                    if (proxyConfig.isSocks()) {
                        // setDefault is global to the process, so it affects every connection in
                        // it and is replaced each time a client is built with SOCKS credentials.
                        Authenticator.setDefault(ProxyAuthenticator(proxyConfig))
                    } else {
                        // Called when the proxy challenges the request, and retries it with Basic
                        // credentials in Proxy-Authorization.
                        proxyAuthenticator { _, response ->
                            val credentials = Credentials.basic(proxyConfig.user, proxyConfig.pass)
                            response.request.newBuilder()
                                .header("Proxy-Authorization", credentials)
                                .build()
                        }
                    }
                }
            }
        }
    }
}
