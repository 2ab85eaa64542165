/*
 * Holds one performance of an event, read by Jackson from an entry of the "Performances" array.
 * The fields are lower-case, but each accessor pair names its capitalised JSON key, so the
 * annotations carry the mapping. Unknown keys are skipped.
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Performance {
	private String __type;
	/**
	 * A primitive int, so an absent "PerformanceId" leaves it at 0.
	 */
	private int performanceId;
	/**
	 * Kept as the raw JSON string with no date parsing. Callers must parse it themselves.
	 */
	private String performanceDateTime;
	private String performanceTimingCode;

	@JsonProperty("__type")
	public String get__type() {
		return __type;
	}

	@JsonProperty("__type")
	public void set__type(String __type) {
		this.__type = __type;
	}

	@JsonProperty("PerformanceId")
	public int getPerformanceId() {
		return performanceId;
	}

	@JsonProperty("PerformanceId")
	public void setPerformanceId(int performanceId) {
		this.performanceId = performanceId;
	}

	@JsonProperty("PerformanceDateTime")
	public String getPerformanceDateTime() {
		return performanceDateTime;
	}

	@JsonProperty("PerformanceDateTime")
	public void setPerformanceDateTime(String performanceDateTime) {
		this.performanceDateTime = performanceDateTime;
	}

	@JsonProperty("PerformanceTimingCode")
	public String getPerformanceTimingCode() {
		return performanceTimingCode;
	}

	@JsonProperty("PerformanceTimingCode")
	public void setPerformanceTimingCode(String performanceTimingCode) {
		this.performanceTimingCode = performanceTimingCode;
	}
}
