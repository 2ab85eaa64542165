/*
 * Unwraps a JSON reply whose top-level "d" key holds the site info. getSiteInfo returns null when
 * "d" is absent.
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteInfoWrapper {
	@JsonProperty("d")
	private SiteInfo siteInfo;

	@JsonProperty("d")
	public SiteInfo getSiteInfo() {
		return siteInfo;
	}

	@JsonProperty("d")
	public void setSiteInfo(SiteInfo siteInfo) {
		this.siteInfo = siteInfo;
	}

}
