package com.belnenia.kwysva.notifications

import com.belnenia.kwysva.navigation.NavSection

/**
 * Where a tapped push notification should take the user.
 */
sealed interface PushTapDestination {
    /**
     * A top-level navigation section. Several open_app screens share one, e.g. class_invitations
     * and class_detail both map to COMMUNITY.
     */
    data class Section(val section: NavSection) : PushTapDestination

    /** The Achievements screen. */
    data object Achievements : PushTapDestination

    /** The Friends screen. */
    data object Friends : PushTapDestination

    /** The Daily Challenge screen. */
    data object DailyChallenge : PushTapDestination

    /** Class announcement → the tapped class's detail. */
    data class ClassDetail(val classId: String) : PushTapDestination

    /** Shared-challenge notification → the shared challenge. */
    data class ChallengeDetail(val challengeId: String) : PushTapDestination
}
