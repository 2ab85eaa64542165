/*
 * Package-private enum with four day-filter values, including NotSet.
 */
package com.milafen.android.telecharge.filter;

enum DaysFilterEnum {
	ForToday, ForTomorow, ForAnyDay, NotSet
}
