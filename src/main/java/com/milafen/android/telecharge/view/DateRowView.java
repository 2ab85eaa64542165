/*
 * Shows one date as a horizontal row of three text views: the weekday in white, then the month,
 * day and year, then the 12-hour time, both in black. The two-argument constructor fills these
 * views through a New York CalendarWrapper of the given date. Afterwards, the getters and setters
 * read or replace each view's text.
 */
package com.milafen.android.telecharge.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milafen.android.telecharge.utility.CalendarWrapper;
import com.milafen.android.telecharge.utility.FontUtil;

import java.util.Date;

public class DateRowView extends LinearLayout {
	private TextView dayOfWeekText, dateText, timeText;
	private CalendarWrapper cw;
	
	
	/**
	 * Leaves the text views and the wrapper unset; the getters and setters need the two-argument
	 * constructor.
	 */
	public DateRowView(Context context) {
		super(context);
	}
	
	public DateRowView(Context context, Date date) {
		super(context);
		
		dayOfWeekText = new TextView(context);
		dateText = new TextView(context);
		timeText = new TextView(context);
		
		cw = new CalendarWrapper(date);
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		dayOfWeekText.setText(cw.getDayOfWeek());
		dayOfWeekText.setTextColor(Color.WHITE);
		dateText.setText(dateStringMaker());
		dateText.setTextColor(Color.BLACK);
		timeText.setText(cw.getTime());
		timeText.setTextColor(Color.BLACK);
		
		this.addView(dayOfWeekText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(dateText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(timeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// The font override is applied to the whole row once all three text views are in it.
		FontUtil.overrideFonts(context, this);
	}
	
	public String getDayOfWeek() {
		return dayOfWeekText.getText().toString();
	}
	
	public void setDayOfWeek(String dow) {
		dayOfWeekText.setText(dow);
	}
	
	public String getDate() {
		return dateText.getText().toString();
	}
	
	public void setDate() {
		this.dateStringMaker();
	}
	
	private String dateStringMaker() {
		// For March 5 this gives "March 5," followed directly by the year, with no space after the
		// comma.
		return cw.getMonth() + " " + cw.getDayOfMonth() + "," + cw.getYear();
	}
	
	public void setTime(String time) {
		timeText.setText(time);
	}
	
	public String getTime() {
		return timeText.getText().toString();
	}
}
