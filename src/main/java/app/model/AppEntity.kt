package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "apps")
data class AppEntity(
    val position: Int,
    val name: String,
    val app_link: String,
    val image: String,
    val is_trending:Boolean,
    @PrimaryKey(autoGenerate = true) val uid: Int = 0
)
