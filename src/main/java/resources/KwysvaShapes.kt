package resources

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Kwysva corner radius tokens.
 */
object KwysvaShapes {
    /**
     * Radii rise from xs to lg; card sits between md and lg.
     */
    val xs = RoundedCornerShape(4.dp)
    val sm = RoundedCornerShape(8.dp)
    val md = RoundedCornerShape(12.dp)
    val card = RoundedCornerShape(16.dp)
    val lg = RoundedCornerShape(24.dp)

    /** Shapes of buttons and chips. */
    val button = md
    val chip = sm

    /** Other spellings screens use for xs, sm and md. */
    @get:JvmName("getXsAlias")
    val Xs = xs
    @get:JvmName("getSmAlias")
    val Sm = sm
    @get:JvmName("getMdAlias")
    val Md = md
}
