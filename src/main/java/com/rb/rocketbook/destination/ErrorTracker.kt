/*
 * Collects error reports for one ErrorSource and sends them to analytics. Reports of kind NONE are
 * never stored. The others are kept in insertion order and can be filtered by destination, kind or
 * icon. trackErrors sends each report in one of two shapes. For SYNC it builds a structured event
 * and tracks it twice, once per provider. For any other source it flattens the report into a
 * single string for trackDestinationError.
 */
package com.rb.rocketbook.destination

import androidx.annotation.Keep
import java.util.LinkedList
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.ErrorKind
import unnamed.ErrorReport
import unnamed.ErrorSource

@Keep
class ErrorTracker(private val source: ErrorSource) {

    /**
     * Duplicates are kept, and removeReport deletes only the first equal one.
     */
    private val reports = LinkedList<ErrorReport>()

    fun addReport(report: ErrorReport) {
        if (report.type === ErrorKind.NONE) return
        reports.add(report)
    }

    fun addReports(reports: List<ErrorReport>) {
        reports.forEach { addReport(it) }
    }

    fun addReports(errorTracker: ErrorTracker) {
        // getReports returns a copy, so merging a tracker into itself doubles its reports instead
        // of failing while it iterates.
        addReports(errorTracker.getReports())
    }

    fun removeReport(report: ErrorReport) {
        reports.remove(report)
    }

    fun getReports(): List<ErrorReport> {
        // This is a snapshot, so later adds and removes do not change a list already returned.
        return reports.toList()
    }

    fun getReports(output: String?): List<ErrorReport> {
        // A null filter matches every report.
        return reports.filter { output == null || output == it.destination }
    }

    fun getReports(type: ErrorKind?): List<ErrorReport> {
        return reports.filter { type == null || type == it.type }
    }

    fun getReportsForIcon(icon: String?): List<ErrorReport> {
        return reports.filter { icon == null || icon == it.icon }
    }

    fun hasErrors(): Boolean {
        return reports.isNotEmpty()
    }

    fun hasErrors(vararg types: ErrorKind): Boolean {
        // With no kinds passed, this is always false.
        return reports.any { types.contains(it.type) }
    }

    fun trackErrors(analytics: AnalyticsReporter) {
        if (!hasErrors())
            return

        for (report in getReports()) {
            var reasonPropValue = report.reason
            val type = report.type
            val destPropValue = report.destination

            // When the reason is null or empty, the description is used as the Reason value.
            if (reasonPropValue == null || reasonPropValue.isEmpty()) reasonPropValue =
                report.description

            if (source == ErrorSource.SYNC) {
                val typePropValue = type.label
                val errorCode = report.code
                val errorDescription = report.description
                // Destination and Type are always set. Reason, Error Code and Error Description
                // are added only when they are non-null.
                val event = AnalyticsEvent().also {
                    it.add("Destination", destPropValue, AnalyticsProvider.All)
                    it.add("Type", typePropValue, AnalyticsProvider.All)
                    reasonPropValue?.let { prop ->
                        it.add("Reason", prop, AnalyticsProvider.All)
                    }
                    errorCode?.let { prop -> it.add("Error Code", prop, AnalyticsProvider.All) }
                    errorDescription?.let { prop ->
                        it.add("Error Description", prop, AnalyticsProvider.All)
                    }
                }
                // The same event goes to the two providers under names that differ only in the
                // case of "Error".
                analytics.track("Sync_error", event, AnalyticsProvider.Mixpanel)
                analytics.track("Sync_Error", event, AnalyticsProvider.Renberix)
            } else {
                // For reason "timeout", description "upload failed" and code 503, this gives
                // "timeout ; upload failed code: 503". This branch uses the raw reason, so a null
                // reason gives "upload failed code: 503" with no fallback.
                var properties = listOfNotNull(report.reason, report.description).joinToString(" ; ")
                report.code?.let { code -> properties += " code: $code" }
                analytics.trackDestinationError(destPropValue, type.label, properties)
            }
        }
    }

    companion object
}
