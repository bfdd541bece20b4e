/*
 * Holds the backend address as one mutable global value.
 */
package unnamed

import com.belnenia.kwysva.config.setting

/** The backend's address: App(serverUrl = …) may set it; otherwise a setting, defaulting to this machine. */
object KwysvaConfig {
    var serverUrl: String = setting("kwysva.serverUrl", "KWYSVA_SERVER_URL", "http://localhost:8080")
}
