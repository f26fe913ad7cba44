package app.braverix.sleep

import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import androidx.core.view.drawToBitmap
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start on this machine, where Robolectric is the host: starts MainActivity as the
 * system would, lets it run for a moment, saves a picture of its screen and prints the path.
 * Its name does not end in Test, so the default test run leaves it out:
 * mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        // The app (and this class) reads Robolectric's clock through System.currentTimeMillis():
        // set it to now, read through java.time.
        SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val out = File(System.getProperty("uykucu.screenshot", "target/uykucu-screen.png")).absoluteFile
        out.parentFile?.mkdirs()
        out.outputStream().use { activity.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Uykucu screen saved to: ${out.path}")
    }
}
