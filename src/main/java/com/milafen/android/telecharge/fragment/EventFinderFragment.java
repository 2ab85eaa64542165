/*
 * Home-screen fragment where the user either searches events by name within a chosen city or
 * browses them by city and date, and can open a sponsor dialog. Widgets are wired only once the
 * host MainActivity has its service data. onCreateView either wires them at once or hands itself
 * to the activity's loader and waits for ServiceDataRequestComplete. Each choice made here (city,
 * date period, partial name, product id) is stored on MainActivity before the next fragment is
 * shown through showFragment. Two ViewSwitchers flip together between the search controls and the
 * browse controls.
 */
package com.milafen.android.telecharge.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockFragment;
import com.milafen.android.telecharge.Lookups;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.adapter.CitiesSpinnerAdapter;
import com.milafen.android.telecharge.adapter.MilafenArrayAdapter;
import com.milafen.android.telecharge.model.EventSimple;
import com.milafen.android.telecharge.model.Sponsor;
import com.milafen.android.telecharge.model.SponsorLink;
import com.milafen.android.telecharge.requester.ServiceDataRequester;
import com.milafen.android.telecharge.utility.DatePeriodUtil;
import com.milafen.android.telecharge.utility.FontUtil;
import com.milafen.android.telecharge.utility.WebViewDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventFinderFragment extends SherlockFragment implements ServiceDataRequester {

	private TextView switchToBrowseLayout;
	private TextView switchToSearchLayout;
	private Spinner citiesSpinner;	
	private AutoCompleteTextView eventAutoComplete;	
	private ViewSwitcher searchSwitcher;
	private ViewSwitcher browseSwitcher;
	private Button searchButton, goButton, sponsorsBtn;
	private Spinner forDateSpinner;
	/**
	 * The root view is kept in a field so initializeViews can still find widgets when it runs
	 * later from the data callback.
	 */
	private View view;

	/**
	 * Set in onCreateView. Every handler uses it to read data and store selections.
	 */
	private MainActivity parentActivity;
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentActivity = (MainActivity) getActivity();
		// The progress view stays visible until initializeViews hides it, whether the data was
		// already loaded or arrives later.
		parentActivity.setProgressViewVisible(true);
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_eventfinder, container, false);
		// Inflation comes first because both branches, including the later callback, rely on view
		// being set.
		if(!parentActivity.isDataLoaded()) {
			parentActivity.loadServiceData(this);
		} else {
			initializeViews();
		}
		return view;
	}

	@Override
	public void ServiceDataRequestComplete() {
		initializeViews();
	}

	private void initializeViews() {
		citiesSpinner = (Spinner) view.findViewById(R.id.Home_citiesSpinner);
		switchToBrowseLayout = (TextView)view.findViewById(R.id.changeToBrowse);
		switchToSearchLayout = (TextView)view.findViewById(R.id.eventCityLocale);
		searchSwitcher = (ViewSwitcher)view.findViewById(R.id.searchEventSwitcher);
		browseSwitcher = (ViewSwitcher)view.findViewById(R.id.BrowseEventSwitcher);
		eventAutoComplete = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteEvents);

		searchButton = (Button)view.findViewById(R.id.searchButton);	

		forDateSpinner = (Spinner)view.findViewById(R.id.Home_forDateSpinner);	
		goButton = (Button)view.findViewById(R.id.goButton);
		sponsorsBtn = (Button)view.findViewById(R.id.sponsorsBtn);

		populateForDateSpinner();
		// The city spinner and the search, go and sponsor handlers read event and sponsor lists
		// from the activity, so they are set up only when the data is loaded. The date spinner and
		// the layout-switch links need no data and are always wired.
		if(parentActivity.isDataLoaded()) {
			populateCitiesSpinner();
			populateSearchButtonOnClick();
			populateGoButtonOnClick();
			populateSponsorButtonClick();
		}
		initalizeOnClickListeners();
		parentActivity.setProgressViewVisible(false);
		// Fonts are overridden last, across the whole eventfindermain subtree, so that every
		// widget set up above is affected.
		FontUtil.overrideFonts(getActivity(),view.findViewById(R.id.eventfindermain));
	}


	/**
	 * Both links call the same toggle, so either one flips between the search and browse controls.
	 */
	private void initalizeOnClickListeners() {
		switchToBrowseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchHomePageControls();
			}
		});

		switchToSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchHomePageControls();
			}
		});
	}

	/*
	 * This routine populates the 'For Date' spinner. 
	 */
	private void populateForDateSpinner() {
		// Labels come from the event_day_list string array.
		MilafenArrayAdapter<String> spinnerEventDayArrayAdapter = new MilafenArrayAdapter<String>(parentActivity, 
				android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.event_day_list));
		forDateSpinner.setAdapter(spinnerEventDayArrayAdapter);
		forDateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {			

				String strSelectedDatePeriod = (String)parent.getSelectedItem();				
				// Each selection is turned into a date-period int and stored on the activity right
				// away.
				parentActivity.setDatePeriod(DatePeriodUtil.getDatePeriodIntByString(strSelectedDatePeriod));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
	}

	/*
	 * This routine populates the auto complete control for searching all events within a city. 
	 */
	private void populateEventAutoComplete(List<EventSimple> events) {
		// A new adapter replaces the old one each time a city is chosen, so the suggestions cover
		// only the events passed in.
		MilafenArrayAdapter<EventSimple> adapter = new MilafenArrayAdapter<EventSimple>(parentActivity, 
				android.R.layout.simple_list_item_1, events);			
		eventAutoComplete.setAdapter(adapter);

		eventAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,long arg3) {				
				// get the selected event from the auto complete 
				EventSimple event = (EventSimple) parent.getItemAtPosition(pos);

				// set the product id for the event detail page
				EventDetailFragment fragment = new EventDetailFragment();
				// The product id is stored on the activity, and the progress view shown, before
				// the detail fragment replaces this one.
				parentActivity.setProductId(event.getProductId());
				parentActivity.setProgressViewVisible(true);
				// Passes this fragment's class name as the third argument, as
				// showEventListFragment also does.
				parentActivity.showFragment(fragment, true, EventFinderFragment.this.getClass().getName());
			}
		});
	}

	private void populateSearchButtonOnClick() {
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search ignores the date spinner and always asks for any day.
				showEventListFragment(eventAutoComplete.getText().toString(), 
						parentActivity.getCity(),
						Lookups.DatePeriod.ANYDAY);
			}
		});
	}

	private void populateGoButtonOnClick() {
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The period is read again from the spinner's current label at click time. It is
				// not taken from what the spinner listener stored on the activity.
				int selectedForDate = DatePeriodUtil.getDatePeriodIntByString((String)forDateSpinner.getSelectedItem());
				// Browse mode sends an empty partial name, which EventFilter treats as no name
				// restriction.
				showEventListFragment("", 
						parentActivity.getCity(),
						selectedForDate);
			}
		});
	}

	private void populateSponsorButtonClick() {
		sponsorsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				populateSponsors();
			}
		});
	}

	/*
	 * This routine populates the 'In City' spinner.
	 */
	private void populateCitiesSpinner() {
		// Builds a list of unique cities in first-seen order. List.contains is a linear scan, so
		// the cost grows with events times cities.
		List<String> cities = new ArrayList<String>();

		List<EventSimple> events = parentActivity.getEventSimpleList().getEventsFilter().GetResults();

		for(EventSimple event : events) {
			if(!cities.contains(event.getCity())) {
				cities.add(event.getCity());
			}
		}

		String nycArea = parentActivity.getString(R.string.NY_City_Area);

		// Moves the NY area to the front so it is the spinner's default, when any event is there.
		int nycIndex = cities.indexOf(nycArea);
		if (nycIndex >= 0) {
			// This is a swap, not a move: [A, B, NY] becomes [NY, B, A], so the city that was
			// first ends up where the NY area had been.
			Collections.swap(cities, 0, nycIndex);
		}

		CitiesSpinnerAdapter adapter = new CitiesSpinnerAdapter(getActivity(), cities);

		citiesSpinner.setAdapter(adapter);		
		// Each selection stores the city and rebuilds the autocomplete from that city's events
		// only, so search suggestions follow the spinner.
		citiesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {				

				// get the selected city
				parentActivity.setCity((String) parent.getSelectedItem());

				// get a list of events within the specified city
				List<EventSimple> eventsByCity = parentActivity.getEventSimpleList().getEventsFilter().ByCity(parentActivity.getCity()).GetResults();

				// restrict the auto complete box to events within the specified city
				populateEventAutoComplete(eventsByCity);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});    	
		citiesSpinner.setFocusable(true);		
	}

	/*
	 * This routine will traverse a collection of sponsors and their children links.
	 * The html for the sponsor will be displayed in a dialog. It will contain the sponsor graphic and custom links.
	 */
	private void populateSponsors() {		
		// The token array is reused for every sponsor and overwritten on each pass. Slots 1 to 3
		// are HTML-encoded here, and slot 4 is link markup whose parts are already encoded.
		String imagePrefix = parentActivity.getResources().getString(R.string.image_prefix_siteurl);
		String [] tokens = new String[5];
		String source = "";

		List<Sponsor> sponsorsList = parentActivity.getSponsors();

		// Each sponsor adds one centered block, and the blocks are joined in list order. An empty
		// sponsor list produces an empty page.
		for(int i = 0; i < sponsorsList.size(); i++) {
			tokens[0] = sponsorsList.get(i).getPromotionImageAlternateText();
			tokens[1] = encodeHtml(sponsorsList.get(i).getDestinationWebsite());
			tokens[2] = encodeHtml(imagePrefix + sponsorsList.get(i).getPromotionImageUrl());
			tokens[3] = encodeHtml(sponsorsList.get(i).getAltText());
			tokens[4] = getSponsorLinks(sponsorsList.get(i).getSponsorLinks());

			source = source +  ReplaceSponsorTokens(tokens);
		}

		// The assembled string is HTML, shown in a dialog that WebViewDialogBuilder builds around
		// a web view.
		WebViewDialogBuilder.BuildWebViewDialog(getActivity(), source).show();	
	}

	private String getSponsorLinks(List<SponsorLink> sponsorLinks) {
		String childLinks = "";
		// Each link is preceded by a break tag, and both its URL and its name are encoded. An
		// empty link list yields an empty string.
		for(int i = 0; i < sponsorLinks.size(); i++) {
			childLinks = childLinks + "</br><a style='text-decoration: none;' href='"
					+ encodeHtml(sponsorLinks.get(i).getSponsorUrl()) + "'>" + encodeHtml(sponsorLinks.get(i).getName()) + "</a>";
		}
		return childLinks;
	}

	private static String encodeHtml(String value) {
		// String.valueOf turns a null field into the text "null" before encoding, so a missing
		// value shows as that word instead of throwing. Encoding turns a value such as a&b into
		// a&amp;b.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	private String ReplaceSponsorTokens(String[] tokens) {
		// Lays out one sponsor block: the image, linked to tokens[1] with src tokens[2] and alt
		// tokens[3], followed by the links in tokens[4]. The values sit inside single-quoted
		// attributes, which is why they are encoded first.
		return "<br/><div style='text-align:center;' id='SponsorWrap'><a href='"+ tokens[1] + "'>"
				+ "<img src='" + tokens[2] + "' alt='" + tokens[3] + "'/></a>" 
				+ tokens[4]
				+ "</div>";
	}

	private void showEventListFragment(String partialEventName, String city, int datePeriod) {
		// Search and Go both come through here. All three list criteria are stored on the activity
		// before EventListFragment is shown.
		EventListFragment fragment = new EventListFragment();
		parentActivity.setPartialEventName(partialEventName);
		parentActivity.setCity(city);
		parentActivity.setDatePeriod(datePeriod);		
		parentActivity.showFragment(fragment, true, getClass().getName());
	}

	private void switchHomePageControls() {
		View currentView = searchSwitcher.getCurrentView();
		// Both switchers move in the same direction so the search and browse halves stay in step.
		// The direction depends on whether the search switcher currently shows its search
		// controls.
		if(currentView.getId() != R.id.searchEventControls){					
			searchSwitcher.showPrevious();
			browseSwitcher.showPrevious();
		}
		else {			
			searchSwitcher.showNext();	 		
			browseSwitcher.showNext();
		}
	}
}
