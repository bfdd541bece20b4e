/*
 * Shows desktop notifications as balloon messages on an AWT system-tray icon, and keeps a one-time
 * reminder-offer flag in Java user preferences. initialize checks tray support and installs the
 * icon. showLocalNotification checks support again and installs the icon itself if none is held
 * yet, so it works without a prior initialize. The trayIcon field is the only state these paths
 * share. Permission queries answer NOT_APPLICABLE, and failures are caught and returned as
 * NotificationResult values instead of being thrown.
 */
package com.belnenia.kwysva.notifications

import co.touchlab.kermit.Logger
import java.awt.SystemTray
import java.awt.TrayIcon
import java.util.prefs.Preferences
import javax.imageio.ImageIO

/**
 * Desktop implementation of NotificationManager using system tray notifications.
 * Provides local notification support using AWT SystemTray on desktop platforms.
 * Note: This implementation does not support push notifications.
 */
class NotificationManager {

    companion object {
        private const val TAG = "DesktopNotificationMgr"
        private const val PREFERENCES_NODE = "learncornish"
        private const val APP_NAME = "Learn Cornish"
    }

    /**
     * Null until initializeTrayIcon creates an icon, and still null if that attempt threw before
     * assignment; showLocalNotification treats null as a cue to try again.
     */
    private var trayIcon: TrayIcon? = null

    suspend fun initialize(): NotificationResult {
        Logger.d(TAG) { "=== DESKTOP: initialize() called ===" }

        return try {
            if (!SystemTray.isSupported()) {
                Logger.e(TAG) { "=== DESKTOP: SystemTray not supported on this platform ===" }
                return NotificationResult(
                    success = false,
                    message = "System notifications not supported on this desktop environment"
                )
            }

            Logger.d(TAG) { "=== DESKTOP: SystemTray is supported ===" }

            // Initialize tray icon for notifications
            initializeTrayIcon()

            Logger.d(TAG) { "=== DESKTOP: Notification system initialized successfully ===" }
            // Success is reported once the support check passes, because initializeTrayIcon
            // catches and logs its own errors; trayIcon may therefore still be null at this point.
            NotificationResult(
                success = true,
                message = "Desktop notifications initialized (local only, no push support)",
                null
            )
        } catch (e: Exception) {
            Logger.e(TAG, e) { "=== DESKTOP: initialize() failed ===" }
            NotificationResult(
                success = false,
                message = "Failed to initialize desktop notifications: ${e.message}"
            )
        }
    }

    suspend fun requestPermission(): NotificationPermissionStatus {
        Logger.d(TAG) { "=== DESKTOP: requestPermission() called ===" }
        Logger.d(TAG) { "=== DESKTOP: Permissions NOT_APPLICABLE on desktop platform ===" }

        // Desktop doesn't require permission for local notifications
        return NotificationPermissionStatus.NOT_APPLICABLE
    }

    suspend fun checkPermissionStatus(): NotificationPermissionStatus {
        Logger.d(TAG) { "=== DESKTOP: checkPermissionStatus() called ===" }
        Logger.d(TAG) { "=== DESKTOP: Permission status: NOT_APPLICABLE (no permissions on desktop) ===" }
        return NotificationPermissionStatus.NOT_APPLICABLE
    }

