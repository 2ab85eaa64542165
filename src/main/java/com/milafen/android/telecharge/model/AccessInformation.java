/*
 * Jackson bean for one access entry. Unknown JSON keys are ignored, and the @JsonProperty
 * annotations bind the capitalised keys "Header" and "Description" to these fields in both
 * directions.
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One entry of EventDetail's "AccessInformation" list: a header and its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessInformation {
	private String Header;
	private String Description;

	@JsonProperty("Header")
	public String getHeader() {
		return Header;
	}

	@JsonProperty("Header")
	public void setHeader(String header) {
		Header = header;
	}

	@JsonProperty("Description")
	public String getDescription() {
		return Description;
	}

	@JsonProperty("Description")
	public void setDescription(String description) {
		Description = description;
	}
}
