/*
 * Shows a subscription status screen in Compose: a centered column with a heading, then one of two
 * cards chosen from the subscription passed in. A non-null subscription whose isActive() returns
 * true gets the premium card, with a star icon, confirmation text, three benefit rows and an
 * outlined cancel button. Any other input, null included, gets the free-account card, with an
 * upgrade prompt, a plan box showing the price, the same three benefit rows and a filled subscribe
 * button. All text comes from the composition's string resources, and all colors, spacing and
 * shapes come from the Kwysva theme locals and tokens, while the private SubscriptionBenefit
 * helper draws each check-marked row for both cards.
 */
package settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.adamglin.PhosphorIcons
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.regular.Check
import com.adamglin.phosphoricons.regular.Star
import resources.KwysvaShapes
import resources.KwysvaSpacing
import resources.LocalKwysvaColors
import resources.LocalStringResources

/**
 * Stateless composable that remembers nothing, so the shown card changes only when the caller
 * recomposes it with a different userSubscription value.
 */
@Composable
fun SubscriptionStatusView(userSubscription: UserSubscription?) {
    // Reads the string set from a composition local, so the displayed language follows whatever
    // provider wraps this call; every Text below draws from it.
    val strings = LocalStringResources.current
    val themeColors = LocalKwysvaColors.current // Kwysva's custom role-based colors

    // The outer column fills the screen and centers its children horizontally, but stacks the
    // heading and card from the top with no vertical centering.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(KwysvaSpacing.xl), // Use Kwysva spacing
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This heading is shared by both branches, and its xxl bottom padding is the only gap
        // between it and the card.
        Text(
            text = strings.subscription,
            style = MaterialTheme.typography.headlineLarge, // M3 typography scale
            color = themeColors.accent, // Themed role color
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = KwysvaSpacing.xxl) // Custom spacing token
        )

        // The && short-circuits, so isActive() is called only on a non-null subscription; a null
        // value and one reporting inactive both fall through to the free-account card and look
        // identical.
        if (userSubscription != null && userSubscription.isActive()) {
            // Subscription State View
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                shape = KwysvaShapes.card, // Custom named shape
                colors = CardDefaults.cardColors(
                    containerColor = themeColors.cardBackground // Themed role color
                )
            ) {
                // Pads the card content by xl on every side and centers each item, so the star,
                // title and message share the card's midline.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(KwysvaSpacing.xl), // Use Kwysva spacing
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Status Icon
                    Icon(
                        imageVector = PhosphorIcons.Regular.Star,
                        contentDescription = null, // Decorative
                        modifier = Modifier.size(64.dp),
                        tint = themeColors.accent // Themed role color
                    )

                    // The spacers set the rhythm of the card: l after the icon, s between title
                    // and message, and xl both before and after the benefit list.
                    Spacer(modifier = Modifier.height(KwysvaSpacing.l)) // Custom spacing token

                    Text(
                        text = strings.subscriptionPremiumTitle,
                        style = MaterialTheme.typography.headlineSmall, // M3 typography scale
                        color = themeColors.primaryText, // Themed role color
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(modifier = Modifier.height(KwysvaSpacing.s)) // Custom spacing token

                    // Center alignment only shows when the message wraps onto several lines, since
                    // a single line is already centered by the parent column.
                    Text(
                        text = strings.subscriptionPremiumActiveMessage,
                        style = MaterialTheme.typography.bodyLarge, // M3 typography scale
                        color = themeColors.secondaryText, // Themed role color
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(KwysvaSpacing.xl)) // Custom spacing token

                    // Features list
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.m) // Custom spacing token
                    ) {
                        // The same three benefits appear in the same order in the free-account
                        // plan box below, so editing one list without the other makes the two
                        // cards disagree.
                        SubscriptionBenefit(text = strings.subscriptionBenefitAdFree)
                        SubscriptionBenefit(text = strings.subscriptionBenefitUnlimitedLessons)
                        SubscriptionBenefit(text = strings.subscriptionBenefitOfflineMode)
                    }

                    // Separates the benefit list from the cancel button, which spans the full card
                    // width.
                    Spacer(modifier = Modifier.height(KwysvaSpacing.xl)) // Custom spacing token

                    // Action button (Cancel)
                    OutlinedButton(
                        onClick = { },
                        modifier = Modifier.fillMaxWidth(),
                        shape = KwysvaShapes.md, // Custom named shape
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = themeColors.secondaryText, // Themed role color
                        ),
                        border = BorderStroke(1.dp, themeColors.secondaryBackground) // Themed role color
                    ) {
                        // The xs vertical padding sits inside the button's own content padding,
                        // making the button taller than the Material default without changing the
                        // text style.
                        Text(
                            text = strings.subscriptionCancelButton,
                            modifier = Modifier.padding(vertical = KwysvaSpacing.xs) // Custom spacing token
                        )
                    }
                }
            }
        } else {
            // No Subscription State View
            Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                shape = KwysvaShapes.card, // Custom named shape
                colors = CardDefaults.cardColors(
                    containerColor = themeColors.cardBackground // Themed role color
                )
            ) {
                // Same padding and centering as the premium card's column, but with no icon, so
                // the title is the first item in this card.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(KwysvaSpacing.xl), // Use Kwysva spacing
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title uses the secondary text color, where the premium title uses the
                    // primary one, so the free state reads as less prominent.
                    Text(
                        text = strings.subscriptionFreeAccountTitle,
                        style = MaterialTheme.typography.headlineSmall, // M3 typography scale
                        color = themeColors.secondaryText, // Themed role color
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(modifier = Modifier.height(KwysvaSpacing.s)) // Custom spacing token

                    Text(
                        text = strings.subscriptionUpgradePrompt,
                        style = MaterialTheme.typography.bodyLarge, // M3 typography scale
                        color = themeColors.secondaryText, // Themed role color
                        textAlign = TextAlign.Center
                    )

                    // The xxl gap here, larger than the xl used in the premium card, sets the plan
                    // box apart from the prompt above it.
                    Spacer(modifier = Modifier.height(KwysvaSpacing.xxl)) // Custom spacing token

                    // Premium plan info box
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(KwysvaShapes.md) // Custom named shape
                            .background(themeColors.secondaryBackground) // Themed role color
                            .padding(KwysvaSpacing.l), // Use Kwysva spacing
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Modifier order on the enclosing Box matters: clip comes before
                        // background so the fill follows the md shape's corners, and padding comes
                        // after background so the l inset lies inside the colored area. The Box
                        // aligns to TopStart, so this column's CenterHorizontally is what centers
                        // the title and price.
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = strings.subscriptionPremiumPlanTitle,
                                style = MaterialTheme.typography.titleLarge, // M3 typography scale
                                color = themeColors.accent, // Themed role color
                                fontWeight = FontWeight.Bold
                            )

                            Spacer(modifier = Modifier.height(KwysvaSpacing.s)) // Custom spacing token

                            // The price arrives as a finished string from the resources; no amount
                            // or currency is computed here.
                            Text(
                                text = strings.subscriptionMonthlyPrice,
                                style = MaterialTheme.typography.titleMedium, // M3 typography scale
                                color = themeColors.primaryText // Themed role color
                            )

                            Spacer(modifier = Modifier.height(KwysvaSpacing.l)) // Custom spacing token

                            // Overrides the surrounding centering with Alignment.Start so the
                            // benefit rows line up on their check icons at the left, and uses the
                            // tighter s spacing instead of the m spacing in the premium card.
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.spacedBy(KwysvaSpacing.s), // Custom spacing token
                                horizontalAlignment = Alignment.Start
                            ) {
                                SubscriptionBenefit(text = strings.subscriptionBenefitAdFree)
                                SubscriptionBenefit(text = strings.subscriptionBenefitUnlimitedLessons)
                                SubscriptionBenefit(text = strings.subscriptionBenefitOfflineMode)
                            }

                            // Matches the l gap above the benefit list, so the list sits evenly
                            // between the price and the button.
                            Spacer(modifier = Modifier.height(KwysvaSpacing.l)) // Custom spacing token

                            // Primary CTA
                            Button(
                                onClick = { },
                                modifier = Modifier.fillMaxWidth(),
                                shape = KwysvaShapes.md, // Custom named shape
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = themeColors.actionButtonBackground, // Themed role color
                                    contentColor = themeColors.actionButtonContent // Themed role color
                                )
                            ) {
                                // Uses the same xs vertical padding as the cancel button, so both
                                // card buttons end up the same height.
                                Text(
                                    text = strings.subscriptionSubscribeNowButton,
                                    modifier = Modifier.padding(vertical = KwysvaSpacing.xs) // Custom spacing token
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One benefit row, a check icon followed by the given text; both cards call it three times each.
 */
@Composable
private fun SubscriptionBenefit(text: String) {
    // Reads the theme itself instead of taking colors as parameters, so every row follows the same
    // composition local as the card that calls it.
    val themeColors = LocalKwysvaColors.current // Kwysva's custom role-based colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(KwysvaSpacing.s), // Custom spacing token
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 20 dp icon keeps its size whatever the text style, and the row's
        // CenterVertically centers it against the text.
        Icon(
            imageVector = PhosphorIcons.Regular.Check,
            contentDescription = null, // Decorative
            modifier = Modifier.size(20.dp),
            tint = themeColors.accent // Themed role color
        )
        // The text gets no weight or width limit, so its width comes from its content within the
        // row.
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium, // M3 typography scale
            color = themeColors.primaryText // Themed role color
        )
    }
}
