/*
 * Hosts the app's fragments in one container and loads the shared data they read. Featured events,
 * the full event list, sponsors and site info are fetched one after another through RoboSpice:
 * each success starts the next request, and the last one notifies the waiting
 * ServiceDataRequester. Event detail is fetched separately per product and handed to an
 * EventDetailServiceRequester. Loaded data survives configuration changes through a
 * NonConfigurationInstanceModel, while the search selections go through the saved-instance Bundle.
 * Every failed request shows a retry-or-exit dialog, and the SpiceManager is started in onStart
 * and stopped in onStop, so loads must be issued while the activity is started.
 */
package com.milafen.android.telecharge.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.octo.android.robospice.JacksonSpringAndroidSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.milafen.android.telecharge.Constants;
import com.milafen.android.telecharge.Lookups;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.dao.EventDetailJsonRequest;
import com.milafen.android.telecharge.dao.EventListJsonRequest;
import com.milafen.android.telecharge.dao.FeaturedEventListJsonRequest;
import com.milafen.android.telecharge.dao.SiteInfoJsonRequest;
import com.milafen.android.telecharge.dao.SponsorInfoJsonRequest;
import com.milafen.android.telecharge.fragment.EventListFragment;
import com.milafen.android.telecharge.fragment.SplashScreenFragment;
import com.milafen.android.telecharge.model.EventCategory;
import com.milafen.android.telecharge.model.EventDetail;
import com.milafen.android.telecharge.model.EventDetailWrapper;
import com.milafen.android.telecharge.model.EventList;
import com.milafen.android.telecharge.model.EventSimple;
import com.milafen.android.telecharge.model.FeaturedEventList;
import com.milafen.android.telecharge.model.NonConfigurationInstanceModel;
import com.milafen.android.telecharge.model.SiteInfo;
import com.milafen.android.telecharge.model.SiteInfoWrapper;
import com.milafen.android.telecharge.model.Sponsor;
import com.milafen.android.telecharge.model.SponsorWrapper;
import com.milafen.android.telecharge.requester.EventDetailServiceRequester;
import com.milafen.android.telecharge.requester.ServiceDataRequester;
import com.milafen.android.telecharge.utility.FontUtil;

import java.util.List;

public class MainActivity extends SherlockFragmentActivity {

    /**
     * Started in onStart and stopped in onStop; every load method below calls execute on it and
     * relies on it being started.
     */
    protected SpiceManager spiceManager = new SpiceManager(JacksonSpringAndroidSpiceService.class);
    /**
     * Cache lifetime for the four list requests: 1000 * 60 = 60,000 ms, so a repeat request for
     * the same URL within a minute can be answered from the RoboSpice cache.
     */
    long RobospiceCacheTimeLimit = 1000 * 60;

    /**
     * Loaded data, carried across configuration changes by onRetainCustomNonConfigurationInstance
     * rather than by the Bundle.
     */
    private FeaturedEventList featuredEventList;
    private EventList eventSimpleList;
    private List<Sponsor> sponsors;
    private SiteInfo siteInfo;
    private EventDetail eventDetail;

    /**
     * Callers waiting on the current load; each is notified once and then cleared, and the retry
     * dialog reuses the stored one.
     */
    private ServiceDataRequester serviceDataRequester;
    private EventDetailServiceRequester eventDetailServiceRequester;

    private LinearLayout header;
    private LinearLayout footer;

    private TextView fullSite;
    private TextView help;
    private TextView policies;

    private RelativeLayout mainContentLayout;

    /**
     * Search selections saved in onSaveInstanceState; the int fields use 0 for unset, since only
     * positive values are written.
     */
    private String partialEventName;
    private String city;
    private int datePeriod;
    /**
     * Resolved from categoryId against the event list; stays null until that list is present, or
     * when no event carries the id.
     */
    private EventCategory category;
    private int categoryId;
    private int productId;

    /**
     * Shared loading dialog, created lazily and reused; it is hidden rather than dismissed between
     * loads.
     */
    private Dialog progressDialog;
    private boolean progressIsShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        header = (LinearLayout)findViewById(R.id.mainactivity_header);
        footer = (LinearLayout)findViewById(R.id.mainactivity_footer);
        mainContentLayout = (RelativeLayout)findViewById(R.id.mainActivity_mainContent);

