package kwysva.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The app's Compose resources, written by hand in the shape the Compose resources plugin gives
 * them. Each file ships under composeResources/<this package>/ on the classpath, where the
 * runtime's resource reader loads it.
 */
object Res {
    object drawable
}

@OptIn(InternalResourceApi::class)
val Res.drawable.app_icon: DrawableResource by lazy {
    DrawableResource(
        "drawable:app_icon",
        setOf(
            ResourceItem(
                setOf(),
                "composeResources/kwysva.composeapp.generated.resources/drawable/app_icon.png",
                -1,
                -1,
            ),
        ),
    )
}
