/*
 * Keeps a user's locally stored progress and settings in step with a remote sync service by
 * running one pull-then-push cycle at start-up, after local data is queued, when connectivity
 * returns and every five minutes while online. performSync is the single entry point for a cycle:
 * it skips the run if one is already marked as syncing or the device is offline. It then pulls
 * progress and settings deltas since the last successful sync, merges them by timestamp and pushes
 * local settings. serverHasSettings is written during the pull and read during the push, so the
 * two phases must keep that order. Callers watch the result through the state, timestamp and error
 * flows, and should call initialize before queueing data so deviceId is set.
 */
package com.belnenia.kwysva.sync

import com.belnenia.kwysva.model.SyncSettingsRequest
import com.belnenia.kwysva.model.UserProgressData
import com.belnenia.kwysva.model.UserSettingsData
import com.belnenia.kwysva.service.LocalStorageService
import com.belnenia.kwysva.utils.ConnectivityMonitor
import com.belnenia.kwysva.utils.currentTimeMillis
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import network.SyncApiService

/**
 * The default scope uses a SupervisorJob, so an exception in one launched sync does not cancel the
 * other jobs in the scope.
 */
class SyncManager(
    private val localStorageService: LocalStorageService,
    private val syncApiService: SyncApiService = SyncApiService(),
    private val connectivityMonitor: ConnectivityMonitor,
    private val userId: String,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
) {
    /**
     * Moves from IDLE to SYNCING and then to SUCCESS or ERROR; this class never resets it to IDLE,
     * and the SYNCING value is what makes overlapping performSync calls return early.
     */
    private val _syncState = MutableStateFlow(SyncState.IDLE)
    val syncState: StateFlow<SyncState> = _syncState.asStateFlow()
    
    // Whether the last pulled settings delta held settings for this user; passed to
    // shouldPushSettings in the push phase.
    private var serverHasSettings = false

    /**
     * Null until the first successful cycle, so the first pull asks the server for everything with
     * since=null.
     */
    private val _lastSyncTimestamp = MutableStateFlow<Long?>(null)
    val lastSyncTimestamp: StateFlow<Long?> = _lastSyncTimestamp.asStateFlow()
    
    /**
     * Cleared at the start of every cycle and set only when an exception escapes performSync's
     * body; pull and push catch their own exceptions, so their failures leave this null while the
     * state becomes ERROR.
     */
    private val _lastSyncError = MutableStateFlow<String?>(null)
    val lastSyncError: StateFlow<String?> = _lastSyncError.asStateFlow()
    
    /**
     * Null until initialize runs, so data queued before then is stamped with a null deviceId.
     */
    private var deviceId: String? = null
    private var periodicSyncJob: Job? = null
    private var connectivityJob: Job? = null
    
    /**
     * 5 * 60 * 1000 = 300,000 ms, which is five minutes.
     */
    private val syncIntervalMs = 5 * 60 * 1000L
    
    /**
     * The device id is resolved first so every later push carries it. If the device is offline
     * here, the connectivity collector starts the periodic loop once a connection appears. The
     * initial sync runs inline, so this call suspends until that sync finishes.
     */
    suspend fun initialize() {
        println("SyncManager: Initializing for userId=$userId")
        
        deviceId = getOrCreateDeviceId()
        println("SyncManager: Device ID = $deviceId")
        
        startConnectivityMonitoring()
        
        if (connectivityMonitor.isConnected.value) {
            startPeriodicSync()
        }
        
        performSync(isInitialSync = true)
    }
    
    /**
     * Only the two jobs are cancelled, not coroutineScope itself, so syncs already launched by the
     * queue methods may still run to completion.
     */
    fun shutdown() {
        println("SyncManager: Shutting down")
        periodicSyncJob?.cancel()
        connectivityJob?.cancel()
        connectivityMonitor.stopMonitoring()
    }
    
    suspend fun syncNow(): Boolean {
        println("SyncManager: Manual sync triggered")
        return performSync(isInitialSync = false)
    }
    
    /**
     * The item is saved locally before any network work, so it survives being offline. Stamping
     * lastSyncedAt with the current time makes this copy win the pull comparison against server
     * copies with older stamps. The launched sync is fire-and-forget, and if another cycle is
     * running it returns false at once.
     */
    suspend fun queueProgressForSync(progressData: UserProgressData) {
        println("SyncManager: Queueing progress for sync - itemId=${progressData.learnableItemId}")
        val updatedProgress = progressData.copy(
            lastSyncedAt = currentTimeMillis(),
            deviceId = deviceId
        )
        
        localStorageService.saveUserProgress(updatedProgress)
        
        if (connectivityMonitor.isConnected.value) {
            coroutineScope.launch {
                performSync(isInitialSync = false)
            }
        }
    }
    
    /**
     * Both stamps come from separate currentTimeMillis calls, so they can differ by a millisecond.
     */
    suspend fun queueSettingsForSync(settingsData: UserSettingsData) {
        println("SyncManager: Queueing settings for sync")
        val updatedSettings = settingsData.copy(
            lastSyncedAt = currentTimeMillis(),
            deviceId = deviceId,
            updatedAt = currentTimeMillis()
        )
        
        localStorageService.saveUserSettings(updatedSettings)
        
        if (connectivityMonitor.isConnected.value) {
            coroutineScope.launch {
                performSync(isInitialSync = false)
            }
        }
    }
    
    private fun startConnectivityMonitoring() {
        println("SyncManager: Starting connectivity monitoring")
        connectivityMonitor.startMonitoring()
        
        // Seeding wasConnected with the current value means the StateFlow's replay of that same
        // value on collection triggers nothing.
        connectivityJob = coroutineScope.launch {
            var wasConnected = connectivityMonitor.isConnected.value
            
            connectivityMonitor.isConnected.collect { isConnected ->
                println("SyncManager: Connectivity changed - connected=$isConnected")
                
                // performSync suspends the collector, so connectivity changes during the sync are
                // handled after it returns; StateFlow conflation keeps only the newest value.
                if (isConnected && !wasConnected) {
                    println("SyncManager: Connectivity restored, triggering sync")
                    performSync(isInitialSync = false)
                    startPeriodicSync()
                } else if (!isConnected && wasConnected) {
                    println("SyncManager: Connectivity lost, stopping periodic sync")
                    // Only the periodic loop stops; a sync already in flight is left to finish or
                    // fail on its own.
                    periodicSyncJob?.cancel()
                }
                
                wasConnected = isConnected
            }
        }
    }
    
    private fun startPeriodicSync() {
        // Cancelling first keeps a single loop alive when both initialize and a reconnect call
        // this.
        periodicSyncJob?.cancel()
        
        println("SyncManager: Starting periodic sync (every ${syncIntervalMs / 1000}s)")
        periodicSyncJob = coroutineScope.launch {
            while (isActive) {
                // The delay comes before the check, so the first periodic sync happens five
                // minutes after the loop starts, not immediately.
                delay(syncIntervalMs)
                
                if (connectivityMonitor.isConnected.value) {
                    println("SyncManager: Periodic sync triggered")
                    performSync(isInitialSync = false)
                }
            }
        }
    }
    
    private suspend fun performSync(isInitialSync: Boolean): Boolean {
        if (_syncState.value == SyncState.SYNCING) {
            println("SyncManager: Sync already in progress, skipping")
            return false
        }
        
        if (!connectivityMonitor.isConnected.value) {
            println("SyncManager: Offline, skipping sync")
            return false
        }
        
        // Captured before the pull so that changes written while this cycle runs fall inside the
        // next cycle's since window.
        return withContext(Dispatchers.Default) {
            try {
                _syncState.value = SyncState.SYNCING
                _lastSyncError.value = null
                
                println("SyncManager: Starting sync (initial=$isInitialSync)")
                
                val currentTime = currentTimeMillis()
                val lastSync = _lastSyncTimestamp.value

                println("SyncManager: Pulling changes from server (since=$lastSync)")
                // Pulling before pushing lets the server's newer data land locally first and sets
                // serverHasSettings for the push decision.
                val pullSuccess = pullFromServer(lastSync)
                if (!pullSuccess) {
                    println("SyncManager: Pull from server failed")
                    _syncState.value = SyncState.ERROR
                    return@withContext false
                }

                println("SyncManager: Pushing local changes to server")
                val pushSuccess = pushToServer(lastSync)
                if (!pushSuccess) {
                    println("SyncManager: Push to server failed")
                    _syncState.value = SyncState.ERROR
                    return@withContext false
                }

                // The timestamp advances only after both phases succeed; after a failure the next
                // cycle asks again from the same point.
                _lastSyncTimestamp.value = currentTime
                _syncState.value = SyncState.SUCCESS
                
                println("SyncManager: Sync completed successfully at $currentTime")
                true
                
            } catch (e: Exception) {
                println("SyncManager: Sync failed with exception: ${e.message}")
                e.printStackTrace()
                _lastSyncError.value = e.message
                _syncState.value = SyncState.ERROR
                false
            }
        }
    }
    
    private suspend fun pullFromServer(since: Long?): Boolean {
        return try {
            val progressDelta = syncApiService.getProgressDelta(since)
            println("SyncManager: Received ${progressDelta.items.size} progress items from server")
            
            // Example: server lastSyncedAt 1000 and local 1500 keeps the local item; a missing
            // stamp counts as 0, so two missing stamps are equal and the local item is kept.
            for (serverItem in progressDelta.items) {
                val localItem = localStorageService.getUserProgressById(serverItem.id)
                
                if (localItem == null) {
                    println("SyncManager: New item from server - ${serverItem.id}")
                    localStorageService.saveUserProgress(serverItem)
                } else {
                    val serverTimestamp = serverItem.lastSyncedAt ?: 0L
                    val localTimestamp = localItem.lastSyncedAt ?: 0L
                    
                    if (serverTimestamp > localTimestamp) {
                        println("SyncManager: Server item newer - ${serverItem.id} (server=$serverTimestamp, local=$localTimestamp)")
                        localStorageService.saveUserProgress(serverItem)
                    } else {
                        println("SyncManager: Local item newer or equal - ${serverItem.id} (server=$serverTimestamp, local=$localTimestamp)")
                    }
                }
            }
            
            val settingsDelta = syncApiService.getSettingsDelta(since)
            println("SyncManager: Received settings from server - hasSettings=${settingsDelta.settings != null}")
            
            val serverSettings = settingsDelta.settings
            // Assigned on every pull that reaches this point; if the progress loop throws, the
            // pull returns false and the push is skipped, so no earlier value is read in that
            // cycle.
            serverHasSettings = serverSettings != null
            if (serverSettings != null) {
                val localSettings = localStorageService.getUserSettings(userId)
                val toStore = settingsToStoreAfterPull(localSettings, serverSettings)
                // A null result from settingsToStoreAfterPull means the local settings stay as
                // they are.
                if (toStore == null) {
                    println("SyncManager: Local settings newer or equal - keeping them (pushed in the push phase)")
                } else {
                    println("SyncManager: Taking the server's settings (local=${if (localSettings == null) "none" else "never chosen or older"})")
                    localStorageService.saveUserSettings(toStore)
                }
            }
            
            true
        } catch (e: Exception) {
            println("SyncManager: Pull from server failed: ${e.message}")
            e.printStackTrace()
            false
        }
    }
    
    private suspend fun pushToServer(since: Long?): Boolean {
        return try {
            var allSuccess = true

            val localSettings = localStorageService.getUserSettings(userId)
            // Without local settings nothing is pushed and the phase still counts as a success.
            val shouldSyncSettings = localSettings != null &&
                shouldPushSettings(localSettings, since, serverHasSettings)
            
            if (shouldSyncSettings && localSettings != null) {
                println("SyncManager: Pushing settings to server")
                val settingsRequest = SyncSettingsRequest(
                    deviceId = deviceId ?: "unknown",
                    settings = localSettings
                )
                val settingsResult = syncApiService.syncSettings(settingsRequest)
                // A failure reported in the result rather than thrown makes the push return false
                // without setting lastSyncError.
                if (!settingsResult.success) {
                    println("SyncManager: Settings sync failed - ${settingsResult.message}")
                    allSuccess = false
                } else {
                    println("SyncManager: Settings sync result - updated=${settingsResult.itemsUpdated}")
                }
            }
            
            allSuccess
        } catch (e: Exception) {
            println("SyncManager: Push to server failed: ${e.message}")
            e.printStackTrace()
            false
        }
    }
    
    private suspend fun getOrCreateDeviceId(): String {
        val existingSettings = localStorageService.getUserSettings(userId)
        // Reusing a stored id keeps it stable across launches for as long as the settings record
        // persists.
        if (existingSettings?.deviceId != null) {
            return existingSettings.deviceId
        }
        
        val newDeviceId = generateDeviceId()
        
        // Existing settings that lack an id keep all their other fields; otherwise a new record is
        // created with the id "settings-" followed by the userId.
        val settingsData = existingSettings?.copy(deviceId = newDeviceId) ?: UserSettingsData(
            id = "settings-${userId}",
            userId = userId,
            deviceId = newDeviceId,
            createdAt = currentTimeMillis(),
            updatedAt = currentTimeMillis()
        )
        
        localStorageService.saveUserSettings(settingsData)
        return newDeviceId
    }
    
    private fun generateDeviceId(): String {
        val chars = "0123456789abcdef"
        // Produces 32 characters, each drawn from the 16 hex digits, for example a string like
        // "3fa0…" of fixed length 32.
        return (1..32).map { chars[Random.nextInt(chars.length)] }.joinToString("")
    }
}
