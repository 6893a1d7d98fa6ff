package com.valtelor.eraser.remover.photo.layers.editor.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The unlocked-items store: the items (templates, stickers, backgrounds) that a rewarded ad has
 * unlocked for good. Column 1 of its cursor is the image key that the lists compare.
 */
class StickerLoader(context: Context) : SQLiteOpenHelper(context, "unlocked_items.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // image is the primary key, so there is one row per image; item_id may repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS unlocked (item_id INTEGER, image TEXT PRIMARY KEY)")
    }

    /**
     * Only version 1 exists; there is nothing to migrate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /** All unlocked rows: column 0 the item id, column 1 the image key. */
    fun getUnlockedItems(): Cursor =
        readableDatabase.query("unlocked", arrayOf("item_id", "image"), null, null, null, null, null)

    fun addUnlockedItem(id: Int, image: String) {
        val values = ContentValues()
        values.put("item_id", id)
        values.put("image", image)
        // Unlocking the same image again replaces its row, with the new item_id, instead of
        // failing.
        writableDatabase.insertWithOnConflict("unlocked", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
