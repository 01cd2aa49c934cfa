package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** "yyyy-MM-dd HH:mm", e.g. a template's creation time. */
fun Date.formatDateTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(this)

object DateUtil {

    /** "yyyy-MM-dd": the day, as stored for the once-a-day unlocks. */
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
}
