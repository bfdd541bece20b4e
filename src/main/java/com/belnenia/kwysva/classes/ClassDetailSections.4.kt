/*
 * Renders the header block of a class detail view in Compose. It shows a circular icon badge
 * beside the class name and a member-count line, then optionally the description and a
 * language-focus chip. Colours come from the supplied theme's cardContentColor and accent, and
 * secondary elements use reduced alpha. Text comes from the supplied StringResources, and the
 * member count is a separate parameter rather than being read from classData.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.UsersThree
import com.belnenia.kwysva.model.ClassData
import com.belnenia.kwysva.utils.formatString

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.StringResources

/**
 * Combined Class Header Section
 * Includes class info, description, and language focus
 */
@Composable
private fun ColumnScope.classHeaderSectionContent(
    classData: ClassData,
    themeColors: KwysvaColorScheme,
    strings: StringResources,
    memberCount: Int,
) {
    // Everything is padded by KwysvaSpacing.l on all sides and stacked from the top and
    // left-aligned, so the optional sections below line up with the title row's left edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(KwysvaSpacing.l),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.m),
        ) {
            // This is a 48dp circle of cardContentColor at 15% alpha around a 24dp icon, which
            // leaves 12dp of tinted ring on each side of the centred glyph.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        color = themeColors.cardContentColor.copy(alpha = 0.15f),
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription makes the icon decorative for accessibility services,
                // since the adjacent class name carries the meaning.
                Icon(
                    imageVector = PhosphorIcons.Regular.UsersThree,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = themeColors.cardContentColor,
                )
            }

            // weight(1f) gives this column the row width left after the badge and the m gap, so a
            // long class name wraps here instead of pushing the row wider.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = classData.name,
                    color = themeColors.cardContentColor,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                )

                // The member-count template and memberCount are passed together to formatString,
                // and the result is drawn at 70% alpha to sit below the bold name.
                Text(
                    text = formatString(strings.classDetailMemberCount, memberCount),
                    color = themeColors.cardContentColor.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // The description appears only when it is non-null and not blank. A value like "   " skips
        // both the Spacer and the Text, so no empty gap is left.
        classData.description?.takeIf { it.isNotBlank() }?.let { description ->
            Spacer(modifier = Modifier.height(KwysvaSpacing.m))
            Text(
                text = description,
                color = themeColors.cardContentColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // The same non-null, non-blank guard applies here, but with the smaller s spacing above
        // the chip.
        classData.languageFocus?.takeIf { it.isNotBlank() }?.let { languageFocus ->
            Spacer(modifier = Modifier.height(KwysvaSpacing.s))
            // The chip uses an accent background at 10% alpha behind accent-coloured text padded
            // by s, so it reads as a tag rather than body text.
            Surface(
                shape = KwysvaShapes.sm,
                color = themeColors.accent.copy(alpha = 0.1f),
            ) {
                Text(
                    text = languageFocus,
                    modifier = Modifier.padding(KwysvaSpacing.s),
                    color = themeColors.accent,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
