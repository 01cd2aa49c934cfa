package unnamed

import com.tools.countdown.db.WallpaperDatabase

/**
 * Another door to the one database SdkInitializer holds.
 */
class DatabaseManager private constructor() {

    fun database(): WallpaperDatabase = SdkInitializer.getInstance().getDatabase()

    companion object {
        val lazyInstance: DatabaseManager by lazy { DatabaseManager() }
    }
}
