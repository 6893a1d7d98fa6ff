/*
 * Room access to the AppEntity table: deletes every row, rewinds its SQLite autoincrement counter
 * and inserts rows one at a time.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.model.AppEntity

@Dao
interface AppDao {
    @Query("DELETE FROM AppEntity")
    suspend fun refresh()
    @Query("UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'AppEntity'")
    fun resetSequence()
    @Insert
    suspend fun insert(appEntity: AppEntity)

}
