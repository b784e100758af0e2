/*
 * Checks the splash's timing in one Robolectric run: the first StartAppActivity built must already
 * have started MainActivity and be finishing right after setup, while a second one must start
 * nothing by 900 ms of looper time and start MainActivity by 1100 ms.
 */
package com.garroto.khmerhotnews;

import static com.garroto.khmerhotnews.AppTestSupport.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.Activity.StartAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {
    @Test
    public void splashForwardsAtOnceOnFirstLaunchAndAfterOneSecondLater() {
        StartAppActivity first = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Built after the first in the same test, so this one stands for a later launch; the two
        // builds rely on this order.
        StartAppActivity later = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        // Advances only the main looper's clock: 900 ms falls short of the one-second wait, and
        // 200 ms more (1100 in all) passes it.
        advance(900);
        assertNull(shadowOf(later).getNextStartedActivity());
        advance(200);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
