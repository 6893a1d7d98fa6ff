package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.AppDao
import app.dao.IdDao

/**
 * Process-wide Room database that exposes the id and app DAOs.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getIdDao(): IdDao?
    abstract fun getAppDao(): AppDao?

    companion object {
        private var instance: AppDatabase? = null
        // The lazy init is unsynchronized, so concurrent first calls can build two instances.
        // Passing an application context avoids holding onto an Activity.
        fun getDatabase(context: Context): AppDatabase? {
            if (instance == null)
                instance = Room.databaseBuilder(
                    context, AppDatabase::class.java,
                    "local_app_database"
                )
                    .build()
            // The value is never null at this point, despite the nullable return type.
            return instance!!
        }
    }
}
