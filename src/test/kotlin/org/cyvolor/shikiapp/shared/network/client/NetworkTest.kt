/*
 * Checks clients built by createHttpClient against local MockWebServer instances. With
 * BaseUrlResolverPlugin, a request should reach whichever of the base URL and its mirrors answers.
 * After a connection failure it should choose again and report each URL it picks. An HTTP proxy
 * should receive its credentials in a Basic header, and a SOCKS proxy should get them from the
 * JVM's default Authenticator.
 */
package org.cyvolor.shikiapp.shared.network.client

import android.content.Context
import io.ktor.client.request.get
import java.io.IOException
import java.net.Authenticator
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import okhttp3.Credentials
import okhttp3.Headers.Companion.headersOf
import org.cyvolor.shikiapp.shared.di.preferences
import org.cyvolor.shikiapp.shared.utils.data.preferences.AndroidPreferences
import org.cyvolor.shikiapp.shared.utils.data.preferences.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val mirror = MockWebServer()

    // A port on this machine where nothing listens.
    private val deadUrl = ServerSocket(0).use { "http://localhost:${it.localPort}/" }

    /**
     * Network reads the global preferences, so each test sets them over the app's preferences file
     * first.
     */
    @Before
    fun setUp() {
        preferences = Preferences(
            AndroidPreferences(RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE))
        )
    }

    @Test
    fun appClientGoesToTheMirrorThatAnswers() = runBlocking {
        repeat(2) { mirror.enqueue(MockResponse(code = 500)) }
        mirror.start()
        // The base URL refuses connections, so only the mirror can answer. Its 500 still counts as
        // an answer and comes back as the status.
        preferences.baseUrl.value = deadUrl
        preferences.proxyUrls.value = listOf(mirror.url("/").toString())

        assertEquals(500, Network.client.get("/api/animes").status.value)
    }

    @Test
    fun connectionFailureResolvesAgain() = runBlocking {
        val second = MockWebServer()
        repeat(3) { mirror.enqueue(MockResponse(code = if (it == 1) 500 else 200)) }
        repeat(2) { second.enqueue(MockResponse()) }
        mirror.start()
        second.start()
        var mirrors = listOf(mirror.url("/").toString())
        val heard = mutableListOf<String>()
        val client = createHttpClient(null) {
            // A non-2xx status now throws, so the mirror's 500 shows up as a failed call.
            expectSuccess = true
            install(BaseUrlResolverPlugin) {
                baseUrlProvider = { deadUrl }
                mirrorsProvider = { mirrors }
                onNewUrl = { heard += it }
            }
        }

        assertTrue(runCatching { client.get("/") }.isFailure)
        client.get("/")
        // Two calls went through the mirror, yet onNewUrl heard it only once.
        assertEquals(mirrors, heard)
        // Closing the chosen mirror makes the next connection fail, which should start a new
        // choice.
        mirror.close()
        assertTrue(runCatching { client.get("/") }.isFailure)
        // With no URL answering, the call must end in an IOException. The timeout turns a hang
        // into a failed assert, because its exception is not an IOException.
        assertTrue(runCatching { withTimeout(10_000) { client.get("/") } }.exceptionOrNull() is IOException)
        // mirrorsProvider is a lambda over this var, so the next choice sees the new list.
        mirrors = listOf(second.url("/").toString())
        client.get("/")
        assertEquals(listOf(mirror.url("/").toString(), mirrors[0]), heard)
    }

    @Test
    fun httpProxyIsAnsweredWithBasicCredentials() = runBlocking {
        mirror.enqueue(MockResponse(code = 407, headers = headersOf("Proxy-Authenticate", "Basic realm=\"proxy\"")))
        mirror.enqueue(MockResponse())
        mirror.start()
        createHttpClient(ProxyConfig(mirror.hostName, mirror.port, user = "user", pass = "secret")) {}
            .get("http://example.test/")

        assertEquals("http://example.test/", mirror.takeRequest().url.toString())
        // The proxy first answered 407 with a Basic challenge, so the second request must carry
        // the Basic header for user and secret.
        assertEquals(Credentials.basic("user", "secret"), mirror.takeRequest().headers["Proxy-Authorization"])
    }

    @Test
    fun socksProxyCredentialsGoToTheDefaultAuthenticator() = runBlocking {
        val proxyConfig = ProxyConfig("localhost", 1080, ProxyConfig.Type.SOCKS, "user", "secret")
        // The call's failure is ignored; it runs only so the client sets up its JVM-wide
        // authenticator.
        runCatching { createHttpClient(proxyConfig) {}.get(deadUrl) }
        val answer = Authenticator.requestPasswordAuthentication(
            "localhost", null, 1080, "SOCKS5", null, null, null, Authenticator.RequestorType.PROXY,
        )
        // The default authenticator is JVM-wide state, so it is cleared before the asserts can
        // fail and leave it set.
        Authenticator.setDefault(null)

        assertEquals("user", answer.userName)
        assertEquals("secret", String(answer.password))
    }
}
