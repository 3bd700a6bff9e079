/*
 * Rewrites every request sent by a Ktor client to a host that is known to answer, choosing it the
 * first time by probing the base URL and its mirrors in parallel. The chosen host lives in
 * workingHost, which is shared by all requests of the client and guarded by a mutex, so only one
 * coroutine resolves at a time. The result is reported through onNewUrl. Connection-level failures
 * clear the host, so the next request resolves again.
 */
package org.cyvolor.shikiapp.shared.network.client

import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.api.Send
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

val BaseUrlResolverPlugin = createClientPlugin(
    name = "BaseUrlResolverPlugin",
    createConfiguration = ::BaseUrlResolverConfig) {
    val baseUrlProvider = pluginConfig.baseUrlProvider
    val mirrorsProvider = pluginConfig.mirrorsProvider
    val onNewUrl = pluginConfig.onNewUrl

    val mutex = Mutex()
    var workingHost: String? = null

    on(Send) { request ->
        if (workingHost == null) {
            mutex.withLock {
                // Checked again because another coroutine may have resolved the host while this
                // one waited for the lock.
                if (workingHost == null) {
                    val resolved = resolveUrl(baseUrlProvider(), mirrorsProvider())
                    workingHost = resolved
                    onNewUrl?.invoke(resolved)
                }
            }
        }

        workingHost?.let { currentHost ->
            val targetUrl = Url(currentHost)

            request.url {
                protocol = targetUrl.protocol
                host = targetUrl.host
                port = targetUrl.port
            }
        }

        // Drops any explicitly set Host header so it cannot disagree with the rewritten host.
        request.headers.remove(HttpHeaders.Host)

        try {
            return@on proceed(request)
        } catch (e: Throwable) {
            // Connection-level failures force a new resolution on the next request
            if (e !is ResponseException && e !is CancellationException) {
                workingHost = null
            }
            throw e
        }
    }
}

// Probes all candidates in parallel; the first one that answers wins
private suspend fun resolveUrl(baseUrl: String, mirrors: List<String>): String = coroutineScope {
    val allCandidates = listOf(baseUrl) + mirrors

    // With expectSuccess off and redirects not followed, any HTTP response, even a 404 or a
    // redirect, counts as an answer; the 3-second timeouts bound each probe.
    val probeClient = createHttpClient(Network.proxyConfig) {
        expectSuccess = false
        followRedirects = false
        install(HttpTimeout) {
            requestTimeoutMillis = 3_000
            connectTimeoutMillis = 3_000
            socketTimeoutMillis = 3_000
        }
    }

    probeClient.use{
        val result = CompletableDeferred<String>()

        // complete only takes effect once, so the first probe to succeed wins and later successes
        // are ignored.
        val probes = allCandidates.map { url ->
            launch {
                runCatching { probeClient.get(url) }
                    .onSuccess { result.complete(url) }
            }
        }
        // When every probe fails, the request fails instead of waiting forever.
        launch {
            probes.joinAll()
            // Has no effect if a probe already completed the result.
            result.completeExceptionally(IOException("No answer from $allCandidates"))
        }

        val firstWorkingUrl = result.await()

        // Cancels the remaining probes and the watcher so coroutineScope returns without waiting
        // for slow candidates.
        coroutineContext.cancelChildren()

        firstWorkingUrl
    }
}
