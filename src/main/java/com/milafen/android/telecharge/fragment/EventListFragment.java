/*
 * Shows a filterable list of events whose header holds the filter controls (city, category, date
 * period, name text) and an auto-scrolling carousel of featured events, with a footer that opens a
 * sponsors dialog. onCreateView inflates the layout and attaches the list with its header and
 * footer. If MainActivity already has its data, the controls are wired at once; otherwise the
 * fragment asks the activity to load it and wires them in ServiceDataRequestComplete. MainActivity
 * holds all filter state, and each control change writes to it and then calls FilterEventListView,
 * which refills the adapter from the activity's event filter chain. Tapping a row or a row button
 * opens the detail fragment or a ticket web page.
 */
package com.milafen.android.telecharge.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockFragment;
import com.milafen.android.telecharge.Constants;
import com.milafen.android.telecharge.Lookups;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.activity.MainActivity;
import com.milafen.android.telecharge.activity.WebSiteWrapperActivity;
import com.milafen.android.telecharge.adapter.CarouselPagerAdapter;
import com.milafen.android.telecharge.adapter.CitiesSpinnerAdapter;
import com.milafen.android.telecharge.adapter.EventListAdapter;
import com.milafen.android.telecharge.adapter.MilafenArrayAdapter;
import com.milafen.android.telecharge.model.EventCategory;
import com.milafen.android.telecharge.model.EventSimple;
import com.milafen.android.telecharge.model.FeaturedEvent;
import com.milafen.android.telecharge.model.Sponsor;
import com.milafen.android.telecharge.model.SponsorLink;
import com.milafen.android.telecharge.requester.ServiceDataRequester;
import com.milafen.android.telecharge.utility.DatePeriodUtil;
import com.milafen.android.telecharge.utility.FontUtil;
import com.milafen.android.telecharge.utility.ViewAnimationUtil;
import com.milafen.android.telecharge.utility.WebViewDialogBuilder;
import com.milafen.android.telecharge.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the data requester for MainActivity's service load and as the listener for the buttons
 * inside each event row.
 */
public class EventListFragment extends SherlockFragment implements ServiceDataRequester, EventListAdapter.OnEventListButtonClickedListener {

	private static final String TAG = "EventListFragment";  
	
	//ui elements
	private Spinner citySpinner;	
	/**
	 * These controls live in the list header, so initializeViews finds them through
	 * eventsListView, and they stay null until it runs.
	 */
	private Spinner categorySpinner;
	private Spinner eventTimePeriodSpinner;
	private Button eventNameClearButton;
	private EditText eventNameFilterTextView;
	private ImageView carouselIndicatorView;
	private Button filterToggleButton;
	private LinearLayout filterControlView;	
	private ListView eventsListView;	
	/**
	 * Kept so getFilteredEventList can show or hide the footer's extra section after each filter
	 * pass.
	 */
	private ViewGroup footer;
	
	//carousel group elements
	private CarouselPagerAdapter carouselPagerAdapter;
	/**
	 * Looked up in onCreateView rather than initializeViews, so onStart and onStop can use it
	 * before the service data exists.
	 */
	private AutoScrollViewPager carouselViewPager;
	
	//reference to mainactivity
	private MainActivity parentActivity;
	
	// event list group elements
	private EventListAdapter eventListAdapter;
    
	//list item click event listener
	private AdapterView.OnItemClickListener onEventListItemClick = new AdapterView.OnItemClickListener()  { 
 	    
		@Override 	    
 	    public void onItemClick(AdapterView<?> parent,final View view, int position, long id) { 
 	        // ListView.getItemAtPosition counts the header view, so the position maps to the right
 	        // event without subtracting the header by hand.
 	        ListView lv = (ListView) view.getParent();
 	        EventSimple tmpEvent = (EventSimple) lv.getItemAtPosition(position);
 	        
 	        EventDetailFragment ef = new EventDetailFragment();   

 	        // The product id goes through the activity rather than fragment arguments, so it must
 	        // be set before showFragment runs.
 	        parentActivity.setProductId(tmpEvent.getProductId());
 	        parentActivity.showFragment(ef, true, EventListFragment.this.getClass().getName());
 	    }
 	};
 	
