package resources

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import com.belnenia.patron.Yeth
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

@OptIn(ExperimentalTestApi::class)
class GisKwysvaTest {
    @Test
    fun kernewekGivesTheCornishTable() = runComposeUiTest {
        var strings: StringResources? = null
        setContent {
            GisKwysva(language = Yeth.Kernewek) { strings = LocalStringResources.current }
        }
        waitForIdle()
        assertEquals("kw", strings?.localeCode)
        assertEquals("Dyski Kernewek", strings?.appName)
    }

    @Test
    fun themeSlugPicksThePalette() = runComposeUiTest {
        var night: KwysvaColorScheme? = null
        var unknown: KwysvaColorScheme? = null
        setContent {
            GisKwysva(themeSlug = "night") { night = LocalKwysvaColors.current }
            GisKwysva(themeSlug = "sepia") { unknown = LocalKwysvaColors.current }
        }
        waitForIdle()
        assertTrue(night!!.isDark)
        assertEquals(LightThemeColors, unknown)
    }
}
