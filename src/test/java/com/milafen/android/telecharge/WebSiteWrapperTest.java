/*
 * Tests the web wrapper activity, which loads the ticket URL from its intent in a web view. It
 * clears cookies and shows a progress dialog until a page has finished and the site info has
 * arrived. It offers a retry when the site info fails, routes URLs to a result for the main
 * activity, to the browser or in place, and handles the home button, load errors and back.
 * wrapper() builds the activity created but not started, and running() starts it and repeats
 * onPageFinished until the progress hides. The tests call the installed WebViewClient's callbacks
 * directly instead of loading real pages.
 */
package com.milafen.android.telecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.activity.WebSiteWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebSiteWrapperTest extends AppTestBase {
    /**
     * A ticket URL for product 101, passed as the wrapper's URL extra.
     */
    private static final String TICKETS = "http://m.tickets.example.com/findtickets?productId=101&productType=57";

    /** The wrapper as the app starts it, created but not yet started. */
    private ActivityController<WebSiteWrapperActivity> wrapper() {
        // Only create runs here, so tests can check what creation alone does before the activity
        // starts.
        Intent intent = new Intent(app, WebSiteWrapperActivity.class);
        intent.putExtra(Constants.WEB_WRAPPER_URL, TICKETS);
        return build(WebSiteWrapperActivity.class, intent).create();
    }

    private static WebView webView(Activity activity) {
        // The web view is reached as the placeholder frame's first child, not by its own id.
        return (WebView) ((FrameLayout) activity.findViewById(R.id.webViewPlaceholder)).getChildAt(0);
    }

    private static WebViewClient client(Activity activity) {
        // The shadow returns the client the activity installed, so tests can invoke its callbacks.
        return shadowOf(webView(activity)).getWebViewClient();
    }

    /** Started, and the site info has arrived: a finished page then hides the progress dialog. */
    private static WebSiteWrapperActivity running(ActivityController<WebSiteWrapperActivity> created) throws Exception {
        WebSiteWrapperActivity activity = created.start().resume().visible().get();
        // The latest dialog at this point is the progress dialog shown during creation.
        finishPagesUntilHidden(activity, ShadowDialog.getLatestDialog());
        return activity;
    }

    /**
     * Calls onPageFinished on every poll, because a page that finishes before the site info
     * arrives leaves the dialog showing, and a later call then hides it.
     */
    private static void finishPagesUntilHidden(final WebSiteWrapperActivity activity, final Dialog progress) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                client(activity).onPageFinished(webView(activity), TICKETS);
                return !progress.isShowing();
            }
        });
    }

    @Test
    public void clearsCookiesLoadsTheUrlAndShowsProgressUntilAPageFinishesWithSiteInfo() throws Exception {
        // A cookie is set first so the test can show that creation clears it.
        CookieManager.getInstance().setCookie(TICKETS, "session=1");
        assertEquals("session=1", CookieManager.getInstance().getCookie(TICKETS));
        ActivityController<WebSiteWrapperActivity> controller = wrapper();
        WebSiteWrapperActivity activity = controller.get();
        // After create alone, the cookie is already gone and the ticket URL has been loaded.
        assertNull(CookieManager.getInstance().getCookie(TICKETS));
        assertEquals(TICKETS, shadowOf(webView(activity)).getLastLoadedUrl());
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // A finished page on its own leaves the progress showing.
        client(activity).onPageFinished(webView(activity), TICKETS);
        assertTrue(progress.isShowing());
        // the site info, coming after the page, hides it
        controller.start().resume().visible();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !progress.isShowing();
            }
        });
    }

    @Test
    public void failedSiteInfoOffersRetryThatAsksForItAgain() throws Exception {
        // With the service stopped, the site info request fails and the retry dialog appears.
        stopEventService();
        ShadowAlertDialog.reset();
        WebSiteWrapperActivity activity = wrapper().start().resume().visible().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        AlertDialog dialog = waitForDialog();
        startEventService();
        // Retry runs after the service restarts, the page URL stays the same, and the progress
        // then hides as in the successful case.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(TICKETS, shadowOf(webView(activity)).getLastLoadedUrl());
        finishPagesUntilHidden(activity, progress);
    }

    /**
     * A routed URL finishes the wrapper with RESULT_OK and the route code as the result extra; the
     * default 0 would show the extra was missing.
     */
    private static void assertFinishedWith(WebSiteWrapperActivity activity, int code) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(code, shadowOf(activity).getResultIntent().getIntExtra(Constants.WEB_WRAPPER_RESULT_KEY, 0));
    }

    @Test
    public void urlsRouteToFinderListBrowserOrInPlace() throws Exception {
        // The event list page and the handled and unhandled error pages, written with different
        // capitals, all route back to the list.
        String[] lists = {"http://m.tickets.example.com/eventlist?x=1", "http://m.tickets.example.com/Error/Handled",
                "http://m.tickets.example.com/error/unhandled"};
        for (String url : lists) {
            WebSiteWrapperActivity activity = wrapper().get();
            // Returning true means the web view does not load the URL itself.
            assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), url));
            assertFinishedWith(activity, Lookups.WebWrapperResultRequest.EVENT_LIST);
        }
        // Routing works on a wrapper that is only created, and the home page routes to the finder.
        WebSiteWrapperActivity activity = wrapper().get();
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "http://m.tickets.example.com/home"));
        assertFinishedWith(activity, Lookups.WebWrapperResultRequest.EVENT_FINDER);

        // stopmobi and the full-site pages go to the browser through ACTION_VIEW and return false,
        // and a dialog is showing after each launch.
        activity = running(wrapper());
        for (String url : new String[] {"http://m.tickets.example.com/stopmobi", "http://www.tickets.example.com/help",
                "http://www.tickets.example.com/account", "http://www.tickets.example.com/policies"}) {
            assertFalse(client(activity).shouldOverrideUrlLoading(webView(activity), url));
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(url, browser.getDataString());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        // Any other mobile page loads in place: nothing is started and the wrapper keeps running.
        assertFalse(client(activity).shouldOverrideUrlLoading(webView(activity), "http://m.tickets.example.com/seats"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeConfirmsBackReturnsToFinderAndLoadErrorOffersRetryOrExit() throws Exception {
        WebSiteWrapperActivity activity = running(wrapper());
        // Home asks for confirmation first, and the negative button starts nothing.
        activity.findViewById(R.id.website_wrapper_home).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.are_you_sure_webview_message), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.website_wrapper_home).performClick();
        // Confirming clears the web view cache and starts the main activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView(activity)).wasClearCacheCalled());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String failing = "http://m.tickets.example.com/seats";
        // A load error offers retry, which reloads the failing URL, or exit, which starts an
        // intent with the home category.
        client(activity).onReceivedError(webView(activity), WebViewClient.ERROR_CONNECT, "no network", failing);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failing, shadowOf(webView(activity)).getLastLoadedUrl());
        client(activity).onReceivedError(webView(activity), WebViewClient.ERROR_CONNECT, "no network", failing);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Back finishes the wrapper with EVENT_FINDER, the same result as the home page route.
        activity.onBackPressed();
        assertFinishedWith(activity, Lookups.WebWrapperResultRequest.EVENT_FINDER);
    }
}
