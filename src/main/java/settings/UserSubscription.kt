/*
 * Decides whether the status view treats a subscription as active.
 */
package settings

/**
 * A subscription as the status view shows it: active only when a purchase backs it. The desktop
 * has no store, so [DesktopBilling] (its stand-in) knows of no purchase and the free-account view
 * shows, whatever the caller passes.
 */
class UserSubscription(private val active: Boolean) {
    /**
     * Needs both the flag and a purchase. Since hasPurchase returns false, this returns false for
     * every caller.
     */
    fun isActive(): Boolean = active && DesktopBilling.hasPurchase()
}

/** Stand-in for the app-store billing the desktop does not have: it answers unpaid. */
internal object DesktopBilling {
    fun hasPurchase(): Boolean = false
}
