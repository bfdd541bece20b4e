package settings

/**
 * The user's subscription as the status view shows it. The desktop has no store to buy one from,
 * so whoever builds this must say whether it is active.
 */
class UserSubscription(private val active: Boolean) {
    fun isActive(): Boolean = active
}
