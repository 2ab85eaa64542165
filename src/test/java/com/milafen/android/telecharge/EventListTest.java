/*
 * Exercises the event list screen reached through goToList. It covers the letter-grouped rows, and
 * the expandable filter panel with its category, date, name and city controls. It also covers the
 * carousel of featured events that turns by itself and the row actions that open the detail or the
 * ticket page. The Config line sets a tall screen, and the row test relies on it to reach every
 * row as a list child by index. Spinner and goToList positions come from the constants, so the
 * cities and dates they pick stay readable.
 */
package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.activity.WebSiteWrapperActivity;
import com.milafen.android.telecharge.adapter.CarouselPagerAdapter;
import com.milafen.android.telecharge.adapter.EventListAdapter;
import com.milafen.android.telecharge.fragment.EventDetailFragment;
import com.milafen.android.telecharge.model.EventSimple;
import com.milafen.android.telecharge.view.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class EventListTest extends AppTestBase {

    /**
     * Spinner positions: New York and Boston are the first two cities, and in the date spinners 0
     * is today and 2 is any date.
     */
    private static final int NEW_YORK = 0, BOSTON = 1, TODAY = 0, ANY_DATE = 2;

    @Test
    public void rowsAreSortedWithoutArticlesAndLetterHeadersOnlyOnFirstOfEachLetter() throws Exception {
        MainActivity activity = startApp();
        goToList(activity, NEW_YORK, ANY_DATE);
        // Sorting ignores a leading The or A, so The Grand Parade sorts under G and A Winter Tale
        // under W.
        assertEquals(Arrays.asList("Broadway Lights", "Golden Hour", "The Grand Parade", "A Winter Tale"),
                listedNames(activity));
        ListView list = (ListView) activity.findViewById(R.id.eventsListView);
        // The list view wraps the adapter to add its header and footer views, and the wrapped
        // adapter holds only the event rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Reading BG-W: Broadway Lights shows B and Golden Hour shows G. The Grand Parade also
        // sorts under G, so its header is hidden, and A Winter Tale shows W.
        assertEquals("BG-W", headers(rows, list));
        // an adapter given its events up front marks the same headers
        List<EventSimple> events = new ArrayList<EventSimple>();
        for (int i = 0; i < rows.getCount(); i++) {
            events.add((EventSimple) rows.getItem(i));
        }
        // Feeding the second adapter the rows read back from the live one gives both adapters the
        // same events in the same order.
        assertEquals("BG-W", headers(new EventListAdapter(activity, R.layout.event_list_row, events, null), list));
    }

    /**
     * Builds one character per row: the header letter when the header view is visible, else a
     * dash. Passing null to getView asks for a row with no recycled view.
     */
    private static String headers(ListAdapter rows, ListView list) {
        String headers = "";
        for (int i = 0; i < rows.getCount(); i++) {
            TextView header = (TextView) rows.getView(i, null, list).findViewById(R.id.eventlistrow_header_letter);
            headers += header.getVisibility() == View.VISIBLE ? header.getText() : "-";
        }
        return headers;
    }

    @Test
    public void filterPanelAndEachFilterNarrowTheRows() throws Exception {
        MainActivity activity = startApp();
        goToList(activity, NEW_YORK, ANY_DATE);
        View toggle = activity.findViewById(R.id.eventList_filterEventTitleButton);
        View panel = activity.findViewById(R.id.eventList_FilterControlsExpandable);
        // The panel starts hidden, and each toggle click flips it and swaps the toggle's arrow
        // between the up and down drawables.
        assertEquals(View.GONE, panel.getVisibility());
        toggle.performClick();
        settle(300);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(R.drawable.menu_arrow_selector_up, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle.performClick();
        settle(300);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(R.drawable.menu_arrow_selector_down, shadowOf(toggle.getBackground()).getCreatedFromResId());
        // A third click leaves the panel open for the filter checks that follow.
        toggle.performClick();
        settle(300);

        Spinner categories = (Spinner) activity.findViewById(R.id.eventList_categorySpinner);
        // New York's categories, where index 1 is Musicals.
        assertEquals("[All Events, Musicals, Plays, Family, Comedy]", items(categories));
        categories.setSelection(1);
        settle(100);
        assertEquals(Arrays.asList("Broadway Lights", "The Grand Parade"), listedNames(activity));
        ((Spinner) activity.findViewById(R.id.eventList_eventTimePeriodSpinner)).setSelection(TODAY);
        settle(100);
        assertEquals(Arrays.asList("The Grand Parade"), listedNames(activity));

        EditText name = (EditText) activity.findViewById(R.id.eventList_editTextEventName);
        View clear = activity.findViewById(R.id.eventList_clearEditTextButton);
        View footerExtra = activity.findViewById(R.id.eventList_footerExtra);
        assertEquals(View.INVISIBLE, clear.getVisibility());
        // The name filter applies with no settle call in between: zzz matches nothing, so the
        // footer extra shows and the clear button appears.
        name.setText("zzz");
        assertEquals(0, listedNames(activity).size());
        assertEquals(View.VISIBLE, footerExtra.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing empties the field and hides the clear button and footer extra. It brings back
        // the rows allowed by the category and date filters still set.
        clear.performClick();
        assertEquals("", name.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(View.GONE, footerExtra.getVisibility());
        assertEquals(Arrays.asList("The Grand Parade"), listedNames(activity));

        ((Spinner) activity.findViewById(R.id.eventlist_citiesSpinner)).setSelection(BOSTON);
        settle(100);
        assertEquals("[All Events, Concerts, Plays]", items(categories));
        assertEquals(Arrays.asList("Harbor Songs"), listedNames(activity));
    }

    /**
     * Renders a spinner's items as one bracketed, comma-separated string, such as [All Events,
     * Plays], so a single assertion compares the whole list.
     */
    private static String items(Spinner spinner) {
        String[] items = new String[spinner.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getItemAtPosition(i).toString();
        }
        return Arrays.toString(items);
    }

    @Test
    public void carouselMovesEveryFiveSecondsAndTapOpensThatEvent() throws Exception {
        MainActivity activity = startApp();
        goToList(activity, NEW_YORK, ANY_DATE);
        AutoScrollViewPager pager = (AutoScrollViewPager) activity.findViewById(R.id.eventList_CarouselImageView);
        ImageView indicator = (ImageView) activity.findViewById(R.id.eventList_CarouselIndicator);
        // Three featured events give three carousel pages.
        assertEquals(3, pager.getAdapter().getCount());
        int[] dots = {R.drawable.indicator_dot_center, R.drawable.indicator_dot_right, R.drawable.indicator_dot_left};
        // Each pass idles the main looper 4900 ms, when the page has not yet moved, then 100 ms
        // more to reach 5000 ms, when it moves to page % 3. For page 3 that wraps to 0. The
        // indicator then shows the center dot for item 1, right for item 2 and left for item 0.
        for (int page = 1; page <= 3; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
            assertEquals((page - 1) % 3, pager.getCurrentItem());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(page % 3, pager.getCurrentItem());
            assertEquals(dots[page - 1], shadowOf(indicator.getDrawable()).getCreatedFromResId());
        }
        // Five more seconds move from page 0 to page 1, which the tap below uses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        PagerAdapter pages = pager.getAdapter();
        // getItem(1) is the fragment for the page now showing, and the wait polls until its image
        // is no longer the logo drawable before tapping it.
        final ImageView hero = (ImageView) ((CarouselPagerAdapter) pages).getItem(1).getView().findViewById(R.id.carousel_mainImage);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(hero.getDrawable()).getCreatedFromResId() != R.drawable.telecharge_white_logo;
            }
        });
        hero.performClick();
        waitFor(shows(activity, EventDetailFragment.class));
        // 104 is the product id of that page's event.
        assertEquals(104, activity.getProductId());
    }

    @Test
    public void rowAndImageOpenDetailAndFindTicketsOnlyOnSaleOpensTicketPage() throws Exception {
        MainActivity activity = startApp();
        goToList(activity, NEW_YORK, ANY_DATE);
        ListView list = (ListView) activity.findViewById(R.id.eventsListView);
        // children: header, Broadway Lights (not on sale), Golden Hour, The Grand Parade, A Winter Tale
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.eventList_findTicketsbutton).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.eventList_findTicketsbutton).getVisibility());

        // The hit zone starts the wrapper activity for a result, with a ticket URL built from the
        // row's product id 107 and product type 57.
        list.getChildAt(2).findViewById(R.id.eventList_findTicketHitZone).performClick();
        Intent tickets = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebSiteWrapperActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals("http://m.tickets.example.com/findtickets?productId=107&productType=57",
                tickets.getStringExtra(Constants.WEB_WRAPPER_URL));

        // The image of The Grand Parade's row opens its detail, product 101.
        list.getChildAt(3).findViewById(R.id.eventList_rowImage).performClick();
        waitForDetail(activity);
        assertEquals(101, activity.getProductId());

        activity.getSupportFragmentManager().popBackStackImmediate();
        settle(200);
        // The list is looked up again after the pop so the click goes to the view now on screen.
        // Position 4 counts the header, so it is A Winter Tale, product 102.
        list = (ListView) activity.findViewById(R.id.eventsListView);
        list.performItemClick(list.getChildAt(4), 4, 0);
        waitFor(shows(activity, EventDetailFragment.class));
        assertEquals(102, activity.getProductId());
    }
}
