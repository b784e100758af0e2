/*
 * Robolectric tests of app-wide start-up behaviour. One feeds a notification-open event through
 * OneSignal, checks the text logged under the OneSignalExample tag, then repeats it offline. The
 * other sets up a device with Wi-Fi but no mobile network, runs the Application's onCreate again
 * and checks the first line it logs.
 */
package com.garroto.khmerhotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garroto.khmerhotnews.AdaptorGeneral.AppController;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    @Test
    public void tappedNotificationReachesHandlerOnlyWhenOnline() throws Exception {
        OneSignal.handleNotificationOpened("Hello", new JSONObject("{\"actionSelected\":\"read\"}"), true);
        String logged = ShadowLog.getLogsForTag("OneSignalExample").get(0).msg;
        // The logged message holds the notification text, then the additional data JSON exactly as
        // passed in.
        assertTrue(logged.startsWith("message:\nHello"));
        assertTrue(logged.contains("Full additionalData:\n{\"actionSelected\":\"read\"}"));

        AppTestSupport.goOffline();
        OneSignal.handleNotificationOpened("Again", null, true);
        // The count staying at one shows the offline open logged nothing.
        assertEquals(1, ShadowLog.getLogsForTag("OneSignalExample").size());
    }

    @Test
    public void startsOnlineOnDeviceWithoutMobileRadio() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile entry leaves the connected Wi-Fi entry as the only network the check
        // can find.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Clearing the log makes get(0) the first line this onCreate writes, not one left by the
        // runner's own start of the app.
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("onCreate: Internet connection!", ShadowLog.getLogsForTag(AppController.TAG).get(0).msg);
    }
}
