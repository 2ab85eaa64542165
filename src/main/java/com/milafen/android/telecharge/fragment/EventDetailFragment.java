/*
 * Renders the detail screen for one product held by the host MainActivity: name, venue, summary,
 * price range, performance dates, audience, running time, address, box office hours, access notes,
 * seating chart and a map. On start the fragment either asks the activity to load the detail,
 * which comes back through EventDetailServiceDataRequestComplete, or reuses the detail kept across
 * a configuration change. populateControls then fills each section and hides most sections whose
 * data is null or empty. Most text sections are HTML wrapped by applyOutsideStyles and loaded into
 * WebViews, whose load callbacks and populateControls both drive the activity's progress view. The
 * map is added as a child fragment in onActivityCreated and obtained in onResume; its marker comes
 * from whichever of populateControls or onResume runs once both the map and the detail exist.
 */
package com.milafen.android.telecharge.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.milafen.android.telecharge.Constants;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.activity.WebSiteWrapperActivity;
import com.milafen.android.telecharge.model.AccessInformation;
import com.milafen.android.telecharge.model.EventDetail;
import com.milafen.android.telecharge.model.EventDetailWrapper;
import com.milafen.android.telecharge.model.NonConfigurationInstanceModel;
import com.milafen.android.telecharge.model.Performance;
import com.milafen.android.telecharge.requester.EventDetailServiceRequester;
import com.milafen.android.telecharge.utility.CalendarWrapper;
import com.milafen.android.telecharge.utility.DpConverter;
import com.milafen.android.telecharge.utility.FontUtil;
import com.milafen.android.telecharge.utility.NullOrEmptyUtility;
import com.milafen.android.telecharge.utility.StringUtility;
import com.milafen.android.telecharge.utility.ViewAnimationUtil;
import com.milafen.android.telecharge.utility.WebViewDialogBuilder;

import java.util.List;

