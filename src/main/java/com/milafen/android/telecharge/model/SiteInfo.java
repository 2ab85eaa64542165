/*
 * Holds site-wide links read from JSON: the full site, the account page, policies and help. Each
 * is stored as a plain string, and unknown keys are skipped. The URL accessors are bound to their
 * keys by @JsonProperty, while the __type pair carries no annotation.
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteInfo {

	private String __type;
	/**
	 * Every URL field stays null when its key is missing from the reply. Callers opening these
	 * links need to check for null first.
	 */
	private String FullsiteUrl;
	private String MyAccountUrl;
	private String PoliciesUrl;
	private String HelpUrl;

	public String get__type() {
		return __type;
	}

	public void set__type(String __type) {
		this.__type = __type;
	}

	@JsonProperty("FullsiteUrl")
	public String getFullsiteUrl() {
		return FullsiteUrl;
	}

	@JsonProperty("FullsiteUrl")
	public void setFullsiteUrl(String fullsiteUrl) {
		FullsiteUrl = fullsiteUrl;
	}

	@JsonProperty("MyAccountUrl")
	public String getMyAccountUrl() {
		return MyAccountUrl;
	}

	@JsonProperty("MyAccountUrl")
	public void setMyAccountUrl(String myAccountUrl) {
		MyAccountUrl = myAccountUrl;
	}

	@JsonProperty("PoliciesUrl")
	public String getPoliciesUrl() {
		return PoliciesUrl;
	}

	@JsonProperty("PoliciesUrl")
	public void setPoliciesUrl(String policiesUrl) {
		PoliciesUrl = policiesUrl;
	}

	@JsonProperty("HelpUrl")
	public String getHelpUrl() {
		return HelpUrl;
	}

	@JsonProperty("HelpUrl")
	public void setHelpUrl(String helpUrl) {
		HelpUrl = helpUrl;
	}

}