        fullSite = (TextView)findViewById(R.id.mainactivity_footer_fullsite);
        help = (TextView)findViewById(R.id.mainactivity_footer_help);
        policies = (TextView)findViewById(R.id.mainactivity_footer_policies);
        FontUtil.overrideFonts(this, findViewById(R.id.mainActivity_mainContent));

        // Non-null only when the activity is recreated by a configuration change such as rotation,
        // which restores the loaded data without refetching it.
        NonConfigurationInstanceModel cachedData =
                (NonConfigurationInstanceModel)getLastCustomNonConfigurationInstance();

        if (cachedData != null)
        {
            this.setFeaturedEvents(cachedData.getFeaturedEventList());
            this.setEventSimpleList(cachedData.getEventSimpleList());
            this.setSponsors(cachedData.getSponsors());
            this.setSiteInfo(cachedData.getSiteInfo());
            this.setEventDetail(cachedData.getEventDetail());
        }

        // A null Bundle means a fresh launch, so the splash is shown with header and footer
        // hidden; on recreation only the search fields are reapplied.
        if (savedInstanceState == null)
        {
            showFragment(new SplashScreenFragment(), false, null);
            setHeaderFooterVisible(false);
        }
        else {
            // Runs after the cached data is applied, so setCategoryId can resolve the category at
            // once when the event list was retained.
            setBundleProperties(savedInstanceState);
        }

