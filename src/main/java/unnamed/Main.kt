/*
 * Launches the desktop window, reading environment variables to choose between a QA launch and the
 * normal app; that choice sets both the title and the content shown.
 */
package unnamed

import androidx.compose.ui.window.application
import androidx.compose.ui.window.Window
import com.belnenia.kwysva.DriverFactory
import com.belnenia.kwysva.qa.QaApp
import com.belnenia.kwysva.qa.qaLaunchFrom

fun main() {
    System.setProperty("apple.awt.application.appearance", "system")
    val qaLaunch = qaLaunchFrom(
        System.getenv("KWYSVA_QA_MODE") == "1",
        true,
        System.getenv("KWYSVA_QA_FIXTURE"),
    )

    application {
        Window(onCloseRequest = ::exitApplication, title = if (qaLaunch != null) "Learn Cornish QA" else "Learn Cornish") {
            // A null qaLaunch means the normal app, backed by a freshly created driver.
            if (qaLaunch != null) {
                QaApp(qaLaunch)
            } else {
                val factory = DriverFactory()
                App(factory.createDriver())
            }
        }
    }
}
