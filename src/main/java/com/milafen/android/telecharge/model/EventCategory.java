/*
 * Jackson maps an event category from JSON through the annotated accessors, and keys it does not
 * know are skipped. Only the name decides identity: equals, hashCode and toString all read Name,
 * so a list can find or drop duplicate categories by name alone, whatever their CategoryId or
 * __type.
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventCategory {
	private int CategoryId;
	private String Name;
	/**
	 * Held as a plain Object, so whatever JSON value sits under "__type" is kept as Jackson reads
	 * it.
	 */
	private Object __type;

	@JsonProperty("CategoryId")
	public int getCategoryId() {
		return CategoryId;
	}

	@JsonProperty("CategoryId")
	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	@JsonProperty("Name")
	public String getName() {
		return Name;
	}

	@JsonProperty("Name")
	public void setName(String name) {
		Name = name;
	}

	@JsonProperty("__type")
	public Object get__type() {
		return __type;
	}

	@JsonProperty("__type")
	public void set__type(Object __type) {
		this.__type = __type;
	}

	@Override
	@JsonIgnore
	public String toString() {
		// Returns the raw name, which is null if the JSON carried no "Name".
		return Name;
	}

	/**
	 * Equality compares Name only, so categories with different CategoryId but the same Name are
	 * equal. Anything that is not a category is unequal.
	 */
	@Override
	public boolean equals(Object another) {
		return another instanceof EventCategory && (Name == null
		    ? ((EventCategory) another).getName() == null : Name.equals(((EventCategory) another).getName()));
	}

	/**
	 * Kept in step with equals: equal names give equal hashes, and a null name hashes to 0.
	 */
	@Override
	public int hashCode() {
		return Name == null ? 0 : Name.hashCode();
	}

}
