/*
 * Draws the parts of a grammar rule detail view as Material 3 cards: the rule's explanation, an
 * example phrase with its Spanish translation, and a tip. Each composable reads its palette from
 * the composition-local colors, and the tip card also reads its label from the string resources.
 * The public AnimatedExampleCard hands its example to the private ExampleCard.
 */
package com.belnenia.kwysva.grammar

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenia.kwysva.model.GrammarExampleData
import com.belnenia.kwysva.model.GrammarRuleData
import com.belnenia.kwysva.model.GrammarTipData
import resources.KwysvaShapes
import resources.localKwysvaColors
import resources.localStringResources

// region Explanation section

@Composable
private fun ExplanationSection(rule: GrammarRuleData) {
  // Colors come from the composition local, so the card uses whatever palette an ancestor
  // provides.
  val c = localKwysvaColors.current
  Card(
    shape = KwysvaShapes.md,
    colors = CardDefaults.cardColors(containerColor = c.cardBackground),
    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
  ) {
    Column(modifier = Modifier.padding(16.dp)) {
      // The 22sp line height on 14sp text adds space between lines, which helps in long
      // explanations.
      Text(
        text = rule.explanation,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        color = c.textPrimary,
        lineHeight = 22.sp,
      )
    }
  }
}

// endregion

// region Example card

@Composable
private fun ExampleCard(example: GrammarExampleData, modifier: Modifier = Modifier) {
  val c = localKwysvaColors.current

  // The caller's modifier comes first and fillMaxWidth is chained after it, so the card always
  // spans the available width.
  Card(
    modifier = modifier.fillMaxWidth(),
    shape = KwysvaShapes.md,
    colors = CardDefaults.cardColors(
      containerColor = c.accent.copy(alpha = 0.06f)
    ),
  ) {
    // spacedBy puts 6dp only between the phrase and its translation, not above or below them.
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
      // Target language phrase — larger
      Text(
        text = example.zoque,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        color = c.textPrimary,
      )
      // Spanish translation — smaller, muted
      Text(
        text = example.spanish,
        fontSize = 13.sp,
        color = c.textSecondary,
      )
    }
  }
}

/**
 * Passes no modifier, so ExampleCard uses its default and fills the width.
 */
@Composable
fun AnimatedExampleCard(example: GrammarExampleData, index: Int) {
  ExampleCard(example)
}

// endregion

// region Tip card

@Composable
fun AnimatedTipCard(tip: GrammarTipData, index: Int) {
  val c = localKwysvaColors.current
  val strings = localStringResources.current

  Box {
    // The border uses the same shape as the card so the outline follows its rounded corners, and
    // it uses the same info color as the fill: 0.3 alpha for the outline and 0.08 for the
    // background.
    Card(
      modifier = Modifier.fillMaxWidth().border(width = 1.dp, color = c.info.copy(alpha = 0.3f), shape = KwysvaShapes.md),
      shape = KwysvaShapes.md,
      colors = CardDefaults.cardColors(
        containerColor = c.info.copy(alpha = 0.08f)
      ),
    ) {
      // Top alignment keeps the label level with the first line when the tip text wraps onto
      // several lines.
      Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
          text = strings.tip,
          fontSize = 13.sp,
          fontWeight = FontWeight.SemiBold,
          color = c.info,
        )
        Text(
          text = tip.text,
          fontSize = 13.sp,
          color = c.textPrimary,
        )
      }
    }
  }
}

// endregion
