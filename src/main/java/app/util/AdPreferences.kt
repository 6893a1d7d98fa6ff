/*
 * Reads and writes ad-related flags and counters in the private "my_pref" preferences through one
 * editor created in init.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

open class AdPreferences(private val context: Context?) {
    /**
     * A null context throws here, so every instance needs a real Context.
     */
    private val preferences: SharedPreferences =
        context!!.getSharedPreferences("my_pref", Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor
    fun saveFlag(id: String, flag: Boolean) {
        editor.putBoolean(id, flag)
        // commit writes synchronously, while the count setters use asynchronous apply.
        editor.commit()
    }

    /**
     * Defaults to false until "adsClickOrNot" is saved, for instance by saveFlag.
     */
    fun isAdsClicked(): Boolean {
        return preferences.getBoolean("adsClickOrNot", false)
    }

    fun setAdsCount(value: Int?) {
        editor.putInt("isAdsCount", value!!)
        editor.apply()
    }

    fun getAdsCount(): Int {
        return preferences.getInt("isAdsCount", 0)
    }

    fun setApiAdsCount(value: Int?) {
        editor.putInt("setApiAdsCount", value!!)
        editor.apply()
    }

    fun getApiAdsCount(): Int {
        return preferences.getInt("setApiAdsCount", 0)
    }

    companion object {
        var adsRemovedKey = "AdsRemoved"
    }

    init {
        editor = preferences.edit()
    }
}