 	/**
 	 * Root of the inflated layout, read by createEventList and initializeViews.
 	 */
 	private View view;
	
 	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
 	{
 		// The fragment must be hosted by MainActivity, or this cast throws.
 		parentActivity = (MainActivity) getActivity();
 		// The progress view stays visible until initializeViews hides it.
 		parentActivity.setProgressViewVisible(true);
 		
 		view = inflater.inflate(R.layout.fragment_eventlist, container, false);
 		
 		// Must run before the carousel lookup below, because it sets eventsListView and attaches
 		// the header that contains the pager.
 		createEventList();
 		// looked up here, since onStart and onStop use it before the data may have arrived
 		carouselViewPager = (AutoScrollViewPager)eventsListView.findViewById(R.id.eventList_CarouselImageView);
 		
 		// On the loading path, initializeViews runs later from ServiceDataRequestComplete. Only
 		// this already-loaded path calls initializeValuesIfNeeded.
 		if(!parentActivity.isDataLoaded())
 			parentActivity.loadServiceData(this);
		else
		{
		   initializeViews();
		   initializeValuesIfNeeded();
		}
 	   
		return view;
	}
 	
 	@Override
 	public void onStop()
 	{
 		super.onStop();
 		// Stops the carousel from rotating while the fragment is not started.
 		carouselViewPager.stopAutoScroll();
 	}
 	
 	@Override
 	public void onStart()
 	{
 		super.onStart(); 		
 		// Uses the same 5000 interval that populateCarouselPagerView passes.
 		carouselViewPager.startAutoScroll(5000);
 	}

	@Override
	public void ServiceDataRequestComplete() 
	{
		// Called by MainActivity once loadServiceData has finished, so the lists read from the
		// activity are available.
		initializeViews();
	}   
	
	/**
	 * Finds the header controls, fills them from the activity's data, then collapses the filter
	 * panel, applies fonts and hides the progress view. filterControlView has to be assigned
	 * before the populate calls, because populateCategorySpinner reads its visibility.
	 */
	private void initializeViews()
	{
		citySpinner = (Spinner) eventsListView.findViewById(R.id.eventlist_citiesSpinner);
	    eventTimePeriodSpinner = (Spinner) eventsListView.findViewById(R.id.eventList_eventTimePeriodSpinner);
	    categorySpinner = (Spinner) eventsListView.findViewById(R.id.eventList_categorySpinner);
	    eventNameFilterTextView = (EditText) eventsListView.findViewById(R.id.eventList_editTextEventName);						
	    eventNameClearButton = (Button) eventsListView.findViewById(R.id.eventList_clearEditTextButton);	   
	    carouselIndicatorView = (ImageView)eventsListView.findViewById(R.id.eventList_CarouselIndicator);
	    filterToggleButton = (Button) eventsListView.findViewById(R.id.eventList_filterEventTitleButton);
	    filterControlView = (LinearLayout) eventsListView.findViewById(R.id.eventList_FilterControlsExpandable);
	    
	    populateCitySpinner();
		populateCategorySpinner();
		populateEventTimePeriodSpinner();
		populateEventNameFilterTextView(parentActivity.getPartialEventName());
		populateCarouselPagerView(); 
		
		 // The panel starts collapsed. While it is GONE, populateCategorySpinner only refilters
		 // the list and does not rebuild the category spinner.
		 filterControlView.setVisibility(View.GONE);
		
		// Fonts are applied after the controls are filled, so the header views exist when they are
		// restyled.
		FontUtil.overrideFonts(getActivity(), view.findViewById(R.id.eventsListView));
		
		parentActivity.setProgressViewVisible(false);
	}
	
