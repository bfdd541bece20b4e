/*
 * Builds a lazy-list item lambda that, given an index, renders that member from items as a
 * full-width clickable Surface. Tapping writes the member into the shared selectedMember state. A
 * row counts as selected when its id equals the selected member's id, not by object identity, and
 * a selected row is tinted with the accent color at 15% alpha. Row contents come from
 * ChallengeMemberContent.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.RivalryRecord

import resources.KwysvaColorScheme
import resources.KwysvaShapes
import resources.StringResources

/**
 * Row content for one class member in the challenge dialog's member list; tapping the row
 * selects that member.
 */
internal fun CreateChallengeMemberItem(
    items: List<ClassMemberData>,
    themeColors: KwysvaColorScheme,
    selectedMember: MutableState<ClassMemberData?>,
    strings: StringResources,
    rivalries: Map<String, RivalryRecord>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val member = items[index]
    val isSelected = selectedMember.value?.id == member.id
    val containerColor =
        if (isSelected) themeColors.accent.copy(alpha = 0.15f) else themeColors.secondaryBackground
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = {
            selectedMember.value = member
        }),
        shape = KwysvaShapes.md,
        color = containerColor
    ) {
        // The call returns a lambda, and the trailing () invokes it inside the Surface content,
        // reusing the isSelected flag computed above.
        ChallengeMemberContent(isSelected, themeColors, member, strings, rivalries)()
    }
}
