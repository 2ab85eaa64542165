/*
 * Jackson bean holding a sponsor link's display name and URL. JSON keys other than "Name" and
 * "SponsorUrl" are skipped when reading, and the annotations bind those exact capitalised keys.
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One link of a Sponsor's "SponsorLinks" list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorLink {
	private String Name;
	private String SponsorUrl;

	@JsonProperty("Name")
	public String getName() {
		return Name;
	}

	@JsonProperty("Name")
	public void setName(String name) {
		Name = name;
	}

	@JsonProperty("SponsorUrl")
	public String getSponsorUrl() {
		return SponsorUrl;
	}

	@JsonProperty("SponsorUrl")
	public void setSponsorUrl(String sponsorUrl) {
		SponsorUrl = sponsorUrl;
	}
}
