package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.fragment.EventDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest extends AppTestBase {

    /** Opens the detail as the carousel does: product id on the activity, then the fragment. */
    private static EventDetailFragment openDetail(final MainActivity activity, int productId) throws Exception {
        EventDetailFragment fragment = new EventDetailFragment();
        activity.setProductId(productId);
        activity.showFragment(fragment, true, null);
        // Returns only when the current fragment is an EventDetailFragment whose name text is
        // non-empty, so callers assert on filled views.
        waitForDetail(activity);
        return fragment;
    }

    /** Waits for the detail's answer, which the activity keeps even when the fragment has left. */
    private static void waitForDetailData(final MainActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Used where the views cannot show the answer, such as after a pop, or after a
                // restart where the table is checked straight away.
                return activity.getEventDetail() != null;
            }
        });
    }

    private static String html(MainActivity activity, int id) {
        WebView web = (WebView) activity.findViewById(id);
        // Every section must load with the asset base URL, so the stylesheet link below resolves
        // inside the app's assets. A wrong base fails here before any content check.
        assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        String data = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The whole HTML is the failure message, so a missing stylesheet link prints what was
        // loaded.
        assertTrue(data, data.contains("href='file:///android_asset/css/mobile_styles.css'"));
        return data;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsEachSectionAndHidesThoseWithoutData() throws Exception {
        MainActivity activity = startApp();
        openDetail(activity, 101);
        assertEquals("The Grand Parade", text(activity, R.id.eventOverview_eventNametxt));
        assertEquals("Empire Hall", text(activity, R.id.eventOverview_eventVenuetxt));
        // The city and locale are joined by " , ", with a space before the comma.
        assertEquals("New York , Broadway", text(activity, R.id.eventOverview_eventCityLocaletxt));
        assertTrue(html(activity, R.id.eventoverview_summaryContent).contains("<p>A big parade of song and dance.</p>"));
        assertTrue(html(activity, R.id.priceRangeContent).contains("<p>$49 - $159</p>"));
        assertTrue(html(activity, R.id.audienceInfoContent).contains("<p>Ages 8 and up</p>"));
        assertTrue(html(activity, R.id.runningTimeContent).contains("<p>2 hours 30 minutes</p>"));
        // Each address line ends in <br/>, the last one too, all inside one paragraph.
        assertTrue(html(activity, R.id.addressContent).contains(
                "<p>200 West 45th Street<br/>between 7th and 8th Avenues<br/>New York NY, 10036<br/></p>"));
        assertTrue(html(activity, R.id.boxOfficeHoursContent).contains("<p>Mon-Sat 10am-8pm</p>"));
        String access = html(activity, R.id.AccessInfoText);
        // The Access HTML must not contain its own section title. Its first description appears
        // with no h5 before it, followed by the wheelchair entry's h5 and its description, each in
        // a subhead paragraph.
        assertFalse(access, access.contains("<h5>Access Information</h5>"));
        assertTrue(access, access.contains("<p class=\"subhead\">The theatre has step-free entry.</p>"
                + "<h5>Wheelchair seating</h5><p class=\"subhead\">Wheelchair places in the orchestra.</p>"));

        // Popped first so that only one detail is on screen when the next detail's views are
        // looked up by id.
        activity.getSupportFragmentManager().popBackStackImmediate();
        openDetail(activity, 102);
        assertTrue(html(activity, R.id.addressContent).contains("<p>12 Bleecker Street<br/>New York NY, 10012<br/></p>"));
        // Product 102 has no audience, box-office or access data, so each heading and content view
        // for those sections must be GONE while running time still shows.
        for (int id : new int[] {R.id.audienceInfoText, R.id.audienceInfoContent, R.id.boxOfficeText,
                R.id.boxOfficeHoursContent, R.id.AccessInfoText, R.id.eventoverview_accessScroll}) {
            assertEquals(View.GONE, visibility(activity, id));
        }
        assertEquals(View.VISIBLE, visibility(activity, R.id.runningTimeContent));
    }

    /** Each cell's text lies inside the table's width, with space before the next cell's text. */
    private static void assertCellTextsApartWithin(TableLayout table, TableRow row) {
        // Table and text are both measured in screen coordinates. left is where the glyphs start
        // after the padding, and width is the widest laid-out line. For example, a text at x=100
        // with width 40.3 gives previousRight=141, so the next text must start at 142 or beyond.
        // The first cell is not compared.
        int[] at = new int[2];
        table.getLocationOnScreen(at);
        int tableRight = at[0] + table.getWidth();
        int previousRight = at[0];
        for (int c = 0; c < row.getChildCount(); c++) {
            View cell = row.getChildAt(c);
            // A cell is either a TextView or a group whose first child is the TextView, as with
            // the time cells.
            TextView text = (TextView) (cell instanceof TextView ? cell : ((ViewGroup) cell).getChildAt(0));
            text.getLocationOnScreen(at);
            int left = at[0] + text.getTotalPaddingLeft();
            float width = 0;
            for (int line = 0; line < text.getLineCount(); line++) {
                width = Math.max(width, text.getLayout().getLineWidth(line));
            }
            assertTrue(text.getText() + " touches the text before it", c == 0 || left > previousRight);
            previousRight = (int) Math.ceil(left + width);
            assertTrue(text.getText() + " passes the table's edge", previousRight <= tableRight);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void performancesFillStripedRowsOfAtMostThreeTimesAndEachTimeOpensTickets() throws Exception {
        MainActivity activity = startApp();
        openDetail(activity, 101);
        TableLayout table = (TableLayout) activity.findViewById(R.id.dateTable);
        assertEquals(3, table.getChildCount());
        // Read as four times today (day, date and three times in five cells, then the fourth time
        // alone) plus one later date with a single time.
        int[] cells = {5, 1, 3};
        for (int i = 0; i < 3; i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            assertEquals(cells[i], row.getChildCount());
            // Even rows take the zebra colour and odd rows opaque white, so the stripe alternates
            // per row: rows 0 and 1 are the same date yet differ.
            int stripe = i % 2 == 0 ? activity.getResources().getColor(R.color.tableZebraStripe) : 0xFFFFFFFF;
            assertEquals(stripe, ((ColorDrawable) row.getBackground()).getColor());
            assertCellTextsApartWithin(table, row);
        }
        LocalDate today = LocalDate.now();
        TableRow first = (TableRow) table.getChildAt(0);
        // The day name is computed through CalendarWrapper, so the expectation follows the app's
        // own formatting of today's date.
        assertEquals(new com.milafen.android.telecharge.utility.CalendarWrapper(today + "T11:00:00").getDayOfWeek(),
                ((TextView) first.getChildAt(0)).getText().toString());
        // Turns the enum name into title case; for example MARCH becomes March.
        String month = today.getMonth().toString().charAt(0) + today.getMonth().toString().substring(1).toLowerCase();
        assertEquals(month + " " + today.getDayOfMonth() + ", " + today.getYear(),
                ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("11:00 AM", ((TextView) ((ViewGroup) first.getChildAt(2)).getChildAt(0)).getText().toString());

        ((ViewGroup) ((TableRow) table.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        Intent tickets = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("http://m.tickets.example.com/findtickets?productId=101&productType=57&performanceTime="
                + Uri.encode(today + "T20:00:00"), tickets.getStringExtra(Constants.WEB_WRAPPER_URL));

        // started again, as after the ticket page, the detail loads and fills its table anew
        controller.pause().stop().restart().resume();
        waitForDetailData(activity);
        assertEquals(3, table.getChildCount());
    }

    @Test
    public void ticketButtonsSeatingMapSeeMoreAndAnchors() throws Exception {
        MainActivity activity = startApp();
        openDetail(activity, 101);
        // Both find-tickets buttons open the same link, with no performance time.
        for (int id : new int[] {R.id.eventDetails_findTicketsbutton, R.id.eventdetail_findticketsbutton2}) {
            activity.findViewById(id).performClick();
            assertEquals("http://m.tickets.example.com/findtickets?productId=101&productType=57",
                    shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Constants.WEB_WRAPPER_URL));
        }

        activity.findViewById(R.id.seatingMapBtn).performClick();
        AlertDialog chart = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's WebView gets an h4 title and the chart image, with the venue name in the
        // title and the alt text.
        assertEquals("<h4>Empire Hall seating chart</h4><img src='http://localhost:8089/images/charts/empirehall.png'"
                + " alt='Empire Hall seating chart'>",
                shadowOf((WebView) chart.findViewById(R.id.dialog_webview)).getLastLoadData().data);

        View summary = activity.findViewById(R.id.eventoverview_summaryContent);
        assertEquals(View.VISIBLE, visibility(activity, R.id.summarySeeMore));
        activity.findViewById(R.id.summarySeeMore).performClick();
        // Gives the height animation time to finish. When it ends, an expanded view holds
        // wrap_content rather than a pixel height.
        settle(300);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, summary.getLayoutParams().height);
        assertEquals(View.VISIBLE, visibility(activity, R.id.summarySeeLess));
        assertEquals(View.GONE, visibility(activity, R.id.summarySeeMore));
        activity.findViewById(R.id.summarySeeLess).performClick();
        settle(300);
        // 38 dp in pixels; for example, at density 2.0 that is 76 px.
        int collapsed = Math.round(38 * activity.getResources().getDisplayMetrics().density);
        assertEquals(collapsed, summary.getLayoutParams().height);
        assertEquals(View.VISIBLE, visibility(activity, R.id.summarySeeMore));

        activity.findViewById(R.id.AccessSeeMore).performClick();
        settle(300);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.findViewById(R.id.AccessInfoText).getLayoutParams().height);
        // Access's see-more ends INVISIBLE, unlike the summary's, which turns GONE.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.AccessSeeMore));

        ViewGroup scroll = (ViewGroup) activity.findViewById(R.id.eventDetailMainScroll);
        // The largest possible scroll offset, content height minus viewport height. For example,
        // 3000 and 640 give 2360, so a target at 2500 can only scroll to 2360.
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        int[][] anchors = {{R.id.priceRangeAnchor, R.id.priceRangeText}, {R.id.datesTimesAnchor, R.id.dateTimeText},
                {R.id.audienceAnchor, R.id.audienceInfoText}, {R.id.runningTimeAnchor, R.id.runningTimeText},
                {R.id.addressAndMapAnchor, R.id.addressText}, {R.id.boxOfficeHoursAnchor, R.id.boxOfficeText},
                {R.id.eventOverview_mapImage, R.id.eventdetail_mapcontainer}};
        for (int[] anchor : anchors) {
            activity.findViewById(anchor[0]).performClick();
            int top = activity.findViewById(anchor[1]).getTop();
            assertTrue(top > 0);
            // scrollY is read right after the click with no settle, so the jump must be immediate.
            assertEquals(Math.min(top, bottom), scroll.getScrollY());
        }

        // Neither 103 nor 105 may show a ticket button.
        for (int product : new int[] {103, 105}) {
            activity.getSupportFragmentManager().popBackStackImmediate();
            openDetail(activity, product);
            assertEquals(View.GONE, visibility(activity, R.id.eventDetails_findTicketsbutton));
            assertEquals(View.GONE, visibility(activity, R.id.eventdetail_findticketsbutton2));
        }
    }

    @Test
    public void mapWithPlayServicesMarksTheVenueAndTapOpensGeoApp() throws Exception {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        MainActivity activity = startApp();
        // Installed before the detail opens, so the detail finds Play Services and builds a map.
        shadowOf(activity.getPackageManager()).installPackage(gms);
        EventDetailFragment detail = openDetail(activity, 101);
        GoogleMap map = ((SupportMapFragment) detail.getChildFragmentManager()
                .findFragmentById(R.id.eventdetail_mapcontainer)).getMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals(40.758, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(-73.9855, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        // Zoom 11, centred on the venue, with scroll gestures turned off.
        assertEquals(11f, map.getCameraPosition().zoom, 0);
        assertEquals(40.758, map.getCameraPosition().target.latitude, 1e-9);
        assertFalse(map.getUiSettings().isScrollGesturesEnabled());

        map.click(new LatLng(0, 0));
        // With no app resolving the geo intent, the tap starts nothing. Both taps use 0,0, so the
        // tap position plays no part.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Venue coordinates in the path and again in the query with the venue name as label, plus
        // zoom 16.
        Intent geo = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:40.758,-73.9855?q=40.758%2C-73.9855(Empire%20Hall)&z=16"));
        // Once a resolver is registered, the same tap starts the geo viewer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(geo, new ResolveInfo());
        map.click(new LatLng(0, 0));
        assertEquals(geo.getData(), shadowOf(activity).getNextStartedActivity().getData());

        activity.getSupportFragmentManager().popBackStackImmediate();
        detail = openDetail(activity, 102);
        map = ((SupportMapFragment) detail.getChildFragmentManager()
                .findFragmentById(R.id.eventdetail_mapcontainer)).getMap();
        assertEquals(1, map.getMarkers().size());
        assertEquals(40.726, map.getMarkers().get(0).getPosition().latitude, 1e-9);

        activity.getSupportFragmentManager().popBackStackImmediate();
        openDetail(activity, 105);
        // Product 105 gets no map, so the container is GONE.
        assertEquals(View.GONE, visibility(activity, R.id.eventdetail_mapcontainer));
    }

    @Test
    public void mapWithoutPlayServicesOffersTheDownload() throws Exception {
        MainActivity activity = startApp();
        openDetail(activity, 101);
        View link = activity.findViewById(R.id.noMapView_downloadMapLink);
        // Without a Play Services package, the container holds the download link and an alert
        // dialog is showing.
        assertTrue(((ViewGroup) activity.findViewById(R.id.eventdetail_mapcontainer)).indexOfChild(link) >= 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With checkActivities on, startActivity fails for any intent nothing resolves, so each
        // click works only after its resolver is added.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms&hl=en"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        link.performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms&hl=en"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        link.performClick();
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void leavingADetailBeforeItsDataArrivesKeepsTheAppRunningAndTheNextDetailItsOwn() throws Exception {
        MainActivity activity = startApp();
        activity.setProductId(101);
        activity.showFragment(new EventDetailFragment(), true, null);
        // Popped at once, so the 101 answer arrives with no detail on screen. The activity must
        // still keep it.
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitForDetailData(activity);
        // left again, and the next product opened before the first answer comes back
        activity.showFragment(new EventDetailFragment(), true, null);
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The product switches only after the second pop, so a 101 request may still be pending
        // when the 104 detail opens.
        activity.setProductId(104);
        activity.showFragment(new EventDetailFragment(), true, null);
        // Makes current() return the new detail at once, so the wait below is not met by an
        // earlier fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        waitForDetail(activity);
        // Leaves time for a late 101 answer; the name must still be 104's afterwards.
        settle(300);
        assertEquals("Harbor Songs", text(activity, R.id.eventOverview_eventNametxt));
    }

    @Test
    public void failedDetailRequestShowsNoNetworkDialogAndRetryShowsTheProduct() throws Exception {
        final MainActivity activity = startApp();
        stopEventService();
        // Stopping the service makes the detail request fail. The reset clears earlier dialogs so
        // waitForDialog sees only the one this failure shows.
        ShadowAlertDialog.reset();
        activity.setProductId(104);
        activity.showFragment(new EventDetailFragment(), true, null);
        AlertDialog dialog = waitForDialog();
        // The service is back before the positive button is clicked, so the retry can succeed.
        startEventService();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The name turning into 104's shows that the retry sent a new request.
                return "Harbor Songs".equals(text(activity, R.id.eventOverview_eventNametxt));
            }
        });
    }
}
