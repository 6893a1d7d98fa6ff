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
        return prefs.getString("FirstDate", "00");
    }

    public Boolean getPremiumFlag() {
        return prefs.getBoolean("IsPremimume", false);
    }
    public Boolean getIsSubscribe() {
        return prefs.getBoolean("isSubscribe", false);
    }
    public boolean getAdsShown() {
        return prefs.getBoolean("Openadshow", false);
    }
    public int getTrailDialogCount() {
        return prefs.getInt("trailDialog", 0);
    }
    public Boolean getPremiumDialogFirstTime() {
        return prefs.getBoolean("premiumDialogFirstTime", false);
    }
    public Boolean getPremiumDialogSecondTime() {
        return prefs.getBoolean("premiumDialogSecondTime", false);
    }

    public void setFirstDate(String value) {
        editor.putString("FirstDate", value);
        editor.commit();
    }

    public void setPremiumFlag(Boolean value) {
        editor.putBoolean("IsPremimume", value);
        editor.commit();
    }

    public void setAdsShown(boolean value) {
        editor.putBoolean("Openadshow", value);
        editor.commit();
    }

    public void setTrailDialogCount(int value) {
        editor.putInt("trailDialog", value);
        editor.commit();
    }

    public void setPremiumDialogFirstTime(Boolean value) {
        editor.putBoolean("premiumDialogFirstTime", value);
        editor.commit();
    }

    public void setPremiumDialogSecondTime(Boolean value) {
        editor.putBoolean("premiumDialogSecondTime", value);
        editor.commit();
    }
}
