/*
 * Draws a shareable stats card off-screen and hands it to the system chooser, and also provides a
 * small themed stat tile for the stats UI. The card routine builds its palette from the theme and
 * accent it is given, then draws text on a fixed-size bitmap. It writes the bitmap as a PNG into
 * the app cache and shares it through a FileProvider URI. The tile reads its colours from the
 * composition-local palette.
 */
package app.braverix.sleep.features.stats

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import app.braverix.sleep.core.localization.L10n
import app.braverix.sleep.ui.theme.AppAccentColor
import app.braverix.sleep.ui.theme.AppThemeMode
import app.braverix.sleep.ui.theme.LocalUykucuPalette
import app.braverix.sleep.ui.theme.buildPalette
import java.io.File
import java.io.FileOutputStream

/**
 * Shows the value above its label; the caller's modifier comes first, so its size or weight
 * applies before the background, border and padding.
 */
@Composable
private fun StatMiniCard(modifier: Modifier, label: String, value: String, accent: Color) {
    val p = LocalUykucuPalette.current
    Column(
        modifier = modifier
            .background(p.surface, RoundedCornerShape(16.dp))
            .border(1.dp, p.border, RoundedCornerShape(16.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(value, color = accent, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, fontFamily = FontFamily.Monospace)
        Text(label, color = p.textSecondary, fontSize = 10.5.sp, maxLines = 1)
    }
}

// Renders a 1080x1920 stats card into the cache dir and opens the system share sheet for it.
private fun shareCardBitmap(context: Context, theme: AppThemeMode, accent: AppAccentColor, userName: String, score: Int?, sessions: Int, minutes: Int, streak: Int) {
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
    val number = score?.toString() ?: sessions.toString()
    c.drawText(number, w / 2f, 940f, bigPaint)
    val label = L10n.t(if (score != null) "Uyku Puanı" else "Toplam Seans", if (score != null) "Sleep Score" else "Total Sessions")
    c.drawText(label, w / 2f, 1020f, subPaint)

    c.drawText("$minutes dk • $streak ${L10n.t("gün seri", "day streak")}", w / 2f, 1220f, subPaint)

    val file = File(context.cacheDir, "uykucu_share_card.png")
    // The fixed file name means each share overwrites the last card; `use` closes the stream even
    // if compress throws.
    FileOutputStream(file).use { out -> bmp.compress(Bitmap.CompressFormat.PNG, 95, out) }
    // The authority must match the FileProvider registered for the app.
    val uri = FileProvider.getUriForFile(context, "app.braverix.sleep.fileprovider", file)
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        putExtra(Intent.EXTRA_STREAM, uri)
        // The read grant lets the receiving app open the cache file through the URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // NEW_TASK allows starting the chooser from a non-activity context.
    context.startActivity(Intent.createChooser(shareIntent, L10n.t("Uyku Kartını Paylaş", "Share Sleep Card")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
