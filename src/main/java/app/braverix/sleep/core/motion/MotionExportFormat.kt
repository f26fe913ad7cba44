/*
 * Export file types, each pairing a file extension with the MIME type used when sharing.
 */
package app.braverix.sleep.core.motion

enum class MotionExportFormat(val ext: String, val mimeType: String) {
    CSV("csv", "text/csv"),
    JSON("json", "application/json"),
    TXT("txt", "text/plain")
}
