/*
 * Prints demonstrations of java.util.Calendar and SimpleDateFormat to standard output: the current
 * time, a formatted current time, day arithmetic, whole days elapsed since a fixed date, and
 * individual calendar fields. Each demo method prints a heading, an underline, its results and a
 * blank line through the two prt helpers. main clones a calendar, moves the copy back two days,
 * prints both, and reports which one is earlier by comparing them.
 */
package com.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressWarnings("unused")
public class CalendarExample
{

	private static void prt(String s)
	{
		System.out.println(s);
	}

	private static void prt()
	{
		System.out.println();
	}

	/**
	 * Creates the current date time string and displays it
	 *
	 */
	private static void doCalendarTimeExample()
	{
		prt("CURRENT DATE/TIME");
		prt("=================================================================");

		// getInstance returns a calendar set to the current moment in the default time zone and
		// locale.
		Calendar cal = Calendar.getInstance();
		Date date = cal.getTime();
		prt("  Calendar.getInstance().getTime() : " + date);

		prt();
	}

	/**
	 * Formats and prints the current date
	 *
	 */
	private static void doSimpleDateFormat()
	{
		prt("SIMPLE DATE FORMAT");

		prt("=================================================================");

		Calendar cal = Calendar.getInstance();
		// E is the abbreviated day name, hh is the 12-hour clock paired with the a AM/PM marker,
		// zzz is the time zone name, and the quoted 'at' is printed literally.
		SimpleDateFormat sdf = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");
		prt("  It is now : " + sdf.format(cal.getTime()));

		prt();
	}

	/**
	 * Date calculations
	 *
	 */
	private static void doAdd()
	{
		prt("ADD / SUBTRACT CALENDAR / DATEs");

		prt("=================================================================");

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a zzz");

		// The clone keeps cal at the current time, so each add starts from now; the second clone
		// means the five-day step is measured from now, not from two years back.
		Calendar cal2 = (Calendar) cal.clone();
		// 730 days is only about two years; when a Feb 29 lies in the span, the result lands one
		// day after the same date two years ago.
		cal2.add(Calendar.DAY_OF_YEAR, -730);
		prt("  Two years ago it was: " + sdf.format(cal2.getTime()));

		cal2 = (Calendar) cal.clone();
		cal2.add(Calendar.DAY_OF_YEAR, 5);
		prt("  In five days it will be: " + sdf.format(cal2.getTime()));

		prt();
	}

	/**
	 * Date difference.
	 *
	 */
	private static void doDateDifference()
	{
		prt("DIFFERENCE BETWEEN TWO DATES");

		prt("=================================================================");

		// Months are zero-based, so the MARCH constant is used; 14 is the 24-hour hour, and the
		// unset seconds and milliseconds stay zero.
		Calendar then = new GregorianCalendar(1994, Calendar.MARCH, 14, 14, 00);

		Date dtThen = then.getTime();
		Date dtNow = new Date();

		long diff = dtNow.getTime() - dtThen.getTime();
		prt("  Difference between " + dtNow);
		// 86400 * 1000 = 86,400,000 ms per day, which fits in an int; the long division truncates,
		// so 1.9 days prints as 1.
		prt("  and " + dtThen + " is " + diff / (86400 * 1000) + " days.");

		prt();
	}

	/*
	 * Do a bunch of the get methods.
	 * 
	 * Specifically, I'm just interested in grabbing some of the date parts and displaying them.
	 * 
	 *
	 */
	private static void doGetMethods()
	{
		prt("CALENDAR GET METHODS");

		prt("=================================================================");

		Calendar calendar = Calendar.getInstance();
		prt("  YEAR                 : " + calendar.get(Calendar.YEAR));
		// MONTH is zero-based, so January prints 0.
		prt("  MONTH                : " + calendar.get(Calendar.MONTH));
		prt("  DAY_OF_MONTH         : " + calendar.get(Calendar.DAY_OF_MONTH));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		prt("  DAY_OF_WEEK          : " + calendar.get(Calendar.DAY_OF_WEEK));
		prt("  DAY_OF_YEAR          : " + calendar.get(Calendar.DAY_OF_YEAR));
		prt("  WEEK_OF_YEAR         : " + calendar.get(Calendar.WEEK_OF_YEAR));
		prt("  WEEK_OF_MONTH        : " + calendar.get(Calendar.WEEK_OF_MONTH));
		prt("  DAY_OF_WEEK_IN_MONTH : " + calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH));
		// HOUR is 0 to 11 and is read together with AM_PM (0 AM, 1 PM), so noon prints HOUR 0 with
		// AM_PM 1.
		prt("  HOUR                 : " + calendar.get(Calendar.HOUR));
		prt("  AM_PM                : " + calendar.get(Calendar.AM_PM));
		prt("  HOUR_OF_DAY (24-hour): " + calendar.get(Calendar.HOUR_OF_DAY));
		prt("  MINUTE               : " + calendar.get(Calendar.MINUTE));
		prt("  SECOND               : " + calendar.get(Calendar.SECOND));

		prt();
	}

	/**
	 * main
	 *
	 * @param args String[]
	 */
	public static void main(String[] args)
	{
		Calendar calOne = Calendar.getInstance();
		// The clone lets calTwo move independently while calOne keeps the original time.
		Calendar calTwo = (Calendar) calOne.clone();

		System.out.println("calOne:\t" + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(calOne.getTime()));
		calTwo.add(Calendar.DAY_OF_YEAR, -2);
		System.out.println("calTwo:\t" + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(calTwo.getTime()));
		// compareTo is negative when calOne is before calTwo, zero when equal, positive when
		// after; here calTwo is two days back, so the result is positive.
		System.out.println(calOne.compareTo(calTwo));

		// Only a negative result counts as calOne being earlier; zero and positive both take the
		// else branch, which is the path taken here.
		if (calOne.compareTo(calTwo) < 0)
		{
			System.out.println("calOne is earlier");
		}
		else
		{
			System.out.println("calTwo is earlier");
		}
	}

}
