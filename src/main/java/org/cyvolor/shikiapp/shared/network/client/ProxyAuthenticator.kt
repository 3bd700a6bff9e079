package org.cyvolor.shikiapp.shared.network.client

import java.net.Authenticator
import java.net.PasswordAuthentication

/**
 * Answers the JVM's requests for credentials with the user and password of [proxyConfig].
 */
class ProxyAuthenticator(private val proxyConfig: ProxyConfig) : Authenticator() {
    override fun getPasswordAuthentication() =
        PasswordAuthentication(proxyConfig.user, proxyConfig.pass.toCharArray())
}
