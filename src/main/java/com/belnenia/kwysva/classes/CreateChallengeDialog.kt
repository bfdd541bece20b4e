/*
 * Shows a modal dialog where the user picks an opponent from the class, a game type and a
 * difficulty, then passes the member's user id, the game type string and the difficulty's enum
 * name to onConfirm. The three choices live in remembered Compose state inside the dialog. The
 * confirm button is enabled only once an opponent and a game type are both chosen; difficulty
 * starts at MEDIUM. Both pickers work the same way: an outlined button sets an expanded flag, and
 * choosing a menu item stores the choice and clears that flag. Optional rivalry records, keyed by
 * user id, add a short score summary beside an opponent.
 */
package com.belnenia.kwysva.classes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.CaretDown
import com.adamglin.phosphoricons.regular.GameController
import com.belnenia.kwysva.challenges.gameTypeIconAndLabel
import com.belnenia.kwysva.model.ClassMemberData
import com.belnenia.kwysva.model.RivalryRecord
import model.game.MiniGameDifficulty
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * onConfirm receives (userId, gameType, difficultyName) in that order. An empty allowedGameTypes
 * means the full built-in list. Rivalries default to an empty map, so without it no opponent shows
 * a summary.
 */
@Composable
fun CreateChallengeDialog(
    members: List<ClassMemberData>,
    allowedGameTypes: List<String>,
    onConfirm: (String, String, String) -> Unit,
    onDismiss: () -> Unit,
    rivalries: Map<String, RivalryRecord> = emptyMap()
) {
    // Both values come from composition locals, so this function must be called inside a
    // composition that provides them.
    val themeColors = LocalKwysvaColors.current
    val strings = LocalStringResources.current

    // Null means no opponent chosen yet. The state is remembered, so it survives recomposition but
    // starts over when the dialog leaves and re-enters composition.
    var selectedMember by remember { mutableStateOf<ClassMemberData?>(null) }
    var selectedGameType by remember { mutableStateOf<String?>(null) }
    // Difficulty is never null, unlike the two choices above, so it plays no part in enabling the
    // confirm button.
    var selectedDifficulty by remember { mutableStateOf(MiniGameDifficulty.MEDIUM) }
    // These flags alone decide whether each dropdown menu is open. They are set by the picker
    // buttons and cleared by a menu's dismiss request or by choosing an item.
    var gameDropdownExpanded by remember { mutableStateOf(false) }
    var difficultyDropdownExpanded by remember { mutableStateOf(false) }

    // Without an explicit allow-list every game type is offered.
    val gameTypes = allowedGameTypes.ifEmpty {
        // The list order is the order of the game dropdown. This fallback is rebuilt on every
        // recomposition while allowedGameTypes is empty.
        listOf(
            "WORD_SCRAMBLE", "FLASHCARD_SPRINT", "VERB_CONJUGATION",
            "SPELLING_BEE", "HANGMAN", "CROSSWORD", "WORD_SEARCH",
            "MATCHING_PAIRS", "LISTENING_CHALLENGE", "GUESS_THE_WORD",
            "FILL_IN_BLANK", "SENTENCE_BUILDER",
            "PICTURE_MATCH", "LOCATE_THE_PLACE", "NAME_THAT_PLACE"
        )
    }

    // Confirming only calls onConfirm and never onDismiss, so the caller must close the dialog
    // itself. The confirm handler re-checks both choices with early returns even though the button
    // is disabled without them, so onConfirm never gets a null. Example: an opponent with userId
    // "u1", HANGMAN and the default difficulty give onConfirm("u1", "HANGMAN", "MEDIUM").
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    val member = selectedMember ?: return@Button
                    val gameType = selectedGameType ?: return@Button
                    onConfirm(member.userId, gameType, selectedDifficulty.name)
                },
                enabled = selectedMember != null && selectedGameType != null,
                colors = ButtonDefaults.buttonColors(
                    containerColor = themeColors.secondaryButtonBackground,
                    contentColor = themeColors.secondaryButtonContent
                )
            ) {
                Text(strings.challenge)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Cancel and an outside dismiss request both go through the same onDismiss
                // callback.
                Text(strings.cancel, color = themeColors.secondaryText)
            }
        },
        title = {
            Text(
                strings.createChallengeTitle,
                color = themeColors.primaryText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineSmall
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.M),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    strings.createChallengeChooseOpponent,
                    color = themeColors.secondaryText,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )

                // With no members, only a message is shown. No opponent can then be chosen, so
                // confirm stays disabled.
                if (members.isEmpty()) {
                    Text(
                        strings.createChallengeNoClassmatesAvailable,
                        color = themeColors.tertiaryText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                } else {
                    // The 200dp height cap makes a long class list scroll inside the dialog
                    // instead of pushing the game and difficulty pickers out of view.
                    LazyColumn(
                        modifier = Modifier.heightIn(max = 200.dp),
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.Xs)
                    ) {
                        // The item key is the member's id, and LazyColumn keys must be unique, so
                        // members must not repeat an id. Selection, by contrast, is matched on
                        // userId.
                        items(members, key = { it.id }) { member ->
                            val isSelected = selectedMember?.userId == member.userId
                            // A member with no entry in rivalries gets no summary.
                            val record = rivalries[member.userId]

                            // Tapping a row only sets the choice. Tapping the chosen row again
                            // does not clear it.
                            OutlinedButton(
                                onClick = {
                                    selectedMember = member
                                },
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = if (isSelected) {
                                        themeColors.secondaryButtonBackground
                                    } else {
                                        themeColors.cardBackground
                                    },
                                    contentColor = if (isSelected) {
                                        themeColors.secondaryButtonContent
                                    } else {
                                        themeColors.primaryText
                                    }
                                ),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(member.userNick)
                                // The summary appears only when wins is above zero. A record with
                                // only losses or draws shows nothing.
                                if (record != null && record.wins > 0) {
                                    Spacer(Modifier.width(KwysvaSpacing.S))
                                    // Draws are passed as null when zero. The text turns scoreHigh
                                    // only when wins exceed losses: 3 wins and 1 loss is
                                    // highlighted, while 2 and 2 uses tertiaryText.
                                    Text(
                                        strings.rivalryVsSummary(
                                            member.userNick,
                                            record.wins,
                                            record.losses,
                                            if (record.draws > 0) record.draws else null
                                        ),
                                        fontSize = 10.sp,
                                        color = if (record.wins > record.losses) {
                                            themeColors.scoreHigh
                                        } else {
                                            themeColors.tertiaryText
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                // This spacer adds to the column's own M spacing, giving a wider gap before the
                // game picker.
                Spacer(Modifier.height(KwysvaSpacing.S))

                Text(
                    strings.createChallengeChooseGame,
                    color = themeColors.secondaryText,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )

                // The Box anchors the DropdownMenu to the button, so the menu opens below it.
                Box {
                    OutlinedButton(
                        onClick = { gameDropdownExpanded = true },
                        modifier = Modifier.fillMaxWidth(),
                        shape = KwysvaShapes.Md
                    ) {
                        // A local copy of the state value lets the null checks below smart-cast
                        // it.
                        val currentType = selectedGameType
                        if (currentType != null) {
                            // The icon and its spacer appear only once a game type is chosen. The
                            // placeholder view shows just text and the caret.
                            val (icon, _) = gameTypeIconAndLabel(currentType, strings)
                            Icon(
                                imageVector = icon,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(Modifier.width(KwysvaSpacing.S))
                        }
                        // Only the label is kept here; the icon in the placeholder branch is
                        // thrown away. The Text below uses the label when a type is set and the
                        // placeholder otherwise, which is the label in both cases.
                        val (_, label) = if (currentType != null) {
                            gameTypeIconAndLabel(currentType, strings)
                        } else {
                            PhosphorIcons.Regular.GameController to strings.createChallengeChooseGamePlaceholder
                        }
                        Text(currentType?.let { label } ?: strings.createChallengeChooseGamePlaceholder, modifier = Modifier.weight(1f))
                        Icon(
                            imageVector = PhosphorIcons.Regular.CaretDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    // Choosing a game stores it and closes the menu in the same click.
                    DropdownMenu(
                        expanded = gameDropdownExpanded,
                        onDismissRequest = { gameDropdownExpanded = false }
                    ) {
                        // gameTypeIconAndLabel is called for each type every time the open menu
                        // composes.
                        gameTypes.forEach { gameType ->
                            val (icon, label) = gameTypeIconAndLabel(gameType, strings)
                            DropdownMenuItem(
                                text = {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Icon(
                                            imageVector = icon,
                                            contentDescription = null,
                                            modifier = Modifier.size(20.dp)
                                        )
                                        Spacer(Modifier.width(KwysvaSpacing.S))
                                        Text(label)
                                    }
                                },
                                onClick = {
                                    selectedGameType = gameType
                                    gameDropdownExpanded = false
                                }
                            )
                        }
                    }
                }

                Text(
                    strings.difficulty,
                    color = themeColors.secondaryText,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.titleSmall
                )
                // The difficulty picker follows the same button-plus-menu pattern as the game
                // picker, driven by difficultyDropdownExpanded.
                Box {
                    OutlinedButton(
                        onClick = { difficultyDropdownExpanded = true },
                        modifier = Modifier.fillMaxWidth(),
                        shape = KwysvaShapes.Md
                    ) {
                        // This when is an expression over the enum, so it must cover every entry.
                        // Adding a MiniGameDifficulty value will not compile until this when and
                        // the one in the menu both handle it.
                        Text(
                            when (selectedDifficulty) {
                                MiniGameDifficulty.EASY -> strings.easy
                                MiniGameDifficulty.MEDIUM -> strings.medium
                                MiniGameDifficulty.HARD -> strings.hard
                            },
                            modifier = Modifier.weight(1f)
                        )
                        Icon(
                            imageVector = PhosphorIcons.Regular.CaretDown,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    DropdownMenu(
                        expanded = difficultyDropdownExpanded,
                        onDismissRequest = { difficultyDropdownExpanded = false }
                    ) {
                        // Menu items follow the enum's declaration order. Choosing one replaces
                        // the current difficulty and closes the menu.
                        MiniGameDifficulty.entries.forEach { diff ->
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        when (diff) {
                                            MiniGameDifficulty.EASY -> strings.easy
                                            MiniGameDifficulty.MEDIUM -> strings.medium
                                            MiniGameDifficulty.HARD -> strings.hard
                                        }
                                    )
                                },
                                onClick = {
                                    selectedDifficulty = diff
                                    difficultyDropdownExpanded = false
                                }
                            )
                        }
                    }
                }
            }
        },
        containerColor = themeColors.cardBackground
    )
}
