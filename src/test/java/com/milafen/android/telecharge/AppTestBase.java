package com.milafen.android.telecharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.fragment.EventDetailFragment;
import com.milafen.android.telecharge.fragment.EventFinderFragment;
import com.milafen.android.telecharge.fragment.EventListFragment;
import com.milafen.android.telecharge.model.EventSimple;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import eventservice.EventService;

/**
 * Does the host's part for the app under Robolectric: runs the event service stand-in on the
 * port that base_service_resturl names, and binds RoboSpice's service as a device would.
 */
public abstract class AppTestBase {
    protected Application app;
    protected EventService eventService;
    protected ActivityController<MainActivity> controller;
    private ServiceController<JacksonSpringAndroidSpiceService> spiceService;
    private final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

    @Before
    public void bindHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        startEventService();
        spiceService = Robolectric.buildService(JacksonSpringAndroidSpiceService.class).create();
        IBinder binder = spiceService.get().onBind(new Intent(app, JacksonSpringAndroidSpiceService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JacksonSpringAndroidSpiceService.class), binder);
        // as on a device, an unbind the app asks for is no unexpected disconnection
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @After
    public void releaseHost() {
        // destroyed as a device would, so their SpiceManagers stop before the next test
        try {
            for (ActivityController<?> activity : built) {
                activity.close();
            }
        } finally {
            // even when a crashed activity can't close, so the next test gets the port
            stopEventService();
            spiceService.destroy();
        }
    }

    protected void startEventService() throws Exception {
        startEventService(new File(EventService.DEFAULT_DATA));
    }

    protected void startEventService(File data) throws Exception {
        int port = URI.create(app.getString(R.string.base_service_resturl)).getPort();
        eventService = EventService.start(port, data);
    }

    protected void stopEventService() {
        if (eventService != null) {
            eventService.stop();
            eventService = null;
        }
    }

    /** Builds an activity that releaseHost destroys; intent may be null. */
    protected <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> activity = Robolectric.buildActivity(type, intent);
        built.add(activity);
        return activity;
    }

    /** Starts MainActivity as the launcher does and waits for the event finder. */
    protected MainActivity startApp() throws Exception {
        // a phone's user works by touch, so the window is in touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        controller = build(MainActivity.class, null).setup();
        final MainActivity activity = controller.get();
        waitFor(shows(activity, EventFinderFragment.class));
        return activity;
    }

    /** The names of the event list's rows, in order. */
    protected static List<String> listedNames(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.eventsListView);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((EventSimple) rows.getItem(i)).getEventName());
        }
        return names;
    }

    /** Opens the event list through the finder's Go button for a city and date period. */
    protected static void goToList(MainActivity activity, int cityPosition, int datePosition) throws Exception {
        ((Spinner) activity.findViewById(R.id.Home_citiesSpinner)).setSelection(cityPosition);
        ((Spinner) activity.findViewById(R.id.Home_forDateSpinner)).setSelection(datePosition);
        settle(100);
        activity.findViewById(R.id.goButton).performClick();
        waitFor(shows(activity, EventListFragment.class));
        settle(100);
    }

    protected static Callable<Boolean> shows(final MainActivity activity, final Class<?> fragmentClass) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return fragmentClass.isInstance(current(activity));
            }
        };
    }

    /** Waits for the event detail to show its product, so that no answer comes after the test leaves it. */
    protected static void waitForDetail(final MainActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView name = (TextView) activity.findViewById(R.id.eventOverview_eventNametxt);
                return current(activity) instanceof EventDetailFragment && name != null && name.getText().length() > 0;
            }
        });
    }

    protected static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.MainActivityLayout);
    }

    /** Runs the main looper, with the app's worker threads going on, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for an alert dialog; ShadowAlertDialog.reset() before the step that shows it. */
    protected static AlertDialog waitForDialog() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> visibleTexts(View v) {
        List<String> texts = new ArrayList<String>();
        collect(v, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
