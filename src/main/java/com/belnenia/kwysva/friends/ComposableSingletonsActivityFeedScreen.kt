/*
 * Defines a reusable composable lambda that draws a fixed 16 dp vertical gap as content of a lazy
 * list item.
 */
package com.belnenia.kwysva.friends

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val activityFeedSpacer: @Composable() (LazyItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(16.dp))
}