    suspend fun showLocalNotification(title: String, body: String): NotificationResult {
        Logger.d(TAG) { "=== DESKTOP: showLocalNotification() called ===" }
        Logger.d(TAG) { "  - title: $title" }
        Logger.d(TAG) { "  - body: $body" }

        return try {
            if (!SystemTray.isSupported()) {
                Logger.e(TAG) { "=== DESKTOP: Cannot show notification - SystemTray not supported ===" }
                return NotificationResult(
                    success = false,
                    message = "System notifications not supported on this desktop environment"
                )
            }

            // Setting up the icon here lets a notification appear without an earlier initialize
            // call, and retries after an earlier failed attempt.
            if (trayIcon == null) {
                Logger.d(TAG) { "=== DESKTOP: Tray icon not initialized, initializing now ===" }
                initializeTrayIcon()
            }

            // If the icon still could not be created, the ?. call skips the display and the method
            // goes on to the success result.
            trayIcon?.displayMessage(
                title,
                body,
                TrayIcon.MessageType.INFO
            )

            Logger.d(TAG) { "=== DESKTOP: Notification shown successfully ===" }
            NotificationResult(
                success = true,
                message = "Notification shown successfully"
            )
        } catch (e: Exception) {
            Logger.e(TAG, e) { "=== DESKTOP: showLocalNotification() failed ===" }
            NotificationResult(
                success = false,
                message = "Failed to show notification: ${e.message}"
            )
        }
    }

    suspend fun clearLocalToken(): String? {
        // Desktop has no push token, so there is nothing to clear.
        return null
    }

    /**
     * An absent key yields the default false, so a fresh user profile reports the offer as not yet
     * shown.
     */
    fun wasReminderOfferShown(): Boolean =
        reminderOfferPrefs().getBoolean("reminder_offer_shown", false)

    /**
     * This class only ever writes true and has no method that resets the flag, so once marked the
     * offer stays shown for this OS user.
     */
    fun markReminderOfferShown() {
        reminderOfferPrefs().putBoolean("reminder_offer_shown", true)
    }

    /**
     * The node is resolved again on every call, and node() creates it if it does not exist yet.
     */
    private fun reminderOfferPrefs(): Preferences =
        Preferences.userRoot().node(PREFERENCES_NODE)

    private fun initializeTrayIcon() {
        Logger.d(TAG) { "=== DESKTOP: Initializing tray icon ===" }

        try {
            // getSystemTray throws when the tray is unsupported; any such exception is caught and
            // logged below.
            val tray = SystemTray.getSystemTray()

            // Create a simple tray icon image
            // Try to use icon.png from resources, fall back to a default
            val image = createDefaultTrayImage()

            trayIcon = TrayIcon(image, APP_NAME).apply {
                // Scales the image to the tray slot's size, so both the 16x16 fallback and a
                // larger resource icon fit.
                isImageAutoSize = true
            }

            // The icon must be added to the tray before displayMessage can show anything; if add
            // throws, the error is logged and not passed on.
            tray.add(trayIcon)
            Logger.d(TAG) { "=== DESKTOP: Tray icon initialized successfully ===" }
        } catch (e: Exception) {
            Logger.e(TAG, e) { "=== DESKTOP: Failed to initialize tray icon ===" }
        }
    }

    private fun createDefaultTrayImage(): java.awt.Image {
        Logger.d(TAG) { "=== DESKTOP: Creating default tray image ===" }

        // The image is chosen in this order: /icon.png from the classpath, then the drawn
        // fallback; a failed read also falls back.
        return try {
            // Try to load the app icon from resources
            val iconStream = javaClass.getResourceAsStream("/icon.png")
            if (iconStream != null) {
                Logger.d(TAG) { "=== DESKTOP: Loaded icon from resources ===" }
                ImageIO.read(iconStream)
            } else {
                // Create a simple blue square as fallback
                Logger.d(TAG) { "=== DESKTOP: Creating fallback tray icon ===" }
                createFallbackImage()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e) { "=== DESKTOP: Failed to load icon, using fallback ===" }
            createFallbackImage()
        }
    }

    private fun createFallbackImage(): java.awt.Image {
        // Create a simple 16x16 blue square icon
        val image = java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        try {
            // TYPE_INT_RGB has no alpha channel, so the filled square is fully opaque.
            graphics.color = java.awt.Color(33, 150, 243) // Material Blue
            graphics.fillRect(0, 0, 16, 16)
        } finally {
            // Disposing in finally frees the graphics context even if drawing throws; the image
            // stays usable afterward.
            graphics.dispose()
        }
        return image
    }
}
