package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.model.AppEntity

@Dao
interface AppDao {
    @Query("DELETE FROM apps")
    fun refresh()
    @Query("DELETE FROM apps")
    suspend fun fetchMoreApps()
    @Insert
    suspend fun insert(appEntity: AppEntity)

}
