/*
 * Holds one sponsor entry read by Jackson from JSON: text, a promotion image with its alternate
 * text, a destination website, and a nested list of SponsorLink items. Each accessor pair names
 * its JSON key through @JsonProperty, unknown keys are skipped, and all values are kept exactly as
 * received.
 */
package com.milafen.android.telecharge.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Sponsor {
	private String AltText;
	private String DestinationWebsite;
	private String PromotionImageAlternateText;
	private String PromotionImageUrl;
	private String PromotionText;
	/**
	 * Filled from the "SponsorLinks" key, so it is capitalised in the JSON though the field is
	 * not. It stays null, not empty, when the key is absent.
	 */
	private List<SponsorLink> sponsorLinks;

	private String __type;

	@JsonProperty("__type")
	public String get__type() {
		return __type;
	}

	@JsonProperty("__type")
	public void set__type(String __type) {
		this.__type = __type;
	}

	@JsonProperty("AltText")
	public String getAltText() {
		return AltText;
	}

	@JsonProperty("AltText")
	public void setAltText(String altText) {
		AltText = altText;
	}

	@JsonProperty("DestinationWebsite")
	public String getDestinationWebsite() {
		return DestinationWebsite;
	}

	@JsonProperty("DestinationWebsite")
	public void setDestinationWebsite(String destinationWebsite) {
		DestinationWebsite = destinationWebsite;
	}

	@JsonProperty("PromotionImageAlternateText")
	public String getPromotionImageAlternateText() {
		return PromotionImageAlternateText;
	}

	@JsonProperty("PromotionImageAlternateText")
	public void setPromotionImageAlternateText(
			String promotionImageAlternateText) {
		PromotionImageAlternateText = promotionImageAlternateText;
	}

	@JsonProperty("PromotionImageUrl")
	public String getPromotionImageUrl() {
		return PromotionImageUrl;
	}

	@JsonProperty("PromotionImageUrl")
	public void setPromotionImageUrl(String promotionImageUrl) {
		PromotionImageUrl = promotionImageUrl;
	}

	@JsonProperty("PromotionText")
	public String getPromotionText() {
		return PromotionText;
	}

	@JsonProperty("PromotionText")
	public void setPromotionText(String promotionText) {
		PromotionText = promotionText;
	}

	/**
	 * The getter and setter must share the "SponsorLinks" key. Changing one alone would split the
	 * property.
	 */
	@JsonProperty("SponsorLinks")
	public List<SponsorLink> getSponsorLinks() {
		return sponsorLinks;
	}

	@JsonProperty("SponsorLinks")
	public void setSponsorLinks(List<SponsorLink> sponsorLinks) {
		this.sponsorLinks = sponsorLinks;
	}
}
