/*
 * Exposes only spacingSm, which is read once when the object first loads.
 */
package resources

/** Design tokens under the names some settings screens use; each is a [KwysvaSpacing] token. */
object DesignTokens {
    val spacingSm = KwysvaSpacing.sm
}
