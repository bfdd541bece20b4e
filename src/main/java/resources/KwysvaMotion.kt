/*
 * Holds animation durations as Long millisecond constants, with medium at 300.
 */
package resources

/** Animation timings. */
object KwysvaMotion {
    /** Durations in milliseconds. */
    object Duration {
        const val medium = 300L
    }
}
