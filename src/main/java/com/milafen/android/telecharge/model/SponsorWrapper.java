/*
 * Unwraps a JSON reply whose top-level "d" array holds sponsors. getSponsors returns null when "d"
 * is absent.
 */
package com.milafen.android.telecharge.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorWrapper {

	@JsonProperty("d")
	private List<Sponsor> sponsors;

	@JsonProperty("d")
	public List<Sponsor> getSponsors() {
		return sponsors;
	}

	@JsonProperty("d")
	public void setSponsors(List<Sponsor> sponsors) {
		this.sponsors = sponsors;
	}
}
