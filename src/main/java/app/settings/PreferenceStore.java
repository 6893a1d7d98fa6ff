/*
 * Reads and writes the app's flags, counters and first date in the private preferences file
 * MySetting. One editor, made in the constructor, is reused by every setter. Each setter writes
 * one key and then calls commit, which writes to disk synchronously on the calling thread, so a
 * read right after a set sees the new value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("MySetting", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getFirstDate() {
        // Returns "00" until setFirstDate has stored a value.
        return prefs.getString("FirstDate", "00");
    }

    public Boolean getPremiumFlag() {
        return prefs.getBoolean("IsPremimume", false);
    }
    public Boolean getIsSubscribe() {
        // No setter in this class writes isSubscribe, so this reads false until some other writer
        // stores that key.
        return prefs.getBoolean("isSubscribe", false);
    }
    public boolean getAdsShown() {
        return prefs.getBoolean("Openadshow", false);
    }
    public int getTrailDialogCount() {
        // Reads 0 before the first setTrailDialogCount.
        return prefs.getInt("trailDialog", 0);
    }
    public Boolean getPremiumDialogFirstTime() {
        return prefs.getBoolean("premiumDialogFirstTime", false);
    }
    public Boolean getPremiumDialogSecondTime() {
        return prefs.getBoolean("premiumDialogSecondTime", false);
    }

    public void setFirstDate(String Value) {
        editor.putString("FirstDate", Value);
        editor.commit();
    }

    public void setPremiumFlag(Boolean Value) {
        editor.putBoolean("IsPremimume", Value);
        editor.commit();
    }

    public void setAdsShown(boolean Value) {
        editor.putBoolean("Openadshow", Value);
        editor.commit();
    }

    public void setTrailDialogCount(int Value) {
        editor.putInt("trailDialog", Value);
        editor.commit();
    }

    public void setPremiumDialogFirstTime(Boolean Value) {
        editor.putBoolean("premiumDialogFirstTime", Value);
        editor.commit();
    }

    public void setPremiumDialogSecondTime(Boolean Value) {
        editor.putBoolean("premiumDialogSecondTime", Value);
        editor.commit();
    }
}
