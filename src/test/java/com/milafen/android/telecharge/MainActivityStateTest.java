/*
 * Checks what the main activity keeps, sends and restores. It covers the footer links that open
 * the browser, the wrapper's EVENT_LIST result, the search state and loaded data across a
 * recreation, and the saved filters in a fresh activity built from a saved bundle.
 * startFilteredList sets up a filtered list that both restore tests then save. The recreation test
 * expects the very same data objects back, while the bundle test waits for the new activity to
 * finish loading before it checks the filtered rows. A last test formats a date row.
 */
package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.fragment.EventListFragment;
import com.milafen.android.telecharge.model.EventList;
import com.milafen.android.telecharge.model.FeaturedEventList;
import com.milafen.android.telecharge.view.DateRowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MainActivityStateTest extends AppTestBase {

    @Test
    public void footerLinksOpenTheSiteInfoPagesInTheBrowser() throws Exception {
        MainActivity activity = startApp();
        // links[i] pairs with urls[i]. Each click starts an ACTION_VIEW intent for that URL, read
        // in click order from the shadow's queue of started activities.
        int[] links = {R.id.mainactivity_footer_fullsite, R.id.mainactivity_footer_help, R.id.mainactivity_footer_policies};
        String[] urls = {"http://www.tickets.example.com/", "http://www.tickets.example.com/help",
                "http://www.tickets.example.com/policies"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(urls[i], browser.getDataString());
        }
    }

    @Test
    public void wrapperEventListResultPopsBackToTheEventList() throws Exception {
        MainActivity activity = startApp();
        // Child 2, after the header, is Golden Hour, and its image opens the detail.
        goToList(activity, 0, 2);
        ((android.widget.ListView) activity.findViewById(R.id.eventsListView)).getChildAt(2)
                .findViewById(R.id.eventList_rowImage).performClick();
        waitForDetail(activity);
        activity.findViewById(R.id.eventDetails_findTicketsbutton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result copies the request and adds EVENT_LIST as the wrapper's answer, which must
        // bring the activity back to the event list.
        Intent result = new Intent(request).putExtra(Constants.WEB_WRAPPER_RESULT_KEY,
                Lookups.WebWrapperResultRequest.EVENT_LIST);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        settle(100);
        assertTrue(current(activity) instanceof EventListFragment);
    }

    /** The event list for a city and any date, filtered to its first category and a name. */
    private MainActivity startFilteredList(int cityPosition, String name) throws Exception {
        MainActivity activity = startApp();
        // Date position 2 is any date.
        goToList(activity, cityPosition, 2);
        activity.findViewById(R.id.eventList_filterEventTitleButton).performClick();
        settle(300);
        ((Spinner) activity.findViewById(R.id.eventList_categorySpinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.eventList_editTextEventName)).setText(name);
        settle(100);
        return activity;
    }

    @Test
    public void searchStateIsSavedAndDataIsRetainedAcrossRecreation() throws Exception {
        MainActivity activity = startFilteredList(1, "Harbor");
        // A product id set directly must survive recreation like the search fields.
        activity.setProductId(104);
        EventList events = activity.getEventSimpleList();
        FeaturedEventList featured = activity.getFeaturedEventList();

        // recreate saves and restores state into a new instance, and the new instance is what
        // every check below reads.
        MainActivity recreated = controller.recreate().get();
        assertEquals("Harbor", recreated.getPartialEventName());
        assertEquals("Boston", recreated.getCity());
        assertEquals(Lookups.DatePeriod.ANYDAY, recreated.getDatePeriod());
        // Category 3, Concerts, is Boston's first category after All Events.
        assertEquals(3, recreated.getCategory().getCategoryId());
        assertEquals("Concerts", recreated.getCategory().getName());
        assertEquals(104, recreated.getProductId());
        // assertSame shows the recreated activity holds the same list objects, not reloaded
        // copies.
        assertSame(events, recreated.getEventSimpleList());
        assertSame(featured, recreated.getFeaturedEventList());
        assertTrue(current(recreated) instanceof EventListFragment);
    }

    @Test
    public void restoreAfterTheProcessEndedLoadsTheDataThenAppliesTheSavedCategoryAndName() throws Exception {
        // Of New York's Musicals, Broadway Lights and The Grand Parade, only the first contains l.
        MainActivity activity = startFilteredList(0, "l");
        assertEquals("Musicals", activity.getCategory().getName());
        Bundle saved = new Bundle();
        // Saving and then stopping the first activity leaves the bundle as the only link to the
        // new one.
        controller.saveInstanceState(saved).pause().stop();

        // Built with no intent, and given the bundle at both create and postCreate, as the system
        // does when restoring.
        final MainActivity restored = build(MainActivity.class, null).create(saved).start().postCreate(saved)
                .resume().visible().get();
        // The restored activity must finish loading before its list can be checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return restored.isDataLoaded();
            }
        });
        settle(100);
        assertEquals(Arrays.asList("Broadway Lights"), listedNames(restored));
    }

    @Test
    public void dateRowShowsDayDateAndNewYorkTime() {
        // noon UTC is the same date in every zone from UTC-11 to UTC+11; 7:00 AM in New York
        DateRowView row = new DateRowView(app, Date.from(Instant.parse("2026-03-05T12:00:00Z")));
        assertEquals("Thu", row.getDayOfWeek());
        // The row formats the date with no space after the comma.
        assertEquals("March 5,2026", row.getDate());
        assertEquals("7:00 AM", row.getTime());
    }
}
