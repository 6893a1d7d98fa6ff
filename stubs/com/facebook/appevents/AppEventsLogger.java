// Stand-in for Facebook's AppEventsLogger (the analytics service is not rebuilt): a logger that
// sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
