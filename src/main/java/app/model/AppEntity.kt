/*
 * Room row for one listed app, where an insert with the default uid of 0 lets Room assign the next
 * key.
 */
package app.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class AppEntity(
    val position: Int,
    val name: String,
    @ColumnInfo(name = "app_link") val appLink: String,
    val image: String,
    @ColumnInfo(name = "is_trending") val isTrending: Boolean,
    @PrimaryKey(autoGenerate = true) val uid: Int = 0
)
