package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.cash.sqldelight.db.SqlDriver
import authentication.AuthenticationView
import com.belnenia.kwysva.analytics.AnalyticsService
import com.belnenia.kwysva.analytics.LocalAnalyticsService
import com.belnenia.kwysva.analytics.WebConsentBanner
import com.belnenia.kwysva.analytics.readWebConsent
import com.belnenia.kwysva.analytics.rememberAnalyticsService
import com.belnenia.kwysva.authentication.AuthenticationViewModel
import com.belnenia.kwysva.authentication.EmailVerificationView
import com.belnenia.kwysva.config.PlatformConfig
import com.belnenia.kwysva.crash.rememberCrashReportingManager
import com.belnenia.kwysva.onboarding.OnboardingViewModel
import com.belnenia.kwysva.onboarding.OnboardingWizard
import com.belnenia.kwysva.service.LocalStorageService
import com.belnenia.kwysva.settings.UserSettingsRepository
import com.belnenia.kwysva.sync.SyncManager
import com.belnenia.kwysva.utils.rememberConnectivityMonitor
import com.belnenia.patron.Yeth
import kwysva.composeapp.generated.resources.Res
import kwysva.composeapp.generated.resources.app_icon
import org.jetbrains.compose.resources.painterResource
import resources.GisKwysva
import resources.KwysvaColors
import tre.MainScreen

/**
 * Main app composable that manages authentication and navigation
 *
 * The SQL driver is created outside the composition and passed to the AuthenticationViewModel.
 */
