package app.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id has no default, so callers pass 0 to get a generated key.
 */
@Entity
data class IdEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val uid: Int,
    val name: String,
    @ColumnInfo(name = "category_id") val categoryId: Int,
    @ColumnInfo(name = "category_name") val categoryName: String,
    val google: String?,
    val facebook: String?
)
