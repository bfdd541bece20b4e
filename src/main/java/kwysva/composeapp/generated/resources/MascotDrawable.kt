package kwysva.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/** Placeholder art shared by every mascot pose until the poses have drawings of their own. */
@OptIn(InternalResourceApi::class)
val Res.drawable.mascot: DrawableResource by lazy {
    DrawableResource(
        "drawable:mascot",
        setOf(
            ResourceItem(
                setOf(),
                "composeResources/kwysva.composeapp.generated.resources/drawable/mascot.png",
                -1,
                -1,
            ),
        ),
    )
}
