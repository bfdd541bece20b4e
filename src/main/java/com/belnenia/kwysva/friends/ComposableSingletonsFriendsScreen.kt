/*
 * Defines a reusable composable lambda that draws a fixed 16 dp vertical gap as content of a lazy
 * grid item.
 */
package com.belnenia.kwysva.friends

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val friendsSpacer: @Composable() (LazyGridItemScope.() -> Unit) = {
    Spacer(modifier = Modifier.height(16.dp))
}
