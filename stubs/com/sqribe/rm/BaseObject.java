/* Stand-in for the report repository server's client API: what every object of a folder offers. */
package com.sqribe.rm;

import java.util.Date;

public interface BaseObject {
	String getName() throws ReportMartException;

	String getPath() throws ReportMartException;

	ObjectType getObjectType() throws ReportMartException;

	User getOwner() throws ReportMartException;

	Category getParentCategory() throws ReportMartException;

	ObjectID getObjectID() throws ReportMartException;

	Date getLastModified() throws ReportMartException;
}
