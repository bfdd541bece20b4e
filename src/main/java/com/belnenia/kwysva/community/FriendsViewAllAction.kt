package com.belnenia.kwysva.community

// Forwards the "View all" click of the friends section to the given callback.
class FriendsViewAllAction(
    private val onViewAll: () -> Unit,
) : () -> Unit {
    /**
     * Implementing () -> Unit lets this be passed as a plain callback.
     */
    override fun invoke() {
        onViewAll()
    }
}
