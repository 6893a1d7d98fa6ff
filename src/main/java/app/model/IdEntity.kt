package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ids")
data class IdEntity(
    @PrimaryKey val id: Int,
    val uid: Int,
    val name: String,
    val category_id: Int,
    val category_name: String,
    val google: String?,
    val facebook: String?
)
