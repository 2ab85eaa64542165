/*
 * A holder with no JSON mapping that bundles five already-loaded objects: site info, sponsors, the
 * event list, featured events and one event detail. A caller can pass all of them in a single
 * object. No field is required, and each getter returns null until its setter has run.
 */
package com.milafen.android.telecharge.model;

import java.util.List;

public class NonConfigurationInstanceModel {
	/**
	 * The constructor sets nothing, so every field below starts null.
	 */
	private SiteInfo siteInfo;
	private List<Sponsor> sponsors;
	private EventList eventSimpleList;
	private FeaturedEventList featuredEventList;
	private EventDetail eventDetail;

	public NonConfigurationInstanceModel() {
	}

	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(SiteInfo siteInfo) {
		this.siteInfo = siteInfo;
	}

	public List<Sponsor> getSponsors() {
		return sponsors;
	}

	public void setSponsors(List<Sponsor> sponsors) {
		this.sponsors = sponsors;
	}

	public EventList getEventSimpleList() {
		return eventSimpleList;
	}

	public void setEventSimpleList(EventList eventSimpleList) {
		this.eventSimpleList = eventSimpleList;
	}

	public FeaturedEventList getFeaturedEventList() {
		return featuredEventList;
	}

	public void setFeaturedEventList(FeaturedEventList featuredEventList) {
		this.featuredEventList = featuredEventList;
	}

	public EventDetail getEventDetail() {
		return eventDetail;
	}

	public void setEventDetail(EventDetail eventDetail) {
		this.eventDetail = eventDetail;
	}
}
