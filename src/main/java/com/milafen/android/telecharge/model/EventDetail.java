/*
 * Holds the full record for one event as Jackson reads it from JSON: venue address, map position,
 * running time, price text, seating chart, and the nested lists of access entries and
 * performances. Keys the class does not list are skipped. Each getter and setter pair carries the
 * same @JsonProperty key, so the JSON key, not the method name, sets the mapping. Two pairs use a
 * key that differs from their field: "AccessInformation" fills AccessInformationList and
 * "Performances" fills PerformanceList. Values are stored as received, with no parsing or checks.
 */
package com.milafen.android.telecharge.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDetail {
	/**
	 * Stays null when the JSON has no "AccessInformation" key. It is not an empty list in that
	 * case.
	 */
	private List<AccessInformation> AccessInformationList;

	private String AddressLine1;
	private String Audience;
	private String BoxOfficeHours;
	private String City;
	private String CityName;
	private String CrossStreet;
	private String EventLocale;
	private String EventName;
	/**
	 * Latitude and Longitude are kept as strings. Callers that need numbers must parse them and
	 * handle text that will not parse.
	 */
	private String Latitude;
	private String Longitude;
	/**
	 * Each entry is a Performance, built by Jackson from the "Performances" array.
	 */
	private List<Performance> PerformanceList;
	private String PriceRange;
	/**
	 * A primitive int, so an absent "ProductId" leaves it at 0 rather than null.
	 */
	private int ProductId;
	private String RunningTime;
	private String SeatingChartAlternateText;
	private String SeatingChartImageUrl;
	private String State;
	private String Summary;
	private String TheatreName;
	private String Zip;

	private String __type;
	/**
	 * Starts true, so a response without "OnSaleFlag" reads as on sale. Only an explicit false
	 * turns it off.
	 */
	private boolean OnSaleFlag = true;

	@JsonProperty("__type")
	public String get__type() {
		return __type;
	}

	@JsonProperty("__type")
	public void set__type(String __type) {
		this.__type = __type;
	}

	/**
	 * The JSON key is "AccessInformation" with no "List" suffix. Renaming this annotation would
	 * stop the list from filling.
	 */
	@JsonProperty("AccessInformation")
	public List<AccessInformation> getAccessInformationList() {
		return AccessInformationList;
	}

	@JsonProperty("AccessInformation")
	public void setAccessInformationList(
			List<AccessInformation> accessInformationList) {
		AccessInformationList = accessInformationList;
	}

	@JsonProperty("AddressLine1")
	public String getAddressLine1() {
		return AddressLine1;
	}

	@JsonProperty("AddressLine1")
	public void setAddressLine1(String addressLine1) {
		AddressLine1 = addressLine1;
	}

	@JsonProperty("Audience")
	public String getAudience() {
		return Audience;
	}

	@JsonProperty("Audience")
	public void setAudience(String audience) {
		Audience = audience;
	}

	@JsonProperty("BoxOfficeHours")
	public String getBoxOfficeHours() {
		return BoxOfficeHours;
	}

	@JsonProperty("BoxOfficeHours")
	public void setBoxOfficeHours(String boxOfficeHours) {
		BoxOfficeHours = boxOfficeHours;
	}

	@JsonProperty("City")
	public String getCity() {
		return City;
	}

	@JsonProperty("City")
	public void setCity(String city) {
		City = city;
	}

	@JsonProperty("CityName")
	public String getCityName() {
		return CityName;
	}

	@JsonProperty("CityName")
	public void setCityName(String cityName) {
		CityName = cityName;
	}

	@JsonProperty("CrossStreet")
	public String getCrossStreet() {
		return CrossStreet;
	}

	@JsonProperty("CrossStreet")
	public void setCrossStreet(String crossStreet) {
		CrossStreet = crossStreet;
	}

	@JsonProperty("EventLocale")
	public String getEventLocale() {
		return EventLocale;
	}

	@JsonProperty("EventLocale")
	public void setEventLocale(String eventLocale) {
		EventLocale = eventLocale;
	}

	@JsonProperty("EventName")
	public String getEventName() {
		return EventName;
	}

	@JsonProperty("EventName")
	public void setEventName(String eventName) {
		EventName = eventName;
	}

	@JsonProperty("Latitude")
	public String getLatitude() {
		return Latitude;
	}

	@JsonProperty("Latitude")
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	@JsonProperty("Longitude")
	public String getLongitude() {
		return Longitude;
	}

	@JsonProperty("Longitude")
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	/**
	 * Mapped from "Performances". The same key is on the setter below, so both must change
	 * together.
	 */
	@JsonProperty("Performances")
	public List<Performance> getPerformanceList() {
		return PerformanceList;
	}

	@JsonProperty("Performances")
	public void setPerformanceList(List<Performance> performanceList) {
		PerformanceList = performanceList;
	}

	@JsonProperty("PriceRange")
	public String getPriceRange() {
		return PriceRange;
	}

	@JsonProperty("PriceRange")
	public void setPriceRange(String priceRange) {
		PriceRange = priceRange;
	}

	@JsonProperty("ProductId")
	public int getProductId() {
		return ProductId;
	}

	@JsonProperty("ProductId")
	public void setProductId(int productId) {
		ProductId = productId;
	}

	@JsonProperty("RunningTime")
	public String getRunningTime() {
		return RunningTime;
	}

	@JsonProperty("RunningTime")
	public void setRunningTime(String runningTime) {
		RunningTime = runningTime;
	}

	@JsonProperty("SeatingChartAlternateText")
	public String getSeatingChartAlternateText() {
		return SeatingChartAlternateText;
	}

	@JsonProperty("SeatingChartAlternateText")
	public void setSeatingChartAlternateText(String seatingChartAlternateText) {
		SeatingChartAlternateText = seatingChartAlternateText;
	}

	@JsonProperty("SeatingChartImageUrl")
	public String getSeatingChartImageUrl() {
		return SeatingChartImageUrl;
	}

	@JsonProperty("SeatingChartImageUrl")
	public void setSeatingChartImageUrl(String seatingChartImageUrl) {
		SeatingChartImageUrl = seatingChartImageUrl;
	}

	@JsonProperty("State")
	public String getState() {
		return State;
	}

	@JsonProperty("State")
	public void setState(String state) {
		State = state;
	}

	@JsonProperty("Summary")
	public String getSummary() {
		return Summary;
	}

	@JsonProperty("Summary")
	public void setSummary(String summary) {
		Summary = summary;
	}

	@JsonProperty("TheatreName")
	public String getTheatreName() {
		return TheatreName;
	}

	@JsonProperty("TheatreName")
	public void setTheatreName(String theatreName) {
		TheatreName = theatreName;
	}

	@JsonProperty("Zip")
	public String getZip() {
		return Zip;
	}

	@JsonProperty("Zip")
	public void setZip(String zip) {
		Zip = zip;
	}

	/**
	 * The getter is named isOnSale and the setter setOnSaleFlag, so Jackson would not pair them by
	 * name. The shared "OnSaleFlag" annotation is what ties them to one property.
	 */
	@JsonProperty("OnSaleFlag")
	public boolean isOnSale() {
		return OnSaleFlag;
	}

	@JsonProperty("OnSaleFlag")
	public void setOnSaleFlag(boolean onSaleFlag) {
		OnSaleFlag = onSaleFlag;
	}
}
