/*
 * Draws a shareable stats card off-screen: a 1080x1920 bitmap built from the palette of the theme
 * and accent it is given, with the user's name, the score (or the session count), the minutes,
 * the streak and the date. StatsScreen writes it to the cache and shares it.
 */
package app.braverix.sleep.features.stats

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.ui.graphics.toArgb
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.ui.theme.AppAccentColor
import app.braverix.sleep.ui.theme.AppThemeMode
import app.braverix.sleep.ui.theme.buildPalette
import java.text.SimpleDateFormat
import java.util.Date

object ShareCardFactory {
    // Renders a 1080x1920 stats card.
    @Suppress("UNUSED_PARAMETER")
    fun createSleepReportCard(
        context: Context,
        theme: AppThemeMode,
        accent: AppAccentColor,
        userName: String,
        date: Date,
        sleepScore: Int?,
        sessionCount: Int,
        totalMinutes: Int,
        streakDays: Int
    ): Bitmap {
        // The palette is rebuilt here because this runs outside composition, where the
        // composition-local palette cannot be read.
        val P = buildPalette(theme, accent)
        val w = 1080
        val h = 1920
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp)
        // The gradient runs diagonally from the top-left corner to the bottom-right corner.
        c.drawRect(0f, 0f, w.toFloat(), h.toFloat(), Paint().apply {
            shader = LinearGradient(0f, 0f, w.toFloat(), h.toFloat(), P.background.toArgb(), P.backgroundSecondary.toArgb(), Shader.TileMode.CLAMP)
        })
        // The card is inset 90 px at each side and 420 px at top and bottom, so it spans 900 by 1080
        // px, from y 420 to 1500.
        val cardTop = 420f
        val cardBottom = h - 420f
        val cardLeft = 90f
        val cardRight = w - 90f
        val round = RectF(cardLeft, cardTop, cardRight, cardBottom)
        c.drawRoundRect(round, 56f, 56f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = P.surface.toArgb() })

        val brandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = P.gold.toArgb(); textAlign = Paint.Align.CENTER; textSize = 54f
            isFakeBoldText = true
        }
        val bigPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = P.textPrimary.toArgb(); textAlign = Paint.Align.CENTER; textSize = 160f
            isFakeBoldText = true
        }
        val subPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = P.textSecondary.toArgb(); textAlign = Paint.Align.CENTER; textSize = 40f }

        // The y values are text baselines, and centre alignment at x 540 centres each line on the
        // card.
        c.drawText("UYKUCU", w / 2f, 560f, brandPaint)
        if (userName.isNotBlank()) c.drawText(userName, w / 2f, 640f, subPaint)

        // A non-null score always wins, even 0; with no score and 12 sessions, the card shows "12"
        // labelled Total Sessions.
        val number = sleepScore?.toString() ?: sessionCount.toString()
        c.drawText(number, w / 2f, 940f, bigPaint)
        val label = L10n.t(if (sleepScore != null) "Uyku Puanı" else "Toplam Seans", if (sleepScore != null) "Sleep Score" else "Total Sessions")
        c.drawText(label, w / 2f, 1020f, subPaint)

        c.drawText("$totalMinutes dk • $streakDays ${L10n.t("gün seri", "day streak")}", w / 2f, 1220f, subPaint)
        c.drawText(SimpleDateFormat("d MMMM yyyy", L10n.activeLocale).format(date), w / 2f, 1300f, subPaint)
        return bmp
    }
}
