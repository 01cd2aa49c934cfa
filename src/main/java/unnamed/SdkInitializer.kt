package unnamed

import android.app.Application
import androidx.room.Room
import com.tools.countdown.db.WallpaperDatabase

/**
 * Holds the app's Room database, built by init from App.onCreate.
 */
class SdkInitializer private constructor() {

    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    @get:JvmName("database")
    lateinit var database: WallpaperDatabase
        private set

    fun getDatabase(): WallpaperDatabase = database

    fun init(app: Application) {
        database = Room.databaseBuilder(app, WallpaperDatabase::class.java, DATABASE_NAME).build()
    }

    companion object {
        private const val DATABASE_NAME = "wallpaper.db"

        private val holder: SdkInitializer by lazy { SdkInitializer() }

        @JvmStatic
        fun getInstance(): SdkInitializer = holder
    }
}
