/*
 * Provides the local for the chosen language and maps each Yeth value to its string table, built
 * once per language.
 */
package resources

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.belnenia.patron.Yeth

/** The language chosen for the app's texts, provided by GisKwysva. */
val LocalAppLanguage = staticCompositionLocalOf<State<Yeth>> { mutableStateOf(Yeth.English) }

// One table per language, built on first use and then shared, so every reader of a language gets
// the same instance.
private val englishStrings by lazy { stringResourcesEn() }
private val cornishStrings by lazy { stringResourcesKw() }

/** The string table for [language]. */
fun LocaleStringResources(language: Yeth): StringResources = when (language) {
    // The when has no else branch, so it compiles only while these two cases cover every Yeth. A
    // new language needs a branch here.
    Yeth.English -> englishStrings
    Yeth.Kernewek -> cornishStrings
}
