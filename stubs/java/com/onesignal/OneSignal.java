// Stand-in for the OneSignal push SDK, under the names this app calls; keeps the settings and the
// opened handler, and handleNotificationOpened delivers a tapped notification to it.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    public enum LOG_LEVEL { WARN, DEBUG }

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    static LOG_LEVEL logLevel, visualLogLevel;
    static boolean settingB, settingC, settingD;
    static NotificationOpenedHandler openedHandler;

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLogLevel) {
        OneSignal.logLevel = logLevel;
        OneSignal.visualLogLevel = visualLogLevel;
    }

    public static void b(boolean value) {
        settingB = value;
    }

    public static void c(boolean value) {
        settingC = value;
    }

    public static void d(boolean value) {
        settingD = value;
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** What the push service does when the user taps a notification. */
    public static void handleNotificationOpened(String message, JSONObject additionalData, boolean isActive) {
        if (openedHandler != null) {
            openedHandler.notificationOpened(message, additionalData, isActive);
        }
    }

    public static class Builder {
        private NotificationOpenedHandler handler;
        private boolean settingA;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder a(boolean value) {
            settingA = value;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
