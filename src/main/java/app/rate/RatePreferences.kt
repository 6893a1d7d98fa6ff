/*
 * Stores in the private "rate_pref" preferences whether this is the first run. isFirst reads true
 * until markNotFirst commits false.
 */
package app.rate

import android.content.Context
import android.content.SharedPreferences

class RatePreferences(mContext: Context) {
    var prefs: SharedPreferences = mContext.getSharedPreferences("rate_pref", Context.MODE_PRIVATE)
    var editor: SharedPreferences.Editor = prefs.edit()
    var context: Context = mContext

    fun markNotFirst() {
        editor.putBoolean("isFirst", false)
        editor.commit()
    }

    fun isFirst(): Boolean {
        return prefs.getBoolean("isFirst", true)
    }

}
