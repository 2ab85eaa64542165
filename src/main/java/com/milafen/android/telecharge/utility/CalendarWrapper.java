package com.milafen.android.telecharge.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds a Date and a Calendar set to it; every setter keeps the two in step.
 */
public class CalendarWrapper {
	// Performance texts carry no zone and are New York times, so they are read, shown and written
	// back in that zone, whatever the device's zone.
	private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");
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
		// Calendar numbers days from SUNDAY = 1 to SATURDAY = 7.
		int dayOfWeekInt = _calendar.get(Calendar.DAY_OF_WEEK);
		String dayOfWeek = null;
		if (dayOfWeekInt==1) { dayOfWeek = "Sun"; }
		else if (dayOfWeekInt==2) { dayOfWeek = "Mon"; }
		else if (dayOfWeekInt==3) { dayOfWeek = "Tue"; }
		else if (dayOfWeekInt==4) { dayOfWeek = "Wed"; }
		else if (dayOfWeekInt==5) { dayOfWeek = "Thu"; }
		else if (dayOfWeekInt==6) { dayOfWeek = "Fri"; }
		else if (dayOfWeekInt==7) { dayOfWeek = "Sat"; }
		return dayOfWeek;
	}
	
	public String getDayOfMonth() {
		return Integer.toString(_calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	public String getMonth() {
		// Calendar.MONTH is zero-based: 0 is January and 11 is December.
		int monthInt = _calendar.get(Calendar.MONTH);
		String month = null;
		if (monthInt==0) { month = "January"; }
		if (monthInt==1) { month = "February"; }
		if (monthInt==2) { month = "March"; }
		if (monthInt==3) { month = "April"; }
		if (monthInt==4) { month = "May"; }
		if (monthInt==5) { month = "June"; }
		if (monthInt==6) { month = "July"; }
		if (monthInt==7) { month = "August"; }
		if (monthInt==8) { month = "September"; }
		if (monthInt==9) { month = "October"; }
		if (monthInt==10) { month = "November"; }
		if (monthInt==11) { month = "December"; }
		return month;
	}
	
	public String getYear() {
		return Integer.toString(_calendar.get(Calendar.YEAR));
	}
	
	public String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("h:mm a");
		format.setTimeZone(TimeZone.getTimeZone("America/New_York"));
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
			_date = df.parse(dateString);
			_calendar.setTime(_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public String GetUTCdatetimeAsString()
    {
        // Formats in New York with the parse pattern, so the result can go back through
        // resetDate(String).
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(NEW_YORK);
        return sdf.format(_date);
    }
}
