package com.garroto.khmerhotnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    @Test
    public void tappedNotificationReachesHandlerOnlyWhenOnline() throws Exception {
        OneSignal.handleNotificationOpened("Hello", new JSONObject("{\"actionSelected\":\"read\"}"), true);
        String logged = ShadowLog.getLogsForTag("OneSignalExample").get(0).msg;
        assertTrue(logged.startsWith("message:\nHello"));
        assertTrue(logged.contains("Full additionalData:\n{\"actionSelected\":\"read\"}"));

        AppTestSupport.goOffline();
        OneSignal.handleNotificationOpened("Again", null, true);
        assertEquals(1, ShadowLog.getLogsForTag("OneSignalExample").size());
    }
}
