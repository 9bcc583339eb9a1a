/* Stand-in for the report repository server's client API: a custom calendar record of the scheduler. */
package com.sqribe.rm;

import java.util.Date;

public class CustomCalendar extends RepositoryObject {
	String name;
	String description;
	int[] nonWorkingDays;
	Date[] nonWorkingDates;
	Date[] workingDates;

	public String toString() {
		return name;
	}
}
