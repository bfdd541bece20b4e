/*
 * Reports whether the machine has at least one network interface that is up, is not loopback, and
 * holds a non-loopback address, and exposes the answer as a read-only StateFlow. The first value
 * is computed synchronously during construction. startMonitoring then re-runs the same check every
 * 5000 ms on the IO dispatcher, until stopMonitoring cancels the job and clears it.
 */
package com.belnenia.kwysva.utils

import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ConnectivityMonitor {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Seeded by a blocking check at construction, so collectors get a real value before any
     * monitoring starts.
     */
    private val _isConnected = MutableStateFlow(checkConnectivity())
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    private var monitoringJob: Job? = null

    private fun checkConnectivity(): Boolean {
        return try {
            var hasValidInterface = false
            val interfaces = NetworkInterface.getNetworkInterfaces()

            if (interfaces != null) {
                for (networkInterface in Collections.list(interfaces)) {
                    if (networkInterface.isUp && !networkInterface.isLoopback) {
                        // An up, non-loopback interface still counts only if at least one of its
                        // addresses is not a loopback address; the break stops at the first such
                        // interface.
                        if (Collections.list(networkInterface.inetAddresses).any { !it.isLoopbackAddress }) {
                            hasValidInterface = true
                            break
                        }
                    }
                }
            }
            hasValidInterface
        } catch (e: Exception) {
            // Assume connected when the interfaces can't be queried.
            true
        }
    }

    fun startMonitoring() {
        monitoringJob = scope.launch {
            // After cancel, delay throws at once, so the loop exits without waiting out the
            // interval.
            while (isActive) {
                // StateFlow emits only when the value differs from the current one, so collectors
                // see changes, not every poll.
                _isConnected.value = checkConnectivity()
                delay(5000)
            }
        }
    }

    fun stopMonitoring() {
        monitoringJob?.cancel()
        monitoringJob = null
    }
}
