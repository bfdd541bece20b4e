package zenvivan

import androidx.compose.runtime.Composable

// Sample game-complete screen with no-op callbacks.
val gameCompleteScreenSample: @Composable () -> Unit = {
    GameCompleteScreen({}, {}, 5, 10)
}
