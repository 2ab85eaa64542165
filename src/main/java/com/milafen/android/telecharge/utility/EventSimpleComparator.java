/*
 * Orders events by comparing their getEventNameForSort values with compareTo; a null value on e1
 * throws.
 */
package com.milafen.android.telecharge.utility;

import com.milafen.android.telecharge.model.EventSimple;

import java.util.Comparator;

public class EventSimpleComparator implements Comparator<EventSimple> {

	@Override
	public int compare(EventSimple e1, EventSimple e2) {
		return e1.getEventNameForSort().compareTo(e2.getEventNameForSort());
	}

}