	private void initializeValuesIfNeeded()
	{
	    //Default selections if they are currently null		
		if (parentActivity.getCity() == null || parentActivity.getCity().isEmpty())
		{
			//Default to NY City Area
			parentActivity.setCity(parentActivity.getString(R.string.NY_City_Area));
		}
		
		// A date period of 0 is treated as unset.
		if (parentActivity.getDatePeriod() == 0)
		{
			// Category id -1 means all categories, which getFilteredEventList treats as no
			// category filter.
			parentActivity.setDatePeriod(Lookups.DatePeriod.ANYDAY);
		}
		
		if (parentActivity.getCategory() == null) 
		{
			//Default to All Categories
			parentActivity.setCategoryId(-1);
		}
	}
	
	/**
	 * Collects each distinct city from all events in first-seen order, then swaps the NY area
	 * entry to the front. For [Boston, Chicago, NY area], the swap of 0 and 2 gives [NY area,
	 * Chicago, Boston], so the former first city takes NY's old slot rather than the order
	 * shifting.
	 */
	private void populateCitySpinner()
	{	    
		List<String> cities = new ArrayList<String>();
		List<EventSimple> eventList = parentActivity.getEventSimpleList().getEventsFilter().GetResults();
		
		for (EventSimple event : eventList) 
		{
			// The contains check drops duplicates and keeps the first occurrence.
			if (!cities.contains(event.getCity()))
			{
				cities.add(event.getCity());
			}
		}
		
		String nycArea = parentActivity.getString(R.string.NY_City_Area);
		
		//Pull out NYC Area and make it the top of the list
		int nycIndex = cities.indexOf(nycArea);
		if (nycIndex >= 0)
		{
			Collections.swap(cities, 0, nycIndex); 
		}
		
		//Load adapter
		CitiesSpinnerAdapter adapter = new CitiesSpinnerAdapter(parentActivity, cities);
		
		citySpinner.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();   
		
		// A city change stores the city and rebuilds the categories, because the category list is
		// built from that city's events only.
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{	
				parentActivity.setCity((String)parent.getSelectedItem());
				populateCategorySpinner();
			}
		
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}		
		});
		
		//Select the currently selected city
		int selectedIndex = adapter.getPosition(parentActivity.getCity());
		
		// Restores the city held by the activity, which initializeValuesIfNeeded may have set to
		// the NY area default.
		citySpinner.setSelection(selectedIndex);
		
	}	
	
	/**
	 * Builds the category choices: a synthetic "All Events" entry with id -1 first, then each
	 * distinct category from the current city's events. The spinner gets a new adapter and
	 * listener only while the filter panel is showing.
	 */
	private void populateCategorySpinner()
	{
		List<EventCategory> categories = new ArrayList<EventCategory>();
		
		EventCategory allEventCategory = new EventCategory();
		allEventCategory.setCategoryId(-1);
		allEventCategory.setName("All Events"); 
		categories.add(allEventCategory);
		
		List<String> currentCategoryStrings = new ArrayList<String>();
		
		// Uses only the events of the activity's current city, so the categories follow the city
		// spinner.
		ArrayList<EventSimple> eventsByCity = parentActivity.getEventSimpleList().getEventsFilter().ByCity(parentActivity.getCity()).GetResults();
		
		getCategoriesFromEvents(categories, currentCategoryStrings, eventsByCity);
		
		if(filterControlView.getVisibility() == View.GONE)
		{
			FilterEventListView();
		}
		else
		{
			MilafenArrayAdapter<EventCategory> spinnerCategoryArrayAdapter = new MilafenArrayAdapter<EventCategory>(parentActivity, 
				  android.R.layout.simple_spinner_item,
				  categories);

			categorySpinner.setAdapter(spinnerCategoryArrayAdapter);
			
			categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
				{
					// Choosing "All Events" stores -1, which getFilteredEventList then treats as
					// no category filter.
					parentActivity.setCategoryId(((EventCategory) parent.getItemAtPosition(position)).getCategoryId());
				
					//Refresh the Event List View to reflect the new filter
					FilterEventListView();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
		}
	}
	
	/**
	 * Fills both lists at once, deduplicating by category name rather than id and keeping the
	 * first object seen. For events with [Musical, Play] and [Play, Comedy], the result after "All
	 * Events" is Musical, Play, Comedy.
	 */
	private void getCategoriesFromEvents(	List<EventCategory> categories,
			List<String> currentCategoryStrings, ArrayList<EventSimple> eventsByCity) {
		for (EventSimple event : eventsByCity)
		{				
			for (EventCategory newCategory : event.getCategories()) 
			{
				if (!currentCategoryStrings.contains(newCategory.getName()))
				{							
					currentCategoryStrings.add(newCategory.getName());
					categories.add(newCategory);
				}
			}
		}
	}
	
	/**
	 * The choices come from a string array resource. DatePeriodUtil maps the chosen string to the
	 * int stored on the activity, and maps the stored int back to a string for the initial
	 * selection.
	 */
	private void populateEventTimePeriodSpinner()
	{
		MilafenArrayAdapter<String> spinnerEventDayArrayAdapter = new MilafenArrayAdapter<String>(parentActivity, 
		                                                                         android.R.layout.simple_spinner_item,
		                                                                         getResources().getStringArray(R.array.event_day_list));

		eventTimePeriodSpinner.setAdapter(spinnerEventDayArrayAdapter);
		
		eventTimePeriodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				String selectedDatePeriod = (String)parent.getItemAtPosition(position);
				
				parentActivity.setDatePeriod(DatePeriodUtil.getDatePeriodIntByString(selectedDatePeriod));
				
				//Refresh the Event List View to reflect the new filter
				FilterEventListView();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});             	
		
		String datePeriodStringByInt = DatePeriodUtil.getDatePeriodStringByInt(parentActivity.getDatePeriod());
		
		// The stored period is turned back into its label so the spinner shows the activity's
		// current choice.
		int selectedIndex = spinnerEventDayArrayAdapter.getPosition(datePeriodStringByInt);
		eventTimePeriodSpinner.setSelection(selectedIndex);
	}
	
	/**
	 * Wires the clear button, the filter panel toggle and the name field, restores the saved text,
	 * then writes the given name back to the activity.
	 */
	private void populateEventNameFilterTextView(String partialEventName)
	{			
		eventNameClearButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				// Clearing the text fires the watcher below, so the name filter is reset and the
				// list is refiltered.
				eventNameFilterTextView.setText("");
			}
		});
		
		filterToggleButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				// Expands or collapses the panel based on its current visibility and flips the
				// arrow to match.
				if(filterControlView.getVisibility() == View.GONE)
				{
					filterToggleButton.setBackgroundResource(R.drawable.menu_arrow_selector_up);
					ViewAnimationUtil.expand(filterControlView);					
				}
				else
				{
					filterToggleButton.setBackgroundResource(R.drawable.menu_arrow_selector_down);
					ViewAnimationUtil.collapse(filterControlView);		
				}			
			}
		});
		
		// The text is restored before the watcher is added, so restoring it does not trigger a
		// refilter.
		eventNameFilterTextView.setText(parentActivity.getPartialEventName());
		
		eventNameFilterTextView.addTextChangedListener(new TextWatcher()
		{
		    @Override
		    public void afterTextChanged(Editable s) 
		    {					
		    	// Keeps focus in the field after each edit.
		    	eventNameFilterTextView.requestFocus();
		    	// Trimming means text made only of spaces also hides the clear button.
		    	if (TextUtils.isEmpty(s.toString().trim())) 
				{
		    		hideClearTextButton();
				} 
				else 
				{
					showClearTextButton();
				}
		    }
		    
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		    {
		    }
		   
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) 
		    {	
		    	// Stores the text and refilters the list on every keystroke.
		    	parentActivity.setPartialEventName(s.toString());
		    	FilterEventListView();
		    }
		});
	
		// initializeViews passes the activity's own partial name here, so this rewrites the value
		// it already holds.
		parentActivity.setPartialEventName(partialEventName);
	}


	/**
	 * Creates one CarouselFragment per featured event, gives them to the pager and starts
	 * rotation. A page change listener jumps between the ends and updates the dot indicator.
	 */
	private void populateCarouselPagerView()
	{
		int scrollViewPageLimit = 3;
		int scrollRotateInterval = 5000;
		
		List<Fragment> fragmentList = new Vector<Fragment>();
		List<FeaturedEvent> featuredEventList = parentActivity.getFeaturedEventList().getEvents();
		
		for(FeaturedEvent fe : featuredEventList)
		{
			Fragment f = CarouselFragment.newInstance(fe.getEventId(), fe.getHeroImageName(), fe.getThumbnailImageName());
			fragmentList.add(f);
		}
		
		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		carouselPagerAdapter  = new CarouselPagerAdapter(getChildFragmentManager(), fragmentList);
	
		// Keeps up to three pages on each side of the current one alive offscreen.
		carouselViewPager.setOffscreenPageLimit(scrollViewPageLimit);
		carouselViewPager.setAdapter(carouselPagerAdapter);
		carouselViewPager.startAutoScroll(scrollRotateInterval);
		
		carouselViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			// True only from the moment the user starts dragging until the scroll settles or goes
			// idle.
			private boolean scrollStarted;
	
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				// Acts only when a user drag rests exactly on a page (offset 0) at either end.
				// Then, after a 100 ms post, it jumps without animation to the other end. With 3
				// pages, resting on position 2 calls setCurrentItem(0, false).
				if(scrollStarted && positionOffset == 0)
				{
					if(position == 0)
					{ //reached the first page, so wrap around to the last
						carouselViewPager.postDelayed(new Runnable() 
						{
							@Override
							public void run() {
								carouselViewPager.setCurrentItem(carouselPagerAdapter.getCount() -1, false);
							}			
						}, 100);		
					}
					else if(position == carouselPagerAdapter.getCount()-1)
					{ //reached the last page, so wrap around to the first
						carouselViewPager.postDelayed(new Runnable() 
						{
							@Override
							public void run() {
								carouselViewPager.setCurrentItem(0, false);
							}			
						}, 100);
					}
				}
			}
	
			public void onPageSelected(int position)
			{
				// The indicator has images for only the first three positions.
				updateCarouselIndicator(position);		
			}
	
			public void onPageScrollStateChanged(int state)
			{
				// Marks the start of a user drag. Settling or idle clears it, so automatic scrolls
				// do not trigger the wrap.
				if(!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING)
				{ //scroll started
					this.scrollStarted = true;
				}
				else if(state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_IDLE)
				{ //scroll complete or ended.
					this.scrollStarted = false;
				}
			}
		});
	}
	
	/**
	 * The adapter is created only once and reused if the view is recreated.
	 * setNotifyOnChange(false) stops clear and add in FilterEventListView from notifying per item,
	 * so that method notifies once at the end.
	 */
	private void createEventList()
	{			
		eventsListView = (ListView) view.findViewById(R.id.eventsListView);

		if (eventListAdapter == null) {
			eventListAdapter = new EventListAdapter(getActivity(), R.layout.event_list_row, new ArrayList<EventSimple>(), this);
			eventListAdapter.setNotifyOnChange(false);
		}
		
		LayoutInflater inflater = LayoutInflater.from(parentActivity);
        
		// Inflated with the list as parent for layout params but not attached; addHeaderView
		// attaches it.
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.fragment_eventlistheader,eventsListView, false);		

		FontUtil.overrideFonts(getActivity(), header);
		
		footer = (ViewGroup) inflater.inflate(R.layout.fragment_eventlistfooter,eventsListView, false);	
		
		// When the list gains focus, it passes focus to the name field and moves the cursor to the
		// end. The null check covers focus changes before initializeViews has run.
		eventsListView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(eventNameFilterTextView != null)
				{
					eventNameFilterTextView.requestFocus();
					eventNameFilterTextView.setSelection(eventNameFilterTextView.getText().length());
				}
			}        	
        });
        
        // Header and footer are added before setAdapter, which ListView requires on older platform
        // versions.
        eventsListView.addHeaderView(header);
        eventsListView.addFooterView(footer);

        eventsListView.setAdapter(eventListAdapter);
        eventsListView.setOnItemClickListener(onEventListItemClick); 

		Button sponsorBtn = (Button) footer.findViewById(R.id.sponsorsBtn);
		sponsorBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Log.d(TAG, "Sponsor button clicked");
				populateSponsors();
			}		
		});
	}
	
	/**
	 * Empties the adapter, adds each event that passes the current filters, and then notifies
	 * once.
	 */
	private void FilterEventListView()
	{
		eventListAdapter.clear();
		
		for(EventSimple eventSimple : getFilteredEventList())
		{
			eventListAdapter.add(eventSimple);					
		}
		
		eventListAdapter.notifyDataSetChanged();	
	}
	
	/**
	 * Applies the activity's city, name, date period and category filters in turn and sorts
	 * alphabetically. A null category means no category filter. It also toggles the footer's extra
	 * section depending on whether any events remain.
	 */
	private List<EventSimple> getFilteredEventList()
	{
		EventCategory currentFilterCategory = null;
		
		if (parentActivity.getCategory() != null && parentActivity.getCategory().getCategoryId() != -1)
		{
			currentFilterCategory = parentActivity.getCategory();
		}
		
		List<EventSimple> events = parentActivity.getEventSimpleList().getEventsFilter()
				                 .ByCity(parentActivity.getCity())
				                 .ByEventName(parentActivity.getPartialEventName())
				                 .BySelectedDay(parentActivity.getDatePeriod())
				                 .ByCategory(currentFilterCategory)                                   				                                 			                 				
				                 .Alphabetically()
				                 .GetResults();
		
		//if there are no events, show the footer bit more exposed
		if(events.size() == 0)
		{
			// With no matching events, the footer's extra section is shown to fill the empty list.
			LinearLayout layout = (LinearLayout) footer.findViewById(R.id.eventList_footerExtra);
			layout.setVisibility(View.VISIBLE);
		}
        else
        {
			LinearLayout layout = (LinearLayout) footer.findViewById(R.id.eventList_footerExtra);
			layout.setVisibility(View.GONE);        	
        }
		
		return events;
	}	
	
	@Override
	public void eventListButtonClicked(View aView, int pos, int productId, EventListAdapter.PageType pageType) 
	{
		// The ticket button builds the find-tickets URL from a string resource with productId and
		// productType query parameters and opens it in WebSiteWrapperActivity.
		if(pageType == EventListAdapter.PageType.TICKET_PAGE)
		{
	 		Uri.Builder builder = Uri.parse(parentActivity.getResources().getString(R.string.find_tickets_siteurl)).buildUpon();
	 		builder.appendQueryParameter("productId", Integer.toString(productId));
	 		builder.appendQueryParameter("productType", "57");
	 		Intent callurlIntent = new Intent(getActivity(), WebSiteWrapperActivity.class);	
	 		callurlIntent.putExtra(Constants.WEB_WRAPPER_URL, builder.build().toString());
			
	 		callurlIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	 		// Started from the activity, so request code 1 returns its result to MainActivity
	 		// rather than to this fragment.
	 		parentActivity.startActivityForResult(callurlIntent, 1);
		}
		else if(pageType == EventListAdapter.PageType.EVENT_DETAIL)
		{
			// The detail button follows the same path as tapping the row.
			EventDetailFragment ef = new EventDetailFragment();
			
	    	parentActivity.setProductId(productId);		        
		    parentActivity.showFragment(ef, true, getClass().getName());
		}
	}
	
	public void updateCarouselIndicator(int position)
	{
		// Positions above 2 leave the indicator image unchanged.
		switch(position)
		{	
			case 0:
				carouselIndicatorView.setImageResource(R.drawable.indicator_dot_left);
				break;
				
			case 1:
				carouselIndicatorView.setImageResource(R.drawable.indicator_dot_center);
				break;
				
			case 2:
				carouselIndicatorView.setImageResource(R.drawable.indicator_dot_right);
				break;
		}
	}
	
	private void showClearTextButton() 
	{
		Button clearButton = (Button) eventsListView.findViewById(R.id.eventList_clearEditTextButton);
		// Changes visibility only when needed. INVISIBLE, rather than GONE, keeps the button's
		// space so the field does not resize as text comes and goes.
		if (clearButton.getVisibility() == View.INVISIBLE) 
		{
			clearButton.setVisibility(View.VISIBLE);
		}
	}


	private void hideClearTextButton() 
	{
		Button clearButton = (Button) eventsListView.findViewById(R.id.eventList_clearEditTextButton);
		if (clearButton.getVisibility() == View.VISIBLE) 
		{
			clearButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Builds one HTML string with a block per sponsor and shows it in a WebView dialog. An empty
	 * sponsor list yields a dialog with empty content.
	 */
	private  void populateSponsors() 
	{		
		String imagePrefix = parentActivity.getResources().getString(R.string.image_prefix_siteurl);
		// The token array is reused for each sponsor. All five slots are overwritten on each pass,
		// so no value carries over to the next sponsor.
		String[] tokens = new String[5];
		String source = "";		
		
		List<Sponsor> sponsorsList = parentActivity.getSponsors();
		
		for (int i=0; i < sponsorsList.size(); i++) 
		{
			tokens[0] = sponsorsList.get(i).getPromotionImageAlternateText();
			tokens[1] = sponsorsList.get(i).getDestinationWebsite();
			// Promotion image paths are relative, so the site prefix from resources is put in
			// front.
			tokens[2] = imagePrefix + sponsorsList.get(i).getPromotionImageUrl();
			tokens[3] = sponsorsList.get(i).getAltText();
			tokens[4] = getSponsorLinks(sponsorsList.get(i).getSponsorLinks());	
			
	        source += ReplaceSponsorTokens(tokens);
		}
		
		WebViewDialogBuilder.BuildWebViewDialog(getActivity(), source).show();
	}
	
	private String getSponsorLinks(List<SponsorLink> sponsorLinks) 
	{
		String childLinks = "";
		
		for (int i=0; i < sponsorLinks.size(); i++) 
		{			
			// Each link is preceded by its own break tag, so every link sits on a new line under
			// the image. An empty list returns an empty string.
			childLinks += "</br>"
				+ "<a style='text-decoration: none;' href='"
				+ sponsorLinks.get(i).getSponsorUrl()
				+ "'>"
				+ sponsorLinks.get(i).getName()
				+ "</a>";
		}
		
		return childLinks;
	}

	private String ReplaceSponsorTokens(String[] tokens) 
	{
		// Token 1 is the link target, 2 the image source, 3 the alt text, and 4 the child links
		// HTML placed after the image link, all inside one centered div.
		return "<br/>"
			+ "<div style='text-align:center;' id='SponsorWrap'>"
			+ "<a href='" + tokens[1] + "'><img src='"
			+ tokens[2] + "' alt='" + tokens[3] + "'/>" 
			+ "</a>" + tokens[4] + "</div>";
	}	
}
