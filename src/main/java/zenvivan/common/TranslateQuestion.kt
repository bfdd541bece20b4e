/*
 * Shows a sentence as a row of tappable words, each opening a dropdown of its translations, with a
 * hint line beneath. TranslateQuestion walks the sentence's words in order and hands each one to
 * TranslateWord, putting fixed spacing between neighbours. Each TranslateWord holds its own
 * expanded flag. Tapping the word sets the flag, and dismissing the menu or picking any
 * translation clears it, so menus open and close independently. Theme colors and strings are read
 * from composition locals at the top of each composable.
 */
package zenvivan.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import model.game.TranslatedSentence
import model.game.TranslatedWord

import resources.KwysvaShapes
import resources.localKwysvaColors
import resources.localStringResources

@Composable
fun TranslateQuestion(
    sentence: TranslatedSentence,
) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // horizontalScroll lets a long sentence scroll sideways instead of wrapping, so
        // Arrangement.Center only has a visible effect when all words fit in the width.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            sentence.words.forEachIndexed { index, word ->
                TranslateWord(word)
                // Adds a spacer only between neighbours: three words get spacers after indices 0
                // and 1, giving two in total. An empty word list renders no words and no spacers,
                // and only the hint shows.
                if (index < sentence.words.size - 1) {
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
        }

        Text(
            text = strings.translateQuestionTapHint,
            color = themeColors.secondaryText,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

@Composable
private fun TranslateWord(word: TranslatedWord) {
    val themeColors = localKwysvaColors.current
    val strings = localStringResources.current
    // The flag is remembered per call position in the loop, so it belongs to whichever word is
    // composed at that index. It is not kept across configuration changes because plain remember
    // is used rather than rememberSaveable.
    var expanded by remember { mutableStateOf(false) }

    // The Box makes the word and its menu siblings, so the DropdownMenu is placed relative to the
    // word's position.
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        // The word is highlighted with the card background and elevation only while its menu is
        // open, which ties the highlight to the expanded flag.
        val containerColor = if (expanded) themeColors.cardBackground else Color.Transparent

        // clickable comes before padding in the chain, so the padded margin around the text also
        // responds to taps.
        Surface(
            modifier =
                Modifier
                    .clickable { expanded = true }
                    .padding(horizontal = 2.dp, vertical = 4.dp),
            shape = KwysvaShapes.xs,
            color = containerColor,
            tonalElevation = if (expanded) 2.dp else 0.dp,
        ) {
            Text(
                text = word.word,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
                fontWeight = FontWeight.Medium,
            )
        }

        // onDismissRequest fires on an outside tap or back press, and it is the only other path
        // besides item clicks that closes the menu.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier =
                Modifier
                    .width(IntrinsicSize.Max)
                    .background(themeColors.cardBackground),
        ) {
            Column(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = strings.translateQuestionTranslationsLabel,
                    color = themeColors.primaryText,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                )

                // With an empty translations list the menu shows just the label. Clicking an item
                // only closes the menu, and the chosen translation is not passed anywhere.
                word.translations.forEach { translation ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = translation,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        },
                        onClick = { expanded = false },
                        modifier = Modifier.padding(horizontal = 8.dp),
                    )
                }
            }
        }
    }
}
