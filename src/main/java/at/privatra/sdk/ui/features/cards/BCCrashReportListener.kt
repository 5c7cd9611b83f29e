/*
 * Passes a caught exception on so it can be reported as a crash.
 */
package at.privatra.sdk.ui.features.cards

internal interface BCCrashReportListener {
    fun onReportCrash(e: Exception)
}
