/*
 * Holds one instant both as a Date and as a New York calendar. It is built from a Date, from
 * yyyy-MM-dd'T'HH:mm:ss text, or from the current time, and can be reset from a Date or from text.
 * The getters turn calendar fields into display text: a three-letter weekday, the day number, the
 * full English month name, the year, and a 12-hour time. GetDatetimeAsString writes the date back
 * in the parse pattern. Every formatter and calendar here is set to New York, so results do not
 * follow the device zone.
 */
package com.milafen.android.telecharge.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarWrapper {
	// Performance texts carry no zone and are New York times, so they are read, shown and written
	// back in that zone, whatever the device's zone.
	private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");
	/**
	 * Set from the same instant as _date by every constructor and reset. The field getters read
	 * this calendar, while getTime and GetDatetimeAsString format _date.
	 */
	private Calendar _calendar;
	private Date _date;
	
	public CalendarWrapper(Date date) {
		_calendar = Calendar.getInstance(NEW_YORK);
		_date = date;
		_calendar.setTime(date);
	}
	
	public CalendarWrapper(String dateString) {
		_calendar = Calendar.getInstance(NEW_YORK);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		df.setTimeZone(NEW_YORK);
        
        try {
			// If the text doesn't match the pattern, the trace is printed, _date stays null, and
			// the calendar keeps the current time.
			_date = df.parse(dateString);
			_calendar.setTime(_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
	}
	
	public CalendarWrapper() {
		_calendar = Calendar.getInstance(NEW_YORK);
		_date = new Date();
		_calendar.setTime(_date);
	}
	
	public Date getDate() {
		return _date;
	}
	
	public String getDayOfWeek() {
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value is mapped to its
		// three-letter name.
		int dayOfWeekInt = _calendar.get(Calendar.DAY_OF_WEEK);
		String dayOfWeek = null;
		if (dayOfWeekInt==Calendar.SUNDAY) { dayOfWeek = "Sun"; }
		else if (dayOfWeekInt==Calendar.MONDAY) { dayOfWeek = "Mon"; }
		else if (dayOfWeekInt==Calendar.TUESDAY) { dayOfWeek = "Tue"; }
		else if (dayOfWeekInt==Calendar.WEDNESDAY) { dayOfWeek = "Wed"; }
		else if (dayOfWeekInt==Calendar.THURSDAY) { dayOfWeek = "Thu"; }
		else if (dayOfWeekInt==Calendar.FRIDAY) { dayOfWeek = "Fri"; }
		else if (dayOfWeekInt==Calendar.SATURDAY) { dayOfWeek = "Sat"; }
		return dayOfWeek;
	}
	
	public String getDayOfMonth() {
		return Integer.toString(_calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	public String getMonth() {
		// MONTH is zero-based, so it is compared with the Calendar constants rather than with 1 to
		// 12.
		int monthInt = _calendar.get(Calendar.MONTH);
		String month = null;
		if (monthInt==Calendar.JANUARY) { month = "January"; }
		if (monthInt==Calendar.FEBRUARY) { month = "February"; }
		if (monthInt==Calendar.MARCH) { month = "March"; }
		if (monthInt==Calendar.APRIL) { month = "April"; }
		if (monthInt==Calendar.MAY) { month = "May"; }
		if (monthInt==Calendar.JUNE) { month = "June"; }
		if (monthInt==Calendar.JULY) { month = "July"; }
		if (monthInt==Calendar.AUGUST) { month = "August"; }
		if (monthInt==Calendar.SEPTEMBER) { month = "September"; }
		if (monthInt==Calendar.OCTOBER) { month = "October"; }
		if (monthInt==Calendar.NOVEMBER) { month = "November"; }
		if (monthInt==Calendar.DECEMBER) { month = "December"; }
		return month;
	}
	
	public String getYear() {
		return Integer.toString(_calendar.get(Calendar.YEAR));
	}
	
	public String getTime() {
		// Uses a 12-hour clock with an AM/PM marker; for example, 19:05 New York time gives 7:05
		// PM in an English locale.
		SimpleDateFormat format = new SimpleDateFormat("h:mm a");
		format.setTimeZone(NEW_YORK);
		return format.format(_date);
	}
	
	public void resetDate(Date date) {
		_date = date;
		_calendar.setTime(date);
	}
	
	public void resetDate(String dateString) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        df.setTimeZone(NEW_YORK);
        
        try {
			// On a parse failure, both fields keep their previous values.
			_date = df.parse(dateString);
			_calendar.setTime(_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public String GetDatetimeAsString()
    {
        // Formats in New York with the parse pattern, so the result can go back through
        // resetDate(String).
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(NEW_YORK);
        return sdf.format(_date);
    }
}
