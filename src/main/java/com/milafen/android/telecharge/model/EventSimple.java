/*
 * Holds the summary of one event as Jackson reads it from a JSON list entry, with its categories
 * as EventCategory objects. Setting the event name also derives two sort keys, an upper-cased name
 * and its first letter, both skipping a leading article. Those keys have no setters and change
 * only through setEventName, so they always match the last name set. Unknown JSON keys are
 * skipped, and OnSaleFlag starts true when the reply leaves it out.
 */
package com.milafen.android.telecharge.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventSimple {
	private String City;

	private String EventName;

	private boolean OccursToday;
	private boolean OccursTomorrow;
	private int ProductId;

	private String VenueName;
	private List<EventCategory> Categories;
	
    private Object __type;
    private boolean OnSaleFlag = true;
    private String EventImage;
    private String EventImageAlternateText;
    
    private char firstLetterForSort;
    /**
     * Stays null until setEventName runs. After that it is upper-cased, trimmed and free of a
     * leading "THE " or "A ".
     */
    private String eventNameForSort;

	@JsonProperty("City")
	public String getCity() {
		return City;
	}

	@JsonProperty("City")
	public void setCity(String city) {
		City = city;
	}

	@JsonProperty("EventName")
	public String getEventName() {
		return EventName;
	}

	@JsonProperty("EventName")
	public void setEventName(String eventName) {
		// sort keys ignore a leading "THE " or "A "
		if(eventName.toUpperCase().startsWith("THE "))
		{
		// Example: "The Lion King" upper-cases to "THE LION KING". Removing the first "THE " and
		// trimming leaves "LION KING", so the sort letter is 'L'. The startsWith check ensures the
		// removed match is the prefix.
		firstLetterForSort = eventName.toUpperCase().replaceFirst("THE ","").trim().charAt(0);
		eventNameForSort=eventName.toUpperCase().replaceFirst("THE ", "").trim();
		}
		else
		{
			
			// Checked only when "THE " did not match. "A Chorus Line" gives "CHORUS LINE" and 'C',
			// while "THEATRE" matches neither prefix because each needs the trailing space.
			if(eventName.toUpperCase().startsWith("A "))
			{
				firstLetterForSort = eventName.toUpperCase().replaceFirst("A ","").trim().charAt(0);
				eventNameForSort=eventName.toUpperCase().replaceFirst("A ","").trim();
			}
			else
			{
			// A null name throws NullPointerException at toUpperCase. A name that is empty or
			// blank after removal, such as "The ", makes charAt(0) throw
			// StringIndexOutOfBoundsException.
			firstLetterForSort = eventName.toUpperCase().trim().charAt(0);
			eventNameForSort=eventName.toUpperCase().trim();
			}
		}
		
		// Assigned only after both sort keys succeed, so a name that throws above leaves the
		// previous name in place.
		EventName = eventName;
	}

	@JsonProperty("OccursToday")
	public boolean isOccursToday() {
		return OccursToday;
	}

	@JsonProperty("OccursToday")
	public void setOccursToday(boolean occursToday) {
		OccursToday = occursToday;
	}

	@JsonProperty("OccursTomorrow")
	public boolean isOccursTomorrow() {
		return OccursTomorrow;
	}

	@JsonProperty("OccursTomorrow")
	public void setOccursTomorrow(boolean occursTomorrow) {
		OccursTomorrow = occursTomorrow;
	}

	@JsonProperty("ProductId")
	public int getProductId() {
		return ProductId;
	}

	@JsonProperty("ProductId")
	public void setProductId(int productId) {
		ProductId = productId;
	}

	@JsonProperty("VenueName")
	public String getVenueName() {
		return VenueName;
	}

	@JsonProperty("VenueName")
	public void setVenueName(String venueName) {
		VenueName = venueName;
	}
	@JsonProperty("Categories")
	public List<EventCategory> getCategories() {
		return Categories;
	}
	@JsonProperty("Categories")
	public void setCategories(List<EventCategory> categories) {
		Categories = categories;
	}
	
	@JsonProperty("__type")
	public Object get__type() {
		return __type;
	}

	@JsonProperty("__type")
	public void set__type(Object __type) {
		this.__type = __type;
	}

	@JsonProperty("OnSaleFlag")
	public boolean isOnSaleFlag() {
		return OnSaleFlag;
	}

	@JsonProperty("OnSaleFlag")
	public void setOnSaleFlag(boolean onSaleFlag) {
		OnSaleFlag = onSaleFlag;
	}
	@JsonProperty("EventImage")
	public String getEventImage() {
		return EventImage;
	}
	@JsonProperty("EventImage")
	public void setEventImage(String eventImage) {
		EventImage = eventImage;
	}
	@JsonProperty("EventImageAlternateText")
	public String getEventImageAlternateText() {
		return EventImageAlternateText;
	}
	@JsonProperty("EventImageAlternateText")
	public void setEventImageAlternateText(String eventImageAlternateText) {
		EventImageAlternateText = eventImageAlternateText;
	}
	
	@Override
	public String toString() {
		return getEventName();
	}

	/**
	 * Carries no annotation, unlike the JSON-mapped getters. The value comes only from
	 * setEventName.
	 */
	public char getFirstLetterForSort() {
		return firstLetterForSort;
	}

	public String getEventNameForSort() {
		return eventNameForSort;
	}

}
