/*
 * Provides one Room database for subscription data per process and exposes its DAO. getDatabase
 * builds the database on the first call, holding a lock and using the application context, and
 * every later call returns that same instance.
 */
package com.valrero.vision.subscription.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import lib.subscription.core.common.dao.SubscriptionDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun subscriptionDao(): SubscriptionDao

    companion object {
        private val databaseName = "subscriptions-db"
        @Volatile
        private var instance: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        val applicationContext: Context =
                            context.applicationContext
                        instance = buildDatabase(applicationContext)
                    }
                }
            }
            return instance!!
        }

        /**
         * fallbackToDestructiveMigration makes Room drop and recreate the tables when the schema
         * version changes with no migration given, so the stored rows are lost.
         */
        fun buildDatabase(applicationContext: Context): AppDatabase {
            return Room.databaseBuilder<AppDatabase>(applicationContext, AppDatabase::class.java, databaseName)
                .fallbackToDestructiveMigration().build()
        }
    }
}
