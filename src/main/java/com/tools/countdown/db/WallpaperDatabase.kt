package com.tools.countdown.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.tools.countdown.db.entity.FloatingDataBean
import com.tools.countdown.db.entity.FloatingModelBean
import com.tools.countdown.db.entity.FloatingSettingBean

import unnamed.FloatingModelDao
import unnamed.FloatingDataDao
import unnamed.FloatingSettingDao

/**
 * Changing any of these entities' columns needs a higher version plus a migration, or Room rejects
 * the existing database on open.
 */
@Database(entities = [FloatingSettingBean::class, FloatingModelBean::class, FloatingDataBean::class], version = 1)
abstract class WallpaperDatabase : RoomDatabase() {
    abstract fun floatingSettingDao(): FloatingSettingDao

    abstract fun modelDao(): FloatingModelDao

    abstract fun floatingDataDao(): FloatingDataDao
}
