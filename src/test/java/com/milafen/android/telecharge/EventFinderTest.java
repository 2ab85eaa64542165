/*
 * Drives the main activity's event finder through Robolectric. It covers the home city spinner,
 * the event autocomplete for the chosen city, and the search and browse controls that lead to the
 * event list. It also covers the sponsors dialog. Each test starts the app with the inherited
 * startApp and reads state back through the activity's getters and view lookups, calling settle or
 * waitFor between a UI action and the assertions that depend on it. One test swaps the event
 * service's data before the app starts, so the service is stopped, restarted with an edited copy,
 * and only then is the activity built.
 */
package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.ViewSwitcher;

import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.fragment.EventDetailFragment;
import com.milafen.android.telecharge.model.EventSimple;

import eventservice.EventService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Runs under Robolectric so the activity, spinners and dialogs work without a device; startApp,
 * settle, waitFor, shows, goToList and listedNames are inherited from AppTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class EventFinderTest extends AppTestBase {

    @Test
    public void cityFillsAutocompleteAndChoosingOpensDetail() throws Exception {
        MainActivity activity = startApp();
        Spinner cities = (Spinner) activity.findViewById(R.id.Home_citiesSpinner);
        // City positions used by later calls follow this order: 0 is New York City Area, 1 is
        // Boston and 2 is Chicago.
        assertEquals("New York City Area", cities.getItemAtPosition(0));
        assertEquals("Boston", cities.getItemAtPosition(1));
        assertEquals("Chicago", cities.getItemAtPosition(2));

        // Choosing Boston must update the activity's city and refill the autocomplete adapter with
        // Boston's events only, two of them here.
        cities.setSelection(1);
        settle(100);
        assertEquals("Boston", activity.getCity());
        AutoCompleteTextView events = (AutoCompleteTextView) activity.findViewById(R.id.autoCompleteEvents);
        ListAdapter choices = events.getAdapter();
        assertEquals(2, choices.getCount());
        assertEquals("Harbor Songs", ((EventSimple) choices.getItem(0)).getEventName());
        assertEquals("The Quiet Room", ((EventSimple) choices.getItem(1)).getEventName());

        // picked with the keys from the drop-down list
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // The drop-down has to be showing before setListSelection can pick index 0, and
        // performCompletion then takes that selected item, Harbor Songs, which opens its detail.
        events.showDropDown();
        settle(100);
        events.setListSelection(0);
        events.performCompletion();
        waitFor(shows(activity, EventDetailFragment.class));
        // 104 is the product id of Harbor Songs, the first choice.
        assertEquals(104, activity.getProductId());
    }

    @Test
    public void searchAndGoOpenTheEventList() throws Exception {
        MainActivity activity = startApp();
        ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteEvents)).setText("parade");
        // Searching with text and no browse choices opens the list filtered by the partial name,
        // with the date period left at ANYDAY.
        activity.findViewById(R.id.searchButton).performClick();
        waitFor(shows(activity, com.milafen.android.telecharge.fragment.EventListFragment.class));
        settle(100);
        assertEquals("parade", activity.getPartialEventName());
        assertEquals(Lookups.DatePeriod.ANYDAY, activity.getDatePeriod());
        assertEquals(Arrays.asList("The Grand Parade"), listedNames(activity));

        // Popping the back stack returns to the finder so its switchers can be checked.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle(100);
        ViewSwitcher search = (ViewSwitcher) activity.findViewById(R.id.searchEventSwitcher);
        ViewSwitcher browse = (ViewSwitcher) activity.findViewById(R.id.BrowseEventSwitcher);
        // changeToBrowse moves both switchers to their second child and eventCityLocale moves both
        // back to the first, so the two switchers change together in these steps.
        activity.findViewById(R.id.changeToBrowse).performClick();
        assertEquals(1, search.getDisplayedChild());
        assertEquals(1, browse.getDisplayedChild());
        activity.findViewById(R.id.eventCityLocale).performClick();
        assertEquals(0, search.getDisplayedChild());
        assertEquals(0, browse.getDisplayedChild());

        // Chicago at city position 2 and date position 1, which the activity reads as TOMORROW,
        // leave only Lakeside Revue.
        goToList(activity, 2, 1);
        assertEquals("Chicago", activity.getCity());
        assertEquals(Lookups.DatePeriod.TOMORROW, activity.getDatePeriod());
        assertEquals(Arrays.asList("Lakeside Revue"), listedNames(activity));
    }

    @Test
    public void withoutEventsInTheNewYorkAreaTheFinderOffersTheOtherCities() throws Exception {
        // The service is stopped before its data is replaced and restarted with the edited copy
        // before startApp, so the finder loads the changed data.
        stopEventService();
        File data = File.createTempFile("events", ".json");
        data.deleteOnExit();
        String events = new String(Files.readAllBytes(Paths.get(EventService.DEFAULT_DATA)), "UTF-8");
        // Renaming every New York City Area occurrence leaves three cities, with Newark Area in
        // the first position.
        Files.write(data.toPath(), events.replace("New York City Area", "Newark Area").getBytes("UTF-8"));
        startEventService(data);
        MainActivity activity = startApp();
        Spinner cities = (Spinner) activity.findViewById(R.id.Home_citiesSpinner);
        assertEquals(3, cities.getCount());
        assertEquals("Newark Area", cities.getItemAtPosition(0));
        // Position 0 is now Newark Area, and it lists the same four events that the unchanged data
        // lists for New York.
        goToList(activity, 0, 2);
        assertEquals(Arrays.asList("Broadway Lights", "Golden Hour", "The Grand Parade", "A Winter Tale"),
                listedNames(activity));
    }

    @Test
    public void sponsorsOpenTheWebViewDialogFromFinderAndListFooter() throws Exception {
        MainActivity activity = startApp();
        // The finder's sponsors button and the button inside the list view's footer must open the
        // same dialog.
        activity.findViewById(R.id.sponsorsBtn).performClick();
        assertSponsorDialog();

        goToList(activity, 0, 2);
        // The lookup goes through the list view so it finds the footer's button rather than the
        // finder's button, which has the same id.
        activity.findViewById(R.id.eventsListView).findViewById(R.id.sponsorsBtn).performClick();
        assertSponsorDialog();
    }

    /**
     * Checks the latest alert dialog: it is showing, its web view holds HTML with the sponsor
     * links and image, and its X button closes it.
     */
    private void assertSponsorDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) dialog.findViewById(R.id.dialog_webview);
        // getLastLoadData returns the HTML handed to loadData, so the checks read the markup the
        // app built rather than a fetched page.
        String html = Shadows.shadowOf(web).getLastLoadData().data;
        // Each check passes the HTML as its failure message, so a failing run shows the whole
        // markup.
        assertTrue(html, html.contains("href='http://www.northbank.example.com/'"));
        assertTrue(html, html.contains("<img src='http://localhost:8089/images/sponsors/northbank.png' alt='North Bank'/>"));
        assertTrue(html, html.contains("href='http://www.northbank.example.com/presales'>Presales</a>"));
        assertTrue(html, html.contains("href='http://www.cityair.example.com/trips'>Theatre trips</a>"));
        dialog.findViewById(R.id.dialog_x_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
