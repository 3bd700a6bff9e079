package org.cyvolor.shikiapp.shared.network.client

/**
 * A proxy at [host]:[port]; [user] and [pass] are its credentials, empty when it needs none.
 */
class ProxyConfig(
    val host: String,
    val port: Int,
    val type: Type = Type.HTTP,
    val user: String = "",
    val pass: String = "",
) {
    enum class Type { HTTP, SOCKS }

    val hasAuth: Boolean
        get() = user.isNotEmpty() && pass.isNotEmpty()

    fun isSocks() = type == Type.SOCKS
}
