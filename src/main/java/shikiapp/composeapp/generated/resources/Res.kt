// Stands in for the code that the Compose resources Gradle plugin generates, which this Maven build
// can't run: the app's strings, read from composeResources/.../values/strings.commonMain.cvr.
@file:OptIn(InternalResourceApi::class)

package shikiapp.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

object Res {
    object string
}

// A string at [offset] of the strings file, [size] bytes long.
private fun string(key: String, offset: Long, size: Long) = StringResource(
    "string:$key", key,
    setOf(ResourceItem(setOf(), "composeResources/shikiapp.composeapp.generated.resources/values/strings.commonMain.cvr", offset, size)),
)

val Res.string.close: StringResource
    get() = string("close", 0, 21)

val Res.string.deep_link_explain: StringResource
    get() = string("deep_link_explain", 22, 161)

val Res.string.deep_link_open_settings: StringResource
    get() = string("deep_link_open_settings", 184, 51)

val Res.string.preference_deep_link: StringResource
    get() = string("preference_deep_link", 236, 56)

val Res.string.preference_deep_link_explain_disabled: StringResource
    get() = string("preference_deep_link_explain_disabled", 293, 121)

val Res.string.proxy_add_url: StringResource
    get() = string("proxy_add_url", 415, 33)

val Res.string.proxy_host: StringResource
    get() = string("proxy_host", 449, 34)

val Res.string.proxy_port: StringResource
    get() = string("proxy_port", 484, 34)

val Res.string.proxy_remove_url: StringResource
    get() = string("proxy_remove_url", 519, 44)

val Res.string.proxy_url: StringResource
    get() = string("proxy_url", 564, 33)
