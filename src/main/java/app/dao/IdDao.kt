/*
 * Room access to IdEntity rows: clears the table, resets its autoincrement counter, bulk-inserts
 * rows and reads them back by uid.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.model.IdEntity

@Dao
interface IdDao {
    @Query("DELETE FROM IdEntity")
    suspend fun refresh()

    /**
     * Filters on uid, not the id key, so several rows can match; no match returns an empty list.
     */
    @Query("SELECT * FROM IdEntity WHERE uid = :uid")
    suspend fun getIdsByCategory(uid: Int): List<IdEntity>

    @Insert
    suspend fun insertIds(vararg idEntities: IdEntity)
    @Query("UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE name = 'IdEntity'")
    fun resetSequence()
}
