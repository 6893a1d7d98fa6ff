/*
 * Room database over the AppEntity and IdEntity tables, with one DAO for each. getDatabase builds
 * the database named local_app_database on the first call and returns that same instance on later
 * calls. The schema is version 1, and no schema file is exported.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.AppDao
import app.dao.IdDao
import app.model.AppEntity
import app.model.IdEntity

@Database(entities = [AppEntity::class, IdEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract val idDao: IdDao
    abstract val appDao: AppDao

    companion object {
        private var instance: AppDatabase? = null
        fun getDatabase(context: Context): AppDatabase {
            // Only the context passed on the first call reaches the builder; contexts passed later
            // are ignored.
            if (instance == null)
                instance = Room.databaseBuilder(
                    context, AppDatabase::class.java,
                    "local_app_database"
                )
                    .build()
            return instance!!
        }
    }
}
