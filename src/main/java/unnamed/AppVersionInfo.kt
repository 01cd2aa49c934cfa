package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * The package's own version and its distribution channel (manifest meta-data "CHANNEL", else
 * DEFAULT_CHANNEL). Read once by init.
 */
object AppVersionInfo {

    private const val DEFAULT_CHANNEL = "official"

    private var versionName = ""
    private var versionCode = 0L
    private var channel = DEFAULT_CHANNEL

    fun init(context: Context) {
        val pm = context.packageManager
        val info = pm.getPackageInfo(context.packageName, 0)
        versionName = info.versionName ?: ""
        versionCode = PackageInfoCompat.getLongVersionCode(info)
        val appInfo = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        channel = appInfo.metaData?.get("CHANNEL")?.toString() ?: DEFAULT_CHANNEL
    }

    /** The version code, as text for request parameters. */
    fun getVersion(): String = versionCode.toString()

    fun getVersionName(): String = versionName

    fun getChannel(): String = channel
}