public class EventDetailFragment extends SherlockFragment implements
    EventDetailServiceRequester {

	/**
	 * Host activity, cast in onCreateView. It supplies the product id, loads and holds the detail,
	 * and owns the progress view, so every other method assumes it is already set.
	 */
	private MainActivity parentActivity;
	private TextView dateTimeText;
	private TextView priceRangeText;
	private TextView priceRangeAnchor;
	private TextView dateTimeAnchor;
	private TextView runningTimeText;
	private TextView runningTimeAnchor;
	private TextView addressMapAnchor;
	private TextView addressText;
	private WebView accessText;
	private ImageView mapImage;
	private TextView boxOfficeHoursAnchor;
	private TextView boxOfficeHoursText;
	private Button seatingMapButton;
	private Button findTicketsButton;
	/**
	 * One flag per content WebView. Each is cleared in onStart and set by that WebView's
	 * onLoadResource; a WebView callback hides the progress view only when all seven are true.
	 */
	private boolean summaryContentLoaded;
	private boolean accessTextContentLoaded;
	private boolean priceRangeContentLoaded;
	private boolean audienceContentLoaded;
	private boolean runningTimeContentLoaded;
	private boolean addressContentLoaded;
	private boolean boxOfficeHoursContentLoaded;
	/**
	 * Null until onResume finds Google Play Services available; populateMap adds nothing while it
	 * is null.
	 */
	private GoogleMap map;
	private LinearLayout mapLayout;
	private TableLayout dateTable;
	private ScrollView scrollView;
	private ScrollView summaryScroll;
	private ScrollView accessScroll;
	private TextView summaryText;
	private TextView accessSeeMore;
	private TextView accessSeeLess;
	private TextView summarySeeMore;
	private TextView summarySeeLess;
	private Button findTicketsButton2;

	private TextView eventName;
	private TextView eventVenue;
	private TextView eventCity;
	private WebView summaryContent;
	private TextView audienceAnchor;
	private TextView audienceText;
	private WebView audienceContent;
	private WebView runningTimeContent;
	private WebView addressContent;
	private WebView boxOfficeHoursContent;
	private WebView priceRangeContent;
	/**
	 * Set by populateSeatingMap, with an empty string when the detail lacks the value, and read by
	 * buildSeatingMapHtml when the seating map button is pressed.
	 */
	private String seatingMapUrl;
	private String seatingMapText;
	/**
	 * Child map fragment found or created in onActivityCreated. onResume reads its map, which
	 * relies on onActivityCreated having run before it.
	 */
	private SupportMapFragment supportMapFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child fragment manager keeps the map fragment after recreation. An existing one
		// under the container id is reused, and only a missing one is created and committed;
		// replacing it every time would add a fresh map on each recreation.
		FragmentManager fm = getChildFragmentManager();
		supportMapFragment = (SupportMapFragment) fm
		    .findFragmentById(R.id.eventdetail_mapcontainer);
		if (supportMapFragment == null) {
			supportMapFragment = SupportMapFragment.newInstance();
			fm.beginTransaction()
			    .replace(R.id.eventdetail_mapcontainer, supportMapFragment)
			    .commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
		// The cast requires the host to be a MainActivity. It must happen before initalizeViews,
		// because the WebView clients and listeners created there call the activity.
		parentActivity = (MainActivity) getActivity();


		View view = inflater.inflate(R.layout.fragment_eventdetail, container, false);
		parentActivity.setProgressViewVisible(true);
		initalizeViews(view);
		// Must follow initalizeViews, because it reads the layout heights of summaryContent and
		// accessText and attaches listeners to the views found there.
		initalizeUpOnClickListeners();
		FontUtil.overrideFonts(getActivity(), view.findViewById(R.id.eventDetailMainScroll));
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Every WebView reloads its HTML when the controls are filled again, so the seven load
		// flags start false each time the fragment starts.
		boxOfficeHoursContentLoaded = false;
		addressContentLoaded = false;
		runningTimeContentLoaded = false;
		audienceContentLoaded = false;
		priceRangeContentLoaded = false;
		accessTextContentLoaded = false;
		summaryContentLoaded = false;
		parentActivity.setProgressViewVisible(true);
		// A non-null instance means the activity kept the detail across a configuration change, so
		// the detail is shown without a new request.
		NonConfigurationInstanceModel ncim = (NonConfigurationInstanceModel) parentActivity
		    .getLastCustomNonConfigurationInstance();

		if (ncim == null) {
			// the previous product's detail must not reach this map in onResume
			parentActivity.setEventDetail(null);
			// The request passes this fragment as the requester, so the result arrives in
			// EventDetailServiceDataRequestComplete.
			parentActivity.loadEventDetail(parentActivity.getProductId(), this);
		} else {
			populateControls(ncim.getEventDetail());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map is fetched only once per fragment instance; later resumes keep the existing map
		// and its marker.
		if (map == null) {
			int servicesAvailable = GooglePlayServicesUtil
			    .isGooglePlayServicesAvailable(getActivity());
			if (servicesAvailable == ConnectionResult.SUCCESS) {
				// If the detail arrived before the map existed, populateMap skipped the marker, so
				// the marker is placed here from the detail stored on the activity.
				map = supportMapFragment.getMap();
				EventDetail eventDetail = parentActivity.getEventDetail();
				if (eventDetail != null) {
					populateMap(eventDetail);
				}
			} else {
				Dialog d = GooglePlayServicesUtil.getErrorDialog(
				    servicesAvailable, getActivity(), 69);

				// Without Play Services, the map container's contents are replaced by the no-map
				// layout, whose link leads to the Play Services store page.
				mapLayout.removeAllViews();
				LayoutInflater inflater = (LayoutInflater) parentActivity
				    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View noMapView = inflater.inflate(R.layout.no_map_layout, null);
				mapLayout.addView(noMapView);

				// set the onclick listener for the download link
				TextView tv = (TextView) noMapView
				    .findViewById(R.id.noMapView_downloadMapLink);
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The market scheme opens the store app. If no activity handles it, the
						// same page is opened through the web address instead.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
							    .parse("market://details?id=com.google.android.gms&hl=en")));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
							    .parse("http://play.google.com/store/apps/details?id=com.google.android.gms&hl=en")));
						}
					}
				});

				// The error dialog is shown only when one was built and the status is not
				// SERVICE_INVALID; the no-map layout stays in place either way.
				if (d != null && servicesAvailable != ConnectionResult.SERVICE_INVALID) {
					d.show();
				}
			}
		}
	}

	/**
	 * Looks up every view in the inflated layout. Each of the seven content WebViews gets a client
	 * whose onLoadResource marks that section loaded and then checks all seven flags.
	 * onLoadResource can fire for every resource of a page, and setting a flag that is already
	 * true again changes nothing.
	 */
	private void initalizeViews(View view) {

		eventName = (TextView) view.findViewById(R.id.eventOverview_eventNametxt);
		eventVenue = (TextView) view.findViewById(R.id.eventOverview_eventVenuetxt);
		eventCity = (TextView) view.findViewById(R.id.eventOverview_eventCityLocaletxt);
		
		scrollView = (ScrollView) view.findViewById(R.id.eventDetailMainScroll);
		summaryScroll = (ScrollView) view.findViewById(R.id.eventoverview_summaryScroll);
		summaryText = (TextView) view.findViewById(R.id.eventoverview_summaryText);
		summarySeeMore = (TextView) view.findViewById(R.id.summarySeeMore);
		summarySeeLess = (TextView) view.findViewById(R.id.summarySeeLess);
		
		accessSeeMore = (TextView) view.findViewById(R.id.AccessSeeMore);
		accessSeeLess = (TextView) view.findViewById(R.id.AccessSeeLess);
		accessScroll = (ScrollView) view.findViewById(R.id.eventoverview_accessScroll);
		
		priceRangeAnchor = (TextView) view.findViewById(R.id.priceRangeAnchor);
		priceRangeText = (TextView) view.findViewById(R.id.priceRangeText);

		dateTimeAnchor = (TextView) view.findViewById(R.id.datesTimesAnchor);
		dateTimeText = (TextView) view.findViewById(R.id.dateTimeText);
		
		audienceAnchor = (TextView) view.findViewById(R.id.audienceAnchor);
		audienceText = (TextView) view.findViewById(R.id.audienceInfoText);

		runningTimeAnchor = (TextView) view.findViewById(R.id.runningTimeAnchor);
		runningTimeText = (TextView) view.findViewById(R.id.runningTimeText);

		addressMapAnchor = (TextView) view.findViewById(R.id.addressAndMapAnchor);
		addressText = (TextView) view.findViewById(R.id.addressText);

		mapLayout = (LinearLayout) view.findViewById(R.id.eventdetail_mapcontainer);
		mapImage = (ImageView) view.findViewById(R.id.eventOverview_mapImage);
		boxOfficeHoursAnchor = (TextView) view
		    .findViewById(R.id.boxOfficeHoursAnchor);
		boxOfficeHoursText = (TextView) view.findViewById(R.id.boxOfficeText);
		seatingMapButton = (Button) view.findViewById(R.id.seatingMapBtn);
		dateTable = (TableLayout) view.findViewById(R.id.dateTable);

		findTicketsButton = (Button) view.findViewById(R.id.eventDetails_findTicketsbutton);
		findTicketsButton2 = (Button) view.findViewById(R.id.eventdetail_findticketsbutton2);
		
		summaryContent = (WebView) view.findViewById(R.id.eventoverview_summaryContent);
		summaryContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				summaryContentLoaded = true;
				if (summaryContentLoaded && accessTextContentLoaded && priceRangeContentLoaded && audienceContentLoaded &&
						runningTimeContentLoaded && addressContentLoaded && boxOfficeHoursContentLoaded){
				parentActivity.setProgressViewVisible(false);
				}
			}
		});
		accessText = (WebView) view.findViewById(R.id.AccessInfoText);
		accessText.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				accessTextContentLoaded = true;
				if (summaryContentLoaded && accessTextContentLoaded&& priceRangeContentLoaded && audienceContentLoaded &&
						runningTimeContentLoaded && addressContentLoaded && boxOfficeHoursContentLoaded){
				parentActivity.setProgressViewVisible(false);
				}
			}
		});
		priceRangeContent = (WebView) view.findViewById(R.id.priceRangeContent);
		priceRangeContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				priceRangeContentLoaded = true;
				if (summaryContentLoaded && accessTextContentLoaded && priceRangeContentLoaded && audienceContentLoaded &&
						runningTimeContentLoaded && addressContentLoaded && boxOfficeHoursContentLoaded){
				parentActivity.setProgressViewVisible(false);
				}
			}
		});
		audienceContent = (WebView) view.findViewById(R.id.audienceInfoContent);
		audienceContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				audienceContentLoaded = true;
				if (summaryContentLoaded && accessTextContentLoaded && priceRangeContentLoaded && audienceContentLoaded &&
						runningTimeContentLoaded && addressContentLoaded && boxOfficeHoursContentLoaded){
				parentActivity.setProgressViewVisible(false);
				}
			}
		});
		runningTimeContent = (WebView) view.findViewById(R.id.runningTimeContent);
		runningTimeContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				runningTimeContentLoaded = true;
				if (summaryContentLoaded && accessTextContentLoaded && priceRangeContentLoaded && audienceContentLoaded &&
						runningTimeContentLoaded && addressContentLoaded && boxOfficeHoursContentLoaded){
				parentActivity.setProgressViewVisible(false);
				}
			}
		});
		
		addressContent = (WebView) view.findViewById(R.id.addressContent);
		addressContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				addressContentLoaded = true;
				if (summaryContentLoaded && accessTextContentLoaded && priceRangeContentLoaded && audienceContentLoaded &&
						runningTimeContentLoaded && addressContentLoaded && boxOfficeHoursContentLoaded){
				parentActivity.setProgressViewVisible(false);
				}
			}
		});
		
		boxOfficeHoursContent = (WebView) view.findViewById(R.id.boxOfficeHoursContent);
		boxOfficeHoursContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				boxOfficeHoursContentLoaded = true;
				if (summaryContentLoaded && accessTextContentLoaded && priceRangeContentLoaded && audienceContentLoaded &&
						runningTimeContentLoaded && addressContentLoaded && boxOfficeHoursContentLoaded){
				parentActivity.setProgressViewVisible(false);
				}
			}
		});

	}

	/**
	 * Sets the starting See More/See Less state for the summary and access WebViews. Also wires
	 * the section anchors, the map image, both find-tickets buttons and the seating map button.
	 */
	private void initalizeUpOnClickListeners(){
		//Summary See More setup and logic
		final int summaryDesiredDps = DpConverter.convertToDps(38, parentActivity);
		// The layout-param height and the value 38 pass through the same conversion before they
		// are compared. When the height is not above the threshold, neither link shows; otherwise
		// See More starts visible and See Less hidden.
		int summaryActualDps = DpConverter.convertToDps(summaryContent.getLayoutParams().height, parentActivity);
		//show or hide the See More/See Less link depending on height
		if(summaryActualDps <= summaryDesiredDps){
			summarySeeMore.setVisibility(View.GONE);
			summarySeeLess.setVisibility(View.GONE);
		}else{
			summarySeeMore.setVisibility(View.VISIBLE);
			summarySeeLess.setVisibility(View.GONE);
		}
		
		summarySeeMore.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Expanding swaps in See Less. Collapsing returns the WebView to the converted
				// value captured as summaryDesiredDps.
				ViewAnimationUtil.expand(summaryContent);
				summarySeeLess.setVisibility(View.VISIBLE);
				summarySeeMore.setVisibility(View.GONE);
			}

		
			});
		
		summarySeeLess.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	ViewAnimationUtil.collapse(summaryContent, summaryDesiredDps);
	        	summarySeeMore.setVisibility(View.VISIBLE);
	        	summarySeeLess.setVisibility(View.GONE);
	        }
		
		});
		
		
		
		//Access Info See More setup and logic
				final int accessDesiredDps = DpConverter.convertToDps(38, parentActivity);
				// The same height rule as the summary, applied to accessText.
				int accessActualDps = DpConverter.convertToDps(accessText.getLayoutParams().height, parentActivity);
				//show or hide the See More/See Less link depending on height
				if(accessActualDps <= accessDesiredDps){
					accessSeeMore.setVisibility(View.GONE);
					accessSeeLess.setVisibility(View.GONE);
				}else{
					accessSeeMore.setVisibility(View.VISIBLE);
					accessSeeLess.setVisibility(View.GONE);
				}
				
				accessSeeMore.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Unlike the summary links, these links hide with INVISIBLE. The hidden
						// link keeps its space, so the layout does not shift when the two links
						// swap.
						ViewAnimationUtil.expand(accessText);
						accessSeeLess.setVisibility(View.VISIBLE);
						accessSeeMore.setVisibility(View.INVISIBLE);
					}

				
					});
				
				accessSeeLess.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	ViewAnimationUtil.collapse(accessText, accessDesiredDps);
			        	accessSeeLess.setVisibility(View.INVISIBLE);
			        	accessSeeMore.setVisibility(View.VISIBLE);
			        }
				
				});
		
																	
		// Each anchor sets the main ScrollView's vertical position to the target view's getTop
		// value, which is measured within that view's parent.
		priceRangeAnchor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, priceRangeText.getTop());
			}
		});

		dateTimeAnchor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				scrollView.scrollTo(0, dateTimeText.getTop());
			}
		});

		audienceAnchor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, audienceText.getTop());
			}
		});

		runningTimeAnchor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, runningTimeText.getTop());
			}
		});

		addressMapAnchor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, addressText.getTop());
			}
		});

		boxOfficeHoursAnchor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.scrollTo(0, boxOfficeHoursText.getTop());
			}
		});

		mapImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				scrollView.scrollTo(0, mapLayout.getTop());
			}
		});

		findTicketsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				gotoFindTicketsPage();
			}
		});

		findTicketsButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoFindTicketsPage();
			}
		});

		seatingMapButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The seating HTML is built at click time from whatever populateSeatingMap last
				// stored.
				WebViewDialogBuilder
				    .BuildWebViewDialog(parentActivity, buildSeatingMapHtml()).show();

			}
		});
	}

	@Override
	public void EventDetailServiceDataRequestComplete(EventDetailWrapper event) {
		// Storing the detail on the activity lets onResume place the map marker if the map appears
		// after this callback.
		parentActivity.setEventDetail(event.getEventDetail());
		populateControls(event.getEventDetail());

	}

	/**
	 * Fills every section from one detail in a fixed order, then hides the progress view even if
	 * WebViews are still loading. It needs initalizeViews to have run, and a null detail throws
	 * NullPointerException at the first getter.
	 */
	public void populateControls(EventDetail eventDetail) {
		eventName.setText(eventDetail.getEventName());
		eventVenue.setText(eventDetail.getTheatreName());
		eventCity.setText(eventDetail.getCityName() + " , "
		    + eventDetail.getEventLocale());

		// The ticket buttons are only ever hidden here, when the event is off sale or has no
		// performances; nothing in this class shows them again.
		if (!eventDetail.isOnSale()
		    || NullOrEmptyUtility.isNullOrEmpty(eventDetail.getPerformanceList())) {
			findTicketsButton.setVisibility(View.GONE);
			findTicketsButton2.setVisibility(View.GONE);
		}
		populateSummary(eventDetail);

		populatePriceRange(eventDetail);

		populatePerformances(eventDetail);

		populateAudience(eventDetail);

		populateRunningTime(eventDetail);

		populateAddress(eventDetail);

		// populateMap also runs here, but it places a marker only if onResume has already obtained
		// the map.
		populateMap(eventDetail);

		populateBoxOfficeHours(eventDetail);

		populateSeatingMap(eventDetail);

		populateAccessInformation(eventDetail);

		 parentActivity.setProgressViewVisible(false);
	}

	/**
	 * Builds, for each access entry, a level-five heading from its header followed by a subhead
	 * paragraph from its description. It then drops the first heading whose text is exactly Access
	 * Information and loads the styled result. With no entries, both the WebView and its scroll
	 * container are hidden.
	 */
	private void populateAccessInformation(EventDetail eventDetail) {
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getAccessInformationList())) {
			accessText.setVisibility(View.GONE);
			accessScroll.setVisibility(View.GONE);
		} else {
			List<AccessInformation> accessDetails = eventDetail.getAccessInformationList();
			String accessString = "";
			for (int i = 0; i < accessDetails.size(); i++) {
				accessString = accessString +
				    "<h5>" + accessDetails.get(i).getHeader() + "</h5>" + 
				    "<p class=\"subhead\">" + accessDetails.get(i).getDescription() + "</p>";
			}
			//Remove the first "Access Information" header
			accessString = accessString.replaceFirst("<h5>Access Information</h5>", "");
			accessString = applyOutsideStyles(accessString);
			accessText.loadDataWithBaseURL("file:///android_asset/", accessString,
			    "text/html", "utf-8", "");
		}
		// Replaces the client set in initalizeViews, and is set even when there are no entries.
		// Links tapped in the access text then open through an ACTION_VIEW intent; returning true
		// stops the WebView from navigating itself, and a missing handler is only logged.
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri.parse(url));
				try {
					startActivity(browserIntent);
				} catch (ActivityNotFoundException e) {
					Log.e("url error", e.getMessage());
				}
				return true;
			}
		};
		accessText.setWebViewClient(webViewClient);

	}

	private void populateSeatingMap(EventDetail eventDetail) {
		if (eventDetail.getSeatingChartImageUrl() == null) {
			seatingMapUrl = "";
		} else {
			// The chart path from the detail is appended to the site prefix string resource to
			// form the image address.
			seatingMapUrl = parentActivity.getString(R.string.image_prefix_siteurl)
			    + eventDetail.getSeatingChartImageUrl();
		}

		if (eventDetail.getSeatingChartAlternateText() == null) {
			seatingMapText = "";
		} else {
			seatingMapText = eventDetail.getSeatingChartAlternateText();
		}

	}

	private void populateBoxOfficeHours(EventDetail eventDetail) {
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getBoxOfficeHours())) {
			boxOfficeHoursText.setVisibility(View.GONE);
			boxOfficeHoursContent.setVisibility(View.GONE);
		} else {
			String html = applyOutsideStyles("<p>" + eventDetail.getBoxOfficeHours()
			    + "</p>");
			boxOfficeHoursContent.loadDataWithBaseURL("file:///android_asset/", html,
			    "text/html", "utf-8", "");
		}

	}

	private void populateAddress(EventDetail eventDetail) {
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getAddressLine1())) {
			addressText.setVisibility(View.GONE);
			addressContent.setVisibility(View.GONE);
		} else {
			String address = "<p>" + eventDetail.getAddressLine1() + "<br/>";
			if (!NullOrEmptyUtility.isNullOrEmpty(eventDetail.getCrossStreet())) {
				address += eventDetail.getCrossStreet() + "<br/>";
			}
			address += eventDetail.getCity() + " " + eventDetail.getState() + ", "
			    + eventDetail.getZip() + "<br/></p>";
			String html = applyOutsideStyles(address);
			addressContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html",
			    "utf-8", "");
		}
	}

	private void populateRunningTime(EventDetail eventDetail) {
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getRunningTime())) {
			runningTimeText.setVisibility(View.GONE);
			runningTimeContent.setVisibility(View.GONE);
		} else {
			String html = applyOutsideStyles("<p>" + eventDetail.getRunningTime()
			    + "</p>");
			runningTimeContent.loadDataWithBaseURL("file:///android_asset/", html,
			    "text/html", "utf-8", "");
		}
	}

	private void populateAudience(EventDetail eventDetail) {
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getAudience())) {
			audienceText.setVisibility(View.GONE);
			audienceContent.setVisibility(View.GONE);
		} else {
			String html = applyOutsideStyles("<p>" + eventDetail.getAudience()
			    + "</p>");
			audienceContent.loadDataWithBaseURL("file:///android_asset/", html,
			    "text/html", "utf-8", "");
		}
    }

	private void populatePerformances(EventDetail eventDetail) {
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getPerformanceList())) {
			dateTimeText.setVisibility(View.GONE);
			dateTable.setVisibility(View.GONE);
		} else {
			CreateDateTable(eventDetail.getPerformanceList());
		}
	}

	private void populatePriceRange(EventDetail eventDetail) {
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getPriceRange())) {
			priceRangeText.setVisibility(View.GONE);
			priceRangeContent.setVisibility(View.GONE);
		} else {
			// A dollar sign is put in front of the whole range, then addDollarSigns adds a space
			// before the dash and a dollar sign after it.
			String priceRangeWithDollarSigns = StringUtility.insert(
			    eventDetail.getPriceRange(), "$", 0);
			priceRangeWithDollarSigns = addDollarSigns(priceRangeWithDollarSigns);
			String html = applyOutsideStyles("<p>" + priceRangeWithDollarSigns + "</p>");
			priceRangeContent.loadDataWithBaseURL("file:///android_asset/", html,
			    "text/html", "utf-8", "");
		}

	}

	/**
	 * Works by index. For "$50-100" the dash is at 3, so a space is inserted at index 3; the dash
	 * is then found again in the new string, and " $" is inserted one past it. With no dash, both
	 * searches return -1, so the indices passed are -1 and 0.
	 */
	private String addDollarSigns(String priceRangeWithDollarSigns) {
		int indexOfDash = priceRangeWithDollarSigns.indexOf("-");
		String s = StringUtility.insert(priceRangeWithDollarSigns, " ", indexOfDash);
		
		return StringUtility.insert(s, " $", s.indexOf("-") + 1);
	}

	private void populateSummary(EventDetail eventDetail) {
		// An empty summary hides its label, its scroll container and its WebView together.
		if (NullOrEmptyUtility.isNullOrEmpty(eventDetail.getSummary())) {
			summaryText.setVisibility(View.GONE);
			summaryScroll.setVisibility(View.GONE);
			summaryContent.setVisibility(View.GONE);
		} else {
			String html = applyOutsideStyles("<p>" + eventDetail.getSummary()
			    + "</p>");
			summaryContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html",
			    "utf-8", "");
		}
	}

	/**
	 * Wraps a body fragment in a full page whose head links the stylesheet named by a string
	 * resource. Every caller loads the page with the asset base address, which is what the link is
	 * resolved against; the zero body margin and padding remove the page's default spacing.
	 */
	private String applyOutsideStyles(String htmlBodyText) {
		String head = "<html><head><link rel ='stylesheet' type='text/css' href='"
		    + parentActivity.getString(R.string.file_android_asset_css_mobile_styles_css) + "'></head>";
		String body = "<body style='margin:0;padding:0;'>" + htmlBodyText + "</body></html>";

		return head + body;
	}

	/**
	 * Groups performances into rows by calendar date. Only the previous performance's date is
	 * compared, so equal dates share rows only when they are adjacent in the list.
	 */
	private void CreateDateTable(List<Performance> list) {
		// A fragment started again fills the table again, so the earlier rows go first.
		dateTable.removeAllViews();
		// One CalendarWrapper is reused for every performance, and resetDate reparses it before
		// any getter is read.
		CalendarWrapper dw = new CalendarWrapper();
		TableRow tr = null;
		String savedDateString = "";
		int timeCount = 0;

		// Example: four performances on one date, then one on the next date. The first opens a row
		// with day, date and time (count 1); the next two join it (counts 2 and 3); the fourth
		// opens a time-only row (count 1); the fifth, with a new date, opens a full row.
		for (int i = 0; i < list.size(); i++) {
			String currentPerformanceDate = list.get(i).getPerformanceDateTime();
			dw.resetDate(currentPerformanceDate);
			String dateString = dw.getMonth() + " " + dw.getDayOfMonth() + ", "
			    + dw.getYear();

			// dateString always contains a comma and a space, so it never equals the starting
			// empty savedDateString. The first performance therefore always opens a row, and tr is
			// set before the last branch uses it.
			if (!dateString.equals(savedDateString)) {
				tr = addTableRow();
				addDayAndDateToTable(dw, dateString, tr);
				addTimeToTable(dw, tr);
				dateTable.addView(tr);
				timeCount = 1;
			} else if (dateString.equals(savedDateString) && timeCount >= 3) {
				tr = addTableRow();
				addTimeToTable(dw, tr);
				dateTable.addView(tr);
				timeCount = 1;
			} else {
				addTimeToTable(dw, tr);
				timeCount++;
			}

			// Padding of 5 dp is reapplied on every pass to whichever row received the time, and
			// after each of its cells, so that neighbouring cells stay apart.
			int dps = DpConverter.convertToDps(5, parentActivity);
			tr.setPadding(dps, dps, 0, dps);
			for (int cell = 0; cell < tr.getChildCount(); cell++) {
				tr.getChildAt(cell).setPadding(0, 0, dps, 0);
			}

			savedDateString = dateString;
		}
	}

	/**
	 * Builds a full-width row whose colour depends on how many rows the table already holds. The
	 * caller adds the row only after filling it, so that count is the new row's index: rows 0, 2
	 * and 4 get the stripe colour, rows 1 and 3 white.
	 */
	private TableRow addTableRow() {
		TableRow tr = new TableRow(parentActivity);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
		    LayoutParams.WRAP_CONTENT);
		tr.setLayoutParams(lp);

		if (dateTable.getChildCount() % 2 == 0) {
			tr.setBackgroundColor(parentActivity.getResources().getColor(
			    R.color.tableZebraStripe));
		} else {
			tr.setBackgroundColor(parentActivity.getResources().getColor(
			    android.R.color.white));
		}

		return tr;
	}

	/**
	 * Each time is a link to the ticket page for that performance, with its time passed in the
	 * service's date-time form from CalendarWrapper. The builder is declared final so the click
	 * listener can use it.
	 */
	private void addTimeToTable(CalendarWrapper dw, TableRow tr) {
		LinearLayout ll = new LinearLayout(parentActivity);
		// The time's container is placed in column 2, after the day and date columns 0 and 1 that
		// addDayAndDateToTable uses; on time-only rows those first two columns stay empty.
		ll.setLayoutParams(new TableRow.LayoutParams(2));
		TextView time = new TextView(parentActivity);
		time.setText(dw.getTime());
		time.setPaintFlags(time.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		time.setClickable(true);
		time.setTextColor(parentActivity.getResources().getColor(R.color.clickableBlue));

		final Uri.Builder builder = Uri.parse(
		    parentActivity.getResources().getString(R.string.find_tickets_siteurl))
		    .buildUpon();
		builder.appendQueryParameter("productId",
		    Integer.toString(parentActivity.getProductId()));
		// productType is sent as the fixed value 57, the same value gotoFindTicketsPage sends.
		builder.appendQueryParameter("productType", "57");
		// performanceTime ties the link to this one performance; gotoFindTicketsPage sends the
		// same address without it.
		builder.appendQueryParameter("performanceTime", dw.GetDatetimeAsString());

		time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(parentActivity, WebSiteWrapperActivity.class);
				intent.putExtra(Constants.WEB_WRAPPER_URL, builder.build().toString());
				// Started through the parent activity with request code 1, so any result is
				// delivered to the activity rather than to this fragment.
				parentActivity.startActivityForResult(intent, 1);
			}
		});

		ll.addView(time);
		tr.addView(ll);
	}

	/**
	 * The day of the week goes in column 0 and the formatted date in column 1; both are marked
	 * clickable but get no listener.
	 */
	private void addDayAndDateToTable(CalendarWrapper dw, String dateString, TableRow tr) {
		TextView dayOfWeek = new TextView(parentActivity);
		dayOfWeek.setText(dw.getDayOfWeek());
		dayOfWeek.setLayoutParams(new TableRow.LayoutParams(0));
		dayOfWeek.setClickable(true);
		tr.addView(dayOfWeek);
		TextView date = new TextView(parentActivity);
		date.setText(dateString);
		date.setLayoutParams(new TableRow.LayoutParams(1));
		date.setClickable(true);
		tr.addView(date);
	}

	/**
	 * Returns a heading with the alternate text above an image of the chart address, and reuses
	 * the same text as the image's alt text.
	 */
	private String buildSeatingMapHtml() {
		return "<h4>" + seatingMapText + "</h4>" + "<img src='" + seatingMapUrl
		    + "' alt='" + seatingMapText + "'>";
	}

	/**
	 * Needs both coordinates and the map. Missing coordinates hide the whole map container, while
	 * a null map leaves the section untouched so that onResume can call this again.
	 */
	private void populateMap(final EventDetail eventDetail) {
		if (!NullOrEmptyUtility.isNullOrEmpty(eventDetail.getLatitude())
		    && !NullOrEmptyUtility.isNullOrEmpty(eventDetail.getLongitude())) {
			if (map != null) {

				// Coordinates are strings; a non-numeric value throws NumberFormatException here,
				// and nothing in this method catches it.
				double lat = Double.parseDouble(eventDetail.getLatitude());
				double lng = Double.parseDouble(eventDetail.getLongitude());

				MarkerOptions marker = new MarkerOptions().position(new LatLng(lat,
				    lng));
				map.addMarker(marker);
				// The camera centres on the marker at zoom 11 and scroll gestures are disabled, so
				// the embedded map stays on the venue; a tap hands off to an external map app
				// instead.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(),
				    11));
				map.getUiSettings().setScrollGesturesEnabled(false);
				map.setOnMapClickListener(new OnMapClickListener() {
					@Override
					public void onMapClick(LatLng point) {
						PackageManager manager = parentActivity.getPackageManager();
						Intent intent = createMapIntent(eventDetail);
						// Checking for handlers first means a tap does nothing when no installed
						// app accepts the geo intent, instead of throwing
						// ActivityNotFoundException.
						List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
						if (infos.size() > 0) {
							startActivity(intent);
						}
					}
				});
			}
		} else {
			mapLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Example: latitude 40.5, longitude -73.9 and label Hall give
	 * geo:40.5,-73.9?q=40.5%2C-73.9(Hall)&z=16. Uri.encode escapes the comma but leaves the minus
	 * sign, dots and parentheses; the query repeats the coordinates with the theatre name as the
	 * pin label, and z=16 sets the zoom.
	 */
	private Intent createMapIntent(EventDetail eventDetail) {
		double latitude = Double.parseDouble(eventDetail.getLatitude());
		double longitude = Double.parseDouble(eventDetail.getLongitude());
		String label = eventDetail.getTheatreName();
		String uriBegin = "geo:" + latitude + "," + longitude;
		String query = latitude + "," + longitude + "(" + label + ")";
		String encodedQuery = Uri.encode(query);
		String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
		Uri uri = Uri.parse(uriString);
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	/**
	 * Opens the general ticket page for the product. It uses the same base address and productId
	 * and productType parameters as each time link, but no performanceTime, and suppresses the
	 * opening animation.
	 */
	private void gotoFindTicketsPage() {
		final Uri.Builder builder = Uri.parse(
		    parentActivity.getResources().getString(R.string.find_tickets_siteurl))
		    .buildUpon();
		builder.appendQueryParameter("productId",
		    Integer.toString(parentActivity.getProductId()));
		builder.appendQueryParameter("productType", "57");
		Intent intent = new Intent(getActivity(), WebSiteWrapperActivity.class);
		intent.putExtra(Constants.WEB_WRAPPER_URL, builder.build().toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		parentActivity.startActivityForResult(intent, 1);
	}
}
