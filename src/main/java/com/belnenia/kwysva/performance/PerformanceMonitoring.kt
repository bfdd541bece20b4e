/*
 * startTrace notes a monotonic start time and returns a Trace that gathers string attributes until
 * stop logs the elapsed time.
 */
package com.belnenia.kwysva.performance

import co.touchlab.kermit.Logger

/**
 * Performance traces. The desktop build reports to no service: a stopped trace writes its name,
 * duration and attributes to the log.
 */
class PerformanceMonitoring {
    fun startTrace(name: String): Trace = Trace(name, System.nanoTime())

    class Trace internal constructor(private val name: String, private val startedAt: Long) {
        // The linked map keeps attributes in the order they were added, and a repeated key
        // replaces the earlier value.
        private val attributes = linkedMapOf<String, String>()

        fun putAttribute(key: String, value: String) {
            attributes[key] = value
        }

        fun stop() {
            // Integer division truncates, so 1,999,999 ns logs as 1 ms.
            val millis = (System.nanoTime() - startedAt) / 1_000_000
            Logger.d("PerformanceMonitoring") { "$name: $millis ms $attributes" }
        }
    }
}
