package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.UsersThree
import com.adamglin.phosphoricons.regular.X

import resources.KwysvaColorScheme
import resources.KwysvaSpacing
import resources.StringResources

// Shown inside the classes card when there are no classes to list.
@Composable
internal fun EmptyClassesState(
    themeColors: KwysvaColorScheme,
    strings: resources.StringResources
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.xl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon has no content description because the title below already says the list is
        // empty, so screen readers skip the picture.
        Icon(
            imageVector = PhosphorIcons.Regular.UsersThree,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = themeColors.cardContentColor.copy(alpha = 0.5f)
        )
        Spacer(modifier = Modifier.height(KwysvaSpacing.s))
        Text(
            text = strings.myClassesEmptyTitle,
            style = MaterialTheme.typography.titleMedium,
            color = themeColors.cardContentColor
        )
        // Centred because the body text may wrap onto several lines. Its top padding stands in for
        // a Spacer, and its 0.7 alpha keeps it dimmer than the title.
        Text(
            text = strings.myClassesEmptyBody,
            style = MaterialTheme.typography.bodyMedium,
            color = themeColors.cardContentColor.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = KwysvaSpacing.xs)
        )
    }
}

/**
 * The RowScope receiver means this can only be called from a Row, such as a button's content,
 * where icon, gap and label sit side by side.
 */
@Composable
private fun RowScope.AcceptButtonContent(
    strings: resources.StringResources
) {
    // No content description, because the label beside it already names the action.
    Icon(
        imageVector = PhosphorIcons.Regular.Check,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
    Text(text = strings.accept, style = MaterialTheme.typography.labelSmall)
}

/**
 * Uses the same icon size and spacing as AcceptButtonContent, so the two buttons line up.
 */
@Composable
private fun RowScope.DeclineButtonContent(
    strings: resources.StringResources
) {
    Icon(
        imageVector = PhosphorIcons.Regular.X,
        contentDescription = null,
        modifier = Modifier.size(16.dp)
    )
    Spacer(modifier = Modifier.width(KwysvaSpacing.xs))
    Text(text = strings.decline, style = MaterialTheme.typography.labelSmall)
}
