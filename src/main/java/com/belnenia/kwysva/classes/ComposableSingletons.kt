/*
 * Holds four composable lambdas, each kept as one shared instance. Three take a LazyItemScope and
 * show EmptyTabContent with a Phosphor icon and a localized message, and one takes no parameters.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.clipboardText
import com.adamglin.phosphoricons.regular.trophy
import com.adamglin.phosphoricons.regular.usersThree
import resources.LocalStringResources

/**
 * Shared composable lambdas used by the class detail screen, mostly the
 * empty-state items of its assignment, member and challenge tabs.
 */
internal object `ComposableSingletons$ClassDetailScreenKt` {
    /**
     * The item scope becomes the receiver so that EmptyTabContent runs inside it.
     * LocalStringResources.current can only be read during composition, so the text is fetched
     * inside the lambda.
     */
    internal val `lambda$-504701985` = @Composable { scope: LazyItemScope ->
        with(scope) {
            EmptyTabContent(PhosphorIcons.Regular.trophy, LocalStringResources.current.classDetailNoChallengesYet)
        }
    }

    /**
     * Unlike the other three, this lambda takes no item scope.
     */
    internal val `lambda$-1463347297` = @Composable {
        // Intentionally renders nothing
    }

    internal val `lambda$-1751931290` = @Composable { scope: LazyItemScope ->
        with(scope) {
            EmptyTabContent(PhosphorIcons.Regular.clipboardText, LocalStringResources.current.classDetailNoAssignmentsYet)
        }
    }

    /**
     * It follows the same icon-plus-message pattern as the trophy and clipboard items.
     */
    internal val `lambda$-1759340154` = @Composable { scope: LazyItemScope ->
        with(scope) {
            EmptyTabContent(PhosphorIcons.Regular.usersThree, LocalStringResources.current.classDetailNoMembersYet)
        }
    }
}
