/*
 * Shows events as list rows with a letter header, name, venue, image and ticket buttons, and
 * reports taps to a listener with the row position, product id and the page to open. Besides
 * ArrayAdapter's own items, it keeps a mirror list that the constructor, add and clear keep in
 * step, and the header check scans that mirror. A row shows its letter only if its event sorts
 * first, by EventSimpleComparator, among events with the same first letter. Images are loaded
 * through the Universal Image Loader singleton from a configured prefix plus the event's image
 * path.
 */
package com.milafen.android.telecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.model.EventSimple;
import com.milafen.android.telecharge.utility.EventSimpleComparator;
import com.milafen.android.telecharge.utility.FontUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventListAdapter extends ArrayAdapter<EventSimple> implements
		Filterable {

	/**
	 * This mirrors the items: the constructor's events, then each add and clear, for the header
	 * checks.
	 */
	private ArrayList<EventSimple> adapterEventList = new ArrayList<EventSimple>();
	private Context context;
	/**
	 * Receives every button tap and is called directly on each click, so it must not be null.
	 */
	private OnEventListButtonClickedListener buttonListener;

	/**
	 * Tells the listener whether the tap was on the image (EVENT_DETAIL) or on a ticket button
	 * (TICKET_PAGE).
	 */
	public enum PageType {
		EVENT_DETAIL, TICKET_PAGE
	}

	public EventListAdapter(final Context context, final int textViewResourceId,
			final List<EventSimple> events,
			final OnEventListButtonClickedListener buttonListener) {
		super(context, textViewResourceId, events);
		this.context = context;
		this.buttonListener = buttonListener;
		// The mirror starts with the same events that the base adapter holds.
		adapterEventList.addAll(events);
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		// remember that the view is recycled !
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.event_list_row, null);
		}
		final EventSimple event = getItem(position);
		// The header is always set to visible or gone, since a recycled row may carry the previous
		// row's state.
		int showHeader = isFirstOfLetterGroup(event) ? View.VISIBLE : View.GONE;
		TextView alphaHeader = (TextView) v
				.findViewById(R.id.eventlistrow_header_letter);
		alphaHeader.setVisibility(showHeader);
		alphaHeader.setText(String.valueOf(event.getFirstLetterForSort()));
		alphaHeader.setTag("font_newsgothic");

		TextView eventName = (TextView) v
				.findViewById(R.id.eventlistrow_eventName);
		TextView location = (TextView) v
				.findViewById(R.id.eventlistrow_eventLocation);
		eventName.setText(event.getEventName());
		eventName.setTag("font_newsgothic");
		location.setText(event.getVenueName());
		location.setTag("font_arial");
		FontUtil.overrideFonts(context, v);
		Button findTickets = (Button) v
				.findViewById(R.id.eventList_findTicketsbutton);
		Button findTicketHitZone = (Button) v
				.findViewById(R.id.eventList_findTicketHitZone);
		ImageView rowImage = (ImageView) v.findViewById(R.id.eventList_rowImage);
		final int productId = event.getProductId();
		// Only events on sale get clickable ticket buttons; other rows hide them with INVISIBLE,
		// which keeps their space in the layout.
		if (event.isOnSaleFlag()) {
			findTickets.setClickable(true);
			findTickets.setVisibility(View.VISIBLE);
			findTickets.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					buttonListener.eventListButtonClicked(v, position, productId,
							PageType.TICKET_PAGE);
				}
			});
			findTicketHitZone.setClickable(true);
			findTicketHitZone.setVisibility(View.VISIBLE);
			findTicketHitZone.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					buttonListener.eventListButtonClicked(v, position, productId,
							PageType.TICKET_PAGE);
				}
			});
		} else {
			findTickets.setVisibility(View.INVISIBLE);
			findTicketHitZone.setVisibility(View.INVISIBLE);
		}

		// The image tap is wired on every row, on sale or not, and opens the event detail page.
		rowImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				buttonListener.eventListButtonClicked(v, position, productId,
						PageType.EVENT_DETAIL);
			}
		});
		ImageLoader imageLoader = ImageLoader.getInstance();
		String eventUrl = context.getString(R.string.image_prefix_siteurl)
				+ event.getEventImage();
		// resetViewBeforeLoading clears the recycled row's old image first; an empty or failed URL
		// shows the unavailable drawable, and loaded images are cached in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.event_row_unavailable)
				.showImageOnFail(R.drawable.event_row_unavailable)
				.cacheInMemory(true).build();
		imageLoader.displayImage(eventUrl, rowImage, options);
		return v;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// After each notification, automatic notification is turned off, so later add or clear
		// calls do not refresh the list until notifyDataSetChanged is called again.
		this.setNotifyOnChange(false);
	}

	@Override
	public void add(final EventSimple event) {
		// The mirror is updated along with the base list, so the header check sees the new event.
		adapterEventList.add(event);
		super.add(event);
	}

	@Override
	public void clear() {
		// Both lists are cleared together so that the mirror stays in step.
		adapterEventList.clear();
		super.clear();
	}

	// Check if this is the first of a group
	private boolean isFirstOfLetterGroup(final EventSimple event) {
		// Collects each mirrored event with the same sort letter, sorts the group and compares
		// product ids with its first entry. For example, if the A events sort as id 7 then id 3,
		// only the row for id 7 shows the A header. The group is not empty as long as the event is
		// in the mirror.
		ArrayList<EventSimple> group = new ArrayList<EventSimple>();
		for (EventSimple eventSimple : adapterEventList) {
			if (eventSimple.getFirstLetterForSort() == event
					.getFirstLetterForSort()) {
				group.add(eventSimple);
			}
		}
		Collections.sort(group, new EventSimpleComparator());
		// the first of the sorted group gets the header
		return group.get(0).getProductId() == event.getProductId();
	}

	/**
	 * Implemented by the screen that hosts the list; eventId carries the event's product id.
	 */
	public interface OnEventListButtonClickedListener {
		void eventListButtonClicked(View v, int position, int eventId,
				PageType pageType);
	}
}
