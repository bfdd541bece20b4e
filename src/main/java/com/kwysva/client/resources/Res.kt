package com.kwysva.client.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The client's Compose resources, written by hand in the shape the Compose resources plugin gives
 * them. Each file ships under composeResources/<this package>/ on the classpath, where the
 * runtime's resource reader loads it.
 */
object Res {
    object drawable
}

@OptIn(InternalResourceApi::class)
val Res.drawable.general_blank_avatar: DrawableResource by lazy {
    DrawableResource(
        "drawable:general_blank_avatar",
        setOf(
            ResourceItem(
                setOf(),
                "composeResources/com.kwysva.client.resources/drawable/general_blank_avatar.png",
                -1,
                -1,
            ),
        ),
    )
}
