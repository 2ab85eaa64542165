package com.milafen.android.telecharge.utility;

import com.milafen.android.telecharge.Lookups;
import com.milafen.android.telecharge.model.EventSimple;

public class DatePeriodUtil {
	/**
	 * TODAY and TOMORROW have their own text; any other int gives "for any date".
	 */
	public static String getDatePeriodStringByInt(int datePeriodInt) {
		String datePeriod;
		switch (datePeriodInt) {
			case Lookups.DatePeriod.TODAY:  datePeriod = "for today";
			         break;
			case Lookups.DatePeriod.TOMORROW:  datePeriod = "for tomorrow";
			         break;
			default: datePeriod = "for any date";
					 break;
		}
		return datePeriod;
	}
	
	/**
	 * Inverse of the method above; unknown text maps to ANYDAY and null throws.
	 */
	public static int getDatePeriodIntByString(String datePeriodString) {
		if ( datePeriodString.equals("for today") ) {
			return Lookups.DatePeriod.TODAY;
		} else if ( datePeriodString.equals("for tomorrow") ) {
			return Lookups.DatePeriod.TOMORROW;
		} else {
			return Lookups.DatePeriod.ANYDAY;
		}
	}
	
	public static int getDatePeriodIntByEvent(EventSimple event) {	
		if ( event.isOccursToday() ) {
			return Lookups.DatePeriod.TODAY;
		} else if ( event.isOccursTomorrow() ) {
			return Lookups.DatePeriod.TOMORROW;
		} else {
			return Lookups.DatePeriod.ANYDAY;
		}
	}
}
