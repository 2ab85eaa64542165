package com.milafen.android.telecharge;

import com.milafen.android.telecharge.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in its host (Robolectric) with the event service stand-in, and prints what the
 * screen shows once the event finder is up. Not part of the normal test run:
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        MainActivity activity = startApp();
        settle(1000);
        System.out.println("== MainActivity shows:");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