        // The footer listeners read siteInfo at click time, so the links use whatever site info
        // the load chain last stored.
        initalizeOnClickListeners();
        initializeServices();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Must happen before any spiceManager.execute call in this class.
        spiceManager.start(this);
        // Created once and reused when the activity restarts; not cancelable, so the back key
        // cannot close it mid-load, and the transparent untitled window shows only the loading
        // layout.
        if(progressDialog == null)
        {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            progressDialog.setContentView(View.inflate(MainActivity.this, R.layout.loading_dialog, null));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only set values are written, so absent keys leave the fields at their defaults on
        // restore; for example datePeriod 0 is not saved and reads back as 0.
        if (partialEventName != null)
        {
            outState.putString(Lookups.BundleStateKeys.PARTIAL_EVENT_NAME, partialEventName);
        }

        if (city != null)
        {
            outState.putString(Lookups.BundleStateKeys.CITY, this.city);
        }

        if (datePeriod > 0)
        {
            outState.putInt(Lookups.BundleStateKeys.DATE_PERIOD, this.datePeriod);
        }

        if (categoryId > 0)
        {
            outState.putInt(Lookups.BundleStateKeys.CATEGORY_ID, categoryId);
        }

        if (productId > 0)
        {
            outState.putInt(Lookups.BundleStateKeys.PRODUCT_ID, productId);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {

        // Dismissing closes the dialog's window before the activity stops; the Dialog object
        // itself is kept and shown again by setProgressViewVisible.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        // Pairs with start in onStart.
        spiceManager.shouldStop();
        super.onStop();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Packs the loaded data for the next instance's onCreate; the search fields travel through
        // the Bundle instead.
        NonConfigurationInstanceModel ncim = new NonConfigurationInstanceModel();
        ncim.setFeaturedEventList(this.featuredEventList);
        ncim.setEventSimpleList(this.eventSimpleList);
        ncim.setSponsors(this.sponsors);
        ncim.setSiteInfo(this.siteInfo);
        ncim.setEventDetail(this.eventDetail);
        return ncim;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // the web wrapper can ask to go back past the event list
        if (intent != null)
        {
            // getInt returns 0 when the key is absent, which matches no case, so nothing is
            // popped.
            int extraCode = intent.getExtras().getInt(Constants.WEB_WRAPPER_RESULT_KEY);
            FragmentManager fm = getSupportFragmentManager();

            switch (extraCode)
            {
                case Lookups.WebWrapperResultRequest.EVENT_LIST:
                    String backStackTag = EventListFragment.class.getName();
                    // POP_BACK_STACK_INCLUSIVE removes the entry tagged with EventListFragment's
                    // class name and every entry above it; the tag must match the one passed to
                    // showFragment for that fragment.
                    fm.popBackStack(backStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
            }
        }
    }

    private void initalizeOnClickListeners()
    {
        // Each footer link opens its siteInfo URL in an external viewer through ACTION_VIEW.
        fullSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = siteInfo.getFullsiteUrl();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = siteInfo.getHelpUrl();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        policies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = siteInfo.getPoliciesUrl();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });
    }

    private void initializeServices()
    {
        // Sets up the shared ImageLoader singleton with default settings built from this context.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Applies only the keys present in the Bundle; setCategoryId also resolves the category if the
     * event list is already set.
     */
    private void setBundleProperties(Bundle bundle)
    {
        if (bundle.containsKey(Lookups.BundleStateKeys.PARTIAL_EVENT_NAME))
        {
            this.setPartialEventName(bundle.getString(Lookups.BundleStateKeys.PARTIAL_EVENT_NAME));
        }

        if (bundle.containsKey(Lookups.BundleStateKeys.CITY))
        {
            this.setCity(bundle.getString(Lookups.BundleStateKeys.CITY));
        }

        if (bundle.containsKey(Lookups.BundleStateKeys.DATE_PERIOD))
        {
            this.setDatePeriod(bundle.getInt(Lookups.BundleStateKeys.DATE_PERIOD));
        }

        if (bundle.containsKey(Lookups.BundleStateKeys.CATEGORY_ID))
        {
            this.setCategoryId(bundle.getInt(Lookups.BundleStateKeys.CATEGORY_ID));
        }

        if (bundle.containsKey(Lookups.BundleStateKeys.PRODUCT_ID))
        {
            this.setProductId(bundle.getInt(Lookups.BundleStateKeys.PRODUCT_ID));
        }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, String backStackTag)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment currently occupies the container.
        ft.replace(R.id.MainActivityLayout, fragment);

        if (addToBackStack)
        {
            // The tag lets onActivityResult pop back to a named entry; without addToBackStack,
            // back does not return to the replaced fragment.
            ft.addToBackStack(backStackTag);
        }

        ft.commit();
    }

    public void setHeaderFooterVisible(boolean b)
    {
        // GONE removes the bars from layout, not just from view, so they take no space while
        // hidden.
        int toggle = (b) ? View.VISIBLE : View.GONE;
        header.setVisibility(toggle);
        footer.setVisibility(toggle);
    }

    public void setProgressViewVisible(boolean show)
    {
        // Ensures the dialog exists, since this may be called before onStart has created it.
        populateProgressDialog();

        if (show)
        {
            progressDialog.show();
        }
        else
        {
            // hide keeps the dialog for reuse; onStop is where it is dismissed.
            progressDialog.hide();
        }
    }

    private void populateProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = new Dialog(this);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            progressDialog.setContentView(View.inflate(MainActivity.this, R.layout.loading_dialog, null));
        }
    }

    /**
     * productId selects what retry reruns: null restarts the whole list chain, while a value
     * refetches that product's detail.
     */
    private void showNoNetworkDialog(final Integer productId)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("We are sorry you must be connected to the internet in order to use this application");
        builder.setNegativeButton("exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // Exit closes the activity.
                finish();
            }
        });

        builder.setPositiveButton("retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();

                // loadServiceData stores the same requester again, so the caller is still notified
                // when the restarted chain finishes; steps done within the last minute may be
                // served from cache.
                if(productId == null)
                {
                    loadServiceData(serviceDataRequester);
                }
                else
                {
                    loadEventDetail(productId, eventDetailServiceRequester);
                }

            }
        });

        builder.show();
    }

    private EventCategory getEventCategoryById(int categoryId)
    {
        // Scans events in the order the filter returns them and returns the first category with a
        // matching id, or null when none matches; needs the event list set, which setCategoryId
        // checks first.
        for(EventSimple event : getEventSimpleList().getEventsFilter().Alphabetically().GetResults())
        {
            for(EventCategory simpleCategory : event.getCategories())
            {
                if (simpleCategory.getCategoryId() == categoryId)
                {
                    return simpleCategory;
                }
            }
        }
        return null;
    }

    /**
     * Entry point for the shared data: stores the requester for the final callback, then starts
     * the chain of featured events, event list, sponsors and site info.
     */
    public void loadServiceData(ServiceDataRequester serviceDataRequester)
    {
        this.serviceDataRequester = serviceDataRequester;
        loadFeaturedEvents();
    }

     public void loadEventDetail(int productId, EventDetailServiceRequester eventDetailServiceRequester)
    {
        this.eventDetailServiceRequester = eventDetailServiceRequester;

        // Example: product 42 gives base URL + product path + "42"; the URL is also the cache key,
        // so each product is cached under its own entry.
        String eventDetailUrl = getString(R.string.base_service_resturl) + getString(R.string.event_by_productid_resturl) + productId;
        // Passes -1L as the cache duration instead of the one-minute limit of the list loads; the
        // listener keeps productId for the staleness check and for retry.
        spiceManager.execute(new EventDetailJsonRequest(eventDetailUrl), eventDetailUrl, -1L, new EventDetailRequestListener(productId));
    }

    public boolean isDataLoaded()
    {
        // Covers only the four results of the list chain; event detail is loaded on its own and
        // not checked here.
        return this.getFeaturedEventList() != null &&
               this.getEventSimpleList() != null &&
               this.getSponsors() != null &&
               this.getSiteInfo() != null;
    }

    private void serviceDataCallBack()
    {
        // The requester is cleared after one notification, so a later completion does not call it
        // again.
        if (this.serviceDataRequester != null) {
            this.serviceDataRequester.ServiceDataRequestComplete();
        }
        this.serviceDataRequester = null;
    }

    private void ProcessEventDetail(EventDetailWrapper event)
    {
        // Same one-shot rule as serviceDataCallBack: the detail requester is told once and then
        // dropped.
        if (this.eventDetailServiceRequester != null)
        {
            this.eventDetailServiceRequester.EventDetailServiceDataRequestComplete(event);
        }

        this.eventDetailServiceRequester = null;
    }

    private void ProcessFeaturedEvents(FeaturedEventList featuredEvents)
    {
        // Each step stores its result and only then starts the next request, so the requests run
        // one at a time and a failure stops the chain at that step.
        this.setFeaturedEvents(featuredEvents);
        loadEventSimples();
    }

    private void ProcessEventSimples(EventList events)
    {
        this.setEventSimpleList(events);
        // Passing categoryId to its own setter runs the category lookup now that the event list
        // exists.
        this.setCategoryId(categoryId);
        loadSponsors();
    }

    private void ProcessSponsors(SponsorWrapper sponsors)
    {
        // Only the list inside the wrapper is kept.
        this.setSponsors(sponsors.getSponsors());
        loadSiteInfo();
    }

    private void processSiteInfo(SiteInfoWrapper siteInfoWrapper)
    {
        this.setSiteInfo(siteInfoWrapper.getSiteInfo());
        // Last step: all four fields have now been set by this chain when the requester is
        // notified.
        serviceDataCallBack();
    }

    private void loadSiteInfo()
    {
        String siteInfoServiceUrl = getString(R.string.base_service_resturl) + getString(R.string.siteinfo_resturl);
        // Same pattern for each list load: base URL plus a resource path, used as both request
        // target and cache key, with the one-minute cache limit.
        spiceManager.execute(new SiteInfoJsonRequest(siteInfoServiceUrl), siteInfoServiceUrl, RobospiceCacheTimeLimit, new SiteInfoRequestListener());
    }

    private void loadEventSimples()
    {
        String eventListUrl = getString(R.string.base_service_resturl) + getString(R.string.all_events_resturl);
        spiceManager.execute(new EventListJsonRequest(eventListUrl), eventListUrl, RobospiceCacheTimeLimit, new EventListRequestListener());
    }

    private void loadFeaturedEvents()
    {
        String featuredEventsUrl = getString(R.string.base_service_resturl) + getString(R.string.featured_events_resturl);
        spiceManager.execute(new FeaturedEventListJsonRequest(featuredEventsUrl), featuredEventsUrl, RobospiceCacheTimeLimit, new FeaturedEventRequestListener());
    }

    private void loadSponsors()
    {
        String eventSponsorUrl = getString(R.string.base_service_resturl) + getString(R.string.sponsors_resturl);
        spiceManager.execute(new SponsorInfoJsonRequest(eventSponsorUrl), eventSponsorUrl, RobospiceCacheTimeLimit, new SponsorInfoRequestListener());
    }

    public EventList getEventSimpleList() {
        return eventSimpleList;
    }

    public void setEventSimpleList(EventList eventSimpleList) {
        this.eventSimpleList = eventSimpleList;
    }

    public void setFeaturedEvents(FeaturedEventList featuredEventList) {
        this.featuredEventList = featuredEventList;
    }

    public FeaturedEventList getFeaturedEventList() {
        return featuredEventList;
    }

    public List<Sponsor> getSponsors() {
        return sponsors;
    }

    public void setSponsors(List<Sponsor> sponsors) {
        this.sponsors = sponsors;
    }

    public SiteInfo getSiteInfo() {
        return siteInfo;
    }

    public void setSiteInfo(SiteInfo siteInfo) {
        this.siteInfo = siteInfo;
    }

    public String getPartialEventName() {
        return partialEventName;
    }

    public void setPartialEventName(String partialEventName) {
        this.partialEventName = partialEventName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDatePeriod() {
        return datePeriod;
    }

    public void setDatePeriod(int datePeriod) {
        this.datePeriod = datePeriod;
    }

    public EventCategory getCategory() {
        return category;
    }

    /**
     * Resolving the category needs the event list. Before it has arrived, as on a restore after
     * the process ended, only the id is kept and ProcessEventSimples resolves it.
     */
    public void setCategoryId(int categoryId) {
        // The id is stored even when no category is found, so it is still saved to the Bundle and
        // retried once the list arrives.
        this.categoryId = categoryId;
        if (getEventSimpleList() != null)
        {
            this.category = getEventCategoryById(this.categoryId);
        }
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setEventDetail(EventDetail eventDetail) {
        this.eventDetail = eventDetail;
    }

    public EventDetail getEventDetail() {
        return eventDetail;
    }

    /**
     * Every list listener passes null to the retry dialog on failure, so retry restarts the chain
     * from featured events rather than from the failed step.
     */
    private class EventListRequestListener implements RequestListener<EventList> {

        @Override
        public void onRequestFailure(SpiceException e) {
            showNoNetworkDialog(null);
            // The failure is also logged with the exception message under a per-request tag.
            android.util.Log.e("Event Request Error", e.getMessage());
        }

        @Override
        public void onRequestSuccess(EventList events) {
            ProcessEventSimples(events);
        }
    }

    private class FeaturedEventRequestListener implements RequestListener<FeaturedEventList> {

        @Override
        public void onRequestFailure(SpiceException e) {
            showNoNetworkDialog(null);
            android.util.Log.e("Event Request Error", e.getMessage());
        }

        @Override
        public void onRequestSuccess(FeaturedEventList featuredEventList) {
            ProcessFeaturedEvents(featuredEventList);
        }
    }

    private class SponsorInfoRequestListener implements RequestListener<SponsorWrapper> {

        @Override
        public void onRequestFailure(SpiceException e) {
            showNoNetworkDialog(null);
            android.util.Log.e("Sponsor Request Error", e.getMessage());
        }

        @Override
        public void onRequestSuccess(SponsorWrapper sponsors) {
            ProcessSponsors(sponsors);
        }
    }

    private class SiteInfoRequestListener implements RequestListener<SiteInfoWrapper> {

        @Override
        public void onRequestFailure(SpiceException e) {
            showNoNetworkDialog(null);
            android.util.Log.e("SiteInfo Request Error", e.getMessage());
        }

        @Override
        public void onRequestSuccess(SiteInfoWrapper siteInfo) {
            processSiteInfo(siteInfo);
        }
    }

    private class EventDetailRequestListener implements RequestListener<EventDetailWrapper> {

        /**
         * Product this request was issued for; compared with the activity's current productId on
         * success and reused by retry.
         */
        private int productId;

        public EventDetailRequestListener(int productId)
        {
            this.productId = productId;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // Retry refetches this listener's product, which may differ from the current productId
            // if the user has moved on.
            showNoNetworkDialog(this.productId);
            android.util.Log.e("Event Request Error", e.getMessage());
        }

        @Override
        public void onRequestSuccess(EventDetailWrapper event) {
            // an answer for a product the user has since left must not fill the next product's detail
            if (this.productId == getProductId())
            {
                ProcessEventDetail(event);
            }
        }
    }
}
