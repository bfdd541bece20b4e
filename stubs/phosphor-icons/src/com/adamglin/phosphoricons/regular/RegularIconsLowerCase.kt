// Stand-in for the Phosphor icons library: the Regular icons the app uses, as placeholders (the lower-case spellings some files use; kept in a file of their own so that their getters do not clash on the JVM).
package com.adamglin.phosphoricons.regular

import androidx.compose.ui.graphics.vector.ImageVector
import com.adamglin.phosphoricons.Regular
import com.adamglin.phosphoricons.placeholderIcon

/**
 * Each getter in this stub returns one plain shape picked from a hash of the name given here,
 * unlike the Phosphor library, which draws the named icon itself.
 */
val Regular.arrowLeft: ImageVector get() = placeholderIcon("arrowLeft")
val Regular.arrowsLeftRight: ImageVector get() = placeholderIcon("arrowsLeftRight")
val Regular.cards: ImageVector get() = placeholderIcon("cards")
val Regular.caretDown: ImageVector get() = placeholderIcon("caretDown")
val Regular.check: ImageVector get() = placeholderIcon("check")
val Regular.clipboardText: ImageVector get() = placeholderIcon("clipboardText")
val Regular.envelope: ImageVector get() = placeholderIcon("envelope")
val Regular.gridFour: ImageVector get() = placeholderIcon("gridFour")
val Regular.image: ImageVector get() = placeholderIcon("image")
val Regular.linkSimple: ImageVector get() = placeholderIcon("linkSimple")
val Regular.magnifyingGlass: ImageVector get() = placeholderIcon("magnifyingGlass")
val Regular.mapPin: ImageVector get() = placeholderIcon("mapPin")
val Regular.mapTrifold: ImageVector get() = placeholderIcon("mapTrifold")
val Regular.person: ImageVector get() = placeholderIcon("person")
val Regular.puzzlePiece: ImageVector get() = placeholderIcon("puzzlePiece")
val Regular.question: ImageVector get() = placeholderIcon("question")
val Regular.shuffle: ImageVector get() = placeholderIcon("shuffle")
val Regular.speakerHigh: ImageVector get() = placeholderIcon("speakerHigh")
val Regular.squaresFour: ImageVector get() = placeholderIcon("squaresFour")
val Regular.stack: ImageVector get() = placeholderIcon("stack")
val Regular.swap: ImageVector get() = placeholderIcon("swap")
val Regular.textAa: ImageVector get() = placeholderIcon("textAa")
val Regular.textIndent: ImageVector get() = placeholderIcon("textIndent")
val Regular.translate: ImageVector get() = placeholderIcon("translate")
val Regular.trendUp: ImageVector get() = placeholderIcon("trendUp")
val Regular.trophy: ImageVector get() = placeholderIcon("trophy")
val Regular.userMinus: ImageVector get() = placeholderIcon("userMinus")
val Regular.userPlus: ImageVector get() = placeholderIcon("userPlus")
val Regular.usersThree: ImageVector get() = placeholderIcon("usersThree")
