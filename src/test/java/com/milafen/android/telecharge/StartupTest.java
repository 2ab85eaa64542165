/*
 * Covers the app's start. It checks the splash fragment with header and footer hidden, and the
 * data loaded before the finder appears. It also checks the no-network dialog raised when the
 * event service is down, whose negative button finishes the activity and whose positive button
 * retries. Between two activities the test resets the shadow's dialogs so waitForDialog cannot
 * return the first one.
 */
package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.fragment.EventFinderFragment;
import com.milafen.android.telecharge.fragment.SplashScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestBase {

    @Test
    public void startShowsSplashWithHeaderAndFooterHidden() {
        // Checked straight after setup, with no wait for the data.
        MainActivity activity = build(MainActivity.class, null).setup().get();
        assertTrue(current(activity) instanceof SplashScreenFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.mainactivity_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainactivity_footer).getVisibility());
    }

    @Test
    public void serviceDownShowsNoNetworkDialogRetryCompletesExitFinishes() throws Exception {
        // With the service stopped the load fails and the no-network dialog appears.
        stopEventService();
        MainActivity leaving = build(MainActivity.class, null).setup().get();
        AlertDialog dialog = waitForDialog();
        assertEquals("We are sorry you must be connected to the internet in order to use this application",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the click's handling run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(leaving.isFinishing());

        ShadowAlertDialog.reset();
        MainActivity activity = build(MainActivity.class, null).setup().get();
        dialog = waitForDialog();
        // The service is back before the positive click, so the retry loads the data and the
        // finder follows.
        startEventService();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(shows(activity, EventFinderFragment.class));
        assertTrue(activity.isDataLoaded());
    }

    @Test
    public void startLoadsServiceDataThenShowsFinder() throws Exception {
        MainActivity activity = startApp();
        assertTrue(activity.isDataLoaded());
        // Counts from the service's default data: three featured events, seven events and two
        // sponsors.
        assertEquals(3, activity.getFeaturedEventList().size());
        assertEquals(7, activity.getEventSimpleList().size());
        assertEquals(2, activity.getSponsors().size());
        assertEquals("http://www.tickets.example.com/help", activity.getSiteInfo().getHelpUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainactivity_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainactivity_footer).getVisibility());
        Spinner cities = (Spinner) activity.findViewById(R.id.Home_citiesSpinner);
        assertEquals(3, cities.getCount());
        assertEquals("New York City Area", cities.getItemAtPosition(0));
    }
}
