/* Stand-in for the report repository server's client API: a folder of the repository. */
package com.sqribe.rm;

public interface Category extends BaseObject {
	boolean getBrowsable() throws ReportMartException;

	InstancePermission getInstancePermission() throws ReportMartException;

	/** The objects directly in the folder: folders, documents, jobs, job outputs, connection files and other files. */
	QueryVector getChildren() throws ReportMartException;

	/** With true, the objects anywhere below the folder. */
	QueryVector getChildren(boolean below) throws ReportMartException;

	/** Those of the given kinds (matched by mime type); the second argument is accepted and not used. */
	QueryVector getChildren(boolean below, Boolean unused, ObjectType[] types) throws ReportMartException;
}
