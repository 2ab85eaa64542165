/*
 * Holds one promoted event as Jackson reads it from JSON: an id, a name and description, and hero
 * and thumbnail images, each given as a name plus a URL, along with a target URL. Each accessor
 * pair is bound to its JSON key by @JsonProperty, unknown keys are skipped, and all values are
 * stored unchanged.
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeaturedEvent {
	private String EventDescription;
	/**
	 * A primitive int, so an absent "EventId" leaves it at 0.
	 */
	private int EventId;
	private String EventName;
	private String HeroImageName;
	private String HeroImageURL;
	private String SelectedEventUrl;
	private String ThumbnailImageName;
	private String ThumbnailImageUrl;

	@JsonProperty("EventDescription")
	public String getEventDescription() {
		return EventDescription;
	}

	@JsonProperty("EventDescription")
	public void setEventDescription(String eventDescription) {
		EventDescription = eventDescription;
	}

	@JsonProperty("EventId")
	public int getEventId() {
		return EventId;
	}

	@JsonProperty("EventId")
	public void setEventId(int eventId) {
		EventId = eventId;
	}

	@JsonProperty("EventName")
	public String getEventName() {
		return EventName;
	}

	@JsonProperty("EventName")
	public void setEventName(String eventName) {
		EventName = eventName;
	}

	@JsonProperty("HeroImageName")
	public String getHeroImageName() {
		return HeroImageName;
	}

	@JsonProperty("HeroImageName")
	public void setHeroImageName(String heroImageName) {
		HeroImageName = heroImageName;
	}

	/**
	 * The key is spelled "HeroImageURL" in capitals, while the thumbnail key below uses "Url".
	 * Each must match the JSON exactly, or the field stays null.
	 */
	@JsonProperty("HeroImageURL")
	public String getHeroImageURL() {
		return HeroImageURL;
	}

	@JsonProperty("HeroImageURL")
	public void setHeroImageURL(String heroImageURL) {
		HeroImageURL = heroImageURL;
	}

	@JsonProperty("SelectedEventUrl")
	public String getSelectedEventUrl() {
		return SelectedEventUrl;
	}

	@JsonProperty("SelectedEventUrl")
	public void setSelectedEventUrl(String selectedEventUrl) {
		SelectedEventUrl = selectedEventUrl;
	}

	@JsonProperty("ThumbnailImageName")
	public String getThumbnailImageName() {
		return ThumbnailImageName;
	}

	@JsonProperty("ThumbnailImageName")
	public void setThumbnailImageName(String thumbnailImageName) {
		ThumbnailImageName = thumbnailImageName;
	}

	/**
	 * "ThumbnailImageUrl" pairs with ThumbnailImageName, as the hero image pairs its URL with
	 * HeroImageName.
	 */
	@JsonProperty("ThumbnailImageUrl")
	public String getThumbnailImageUrl() {
		return ThumbnailImageUrl;
	}

	@JsonProperty("ThumbnailImageUrl")
	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		ThumbnailImageUrl = thumbnailImageUrl;
	}
}