@Composable
fun App(
    sqlDriver: SqlDriver?,
    authenticationViewModel: AuthenticationViewModel = viewModel {
        // The factory runs only when no view model is stored yet, so the view model keeps the
        // sqlDriver it was first created with, even if a later call passes a different one.
        AuthenticationViewModel(sqlDriver = sqlDriver)
    },
    // URL del backend KWYSVA; se null resta la configurazione predefinita.
    serverUrl: String? = null,
    // Chiamato quando il caricamento dell'autenticazione è terminato. Default no-op.
    onReady: () -> Unit = {},
) {
    // Configura l'URL backend durante la composizione, prima che venga letto.
    if (serverUrl != null) KwysvaConfig.serverUrl = serverUrl

    // Initialize crash reporting
    val crashReportingManager = rememberCrashReportingManager()

    // This is keyed on Unit, so it runs once while App stays in composition.
    LaunchedEffect(Unit) {
        crashReportingManager.initialize()
        // Debug: log API key configuration status
        val apiKeySet = PlatformConfig.firebaseApiKey.isNotBlank()
        crashReportingManager.logCustomKey("firebase_api_key_set", apiKeySet.toString())
        // Log API key format (first 10 chars only)
        val keyPrefix = PlatformConfig.firebaseApiKey.take(10)
        crashReportingManager.logCustomKey("firebase_api_key_prefix", keyPrefix)
        val dbUrlSet = PlatformConfig.firebaseDatabaseUrl.isNotBlank()
        crashReportingManager.logCustomKey("firebase_db_url_set", dbUrlSet.toString())
    }

    // Initialize analytics
    val analyticsService = rememberAnalyticsService()
    // A null consent means no decision is stored, so the service keeps its default. Any stored
    // value other than "granted" disables analytics.
    LaunchedEffect(Unit) {
        analyticsService.initialize()
        // Honor a consent decision already stored by the consent banner
        readWebConsent()?.let { analyticsService.setEnabled(it == "granted") }
    }

    val authState by authenticationViewModel.uiState.collectAsStateWithLifecycle()

    // Segnala al chiamante che il caricamento dell'autenticazione è terminato.
    LaunchedEffect(authState.isLoading) {
        // This runs every time loading changes, so onReady fires again if loading goes back to
        // true and then finishes.
        if (!authState.isLoading) onReady()
    }

    CompositionLocalProvider(LocalAnalyticsService provides analyticsService) {
        // The consent banner is declared after the when block, so it is drawn on top of whichever
        // screen is shown.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
        when {
            authState.isLoading -> {
                // Loading screen: brand splash (app icon on paper background)
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(KwysvaColors.paper),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // The icon is decorative, so contentDescription is null.
                    Image(
                        painter = painterResource(Res.drawable.app_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(120.dp)
                            .clip(CircleShape)
                    )
                }
            }

            // Loading is checked first, so a null profile during loading still shows the splash
            // screen.
            authState.userProfile == null -> {
                // User not authenticated - show sign in/sign up screen
                GisKwysva(Yeth.English) {
                    AuthenticationView(authenticationViewModel = authenticationViewModel)
                }
            }

            else -> {
                // User authenticated - check if onboarding completed
                val currentUser = authState.userProfile!!

                // Track if we've shown onboarding yet for this session
                var showOnboarding by remember { mutableStateOf(!currentUser.onboardingCompleted) }

                // Settings collected during onboarding, applied to UserSettingsRepository
                var pendingOnboardingYeth by remember { mutableStateOf<Yeth?>(null) }
                // These are declared outside the if/else, so they keep their values when the
                // wizard is replaced by the main app.
                var pendingOnboardingThemeIndex by remember { mutableStateOf<String?>(null) }
                var pendingOnboardingDailyGoal by remember { mutableStateOf<Int?>(null) }

                // Set user ID and log user action when authenticated
                LaunchedEffect(currentUser.id) {
                    try {
                        // This runs again for each new user id. Failures are caught, so crash
                        // reporting problems never stop the UI.
                        crashReportingManager.setUserId(currentUser.id)
                        crashReportingManager.logUserAction("user_authenticated", mapOf(
                            "provider" to currentUser.authProvider,
                            "onboarding_completed" to currentUser.onboardingCompleted.toString()
                        ))
                    } catch (e: Exception) {
                        // Log error but don't crash
                        println("Failed to set user ID in Crashlytics: ${e.message}")
                    }
                }

                // Clear user ID on logout
                DisposableEffect(currentUser.id) {
                    // This runs when the user id changes or when this branch leaves composition,
                    // such as on sign-out.
                    onDispose {
                        try {
                            crashReportingManager.clearUserId()
                        } catch (e: Exception) {
                            println("Failed to clear user ID in Crashlytics: ${e.message}")
                        }
                    }
                }

                // Only an explicit false blocks entry. A null emailVerified lets the user through.
                if (authState.isEmailVerified == false) {
                    // La verifica dell'email è richiesta prima di entrare nell'app.
                    GisKwysva(Yeth.English) {
                        EmailVerificationView(
                            email = currentUser.email.orEmpty(),
                            authenticationViewModel = authenticationViewModel
                        )
                    }
                } else if (showOnboarding) {
                    // Show onboarding wizard (preserves already-created account)
                    val onboardingViewModel = remember(currentUser) {
                        // This is keyed on the whole profile, so any change to currentUser creates
                        // a new view model and restarts the wizard state.
                        OnboardingViewModel(currentUser)
                    }
                    // Render the wizard with the language and theme selected in the onboarding state.
                    val onboardingState by onboardingViewModel.uiState.collectAsStateWithLifecycle()
                    // The wizard is themed from its own state, so language and theme choices take
                    // effect while the user is still picking.
                    GisKwysva(
                        onboardingState.selectedYeth,
                        onboardingState.selectedTheme
                    ) {
                        // onComplete reads onboardingState when it is invoked, so it captures the
                        // choices the user has made up to that point.
                        OnboardingWizard(
                            viewModel = onboardingViewModel,
                            onComplete = {
                                // Capture user's onboarding choices for settings persistence
                                pendingOnboardingYeth = onboardingState.selectedYeth
                                pendingOnboardingThemeIndex = onboardingState.selectedTheme
                                pendingOnboardingDailyGoal = onboardingState.dailyGoal
                                showOnboarding = false
                            }
                        )
                    }
                } else {
                    // User has completed onboarding - load main app with user data

                    // Initialize LocalStorageService and SyncManager for offline support
                    val localStorageService = remember(currentUser.id, sqlDriver) {
                        // With a null driver there is no local storage, sync manager or settings
                        // repository, and every effect below skips its work.
                        sqlDriver?.let { LocalStorageService(it) }
                    }
                    val connectivityMonitor = rememberConnectivityMonitor()
                    // This uses the same keys as localStorageService, so it is rebuilt together
                    // with the storage it wraps.
                    val wordSyncManager = remember(currentUser.id, sqlDriver) {
                        localStorageService?.let {
                            SyncManager(it, connectivityMonitor = connectivityMonitor, userId = currentUser.id)
                        }
                    }

                    // Initialize UserSettingsRepository for persisting user preferences
                    val userSettingsRepository = remember(currentUser.id, sqlDriver) {
                        localStorageService?.let { storage ->
                            wordSyncManager?.let { syncManager ->
                                UserSettingsRepository(storage, syncManager, currentUser.id)
                            }
                        }
                    }

                    // Sync at login and schedule automatic sync
                    LaunchedEffect(currentUser.id, wordSyncManager) {
                        // initialize syncs once, then schedules the periodic sync (every five
                        // minutes while online).
                        if (wordSyncManager != null) {
                            try {
                                wordSyncManager.initialize()
                            } catch (e: Exception) {
                                println("Failed to schedule auto-sync: ${e.message}")
                            }
                        }
                    }

                    // The repository reloads its settings after each sync. This starts only when
                    // both objects exist, and again whenever either instance is replaced.
                    LaunchedEffect(wordSyncManager, userSettingsRepository) {
                        if (wordSyncManager != null && userSettingsRepository != null) {
                            SyncTimestampObserver(wordSyncManager, userSettingsRepository).run()
                        }
                    }

                    // This runs once per user and settings repository. It applies the onboarding
                    // choices before loading the cached settings, and a failure in the first step
                    // does not skip the second. The pending values are null when no onboarding
                    // happened in this composition.
                    LaunchedEffect(currentUser.id, userSettingsRepository) {
                        if (userSettingsRepository != null) {
                            // Persist onboarding language/theme choices
                            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                                try {
                                    userSettingsRepository.completeOnboarding(
                                        language = pendingOnboardingYeth,
                                        theme = pendingOnboardingThemeIndex,
                                        dailyGoal = pendingOnboardingDailyGoal
                                    )
                                } catch (e: Exception) {
                                    println("Failed to apply onboarding settings: ${e.message}")
                                }
                            }

                            // Load cached user preferences
                            try {
                                userSettingsRepository.loadCachedSettingsAsync()
                            } catch (e: Exception) {
                                println("Failed to load cached settings: ${e.message}")
                            }
                        }
                    }

                    // The stored consent, this saved preference and the banner all call
                    // setEnabled. Whichever call runs last decides whether analytics is on.
                    LaunchedEffect(currentUser.id, userSettingsRepository, analyticsService) {
                        if (userSettingsRepository != null) {
                            // Apply the saved analytics preference.
                            try {
                                // The load runs on Dispatchers.IO, and setEnabled is then called
                                // back on the effect's own context.
                                val sharePref = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                                    userSettingsRepository.loadSettings()?.analyticsEnabled
                                }
                                if (sharePref != null) analyticsService.setEnabled(sharePref)
                            } catch (e: Exception) {
                                println("Failed to apply analytics preference: ${e.message}")
                            }
                        }
                    }

                    // Cleanup auto-sync on signout/user change
                    DisposableEffect(currentUser.id, wordSyncManager) {
                        onDispose {
                            // Auto-sync stops when the user changes or the main app leaves
                            // composition, so a previous user's schedule does not keep running.
                            wordSyncManager?.shutdown()
                        }
                    }

                    // Show main app. The view model is keyed by the user id, so each user gets
                    // its own instance.
                    val analytics = LocalAnalyticsService.current
                    // The factory runs only the first time for this key. The overrides and the
                    // nullable settings repository are fixed at creation, so later changes to the
                    // pending onboarding values do not reach this instance.
                    val kwysvaViewModel = viewModel(key = "kwysva_${currentUser.id}") {
                        KwysvaViewModel(
                            user = currentUser,
                            authenticationViewModel = authenticationViewModel,
                            userSettingsRepository = userSettingsRepository,
                            initialTheme = pendingOnboardingThemeIndex,
                            initialYeth = pendingOnboardingYeth,
                            analyticsService = analytics,
                        )
                    }
                    val state by kwysvaViewModel.uiState.collectAsStateWithLifecycle()


                    // Theme, language and accessibility flags come from the view model state, so
                    // changes in settings restyle the main screen.
                    GisKwysva(state.yeth, state.theme, state.enableHapticFeedback, state.reduceAnimations, state.autoAddLookedUpWords) {
                        MainScreen(viewModel = kwysvaViewModel)
                    }
                }
            }
        }
        // Cookie-consent banner shown over all states; the choice enables or disables analytics.
        WebConsentBanner(onShareAnalyticsChanged = { enabled -> analyticsService.setEnabled(enabled) })
        }
    }
}

/**
 * Lowercases each part separated by [delimiter] and capitalizes its first character.
 */
fun String.capitalizeWords(delimiter: String = " "): String =
    split(delimiter).joinToString(delimiter) { word ->
        word.lowercase().replaceFirstChar { it.titlecaseChar() }
    }
