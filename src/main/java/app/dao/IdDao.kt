package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.model.IdEntity

@Dao
interface IdDao {
    @Query("DELETE FROM ids")
    suspend fun refresh()

    @Query("SELECT * FROM ids WHERE category_id = :categoryId")
    suspend fun getIdsByCategory(categoryId: Int): List<IdEntity>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIds(vararg idEntities: IdEntity)
    @Query("DELETE FROM ids")
    fun clear()
}
