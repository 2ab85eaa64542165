package com.milafen.android.telecharge.utility;

import com.milafen.android.telecharge.model.EventSimple;

public class DatePeriodUtil {
	/**
	 * Codes are 1 = today and 2 = tomorrow; any other int gives "for any date".
	 */
	public static String getDatePeriodStringByInt(int datePeriodInt) {
		String datePeriod;
		switch (datePeriodInt) {
			case 1:  datePeriod = "for today";
			         break;
			case 2:  datePeriod = "for tomorrow";
			         break;
			default: datePeriod = "for any date";
					 break;
		}
		return datePeriod;
	}
	
	/**
	 * Inverse of the method above; unknown text maps to 3 and null throws.
	 */
	public static int getDatePeriodIntByString(String datePeriodString) {
		if ( datePeriodString.equals("for today") ) {
			return 1;
		} else if ( datePeriodString.equals("for tomorrow") ) {
			return 2;
		} else {
			return 3;
		}
	}
	
	public static int getDatePeriodIntByEvent(EventSimple event) {	
		if ( event.isOccursToday() ) {
			return 1;
		} else if ( event.isOccursTomorrow() ) {
			return 2;
		} else {
			return 3;
		}
	}
}
