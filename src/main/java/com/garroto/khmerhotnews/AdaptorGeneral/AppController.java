/*
 * Application subclass that holds the process-wide AppState and starts OneSignal push handling at
 * startup when a network is up. onCreate stores this object as the static instance and creates the
 * AppState, so other code reaches shared state through getInstance().getAppState(). OneSignal is
 * set up only if the mobile or Wi-Fi network reports CONNECTED or CONNECTING at that moment.
 * Otherwise push setup is skipped for the life of the process.
 */
package com.garroto.khmerhotnews.AdaptorGeneral;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public class AppController extends Application {

    private static AppController instance;
    public static final String TAG = AppController.class.getSimpleName();
    private ConnectionChecker connectionChecker;
    private Boolean connected = false;
    public AppState appState;

    /**
     * Returns the object stored by onCreate. appState is assigned only in onCreate, so getAppState
     * yields null on an instance whose onCreate has not run.
     */
    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    public AppState getAppState() {
        return appState;
    }

    /**
     * A network type the device lacks, such as mobile on a Wi-Fi-only tablet, has no NetworkInfo;
     * its state counts as unknown.
     */
    private static NetworkInfo.State stateOf(NetworkInfo networkInfo) {
        return networkInfo == null ? NetworkInfo.State.UNKNOWN : networkInfo.getState();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appState = new AppState();
        getBaseContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Example: on a Wi-Fi-only tablet with Wi-Fi CONNECTED, mobile maps to UNKNOWN and the
        // Wi-Fi test passes. If both types are UNKNOWN, neither branch runs and nothing is logged.
        if (stateOf(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) == android.net.NetworkInfo.State.CONNECTED ||
                stateOf(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) == android.net.NetworkInfo.State.CONNECTING ||
                stateOf(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) == android.net.NetworkInfo.State.CONNECTING ||
                stateOf(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) == android.net.NetworkInfo.State.CONNECTED) {
            // Online: set up OneSignal
            instance = this;
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.WARN);
            OneSignal.c(true);
            OneSignal.b(true);
            OneSignal.d(true);
            OneSignal.startInit(this)
                    .setNotificationOpenedHandler(new NotificationHandler())
                    .a(true)
                    .init();

            Log.e(TAG, "onCreate: Internet connection!");
        } else if (stateOf(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) == android.net.NetworkInfo.State.DISCONNECTED ||
                stateOf(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) == android.net.NetworkInfo.State.DISCONNECTED) {
            // Offline
            Log.e(TAG, "onCreate: No Internet connection!");
        }
    }

    /**
     * Runs when the user opens a notification. It rechecks connectivity and, only while connected,
     * builds text from the message and additionalData and logs it; a null additionalData leaves
     * the body empty. Any error from reading the JSON is caught and logged as a bare "Error".
     */
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
            String messageTitle = "", messageBody = "";
            connectionChecker = new ConnectionChecker(getApplicationContext());
            // Written to the connected field, so each tap overwrites the last result.
            connected = connectionChecker.isConnected();
            if (connected) {
                try {
                    if (additionalData != null) {
                        if (additionalData.has("actionSelected"))
                            messageTitle = "Pressed ButtonID: " + additionalData.getString("actionSelected");

                        messageBody = message + "\nFull additionalData:\n" + additionalData.toString();
                    }

                    Log.d("OneSignalExample", "message:\n" + message + "\nadditionalMessage:\n" + messageBody);
                } catch (Throwable t) {
                    Log.e("OneSignal", "Error");
                }
            }
        }
    }
}
