/* Stand-in for the report repository server's client API: the XML helpers (dates as yyyy-MM-ddTHH:mm:ss). */
package com.sqribe.rm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XML {
	public static Date parseDate(String value) throws ReportMartException {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(value);
		} catch (ParseException e) {
			throw new ReportMartException(e);
		}
	}
}
