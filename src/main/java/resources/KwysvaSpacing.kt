/*
 * Holds dp spacing steps, an answer-option gap and alias spellings, plus a nested Radius alias for
 * KwysvaRadius.md.
 */
package resources

import androidx.compose.ui.unit.dp

/**
 * Kwysva spacing tokens, rising from xxxs to xxxl. Screens write the same token in several
 * spellings (m, M, md), so each spelling below is the same value as its base token.
 */
object KwysvaSpacing {
    val xxxs = 1.dp
    val xxs = 2.dp
    val xs = 4.dp
    val s = 8.dp
    val m = 16.dp
    val l = 24.dp
    val xl = 32.dp
    val xxl = 48.dp
    val xxxl = 64.dp

    /** Gap between the answer options of a question. */
    val answerSpacing = 12.dp

    val XS = xs
    /**
     * Xs and xs would both compile to a getXs getter, so each clashing alias gets its own JvmName.
     * XS, sm, md and XL already have distinct getters and need none.
     */
    @get:JvmName("getXsAlias")
    val Xs = xs
    @get:JvmName("getSAlias")
    val S = s
    val sm = s
    @get:JvmName("getMAlias")
    val M = m
    val md = m
    @get:JvmName("getLAlias")
    val L = l
    @get:JvmName("getXlAlias")
    val Xl = xl
    val XL = xl
    @get:JvmName("getXxlAlias")
    val Xxl = xxl

    object Radius {
        val md = KwysvaRadius.md
    }
}
