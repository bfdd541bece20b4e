/*
 * Holds alpha multipliers for faded colours, one of them at 0.7.
 */
package resources

/** Alpha values for faded colours. */
object KwysvaOpacity {
    const val SEVENTY_PERCENT = 0.7f
}
