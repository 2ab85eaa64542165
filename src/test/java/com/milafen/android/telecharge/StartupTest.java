package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.fragment.SplashScreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestBase {

    @Test
    public void startShowsSplashWithHeaderAndFooterHidden() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(current(activity) instanceof SplashScreenFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.mainactivity_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mainactivity_footer).getVisibility());
    }

    @Test
    public void startLoadsServiceDataThenShowsFinder() throws Exception {
        MainActivity activity = startApp();
        assertTrue(activity.isDataLoaded());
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
